/*
 * Checks that the test run starts the real application class, and that the splash activity shows
 * the app name inside a swipe-back layout. The launch mark being equal to the version name is what
 * application startup is expected to have recorded.
 */
package com.obroria.android.ui.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.WuMiApplication;
import com.obroria.core.util.AppContext;
import com.obroria.widget.swipebacklib.SwipeBackLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Test
    public void appStartsToTheSplashScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WuMiApplication);
        assertEquals(AppContext.versionName, AppContext.launchMark);

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The name is read as the first child of the first view in the content frame, so a change
        // to that layout's nesting breaks this lookup.
        TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), name.getText().toString());
        assertTrue(((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0) instanceof SwipeBackLayout);
    }
}
