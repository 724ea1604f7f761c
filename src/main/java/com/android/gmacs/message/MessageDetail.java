/*
 * Holds a message's status flags, content and refer string, and links back to its ChatMessage.
 * loadFromProto copies the statuses and content type. parseContent then turns the proto's JSON
 * content into a MessageContent subclass chosen by its type key, falling back to a fixed tip for
 * empty, malformed or unknown content. writeToProto rebuilds that JSON with the type key and lets
 * the content add its own fields. isSending, isSent and isResendable all require fromSelf, so they
 * return false for incoming messages.
 */
package com.android.gmacs.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.android.gmacs.message.content.AudioMessage;
import com.android.gmacs.message.content.GifMessage;
import com.android.gmacs.message.content.ImageMessage;
import com.android.gmacs.message.content.LocationMessage;
import com.android.gmacs.message.content.TextMessage;
import com.android.gmacs.message.content.TipMessage;
import com.android.gmacs.util.StringUtils;
import com.dalsarix.gmacs.proto.CommonPB;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class MessageDetail
 * @brief 消息详情类
 */
public class MessageDetail {

    /**
     * fromSelf means the message was sent by the local user.
     */
    public long updateTime;
    public boolean fromSelf;
    /**
     * Set from the proto when sendStatus is MSG_UNSEND. While it is true, isSending and isSent
     * return false.
     */
    public boolean unsent;
    private String contentType;
    private MessageContent content;
    private CommonPB.SendStatus sendStatus;
    private CommonPB.ReadStatus readStatus;
    private CommonPB.PlayStatus playStatus;
    private String refer;
    public ChatMessage message;

    /**
     * 设置消息内容
     * @param content 消息内容
     */
    public void setContent(MessageContent content) {
        // Also records the content's type and points its detail field back here. A null content
        // leaves contentType as it was.
        this.content = content;
        if(this.content != null) {
            this.contentType = this.content.type;
            this.content.detail = this;
        }
    }

    /**
     * 设置refer
     */
    public void setRefer(String refer) {
        this.refer = refer;
    }

    /**
     * Only outgoing messages (fromSelf is true) that failed or were never sent can be resent.
     */
    public boolean isResendable() {
        // Unlike isSending and isSent, this check ignores the unsent flag.
        return this.fromSelf && (this.sendStatus == CommonPB.SendStatus.MSG_SEND_FAILED
                || this.sendStatus == CommonPB.SendStatus.MSG_UNSEND);
    }

    public void setSendStatus(CommonPB.SendStatus status) {
        this.sendStatus = status;
    }

    public void setReadStatus(CommonPB.ReadStatus status) {
        this.readStatus = status;
    }

    public CommonPB.ReadStatus getReadStatus() {
        return this.readStatus;
    }

    public CommonPB.PlayStatus getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(CommonPB.PlayStatus playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isSending() {
        return  this.fromSelf
             && !this.unsent
             &&  this.sendStatus == CommonPB.SendStatus.MSG_SENDING;
    }

    public boolean isSent() {
        return   this.fromSelf
              && !this.unsent
              &&  this.sendStatus == CommonPB.SendStatus.MSG_SENT;
    }

    public MessageDetail(){

    }

    /**
     * Also makes this object the parent's detail, so callers need not assign it. A null parent is
     * allowed.
     */
    public MessageDetail(ChatMessage parent){
        this.message = parent;
        if(this.message!=null) {
            this.message.detail = this;
        }
    }

    public MessageContent getContent() {
        return this.content;
    }

    public void loadFromProto(CommonPB.Msg proto){
        if(proto == null){
            return;
        }
        this.updateTime = proto.getUpdateTime();
        this.sendStatus = proto.getSendStatus();
        this.readStatus = proto.getReadStatus();
        this.playStatus = proto.getPlayStatus();
        // unsent mirrors the status loaded here. Later setSendStatus calls do not update it.
        this.unsent = this.sendStatus == CommonPB.SendStatus.MSG_UNSEND;
        // parseContent uses this as its fallback type, so this method must run before it.
        this.contentType = proto.getContentType();

    }
    public void writeToProto(CommonPB.Msg.Builder builder){
        if(builder == null){
            return;
        }
        builder.setContentType(this.contentType);
        // The JSON starts as {"type": contentType}, and content.toJson then adds its own fields to
        // the same object.
        JSONObject root = new JSONObject();
        try {
            root.put("type", this.contentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(this.content != null) {
            this.content.toJson(root, false);
        }
        builder.setContent(root.toString());
        // readStatus and sendStatus are written on every call, but playStatus only when it is set.
        builder.setReadStatus(this.readStatus);
        builder.setSendStatus(this.sendStatus);
        if(this.playStatus != null) {
            builder.setPlayStatus(this.playStatus);
        }
        builder.setUpdateTime(this.updateTime);
        // A null refer is written as an empty string.
        builder.setRefer(StringUtils.nullToEmpty(this.refer));
    }

    public MessageContent parseContent(CommonPB.Msg proto){
        String str = proto.getContent();
        MessageContent ret = null;
        if(TextUtils.isEmpty(str)) {
            ret = unsupportedContent();
        }else {
            try {
                JSONObject root = new JSONObject(str);
                // The JSON type key wins, and the proto's content type is used when the key is
                // missing. For example, {"text":"hi"} with contentType text yields a TextMessage
                // filled by fromJson.
                String type = root.optString("type", this.contentType);
                if(type == null) {
                    ret = unsupportedContent();
                }else {
                    if (type.equals("text")) {
                        ret = new TextMessage();
                    } else if (type.equals("image")) {
                        ret = new ImageMessage();
                    } else if (type.equals("audio")) {
                        ret = new AudioMessage();
                    } else if (type.equals("location")) {
                        ret = new LocationMessage();
                    } else if (type.equals("tip")) {
                        ret = new TipMessage();
                    } else if (type.equals("gif")) {
                        ret = new GifMessage();
                    } else if (MessageFactory.getInstance().getCreator() != null) {
                        // Types other than the six built-in ones go to the MessageFactory creator.
                        // When no creator is set, or it returns null, the unsupported tip is used.
                        ret = MessageFactory.getInstance().getCreator().create(type);
                    }
                    if (ret == null) {
                        ret = unsupportedContent();
                    } else {
                        ret.fromJson(root);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON also becomes the unsupported tip instead of failing the whole
                // message.
                ret = unsupportedContent();
            }
        }
        return ret;
    }

    /**
     * Builds a TipMessage from fixed JSON with type tip and a fixed text. Every content that
     * cannot be parsed is shown through it.
     */
    private MessageContent unsupportedContent() {
        MessageContent content = new TipMessage();

        JSONObject root = new JSONObject();
        try {
            root.put("type", "tip");
            root.put("text", "\u5f53\u524d\u7248\u672c\u6682\u4e0d\u652f\u6301\u67e5\u770b\u6b64\u6d88\u606f");
            content.fromJson(root);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return content;
    }

    public void loadRefer(CommonPB.Msg proto){
        // Refer is kept apart from loadFromProto. fromProto calls both, and copy pairs copyFrom
        // with copyRefer.
        this.refer = proto.getRefer();
    }

    public SpannableStringBuilder getText(Context context) {
        return this.content!=null?this.content.buildText(context):null;
    }

    public boolean shouldShowSender() {
        return this.content != null?this.content.isSenderShown():false;
    }

    /**
     * Copies flags, statuses and content type. content is shared by reference, and message,
     * playStatus and refer are not copied; refer goes through copyRefer.
     */
    public void copyFrom(MessageDetail other){
        if(other != null){
            this.unsent = other.unsent;
            this.fromSelf = other.fromSelf;
            this.updateTime = other.updateTime;
            this.content = other.content;
            this.contentType = other.contentType;
            this.sendStatus = other.sendStatus;
            this.readStatus = other.readStatus;
        }
    }

    public void copyRefer(MessageDetail other){
        if(other != null){
            this.refer = other.refer;
        }
    }
}
