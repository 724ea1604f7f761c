/*
 * Toggles the selected item of a skill list on click, storing the selection as a position string
 * in which an empty string means nothing is selected. Clicking the selected item clears both the
 * selection and the adapter's highlight, and clicking another item moves them. Either way, the
 * select listener then receives the current string.
 */
package com.obroria.android.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class SkillItemClickListener implements AdapterView.OnItemClickListener {
    final SkillView skillView;

    SkillItemClickListener(SkillView skillView) {
        this.skillView = skillView;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view,
                               int position, long id) {
        // Example: with "2" selected, clicking position 2 clears the selection and the listener
        // gets an empty string. Clicking position 3 instead passes "3".
        if (!TextUtils.isEmpty(skillView.selectedPosition)
                && (Integer.parseInt(skillView.selectedPosition) == position)) {
            skillView.selectedSkill = null;
            skillView.skillAdapter.setSelectedPosition(-1);
            skillView.skillAdapter.notifyDataSetChanged();
            skillView.selectedPosition = "";
        } else {
            // In this branch selectedPosition is updated here, so the listener receives the
            // new value.
            skillView.skillAdapter.setSelectedPosition(position);
            skillView.selectedPosition = String.valueOf(position);

            skillView.skillAdapter.notifyDataSetChanged();
        }
        if (skillView.onSelectListener != null) {
            skillView.onSelectListener.onSelected(skillView.selectedPosition);
        }
    }
}
