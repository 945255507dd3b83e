/*
 * Runs one authentication round trip. authent builds a JSON description of the app and
 * credentials, and native code turns it into request bytes. Those bytes are Base64-encoded and
 * sent on a new thread. getSessionData then decodes the reply and has native code parse it against
 * the request timestamp. Every outcome shown, including offline and build failures, ends in one
 * setProtoEcho call. One instance serves one request, since the credentials are fixed at
 * construction.
 */
package com.qihoo.faceapi.vxproto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.faceapi.QhFaceApi;
import com.qihoo.faceapi.util.Error;
import com.qihoo.faceapi.util.NetUtils;
import com.qihoo.faceapi.util.QhBuildRequestInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功       能: 组织json信息，向服务端发送请求
 */

public class VxProtoEcho implements IGetSessionObserver {
    private String mAk = "";
    private String mToken = "";
    private String mTimeStamp = "";
    private String mRandom = "";
    private Context mContext = null;
    private ISetProtoEchoObserver mObserver;

    public VxProtoEcho(Context context, ISetProtoEchoObserver observer,
                       String ak, String timeStamp, String random, String token) {
        mContext = context;
        mObserver = observer;
        mAk = ak;
        mTimeStamp = timeStamp;
        mRandom = random;
        mToken = token;
    }

    public void authent() throws UnsupportedEncodingException {
        if (NetUtils.isConnected(mContext)) {
            byte[] srcBytes;
            // Only buildData is checked; errCode is reported when buildData is null, whatever its
            // value.
            QhBuildRequestInfo info = QhFaceApi.qhVxBuildRequest(getData());
            srcBytes = info.buildData;
            int authResult = info.errCode;

            if (srcBytes != null) {
                //数据打包 Base64
                String base64Data = Base64.encodeToString(srcBytes,  Base64.DEFAULT);
                //发送数据
                final StartSessionTask task = new StartSessionTask(base64Data, this);
                // Results from here on are delivered on this new thread, not the caller's.
                new Thread(task).start();
            } else {
                // 认证失败回调
                mObserver.setProtoEcho(authResult);
            }
        } else {
            mObserver.setProtoEcho(Error.NO_NETWORKING);
        }
    }

    @Override
    public void getSessionData(String data) {
        // Empty means StartSessionTask hit a network, status or HTML failure.
        if (!TextUtils.isEmpty(data)) {
            try {
                byte[] mValue =  Base64.decode(data,  Base64.DEFAULT);
                // Long.valueOf throws NumberFormatException, a kind of IllegalArgumentException,
                // for a non-numeric timestamp. That case therefore also reports
                // CONNECT_SERVER_ERROR, as does malformed Base64.
                int authResult = QhFaceApi.qhVxParseResponse(mValue, Long.valueOf(mTimeStamp));
                // 认证结果回调
                mObserver.setProtoEcho(authResult);
            } catch (IllegalArgumentException e) {
                // 连接服务器错误回调
                mObserver.setProtoEcho(Error.CONNECT_SERVER_ERROR);
            }
        } else {
            // 连接服务器错误回调
            mObserver.setProtoEcho(Error.CONNECT_SERVER_ERROR);
        }
    }

    /**
     * Produces the plain JSON passed to qhVxBuildRequest, with the token sent under the sign
     * field; a JSONException is only logged and the partly filled object is still returned.
     */
    public String getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constants.K_AK, mAk);
            jsonObject.put(Constants.K_PACKAGE_NAME, getPackageName());
            jsonObject.put(Constants.K_MODULE, Constants.K_VALUE_OF_MODULE);
            jsonObject.put(Constants.K_PLATFORM, Constants.K_VALUE_OF_PLATFORM);
            jsonObject.put(Constants.K_TIMESTAMP, mTimeStamp);
            jsonObject.put(Constants.K_RANDOM, mRandom);
            jsonObject.put(Constants.K_SIGN, mToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * Needs a non-null Context, as does the connectivity check in authent.
     */
    private String getPackageName() {
        return mContext.getPackageName();
    }
}
