/*
 * Shows a titled, full-width list of strings with a cancel button. Tapping a row reports its
 * index, text and row view to the caller's listener and closes the dialog. The constructor builds
 * the whole view tree, so the dialog is ready as soon as it is created. Cancel clicks and row taps
 * are handled by the package's cancel and item listeners, which call back into this dialog.
 */
package com.obroria.android.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obroria.R;

public class ListDialog extends Dialog {

    public ListDialog(Context context, String title, String[] items,
                      OnItemSelectListener listener) {
        super(context, R.style.NoTitleBgDialog);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_list_new, null);
        setContentView(view);
        TextView centerText = (TextView) view.findViewById(R.id.center_text);
        centerText.setText(title);
        cancelButton = (TextView) view.findViewById(R.id.left_text_btn);
        cancelButton.setText("取消");
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new ListDialogCancelListener(this));
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new ItemAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListDialogItemListener(this, items));
    }

    @Override
    public void show() {
        // The width is set on the window attributes before super.show so that the dialog fills the
        // screen width when it appears.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        super.show();
    }

    public interface OnItemSelectListener {
        public void onItemSelected(int index, String text, View view);
    }

    public class ItemAdapter extends BaseAdapter {
        public ItemAdapter(Context context, String[] items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Object getItem(int position) {
            return this.items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // New rows are inflated against the parent to get its layout params, but are not
                // attached, because the list attaches them itself.
                convertView = inflater.inflate(R.layout.dialog_item_new, parent,
                        false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.text);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.right_icon);
                // The holder is stored as the row's tag, so a recycled convertView reuses the
                // views it already looked up instead of calling findViewById again.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The icon is hidden on every bind, recycled rows included, so no row shows it.
            holder.icon.setVisibility(View.GONE);
            holder.title.setText(items[position]);
            return convertView;
        }

        /**
         * The adapter keeps its own inflater, separate from the dialog's field of the same name.
         */
        private LayoutInflater inflater;
        private String[] items;
    }

    private class ViewHolder {
        TextView title;
        ImageView icon;
    }

    private ListView listView;
    private TextView cancelButton;
    private Context context;
    private ItemAdapter adapter;
    /**
     * Package-private so the item listener can call it when a row is tapped.
     */
    OnItemSelectListener listener;
    private LayoutInflater inflater;
}
