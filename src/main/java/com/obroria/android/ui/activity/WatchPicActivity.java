/*
 * Picture viewer screen that inflates activity_watch_pic and finds its ViewPager in initView.
 * initData and parseURI leave the screen as it was inflated.
 */
package com.obroria.android.ui.activity;

import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.obroria.R;

public class WatchPicActivity extends BaseActivity {

    private ViewPager viewPager;

    @Override public void initView() {

        viewPager = (ViewPager) findViewById(R.id.vp);

    }

    @Override public void initData() {

    }

    @Override public int getContentView() {
        return R.layout.activity_watch_pic;
    }

    @Override public void parseURI(Uri uri) {

    }
}
