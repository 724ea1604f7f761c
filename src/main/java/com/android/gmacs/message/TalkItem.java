/*
 * Models one conversation entry in a talk list: the peer's identity, the unread count, a draft and
 * the last message. An entry is filled from a CommonPB.Talk, from incoming ChatMessages, or from
 * an Intent. Talks are identified by a string key made of the message type number, peer source and
 * peer user id. equals and keyOf use this key, so items and messages for the same peer match. The
 * item also derives list display data: a summary line, a send-status icon and a display name with
 * fallbacks.
 */
package com.android.gmacs.message;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.android.gmacs.R;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.ArrayList;
import java.util.List;

public class TalkItem {
    public CommonPB.MsgType msgType;
    public String otherUserId;
    public int otherUserType;
    public String otherUserName;
    public String otherUserAvatar;
    public int otherGender;
    public int otherUserSource;
    public int unreadCount;
    public String draft;
    public String otherExtra;
    public RemarkInfo remark;
    private ChatMessage lastMsg;
    /**
     * Starts at 3, and isSendState reports true only after the state has been set to 1.
     */
    private int sendState = 3;
    public long updateTime;

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public boolean isSendState() {
        return sendState == 1;
    }

    public ChatMessage getLastMsg() {
        return lastMsg;
    }

    public SpannableStringBuilder buildSummary(Context context) {
        SpannableStringBuilder summary = null;
        // A draft takes precedence over the last message. With neither, the result is null.
        if (!TextUtils.isEmpty(this.draft)) {
            summary = new SpannableStringBuilder(this.draft);
            summary.insert(0, "[草稿]");
            // Only the inserted prefix is colored. The span is inclusive at its end, so text
            // inserted directly after the prefix would also take the color.
            summary.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                            R.color.red)), 0, "[草稿]".length(),
                    SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (this.lastMsg != null) {
            summary = this.lastMsg.buildText(context, true);
        }

        return summary;
    }

    public int getStatusIcon(Context context) {
        int iconResId = -1;
        // No icon (-1) when a draft exists, when there is no last message, or when its detail is
        // missing or not fromSelf.
        if (TextUtils.isEmpty(this.draft) && this.lastMsg != null && this.lastMsg.detail != null
                && this.lastMsg.detail.fromSelf) {
            // Sending is checked first, so a message that reports both sending and resendable
            // shows the sending icon.
            if (this.lastMsg.detail.isSending()) {
                iconResId = R.drawable.gmacs_ic_msg_sending_state;
            } else if (this.lastMsg.detail.isResendable()) {
                iconResId = R.drawable.gmacs_ic_msg_sended_failed;
            }
        }
        return iconResId;
    }

    public static TalkItem fromMsg(ChatMessage msg) {
        // Returns null when the message or its type is missing.
        if (msg != null && msg.msgType != null) {
            TalkItem item = new TalkItem();
            item.msgType = msg.msgType;
            item.bindMsg(msg);
            return item;
        } else {
            return null;
        }
    }

    public void bindMsg(ChatMessage msg) {
        if (msg != null) {
            ChatMessage.ContactInfo peer = msg.getDisplayPeer();
            // Peer fields change only when a display peer exists. The unread counting below
            // happens either way.
            if (peer != null) {
                this.lastMsg = msg;
                this.otherUserId = peer.userId;
                // An empty name or avatar on the message keeps the previously known value instead
                // of blanking it.
                this.otherUserName = TextUtils.isEmpty(peer.userName) ? this.otherUserName : peer.userName;
                this.otherUserAvatar = TextUtils.isEmpty(peer.avatarUrl) ? this.otherUserAvatar : peer.avatarUrl;
                this.otherUserSource = peer.source;
                this.msgType = msg.msgType;
            }

            if (msg.detail != null) {
                // Each bound unread message adds one, so binding the same unread message twice
                // counts it twice.
                this.unreadCount = CommonPB.ReadStatus.MSG_UNREAD == msg.detail.getReadStatus() ? this.unreadCount + 1 : this.unreadCount;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean eq = false;
        // Two items with no type or no user id both have the key "" and so compare equal. A
        // ChatMessage argument is compared through keyOf.
        if (obj != null) {

            if (obj instanceof TalkItem) {
                TalkItem compare = (TalkItem) obj;
                eq = this.getKey().equals(compare.getKey());
            } else if (obj instanceof ChatMessage) {
                ChatMessage compare = (ChatMessage) obj;
                eq = this.getKey().equals(keyOf(compare));
            }
        }

        return eq;
    }

    public long getUpdateTime() {
        // Taken from the last message's detail, or 0 when either is absent. The public updateTime
        // field is not read here.
        return this.lastMsg != null && this.lastMsg.detail != null ? this.lastMsg.detail.updateTime :
                0L;
    }

    // Key format: "<msgType number>-<source>-<userId>"
    public String getKey() {
        // For example, a type numbered 1 with source 2 and user id "u9" gives "1-2-u9". A missing
        // type or an empty user id gives "".
        return this.msgType != null && !TextUtils.isEmpty(this.otherUserId) ? this.msgType.getNumber
                () + "-" + this.otherUserSource + "-" + this.otherUserId : "";
    }

    public static String keyOf(ChatMessage msg) {
        if (msg == null) {
            return "";
        } else {
            ChatMessage.ContactInfo peer = msg.getDisplayPeer();
            return peer != null && !TextUtils.isEmpty(peer.userId) ? msg.msgType.getNumber() +
                    "-" + peer.source + "-" + peer.userId : "";
        }
    }

    /**
     * Builds the same format as getKey and keyOf, but without null or empty checks, so a talk can
     * be looked up from its parts.
     */
    public static String buildKey(CommonPB.MsgType talkType, int source, String userId) {
        return talkType.getNumber() + "-" + source + "-" + userId;
    }

    public String getDisplayName(Context context, String def) {
        // Fallback order: the remark name, then otherUserName, then def when it is non-empty, else
        // otherUserId.
        String name = "";
        if (remark != null) {
            name = remark.remarkName;
        }
        if (TextUtils.isEmpty(name)) {
            name = otherUserName;
        }
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(def)) {
                name = otherUserId;
            } else {
                name = def;
            }
        }
        return name;
    }

    public void writeToIntent(Intent intent) {
        if (intent != null) {
            // Null strings are not written. readFromIntent reads the same keys, so those fields
            // come back null and the source defaults to 0.
            if (this.otherUserId != null) {
                intent.putExtra("extra_talk_other_user_id", this.otherUserId);
            }
            if (this.otherUserName != null) {
                intent.putExtra("extra_talk_other_user_name", this.otherUserName);
            }
            if (this.otherUserAvatar != null) {
                intent.putExtra("extra_talk_other_user_avatar", this.otherUserAvatar);
            }
            intent.putExtra("extra_talk_other_user_source", this.otherUserSource);
            if (this.msgType != null) {
                // The enum is stored as a Serializable extra and cast back on read.
                intent.putExtra("extra_talk_type", this.msgType);
            }
            if (this.draft != null) {
                intent.putExtra("EXTRA_TALK_DRAFT_BOX_MSG", this.draft);
            }
        }
    }

    public static TalkItem readFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        } else {
            TalkItem item = new TalkItem();
            item.otherUserId = intent.getStringExtra("extra_talk_other_user_id");
            item.otherUserName = intent.getStringExtra("extra_talk_other_user_name");
            item.otherUserAvatar = intent.getStringExtra("extra_talk_other_user_avatar");
            item.otherUserSource = intent.getIntExtra("extra_talk_other_user_source", 0);
            item.msgType = (CommonPB.MsgType) intent.getSerializableExtra("extra_talk_type");
            item.draft = intent.getStringExtra("EXTRA_TALK_DRAFT_BOX_MSG");
            return item;
        }
    }

    public boolean bindTalk(CommonPB.Talk talk) {
        // Refreshes the peer fields from the talk and replaces the last message with one built
        // from the talk's last proto message.
        if (talk != null) {
            this.fillFromTalk(talk);
            this.lastMsg = ChatMessage.fromProto(talk.getLastMsg());
        }
        return false;
    }

    public boolean fillFromTalk(CommonPB.Talk talk) {
        if (talk != null) {
            this.msgType = talk.getMsgType();
            this.otherUserId = talk.getOtherId();
            this.otherUserName = talk.getOtherName();
            this.otherUserAvatar = talk.getOtherAvatarUrl();
            this.otherUserSource = talk.getOtherSource();
            this.otherUserType = talk.getOtherUserType();
            this.otherGender = talk.getOtherGender();
            this.unreadCount = talk.getUnreadMsgCount();
            this.otherExtra = talk.getOtherExtra();
            setRemark(talk.getOtherRemark());
        }

        return false;
    }

    public void setRemark(String remarkJson) {
        // The remark is cleared first, so an empty remark string removes any earlier remark.
        this.remark = null;
        if (!TextUtils.isEmpty(remarkJson)) {
            this.remark = new RemarkInfo();
            this.remark.loadFromJson(remarkJson);
        }
    }

    public static TalkItem fromTalk(CommonPB.Talk talk) {
        if (talk == null) {
            return null;
        } else {
            TalkItem item = new TalkItem();
            item.bindTalk(talk);
            return item;
        }
    }

    public static List<TalkItem> fromTalks(List<CommonPB.Talk> btTalks) {
        List<TalkItem> talks = new ArrayList<>();
        // Null or empty input yields an empty list. A null element inside the list yields a null
        // entry.
        if (btTalks != null && !btTalks.isEmpty()) {
            for (CommonPB.Talk btTalk : btTalks) {
                TalkItem talk = fromTalk(btTalk);
                talks.add(talk);
            }
        }

        return talks;
    }
}
