package com.android.gmacs.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.gmacs.R;
import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.account.LoginManager;
import com.android.gmacs.account.UserInfo;
import com.android.gmacs.adapter.ChatAdapter;
import com.android.gmacs.audio.AudioPlayer;
import com.android.gmacs.audio.TouchHelper;
import com.android.gmacs.audio.VoiceRecorder;
import com.android.gmacs.chat.ContactsHandler;
import com.android.gmacs.chat.MessageHandler;
import com.android.gmacs.chat.TalkHandler;
import com.android.gmacs.event.IntentCallback;
import com.android.gmacs.event.ResultCallback;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.MessageContent;
import com.android.gmacs.message.MessageSender;
import com.android.gmacs.message.MsgTypes;
import com.android.gmacs.message.TalkItem;
import com.android.gmacs.message.content.LocationMessage;
import com.android.gmacs.model.ContactItem;
import com.android.gmacs.model.MenuModel;
import com.android.gmacs.util.ChatIntents;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.Prefs;
import com.android.gmacs.view.PublicAccountMenu;
import com.android.gmacs.view.ResizeLayout;
import com.android.gmacs.view.SendMoreLayout;
import com.android.gmacs.view.SendMsgLayout;
import com.android.gmacs.view.listview.XXListView;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.List;

/**
 * Chat screen for one talk: loads history, sends messages, and keeps unread state and drafts in
 * sync when the talk changes or the screen closes.
 */
public class GmacsChatActivity extends BaseActivity implements GmacsManager.DataListener, MessageSender.SendListener,
        ResultCallback, SendMoreLayout.MoreListener{
    
    protected ResizeLayout resizeLayout;
    
    protected XXListView listView;

    protected ChatAdapter adapter;
    
    public SendMsgLayout sendMsgLayout;
    
    public PublicAccountMenu publicAccountMenu;
    
    /**
     * 加载新消息的进度条
     */
    protected ProgressBar progressBar;

    protected LinearLayout personMsgLayout;
    
    /**
     * Intent携带的Talk信息
     */
    protected TalkItem talk;
    
    /**
     * 是否正在加载数据
     */
    boolean loading;
    
    private String picturePath;
    
    /** fromNotify 来自通知 */
    private boolean fromNotify;

    /**
     * 联系人
     */
    ContactItem accountInfo;
    
    /**
     * 录音设备
     */
    private VoiceRecorder recorder = new VoiceRecorder();
    
    AudioPlayer audioPlayer = AudioPlayer.getInstance();

    /**
     * 是否同步指定话题独到信息
     */
    boolean readSynced = false;
    
    private ResultCallback listener = this;

    private BroadcastReceiver systemDialogReceiver = new SystemDialogReceiver(this);

    protected int userType = LoginManager.UserType.USERTYPE_NORMAL.getValue();
    
    long lastMsgId = -1;
    
    public ResultCallback getListener() {
        return listener;
    }

    private XXListView.OnRefreshListener pullListener = new ChatRefreshListener(this);

    private IntentCallback intentCallback = new ChatEventListener(this);
    
    @Override
    protected void initViews(){
        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        listView = (XXListView) findViewById(R.id.listview_chat);
        personMsgLayout = (LinearLayout) findViewById(R.id.person_msg_layout);
        initSendMsgLayout();
        publicAccountMenu = (PublicAccountMenu) findViewById(R.id.public_account_menu);
        listView.setOnTouchListener(new ChatTouchListener(this));
        // This adapter is replaced in initData, since talk has not been loaded yet at this point.
        adapter = new ChatAdapter(this, talk);
        registerCloseDialogReceiver();
        setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setXXListViewListener(pullListener);
        progressBar = (ProgressBar) findViewById(R.id.load_new_msgs_progressBar);
        resizeLayout.setInputSoftListener(sendMsgLayout);
        progressBar.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void initData(){
        loadTalk(getIntent());
        updateLayout();
        cancelNotification();
        // An adapter must be set before requestMessageList, which reads adapter.getCount().
        setChatAdapter(new ChatAdapter(this, talk));
        //请求消息接口
        requestMessageList();
        //发送接口
        updateSendView();
        GmacsManager.getInstance().addDataListener(this);
        String talkKey = talk.getKey();
        // Only listens for send results when the sender already has a session for this talk key.
        if (MessageSender.getInstance().hasSession(talkKey)) {
            MessageSender.getInstance().addListener(this);
        }
        registerGlobalListener(intentCallback, new String[]{TalkHandler.deleteTalkAction, ContactsHandler.actionRemark});
    }
    
    protected void setChatAdapter(ChatAdapter adapter){
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_chat);
        // Restores the saved extras into the intent, so initData's loadTalk rebuilds the same talk
        // after the process is recreated.
        if (savedInstanceState != null && savedInstanceState.size() > 0) {
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtras(savedInstanceState);
            setIntent(intent);
            picturePath = savedInstanceState.getString("picturePath");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Send state 1 is set on resume and loadTalk, 2 on stop and 3 on release.
        talk.setSendState(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try{
            super.onNewIntent(intent);
            if(intent.getBooleanExtra("isFinish", false)) {
                finish();
            } else {
                // Marks the old talk read and saves its draft before talk is replaced.
                markLastMsgRead();
                // Resets history paging and read sync for the new talk.
                lastMsgId = -1;
                readSynced = false;
                loadTalk(intent);
                //更新界面
                updateLayout();
                cancelNotification();
                if (adapter!= null) {
                    adapter.clearMessages();
                    adapter.setConversation(talk);
                }
                // The listener is removed first so results from the old talk's session stop; it is
                // added again only when the new talk has a session.
                MessageSender.getInstance().removeListener(this);
                requestMessageList();
                //发送接口
                updateSendView();
                String talkKey = talk.getKey();
                if (MessageSender.getInstance().hasSession(talkKey)) {
                    MessageSender.getInstance().addListener(this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves every intent extra so onCreate can rebuild the talk from them.
        if(getIntent().getExtras()!=null){
            outState.putAll(getIntent().getExtras());
        }
        outState.putString("picturePath", picturePath);
        super.onSaveInstanceState(outState);
    }

    protected void updateLayout() {
        setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        if (listView != null) {
            // Selecting the count jumps to the last row.
            listView.setSelection(adapter.getCount());
        }
        sendMsgLayout.setPanelVisible(false);
        if (MsgTypes.isSystemTalk(talk)) {
            sendMsgLayout.setVisibility(View.GONE);
        } else{
            sendMsgLayout.setVisibility(View.VISIBLE);
        }
        publicAccountMenu.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sendMsgLayout.hidePanels();
        talk.setSendState(2);
    }
    
    public void sendTextMessage(String text) {
        MessageSender.getInstance().sendText(talk.msgType, text, buildTalkInfo(), new MessageCallback(false));
    }
    
    public void sendAudioMessage(String path, int duration) {
        MessageSender.getInstance().sendAudio(talk.msgType, path, duration, buildTalkInfo(), new MessageCallback(false));
    }
    
    public void sendImageMessage(String path) {
        MessageSender.getInstance().sendImageAsync(talk.msgType, path, buildTalkInfo(), new MessageCallback(false));
    }
    
    public void sendLocation(double longitude, double latitude, String address) {
        LocationMessage locationMessage = new LocationMessage();
        locationMessage.longitude = longitude;
        locationMessage.latitude = latitude;
        locationMessage.address = address;
        sendMessage(locationMessage);
    }
    
    public void sendMessage(MessageContent messageContent) {
    	sendMessage(messageContent, null);
    }
    
    public void sendMessage(MessageContent messageContent, String extra) {
    	MessageSender.getInstance().sendCustom(talk.msgType, messageContent, extra, buildTalkInfo(), new MessageCallback(false));
    }
    
    public void resendMessage(ChatMessage chatMessage) {
        MessageSender.getInstance().send(chatMessage, new MessageCallback(true));
    }
    
    protected void setTranscriptMode(int mode){
        listView.setTranscriptMode(mode);
    }
    
    public void scrollToBottom() {
        setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    @Override
    public void onTranscriptChanged(int transcriptState) {
    }
    
    /**
     * Selects by the list's pixel bottom rather than an item index, so the scroll lands at the end
     * only when that value exceeds the item count.
     */
    final void addMessage(ChatMessage message) {
        adapter.addMessage(message);
        listView.setSelection(listView.getBottom());
    }
    
    public boolean isSendAudioEnabled() {
        return true;
    }
    
    public boolean isSendEmojiEnabled() {
        return true;
    }
    
    public boolean isSendMoreEnabled() {
        return true;
    }
    
    protected void initSendMsgLayout() {
        sendMsgLayout = (SendMsgLayout) findViewById(R.id.send_msg_layout);
        sendMsgLayout.setRecoud(recorder);
        sendMsgLayout.setGmacsChatActivity(this);
        sendMsgLayout.setSendMoreListener(this);
    }

    public String[] getMoreMenuItems() {
        return null;
    }
    
    public boolean isTitleMenuEnabled() {
        return false;
    }

    private void registerCloseDialogReceiver() {

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // 注册广播
        registerReceiver(systemDialogReceiver, iFilter);

    }
    
    /**
     * 按住录音，底层事件处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes through the recorder first, so press-to-record sees moves and releases
        // outside the record button; the event still reaches the views.
        TouchHelper.handleTouch(ev, recorder, sendMsgLayout.getRecordVoice());
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void onBackPressed() {
        // Opened from a notification: the conversation list is started so back does not leave the
        // app. The chat still closes unless the send panel takes the back press.
        if (fromNotify) {
            Intent intent = new Intent();
            try {
                intent.setClass(GmacsChatActivity.this, Class.forName(ChatIntents.getDefaultActivityClassName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("TAB", "conversationList");
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (!sendMsgLayout.handleBackPressed()) {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // The "more" panel handler gets results first, such as a photo taken to picturePath.
        sendMsgLayout.moreHandler.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

     private void releaseResources() {
         GmacsManager.getInstance().removeDataListener(this);
         TouchHelper.clearBounds();
         // Stops the recorder and the shared player so audio does not outlive the screen.
         if(recorder!=null && recorder.isRecording()){
             recorder.stopRecord();
         }
         if (audioPlayer != null && audioPlayer.isPlaying()) {
             audioPlayer.stop();
         }
         // Throws if the receiver was never registered; onDestroy catches this, and the cleanup
         // steps after it are then skipped.
         unregisterReceiver(systemDialogReceiver);
         unregisterGlobalListener(new String[]{TalkHandler.deleteTalkAction, ContactsHandler.actionRemark});
         MessageSender.getInstance().removeListener(this);
         // onNewIntent already marked the previous talk read, so this syncs only the current one.
         if (!readSynced) {
             markLastMsgRead();
         }
         talk.setSendState(3);
     }

    @Override
    protected void onDestroy() {
        try {
            releaseResources();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDataChanged(List<ChatMessage> messages) {
        // Data callbacks may arrive on another thread; the update is moved to the UI thread.
        runOnUiThread(new ChatMessagesTask(this, messages));
    }

    @Override
    public boolean shouldNotify(ChatMessage message) {
        return talk.equals(message);
    }

    protected void onReceivedNewMsgs(List<ChatMessage> list) {
        Logger.info(tag, "receivedNewMsg list="+list+" size="+list.size()+" threadname="+Thread.currentThread().getName()+" id="+Thread.currentThread().getId());
        if (list!=null && list.size()>0 && listView!=null) {
            // Auto-scroll is kept only when the user is already at the last row, so reading older
            // messages is not interrupted. A list of one row counts as not at bottom.
            boolean mIsLastItemVisible = (listView.getCount() - 1 > 0 && listView.getLastVisiblePosition() == listView.getCount() - 1);
            if (mIsLastItemVisible) {
                setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else {
                setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            }
            adapter.addMessages(list);
        }
    }
    
    public ChatMessage.ContactInfo buildTalkInfo() {
        ChatMessage.ContactInfo talkInfo = new ChatMessage.ContactInfo(false);
        talkInfo.avatarUrl = talk.otherUserAvatar;
        talkInfo.userName = talk.otherUserName;
        talkInfo.userId = talk.otherUserId;
        talkInfo.source = talk.otherUserSource;
        return talkInfo;
    }

    protected void loadTalk(Intent intent) {
        talk = TalkItem.readFromIntent(intent);
        // finish() does not return, so a null talk still throws on the next line.
        if (talk == null || talk.msgType == null || talk.otherUserId == null) finish();
        // A normal talk with oneself (same user id and source) is closed.
        if (talk.msgType == CommonPB.MsgType.MSGTYPE_NORMAL && talk.otherUserId.equals(UserInfo.getInstance().getUserId()) && talk.otherUserSource == UserInfo.getInstance().getSource()) {
            finish();
        }
        //请求联系人信息
        requestTalkInfo();
        
        // A stored talk replaces the parsed one, bringing its draft, remark and state with it.
        TalkItem tmp = GmacsManager.getInstance().getTalkHandler().findTalk(talk.msgType, talk.otherUserSource, talk.otherUserId);
        if (tmp != null){        
            talk = tmp;
        }
        Logger.debug(tag, "--聊天界面  替换后查出的talk=" + talk.toString());
        talk.setSendState(1);
        GmacsManager.getInstance().getTalkHandler().setSelectedTalk(talk);
        sendMsgLayout.setMsgEditText(talk.draft);
        setTitle(talk.getDisplayName(this, getDisplayName()));
        // Read last; onBackPressed uses it to choose the back target.
        fromNotify = intent.getBooleanExtra("fromNotify", false);
    }
    
    protected String getDisplayName(){
        return null;
    }

    @Override
    public void onStart(ChatMessage message) {
    }

    @Override
    public void onSuccess(ChatMessage chatMessage) {

    }

    @Override
    public void onFailure(ChatMessage chatMessage) {
        runOnUiThread(new ChatNotifyTask(this));
    }

    @Override
    public void onResult(String type, MessageContent content, String url, String uid) {
        Logger.warn(tag, "contentType:" + type + "---imMessage:" + content.toString() + "---url:" + url + "---title:" + uid);
    }

    public void onContactInfoLoaded(boolean isContact) {}
    
    /**
     * Pages history by the local id of the oldest loaded message, or -1 when nothing is loaded
     * yet.
     */
    final void requestMessageList(){
        this.loading = true;
        String talkKey = this.talk.getKey();
        Intent intent = new Intent(MessageHandler.loadMsgAction);
        if(adapter.getCount()>0){
            lastMsgId = adapter.getMessage(0).localId;
        }else{
            lastMsgId = -1;
        }
        sendIntentForResult(intent, intentCallback, talk.otherUserId, talk.otherUserSource, lastMsgId, talkKey);
    }

    private void updateSendView() {
        sendMsgLayout.menuView.setVisibility(View.GONE);
        publicAccountMenu.setVisibility(View.GONE);
        if (MsgTypes.isOfficialTalk(talk)) {
            ConnectivityManager netMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // The cached menu config, stored under talk key plus "pa_function_config", draws the
            // menu at once; when a network exists, a fresh config is requested.
            String pafunctionconfig = (String) Prefs.PrefKeys.get(talk.getKey() + "pa_function_config", "");
            boolean ismenu = publicAccountMenu.setMenuData(this, MenuModel.fromJson(TextUtils.isEmpty(pafunctionconfig) ? null : pafunctionconfig));
            if (netMgr.getActiveNetworkInfo() != null) {
                sendIntentForResult(new Intent(ContactsHandler.actionPaFunctionConfig), intentCallback,
                        talk.otherUserId, talk.otherUserSource);
            } else {
                // Offline only: when setMenuData returns true the menu stays hidden and the input
                // box shows; otherwise the menu shows and the input hides.
                if (ismenu) {
                    publicAccountMenu.setVisibility(View.GONE);
                    sendMsgLayout.setVisibility(View.VISIBLE);
                    sendMsgLayout.menuView.setVisibility(View.GONE);
                } else {
                    publicAccountMenu.setVisibility(View.VISIBLE);
                    sendMsgLayout.setVisibility(View.GONE);
                    sendMsgLayout.menuView.setVisibility(View.VISIBLE);
                }
            }
        } else if (MsgTypes.isSystemTalk(talk)) {
            sendMsgLayout.setVisibility(View.GONE);
        } else{
            sendMsgLayout.setVisibility(View.VISIBLE);
        }
    }
    
    final void refreshListView() {
        listView.stopRefresh();
    }
    
    /**
     * 将这个话题的未读数清零
     */
    private void markLastMsgRead() {
        // Uses the newest message; an empty adapter means index -1, which here is expected to
        // return null.
        ChatMessage message = adapter.getMessage(adapter.getCount() - 1);
        if (message != null) {
            message.detail.setReadStatus(CommonPB.ReadStatus.MSG_READ);
            if (message.getDisplayPeer() != null) {
                // Points the message's peer at this talk so the change lands on the right talk.
                message.getDisplayPeer().userId = talk.otherUserId;
                message.getDisplayPeer().source = talk.otherUserSource;
            }
            Intent intent = new Intent(TalkHandler.changeTalkAction);
            if (talk.remark != null) {
                intent.putExtra("remark", talk.remark.rawJson);
            }
            intent.putExtra("talkId", talk.getKey());
            sendIntent(intent, talk.otherUserId, talk.otherUserSource, message);
        }
        //保存草稿
        sendDraft();
    }
    
    /**
     * 滚到添加消息的指定位置
     */
    void scrollToNewMessages(List<ChatMessage> messages){
        // The second row's time label height is measured before prepending, since rows change
        // afterwards.
        int timeViewHeight = 0;
        int timeMargins = 0;
        if (listView.getChildAt(1) != null) {
            timeViewHeight = listView.getChildAt(1).findViewById(R.id.time).getHeight();
            timeMargins = getResources().getDimensionPixelSize(R.dimen.im_chat_msg_item_time_margin_content);
        }
        adapter.prependMessages(messages);
        if(adapter.shouldShowTime(messages.size())){
            // Position is messages.size() + 1 to skip the header and keep the row that was on top
            // still on screen. Example: 20 new messages leave row 21 at the header's height.
            listView.setSelectionFromTop(messages.size() + 1, listView.headerView.getHeight());
        }else{
            listView.setSelectionFromTop(messages.size() + 1, timeViewHeight + timeMargins + listView.headerView.getHeight());
        }
    }
    
    private void sendDraft() {
        if (sendMsgLayout != null && sendMsgLayout.isShown()) {
            String text = sendMsgLayout.getMsgEditText();
            // Command texts are not saved as a draft; sending the intent without text clears the
            // draft.
            if (!TextUtils.isEmpty(text) && !(sendMsgLayout.isCommandText(text))) {
                sendIntent(new Intent(TalkHandler.draftAction), talk.otherUserId, talk.otherUserSource, text);
            } else {
                sendIntent(new Intent(TalkHandler.draftAction), talk.otherUserId, talk.otherUserSource);
            }
        }
    }
    
    private void cancelNotification() {
        int notifyID = 0;
        try {
            // The notification id is the peer's user id hash; if that fails, or the hash is 0,
            // nothing is cancelled.
            notifyID = talk.otherUserId.hashCode();
        } catch (Exception e) {
        }
        if (notifyID != 0) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(notifyID);
        }
    }
    
    final void updateMenuEnabled(){
        sendMsgLayout.setMoreItems(getMoreMenuItems());
        sendMsgLayout.setSendAudioEnable(isSendAudioEnabled());
        sendMsgLayout.setSendEmojiEnable(isSendEmojiEnabled());
        sendMsgLayout.setSendMoreEnable(isSendMoreEnabled());
    }
    
    private void requestTalkInfo(){
        sendIntentForResult(new Intent(ContactsHandler.actionGetUserInfo), intentCallback, talk.otherUserId,
                talk.otherUserSource);
    }

    protected class MessageCallback implements MessageSender.SendListener {
        final GmacsChatActivity activity = GmacsChatActivity.this;

        /**
         * Passed in only by resendMessage; how it is used is not shown in this file.
         */
        private boolean refreshOnSend;

        MessageCallback(boolean refreshOnSend) {
            this.refreshOnSend = refreshOnSend;
        }

        @Override
        public void onStart(ChatMessage message) {
        }

        @Override
        public void onSuccess(ChatMessage chatMessage) {
            runOnUiThread(new SaveMessageTask(this, chatMessage));
        }

        @Override
        public void onFailure(ChatMessage chatMessage) {
            Logger.info(tag, "onSendMessgeResult"+chatMessage);
            runOnUiThread(new NotifyDataChangedTask(this));
        }
    }
}
