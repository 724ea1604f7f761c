/*
 * Opens the city picker against a test server and checks its listing, marking and returned pick. A
 * ConfigRequest is posted on the bus first, and the test waits until LocalOptions holds the cities
 * before opening the activity. The activity is opened by a deep link naming the current city.
 * After a row is tapped, it should set RESULT_OK with the chosen city's name, id and coordinates
 * in its result intent.
 */
package com.obroria.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.obroria.R;
import com.obroria.android.business.model.LaunchEvents;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The city list: the server's cities, the current one marked, a pick returned to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {
    @Test
    public void listsTheCitiesMarksTheCurrentAndReturnsThePick() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            ApiUrls.setBase(server.baseUrl());
            EventBus.getDefault().post(new LaunchEvents.ConfigRequest());
            StartFlowTest.waitFor(() -> !LocalOptions.getCitys().isEmpty());
            CityActivity activity = Robolectric.buildActivity(CityActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://cityActivity?city=上海市"))).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.lv);
            StartFlowTest.waitFor(() -> list.getAdapter() != null);
            // Five rows are expected from the server's city list; each row is built straight from
            // the adapter without any layout pass.
            assertEquals(5, list.getAdapter().getCount());
            assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv).getVisibility());
            // Only the row of the city named in the link, the second one here, shows the check
            // mark; the first row's mark is gone.
            assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv).getVisibility());

            // Tapping the first row, position 0, picks the first city, and its name, id 1 and
            // coordinates must come back in the result intent.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            ShadowActivity shadow = shadowOf(activity);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            Intent pick = shadow.getResultIntent();
            assertEquals("北京", pick.getStringExtra("city"));
            assertEquals("1", pick.getStringExtra("city_id"));
            assertEquals("39.9042", pick.getStringExtra("latitude"));
            assertEquals("116.4074", pick.getStringExtra("longitude"));
        } finally {
            server.stop();
        }
    }
}
