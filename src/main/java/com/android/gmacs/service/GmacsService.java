/*
 * Each start command resets the SessionHelper singleton, and START_STICKY asks the system to
 * recreate the service after it is killed; binding returns an empty LocalBinder.
 */
package com.android.gmacs.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.android.gmacs.account.SessionHelper;

public class GmacsService extends Service {

    private LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SessionHelper.getInstance().reset();
        return START_STICKY;
    }

    public class LocalBinder extends Binder {
    }
}
