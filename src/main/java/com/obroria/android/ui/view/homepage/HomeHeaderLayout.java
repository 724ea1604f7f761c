/*
 * A plain LinearLayout whose two-argument constructor, the one used for XML inflation, only
 * forwards to the superclass.
 */
package com.obroria.android.ui.view.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HomeHeaderLayout extends LinearLayout {

    public HomeHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
