package com.android.gmacs.view.emoji;

import com.android.gmacs.util.AppContext;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The built-in animated emoji, kept in the assets as gmacs/gif/<id>.gif.
 */
public class EmojiManager {

    /**
     * Null when the app has no animated emoji of that id.
     */
    public static GifDrawable getGifDrawable(long id) {
        InputStream in = null;
        try {
            in = AppContext.context.getAssets().open("gmacs/gif/" + id + ".gif");
            // On success the stream is left open for the drawable; it is closed here only when
            // decoding fails. A missing asset throws IOException and gives null.
            GifDrawable drawable = new GifDrawable(in);
            in = null;
            return drawable;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
