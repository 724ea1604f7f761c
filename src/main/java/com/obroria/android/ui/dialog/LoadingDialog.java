/*
 * Bottom-anchored dialog that wraps any content view in a frame and slides that frame in on show
 * and out on dismiss. The constructor applies the popup style, inflates the frame, and sizes the
 * window to the full display width. Both setContentView overloads place the given view inside the
 * frame, so the animations always act on the frame. With animation on, dismiss waits for the
 * slide-out to end before closing; setAnimated(false) makes show and dismiss immediate. A back key
 * press is logged and reported to the event tracker, then passed to the default handling.
 */
package com.obroria.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.obroria.R;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.core.util.Logger;

public class LoadingDialog extends Dialog {

    private FrameLayout contentLayout;

    private int showAnim;
    private int hideAnim;
    /**
     * On by default; show and dismiss each read it when called, so a change affects only later
     * calls.
     */
    private boolean animated = true;

    public LoadingDialog(Context context) {
        super(context, R.style.PopupDialog);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentLayout = (FrameLayout) inflater.inflate(R.layout.dialog_popup, null);

        showAnim = R.anim.swipe_bottom_in;
        hideAnim = R.anim.swipe_bottom_out;
        // Casts the context to Activity to read the display width; a non-Activity context throws
        // here.
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = defaultDisplay.getWidth();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void removeDim() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 leaves whatever is behind the dialog undimmed.
        lp.dimAmount = 0;
        window.setAttributes(lp);
    }

    public void setBackgroundColor(String colorValue) {
        // Color.parseColor accepts strings like "#RRGGBB" and throws IllegalArgumentException on
        // an unknown value.
        contentLayout.setBackgroundColor(Color.parseColor(colorValue));
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setBackgroundResource(int resid) {
        getWindow().setBackgroundDrawableResource(resid);
    }

    @Override
    public void setContentView(View view) {
        // Clearing first keeps a single child in the frame when content is set again.
        contentLayout.removeAllViews();
        contentLayout.addView(view);

        super.setContentView(contentLayout);
    }

    @Override
    public void setContentView(int layoutResId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Delegates to setContentView(View), so inflated layouts also end up inside the animated
        // frame.
        setContentView(inflater.inflate(layoutResId, null));
    }

    @Override
    public void show() {
        if (animated) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), showAnim);
            contentLayout.startAnimation(anim);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (animated) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), hideAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Calls Dialog.dismiss directly, bypassing this override, so closing doesn't
                    // start another slide-out.
                    LoadingDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentLayout.startAnimation(anim);
        } else {
            super.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("popupDialog", "onKeyDown: " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                EventTracker.onEventNumber(30);
                break;
        }
        // Returning the superclass result keeps normal back handling; the key is only observed
        // here, not consumed.
        return super.onKeyDown(keyCode, event);
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
}
