/*
 * Fetches another user's public page by id through the bus and checks the profile fields and the
 * embedded listing summary. An unknown id yields the failure event instead. The request object is
 * reused, so only its userId changes between the two asks.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.BookingModels;
import com.obroria.android.business.model.ContactModels;
import com.obroria.android.model.UserPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Another user's page (ProfileFetcher). */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest extends BusJobTest {

    @Test
    public void userPageIsFetched() throws Exception {
        ContactModels.UserPageRequest open = new ContactModels.UserPageRequest();
        open.userId = "501";
        UserPage page = ask(open, BookingModels.UserPageLoaded.class).page;
        assertEquals("阿杰", page.nickname);
        assertEquals("2", page.sex);
        assertEquals("1001", page.rentInfo.rentId);
        assertEquals("2室1厅", page.rentInfo.shiTing);

        open.userId = "nobody";
        assertNotNull(ask(open, BookingModels.UserPageFailed.class));
    }
}
