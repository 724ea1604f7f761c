/*
 * Shows the current user's published listings: every resume posts a MyPostsRequest on the default
 * EventBus, and the MyPostsLoaded reply, delivered on the main thread, either fills the list
 * through a new PublishAdapter or shows the no-data view. The adapter in use is itself registered
 * on the bus, so each replacement unregisters the old one first and onDestroy unregisters the last
 * one. Item clicks and the add button are handled by separate listener classes that receive this
 * activity.
 */
package com.obroria.android.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obroria.R;
import com.obroria.android.business.model.RentModels.MyPostsRequest;
import com.obroria.android.business.model.RentModels.MyPostsLoaded;
import com.obroria.android.model.MyPost;
import com.obroria.android.ui.adapter.PublishAdapter;
import com.obroria.android.ui.dialog.ReleaseGuidePopup;
import com.obroria.android.ui.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * "我的发布"房源列表页
 */
public class MyPublishActivity extends BaseActivity {
    TitleBar titleBar;
    ListView publishList;
    PublishAdapter publishAdapter;
    View noDataView;
    ReleaseGuidePopup releaseGuide;
    List<MyPost> publishes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts a fresh MyPostsRequest, so the list is requested again whenever the page comes
        // back into view, for example after returning from a publish screen.
        MyPostsRequest request = new MyPostsRequest();
        EventBus.getDefault().post(request);
    }

    /**
     * Built as a field initializer, so it already exists when initView attaches it to the list.
     */
    AdapterView.OnItemClickListener itemClickListener = new MyPublishItemClickListener(this);

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnPartClickListener(partClickListener);
        publishList = (ListView) findViewById(R.id.lv_publishes);
        publishList.setOnItemClickListener(itemClickListener);
        noDataView = findViewById(R.id.v_mp_no_data);
        Button addButton = (Button) findViewById(R.id.btn_mp_publish);
        addButton.setOnClickListener(new MyPublishAddClickListener(this));
    }

    @Override
    public void initData() {

    }

    /**
     * 展示发布的房源列表
     */
    public void onEventMainThread(MyPostsLoaded input) {
        // A null list and an empty list both take the else branch and show the no-data view.
        publishes = input.posts;

        if (publishes != null && publishes.size() > 0) {
            publishList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // A new adapter is created on every MyPostsLoaded event, so the field always points at the
            // latest one.
            if (publishAdapter != null && EventBus.getDefault().isRegistered(publishAdapter)) {
                EventBus.getDefault().unregister(publishAdapter);
            }
            publishAdapter = new PublishAdapter(MyPublishActivity.this, publishes);
            publishList.setAdapter(publishAdapter);
            // A failure to register is only printed; the new adapter stays on the list even then.
            try {
                EventBus.getDefault().register(publishAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            publishList.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getContentView() {
        return R.layout.activity_my_publish;
    }

    @Override
    public void parseURI(Uri data) {

    }

    TitleBar.OnPartClickListener partClickListener = new TitleBar.OnPartClickListener() {

        @Override
        public void onClick(int part) {
            // Part 0 closes the page; any other part is ignored.
            switch (part) {
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the last adapter from the bus so it gets no events after the activity is
        // destroyed.
        if (EventBus.getDefault().isRegistered(publishAdapter)) {

            EventBus.getDefault().unregister(publishAdapter);
        }
    }
}
