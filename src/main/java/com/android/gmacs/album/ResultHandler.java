/*
 * Runs the main-thread half of AlbumImageLoader. Each result message is paired with the oldest
 * active request. The bitmap is shown only if that request's view still carries the request's path
 * as its tag. After every message the loader is marked idle and the next pending request is
 * dispatched, which keeps the one-at-a-time cycle going.
 */
package com.android.gmacs.album;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

    final AlbumImageLoader owner;

    ResultHandler(AlbumImageLoader imageLoader) {
        owner = imageLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
        case 2:
            // Pairing by queue order works because dispatchNext sends only one request at a time,
            // and each request yields one result message.
            AlbumImageLoader.LoadRequest request = owner.activeRequests.remove();
            if (request != null) {
                if (request.view != null && request.view.getTag() != null && request.path != null
                        && msg.obj instanceof Bitmap && msg.obj != null) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // A tag that no longer matches means the view was rebound to another path
                    // while this request was waiting, so the result is not shown; it remains in
                    // the memory cache.
                    if (request.path.equals(request.view.getTag())) {//在等待区的时候，view发生了变化，就不显示
                        owner.applyBitmap(request.view, bitmap, owner.needFadeIn);
                        // Only the first result after a thumbnail decode fades in; later results
                        // are set directly until another thumbnail decode sets the flag again.
                        owner.needFadeIn = false;
                    }
                }
            }
            break;
        }
        // Runs for every message, including ones whose bitmap was not applied, so a failed or
        // stale load never stalls the queue.
        owner.isLoaderIdle = true;
        if (owner.loaderHandler != null)
            owner.dispatchNext();
    }
}
