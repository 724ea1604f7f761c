/*
 * A lazily created singleton that, once registered on the default EventBus, turns each
 * GeocodeRequest event into a POST to the geocoding endpoint, whose response LocationParseCallback
 * converts into GeocodeResult or GeocodeFailed events.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.BookingModels.GeocodeRequest;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.core.request.RequestRunner;

public class LocationPoster extends BusSubscriber {

    private static LocationPoster instance;

    private LocationPoster() {
    }

    public static LocationPoster getInstance() {
        if (instance == null) {
            // Creating the instance registers it with the bus, so GeocodeRequest events posted
            // before the first getInstance call reach no handler here.
            instance = new LocationPoster();
        }
        return instance;
    }

    /**
     * 定位提交
     */
    public void onEventBackgroundThread(GeocodeRequest geo) {
        UserSession session = new UserSession();
        session.setUrl(ApiUrls.geocodingUrl);
        session.addParam("lng", geo.lng);
        session.addParam("lat", geo.lat);
        session.addParam("name", geo.name);
        session.addParam("xiaoqu_id", geo.xiaoquId);
        session.addParam("pois", "1");
        session.setMethod("POST");
        session.setCallback(new LocationParseCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }
}
