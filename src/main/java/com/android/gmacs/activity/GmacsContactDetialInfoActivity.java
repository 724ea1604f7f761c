/*
 * Shows a contact's detail screen and routes the user on to chat, the phone dialer or the remark
 * editor. The user id, user source and message type come from the launching intent, and the row
 * click handlers are attached once in initViews. Each onResume sends a get-user-info request with
 * userId and userSource, and its result goes to loadListener. The activity keeps contact, the
 * title bar and the popup as shared state; the handler and listener objects built here all receive
 * this activity. The name label and the chat extras read contact, falling back to empty strings
 * while it is null.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.chat.ContactsHandler;
import com.android.gmacs.account.UserInfo;
import com.android.gmacs.event.IntentCallback;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.model.ContactItem;
import com.android.gmacs.util.ChatIntents;
import com.android.gmacs.util.ToastUtils;
import com.android.gmacs.view.ContactPopupWindow;
import com.dalsarix.gmacs.proto.CommonPB;

public class GmacsContactDetialInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Falls back to MSGTYPE_NORMAL when the intent has no type, and the chat intent is built with
     * it. The official type also hides both right-hand title-bar images.
     */
    public CommonPB.MsgType msgType = null;
    TextView nameView;
    ImageView avatarView;
    TextView renameText;
    private TextView chatButton;
    TextView phoneText;
    TextView remarkText;
    ImageView sourceView;
    String userId;
    int userSource;
    boolean starred;
    private RelativeLayout phoneLayout;
    ContactItem contact;
    RelativeLayout remarkInfoLayout;
    RelativeLayout remarkLayout;
    ContactPopupWindow dialog;
    /**
     * Passed with every user-info request and built with a reference to this activity, so the
     * result can reach this screen's fields.
     */
    IntentCallback loadListener = new ContactDetailEventHandler(this);
    RelativeLayout remarkContainer;
    RelativeLayout phoneAllLayout;
    View dividerLine;

    @Override
    protected void initViews() {
        setTitle("详细资料");
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_contact_detail_name);
        renameText = (TextView) findViewById(R.id.tv_contact_detail_rename);
        chatButton = (TextView) findViewById(R.id.tv_contact_chatbtn);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_contact_detail_phone);
        phoneText = (TextView) findViewById(R.id.tv_contact_detail_phone_num);
        remarkText = (TextView) findViewById(R.id.tv_contact_remark_content);
        phoneAllLayout = (RelativeLayout) findViewById(R.id.rl_contact_detail_phone_all);
        remarkInfoLayout = (RelativeLayout) findViewById(R.id.rl_contact_detail_remark_content_info);
        remarkLayout = (RelativeLayout) findViewById(R.id.rl_contact_detail_remark_content);
        remarkContainer = (RelativeLayout) findViewById(R.id.rl_contact_detail_remark);
        sourceView = (ImageView) findViewById(R.id.iv_contact_detail_source);
        dividerLine = findViewById(R.id.contact_line);

        chatButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        // userId may be null. In that case the remark section is hidden and the chat button does
        // nothing.
        userId = getIntent().getStringExtra("userid");
        // Read under the lower-case key "usersource" and defaults to 0 when the extra is absent.
        userSource = getIntent().getIntExtra("usersource", 0);
        if (userId ==null){
            remarkContainer.setVisibility(View.GONE);
        }
        // getSerializableExtra returns null when the extra is missing, which the check below turns
        // into the normal type.
        msgType = (CommonPB.MsgType) getIntent().getSerializableExtra("msgType");
        if (msgType == null) {
            msgType = CommonPB.MsgType.MSGTYPE_NORMAL;
        }
        // The right image gets the more-menu listener and the sub-right image gets the star
        // listener (see setTitleBarListeners), so official contacts show neither action.
        if (CommonPB.MsgType.MSGTYPE_OFFICAIL == msgType) {
            titleBar.setRightImageView(View.GONE);
            titleBar.setSubRightImageView(View.GONE);
        } else {
            titleBar.setRightImageView(View.VISIBLE);
            titleBar.setSubRightImageView(View.VISIBLE);
        }
        dialog = new ContactPopupWindow(this,this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_contact_detail_info);
    }

    @Override
    protected void initData() {
        // Shows an empty name until contact has been loaded.
        nameView.setText(contact == null ? "" : contact.getUserName());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-requested on every resume rather than once, so coming back from the remark or chat
        // screen fetches fresh data.
        requestContactInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_contact_chatbtn) {
            if (userId == null) {
                return;
            }
            // Compares against the logged-in user's id, so opening your own detail page shows a
            // toast instead of a chat.
            if (userId.equals(UserInfo.getInstance().getUserId())) {
                ToastUtils.showToast("不能和自己聊天");
            } else {
                ChatMessage.ContactInfo fromInfo = new ChatMessage.ContactInfo(false);
                fromInfo.userId = userId;
                // Name and avatar fall back to empty strings when the user-info result has not
                // arrived yet, so the chat can still open with only id and source.
                fromInfo.userName = contact == null ? "" : contact.getUserName();
                fromInfo.source = userSource;
                fromInfo.avatarUrl = contact == null ? "" : contact.getAvatar();
                Intent intent = new Intent(ChatIntents.createChatIntent(this, fromInfo,msgType));
                startActivity(intent);
            }
        } else if (id == R.id.rl_contact_detail_phone) {
            // Builds a tel: URI from whatever the phone label currently shows. ACTION_DIAL only
            // opens the dialer with the number filled in and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneText.getText()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.rl_contact_detail_remark_content) {
            Intent intent = new Intent(this, GmacsContactRemarkActivity.class);
            intent.putExtra("userid", userId);
            // Sent under the camel-case key "userSource", which is the key the remark screen
            // reads.
            intent.putExtra("userSource", userSource);
            if (contact != null) {
                // With no contact loaded, the remark extra is left out and the remark screen opens
                // with empty fields.
                intent.putExtra("remark", contact.remark);
            }
            startActivity(intent);
        }
    }


    private void requestContactInfo() {
        Intent intent = new Intent(ContactsHandler.actionGetUserInfo);
        // The argument order is userId then userSource, and userId may be null here.
        sendIntentForResult(intent, loadListener, new Object[]{userId, userSource});
    }

    /**
     * Both title-bar listeners receive this activity so they can act on its state.
     */
    final void setTitleBarListeners() {
        titleBar.setRightImageVeiwListener(new MoreMenuClickListener(this));
        titleBar.setSubRightImageVeiwListener(new StarClickListener(this));
    }
}
