/*
 * A Runnable that, when run, tells its AdSplashActivity to open the main activity and does nothing
 * else.
 */
package com.obroria.android.ui.activity;

class AdSplashRunnable implements Runnable {
    final AdSplashActivity adSplashActivity;

    AdSplashRunnable(AdSplashActivity adSplashActivity) {
        this.adSplashActivity = adSplashActivity;
    }

    @Override
    public void run() {
        adSplashActivity.openMainActivity();
    }
}
