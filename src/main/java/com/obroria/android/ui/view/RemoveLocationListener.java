/*
 * Click handler for removing one location row. It detaches the row view and drops the matching
 * item from the layout's address list. It then calls the same onLocationAdded callback used for
 * additions, so that callback also fires on removal.
 */
package com.obroria.android.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import com.obroria.android.model.LocationItem;

class RemoveLocationListener implements View.OnClickListener {
    final AddLocationLinearLayout layout;
    final LinearLayout itemView;
    final LocationItem item;

    RemoveLocationListener(AddLocationLinearLayout layout, LinearLayout itemView, LocationItem item) {
        this.layout = layout;
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        layout.removeView(itemView);
        layout.addressList.remove(item);
        if (layout.callBack != null) {
            layout.callBack.onLocationAdded();
        }
    }
}
