/*
 * Performs one blocking HTTP POST of the Base64 request text to a fixed authorization endpoint and
 * reports the outcome to an IGetSessionObserver. It runs on the thread that VxProtoEcho starts. As
 * a result, the observer, and the public callback behind it, is invoked off the caller's thread.
 */
package com.qihoo.faceapi.vxproto;

import com.qihoo.faceapi.util.FaceAuthorizeError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求任务<br>
 *
 * @see com.qihoo.faceapi.util.FaceAuthorizeError
 */

class StartSessionTask implements Runnable {
    private String mData;   // 需要发送的数据
    private IGetSessionObserver mObserver; //获取网络回调

    public StartSessionTask(String postData,
            IGetSessionObserver getSessionObserver) {
        mData = postData;
        mObserver = getSessionObserver;
    }

    @Override
    public void run() {
        Call call = null;
        Response response = null;
        try {
            MediaType MEDIA_TYPE_TEXT = MediaType
                    .parse("text/plain;charset=utf-8");
            RequestBody body = RequestBody.create(MEDIA_TYPE_TEXT, mData);
            // 启动服务的url
            String url = "http://auth.vendor.example/CollegeTime/isExpire";
            Request request = new Request.Builder().url(url).post(body).build();
            OkHttpClient okHttpClient = new OkHttpClient();
            // A fresh client with 30-second connect and read timeouts is built on every run. A
            // timeout surfaces as an IOException and becomes CONNECT_SERVER_ERROR.
            OkHttpClient newClient = okHttpClient.newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
            call = newClient.newCall(request);
            // Blocks this worker thread until a response arrives or a timeout fires.
            response = call.execute();

            if (response != null) {
                if (response.code() == 200) {
                    String res = response.body().string();
                    // A 200 reply whose body contains an html tag is not passed on as data. It is
                    // reported as CONNECT_SERVER_ERROR with empty text.
                    if (!res.contains("<html>")) {
                        mObserver.getSessionData(response.code(),
                                res);
                    } else {
                        mObserver.getSessionData(FaceAuthorizeError.CONNECT_SERVER_ERROR, "");
                    }
                } else {
                    // Any other status is forwarded as the code itself with empty text. For
                    // example, a 404 reaches the final callback as 404.
                    mObserver.getSessionData(response.code(), "");
                }
            } else {
                mObserver.getSessionData(FaceAuthorizeError.CONNECT_SERVER_ERROR, "");
            }
        } catch (IOException e) {
            mObserver.getSessionData(FaceAuthorizeError.CONNECT_SERVER_ERROR, "");
            return;
        } finally {
            // Closes the body on every exit path, including the non-200 branches where it was
            // never read.
            if (response != null) {
                response.body().close();
            }
            if (call != null) {
                call.cancel();
            }
        }
    }
}
