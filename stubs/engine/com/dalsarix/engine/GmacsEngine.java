// Stand-in for the native IM engine libgmacs.so (loaded by com.dalsarix.gmacs.NativeObject): an
// in-memory store of the signed-in user's messages, recent talks and contacts, with the login and
// connection state, the registered callbacks and the image/audio files. ShadowNativeObject hands
// it every call by its native name; tests and the launcher use the public methods below to play
// the other side (a peer's message arriving, the network dropping).
package com.dalsarix.engine;

import com.dalsarix.gmacs.proto.ClientPB;
import com.dalsarix.gmacs.proto.CommonPB;
import com.dalsarix.gmacs.proto.ContactsPB;
import com.dalsarix.gmacs.proto.ImageToolPB;
import com.dalsarix.gmacs.proto.MediaToolsPB;
import com.dalsarix.gmacs.proto.MessagePB;
import com.dalsarix.gmacs.proto.RecentTalkPB;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GmacsEngine {
    /** Receives one answer of a call: code 0 with the result bytes, or a code with a NativeError. */
    public interface Reply {
        void send(int code, byte[] data);
    }

    static final int USERTYPE_OFFICIAL = 4;
    private static GmacsEngine instance = new GmacsEngine();

    public static GmacsEngine get() {
        return instance;
    }

    /** Forgets everything (tests start from an empty engine). */
    public static void reset() {
        instance = new GmacsEngine();
    }

    private String selfId = "";
    private String token = "";
    private String cacheDir = new File(System.getProperty("java.io.tmpdir"), "gmacs-engine").getPath();
    private boolean connected;
    private CommonPB.NetworkStatus network = CommonPB.NetworkStatus.NETWORK_WIFI;
    private CommonPB.ServerLevel serverLevel = CommonPB.ServerLevel.SERVER_RELEASE;
    private ClientPB.ProxyInfo proxy = ClientPB.ProxyInfo.getDefaultInstance();
    private long nextId = 1;
    private final List<CommonPB.Msg> msgs = new ArrayList<>();
    private final Map<String, CommonPB.Talk> talks = new LinkedHashMap<>();
    private final Map<String, CommonPB.ContactInfo> users = new LinkedHashMap<>();
    private final Map<String, String> extras = new HashMap<>();
    private final Map<String, String> paMenus = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> downloaded = new HashMap<>();
    private final List<Reply> recvCbs = new ArrayList<>();
    private final List<Reply> talkCbs = new ArrayList<>();
    private final List<Reply> contactCbs = new ArrayList<>();
    private final List<Reply> connectCbs = new ArrayList<>();

    // ---- the other side: used by tests and the launcher ----

    /** A message from a peer arrives: it is stored unread under its talk and handed to RegRecvMsgCb. */
    public CommonPB.Msg receive(CommonPB.Msg msg) {
        CommonPB.Msg stored;
        synchronized (this) {
            stored = store(msg.toBuilder().setLocalId(0)
                    .setUpdateTime(msg.getUpdateTime() == 0 ? System.currentTimeMillis() : msg.getUpdateTime())
                    .setReadStatus(CommonPB.ReadStatus.MSG_UNREAD)
                    .setSendStatus(CommonPB.SendStatus.MSG_SENT));
        }
        fire(recvCbs, stored.toByteArray());
        return stored;
    }

    /** Makes a user known to the engine (a contact when isContact). */
    public synchronized void putUser(CommonPB.UserInfo user, boolean isContact) {
        CommonPB.ContactInfo old = users.get(key(user.getUserSource(), user.getUserId()));
        users.put(key(user.getUserSource(), user.getUserId()), (old == null ? CommonPB.ContactInfo.newBuilder()
                : old.toBuilder()).setUserInfo(user).setIsContact(isContact).build());
    }

    public synchronized void setPAMenu(String userId, int source, String menuJson) {
        paMenus.put(key(source, userId), menuJson);
    }

    /** The link to the server drops or comes back. */
    public void setConnected(boolean up) {
        synchronized (this) {
            if (up && token.isEmpty()) return;
            connected = up;
        }
        fireStatus();
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized String selfId() {
        return selfId;
    }

    public synchronized List<CommonPB.Talk> talks() {
        return sortedTalks(null);
    }

    public synchronized List<CommonPB.Msg> messages(String otherId, int otherSource) {
        List<CommonPB.Msg> ret = new ArrayList<>();
        for (CommonPB.Msg m : msgs) {
            if (isOf(m, otherId, otherSource)) ret.add(m);
        }
        return ret;
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized CommonPB.NetworkStatus network() {
        return network;
    }

    // ---- native calls ----

    byte[] call(String name, byte[] param) throws InvalidProtocolBufferException {
        switch (name) {
            case "Client.Init": {
                ClientPB.InitParam p = ClientPB.InitParam.parseFrom(param);
                synchronized (this) {
                    switchUser(p.getUserId());
                    token = p.getToken();
                    cacheDir = p.getCacheDir();
                }
                return new byte[0];
            }
            case "Client.Cleanup": {
                boolean was;
                synchronized (this) {
                    was = connected;
                    connected = false;
                    token = "";
                }
                if (was) fireStatus();
                // The session ends: callbacks registered for it are dropped.
                synchronized (this) {
                    recvCbs.clear();
                    talkCbs.clear();
                    contactCbs.clear();
                    connectCbs.clear();
                }
                return new byte[0];
            }
            case "Client.SetServerLevel":
                synchronized (this) {
                    serverLevel = ClientPB.ServerLevelParam.parseFrom(param).getLevel();
                }
                return new byte[0];
            case "Client.SetNetworkStatus": {
                boolean changed;
                synchronized (this) {
                    network = ClientPB.NetworkStatusParam.parseFrom(param).getStatus();
                    boolean up = network != CommonPB.NetworkStatus.NETWORK_NONE && !token.isEmpty();
                    changed = up != connected;
                    connected = up;
                }
                if (changed) fireStatus();
                return new byte[0];
            }
            case "Client.SetProxy":
                synchronized (this) {
                    proxy = ClientPB.ProxyInfo.parseFrom(param);
                }
                return new byte[0];
            case "ImageTool.GetCacheFile": {
                ImageToolPB.GetCacheFileParam p = ImageToolPB.GetCacheFileParam.parseFrom(param);
                String file;
                synchronized (this) {
                    file = downloaded.get(p.getUrl());
                }
                return ImageToolPB.GetCacheFileRes.newBuilder()
                        .setFileName(file != null && new File(file).exists() ? file : "").build().toByteArray();
            }
            default:
                throw new UnsupportedOperationException("gmacs: no synchronous function " + name);
        }
    }

    void callAsync(String name, byte[] param, Reply r) throws InvalidProtocolBufferException {
        switch (name) {
            case "Client.LoginAsync": login(ClientPB.LoginParam.parseFrom(param), r); break;
            case "Client.RegConnectCb": register(connectCbs, r); break;
            case "Message.RegRecvMsgCb": register(recvCbs, r); break;
            case "RecentTalk.RegTalkChangeCb": register(talkCbs, r); break;
            case "Contacts.RegContactsChangeCb": register(contactCbs, r); break;
            case "Message.SaveAsync": save(CommonPB.Msg.parseFrom(param), r); break;
            case "Message.SendAsync": send(CommonPB.Msg.parseFrom(param), r); break;
            case "ImageTool.UploadAsync":
                uploadImage(ImageToolPB.UploadImageParam.parseFrom(param).getFileName(), r); break;
            case "ImageTool.DownloadAsync":
                downloadImage(ImageToolPB.DownloadImageParam.parseFrom(param).getUrl(), r); break;
            case "MediaTools.UploadAudioFileAsync":
                uploadAudio(MediaToolsPB.UploadAudioFileParam.parseFrom(param).getLocalFilePath(), r); break;
            case "MediaTools.DownloadFileAsync":
                downloadFile(MediaToolsPB.DownloadFileParam.parseFrom(param).getAccessUrl(), r); break;
            default:
                byte[] out;
                try {
                    synchronized (this) {
                        out = answer(name, param);
                    }
                } catch (EngineError e) {
                    r.send(e.code, e.toBytes());
                    return;
                }
                r.send(0, out);
                afterChange(name);
        }
    }

    /** Calls that are a plain question on the store or a change of it. */
    private byte[] answer(String name, byte[] param) throws InvalidProtocolBufferException {
        switch (name) {
            case "Message.GetHistoryAsync": {
                MessagePB.GetHistoryMsgParam p = MessagePB.GetHistoryMsgParam.parseFrom(param);
                List<CommonPB.Msg> page = new ArrayList<>();
                for (int i = msgs.size() - 1; i >= 0 && page.size() < p.getCount(); i--) {
                    CommonPB.Msg m = msgs.get(i);
                    if (isOf(m, p.getOtherId(), p.getOtherSource())
                            && (p.getBeginMsgId() <= 0 || m.getLocalId() < p.getBeginMsgId())) {
                        page.add(m);
                    }
                }
                return MessagePB.GetHistoryMsgResult.newBuilder().addAllMsg(page).build().toByteArray();
            }
            case "Message.DeleteByTalkIdAsync": {
                MessagePB.DeleteByTalkIdParam p = MessagePB.DeleteByTalkIdParam.parseFrom(param);
                removeMsgs(p.getOtherId(), p.getOtherSource(), null);
                return new byte[0];
            }
            case "Message.DeleteByMsgIdAsync":
                removeMsgs(null, 0, MessagePB.DeleteByMsgIdParam.parseFrom(param).getMsgIdList());
                return new byte[0];
            case "Message.UpdateReadStatusByMsgIdAsync": {
                MessagePB.UpdateReadStatusByMsgIdParam p = MessagePB.UpdateReadStatusByMsgIdParam.parseFrom(param);
                CommonPB.Msg m = msg(p.getMsgId());
                replace(m.toBuilder().setReadStatus(p.getReadStatus()).build());
                return new byte[0];
            }
            case "Message.UpdateReadStatusByTalkIdAsync": {
                MessagePB.UpdateReadStatusByTalkIdParam p = MessagePB.UpdateReadStatusByTalkIdParam.parseFrom(param);
                for (CommonPB.Msg m : messages(p.getOtherId(), p.getOtherSource())) {
                    replace(m.toBuilder().setReadStatus(p.getReadStatus()).build());
                }
                return new byte[0];
            }
            case "Message.UpdatePlayStatusByMsgIdAsync": {
                MessagePB.UpdatePlayStatusByMsgIdParam p = MessagePB.UpdatePlayStatusByMsgIdParam.parseFrom(param);
                replace(msg(p.getMsgId()).toBuilder().setPlayStatus(p.getPlayStatus()).build());
                return new byte[0];
            }
            case "Message.UpdatePlayStatusByTalkIdAsync": {
                MessagePB.UpdatePlayStatusByTalkIdParam p = MessagePB.UpdatePlayStatusByTalkIdParam.parseFrom(param);
                for (CommonPB.Msg m : messages(p.getOtherId(), p.getOtherSource())) {
                    replace(m.toBuilder().setPlayStatus(p.getPlayStatus()).build());
                }
                return new byte[0];
            }
            case "Message.GetUnreadCountByTalkIdAsync": {
                MessagePB.GetUnreadCountByTalkIdParam p = MessagePB.GetUnreadCountByTalkIdParam.parseFrom(param);
                return MessagePB.GetUnreadCountResult.newBuilder()
                        .setCount(unread(p.getOtherId(), p.getOtherSource(), null)).build().toByteArray();
            }
            case "Message.GetUnreadCountByMsgTypeAsync": {
                List<CommonPB.MsgType> types = MessagePB.GetUnreadCountByMsgTypeParam.parseFrom(param).getMsgTypeList();
                int count = 0;
                for (CommonPB.Talk t : talks.values()) {
                    if (types.contains(t.getMsgType())) count += t.getUnreadMsgCount();
                }
                return MessagePB.GetUnreadCountResult.newBuilder().setCount(count).build().toByteArray();
            }
            case "RecentTalk.GetTalkByIdAsync": {
                RecentTalkPB.GetTalkByIdParam p = RecentTalkPB.GetTalkByIdParam.parseFrom(param);
                for (CommonPB.Talk t : talks.values()) {
                    if (t.getOtherId().equals(p.getOtherId()) && t.getOtherSource() == p.getOtherSource()) {
                        return RecentTalkPB.GetTalkByIdResult.newBuilder().setTalk(t).build().toByteArray();
                    }
                }
                throw new EngineError(5, "no talk with " + key(p.getOtherSource(), p.getOtherId()));
            }
            case "RecentTalk.GetTalkByMsgTypeAsync":
                return RecentTalkPB.GetTalkByMsgTypeResult.newBuilder()
                        .addAllTalk(sortedTalks(RecentTalkPB.GetTalkByMsgTypeParam.parseFrom(param).getMsgTypeList()))
                        .build().toByteArray();
            case "RecentTalk.DeleteTalkByIdAsync": {
                RecentTalkPB.DeleteTalkByIdParam p = RecentTalkPB.DeleteTalkByIdParam.parseFrom(param);
                if (!removeTalks(p.getOtherId(), p.getOtherSource(), null)) {
                    throw new EngineError(5, "no talk with " + key(p.getOtherSource(), p.getOtherId()));
                }
                return new byte[0];
            }
            case "RecentTalk.DeleteTalkByMsgTypeAsync":
                removeTalks(null, 0, RecentTalkPB.DeleteTalkByMsgTypeParam.parseFrom(param).getMsgTypeList());
                return new byte[0];
            case "Contacts.GetContactsAsync": {
                ContactsPB.GetContactsAsyncResult.Builder b = ContactsPB.GetContactsAsyncResult.newBuilder();
                for (CommonPB.ContactInfo c : users.values()) {
                    if (c.getIsContact()) b.addContacts(c);
                }
                return b.build().toByteArray();
            }
            case "Contacts.GetUserInfoAsync":
                return ContactsPB.GetUserInfoResult.newBuilder().setUserInfo(user(CommonPB.UserInfoCommonParams.parseFrom(param)))
                        .build().toByteArray();
            case "Contacts.GetUserOnlineInfoAsync":
                user(CommonPB.UserInfoCommonParams.parseFrom(param));
                return ContactsPB.GetUserOnlineInfoResult.newBuilder()
                        .setOnlineInfo(ContactsPB.UserOnlineInfo.getDefaultInstance()).build().toByteArray();
            case "Contacts.AddContactAsync":
            case "Contacts.DelContactAsync":
            case "Contacts.StarAsync":
            case "Contacts.UnStarAsync": {
                CommonPB.UserInfoCommonParams p = CommonPB.UserInfoCommonParams.parseFrom(param);
                CommonPB.ContactInfo.Builder c = userOrNew(p.getUserId(), p.getUserSource()).toBuilder();
                if (name.equals("Contacts.AddContactAsync")) c.setIsContact(true);
                if (name.equals("Contacts.DelContactAsync")) c.setIsContact(false).setIsStar(false);
                if (name.equals("Contacts.StarAsync")) c.setIsStar(true);
                if (name.equals("Contacts.UnStarAsync")) c.setIsStar(false);
                users.put(key(p.getUserSource(), p.getUserId()), c.build());
                return new byte[0];
            }
            case "Contacts.AttentionAsync":
            case "Contacts.UnAttentionAsync":
            case "Contacts.AddBlackListAsync":
                user(CommonPB.UserInfoCommonParams.parseFrom(param));
                return new byte[0];
            case "Contacts.RemarkAsync":
            case "Contacts.RemarkLocalAsync": {
                ContactsPB.RemarkParam p = ContactsPB.RemarkParam.parseFrom(param);
                users.put(key(p.getTargetSource(), p.getTargetId()),
                        userOrNew(p.getTargetId(), p.getTargetSource()).toBuilder().setRemark(p.getPostData()).build());
                rebuildTalks();
                return new byte[0];
            }
            case "Contacts.ExtraAsync": {
                ContactsPB.ExtraParam p = ContactsPB.ExtraParam.parseFrom(param);
                extras.put(key(p.getTargetSource(), p.getTargetId()), p.getPostData());
                rebuildTalks();
                return new byte[0];
            }
            case "Contacts.GetExtraAsync": {
                CommonPB.UserInfoCommonParams p = CommonPB.UserInfoCommonParams.parseFrom(param);
                String data = extras.get(key(p.getUserSource(), p.getUserId()));
                return ContactsPB.GetExtraResult.newBuilder().setData(data == null ? "" : data).build().toByteArray();
            }
            case "Contacts.GetPublicAccountListAsync": {
                int source = ContactsPB.GetPublicAccountListParam.parseFrom(param).getTargetSource();
                ContactsPB.GetPublicAccountListResult.Builder b = ContactsPB.GetPublicAccountListResult.newBuilder();
                for (CommonPB.ContactInfo c : users.values()) {
                    if (c.getUserInfo().getUserType() == USERTYPE_OFFICIAL && c.getUserInfo().getUserSource() == source) {
                        b.addUsers(c.getUserInfo());
                    }
                }
                return b.build().toByteArray();
            }
            case "Contacts.GetPAFunctionConfAsync": {
                CommonPB.UserInfoCommonParams p = CommonPB.UserInfoCommonParams.parseFrom(param);
                String menu = paMenus.get(key(p.getUserSource(), p.getUserId()));
                if (menu == null) throw new EngineError(6, "no menu for " + key(p.getUserSource(), p.getUserId()));
                return ContactsPB.GetPAFunctionConfResult.newBuilder().setMenuData(menu).build().toByteArray();
            }
            case "Contacts.ReportUserAsync": {
                ContactsPB.ReportUserParam p = ContactsPB.ReportUserParam.parseFrom(param);
                user(p.getUserCommon());
                boolean ok = !p.getReportInfo().trim().isEmpty();
                if (ok) reports.add(key(p.getUserCommon().getUserSource(), p.getUserCommon().getUserId()) + ":" + p.getReportInfo());
                return ContactsPB.ReportUserResult.newBuilder().setSuccess(ok)
                        .setText(ok ? "举报已提交" : "举报内容不能为空").build().toByteArray();
            }
            default:
                throw new EngineError(-2, "unknown function " + name);
        }
    }

    /** Changes that the app hears of through its change callbacks. */
    private void afterChange(String name) {
        if (name.startsWith("Contacts.") && !name.startsWith("Contacts.Get") && !name.equals("Contacts.ReportUserAsync")) {
            fire(contactCbs, new byte[0]);
        }
        if (name.startsWith("Contacts.Remark") || name.equals("Contacts.ExtraAsync")
                || name.startsWith("Message.Delete") || name.startsWith("Message.UpdateReadStatus")
                || name.startsWith("RecentTalk.Delete")) {
            fire(talkCbs, new byte[0]);
        }
    }

    // ---- client ----

    private void login(ClientPB.LoginParam p, Reply r) {
        if (p.getUserId().isEmpty() || p.getToken().isEmpty()) {
            r.send(1, new EngineError(1, "user id and token are required").toBytes());
            return;
        }
        boolean offline;
        synchronized (this) {
            switchUser(p.getUserId());
            token = p.getToken();
            offline = network == CommonPB.NetworkStatus.NETWORK_NONE;
            connected = !offline;
        }
        if (offline) {
            r.send(3, new EngineError(3, "network unavailable").toBytes());
            return;
        }
        r.send(0, new byte[0]);
        fireStatus();
    }

    private void switchUser(String userId) {
        if (!userId.equals(selfId)) {
            msgs.clear();
            talks.clear();
            selfId = userId;
        }
    }

    private void fireStatus() {
        CommonPB.ConnectionStatus s;
        synchronized (this) {
            s = connected ? CommonPB.ConnectionStatus.STATUS_CONNECTED : CommonPB.ConnectionStatus.STATUS_DISCONNECTED;
        }
        fire(connectCbs, ClientPB.ConnectStatusResult.newBuilder().setStatus(s).build().toByteArray());
    }

    // ---- messages ----

    private void save(CommonPB.Msg msg, Reply r) {
        CommonPB.Msg stored;
        synchronized (this) {
            if (msg.getLocalId() != 0 && indexOf(msg.getLocalId()) < 0) {
                r.send(4, new EngineError(4, "no message " + msg.getLocalId()).toBytes());
                return;
            }
            CommonPB.Msg.Builder b = msg.toBuilder();
            if (b.getUpdateTime() == 0) b.setUpdateTime(System.currentTimeMillis());
            stored = store(b);
        }
        r.send(0, stored.toByteArray());
        fire(talkCbs, new byte[0]);
    }

    private void send(CommonPB.Msg msg, Reply r) {
        EngineError err = null;
        synchronized (this) {
            if (indexOf(msg.getLocalId()) < 0) {
                err = new EngineError(4, "message " + msg.getLocalId() + " was not saved");
            } else {
                if (!connected) err = new EngineError(3, "not connected");
                replace(msg.toBuilder().setSendStatus(err == null ? CommonPB.SendStatus.MSG_SENT
                        : CommonPB.SendStatus.MSG_SEND_FAILED).build());
            }
        }
        if (err == null) {
            r.send(0, new byte[0]);
        } else {
            r.send(err.code, err.toBytes());
        }
        fire(talkCbs, new byte[0]);
    }

    /** Adds (local id 0) or replaces a message and refreshes its talk. */
    private CommonPB.Msg store(CommonPB.Msg.Builder b) {
        if (b.getLocalId() == 0) {
            b.setLocalId(nextId++);
            CommonPB.Msg m = b.build();
            msgs.add(m);
            rebuildTalks();
            return m;
        }
        CommonPB.Msg m = b.build();
        replace(m);
        return m;
    }

    private void replace(CommonPB.Msg m) {
        msgs.set(indexOf(m.getLocalId()), m);
        rebuildTalks();
    }

    private CommonPB.Msg msg(long id) {
        int i = indexOf(id);
        if (i < 0) throw new EngineError(4, "no message " + id);
        return msgs.get(i);
    }

    private int indexOf(long id) {
        for (int i = 0; i < msgs.size(); i++) {
            if (msgs.get(i).getLocalId() == id) return i;
        }
        return -1;
    }

    private void removeMsgs(String otherId, int otherSource, List<Long> ids) {
        for (Iterator<CommonPB.Msg> it = msgs.iterator(); it.hasNext(); ) {
            CommonPB.Msg m = it.next();
            if (ids != null ? ids.contains(m.getLocalId()) : isOf(m, otherId, otherSource)) it.remove();
        }
        rebuildTalks();
    }

    private boolean fromSelf(CommonPB.Msg m) {
        return m.getSenderId().equals(selfId);
    }

    private boolean isOf(CommonPB.Msg m, String otherId, int otherSource) {
        return fromSelf(m) ? m.getToId().equals(otherId) && m.getToSource() == otherSource
                : m.getSenderId().equals(otherId) && m.getSenderSource() == otherSource;
    }

    private int unread(String otherId, int otherSource, CommonPB.MsgType type) {
        int n = 0;
        for (CommonPB.Msg m : msgs) {
            if (!fromSelf(m) && isOf(m, otherId, otherSource) && (type == null || m.getMsgType() == type)
                    && m.getReadStatus() == CommonPB.ReadStatus.MSG_UNREAD) {
                n++;
            }
        }
        return n;
    }

    // ---- talks ----

    /** A talk is the latest message with one peer under one message type. */
    private void rebuildTalks() {
        Map<String, CommonPB.Talk> old = new HashMap<>(talks);
        talks.clear();
        for (CommonPB.Msg m : msgs) {
            boolean self = fromSelf(m);
            String id = self ? m.getToId() : m.getSenderId();
            int source = self ? m.getToSource() : m.getSenderSource();
            String k = m.getMsgType().getNumber() + "-" + key(source, id);
            CommonPB.Talk prev = talks.containsKey(k) ? talks.get(k) : old.get(k);
            CommonPB.Talk.Builder t = prev == null ? CommonPB.Talk.newBuilder() : prev.toBuilder();
            String name = self ? m.getToName() : m.getSenderName();
            String avatar = self ? m.getToAvatarUrl() : m.getSenderAvatarUrl();
            t.setMsgType(m.getMsgType()).setOtherId(id).setOtherSource(source).setLastMsg(m)
                    .setUnreadMsgCount(unread(id, source, m.getMsgType()));
            if (!name.isEmpty()) t.setOtherName(name);
            if (!avatar.isEmpty()) t.setOtherAvatarUrl(avatar);
            CommonPB.ContactInfo c = users.get(key(source, id));
            if (c != null) {
                CommonPB.UserInfo u = c.getUserInfo();
                if (!u.getUserName().isEmpty()) t.setOtherName(u.getUserName());
                if (!u.getAvatar().isEmpty()) t.setOtherAvatarUrl(u.getAvatar());
                t.setOtherUserType(u.getUserType()).setOtherGender(u.getGender()).setOtherRemark(c.getRemark());
            }
            String extra = extras.get(key(source, id));
            if (extra != null) t.setOtherExtra(extra);
            talks.put(k, t.build());
        }
    }

    private boolean removeTalks(String otherId, int otherSource, List<CommonPB.MsgType> types) {
        boolean any = false;
        for (Iterator<CommonPB.Msg> it = msgs.iterator(); it.hasNext(); ) {
            CommonPB.Msg m = it.next();
            if (types != null ? types.contains(m.getMsgType()) : isOf(m, otherId, otherSource)) {
                it.remove();
                any = true;
            }
        }
        rebuildTalks();
        return any;
    }

    /** Newest first. */
    private List<CommonPB.Talk> sortedTalks(List<CommonPB.MsgType> types) {
        List<CommonPB.Talk> ret = new ArrayList<>();
        for (CommonPB.Talk t : talks.values()) {
            if (types == null || types.contains(t.getMsgType())) ret.add(t);
        }
        Collections.sort(ret, (a, b) -> Long.compare(b.getLastMsg().getUpdateTime(), a.getLastMsg().getUpdateTime()));
        return ret;
    }

    // ---- contacts ----

    private CommonPB.ContactInfo user(CommonPB.UserInfoCommonParams p) {
        CommonPB.ContactInfo c = users.get(key(p.getUserSource(), p.getUserId()));
        if (c == null) throw new EngineError(2, "no user " + key(p.getUserSource(), p.getUserId()));
        return c;
    }

    private CommonPB.ContactInfo userOrNew(String id, int source) {
        CommonPB.ContactInfo c = users.get(key(source, id));
        return c != null ? c : CommonPB.ContactInfo.newBuilder()
                .setUserInfo(CommonPB.UserInfo.newBuilder().setUserId(id).setUserSource(source)).build();
    }

    private static String key(int source, String id) {
        return source + "-" + id;
    }

    // ---- files ----

    private void uploadImage(String fileName, final Reply r) {
        transfer(fileName, "image", r, new Progress() {
            public void at(int cur, int total) {
                r.send(0, ImageToolPB.UploadImageResult.newBuilder().setCbType(ImageToolPB.UploadImageResult.Type.PERCENT)
                        .setPercent(cur * 100 / total).build().toByteArray());
            }

            public void done(String url) {
                r.send(0, ImageToolPB.UploadImageResult.newBuilder().setCbType(ImageToolPB.UploadImageResult.Type.FINISH)
                        .setUrl(url).build().toByteArray());
            }
        });
    }

    private void uploadAudio(String path, final Reply r) {
        transfer(path, "audio", r, new Progress() {
            public void at(int cur, int total) {
                r.send(0, MediaToolsPB.UploadAudioFileResult.newBuilder().setType(MediaToolsPB.UploadAudioFileResult.Type.PROGRESS)
                        .setProgress(MediaToolsPB.Progress.newBuilder().setCurrent(cur).setTotal(total)).build().toByteArray());
            }

            public void done(String url) {
                r.send(0, MediaToolsPB.UploadAudioFileResult.newBuilder().setType(MediaToolsPB.UploadAudioFileResult.Type.DONE)
                        .setAccessUrl(url).build().toByteArray());
            }
        });
    }

    private void downloadImage(String url, final Reply r) {
        transfer(url, null, r, new Progress() {
            public void at(int cur, int total) {
                r.send(0, ImageToolPB.DownloadImageResult.newBuilder().setCbType(ImageToolPB.DownloadImageResult.Type.PERCENT)
                        .setPercent(cur * 100 / total).build().toByteArray());
            }

            public void done(String file) {
                r.send(0, ImageToolPB.DownloadImageResult.newBuilder().setCbType(ImageToolPB.DownloadImageResult.Type.FINISH)
                        .setFileName(file).build().toByteArray());
            }
        });
    }

    private void downloadFile(String url, final Reply r) {
        transfer(url, null, r, new Progress() {
            public void at(int cur, int total) {
                r.send(0, MediaToolsPB.DownloadFileResult.newBuilder().setType(MediaToolsPB.DownloadFileResult.Type.PROGRESS)
                        .setProgress(MediaToolsPB.Progress.newBuilder().setCurrent(cur).setTotal(total)).build().toByteArray());
            }

            public void done(String file) {
                r.send(0, MediaToolsPB.DownloadFileResult.newBuilder().setType(MediaToolsPB.DownloadFileResult.Type.DONE)
                        .setLocalFilePath(file).build().toByteArray());
            }
        });
    }

    private interface Progress {
        void at(int cur, int total);

        void done(String result);
    }

    /**
     * Upload (kind set): reads a local file and keeps its bytes under a new url. Download (kind
     * null): writes the bytes kept under a url (or a local file's bytes) into the cache directory.
     * Progress is reported per quarter of the bytes, then the result.
     */
    private void transfer(String source, String kind, Reply r, Progress p) {
        byte[] bytes;
        String result;
        try {
            synchronized (this) {
                bytes = uploads.get(source);
                if (kind == null && bytes == null && source.matches("https?://.*")) {
                    bytes = fetch(source);
                } else if (kind != null || bytes == null) {
                    File f = new File(source.startsWith("file://") ? source.substring(7) : source);
                    if (source.isEmpty() || !f.isFile()) throw new EngineError(7, "no file " + source);
                    bytes = Files.readAllBytes(f.toPath());
                }
                if (kind != null) {
                    String name = source.substring(source.lastIndexOf('/') + 1);
                    result = "gmacs://" + kind + "/" + (nextId++) + "/" + name;
                    uploads.put(result, bytes);
                } else {
                    File dir = new File(cacheDir, "files");
                    dir.mkdirs();
                    File out = new File(dir, Integer.toHexString(source.hashCode())
                            + source.substring(Math.max(source.lastIndexOf('/'), source.lastIndexOf('.'))).replace('/', '_'));
                    Files.write(out.toPath(), bytes);
                    result = out.getAbsolutePath();
                    downloaded.put(source, result);
                }
            }
        } catch (EngineError e) {
            r.send(e.code, e.toBytes());
            return;
        } catch (IOException e) {
            r.send(8, new EngineError(8, e.toString()).toBytes());
            return;
        }
        int total = Math.max(bytes.length, 1);
        for (int q = 1; q <= 4; q++) {
            p.at(total * q / 4, total);
        }
        p.done(result);
    }

    /** Files the app's own server hands out (avatars, pictures) by their http address. */
    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try (InputStream in = conn.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    // ---- callbacks ----

    private void register(List<Reply> list, Reply r) {
        synchronized (this) {
            list.add(r);
        }
    }

    private void fire(List<Reply> list, byte[] data) {
        List<Reply> copy;
        synchronized (this) {
            copy = new ArrayList<>(list);
        }
        for (Reply r : copy) {
            r.send(0, data);
        }
    }

    static class EngineError extends RuntimeException {
        final int code;

        EngineError(int code, String message) {
            super(message);
            this.code = code;
        }

        byte[] toBytes() {
            return CommonPB.NativeError.newBuilder().setErrorCode(code).setErrorCategory("gmacs")
                    .setErrorMessage(getMessage()).build().toByteArray();
        }
    }
}
