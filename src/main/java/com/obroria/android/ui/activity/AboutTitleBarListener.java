/*
 * Closes the about screen when any part of its title bar is clicked, because the clicked index is
 * never looked at.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.view.TitleBar;

class AboutTitleBarListener implements TitleBar.OnPartClickListener {

    final AboutActivity activity;

    AboutTitleBarListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int index) {
        activity.finish();
    }
}
