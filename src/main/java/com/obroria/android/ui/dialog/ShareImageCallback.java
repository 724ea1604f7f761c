/*
 * Completes ShareDialog's deferred share. Whether the image loads or a placeholder is requested,
 * it stores a bitmap in the dialog and posts a runnable to the clicked view. That runnable repeats
 * the click, which now takes the share branch.
 */
package com.obroria.android.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.obroria.R;
import com.obroria.core.image.ImageCallback;
import com.obroria.core.image.ImageRequest;
import com.obroria.core.util.AppContext;

class ShareImageCallback
implements ImageCallback
{

final ShareDialog owner;
final View view;

ShareImageCallback(ShareDialog sharedialog, View view1)
{
    owner = sharedialog;
    view = view1;
}

@Override
public void onBitmapLoaded(Bitmap bitmap, ImageRequest imagerequest)
{
    owner.shareBitmap = bitmap;
    // Posting to the view runs the repeated click on the UI thread, whatever thread delivered the
    // bitmap.
    view.post(new BitmapLoadedRunnable(this));
}

@Override
public void showPlaceholder()
{
    // The app launcher icon stands in, so the share can still go ahead when showPlaceholder is
    // called.
    owner.shareBitmap = BitmapFactory.decodeResource(AppContext.context.getResources(), R.mipmap.ic_launcher);
    view.post(new BitmapFallbackRunnable(this));
}
}
