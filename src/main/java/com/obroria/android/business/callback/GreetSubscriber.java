/*
 * Event-bus subscriber that, on a background thread, turns each GreetRequest into a POST to the
 * greet endpoint and lets GreetCallback report the result. On the main thread it starts the IM
 * connection when a ProfileLoaded event arrives. getInstance creates the single instance on its
 * first call.
 */
package com.obroria.android.business.callback;

import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.business.model.GreetEvents.GreetRequest;
import com.obroria.android.business.model.RentModels.ProfileLoaded;
import com.obroria.android.helper.GmacsHelper;
import com.obroria.core.request.RequestRunner;
import com.obroria.core.util.Logger;

public class GreetSubscriber extends BusSubscriber {

    private static GreetSubscriber instance;

    private GreetSubscriber() {
    }

    public static GreetSubscriber getInstance() {
        if (instance == null)
            instance = new GreetSubscriber();
        return instance;
    }

    /**
     * Sends only rent_id and rent_user_id; the other request fields reach the result event through
     * the event reference held by GreetCallback.
     */
    public void onEventBackgroundThread(GreetRequest event) {
        UserSession session = new UserSession();
        session.setUrl(ApiUrls.hiNumUrl);
        session.setMethod("POST");
        session.addParam("rent_id", event.rentId);
        session.addParam("rent_user_id", event.toUserId);
        session.setCallback(new GreetCallback(this, event));
        RequestRunner.getInstance().enqueue(session);
    }

    public void onEventMainThread(ProfileLoaded event) {
        Logger.debug("HiLogic", "首页获取个人资料回调成功，初始化IM");
        // Connects only when not already logged in, so repeated ProfileLoaded events do not open a
        // second IM connection.
        if (!GmacsHelper.loggedIn) {
            GmacsHelper.connectIm();
        }
    }
}
