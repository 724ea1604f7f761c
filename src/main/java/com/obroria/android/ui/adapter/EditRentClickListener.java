/*
 * Opens leaseActivity with request code 101 to edit an existing post, first logging an edit event
 * and passing the post's rent id, an edit flag and origin "1".
 */
package com.obroria.android.ui.adapter;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.model.MyPost;

class EditRentClickListener implements View.OnClickListener {
    final MyPost rent;
    final PublishAdapter adapter;

    EditRentClickListener(PublishAdapter adapter, MyPost rent) {
        this.adapter = adapter;
        this.rent = rent;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent("mypost_edit");
        ContentValues values = new ContentValues();
        values.put("rent_id", rent.getRentId());
        values.put("isEdit", true);
        // Origin "1" goes with leaseActivity; EditRoomClickListener sends "2" with
        // findRoomActivity.
        values.put("originate", "1");
        Navigator.navigate(adapter.activity, "leaseActivity", values, 101);
    }
}
