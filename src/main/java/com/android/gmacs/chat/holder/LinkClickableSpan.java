/*
 * Makes a URL inside a text message tappable. It colors the link by message side, and on a tap it
 * opens the configured web activity with the URL and a title. The holder's linkEnabled flag lets a
 * long press cancel the next link tap.
 */
package com.android.gmacs.chat.holder;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.util.ChatIntents;

class LinkClickableSpan extends ClickableSpan {
    final TextMessageHolder holder;
    final String url;
    final BaseActivity activity;

    LinkClickableSpan(TextMessageHolder textMessageHolder, String url, BaseActivity baseActivity) {
        this.holder = textMessageHolder;
        this.url = url;
        this.activity = baseActivity;
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (this.holder.textMessage.detail.fromSelf) {
            ds.setColor(holder.getView().getContext().getResources().getColor(R.color.chat_right_super_link));
        } else {
            ds.setColor(holder.getView().getContext().getResources().getColor(R.color.chat_left_super_link));
        }
    }

    public void onClick(View widget) {
        if (this.holder.linkEnabled) {
            String url = this.url;
            if (!TextUtils.isEmpty(this.url)) {
                if (this.url.toLowerCase().indexOf("http") != 0) {
                    url = "http://" + this.url;
                }
            }
            try {
                // The web activity class is looked up by name at run time; if it is not found, the
                // error is printed and nothing opens.
                Intent intent = new Intent(this.activity, Class.forName(ChatIntents.getWebActivityClassName()));
                intent.putExtra("extra_title", this.holder.getView().getContext().getResources().getString(R.string.webview_title));
                intent.putExtra("extra_url", url);
                this.activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Reset on every tap, so only one tap after a long press is cancelled.
        this.holder.linkEnabled = true;
    }
}
