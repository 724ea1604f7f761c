/*
 * Shows the list of public accounts and opens a contact detail screen for the tapped one. onCreate
 * sets the layout, and BaseActivity then runs initViews and initData. initData sends a
 * public-account-list request carrying the user's source, with brandListener as the one-shot
 * callback, and binds an adapter over serviceList. A tap passes the account's user id, source and
 * the official message type to the detail activity.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.account.UserInfo;
import com.android.gmacs.adapter.BrandServiceAdapter;
import com.android.gmacs.chat.ContactsHandler;
import com.android.gmacs.event.IntentCallback;
import com.android.gmacs.model.UserInfoModel;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.ArrayList;
import java.util.List;

public class GmacsBrandServiceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    
    List<UserInfoModel> serviceList = new ArrayList<UserInfoModel>();

    /**
     * 公众号的listview
     */
    private ListView listView;

    /**
     * 公众号的adapter
     */
    BrandServiceAdapter adapter;

    private IntentCallback brandListener = new BrandServiceListener(this);

    @Override
    protected void initViews() {
        setTitle("公众号");
        listView = (ListView) findViewById(R.id.lv_service_brand);
    }

    @Override
    protected void initData() {
        // The request goes out before the adapter exists. The adapter wraps this same serviceList
        // instance, so the list can be updated after the adapter is created.
        requestServiceBrands();
        adapter = new BrandServiceAdapter(this, serviceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_brand_service_list);
    }
    
    private void requestServiceBrands() {
        sendIntentForResult(new Intent(ContactsHandler.actionPublicAccountList), brandListener, UserInfo.getInstance().getSource());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GmacsContactDetialInfoActivity.class);
        // position indexes serviceList directly, so the list and the adapter must keep the same
        // order.
        intent.putExtra("userid", serviceList.get(position).getUserId());
        intent.putExtra("usersource", serviceList.get(position).getUserSource());
        intent.putExtra("msgType", CommonPB.MsgType.MSGTYPE_OFFICAIL);
        startActivity(intent);
    }
}
