/*
 * Runs the more-menu item picked by position. Position 0 opens the remark editor and 1 the report
 * screen, each given the contact's id and source. Position 2 sends a delete-contact request whose
 * result goes to loadListener.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.gmacs.chat.ContactsHandler;
import com.android.gmacs.view.ActionDialog;

/**
 * 更多菜单项点击事件
 */
class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Used only to reach its activity; the method parameter of the same name shadows it, hence
     * this.parent.
     */
    final MoreMenuClickListener parent;
    final ActionDialog.ActionDialogBuilder dialog;
    /**
     * Rebuilt on each click and holds only the last intent.
     */
    Intent intent;

    MoreMenuItemClickListener(final MoreMenuClickListener parent, final ActionDialog.ActionDialogBuilder dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each of positions 0 to 2 dismisses the dialog; any other position does nothing and
        // leaves it open.
        switch (position) {
            case 0:
                intent = new Intent(this.parent.activity, GmacsContactRemarkActivity.class);
                intent.putExtra("userid", this.parent.activity.userId);
                // The remark screen reads "userSource" while the report screen reads
                // "usersource"; the key spelling must match each receiver.
                intent.putExtra("userSource", this.parent.activity.userSource);
                // The remark extra is added only after a user-info result has filled contact, so
                // the editor may receive none.
                if(this.parent.activity.contact != null) {
                    intent.putExtra("remark", this.parent.activity.contact.remark);
                }
                this.parent.activity.startActivity(intent);
                dialog.dismiss();
                break;
            case 1:
                intent = new Intent(this.parent.activity, GmacsContactReportActivity.class);
                intent.putExtra("userid", this.parent.activity.userId);
                intent.putExtra("usersource", this.parent.activity.userSource);
                this.parent.activity.startActivity(intent);
                dialog.dismiss();
                break;
            case 2:
                intent = new Intent(ContactsHandler.actionDelContact);
                // The result of the delete is not handled here; it reaches loadListener.
                this.parent.activity.sendIntentForResult(intent, this.parent.activity.loadListener, this.parent.activity.userId, this.parent.activity.userSource);
                dialog.dismiss();
                break;
        }
    }
}
