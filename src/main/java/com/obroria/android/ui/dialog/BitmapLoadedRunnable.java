/*
 * Re-runs ShareDialog's click handler for the view that started an image load, after the loaded
 * bitmap has been stored.
 */
package com.obroria.android.ui.dialog;

class BitmapLoadedRunnable
    implements Runnable
{

    final ShareImageCallback owner;

    BitmapLoadedRunnable(ShareImageCallback shareimagecallback)
    {
        owner = shareimagecallback;
    }

    @Override
    public void run()
    {
        owner.owner.onClick(owner.view);
    }
}
