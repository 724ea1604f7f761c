/*
 * Checks each way out of the four-page guide: the skip button, the start button on the last page
 * and a left fling. Each one should start the main activity, identified by its deep-link host. The
 * second test keeps one activity for two checks, taking each started intent off the queue in turn.
 */
package com.obroria.android.ui.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obroria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void skipLeavesForMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(4, guide.viewPager.getAdapter().getCount());
        guide.findViewById(R.id.txt_guide_jump).performClick();
        assertEquals("mainActivity", shadowOf(guide).getNextStartedActivity().getData().getHost());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void lastPageStartButtonAndLeftFlingLeaveForMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Jumps straight to the last page, index 3, without animation; idling the looper lets the
        // page change settle before the start button is clicked.
        guide.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.txt_guide_start).performClick();
        assertEquals("mainActivity", shadowOf(guide).getNextStartedActivity().getData().getHost());

        long now = SystemClock.uptimeMillis();
        // A fling from x 400 to x 100 over 50 ms with velocity -3000 is a leftward swipe, passed
        // to onFling directly rather than through touch dispatch.
        guide.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0),
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0), -3000, 0);
        assertEquals("mainActivity", shadowOf(guide).getNextStartedActivity().getData().getHost());
    }
}
