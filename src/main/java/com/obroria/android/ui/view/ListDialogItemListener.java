/*
 * Reports a tapped row to the dialog's selection listener with its position and the matching
 * string from the array the adapter shows, then dismisses the dialog.
 */
package com.obroria.android.ui.view;

import android.view.View;
import android.widget.AdapterView;

class ListDialogItemListener implements AdapterView.OnItemClickListener {
    private ListDialog dialog;
    private String[] items;

    ListDialogItemListener(ListDialog dialog, String[] items) {
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.listener.onItemSelected(position, items[position], view);
        dialog.dismiss();
    }
}
