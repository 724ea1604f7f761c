package com.obroria.android.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obroria.android.WuMiApplication;
import com.obroria.android.common.util.Navigator;
import com.obroria.wxapi.WXEntryActivity;

/**
 * Screen-size conversions and the way to the login screen.
 */
public class DensityUtil {
    /** dp to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        // For positive values, adding 0.5 before truncation rounds to the nearest pixel: 1.5 dp at
        // density 3 is 4.5 + 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp to whole pixels, rounded. */
    public static int spToPx(Context context, float sp) {
        // scaledDensity also follows the user's font size setting, so text sizes grow with it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** The drawable as a bitmap of its intrinsic size (1 x 1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap, not a copy, so drawing on the result changes the
        // drawable too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1; the minimum of 1 keeps createBitmap from
        // throwing on zero or negative sizes.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This leaves the drawable with these bounds afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Opens the login: the "not logged in" popup with WeChat login, or the phone login when the
     * server turned WeChat login off.
     */
    public static void openLogin(Activity activity) {
        // A negative request code makes startActivityForResult behave like startActivity, so no
        // result comes back.
        openLoginForResult(activity, -1);
    }

    /** Opens the login for a result. */
    public static void openLoginForResult(Activity activity, int requestCode) {
        if (WuMiApplication.wxLoginOff) {
            Navigator.navigate(activity, "loginActivity", null, requestCode);
        } else {
            activity.startActivityForResult(new Intent(activity, WXEntryActivity.class), requestCode);
        }
    }
}
