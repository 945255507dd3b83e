/*
 * Runnable that posts the Base64 request text to the fixed server address and passes the reply to
 * an IGetSessionObserver on the thread running it.
 */
package com.qihoo.faceapi.vxproto;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功       能: 从网络获取请求数据
 */

class StartSessionTask implements Runnable {
    private String mData;
    private IGetSessionObserver mObserver;

    public StartSessionTask(String data, IGetSessionObserver observer) {
        mData = data;
        mObserver = observer;
    }

    @Override
    public void run() {
        final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain;charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_TEXT, mData);
        Request request = new Request.Builder()
                .url(Constants.K_URL)
                .post(body)
                .build();
        // A fresh client with 30-second connect and read timeouts is built per run, so no
        // connection state is shared between requests.
        OkHttpClient httpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // try-with-resources closes the response on every path.
        try (Response response = httpClient.newCall(request).execute()) {
            String content;
            if ((response != null) && response.isSuccessful()) {
                 content =response.body().string();
                 // A 2xx reply containing an HTML tag is treated as a server failure, not as
                 // protocol data.
                 if (!content.contains("<html>")){
                     mObserver.getSessionData(content);
                 }else{
                     //连接服务器失败
                     mObserver.getSessionData("");
                 }
            } else {
                 //连接服务器失败
                 mObserver.getSessionData("");
            }
        } catch (IOException e) {
            // Network errors and timeouts also end as an empty string, so the observer sees one
            // failure signal for all causes.
            mObserver.getSessionData("");
        }
    }
}
