/*
 * Posted by GmacsMapActivity while a location is awaited. If finishLocating or onDestroy has not
 * removed it in time, it dismisses the loading dialog, shows a toast and closes the map screen.
 */
package com.android.gmacs.activity;

import com.android.gmacs.util.ToastUtils;

class LocationTimeoutTask implements Runnable {
        final GmacsMapActivity activity;

        LocationTimeoutTask(GmacsMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.loadingDialog != null)
                activity.loadingDialog.dismiss();
            ToastUtils.showToast("没有获取到你的位置，请稍后再试");
            activity.finish();
        }
    }
