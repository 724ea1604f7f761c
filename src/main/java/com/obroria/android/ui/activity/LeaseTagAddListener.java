/*
 * Adds a typed label to the lease label list, capped at ten selected labels. Text that matches an
 * existing item's name selects that item, and new text is added as a selected label. Empty or null
 * text is ignored.
 */
package com.obroria.android.ui.activity;

import android.text.TextUtils;

import com.obroria.android.model.Label;
import com.obroria.android.ui.dialog.AddLabelDialog;
import com.obroria.android.ui.util.ToastUtil;

class LeaseTagAddListener implements AddLabelDialog.OptionSelectCallback {
    final LeaseActivity activity;

    @Override
    public void onSelected(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The cap counts selected items, so once ten are selected any text, even an existing
            // name, only shows the limit toast.
            if (activity.labelAdapter.getSelectedItems().size() < 10) {

                String temp = "";
                boolean isExist = false;
                //遍历集合，与添加的值进行比较
                for (int i = 0; i < activity.labelAdapter.getItems().size(); i++) {
                    if (activity.labelAdapter.getItems().get(i).name.equals(text)) {
                        isExist = true;
                        temp = activity.labelAdapter.getItems().get(i).name;
                        break;
                    }
                }
                //不存在
                if (!isExist) {
                    // New labels keep their text in name; id is empty and type is "1".
                    Label region = new Label();
                    region.id = "";
                    region.name = text;
                    region.type = "1";
                    activity.labelAdapter.addSelectedItem(region);
                } else {
                    // temp holds the matched name, which is equal to text.
                    activity.labelAdapter.selectByValue(temp);
                }
            } else {
                ToastUtil.showToast(activity, "最多只能添加10个标签");
            }
        }
    }

    LeaseTagAddListener(LeaseActivity activity) {
        this.activity = activity;
    }
}
