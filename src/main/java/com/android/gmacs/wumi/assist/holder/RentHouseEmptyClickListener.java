/*
 * Placeholder handler that createView puts on the card; refresh replaces it once content is bound.
 */
package com.android.gmacs.wumi.assist.holder;

import android.view.View;

class RentHouseEmptyClickListener implements View.OnClickListener {
    final RentHouseViewHolder holder;

    RentHouseEmptyClickListener(RentHouseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
