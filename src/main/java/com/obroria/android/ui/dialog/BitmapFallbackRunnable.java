/*
 * Re-runs ShareDialog's click handler for the view that started an image load, after a fallback
 * bitmap has been stored.
 */
package com.obroria.android.ui.dialog;

class BitmapFallbackRunnable
    implements Runnable
{

    final ShareImageCallback owner;

    BitmapFallbackRunnable(ShareImageCallback shareimagecallback)
    {
        owner = shareimagecallback;
    }

    @Override
    public void run()
    {
        owner.owner.onClick(owner.view);
    }
}
