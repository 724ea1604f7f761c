/*
 * Shows the call dialog for the stored text when the view is clicked, using the context held by
 * the about-me item.
 */
package com.obroria.android.ui.view.detail;

import android.view.View;

import com.obroria.android.ui.dialog.DialogUtils;

class AboutMeClickListener implements View.OnClickListener {
    final ItemAboutMe me;
    final String text;

    AboutMeClickListener(ItemAboutMe me, String text) {
        this.me = me;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.showCallDialog(me.context, text);
    }
}
