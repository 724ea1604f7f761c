/*
 * Base class for activities of the gmacs chat library. onCreate rebuilds the Intent from extras
 * saved in onSaveInstanceState, registers with EventBus, passes the data URI to handleUri, then
 * calls the parent onCreate, sets the layout from getContentView and colours the status bar on
 * Lollipop and later. MobclickAgent is told of each resume and pause, and onDestroy unregisters
 * from EventBus.
 */
package com.obroria.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.obroria.R;

import de.greenrobot.event.EventBus;

public abstract class IMBaseActivity extends com.android.gmacs.activity.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras saved in onSaveInstanceState are put into a new Intent. That Intent keeps
        // the data URI of the current one, so handleUri still gets it.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("bundle");
            if (bundle != null) {
                Intent intent = new Intent();
                intent.setData(getIntent().getData());
                intent.putExtras(bundle);
                setIntent(intent);
            }
        }
        // A failed registration is logged and ignored, so creation goes on.
        if (isEventBusEnabled()) {
            try {
                EventBus.getDefault().register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // handleUri runs before super.onCreate and setContentView, so no views exist yet when it
        // is called.
        handleUri(getIntent().getData());
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Window.setStatusBarColor only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		Window window = getWindow();
		window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

		}
    }

    /**
     * 处理URI
     */
    public abstract void handleUri(Uri uri);

    /**
     * 视图内容布局ID
     */
    public abstract int getContentView();

    /**
     * @see android.app.Activity#onSaveInstanceState(Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // getExtras can be null. A null bundle is then stored, and onCreate's null check keeps the
        // original Intent.
        super.onSaveInstanceState(savedInstanceState);
        //保存Intent
        savedInstanceState.putBundle("bundle", getIntent().getExtras());
    }

    /**
     * Subclasses return false to skip both the register call in onCreate and the unregister call
     * in onDestroy.
     */
    public boolean isEventBusEnabled(){
      return true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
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
        // Paired with onPause below so that MobclickAgent can time each visible session of the
        // activity.
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
   


}
