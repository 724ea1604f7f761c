/*
 * While the user drags the map in location-pick mode, the address popup is cleared and hidden.
 * When the finger lifts, the marker plays its up animation and the popup returns with its progress
 * view, which stays until finishLocating sets the new text.
 */
package com.android.gmacs.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.android.gmacs.R;
import com.baidu.mapapi.map.BaiduMap;

class MapTouchListener implements BaiduMap.OnMapTouchListener {
        final GmacsMapActivity activity;

        MapTouchListener(GmacsMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTouch(MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Clearing the text means the old address is not seen when the popup reappears
                    // on release.
                    activity.mapPopupText.setText(null);
                    activity.mapPopupFrame.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_UP:
                    activity.markerImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.gmacs_translate_up));
                    activity.mapPopupFrame.setVisibility(View.VISIBLE);
                    activity.mapPopupProgress.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
