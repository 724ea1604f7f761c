/*
 * Runs the label and room-publishing jobs through the event bus against the local API server,
 * using BusJobTest's ask() to post a request and wait for its reply event. One test asks for
 * labels of type 1, excluding ids 1 and 2, and checks the names returned in order. The other two
 * post a house draft event and then a publish request for the same key. Then they check either the
 * form fields the server received and the emptied draft cache, or a refusal with nothing sent.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.BusinessEvents;
import com.obroria.android.business.model.PublishEvents;
import com.obroria.android.cache.FileCache;
import com.obroria.android.model.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

/** Labels and publishing a room on offer (HouseEventHandler, RentEventHandler). */
@RunWith(RobolectricTestRunner.class)
public class LeaseJobsTest extends BusJobTest {

    @Test
    public void labelsLeaveOutChosenOnes() throws Exception {
        BusinessEvents.LabelRequestEvent more = new BusinessEvents.LabelRequestEvent();
        more.type = "1";
        more.num = "3";
        // exclude is a comma-separated list; with num 3 the reply must hold exactly the three
        // expected names, in that order.
        more.exclude = "1,2";
        List<String> names = new ArrayList<>();
        for (Label tag : ask(more, BusinessEvents.LabelsLoadedEvent.class).list) {
            names.add(tag.name);
        }
        assertEquals(Arrays.asList("有阳台", "独立卫生间", "可做饭"), names);
    }

    @Test
    public void roomIsPublishedFromDraft() throws Exception {
        BusinessEvents.HouseInfoEvent draft = new BusinessEvents.HouseInfoEvent();
        draft.cacheKey = "501";
        draft.address = "望京";
        draft.lat = "39.9319";
        draft.lng = "116.4536";
        draft.communityId = "10101";
        draft.rooms = "2室";
        draft.halls = "1厅";
        draft.bedrooms = "主卧";
        draft.orientation = "南";
        draft.price = "2500";
        Label tag = new Label();
        tag.name = "近地铁";
        draft.tags = Arrays.asList(tag);
        PublishEvents.RentOutRequest publish = new PublishEvents.RentOutRequest();
        publish.userId = "501";
        publish.myDesc = "安静整洁";
        // The draft is posted with no reply awaited, and the publish request for user 501 then
        // uses the draft cached under key 501, so the order of these posts matters.
        EventBus.getDefault().post(draft);

        PublishEvents.RentOutPosted done = ask(publish, PublishEvents.RentOutPosted.class);
        Map<String, String> sent = server.post.posts.get(0);
        // The reply's id must match the id field the server received; the other fields hold codes
        // derived from the draft's text, for example rooms 2室 is sent as shi 2.
        assertEquals(done.id, sent.get("id"));
        assertEquals("2", sent.get("shi"));
        assertEquals("1", sent.get("wo"));
        assertEquals("2", sent.get("chaoxiang"));
        assertEquals("近地铁", sent.get("house_tags"));
        assertEquals("安静整洁", sent.get("my_desc"));
        // After a successful post, the draft cached under key 501 reads back empty.
        assertEquals("", new FileCache("501").readFile("house_info"));
    }

    @Test
    public void sensitiveTextIsRefused() throws Exception {
        BusinessEvents.HouseInfoEvent draft = new BusinessEvents.HouseInfoEvent();
        draft.cacheKey = "502";
        draft.address = "国贸";
        draft.lat = "39.9519";
        draft.lng = "116.4736";
        draft.rooms = "1室";
        draft.halls = "0厅";
        draft.price = "3000";
        EventBus.getDefault().post(draft);
        PublishEvents.RentOutRequest publish = new PublishEvents.RentOutRequest();
        publish.userId = "502";
        publish.myDesc = "欢迎赌博";
        // The refusal comes back as a failure event carrying this message text, and the server
        // logged no posts.
        assertEquals("您发布的内容可能包含不良信息，请修改后发布。", ask(publish, PublishEvents.RentOutFailed.class).message);
        assertEquals(0, server.post.posts.size());
    }
}
