/*
 * Drives the bug-report flow of the floating QA panel end to end under Robolectric. It starts a
 * local report server and points the HTTP sender at it. It opens the form from the panel, checks
 * that an empty submit is refused with a toast, then fills and submits the form. Last, it checks
 * the JSON record the server receives, waits until the stored bug files are gone, and checks that
 * the backend thread is still alive. The view helpers search every window the shadow window
 * manager holds, depth-first, so form fields come back in layout order.
 */
package com.oblalor.gatsdk;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.gatsdk.backend.BackendThread;
import com.oblalor.gatsdk.record.RecordStorage;
import com.oblalor.gatsdk.sender.HttpSender;
import com.obroria.android.WuMiApplication;
import com.obroria.server.ReportServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = WuMiApplication.class) // not the tests' app, which Robolectric starts before the test
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BugReportTest {

    @Test
    public void submittedBugIsStoredAndSentByTheBackend() throws Exception {
        // The server starts outside the try, so the finally block only runs for a server that
        // actually started.
        ReportServer server = ReportServer.start();
        try {
            // serverUrl is a static field, so it stays set for later tests in the same JVM unless
            // the finally block resets it.
            HttpSender.serverUrl = server.baseUrl();
            // The QA build starts, on a device that lets its panel float over other apps.
            System.setProperty("obroria.gatsdk", "true");
            ShadowSettings.setCanDrawOverlays(true);
            // With lazy loading on, the application is created on this first access, after the
            // property and overlay setting above are in place.
            Application app = RuntimeEnvironment.getApplication();
            // A plain Activity gives the app a current page, whose class name the record must
            // carry as curPage.
            Robolectric.buildActivity(Activity.class).setup();

            // The floating panel's "bug" button opens the form.
            views(app, Button.class, "bug").get(0).performClick();
            // The same Submit button is clicked twice: first with every field empty, then after
            // filling them.
            Button submit = views(app, Button.class, "Submit").get(0);
            submit.performClick();
            assertEquals("User is empty", ShadowToast.getTextOfLatestToast());

            // The indexes below depend on the depth-first, layout-order search in views.
            List<EditText> fields = views(app, EditText.class, null); // user, type, module, bug
            fields.get(0).setText("qa-anna");
            fields.get(1).setText("crash");
            fields.get(2).setText("chat");
            fields.get(3).setText("Send button does nothing");
            views(app, CheckBox.class, null).get(0).setChecked(true);
            submit.performClick();

            // poll blocks for at most 20 seconds and returns null on timeout, which the assertion
            // below reports.
            String request = server.records.poll(20, TimeUnit.SECONDS);
            assertNotNull("no record reached the server", request);
            JSONObject record = new JSONObject(request);
            assertEquals("qa-anna", record.getString("uid"));
            assertEquals("crash", record.getString("bugType"));
            assertEquals("chat", record.getString("bugModule"));
            assertEquals("Send button does nothing", record.getString("bugDiscription"));
            assertEquals(Activity.class.getName(), record.getString("curPage"));
            // Only the screenshot's presence is checked, not its content.
            assertTrue("no screenshot", record.getString("screenshot").length() > 0);

            // Sent records are deleted.
            for (int i = 0; i < 50 && !bugFiles(app).isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertTrue(bugFiles(app).isEmpty());
            // Confirms that sending and deleting did not end the backend thread.
            assertTrue("backend thread died", BackendThread.getInstance().isAlive());
        } finally {
            HttpSender.serverUrl = "";
            server.stop();
        }
    }

    private static List<String> bugFiles(Application app) {
        // Reads the list stored under the "bugFiles" key of the map of stored record files.
        return RecordStorage.getStoragedRecordFiles(app).get("bugFiles");
    }

    /** The views of the given type in the app's windows, in layout order, with the given text if not null. */
    private static <T extends View> List<T> views(Application app, Class<T> type, String text) {
        // Robolectric's shadow window manager lists the root view of each window added, including
        // the floating panel.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        List<T> found = new ArrayList<T>();
        for (View window : wm.getViews()) {
            found.addAll(views(window, type, text));
        }
        return found;
    }

    /**
     * Pre-order recursion: a view comes before its children, and children come in index order. A
     * non-null text filter casts to TextView, so it works only for TextView types such as Button.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, String text) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return found;
    }
}
