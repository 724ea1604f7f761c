/*
 * Builds four kinds of dialog from one inflated template layout: type 1 shows a list of items,
 * type 2 a message with the neutral button's text and handler, type 3 a message with a left and a
 * right button, and type 4 a progress bar with text on a dark background. Callers chain setters on
 * ActionDialogBuilder, and each setter stores values only for the type it serves. create() then
 * inflates the layout, hides the parts the type does not use and fills in the rest. Clicks and
 * cancels go through small forwarder classes that hold the builder and read its listener fields
 * when the event fires.
 */
package com.android.gmacs.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.util.AppContext;
import com.android.gmacs.util.ChatUtil;

/**
 * Adds nothing to Dialog itself; because the constructor is private, instances come only from
 * ActionDialogBuilder.create().
 */
public class ActionDialog extends Dialog {
    
    private ActionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builder for the four dialog types
     */
    public static class ActionDialogBuilder {
        private Context context;
        private ActionDialog dialog;
        private int theme;
        /**
         * Passed to setCancelable in create(); nothing in the builder assigns it, so it stays
         * true.
         */
        private boolean cancelable = true;
        /**
         * Picks the theme, which setters take effect and which branch create() runs; a value
         * outside 1 to 4 reaches the default branch, which leaves the template as inflated.
         */
        private int type;

        private String title;
        private String message;

        /**
         * Package-private so DialogCancelForwarder can read it at cancel time rather than copying
         * it when create() runs.
         */
        OnCancelListener cancelListener;

        private String[] items;

        //below are template views which are inflated from Layout.gmacs_dialog_layout
        private LinearLayout contentLayout;
        //dialog title
        private TextView titleView;
        //list of function items of type-1
        private ListView listView;
        //dialog content text view. util text for type-4, show text for type-2 type-3
        private TextView messageView;
        private String neutralText;
        private String positiveText;
        private String negativeText;
        
        //util button for type-2
        private Button neutralButton;
        //only used by type-3 to show left cancel button
        private Button negativeButton;
        //only used by type-3 to show right confirm button
        private Button positiveButton; 
        
        //progress bar layout for type-2, type-3, type-4
        private LinearLayout progressLayout;
        //bottom buttons' container which containing util button for type-2 and negativeButton, positiveButton for type-3
        private LinearLayout buttonsLayout;


        //listeners where can be trigger
        View.OnClickListener negativeListener;
        /**
         * These listeners are package-private and are read by the forwarder classes at click time,
         * so a listener assigned after create() still takes effect on the next click.
         */
        View.OnClickListener positiveListener;
        View.OnClickListener neutralListener;
        AdapterView.OnItemClickListener itemClickListener;
        
        /**
         * Type 4 uses the publish_btn_dialog theme, all other types the dialog theme
         * @param context
         * @param type 1-Function menu, 2-Single util button dialog, 3-Dialog with two user defined button, 4-Util dialog
         *             1-功能列表类型对话框，底部无按钮。  2-单个功能按钮类型，只有一个按钮可配置。3-自定义功能按钮类型，分别有左右的取消和确定按钮。 4-无功能按钮类型。
         */
        public ActionDialogBuilder(Context context, int type) {
            this.context = context;
            this.type = type;
            // Only type 4 gets the publish_btn_dialog theme; every other value, including an
            // invalid one, gets the dialog theme.
            if (type != 4) {
                this.theme = R.style.dialog;
            } else {
                this.theme = R.style.publish_btn_dialog;
            }
        }

        /**
         * Set ListView ItemClick monitor
         * only valid for ActionDialogType-function
         * 设置关联监听事件，目前支持ListView的OnItemClickListener
         */
        public ActionDialogBuilder setItemClickListener(AdapterView.OnItemClickListener listener) {
            // Ignored unless the type is 1, but the builder is still returned, so a mismatched
            // call in a chain silently has no effect.
            if (type == 1) {
                this.itemClickListener = listener;
            }

            return this;
        }

        /**
         * Set two buttons settings
         * specifically valid for ActionDialogType-selection
         * 分别设置两个按钮的相关配置，用于type-3选择类型
         * @param msg: 消息正文
         * @param negativeButtonText  左边按钮文字
         * @param positiveButtonText  右边按钮文字
         * @param negativeClickListener  左边按钮监听
         * @param positiveClickListener  右边按钮监听
         */
        public ActionDialogBuilder setButtons(String msg,
                                         String negativeButtonText,
                                         String positiveButtonText,
                                         View.OnClickListener negativeClickListener,
                                         View.OnClickListener positiveClickListener)
        {
            // The message is stored only for type 3 here; type 2 takes it in setNeutralButton.
            if (type == 3) {
                // message is shared with setNeutralButton and setMessage; since each checks a
                // different type, only one of the three can ever store it on a given builder.
                this.message = msg;
                this.negativeText = negativeButtonText;
                this.positiveText = positiveButtonText;
                this.negativeListener = negativeClickListener;
                this.positiveListener = positiveClickListener;
            }

            return this;
        }

        /**
         * Set the util button settings
         * specifically valid for ActionDialogType-util
         * 设置单个功能按钮的相关配置，用于type-2
         */
        public ActionDialogBuilder setNeutralButton(String msg, String neutralButtonText,
                                                    View.OnClickListener neutralClickListener) {
            if (type == 2) {
                this.message = msg;
                this.neutralText = neutralButtonText;
                this.neutralListener = neutralClickListener;
            }

            return this;
        }

        /**
         * Set dialog text when dialogType-progress;
         * 设置进度对话框显示的消息正文，用于type-4
         */
        public ActionDialogBuilder setMessage(String message) {
            // For example, on a type-3 builder this stores nothing, and the text from setButtons
            // stays in place.
            if (type == 4) {
                this.message = message;
            }

            return this;
        }

        /**
         * Set the items to show in the list
         * only valid for DialogType-function dialog type
         * 用于设置type-1功能列表所要显示的元素
         */
        public ActionDialogBuilder setItems(String[] items) {
            // A type-1 dialog needs a non-null array here before the list is drawn, because the
            // adapter's getCount reads items.length.
            if (type == 1) {
                this.items = items;
            }

            return this;
        }

        /**
         * 设置对话框取消时的回调
         */
        public ActionDialogBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
            // Not gated by type; the forwarder reads this field when the dialog is canceled, so
            // setting it after create() still works.
            this.cancelListener = listener;
            return this;
        }

        /**
         * Create a dialog with different display contents according to dialogType-builder
         * 设置按钮，创建一个绑定相关事件的对话框
         */
        public ActionDialog create() {
            // Each call builds a new dialog and re-inflates the layout, replacing the builder's
            // view fields; the builder's dismiss() acts only on the dialog from the latest call.
            dialog = new ActionDialog(context, theme);

            LayoutInflater inflater = LayoutInflater.from(context);
            contentLayout = (LinearLayout) inflater.inflate(R.layout.gmacs_dialog_layout, null);
            // The width is three quarters of the screen, for example 1080 * 3 / 4 = 810 px on a
            // 1080 px screen; the height follows the content.
            dialog.setContentView(contentLayout, new ViewGroup.LayoutParams(AppContext.screenWidth * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);
            // Wraps the builder rather than the listener, so the cancel callback is looked up at
            // cancel time.
            dialog.setOnCancelListener(new DialogCancelForwarder(this));

            listView = (ListView) contentLayout.findViewById(R.id.dialog_list);
            titleView = (TextView) contentLayout.findViewById(R.id.dialog_title);
            progressLayout = (LinearLayout) contentLayout.findViewById(R.id.dialog_progressbar_layout);
            messageView = (TextView) contentLayout.findViewById(R.id.dialog_text);
            buttonsLayout = (LinearLayout) contentLayout.findViewById(R.id.dialog_btns_layout);
            neutralButton = (Button) contentLayout.findViewById(R.id.dialog_neu_btn);

            // The title view is hidden whenever no title is stored, so no empty header row is
            // left.
            if (title!=null) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            switch (type) {
                case 1:
                {
                    // With only the list kept visible, the message, progress and button areas are
                    // hidden for this type.
                    ListAdapter adapter = new ItemListAdapter(context, items);
                    progressLayout.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                    neutralButton.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.GONE);
                    listView.setAdapter(adapter);
                    // After passing the click on, the forwarder always dismisses the dialog.
                    listView.setOnItemClickListener(new ItemClickForwarder(this, dialog));
                } break;
                case 2:
                {
                    listView.setVisibility(View.GONE);
                    //no action buttons
                    buttonsLayout.setVisibility(View.GONE);
                    //set layout parameters
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
                    // Gives the progress area 18 dp margins on the left, top and right and 50 dp
                    // at the bottom, converted to pixels for the current density.
                    int marginLeft = ChatUtil.dpToPx(18.0F);
                    layoutParams.setMargins(marginLeft, marginLeft, marginLeft, ChatUtil.dpToPx(50.0F));
                    //set message
                    messageView.setText(message);
                    //button text
                    neutralButton.setText(neutralText);
                    // With no neutral listener set, the forwarder dismisses the dialog when the
                    // button is clicked.
                    neutralButton.setOnClickListener(new NeutralClickListener(this, dialog));
                } break;
                case 3:
                {
                    listView.setVisibility(View.GONE);
                    neutralButton.setVisibility(View.GONE);

                    // These two buttons are looked up only for type 3, so their fields stay null
                    // for the other types.
                    negativeButton = (Button) contentLayout.findViewById(R.id.dialog_neg_btn);
                    positiveButton = (Button) contentLayout.findViewById(R.id.dialog_pos_btn);

                    //set layout parameters
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
                    int marginLeft = ChatUtil.dpToPx(18.0F);
                    layoutParams.setMargins(marginLeft, marginLeft, marginLeft, ChatUtil.dpToPx(50.0F));
                    //set message
                    messageView.setText(message);
                    //button text
                    negativeButton.setText(negativeText);
                    positiveButton.setText(positiveText);
                    //add listener
                    negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
                    // If a handler is missing, the negative forwarder cancels the dialog, which
                    // fires the cancel listener, while the positive one only dismisses it.
                    positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
                } break;
                //type-4：居中的进度条，深色背景，宽度为屏幕一半，无按钮
                case 4:
                {
                    ProgressBar progressBar = (ProgressBar) contentLayout.findViewById(R.id.dialog_progressbar);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
                    // Clears the left margin so the horizontally centered progress bar is not
                    // pushed to the right.
                    params.leftMargin = 0;
                    progressLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    progressBar.setVisibility(View.VISIBLE);

                    // Sets the content again, this time at half the screen width, for example 1080
                    // / 2 = 540 px, replacing the three-quarter width set earlier.
                    dialog.setContentView(contentLayout,  new ViewGroup.LayoutParams(AppContext.screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
                    contentLayout.setBackgroundColor(context.getResources().getColor(R.color.dark_grey));
                    titleView.setTextColor(context.getResources().getColor(R.color.white));
                    messageView.setText(message);
                    messageView.setTextColor(context.getResources().getColor(R.color.white));
                    // Lets the text shrink to its own width instead of spanning the narrower
                    // dialog.
                    messageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    buttonsLayout.setVisibility(View.GONE);
                    neutralButton.setVisibility(View.GONE);
                } break;
                // An unknown type returns the dialog with the whole template visible and no click
                // handlers attached.
                default:
                break;
            }
            return dialog;
        }

        /**
         * Needs create() to have run first, because dialog is null until then; the isShowing check
         * makes repeated calls harmless.
         */
        public void dismiss() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * ActionDialog-ListView适配器
         */
        private class ItemListAdapter extends BaseAdapter {
            /**
             * Holds the items array passed in by create(), so each row's text comes from it and
             * its length sets the row count.
             */
            private String[] items;
            private ViewHolder holder;
            private LayoutInflater inflater;

            public ItemListAdapter(Context context, String[] items) {
                inflater = LayoutInflater.from(context);
                this.items = items;
            }

            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                holder = null;
                // A new row is inflated, and its background chosen, only when there is no view to
                // reuse; reused rows keep the holder stored in their tag.
                if (convertView == null) {
                    holder = new ViewHolder();

                    convertView = inflater.inflate(R.layout.gmacs_dialog_list_item, null);
                    // The background depends on the row's place in the list: with 3 items, row 0
                    // gets top corners, row 1 the plain background and row 2 bottom corners; with
                    // a single item, row 0 gets all corners.
                    if (position == 0) {
                        if (getCount() == 1) {
                            convertView.setBackgroundResource(R.drawable.gmacs_bg_dialog_list_item_all_corner);
                        } else { 
                            convertView.setBackgroundResource(R.drawable.gmacs_bg_dialog_list_item_top_corner);      
                        }
                    } else if (position == getCount() -1 && getCount() > 1) {
                        convertView.setBackgroundResource(R.drawable.gmacs_bg_dialog_list_item_bottom_corner);
                    } else {
                        convertView.setBackgroundResource(R.drawable.gmacs_bg_dialog_list_item);
                    }

                    holder.label = (TextView) convertView.findViewById(R.id.dialog_list_item_text);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The label text is set on every call, whether the view is new or reused, so
                // recycled rows show the right item.
                holder.label.setText(items[position]);

                return convertView;
            }

            private final class ViewHolder {
                TextView label;
            }
        }
    }
}
