/*
 * Shows the about screen with the app version and a title bar whose clicks go to
 * AboutTitleBarListener; it reads nothing from the URI or from data.
 */
package com.obroria.android.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.util.AppContext;

/**
 * ClassName: AboutActivity<br/>
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        TextView txtVersion = (TextView) findViewById(R.id.txt_version);
        // The version gets a leading V, e.g. 2.1 is shown as V2.1.
        txtVersion.setText("V" + AppContext.version);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnPartClickListener(new AboutTitleBarListener(this));
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    public void parseURI(Uri uri) {

    }

}
