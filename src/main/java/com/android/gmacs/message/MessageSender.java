/*
 * Creates outgoing messages for each content type and drives them through save, upload and send.
 * The send methods build the message with createMessage, which marks it fromSelf with the local
 * user as sender and fires onStart. saveMessage then stores it as unsent through Message.saveAsync
 * with a SaveMessageCallback. sendByType uploads audio or image files that lack a remote url, and
 * otherwise sendMessage caches the message under its session key and passes the proto to
 * Message.sendAsync. findMessage looks cached messages up by session key and local id.
 */
package com.android.gmacs.message;

import android.text.TextUtils;

import com.android.gmacs.message.ChatMessage.ContactInfo;
import com.android.gmacs.message.content.AudioMessage;
import com.android.gmacs.message.content.ImageMessage;
import com.android.gmacs.message.content.TextMessage;
import com.android.gmacs.image.ImageLoader;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.ImageTool;
import com.dalsarix.gmacs.MediaTools;
import com.dalsarix.gmacs.Message;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @class MessageSender
 * @brief 按消息类型提供发送消息的方法
 */
public class MessageSender {
    /**
     * onStart is called inside createMessage, on the thread that builds the message, before it is
     * saved.
     */
    public interface SendListener {
        void onStart(ChatMessage message);
        void onFailure(ChatMessage message);
        void onSuccess(ChatMessage message);
    }
    /**
     * Messages of one session keyed by localId. A later message with the same id replaces the
     * earlier one.
     */
    class SessionCache {
        private SessionCache(){}
        void removeMessage(long msgId){
            this.messages.remove(msgId);
        }
        void putMessage(ChatMessage message){
            if(message != null){
                this.messages.put(message.localId,message);
            }
        }
        ChatMessage getMessage(long msgId){
            return this.messages.get(msgId);
        }
        Map<Long,ChatMessage> messages = new HashMap<Long, ChatMessage>();
    }
    /**
     * There is at most one worker thread and the queue is unbounded, so image compression jobs run
     * one at a time in submission order. An idle worker ends after 60 seconds.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Listeners registered by callers. The set ignores a listener added twice.
     */
    Set<SendListener> listeners = new HashSet<SendListener>(2);
    public void addListener(SendListener listener){
        this.listeners.add(listener);
    }
    public void removeListener(SendListener listener){
        this.listeners.remove(listener);
    }
    private static MessageSender instance;
    private MessageSender(){}


    /**
     * Maps a session key from TalkItem.keyOf to the messages sent in that session. sendMessage
     * fills it while holding this object's lock.
     */
    Map<String, SessionCache> sessions = new HashMap<String, SessionCache>();

    public boolean hasSession(String sessionKey){
        return this.sessions.containsKey(sessionKey);
    }

    public ChatMessage findMessage(String sessionKey, long localMsgId){
        // Takes the same lock as sendMessage. Returns null when the session or the id is unknown.
        synchronized (this) {
            SessionCache cache = this.sessions.get(sessionKey);
            return cache != null ? cache.getMessage(localMsgId) : null;
        }
    }

    public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    /**
     * 发送文本消息
     * @param type 消息类型,msgType为{@link com.dalsarix.gmacs.proto.CommonPB.MsgType}
     * @param text 消息文本
     * @param info 消息接收者
     * @param listener 消息发送回调
     */
    public void sendText(CommonPB.MsgType type, String text, ContactInfo info, SendListener listener) {
        // A null text sends nothing and fires no callback.
        if(text != null) {
            TextMessage message = new TextMessage();
            message.text = text;
            saveMessage(createMessage(type,message,info, listener), true, listener);
        }
    }

    /**
     * 发送音频消息
     * @param type 消息类型,msgType为{@link com.dalsarix.gmacs.proto.CommonPB.MsgType}
     * @param localPath 本地音频路径
     * @param duration 时长
     * @param info 消息接收者
     * @param listener 消息发送回调
     */
    public void sendAudio(CommonPB.MsgType type, String localPath, int duration,
                          ContactInfo info, SendListener listener) {
        // Without a path and a receiver nothing happens, not even onStart.
        if (!TextUtils.isEmpty(localPath) && info != null) {
            AudioMessage message = new AudioMessage();
            message.localPath = localPath;
            message.duration = duration;
            saveMessage(createMessage(type,message,info, listener), true, listener);
        }
    }

    /**
     * 异步发送图片消息
     * @param type 消息类型,msgType为{@link com.dalsarix.gmacs.proto.CommonPB.MsgType}
     * @param localPath 本地图片路径
     * @param info 消息接收者
     * @param listener 消息发送回调
     */
    public void sendImageAsync(final CommonPB.MsgType type, final String localPath,
                               final ContactInfo info, final SendListener listener) {
        if (!TextUtils.isEmpty(localPath) && info != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    ImageMessage message = new ImageMessage();
                    // Compression runs on the executor thread, and the compressed path replaces
                    // the given one. onStart is therefore called from that thread, not from the
                    // caller's.
                    message.localPath = ImageLoader.compressImage(localPath);
                    saveMessage(createMessage(type,message,info, listener), true, listener);
                }
            });
        }
    }

    /**
     * 发送自定义消息
     * @param type 消息类型,msgType为{@link com.dalsarix.gmacs.proto.CommonPB.MsgType}
     * @param messageContent 自定义的消息内容
     * @param refer 附加信息
     * @param info 消息接收者
     * @param listener 消息发送回调
     */
    public void sendCustom(CommonPB.MsgType type, MessageContent messageContent, String refer,
                              ContactInfo info, SendListener listener) {
        // onStart fires in createMessage before send checks the receiver. A null info still
        // triggers onStart, but the message is then neither saved nor sent.
        ChatMessage message = createMessage(type,messageContent,info, listener);
        if(message.detail!=null){
            message.detail.setRefer(refer);
        }
        send(message, listener);
    }

    /**
     * 发送消息
     */
    public void send(ChatMessage message, SendListener listener){
        // Without a receiver or a detail, send returns and no callback fires.
        if(message.receiver == null || message.detail == null){
            return;
        }
        if(message.sender == null) {
            message.sender = ContactInfo.forLocalUser();
        }
        message.detail.setSendStatus(CommonPB.SendStatus.MSG_SENDING);

        // A positive localId means the message is already stored, so it goes straight to
        // sendByType. Otherwise it is saved first, and saveMessage overwrites the MSG_SENDING
        // status with MSG_UNSEND.
        if(message.localId > 0){
            sendByType(message,listener);
        } else {
            saveMessage(message, true, listener);
        }
    }

    private void uploadImage(ImageMessage image, ChatMessage message, SendListener listener) {
        if(image != null && message != null){
            // The callback gets this sender, the content and the listener, so the upload result
            // can continue the send.
            ImageTool.getInstance().UploadAsync(image.localPath,new ImageUploadCallback(this,image,listener,message));
        }
    }

    private void uploadAudio(AudioMessage audio, ChatMessage message, SendListener listener) {
        if(audio != null && message != null){
            MediaTools.getInstance().uploadAudioFileAsync(audio.localPath,new AudioUploadCallback(this,audio,message,listener));
        }
    }

    /**
     * The caller's ContactInfo becomes the receiver itself, not a copy.
     */
    private ChatMessage createMessage(CommonPB.MsgType type, MessageContent content, ContactInfo info, SendListener listener) {
        ChatMessage message = new ChatMessage();

        message.receiver = info;
        message.detail = new MessageDetail(message);
        // fromSelf is true for every outgoing message; isSending, isSent and isResendable depend on
        // it.
        message.detail.fromSelf = true;
        message.detail.setContent(content);
        message.sender = ContactInfo.forLocalUser();
        message.msgType = type;
        if (listener != null) {
            listener.onStart(message);
        }
        return message;
    }

    final String TAG = MessageSender.class.getSimpleName();

    /**
     * Marks the message unsent and read, converts it to a proto and saves it asynchronously. The
     * send flag and the listener travel to SaveMessageCallback.
     */
    private void saveMessage(ChatMessage message, boolean send, SendListener listener){
        message.detail.setSendStatus(CommonPB.SendStatus.MSG_UNSEND);
        message.detail.setReadStatus(CommonPB.ReadStatus.MSG_READ);
        Logger.debug(TAG, "saveMessage");
        CommonPB.Msg proto = ChatMessage.toProto(message);
        Message.getInstance().saveAsync(proto, new SaveMessageCallback(this, message, send, listener));
    }

    private void sendMessage(ChatMessage message, SendListener listener){
        // The session key is computed before locking. The lock guards only the cache update, not
        // the send call.
        String sessionKey = TalkItem.keyOf(message);
        synchronized(this) {
            if (this.sessions.containsKey(sessionKey)) {
                this.sessions.get(sessionKey).putMessage(message);
            } else {
                SessionCache cache = new SessionCache();
                cache.putMessage(message);
                this.sessions.put(sessionKey, cache);
            }
        }
        Logger.debug(TAG, "sendMessage");
        CommonPB.Msg proto = ChatMessage.toProto(message);
                Message.getInstance().sendAsync(proto, new SendMessageCallback(this, message, listener));
    }

    // Audio and image content is uploaded first when it has no remote url yet.
    final void sendByType(ChatMessage message, SendListener listener){

        // Content must be non-null. Its type string decides the cast, so an audio or image type
        // must carry AudioMessage or ImageMessage content.
        MessageContent content = message.detail.getContent();

        if (content.type.equals("audio")) {
            AudioMessage audio = (AudioMessage) content;
            if (TextUtils.isEmpty(audio.url)) {
                uploadAudio(audio, message, listener);
            } else {
                sendMessage(message, listener);
            }
        } else if (content.type.equals("image")) {
            ImageMessage image = (ImageMessage) content;
            if (TextUtils.isEmpty(image.url)) {
                uploadImage(image, message, listener);
            } else {
                sendMessage(message, listener);
            }
        } else {
            sendMessage(message, listener);
        }
    }
}
