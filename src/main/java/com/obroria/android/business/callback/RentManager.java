package com.obroria.android.business.callback;

import com.obroria.android.business.model.DetailEvents;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.core.request.RequestRunner;

/**
 * Singleton that maps rent bus events to POST requests; the event field names do not match the
 * parameters they carry.
 */
public class RentManager extends BusSubscriber {
    private static RentManager _instance;

    /**
     * Lazy creation without locking, as in ConfigManager.
     */
    public static RentManager getInstance() {
        if (_instance == null) {
            _instance = new RentManager();
        }
        return _instance;
    }

    private RentManager() {
    }

    public void onEventBackgroundThread(DetailEvents.CollectStateRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.rentCollectStateUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.text);
        session.setCallback(new RentCountCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }

    /**
     * The status value (city) is passed to the callback too, which derives its result from it.
     */
    public void onEventBackgroundThread(DetailEvents.CollectRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.rentInCollectUrl);
        session.setMethod("POST");
        // province carries rent_id, city carries status, street carries rent_type.
        session.addParam("rent_id", event.province);
        session.addParam("status", event.city);
        session.addParam("rent_type", event.street);
        session.setCallback(new RentStatusUpdateCallback(this, event));
        RequestRunner.getInstance().enqueue(session);
    }

    public void onEventBackgroundThread(DetailEvents.DetailRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.rentDetailUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.text);
        session.setCallback(new RentDetailCallback3(this));
        RequestRunner.getInstance().enqueue(session);
    }

    /**
     * min carries rent_id and max carries user_id.
     */
    public void onEventBackgroundThread(DetailEvents.CommentListRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.commentListUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.min);
        session.addParam("user_id", event.max);
        session.setCallback(new RentListCallback2(this));
        RequestRunner.getInstance().enqueue(session);
    }

    /**
     * city carries rent_id and district carries comment_id.
     */
    public void onEventBackgroundThread(DetailEvents.CommentReportRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.commentReportUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.city);
        session.addParam("comment_id", event.district);
        session.setCallback(new RentCommentCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }

    /**
     * name, phone, email and wechat carry rent_id, user_id, to_user_id and content.
     */
    public void onEventBackgroundThread(DetailEvents.CommentAddRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.commentAddUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.name);
        session.addParam("user_id", event.phone);
        session.addParam("to_user_id", event.email);
        session.addParam("content", event.wechat);
        session.setCallback(new RentMessageCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }
}
