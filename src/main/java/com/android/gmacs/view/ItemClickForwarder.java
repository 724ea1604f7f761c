/*
 * Passes item clicks in the type-1 list to the builder's item listener, if one is set, and then
 * dismisses the dialog in every case.
 */
package com.android.gmacs.view;

import android.view.View;
import android.widget.AdapterView;

// wrap listener for item-click
class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final ActionDialog.ActionDialogBuilder builder;
    final ActionDialog dialog;

    ItemClickForwarder(ActionDialog.ActionDialogBuilder builder, ActionDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (builder.itemClickListener != null) {
            builder.itemClickListener.onItemClick(parent, view, position, id);
        }

        // Runs after the caller's listener, so that listener sees the dialog while it is still
        // showing.
        dialog.dismiss();
    }
}
