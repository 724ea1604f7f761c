/*
 * Exercises the profile jobs for a user registered on the test server before each test: fetching
 * and caching the profile, saving edits, sending feedback and listing the user's own posts. signIn
 * adds the account under a token and puts the same token and id into the static UserSession
 * fields. That must happen before any ask, and the feedback test shows that a token the server
 * does not know makes a request fail. Tests check both the reply events and the server's stored
 * state, such as its profiles map and feedback list.
 */
package com.obroria.android.business.callback;

import com.obroria.android.business.model.RentModels;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.model.UserProfile;
import com.obroria.android.model.MyPost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The signed-in user's profile, feedback and posts (ProfileController). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends BusJobTest {

    @Before
    public void signIn() throws Exception {
        // The server keeps this profile under user_id 501; the nickname, avatar and birthdate set
        // here are the values the tests read back.
        server.user.addUser("tk501", new JSONObject().put("user_id", "501").put("nickname", "阿杰")
                .put("avatar", "http://img/a.png").put("sex", "2").put("birthdate", "1992-05-03")
                .put("industry", "2").put("xingzuo", "3"));
        UserSession.token = "tk501";
        UserSession.userId = "501";
    }

    @Test
    public void profileIsFetchedAndKept() throws Exception {
        // The fetch comes first because the cached-profile check below reads the copy this fetch
        // leaves behind.
        UserProfile user = ask(new RentModels.ProfileRequest(), RentModels.ProfileLoaded.class).profile;
        assertEquals("阿杰", user.getNickname());
        assertEquals("1992-05-03", user.getBirthdate());
        // the profile screen reads the kept copy
        assertEquals("阿杰", ask(new RentModels.CachedProfileRequest(), RentModels.CachedProfileLoaded.class).profile.getNickname());
    }

    @Test
    public void savedProfileIsSent() throws Exception {
        RentModels.ProfileUpdateRequest save = new RentModels.ProfileUpdateRequest();
        // The save starts from the freshly fetched profile, so fields the test does not touch,
        // such as the avatar, are sent back as they were.
        save.profile = ask(new RentModels.ProfileRequest(), RentModels.ProfileLoaded.class).profile;
        save.profile.setNickname("杰哥");
        save.profile.setBirthdate("1992-06-01");
        // The reply carries the saved values; the avatar check shows an untouched field survives
        // the round trip alongside the edited nickname.
        RentModels.ProfileUpdated saved = ask(save, RentModels.ProfileUpdated.class);
        assertEquals("杰哥", saved.nickname);
        assertEquals("http://img/a.png", saved.avatar);
        // Reads the server's stored record for user 501, so the edit is proven to have reached the
        // server and not only the reply.
        assertEquals("杰哥", server.user.profiles.get("501").getString("nickname"));
        assertEquals("1992-06-01", server.user.profiles.get("501").getString("birthdate"));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        RentModels.FeedbackRequest feedback = new RentModels.FeedbackRequest();
        feedback.text = "找到室友了";
        ask(feedback, RentModels.FeedbackSent.class);
        assertEquals(Arrays.asList("找到室友了"), server.user.feedback);

        // Swapping in a token the server does not know makes the same feedback request end in
        // FeedbackFailed, carrying the server's sign-in message.
        UserSession.token = "expired";
        assertEquals("请先登录", ask(feedback, RentModels.FeedbackFailed.class).message);
    }

    @Test
    public void myPostsAreListed() throws Exception {
        // Exactly one post is expected for user 501: listing 1001, with its rent type, address and
        // price all read back as strings.
        List<MyPost> posts = ask(new RentModels.MyPostsRequest(), RentModels.MyPostsLoaded.class).posts;
        assertEquals(1, posts.size());
        assertEquals("1001", posts.get(0).getRentId());
        assertEquals("1", posts.get(0).getRentType());
        assertEquals("北京朝阳区望京", posts.get(0).getAddress());
        assertEquals("1500", posts.get(0).getPrice());
    }
}
