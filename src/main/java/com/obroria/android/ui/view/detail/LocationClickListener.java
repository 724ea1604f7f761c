/*
 * Opens the detail map screen when the location item is clicked, passing the item's raw location
 * string and owner avatar URL as read at click time; either is null if never set.
 */
package com.obroria.android.ui.view.detail;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.common.util.Navigator;

class LocationClickListener implements View.OnClickListener {
    final ItemDetailLocation location;
    LocationClickListener(ItemDetailLocation location) {
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        ContentValues values = new ContentValues();
        values.put("row_location_str", location.rowLocation);
        values.put("ojb_avatar_url", location.ownerAvatarUrl);
        Navigator.navigate(location.getContext(), "detailMapActivity", values);
    }
}
