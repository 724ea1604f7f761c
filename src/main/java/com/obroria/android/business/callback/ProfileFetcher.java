/*
 * A lazily created singleton that, once getInstance has run and registered it on the default
 * EventBus, answers each UserPageRequest by POSTing to the user info endpoint;
 * ProfileParseCallback turns the reply into UserPageLoaded or UserPageFailed events.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.ContactModels.UserPageRequest;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.core.request.RequestRunner;

public class ProfileFetcher extends BusSubscriber {

    private static ProfileFetcher instance;

    private ProfileFetcher() {
    }

    public static ProfileFetcher getInstance() {
        if (instance == null) {
            instance = new ProfileFetcher();
        }
        return instance;
    }

    /**
     * 拉取个人主页数据
     */
    public void onEventBackgroundThread(UserPageRequest number) {
        // Runs on an EventBus background thread; the user id is appended straight onto the URL
        // path.
        UserSession session = new UserSession();
        session.setUrl(ApiUrls.userInfoUrl + number.userId);
        session.setMethod("POST");
        // Results reach subscribers only as events posted by ProfileParseCallback.
        session.setCallback(new ProfileParseCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }
}
