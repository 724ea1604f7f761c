/*
 * Changes a label's selection on click; a single-selective label can only be switched on here, so
 * clicking it again leaves it selected.
 */
package com.obroria.android.ui.view;

import android.view.View;

class LabelClickListener implements View.OnClickListener {
    LabelView label;

    LabelClickListener(LabelView label) {
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        if (label.singleSelective) {
            if (!label.isSelected()) {
                label.setSelected(true);
            }
        } else {
            label.setSelected(label.isSelected() ? false : true);
        }
    }
}
