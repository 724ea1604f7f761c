/*
 * Handles callbacks for the brand service list screen and acts only on the public-account list
 * action. A List payload is appended to the activity's serviceList, and the adapter is then told
 * to redraw. A String payload is treated as an error message and shown as a toast when it is not
 * empty. Other actions, null params and empty params fall through with no effect.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.gmacs.chat.ContactsHandler;
import com.android.gmacs.event.IntentCallback;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.ToastUtils;

import java.util.List;

class BrandServiceListener implements IntentCallback {
        final GmacsBrandServiceListActivity activity;

        BrandServiceListener(GmacsBrandServiceListActivity activity) {
            this.activity = activity;
        }


        @SuppressWarnings("unchecked")
        @Override
        public void onIntent(Intent mIntent, Object... params) {

            String action = mIntent.getAction();
            if (ContactsHandler.actionPublicAccountList.equals(action)) {
                if (params != null && params.length > 0) {
                    if (params[0] instanceof List<?>) {
                        List publicContactInfos = (List) params[0];
                        if (publicContactInfos != null) {
                            Logger.info("publicContactInfos.size--",publicContactInfos.size()+"");
                            // addAll appends rather than replaces, so each delivery of this action
                            // adds its items after those already listed, and a repeated delivery
                            // lists them twice.
                            activity.serviceList.addAll(publicContactInfos);
                            activity.adapter.notifyDataSetChanged();
                        }
                    } else if (params[0] instanceof String) {
                        String str_error = (String) params[0];
                        if (!TextUtils.isEmpty(str_error)) {
                            ToastUtils.showToast(str_error);
                        }
                    }
                }
            }

        }
    }
