/*
 * Shows two publish entries, one for users with a house and one for users without, and opens the
 * matching screen when one is tapped. A tap disables the other entry at once. A logged-in user
 * goes on directly, while a user without a token is sent to login for a result under request code
 * 103 or 104. handleActivityResult then either continues to the screen or, when login does not
 * return RESULT_OK, turns the other entry back on.
 */
package com.obroria.android.ui.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.obroria.R;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.util.DensityUtil;

/**
 * 发布页面
 */
public class ReleaseFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout hasHouseLayout, noHouseLayout;

    /**
     * The type is stored in the arguments bundle, so it survives fragment recreation.
     */
    public static ReleaseFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ReleaseFragment releaseFragment = new ReleaseFragment();
        releaseFragment.setArguments(bundle);
        return releaseFragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_release;
    }

    @Override
    public void initView() {
        hasHouseLayout = (RelativeLayout) findViewById(R.id.hasHouseReleaseRlyt);
        noHouseLayout = (RelativeLayout) findViewById(R.id.noHouseReleaseRlyt);
        hasHouseLayout.setOnClickListener(this);
        noHouseLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hasHouseReleaseRlyt:
                // The opposite entry is disabled immediately. If the user is not logged in, it
                // stays disabled until handleActivityResult re-enables it.
                setViewEnabled(noHouseLayout, false, true);
                // A non-empty token counts as logged in; the lease screen then opens with no
                // extras, unlike the post-login path, which passes originate "1".
                if (!TextUtils.isEmpty(UserSession.token)) {
                    EventTracker.onEventNumber(46);
                    Navigator.navigate(getActivity(), "leaseActivity", null);
                    // Re-enabled through the delayed path, so the other entry stays disabled for
                    // another 500 ms after navigate returns.
                    setViewEnabled(noHouseLayout, true, false);
                } else {
                    // Request code 103 is matched in handleActivityResult, and 104 below is
                    // matched for the other entry.
                    DensityUtil.openLoginForResult(getActivity(), 103);
                }
                break;
            case R.id.noHouseReleaseRlyt://无房
                setViewEnabled(hasHouseLayout, false, true);
                if (!TextUtils.isEmpty(UserSession.token)) {
                    EventTracker.onEventNumber(47);
                    ContentValues cv = new ContentValues();
                    cv.put("originate", "2");
                    Navigator.navigate(getActivity(), "findRoomActivity", cv);
                    setViewEnabled(hasHouseLayout, true, false);
                } else {
                    DensityUtil.openLoginForResult(getActivity(), 104);
                }
                break;
        }
    }

    /**
     * Must be forwarded from the host activity's onActivityResult. Canceled logins re-enable the
     * other entry.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 103 with RESULT_OK means login succeeded from the house entry, so the lease screen opens
        // and the other entry is re-enabled after 500 ms.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            EventTracker.onEventNumber(46);
            ContentValues contentValues = new ContentValues();
            contentValues.put("originate", "1");
            Navigator.navigate(getActivity(), "leaseActivity", contentValues);
            setViewEnabled(noHouseLayout, true, false);
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            EventTracker.onEventNumber(47);
            ContentValues cv = new ContentValues();
            cv.put("originate", "2");
            Navigator.navigate(getActivity(), "findRoomActivity", cv);
            setViewEnabled(hasHouseLayout, true, false);
        } else if (requestCode == 103) {
            // Any other result for 103 or 104, such as RESULT_CANCELED, re-enables the other entry
            // immediately; other request codes change nothing.
            setViewEnabled(noHouseLayout, true, true);
        } else if (requestCode == 104) {
            setViewEnabled(hasHouseLayout, true, true);
        }
    }


    /**
     * view 是否可点击
     *
     * @param view     点击view
     * @param isChoice 是否可点击
     * @param delay    true 立即设置，false 延迟设置
     */
    public void setViewEnabled(View view, boolean isChoice, boolean delay) {
        if (delay) {
            view.setEnabled(isChoice);
        } else {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, normally the main thread, where the runnable is then executed.
            new Handler().postDelayed(new DelayedEnableRunnable(this, view, isChoice), 500);
        }
    }
}
