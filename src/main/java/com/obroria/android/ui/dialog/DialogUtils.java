/*
 * Static factories for a loading dialog, a loading popup and two confirm prompts. The prompts are
 * built with the DialogManager builder set to type 2. The two prompt helpers call show on the
 * builder and then show again on the returned dialog, returning it so callers can dismiss it
 * later. The loading dialog and popup are only built, not shown, so the caller decides when to
 * display them.
 */
package com.obroria.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obroria.R;

public class DialogUtils {

    public static Dialog createLoadingDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // requestFeature must come before setContentView; calling it after content is added
        // throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_loading);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.message);
        messageTextView.setText(message);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The attributes are not applied back with setAttributes here.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        return dialog;
    }

    public static PopupWindow createLoadingPopup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.popupwindow_loadind, null);
        // The final true makes the popup focusable, which lets its content receive the back key.
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        // Focus in touch mode lets the content view get key events at all, which the key listener
        // relies on to close the popup on back.
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(new PopupKeyListener(popupWindow));
        return popupWindow;
    }

    public static Dialog showNoNetworkDialog(Activity activity) {
        DialogManager.Builder builder = new DialogManager.Builder(activity);
        builder.setType(2);
        builder.setTitle(activity.getString(R.string.notice));
        builder.setMessage(activity.getString(R.string.no_network));
        builder.setPositiveButton(activity.getString(R.string.confirm), new NoNetworkConfirmListener(activity));
        builder.setNegativeButton(activity.getString(R.string.cancel), new NoNetworkCancelListener());
        Dialog dialog = builder.show();
        dialog.show();
        return dialog;
    }

    public static Dialog showCallDialog(Context context, String phone) {
        // The context is cast to Activity, so a non-Activity context fails here with
        // ClassCastException.
        DialogManager.Builder builder = new DialogManager.Builder((Activity) context);
        builder.setType(2);
        builder.setTitle("提示");
        builder.setMessage("是否向TA拨打电话？");
        builder.setPositiveButton("确定", new CallConfirmListener(phone, context));
        builder.setNegativeButton("取消", new CallCancelListener());
        Dialog dialog = builder.show();
        dialog.show();
        return dialog;
    }
}
