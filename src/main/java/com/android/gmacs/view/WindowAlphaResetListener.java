/*
 * When the menu popup closes, this sets the activity window's alpha back to 1, making the window
 * fully opaque again.
 */
package com.android.gmacs.view;

import android.view.WindowManager;
import android.widget.PopupWindow;

// 菜单列表消失时，对应activity窗口透明度重置
class WindowAlphaResetListener implements PopupWindow.OnDismissListener {
    final PublicAccountMenu menu;

    WindowAlphaResetListener(PublicAccountMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = menu.activity.getWindow().getAttributes();
        lp.alpha = 1f;
        // The copy of the attributes must be written back with setAttributes before the new alpha
        // takes effect.
        menu.activity.getWindow().setAttributes(lp);
    }
}
