/*
 * Forwards a click on the error page's reload control to an optional reload listener; when no
 * listener was given, the click does nothing.
 */
package com.obroria.android.ui.view;

import android.view.View;

class ErrorPageReloadClickListener implements View.OnClickListener{
    final ErrorPage page;
    final ErrorPage.OnReloadListener listener;

    ErrorPageReloadClickListener(ErrorPage page, ErrorPage.OnReloadListener listener) {
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onReload();
        }
    }
}
