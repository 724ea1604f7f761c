/*
 * Drives a ChatActivity under Robolectric through the chat's own message cards and panels, and
 * checks the views they build and the intents their taps start. Most tests call open(), which
 * starts a chat with user u7 and drains the main looper. receive() then feeds a message from u7
 * into the engine, polls until the chat's adapter grows, and returns the new row. The
 * public-account test instead stores a menu in the engine and then builds the chat from an
 * official-account intent. find() walks view trees depth-first to reach controls that have no id
 * here.
 */
package com.android.gmacs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.util.ChatIntents;
import com.android.gmacs.wumi.ResourceIds;
import com.android.gmacs.view.listview.XXListView;
import com.dalsarix.engine.GmacsEngine;
import com.dalsarix.gmacs.proto.CommonPB;
import com.obroria.android.helper.GmacsHelper;
import com.obroria.android.model.UserProfile;
import com.obroria.android.ui.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat's own parts: the assistant's house card, the emoji panel, links in a message and a public account's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatScreenTest.SignedInApp.class)
public class WumiChatTest {
    /**
     * The activity under test, set by open() or by the public-account test; receive() reads its
     * adapter and list view.
     */
    private ChatActivity chat;

    private void open() {
        // openChat is called on a throwaway activity so the intent it starts can be captured with
        // getNextStartedActivity and used to build the real chat.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserProfile dora = new UserProfile();
        dora.setUserId("u7");
        dora.setNickname("Dora");
        GmacsHelper.openChat(from, dora);
        chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Runs main-looper work queued during setup before a test touches the chat.
        idle();
    }

    private static void idle() {
        // One idle() runs only what is queued at that moment, and that work may post more, so it
        // repeats 50 times to let such chains settle; it never sleeps, so it does not wait for
        // results from background threads.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A message from u7 arrives while the chat is open; returns its row. */
    private View receive(String type, String json) throws Exception {
        // The row count is read before the message is sent because the new row is expected at
        // exactly this adapter position.
        int before = chat.adapter.getCount();
        // The message goes from u7, the user open() chats with, to u100, so it lands in the open
        // conversation.
        GmacsEngine.get().receive(CommonPB.Msg.newBuilder().setSenderId("u7").setSenderName("Dora").setSenderSource(5)
                .setToId("u100").setToSource(5).setMsgType(CommonPB.MsgType.MSGTYPE_NORMAL)
                .setContentType(type).setContent(json).build());
        // The engine may hand the message over on another thread, so this polls up to 300 times
        // with 10 ms sleeps (about 3 s plus idle time); the loop ends without failing, and the
        // caller's assertions decide the outcome.
        for (int i = 0; i < 300 && chat.adapter.getCount() == before; i++) {
            idle();
            Thread.sleep(10);
        }
        XXListView list = chat.listView;
        // Positions are offset by the header views: with one header and 3 earlier rows the new row
        // is at 1 + 3 = 4; a null convertView makes the adapter build a fresh row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + before, null, list);
    }

    @Test
    public void houseCardShowsItsTitleAndATapOpensTheDetailPage() throws Exception {
        open();
        // The content type and the JSON's type field both name the house card; rentId 42 is what
        // the tap must put into the detail link.
        View row = receive("wumi_renthouse", "{\"type\":\"wumi_renthouse\",\"text\":\"Room near the park\","
                + "\"nickName\":\"Dora\",\"gender\":\"1\",\"price\":\"2000\",\"myTags\":[\"quiet\"],\"rentId\":\"42\"}");
        assertEquals("Room near the park", ((TextView) row.findViewById(ResourceIds.ViewIds.tv_rent_house_text)).getText().toString());
        assertEquals("quiet", ((TextView) row.findViewById(ResourceIds.ViewIds.tv_rent_house_tag)).getText().toString());
        // A tap on the card's outer layout must start an activity whose data URI carries the
        // JSON's rentId.
        row.findViewById(ResourceIds.ViewIds.ll_rent_house_all).performClick();
        assertEquals("obroria://detailActivity?rentId=42", shadowOf(chat).getNextStartedActivity().getDataString());
    }

    @Test
    public void houseCardRowReusedFromOneWithoutTagsShowsItsTags() throws Exception {
        open();
        // This first card has no myTags, so its row is bound without tags and is reused below.
        View untagged = receive("wumi_renthouse", "{\"type\":\"wumi_renthouse\",\"text\":\"Plain room\",\"rentId\":\"41\"}");
        receive("wumi_renthouse", "{\"type\":\"wumi_renthouse\",\"text\":\"Room near the park\","
                + "\"myTags\":[\"quiet\"],\"rentId\":\"42\"}");
        XXListView list = chat.listView;
        // Binds the second card (header count + 1) into the untagged row as a recycled
        // convertView, as a list does on scroll; the tags container must be made visible again
        // rather than keep its earlier state.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, untagged, list);
        assertEquals(View.VISIBLE, row.findViewById(ResourceIds.ViewIds.ll_rent_house_tags).getVisibility());
    }

    @Test
    public void noticeWithoutARentOpensItsPageInstead() throws Exception {
        open();
        // rentId 0 marks a notice with no rent, so a tap must open the page at url instead of a
        // detail page.
        TextView notice = (TextView) receive("wumi_assist", "{\"type\":\"wumi_assist\",\"text\":\"Your post was read\","
                + "\"url\":\"http://127.0.0.1/r\",\"rentId\":\"0\"}").findViewById(ResourceIds.ViewIds.tv_assist_notice);
        assertEquals("Your post was read", notice.getText().toString());
        notice.performClick();
        // The started intent carries the generic html5 page URI, and the page address travels in
        // the extra_url extra.
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals("obroria://html5Activity", page.getDataString());
        assertEquals("http://127.0.0.1/r", page.getStringExtra("extra_url"));
    }

    @Test
    public void tappingAnEmojiPutsItsCodeIntoTheInput() {
        open();
        // The input bar's parts are found by type, and the panel button by its label text, using
        // find().
        ViewGroup input = (ViewGroup) chat.findViewById(R.id.send_msg_layout);
        EditText edit = find(input, EditText.class, null);
        edit.setText("hi");
        // The caret is placed after "hi" (offset 2), so the inserted code is appended and the
        // expected text is the two joined.
        edit.setSelection(2);
        find(input, Button.class, "表情").performClick();
        // Opening the panel may post its setup to the main looper, so the looper is drained before
        // the grid is looked up.
        idle();
        GridView grid = find(input, GridView.class, null);
        // Clicks grid position 1 (id 1) with a freshly built item view; the code of that second
        // emoji must be inserted at the caret.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("hi[大笑]", edit.getText().toString());
    }

    @Test
    public void linkInAMessageOpensTheWebPage() throws Exception {
        open();
        // The text holds a bare host and path with no scheme, and it must still become a clickable
        // span.
        TextView msg = (TextView) receive("text", "{\"type\":\"text\",\"text\":\"see home.lan/r/7\"}").findViewById(R.id.msg);
        ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class)[0].onClick(msg);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // The span must start GmacsWebViewActivity by explicit class name.
        assertEquals(GmacsWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is fed to a real instance of that activity to see what it loads.
        GmacsWebViewActivity web = Robolectric.buildActivity(GmacsWebViewActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.wv_gmacs_webview);
        assertEquals("http://home.lan/r/7", shadowOf(view).getLastLoadedUrl());
        // A WebViewClient must be set, which keeps link navigation inside this WebView rather than
        // handing it to another app.
        assertTrue(shadowOf(view).getWebViewClient() != null);
    }

    @Test
    public void publicAccountMenuOpensALinkGroupAndAGroupsItems() throws Exception {
        // The menu JSON is stored before the chat exists: Rooms and Help each hold a nested menu
        // (a group), and Site has only a url (a direct link).
        GmacsEngine.get().setPAMenu("p1", 5, "{\"menu\":[{\"title\":\"Rooms\",\"menu\":[{\"title\":\"Near\",\"url\":\"u1\"}]},"
                + "{\"title\":\"Help\",\"menu\":[{\"title\":\"Frequent questions\",\"url\":\"u2\"}]},{\"title\":\"Site\",\"url\":\"http://127.0.0.1/s\"}]}");
        ChatMessage.ContactInfo pa = new ChatMessage.ContactInfo(false);
        pa.userId = "p1";
        pa.source = 5;
        // The chat is built straight from a chat intent for p1 with the official message type, not
        // through open().
        chat = Robolectric.buildActivity(ChatActivity.class, ChatIntents.createChatIntent(RuntimeEnvironment.getApplication(), pa,
                CommonPB.MsgType.MSGTYPE_OFFICAIL)).setup().get();
        ViewGroup menu = (ViewGroup) chat.findViewById(R.id.ll_public_account_menu);
        // The menu bar is filled asynchronously, so this waits up to 300 rounds of idle plus 10 ms
        // until it has any child.
        for (int i = 0; i < 300 && menu.getChildCount() == 0; i++) {
            idle();
            Thread.sleep(10);
        }
        // A direct link starts a page with its url in extra_url.
        find(menu, Button.class, "Site").performClick();
        assertEquals("http://127.0.0.1/s", shadowOf(chat).getNextStartedActivity().getStringExtra("extra_url"));
        // A group opens a popup window listing its items; the latest popup is read from the
        // application's shadow, and item 0 is built from its list adapter.
        find(menu, Button.class, "Rooms").performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_public_account_menuitem_layout);
        assertEquals("Near", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_public_account_menuitem)).getText().toString());
    }

    /**
     * Depth-first search in child order that returns the first view of the given type, or, when
     * text is non-null, the first such view whose text equals it; it returns null when nothing
     * matches.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The cast to TextView runs only after isInstance, so a non-null text suits only types
            // such as Button and EditText.
            if (type.isInstance(child) && (text == null || text.equals(((TextView) child).getText().toString()))) {
                return type.cast(child);
            }
            // A ViewGroup that fails the match is searched in turn, and the first hit inside it
            // wins over its later siblings.
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
