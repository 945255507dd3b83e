/*
 * Posts one request body to the authorization endpoint, blocking, and reports the outcome to an
 * IGetSessionObserver. VxProtoEcho passes the Base64 text of the native-built request and runs
 * this on a new thread, so the observer is called on that thread. In every path that ends
 * normally, the observer is called exactly once.
 */
package com.qihoo.makeupapi.vxproto;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class StartSessionTask implements Runnable {
    private IGetSessionObserver mObserver = null;
    private String mData = "";

    public StartSessionTask(String data, IGetSessionObserver observer) {
        super();
        mData = data;
        mObserver = observer;
    }

    @Override
    public void run() {
        Call call = null;
        Response response = null;
        try {
            MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain;charset=utf-8");
            // The Base64 request text is sent as a plain-text body in UTF-8.
            RequestBody body = RequestBody.create(MEDIA_TYPE_TEXT, mData);
            Request request = new Request.Builder()
                    .url(Constants.K_URL)
                    .post(body).build();
            // Each run builds its own client with 30-second connect and read timeouts. Nothing is
            // shared between attempts.
            OkHttpClient okHttpClient = new OkHttpClient();
            OkHttpClient client = okHttpClient.newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
            call = client.newCall(request);
            response = call.execute();
            if (response != null) {
                if (response.code() == 200) {
                    String respData = response.body().string();
                    // A 200 reply that holds an HTML page is treated as a failed connection, not
                    // passed on as data.
                    if (!respData.contains("<html>")) {
                        mObserver.getSessionData(response.code(), respData);
                    }else{
                        mObserver.getSessionData(MakeUpAuthorizeError.CONNECT_SERVER_ERROR, "");
                    }
                } else {
                    // Any status other than 200 goes up as the code itself with empty data.
                    // VxProtoEcho then forwards it to the app unchanged.
                    mObserver.getSessionData(response.code(), "");
                }
            } else {
                mObserver.getSessionData(MakeUpAuthorizeError.CONNECT_SERVER_ERROR, "");
            }
        } catch (IOException e) {
            // Timeouts are IOExceptions, so a server that does not answer within 30 seconds ends
            // here as CONNECT_SERVER_ERROR.
            mObserver.getSessionData(MakeUpAuthorizeError.CONNECT_SERVER_ERROR, "");
        } finally {
            // The body is closed and the call cancelled on every path, including after a
            // successful read.
            if (response != null) {
                response.body().close();
            }
            if (call != null) {
                call.cancel();
            }
        }
    }

}
