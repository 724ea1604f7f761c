/*
 * Confirm handler of the range picker. When a callback is set, it passes the districts and streets
 * entries at the two wheels' current positions. It then dismisses the picker's dialog whether or
 * not a callback was set.
 */
package com.obroria.android.ui.dialog;

import android.text.TextUtils;
import android.view.View;

class RangeConfirmListener implements View.OnClickListener {
    final RangePicker owner;

    RangeConfirmListener(RangePicker rangePicker) {
        owner = rangePicker;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            String selectedDistrict = owner.districts[owner.districtWheel.getCurrentItem()];
            String selectedStreet = owner.streets[owner.streetWheel.getCurrentItem()];
            // The placeholder street entry is an empty string, so it is reported as "不限" instead.
            if (TextUtils.isEmpty(selectedStreet))
                selectedStreet = "不限";

            owner.callback.onSelected(selectedDistrict, selectedStreet);
        }
        owner.dialog.dismiss();
    }
}
