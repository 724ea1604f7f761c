/*
 * Adds a label chosen in AddLabelDialog to the adapter that labelTarget selects.
 */
package com.obroria.android.ui.activity;

import android.text.TextUtils;

import com.obroria.android.ui.dialog.AddLabelDialog;

class FindRoomOptionPickListener implements AddLabelDialog.OptionSelectCallback {
    final FindRoomActivity activity;

    FindRoomOptionPickListener(FindRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String content) {
        // Empty content is ignored. labelTarget 1 sends the label to aboutMeAdapter and 2 to
        // roommateAdapter; any other value drops it.
        if (!TextUtils.isEmpty(content)) {
            if (activity.labelTarget == 1) {
                activity.addLabelToAdapter(activity.aboutMeAdapter,
                    content);
            } else if (activity.labelTarget == 2) {
                activity.addLabelToAdapter(activity.roommateAdapter,
                    content);
            }
        }
    }
}
