/*
 * Shows a dialog pinned to the bottom of the screen, stretched to the display width, with its own
 * enter and exit animation style. The sizing happens only when a View is passed to setContentView,
 * and the context given to the constructor must be an Activity.
 */
package com.obroria.android.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obroria.R;

/**
 * 底部的对话框
 */
public class BottomDialog extends Dialog {

    private Context context = null;

    public BottomDialog(Context context) {
        super(context, R.style.Dialog_Custom);
        this.context = context;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        //显示在dialog在屏幕的底部，宽度和屏幕等宽
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        Window dialogWindow = this.getWindow();

        int width = display.getWidth();

        // The window attributes are changed only after super.setContentView has installed the
        // view.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_bottom_to_up_style);
    }
}
