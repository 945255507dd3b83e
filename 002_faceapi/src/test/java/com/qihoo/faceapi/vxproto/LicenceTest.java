/*
 * Runs qhFaceAuthent through ProxiedLicenceServer and checks the callback code for a refusal, for
 * no network and for failed exchanges. Each call consumes the next enqueued response, so responses
 * must be queued before authent runs. The codes come from the Error class.
 */
package com.qihoo.faceapi.vxproto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.qihoo.faceapi.ProxiedLicenceServer;
import com.qihoo.faceapi.QhFaceApi;
import com.qihoo.faceapi.util.Error;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** qhFaceAuthent against a licence server reached through the JVM's proxy properties. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    @Rule
    public final ProxiedLicenceServer licenceServer = new ProxiedLicenceServer();
    private final MockWebServer server = licenceServer.server;
    private final Context context = RuntimeEnvironment.getApplication();

    private int authent() throws InterruptedException {
        // Uses the same fixed licence fields that assertRequest expects.
        return ProxiedLicenceServer.codeOf(callback -> QhFaceApi.qhFaceAuthent(context, callback::accept,
                "the-ak", "1700000000", "42", "the-sign"));
    }

    @Test
    public void theServersReplyIsARefusal() throws Exception {
        // A Base64 reply that decodes but is not an acceptance counts as a refusal.
        server.enqueue(new MockResponse().setBody(Base64.encodeToString("refused".getBytes(), Base64.DEFAULT)));
        assertEquals(Error.AUTHENT_ERROR, authent());
        licenceServer.assertRequest("http://auth-service.example/CollegeTime/isExpire", context.getPackageName(), "humanface");
    }

    @Test
    public void withoutANetworkNothingIsPosted() throws Exception {
        // With no active network the flow stops before posting, so the server sees no request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(Error.NO_NETWORKING, authent());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aFailedExchangeIsAConnectError() throws Exception {
        // All three responses are queued up front and taken in order. An HTTP 503, an HTML body
        // and a one-character body each give CONNECT_SERVER_ERROR, the 503 included.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        server.enqueue(new MockResponse().setBody("A"));
        for (int i = 0; i < 3; i++) {
            assertEquals(Error.CONNECT_SERVER_ERROR, authent());
        }
        // Once the server is down the connection fails, and the code is the same.
        server.shutdown();
        assertEquals(Error.CONNECT_SERVER_ERROR, authent());
    }
}
