/*
 * Opens findRoomActivity with request code 101 to edit an existing post, first logging an edit
 * event and passing the post's rent id, an edit flag and origin "2".
 */
package com.obroria.android.ui.adapter;

import android.content.ContentValues;
import android.view.View;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.model.MyPost;

class EditRoomClickListener implements View.OnClickListener {
    final MyPost rent;
    final PublishAdapter adapter;

    EditRoomClickListener(PublishAdapter adapter, MyPost rent) {
        this.adapter = adapter;
        this.rent = rent;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent("mypost_edit");
        ContentValues values = new ContentValues();
        values.put("rent_id", rent.getRentId());
        values.put("isEdit", true);
        // Origin "2" goes with findRoomActivity; EditRentClickListener sends "1" with
        // leaseActivity.
        values.put("originate", "2");
        Navigator.navigate(adapter.activity, "findRoomActivity", values, 101);
    }
}
