/*
 * Shows a splash advertisement image taken from the ad_splash_url query parameter and runs
 * AdSplashRunnable three seconds after setup. openMainActivity moves to the main screen and closes
 * the splash.
 */
package com.obroria.android.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.obroria.R;
import com.obroria.android.common.util.Navigator;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;
import com.obroria.core.util.Logger;

/**
 * ClassName: AdSplashActivity<br/>
 * 广告启动页
 */
public class AdSplashActivity extends BaseActivity {
    private ImageView adImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-to-go-back is turned off so the splash cannot be dismissed with a gesture.
        setSwipeBackEnable(false);
    }

    @Override
    public void initView() {
        adImage = (ImageView) findViewById(R.id.adImgTv);
    }

    @Override
    public void initData() {
        Handler handler = new Handler();
        handler.postDelayed(new AdSplashRunnable(this), 3000);
    }

    final void openMainActivity() {
        Navigator.navigate(this, "mainActivity", null);
        // Finishing removes the splash from the back stack, so pressing back on the main screen
        // does not return here.
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_ad_splash;
    }

    @Override
    public void parseURI(Uri uri) {
        // BaseActivity calls this after initView, so adImage has already been found; without a URI
        // the image stays empty.
        if (uri != null) {
            String adSplashUrl = uri.getQueryParameter("ad_splash_url");
            Logger.debug("adSplashActivity", "startimg: " + adSplashUrl);
            ImageRequest request = new ImageRequest();
            request.imageUrl = adSplashUrl;
            ImageManager.getInstance().display(request, adImage, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
