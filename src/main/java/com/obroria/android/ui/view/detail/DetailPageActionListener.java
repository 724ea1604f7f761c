/*
 * Shows the call dialog for the listing's phone number when the view is clicked, using the detail
 * page's context.
 */
package com.obroria.android.ui.view.detail;

import android.view.View;

import com.obroria.android.model.RentDetail;
import com.obroria.android.ui.dialog.DialogUtils;

class DetailPageActionListener implements View.OnClickListener {
    final DetailPage page;
    final RentDetail info;
    DetailPageActionListener(DetailPage page, RentDetail info) {
        this.page = page;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.showCallDialog(page.context, info.phone);
    }
}
