/*
 * Shows a report form for one user: the user id and source come from the intent, and the title
 * bar's right text submits the entered text through ReportSubmitClickListener.
 */
package com.android.gmacs.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.android.gmacs.R;
import com.android.gmacs.event.IntentCallback;

public class GmacsContactReportActivity extends BaseActivity {

    EditText reportInfoEdit;
    String reportText;
    String userId;
    int userSource;

    IntentCallback loadListener = new ReportResultListener(this);

    @Override
    protected void initViews() {
        setTitle("举报");
        titleBar.setRightText("提交");
        reportInfoEdit = (EditText) findViewById(R.id.et_report_info);
        userId = getIntent().getStringExtra("userid");
        // Uses the lower-case key "usersource", the same key the detail screen reads, with a
        // default of 0.
        userSource = getIntent().getIntExtra("usersource", 0);
    }

    @Override
    protected void initData() {

        // The submit listener is attached in initData, not in initViews, and is built with this
        // activity so it can read the edit box, the id and the source.
        titleBar.setRightTextListener(new ReportSubmitClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_contact_report);
    }
}
