/*
 * Runs one authorization round trip. getData builds a JSON object from the key, package name,
 * fixed module and platform, timestamp, random and sign. The native qhVxBuildRequest turns it into
 * bytes, which are Base64-encoded and posted by StartSessionTask on a new thread. The reply comes
 * back through getSessionData, is Base64-decoded and checked by qhVxParseResponse against the same
 * timestamp. Exactly one code then goes to the ISetProtoEchoObserver.
 */
package com.qihoo.makeupapi.vxproto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.faceapi.util.NetUtils;
import com.qihoo.makeup.gpu.QhMakeUpApi;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VxProtoEcho implements IGetSessionObserver {
    private Context mContext;
    private ISetProtoEchoObserver mObserver;
    private String mAk = "";
    /**
     * This holds the constructor's token argument, which is sent under the "sign" key.
     */
    private String mToken = "";
    private String mTimeStamp = "";
    private String mRandom = "";

    public VxProtoEcho(Context ctx, ISetProtoEchoObserver observer, String ak, String timeStamp, String random, String token) {
        mContext = ctx;
        mObserver = observer;
        mAk = ak;
        mTimeStamp = timeStamp;
        mRandom = random;
        mToken = token;
    }

    public void doAuthorize() throws UnsupportedEncodingException {
        // When the device is offline, nothing is built or sent and NO_NETWORKING (-100) is
        // reported at once on the caller's thread.
        if (NetUtils.isConnected(mContext)) {
            QhBuildRequestInfo info = QhMakeUpApi.qhVxBuildRequest(getData());
            byte[] datas = info.buildData;
            int errCode = info.errCode;
            // A null buffer means the native build failed, and its errCode is reported at once,
            // without any network call.
            if (datas != null) {
                StartSessionTask task = new StartSessionTask(Base64.encodeToString(datas, Base64.DEFAULT),
                        this);
                // The request runs on a plain new thread, so getSessionData, and from it the app
                // callback, run off the caller's thread.
                new Thread(task).start();
            } else {
                mObserver.setProtoEcho(errCode);
            }
        } else {
            mObserver.setProtoEcho(MakeUpAuthorizeError.NO_NETWORKING);
        }
    }

    @Override
    public void getSessionData(int errCode, String data) {
        // Only a 200 with a non-empty body is parsed. For example, a 200 with an empty body fails
        // this test and 200 itself is reported as the code, while a 500 is reported as 500.
        if (errCode == 200 && !TextUtils.isEmpty(data)) {
            try {
                byte[] decode = Base64.decode(data, Base64.DEFAULT);
                // A non-numeric mTimeStamp throws NumberFormatException. That is an
                // IllegalArgumentException, so it is reported as CONNECT_SERVER_ERROR, the same as
                // bad Base64.
                int err = QhMakeUpApi.qhVxParseResponse(decode, Long.valueOf(mTimeStamp));
                mObserver.setProtoEcho(err);
            } catch (IllegalArgumentException e) {
                mObserver.setProtoEcho(MakeUpAuthorizeError.CONNECT_SERVER_ERROR);
            }
        } else {
            mObserver.setProtoEcho(errCode);
        }
    }

    /**
     * JSONObject.toString escapes the string values, so the request text is valid JSON whatever
     * the caller passes.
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

    private String getPackageName() {
        return mContext.getPackageName();
    }

}
