/*
 * Builds simple custom dialogs from one shared layout. A caller fills a Builder, whose defaults
 * are type 1, a preset title and button texts, and cancelable, then calls show(), which hands the
 * Builder to a lazily created singleton. create picks a variant by type: 2 gives two buttons, 3
 * gives a progress bar with no buttons, and any other value gives one button. Each variant starts
 * from createBaseDialog, toggles panel visibility, copies the texts, and wires button listeners
 * that dismiss the dialog before calling the Builder's listener. The configured dialog is returned
 * to the caller.
 */
package com.obroria.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obroria.R;

public class DialogManager
{
    /**
     * Collects settings in package-visible fields that create and the button listeners read
     * directly; each setter returns the same Builder for chaining.
     */
    public static class Builder
    {

        String positiveText;
        String negativeText;
        View.OnClickListener positiveListener;
        View.OnClickListener negativeListener;
        /**
         * Selects the variant in create: 2 gives two buttons, 3 gives a progress dialog, anything
         * else gives one button.
         */
        int type;
        String title;
        String message;
        Activity activity;
        boolean cancelable;

        public Builder setType(int i)
        {
            type = i;
            return this;
        }

        public Builder setTitle(String s)
        {
            title = s;
            return this;
        }

        public Builder setMessage(String s)
        {
            message = s;
            return this;
        }

        /**
         * The text and listener go to the single button in the one-button variant and to the right
         * button in the two-button variant.
         */
        public Builder setPositiveButton(String s, android.view.View.OnClickListener onclicklistener)
        {
            positiveText = s;
            positiveListener = onclicklistener;
            return this;
        }

        /**
         * Only the two-button variant reads these, for its left button.
         */
        public Builder setNegativeButton(String s, android.view.View.OnClickListener onclicklistener)
        {
            negativeText = s;
            negativeListener = onclicklistener;
            return this;
        }

        public Builder setCancelable(boolean flag)
        {
            cancelable = flag;
            return this;
        }

        /**
         * The dialog is built from the fields as they are at this call, so every setter must run
         * before it.
         */
        public Dialog show()
        {
            return DialogManager.getInstance().create(this);
        }

        /**
         * Defaults are type 1, fixed title and button texts, and cancelable; any setter called
         * later overrides them.
         */
        public Builder(Activity activity1)
        {
            type = 1;
            title = "\u63D0\u793A";
            positiveText = "\u786E\u5B9A";
            negativeText = "\u53D6\u6D88";
            cancelable = true;
            activity = activity1;
        }
    }


    private static DialogManager instance;

    public DialogManager()
    {
    }

    /**
     * Synchronized so that two threads calling it for the first time cannot each create an
     * instance.
     */
    static synchronized DialogManager getInstance()
    {
        if(instance == null)
            instance = new DialogManager();
        return instance;
    }

    /**
     * Example: type 3 gives a progress dialog, while type 0 or 7 falls into default and gives a
     * one-button dialog.
     */
    Dialog create(Builder builder)
    {
        Dialog dialog;
        switch(builder.type)
        {
        default:
            dialog = createOneButtonDialog(builder);
            break;

        case 2:
            dialog = createTwoButtonDialog(builder);
            break;

        case 3:
            dialog = createProgressDialog(builder);
            break;
        }
        return dialog;
    }

    /**
     * Shows only the one-button panel; negativeText and negativeListener are not read in this
     * variant.
     */
    protected Dialog createOneButtonDialog(final Builder builder)
    {
        final Dialog dialog = createBaseDialog(builder.activity);
        dialog.setCancelable(builder.cancelable);
        dialog.findViewById(R.id.progressbar).setVisibility(android.view.View.GONE);
        dialog.findViewById(R.id.two_btn_panel).setVisibility(android.view.View.GONE);
        dialog.findViewById(R.id.one_btn_panel).setVisibility(android.view.View.VISIBLE);
        TextView textview = (TextView)dialog.findViewById(R.id.title);
        TextView textview1 = (TextView)dialog.findViewById(R.id.message);
        Button button = (Button)dialog.findViewById(R.id.one_btn);
        textview.setText(builder.title);
        textview1.setText(builder.message);
        button.setText(builder.positiveText);
        // The listener keeps the dialog and builder, dismisses first, then calls positiveListener
        // if one was set.
        button.setOnClickListener(new OneButtonClickListener(this, dialog, builder));
        return dialog;
    }

    protected Dialog createTwoButtonDialog(final Builder builder)
    {
        final Dialog dialog = createBaseDialog(builder.activity);
        dialog.setCancelable(builder.cancelable);
        dialog.findViewById(R.id.progressbar).setVisibility(android.view.View.GONE);
        dialog.findViewById(R.id.two_btn_panel).setVisibility(android.view.View.VISIBLE);
        dialog.findViewById(R.id.one_btn_panel).setVisibility(android.view.View.GONE);
        TextView textview = (TextView)dialog.findViewById(R.id.title);
        TextView textview1 = (TextView)dialog.findViewById(R.id.message);
        // The right button carries the positive text and listener, the left button the negative
        // ones.
        Button button = (Button)dialog.findViewById(R.id.right_btn);
        Button button1 = (Button)dialog.findViewById(R.id.left_btn);
        textview.setText(builder.title);
        textview1.setText(builder.message);
        button.setText(builder.positiveText);
        button.setOnClickListener(new RightButtonClickListener(this, dialog, builder));
        button1.setText(builder.negativeText);
        button1.setOnClickListener(new LeftButtonClickListener(this, dialog, builder));
        return dialog;
    }

    /**
     * The whole button panel is hidden, so with cancelable set to false the dialog can only be
     * closed from code.
     */
    protected Dialog createProgressDialog(Builder builder)
    {
        Dialog dialog = createBaseDialog(builder.activity);
        dialog.setCancelable(builder.cancelable);
        dialog.findViewById(R.id.progressbar).setVisibility(android.view.View.VISIBLE);
        dialog.findViewById(R.id.btn_panel).setVisibility(android.view.View.GONE);
        TextView textview = (TextView)dialog.findViewById(R.id.title);
        TextView textview1 = (TextView)dialog.findViewById(R.id.message);
        textview.setText(builder.title);
        textview1.setText(builder.message);
        return dialog;
    }

    /**
     * Shared setup for every variant: a window without a title bar and with a transparent
     * background, the common layout, and a width set to match the parent.
     */
    private Dialog createBaseDialog(Activity activity)
    {
        Dialog dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        // The feature must be requested before setContentView, or the platform throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_simple);
        android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
        // The attributes object is changed in place and is not passed back through setAttributes.
        layoutparams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        return dialog;
    }
}
