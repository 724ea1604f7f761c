/*
 * A ListView that always reports having focus and window focus, since forceFocus starts true and
 * nothing here changes it. forceTouchMode stays false, so touch mode is left to the superclass.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DropDownListView extends ListView {

    private boolean forceFocus = true;
    private boolean forceTouchMode;

    public DropDownListView(final Context context) {
        super(context);
    }

    public DropDownListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean hasWindowFocus() {
        return this.forceFocus || super.hasWindowFocus();
    }

    @Override
    public boolean isFocused() {
        return this.forceFocus || super.isFocused();
    }

    @Override
    public boolean isInTouchMode() {
        // Touch mode is forced only when both flags are set.
        return (this.forceFocus && this.forceTouchMode) || super.isInTouchMode();
    }

    @Override
    public boolean hasFocus() {
        return this.forceFocus || super.hasFocus();
    }
}
