/*
 * Cancel handler for the no-network prompt; clicking it does nothing of its own.
 */
package com.obroria.android.ui.dialog;

import android.view.View;

final class NoNetworkCancelListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }
}
