/*
 * Opens the detail screen for a tapped post in MyPublishActivity. The row position indexes the
 * activity's publishes list, and an analytics event is logged by rent type. The post's rentId is
 * then passed in ContentValues to Navigator under the "detailActivity" route.
 */
package com.obroria.android.ui.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.model.MyPost;

class MyPublishItemClickListener implements AdapterView.OnItemClickListener{
    final MyPublishActivity activity;

    MyPublishItemClickListener(MyPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as a direct index, so publishes must hold the same items, in the
        // same order, as the list shows.
        MyPost contact = activity.publishes.get(position);

        // getRentType() holds a type code: "1" logs one event, "2" the other, and any other value
        // logs nothing.
        if (contact.getRentType().equals("1")) {
            EventTracker.onEvent("mypost_youfang");
        } else if (contact.getRentType().equals("2")) {
            EventTracker.onEvent("mypost_wufang");
        }
        ContentValues params = new ContentValues();
        params.put("rentId", contact.getRentId());

        Navigator.navigate(activity, "detailActivity", params);
    }
}
