/*
 * Keeps a checkbox image's state as the string "true" or "false" in the view's tag and swaps its
 * drawable to match; isChecked reads that tag back.
 */
package com.android.gmacs.album;

import android.view.View;
import android.widget.ImageView;

import com.android.gmacs.R;
import com.android.gmacs.util.AppContext;

public class CheckBoxHelper {

    /**
     * Any value other than "true", null included, shows the unchecked drawable, but the tag still
     * stores the value given.
     */
    public static void setCheckState(ImageView v, String state) {
        v.setTag(state);
        if ("true".equals(state)) {
            v.setImageDrawable(AppContext.context.getResources().getDrawable(R.drawable.gmacs_checkbox_checked));
        } else {
            v.setImageDrawable(AppContext.context.getResources().getDrawable(R.drawable.gmacs_checkbox_normal));
        }
    }

    /**
     * A view with no tag throws on toString; the exception is caught, so such a view counts as
     * unchecked.
     */
    public static boolean isChecked(View c) {
        try {
            if ("true".equals(c.getTag().toString())) {
                return true;
            }
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }
}
