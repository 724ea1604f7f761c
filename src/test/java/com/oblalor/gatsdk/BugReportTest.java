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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BugReportTest {

    @Test
    public void submittedBugIsStoredAndSentByTheBackend() throws Exception {
        final BlockingQueue<String[]> received = new LinkedBlockingQueue<String[]>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received.add(new String[] {exchange.getRequestURI().getPath(),
                        new String(readAll(exchange.getRequestBody()), "UTF-8")});
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            HttpSender.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/gat/";
            Application app = RuntimeEnvironment.getApplication();
            ShadowSettings.setCanDrawOverlays(true);
            GatSDK.init(app);
            Robolectric.buildActivity(Activity.class).setup();

            // The floating panel's "bug" button opens the form.
            views(app, Button.class, "bug").get(0).performClick();
            Button submit = views(app, Button.class, "Submit").get(0);
            submit.performClick();
            assertEquals("User is empty", ShadowToast.getTextOfLatestToast());

            List<EditText> fields = views(app, EditText.class, null); // user, type, module, bug
            fields.get(0).setText("qa-anna");
            fields.get(1).setText("crash");
            fields.get(2).setText("chat");
            fields.get(3).setText("Send button does nothing");
            views(app, CheckBox.class, null).get(0).setChecked(true);
            submit.performClick();

            String[] request = received.poll(20, TimeUnit.SECONDS);
            assertNotNull("no record reached the server", request);
            assertEquals("/gat/record", request[0]);
            JSONObject record = new JSONObject(request[1]);
            assertEquals("qa-anna", record.getString("uid"));
            assertEquals("crash", record.getString("bugType"));
            assertEquals("Send button does nothing", record.getString("bugDiscription"));
            assertEquals(Activity.class.getName(), record.getString("curPage"));
            assertTrue("no screenshot", record.getString("screenshot").length() > 0);

            // Sent records are deleted.
            for (int i = 0; i < 50 && !bugFiles(app).isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertTrue(bugFiles(app).isEmpty());
            assertTrue("backend thread died", BackendThread.getInstance().isAlive());
        } finally {
            HttpSender.serverUrl = "";
            server.stop(0);
        }
    }

    private static List<String> bugFiles(Application app) {
        return RecordStorage.getStoragedRecordFiles(app).get("bugFiles");
    }

    /** The views of the given type in the app's windows, in layout order, with the given text if not null. */
    private static <T extends View> List<T> views(Application app, Class<T> type, String text) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        List<T> found = new ArrayList<T>();
        for (View window : wm.getViews()) {
            found.addAll(views(window, type, text));
        }
        return found;
    }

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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
