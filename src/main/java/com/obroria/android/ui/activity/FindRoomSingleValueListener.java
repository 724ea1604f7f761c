package com.obroria.android.ui.activity;

import com.obroria.android.ui.dialog.SingleValueDialog;

class FindRoomSingleValueListener implements SingleValueDialog
    .OnSingleSelectListener {
    final FindRoomActivity activity;

    FindRoomSingleValueListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the chosen constellation as given; no form validation follows.
     */
    @Override
    public void onSelected(String value) {
        activity.constellationText.setText(value);
    }
}
