/*
 * Shows picture paths in a grid and returns the selected ones to the caller. It keeps a path list
 * passed to the adapter and starts a PicLoadTask on a new thread in initData. The first grid cell
 * only shows a toast. The title bar's part 2 returns the adapter's selected paths under
 * picPathList with RESULT_OK.
 */
package com.obroria.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obroria.R;
import com.obroria.android.ui.adapter.SelectPicAdapter;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectPicActivity extends BaseActivity implements AdapterView.OnItemClickListener, TitleBar.OnPartClickListener{
    private TitleBar titleBar;
    private GridView gridView;
    SelectPicAdapter picAdapter;
    List<String> picPathList = new ArrayList<>();

    Handler handler = new PicHandler(this);

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnPartClickListener(this);

        gridView = (GridView) findViewById(R.id.gv);
        picAdapter = new SelectPicAdapter(this, picPathList, gridView);
        gridView.setAdapter(picAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        new Thread(new PicLoadTask(this)).start();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_select_pic;
    }

    @Override
    public void parseURI(Uri uri) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position 0 reacts here, with a toast; clicks on other cells do nothing in this
        // method.
        if (position == 0){
            ToastUtil.show(SelectPicActivity.this,"调用相机");
        }
    }

    @Override
    public void onClick(int part) {
        // Part 0 closes without a result, part 2 sends the selected paths back, and other parts
        // are ignored.
        switch (part){
            case 0:
                finish();
                break;
            case 2:
                Intent intent = new Intent();
                intent.putStringArrayListExtra("picPathList",picAdapter.getSelectedPaths());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
