/*
 * Checks two bus jobs against the test server. A typed address yields place suggestions, and a
 * latitude and longitude pair yields a geocoded address with nearby points of interest. Each test
 * builds a request model and passes it to ask along with the reply event class it expects, then
 * reads fields off that reply. The geocode test then reuses the same request with an unparseable
 * latitude and expects the failure event instead.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.BookingModels;
import com.obroria.android.business.model.ContactModels;
import com.obroria.android.business.model.AddressSuggestEvents;
import com.obroria.android.model.PlaceSuggestion;
import com.obroria.android.model.GeocodedPlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Address suggestions (AddressController) and the address of a map point (LocationPoster). */
@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest extends BusJobTest {

    @Test
    public void addressSuggestionsAreListed() throws Exception {
        AddressSuggestEvents.SuggestionRequest typed = new AddressSuggestEvents.SuggestionRequest();
        typed.address = "望京";
        // The reply class passed to ask names the success event, so the test expects
        // SuggestionsLoaded; coordinates come back as strings, such as 39.9319.
        List<PlaceSuggestion> items = ask(typed, AddressSuggestEvents.SuggestionsLoaded.class).items;
        assertEquals(1, items.size());
        assertEquals("望京", items.get(0).name);
        assertEquals("39.9319", items.get(0).lat);
        assertEquals("北京市", items.get(0).city);
    }

    @Test
    public void mapCentreIsGeocoded() throws Exception {
        BookingModels.GeocodeRequest centre = new BookingModels.GeocodeRequest();
        centre.lat = "39.9420"; // latitude
        centre.lng = "116.4640"; // longitude
        GeocodedPlace place = ask(centre, ContactModels.GeocodeResult.class).place;
        assertEquals("北京市朝阳区三里屯", place.formattedAddress);
        assertEquals("三里屯", place.pois.get(0).name);
        assertEquals("116.4636", place.pois.get(0).x);

        // With a non-numeric latitude, the same request object is now expected to produce
        // GeocodeFailed; no field of that reply is checked.
        centre.lat = "north";
        ask(centre, ContactModels.GeocodeFailed.class);
    }
}
