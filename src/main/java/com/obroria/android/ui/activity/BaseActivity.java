/*
 * Base class for the app's activities that fixes the startup order: restore saved extras, register
 * with EventBus, set the layout, then call initView, parseURI with the intent's data URI, and
 * initData. It also saves intent extras for recreation and unregisters from EventBus and calls
 * System.gc on destroy. It reports resume and pause to the analytics agent and colors the status
 * bar on API 21 and above.
 */
package com.obroria.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.obroria.R;
import com.obroria.widget.swipebacklib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * @Description 基类BaseActivity
 */
public abstract class BaseActivity extends SwipeBackActivity {
    public static final int REQUEST_CODE_CAMERA = 1000;
    public static final int REQUEST_CODE_ALBUM = 1001;
    public static final int REQUEST_CODE_MITO = 1002;
    public static final int REQUEST_CODE_GALLERY_FULL_IMAGE = 1003;
    public static final int PHOTO_REQUEST_CUT = 1004;//截取图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras saved in onSaveInstanceState are merged into a copy of the intent, so a recreated
        // activity sees the same extras as before.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("bundle");
            if (bundle != null) {
                Intent intent = new Intent(getIntent());
                intent.putExtras(bundle);
                setIntent(intent);
            }
        }
        if (needEventBus()) {
            try {
                // Sticky registration also delivers the last sticky event posted for each handled
                // type; a failure is printed and ignored so the screen still opens.
                EventBus.getDefault().registerSticky(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setContentView(getContentView());
        Uri uri = getIntent().getData();

        // Views are found first so parseURI can fill them, and initData runs last with both steps
        // done.
        initView();

        parseURI(uri);

        initData();

        // 适配 5.0 状态栏颜色
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor exists only from API 21, hence the version check.
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("bundle", getIntent().getExtras());
    }

    /**
     * 是否注册EventBus 默认为true
     *
     * @return 布尔
     */
    public boolean needEventBus() {
        return true;
    }

    public abstract void initView();

    public abstract void initData();

    public abstract int getContentView();

    public abstract void parseURI(Uri uri);

    @Override
    protected void onDestroy() {
        tryGc();
        super.onDestroy();
        if (needEventBus()) {
            try {
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void tryGc() {
        System.gc();
    }
}
