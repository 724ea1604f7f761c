/*
 * Edits a contact's remark: a name, a phone number and free text. The user id, user source and any
 * existing RemarkInfo are read from the intent; the three fields are prefilled with the cursor
 * placed at the end of each. Saving goes through the listener attached to the title bar's right
 * text, and results arrive at loadListener. Both listeners are built with this activity so they
 * can read the fields and the edit boxes.
 */
package com.android.gmacs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.gmacs.R;
import com.android.gmacs.event.IntentCallback;
import com.android.gmacs.message.RemarkInfo;

public class GmacsContactRemarkActivity extends BaseActivity {

    String userId;
    int userSource;
    RemarkInfo remark;
    EditText nameEdit;
    EditText phoneEdit;
    EditText infoEdit;

    /**
     * Built with this activity so the save result can act on this screen.
     */
    IntentCallback loadListener = new RemarkResultListener(this);

    @Override
    protected void initViews() {
        setTitle("备注");
        titleBar.setRightText("保存");
        nameEdit = (EditText) findViewById(R.id.et_remark_name);
        phoneEdit = (EditText) findViewById(R.id.et_remark_phone);
        infoEdit = (EditText) findViewById(R.id.et_remark_info);
        userId = getIntent().getStringExtra("userid");
        userSource = getIntent().getIntExtra("userSource", 0);
        remark = (RemarkInfo) getIntent().getSerializableExtra("remark");
        if (TextUtils.isEmpty(userId)) {
            // finish() does not stop this method, so the fields below are still filled and the
            // save listener is still attached before the activity closes.
            finish();
        }
        if (remark != null) {
            nameEdit.setText(remark.remarkName);
            phoneEdit.setText(remark.remarkTelephone);
            infoEdit.setText(remark.remarkInfo);
            try {
                // Places each cursor after the existing text. For example, a remark name of "Tom"
                // puts the cursor at 3, and a null value puts it at 0.
                nameEdit.setSelection((null == remark.remarkName) ? 0 : remark.remarkName.length());
                phoneEdit.setSelection((null == remark.remarkTelephone) ? 0 : remark.remarkTelephone.length());
                infoEdit.setSelection((null == remark.remarkInfo) ? 0 : remark.remarkInfo.length());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        titleBar.setRightTextListener(new RemarkSaveClickListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_contact_remark);
    }
}
