/*
 * Extends the inherited chat screen with edge-swipe-back, the app's primary colour on the status
 * and title bars, avatar click listeners, and routing for two kinds of rent cards. The swipe
 * helper is created in onCreate, finished in onPostCreate, and findViewById falls back to it for
 * ids the window does not resolve. A card whose rentId is usable opens the detail screen through
 * Navigator. Otherwise the card's URL opens in the HTML5 screen, and with neither a toast is
 * shown.
 */
package com.obroria.android.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.gmacs.message.MessageContent;
import com.android.gmacs.wumi.activity.WumiChatActivity;
import com.android.gmacs.wumi.assist.content.AssistContent;
import com.android.gmacs.wumi.assist.content.RentHouseContent;
import com.obroria.R;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.common.util.Navigator;
import com.obroria.widget.swipebacklib.app.SwipeBackHelper;

public class ChatActivity extends WumiChatActivity {

    /**
     * Public so other classes can read the chat partner's id. It is set from talk.otherUserId in
     * initListeners and is null before that runs.
     */
    public String chatTarget;
    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before onPostCreate, which calls into it without a null check.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // swipeBackHelper is null until onCreate assigns it, so any lookup made during
        // super.onCreate returns only the window's result, possibly null.
        if (view == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return view;
    }

    @Override
    protected void initTheme() {
        // setStatusBarColor exists only from API 21, hence the version check; older devices keep
        // their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        super.initTheme();
        // Applied after super.initTheme, so this colour replaces any background the parent gave
        // titleLayout.
        titleLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter.setLeftHeadClickListener(new ChatLeftAvatarClickListener(this));
        adapter.setRightHeadClickListener(new ChatRightAvatarClickListener(this));
        chatTarget = talk.otherUserId;
    }

    @Override
    public void onCardClick(String type, MessageContent content, String target, String uid) {
        super.onCardClick(type, content, target, uid);
        // Both card types follow one rule: an empty rentId or "0" means there is no detail record
        // to open, so the card's URL is used instead. For example, rentId "0" with a non-empty
        // detailUrl starts the HTML5 screen with that URL under "extra_url". Other types, or
        // content of an unexpected class, get only the parent's handling.
        if ("wumi_renthouse".equals(type)) {
            if (content instanceof RentHouseContent) {
                if (TextUtils.isEmpty(((RentHouseContent) content).rentId) || ((RentHouseContent) content).rentId.equals("0")) {
                    if (!TextUtils.isEmpty(((RentHouseContent) content).detailUrl)) {
                        String url = ((RentHouseContent) content).detailUrl;
                        Intent i = new Intent();
                        // The target is given as a URI from Navigator and set as intent data with
                        // no component, so the system resolves the activity from that URI.
                        i.setData(Uri.parse(Navigator.buildUri("html5Activity", null)));
                        i.putExtra("extra_url", url);
                        startActivity(i);
                    } else {
                        CityCodeUtil.showToast("数据异常，无法操作");
                    }
                } else {
                    // A real rentId goes to the "detailActivity" route under the key "rentId".
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("rentId", ((RentHouseContent) content).rentId);
                    Navigator.navigate(this, "detailActivity", contentValues);
                }
            }
        } else if ("wumi_assist".equals(type)) {
            // Same branching as the rent-house card, except that the fallback URL comes from url
            // rather than detailUrl.
            if (content instanceof AssistContent) {
                if (TextUtils.isEmpty(((AssistContent) content).rentId) || ((AssistContent) content).rentId.equals("0")) {
                    if (!TextUtils.isEmpty(((AssistContent) content).url)) {
                        String url = ((AssistContent) content).url;
                        Intent i = new Intent();
                        i.setData(Uri.parse(Navigator.buildUri("html5Activity", null)));
                        i.putExtra("extra_url", url);
                        startActivity(i);
                    } else {
                        CityCodeUtil.showToast("数据异常，无法操作");
                    }
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("rentId", ((AssistContent) content).rentId);
                    Navigator.navigate(this, "detailActivity", contentValues);
                }
            }
        }
    }
}
