package com.obroria.android.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obroria.android.common.util.Navigator;

/**
 * Screen-size conversions and the way to the login screen.
 */
public class DensityUtil {
    /** dp to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The drawable as a bitmap of its intrinsic size (1 x 1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Opens the login screen. */
    public static void openLogin(Activity activity) {
        Navigator.navigate(activity, "loginActivity", null);
    }

    /** Opens the login screen for a result. */
    public static void openLoginForResult(Activity activity, int requestCode) {
        Navigator.navigate(activity, "loginActivity", null, requestCode);
    }
}
