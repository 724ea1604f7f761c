/*
 * Each handler turns one rent detail request event into a POST request that carries the event's
 * fields as parameters. It attaches a callback that reports the result back through this manager.
 * Results therefore arrive later as separate events, so callers listen for the matching loaded or
 * failed event instead of a return value. All six handlers queue their request on the shared
 * RequestRunner.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.DetailEvents;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.core.request.RequestRunner;

/**
 * Singleton that maps rent bus events to POST requests.
 */
public class RentManager extends BusSubscriber {
    /**
     * Created on the first getInstance call and reused afterwards; because the constructor is
     * private, getInstance is the only way to get it.
     */
    private static RentManager _instance;

    public static RentManager getInstance() {
        if (_instance == null) {
            _instance = new RentManager();
        }
        return _instance;
    }

    private RentManager() {
    }

    /**
     * onEventBackgroundThread handlers run on an EventBus background thread, so building and
     * queueing the session happens off the main thread.
     */
    public void onEventBackgroundThread(DetailEvents.CollectStateRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.rentCollectStateUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.rentId);
        session.setCallback(new CollectStateCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }

    /**
     * The status value is passed to the callback too, which derives its result from it.
     */
    public void onEventBackgroundThread(DetailEvents.CollectRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.rentInCollectUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.rentId);
        // The status goes to the server as given, and CollectCallback later flips it, so a request
        // with "0" produces state 1 in CollectDone.
        session.addParam("status", event.status);
        session.addParam("rent_type", event.rentType);
        session.setCallback(new CollectCallback(this, event));
        RequestRunner.getInstance().enqueue(session);
    }

    public void onEventBackgroundThread(DetailEvents.DetailRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.rentDetailUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.rentId);
        session.setCallback(new DetailPageCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }

    public void onEventBackgroundThread(DetailEvents.CommentListRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.commentListUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.rentId);
        session.addParam("user_id", event.userId);
        session.setCallback(new CommentListCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }

    public void onEventBackgroundThread(DetailEvents.CommentReportRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.commentReportUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.rentId);
        session.addParam("comment_id", event.commentId);
        session.setCallback(new CommentReportCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }

    public void onEventBackgroundThread(DetailEvents.CommentAddRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.commentAddUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.rentId);
        session.addParam("user_id", event.userId);
        session.addParam("to_user_id", event.toUserId);
        // All four fields are sent as given; nothing here checks them for null or empty content.
        session.addParam("content", event.content);
        session.setCallback(new CommentAddCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }
}
