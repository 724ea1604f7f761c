/*
 * Opens the contact detail screen's more menu as an action dialog with edit remark, report and
 * delete items.
 */
package com.android.gmacs.activity;

import android.view.View;

import com.android.gmacs.view.ActionDialog;

/**
 * 更多按钮点击事件
 */
class MoreMenuClickListener implements View.OnClickListener {
    final GmacsContactDetialInfoActivity activity;

    MoreMenuClickListener(final GmacsContactDetialInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActionDialog.ActionDialogBuilder dialog = new ActionDialog.ActionDialogBuilder(v.getContext(), 1);
        // The item listener receives this listener and the builder, so it can reach the activity
        // and dismiss the dialog. The item order fixes positions 0 to 2.
        dialog.setItemClickListener(new MoreMenuItemClickListener(this, dialog)).setItems(new String[]{"编辑备注", "举报", "删除客户"})
                .create().show();
    }
}
