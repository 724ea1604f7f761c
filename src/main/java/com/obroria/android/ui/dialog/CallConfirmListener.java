package com.obroria.android.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Confirm action of the call dialog: opens the dialer with the number.
 */
final class CallConfirmListener implements View.OnClickListener {
    private final String phone;
    private final Context context;

    CallConfirmListener(String phone, Context context) {
        this.phone = phone;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only fills in the dialer; the user still places the call, so no call
        // permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
