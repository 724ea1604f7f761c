/*
 * Models one chat message as sender and receiver contacts, a message type, a local id and a
 * MessageDetail that holds status and content, and converts it to and from CommonPB.Msg protos.
 * fromProto builds a message in a fixed order. It reads the header and contacts first, then the
 * detail fields and refer, then parses the content, which can fall back to the detail's content
 * type, and finally calls markRead. fillBuilder walks the same parts the other way for toProto.
 * The nested ContactInfo serves both ends of a message, and its sender flag chooses which proto
 * fields it reads and writes.
 */
package com.android.gmacs.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.android.gmacs.R;
import com.android.gmacs.account.UserInfo;
import com.android.gmacs.util.AppContext;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.StringUtils;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.ArrayList;
import java.util.List;

/**
 * @class ChatMessage
 * @brief 基本聊天消息
 */
public class ChatMessage {
    /**
     * One end of a message. The sender flag is fixed at construction and decides whether the
     * proto's sender fields or its to fields are used.
     */
    public static class ContactInfo {
        public String userId;
        public String userName;
        public String avatarUrl;
        public int source;
        private boolean sender;

        public ContactInfo(boolean sender){
            this.sender = sender;
        }

        public String getDisplayName(Context context) {
            // A null or empty userName falls back to the default user name string resource.
            return TextUtils.isEmpty(userName) ? context.getResources().getString(R.string.default_user_name) : userName;
        }

        public void loadFromProto(CommonPB.Msg proto){
            // A null proto leaves every field as it was.
            if(proto == null){
                return;
            }

            if (this.sender) {
                this.userId = proto.getSenderId();
                this.userName = proto.getSenderName();
                this.avatarUrl = proto.getSenderAvatarUrl();
                this.source = proto.getSenderSource();
            } else {
                this.userId = proto.getToId();
                this.userName = proto.getToName();
                this.avatarUrl = proto.getToAvatarUrl();
                this.source = proto.getToSource();
            }
        }

        public void writeToProto(CommonPB.Msg.Builder builder){
            if(builder == null){
                return;
            }
            if (this.sender) {
                // The sender branch takes its source from the local UserInfo rather than from
                // this.source, while the receiver branch writes this.source. Both branches write
                // null names and avatar urls as empty strings but pass userId through unchanged.
                builder.setSenderId(this.userId)
                        .setSenderName(StringUtils.nullToEmpty(this.userName))
                        .setSenderAvatarUrl(StringUtils.nullToEmpty(this.avatarUrl))
                        .setSenderSource(UserInfo.getInstance().getSource());
            } else {
                builder.setToId(this.userId)
                        .setToName(StringUtils.nullToEmpty(this.userName))
                        .setToAvatarUrl(StringUtils.nullToEmpty(this.avatarUrl))
                        .setToSource(this.source);
            }
        }

        /**
         * Returns a new contact with the same sender flag and fields. The copy's userName is the
         * default user name when the original one is empty.
         */
        public ContactInfo copy(){
            ContactInfo newInfo = new ContactInfo(this.sender);
            newInfo.avatarUrl = this.avatarUrl;
            newInfo.userId = this.userId;
            newInfo.source = this.source;
            this.userName = TextUtils.isEmpty(this.userName)?AppContext.context.getString(R.string.default_user_name):this.userName;
            newInfo.userName = this.userName;
            return newInfo;
        }

        /**
         * Builds a sender-side contact from the local UserInfo. Source is left at 0.
         */
        public static ContactInfo forLocalUser(){
            ContactInfo newInfo = new ContactInfo(true);
            newInfo.userId = UserInfo.getInstance().getUserId();
            newInfo.userName = UserInfo.getInstance().getUserName();
            newInfo.avatarUrl = UserInfo.getInstance().getAvatar();
            return newInfo;
        }
    }

    public ContactInfo sender;
    public ContactInfo receiver;
    public CommonPB.MsgType msgType;
    public MessageDetail detail;
    /**
     * Id in the local store. MessageSender.send treats a value above 0 as already saved, and
     * equals compares two messages by this value alone.
     */
    public long localId;

    public static ChatMessage fromProto(CommonPB.Msg proto){
        ChatMessage ret = null;
        if(proto != null) {
            ret = new ChatMessage();

            // readProto runs first. loadFromProto then sets contentType, which parseContent falls
            // back to when the content JSON has no type key.
            ret.readProto(proto);
            // The MessageDetail constructor already assigns itself to ret.detail, so this
            // assignment repeats that link.
            ret.detail = new MessageDetail(ret);
            ret.detail.loadFromProto(proto);
            ret.detail.loadRefer(proto);
            MessageContent content = ret.detail.parseContent(proto);
            ret.detail.setContent(content);

            // Messages whose sender is the local user are flagged fromSelf and MSG_READ.
            ret.markRead();
        }
        // Null when the proto is null.
        return ret;
    }

    /**
     * A null list gives an empty list. A null element adds a null entry, because fromProto returns
     * null for it.
     */
    public static List<ChatMessage> fromProtoList(List<CommonPB.Msg> protoList){
        List<ChatMessage> dataList = new ArrayList<ChatMessage>();
        if(protoList != null) {
            for (CommonPB.Msg proto : protoList) {
                ChatMessage msg = ChatMessage.fromProto(proto);
                dataList.add(msg);
            }
        }
        return dataList;
    }

    /**
     * Null in, null out. Otherwise fillBuilder fills a fresh builder, and the builder's contents
     * are logged at debug level before building.
     */
    public static CommonPB.Msg toProto(ChatMessage message) {
        if (message == null) {
            return null;
        }
        CommonPB.Msg.Builder builder = CommonPB.Msg.newBuilder();
        message.fillBuilder(builder);
        Logger.debug(TAG, "buildMsg:" + builder.toString());
        return builder.build();
    }

    /**
     * Dereferences sender, which readProto and MessageSender.createMessage always set. A message
     * with a null sender userId or no detail is left unchanged.
     */
    public void markRead(){
        if(this.sender.userId != null && this.sender.userId.equals(UserInfo.getInstance().getUserId())
                && this.detail != null){
            this.detail.fromSelf = true;
            this.detail.setReadStatus(CommonPB.ReadStatus.MSG_READ);
        }
    }

    private static final String TAG = ChatMessage.class.getSimpleName();

    /**
     * Contacts and detail are skipped when null, but msgType and localId are set on every call.
     */
    public void fillBuilder(CommonPB.Msg.Builder builder){
        if(this.sender != null){
            this.sender.writeToProto(builder);
        }
        if(this.receiver != null){
            this.receiver.writeToProto(builder);
        }
        if(this.detail!= null){
            this.detail.writeToProto(builder);
        }

        builder.setMsgType(this.msgType);
        builder.setLocalId(this.localId);

    }
    /**
     * Reads only the header and both contacts. The detail is built separately by fromProto.
     */
    public void readProto(CommonPB.Msg proto){
        this.msgType = proto.getMsgType();
        this.localId = proto.getLocalId();
        this.sender = new ContactInfo(true);
        this.sender.loadFromProto(proto);
        this.receiver = new ContactInfo(false);
        this.receiver.loadFromProto(proto);
    }

    /**
     * Picks the other party shown for this message. It returns the receiver for own messages and
     * for messages MsgTypes.isUnsupportedMsg accepts, otherwise the sender. For example, an
     * incoming message with fromSelf false and a normal type returns sender. With no detail it
     * returns null.
     */
    public ContactInfo getDisplayPeer() {
        if(this.detail == null){
            return null;
        }

        if(this.detail.fromSelf){
            return this.receiver;
        }

        if (MsgTypes.isUnsupportedMsg(this)) {
            return this.receiver;
        }

        return this.sender;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if(o != null) {
            if (o instanceof ChatMessage) {
                ChatMessage message = (ChatMessage)o;
                // Two messages are equal when their localId values match. A TalkItem counts as
                // equal when its key equals TalkItem.keyOf(this).
                ret = message.localId == this.localId;
            } else if (o instanceof TalkItem) {
                TalkItem item = (TalkItem)o;
                ret = item.getKey().equals(TalkItem.keyOf(this));
            }
        }
        return ret;
    }

    /**
     * Builds the message text, optionally prefixed with the sender name.
     */
    public SpannableStringBuilder buildText(Context context, boolean includeSender) {
        // Null when there is no detail or when the content builds no text.
        if(this.detail == null){
            return null;
        }
        SpannableStringBuilder builder = this.detail.getText(context);

        if (builder == null) {
            return null;
        }

        // Add user name prefix.
        if (this.detail.shouldShowSender()) {
            // The name prefix is added only when the content shows senders,
            // MsgTypes.isUnsupportedMsg accepts the message and includeSender is true. Own
            // messages use the local user's name. For example, sender name A and text hi give
            // A:hi, and an empty name adds nothing.
            if (MsgTypes.isUnsupportedMsg(this)) {
                String senderName = "";
                if (includeSender) {
                    if (this.detail.fromSelf) {
                        senderName = UserInfo.getInstance().getUserName();
                    } else if (this.sender != null) {
                        senderName = this.sender.userName;
                    }

                    if (!TextUtils.isEmpty(senderName)) {
                        builder.insert(0, senderName + ":");
                    }
                }
            }
        }

        return builder;
    }

    /**
     * Builds a new message with its own MessageDetail linked to it. copyFrom shares the content
     * object rather than cloning it, and playStatus is not carried over. Both receiver and sender
     * must be non-null.
     */
    public ChatMessage copy(){
        ChatMessage newMsg = new ChatMessage();
        newMsg.localId = this.localId;
        newMsg.detail = new MessageDetail(newMsg);
        newMsg.detail.copyFrom(this.detail);
        newMsg.detail.copyRefer(this.detail);
        newMsg.msgType = this.msgType;
        newMsg.receiver = this.receiver.copy();
        newMsg.sender = this.sender.copy();
        return newMsg;
    }

    @Override
    public String toString() {
        return "Message{" +
                "mSenderInfo=" + sender +
                ", mReceiverInfo=" + receiver +
                ", mMsgType=" + msgType +
                ", mMsgDetail=" + detail +
                ", mId=" + localId +
                '}';
    }
}
