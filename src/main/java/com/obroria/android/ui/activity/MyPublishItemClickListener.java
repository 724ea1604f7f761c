package com.obroria.android.ui.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.model.UserSettings;

/**
 * Opens the detail page for the tapped item and logs an event by its type.
 */
class MyPublishItemClickListener implements AdapterView.OnItemClickListener{
    final MyPublishActivity activity;

    MyPublishItemClickListener(MyPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserSettings contact = activity.publishes.get(position);

        // getPhone() holds a type code: "1" logs one event, "2" the other, and any other value
        // logs nothing.
        if (contact.getPhone().equals("1")) {
            EventTracker.onEvent("mypost_youfang");
        } else if (contact.getPhone().equals("2")) {
            EventTracker.onEvent("mypost_wufang");
        }
        ContentValues params = new ContentValues();
        // The item's getName() field carries the id sent as "rentId".
        params.put("rentId", contact.getName());

        Navigator.navigate(activity, "detailActivity", params);
    }
}
