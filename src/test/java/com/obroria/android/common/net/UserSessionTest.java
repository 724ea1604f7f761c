/*
 * Checks how UserSession sorts a server reply into success or failure, using the config endpoint
 * of a local test server. sendConfig posts one request with a type parameter and a callback. The
 * callback stores either the whole reply object or the failure code and message into fields, and
 * the tests then assert that only one side was filled. Each test gets a fresh server whose base
 * URL is set before any request.
 */
package com.obroria.android.common.net;

import com.obroria.android.common.config.ApiUrls;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;
import com.obroria.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The reply envelope: state 0 is success with the whole reply; otherwise state and msg. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    /**
     * Filled by the callback: reply only on success, code and message only on failure; each test
     * asserts that the other side stayed null.
     */
    private ApiServer server;
    private JSONObject reply;
    private String code;
    private String message;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void sendConfig(String type) {
        UserSession session = new UserSession();
        session.setUrl(ApiUrls.configUrl);
        session.setMethod("POST");
        session.addParam("type", type);
        session.setCallback(new ResponseCallback() {
            public void onSuccess(HttpRequest request, DownloadResult result, JSONObject object) {
                reply = object;
            }

            public void onFailure(HttpRequest request, DownloadResult result, String c, String m) {
                code = c;
                message = m;
            }

            public void onProgress(boolean done, long total, long current) {
            }
        });
        // The assertions run right after send returns, so they rely on the callback having already
        // fired by then.
        session.send();
    }

    @Test
    public void stateZeroIsSuccess() throws Exception {
        sendConfig("wo");
        assertNull(code);
        assertEquals("主卧", reply.getJSONArray("wo").getJSONObject(0).getString("value"));
    }

    @Test
    public void otherStateIsFailureWithCodeAndMessage() {
        sendConfig("weather");
        assertNull(reply);
        assertEquals("1001", code);
        assertEquals("unknown option type: weather", message);
    }
}
