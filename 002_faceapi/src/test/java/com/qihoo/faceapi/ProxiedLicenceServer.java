/*
 * A JUnit rule that starts a MockWebServer before each test and routes plain HTTP through it by
 * setting the JVM's proxy properties, then shuts it down and clears those properties afterwards.
 * codeOf runs a licence flow and waits for its callback code, and assertRequest then reads the
 * request the flow sent and checks its decoded fields. Tests enqueue a response before they start
 * a flow.
 */
package com.qihoo.faceapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/**
 * A licence server for both parts' licence tests: the JVM's proxy properties point the code's URLs
 * at it, as the README says for the stand-in server.
 */
public class ProxiedLicenceServer extends ExternalResource {
    public final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws Throwable {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // These are set after start, since the port is only known once the server is listening.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    // starts a licence flow with a callback and waits for the code that it is called with
    public static int codeOf(Consumer<IntConsumer> flow) throws InterruptedException {
        // A capacity of 1 holds the single expected code. A second callback before the poll would
        // make add throw IllegalStateException.
        BlockingQueue<Integer> codes = new ArrayBlockingQueue<>(1);
        flow.accept(codes::add);
        // The callback need not come before flow.accept returns, so poll waits up to 20 seconds. A
        // timeout returns null and fails the test.
        Integer code = codes.poll(20, TimeUnit.SECONDS);
        assertNotNull("no callback", code);
        return code;
    }

    // the next request is the code's POST with the test's licence fields, Base64 on the wire
    public void assertRequest(String url, String packageName, String module) throws Exception {
        RecordedRequest request = server.takeRequest();
        // Through a proxy the request line carries the full URL, so it shows the URL the code
        // built rather than a path on the mock server.
        assertEquals("POST " + url + " HTTP/1.1", request.getRequestLine());
        // The body is Base64 text of a UTF-8 JSON object.
        JSONObject json = new JSONObject(new String(Base64.decode(request.getBody().readUtf8(), Base64.DEFAULT), "UTF-8"));
        assertEquals("the-ak", json.getString("ak"));
        assertEquals(packageName, json.getString("package_name"));
        assertEquals(module, json.getString("module"));
        assertEquals("android", json.getString("platform"));
        assertEquals("1700000000", json.getString("timestamp"));
        assertEquals("42", json.getString("random"));
        assertEquals("the-sign", json.getString("sign"));
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // These are cleared so that later tests in the same JVM connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
