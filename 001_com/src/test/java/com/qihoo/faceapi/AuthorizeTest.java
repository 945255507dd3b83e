/*
 * Drives both licence flows, QhFaceApi.qhFaceAuthorize and QhMakeUpApi.authorize, against a
 * MockWebServer rule and checks the code each one hands its callback. Each test enqueues a
 * response before it starts a flow, because the server answers requests in enqueue order, and
 * codeOf blocks until the callback fires. Both flows get the same arguments, so assertRequest can
 * check them field by field.
 */
package com.qihoo.faceapi;

import static com.qihoo.faceapi.ProxiedLicenceServer.codeOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.qihoo.faceapi.util.FaceAuthorizeError;
import com.qihoo.makeup.gpu.QhMakeUpApi;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 001_com's two licence flows, face and makeup, against a server reached through the proxy properties. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeTest {

    @Rule
    public final ProxiedLicenceServer licenceServer = new ProxiedLicenceServer();
    private final MockWebServer server = licenceServer.server;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A named subtype is needed because Java forbids creating an array of the generic
     * Consumer<IntConsumer>, and the third test loops over such an array.
     */
    private interface Flow extends Consumer<IntConsumer> {
    }

    /**
     * Each flow receives the callback as an IntConsumer and passes it on as a method reference.
     */
    private final Flow face = callback -> QhFaceApi.qhFaceAuthorize(context, callback::accept,
            "the-ak", "1700000000", "42", "the-sign");
    private final Flow makeUp = callback -> QhMakeUpApi.authorize(context, callback::accept,
            "the-ak", "1700000000", "42", "the-sign");

    @Test
    public void bothFlowsAreRefused() throws Exception {
        // The reply is Base64 like the request body, so it decodes, but it is not an acceptance,
        // which gives AUTHENT_ERROR rather than a connect error.
        String reply = Base64.encodeToString("refused".getBytes(), Base64.DEFAULT);
        server.enqueue(new MockResponse().setBody(reply));
        assertEquals(FaceAuthorizeError.AUTHENT_ERROR, codeOf(face));
        // Each flow posts to its own URL with its own module name, along with the app's package
        // name.
        licenceServer.assertRequest("http://auth.vendor.example/CollegeTime/isExpire", context.getPackageName(), "humanface");
        assertFalse(QhFaceApi.isAuthorizeSuccess());

        server.enqueue(new MockResponse().setBody(reply));
        assertEquals(FaceAuthorizeError.AUTHENT_ERROR, codeOf(makeUp));
        licenceServer.assertRequest("http://auth.makeup.example/CollegeTime/isExpire", context.getPackageName(), "meiyan");
        assertFalse(QhMakeUpApi.isAuthorizeSuccess());
    }

    @Test
    public void withoutANetworkNothingIsPosted() throws Exception {
        // Removing the active network makes both flows fail before they send anything, so the mock
        // server counts no request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(FaceAuthorizeError.NO_NETWORKING, codeOf(face));
        assertEquals(FaceAuthorizeError.NO_NETWORKING, codeOf(makeUp));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aFailedExchangeGivesItsHttpCodeOrAConnectError() throws Exception {
        for (Flow flow : new Flow[] {face, makeUp}) {
            // A 503 comes back as the flow's code itself, while a 200 whose body is HTML or a
            // single character gives CONNECT_SERVER_ERROR.
            server.enqueue(new MockResponse().setResponseCode(503));
            assertEquals(503, codeOf(flow));
            server.enqueue(new MockResponse().setBody("<html>busy</html>"));
            assertEquals(FaceAuthorizeError.CONNECT_SERVER_ERROR, codeOf(flow));
            server.enqueue(new MockResponse().setBody("A"));
            assertEquals(FaceAuthorizeError.CONNECT_SERVER_ERROR, codeOf(flow));
        }
        // With the server down the connection itself fails, which gives the same connect error.
        server.shutdown();
        assertEquals(FaceAuthorizeError.CONNECT_SERVER_ERROR, codeOf(face));
        assertEquals(FaceAuthorizeError.CONNECT_SERVER_ERROR, codeOf(makeUp));
    }
}
