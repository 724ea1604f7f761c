// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif; the served AAR is
// native-only): an ImageView that shows a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * A GIF given in XML attributes is not decoded here, unlike the library.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageDrawable(GifDrawable drawable) {
        setImageDrawable(drawable);
        drawable.start();
    }
}
