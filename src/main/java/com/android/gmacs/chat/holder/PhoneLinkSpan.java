package com.android.gmacs.chat.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.gmacs.activity.BaseActivity;

/**
 * A phone number inside a text message: a tap opens the dialer with it.
 */
class PhoneLinkSpan extends ClickableSpan {
    final TextMessageHolder holder;
    final String phone;
    final BaseActivity activity;

    PhoneLinkSpan(TextMessageHolder holder, String phone, BaseActivity activity) {
        this.holder = holder;
        this.phone = phone;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // As with web links, the tap that ends a long press opens nothing.
        if (holder.linkEnabled) {
            // ACTION_DIAL only fills in the dialer, and the user still has to place the call.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
        // The flag is set again after every tap, so only the single tap that ends a long press is
        // swallowed.
        holder.linkEnabled = true;
    }
}
