/*
 * Drives one authorization round. It first checks connectivity and packs the credentials and
 * package name into JSON. Native qhVxBuildRequest turns the JSON into request bytes, which are
 * Base64-encoded and handed to a StartSessionTask thread. The task calls back into getSessionData,
 * which decodes the reply and passes it to native qhVxParseResponse along with the same timestamp.
 * Each outcome handled here ends in one setProtoEcho call.
 */
package com.qihoo.faceapi.vxproto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.faceapi.QhFaceApi;
import com.qihoo.faceapi.util.FaceAuthorizeError;
import com.qihoo.faceapi.util.NetUtils;
import com.qihoo.faceapi.util.QhBuildRequestInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VxProtoEcho implements IGetSessionObserver {
    // 授权必备数据
    private String mAk = "";            //授权时分配到规定ID
    private String mToken = "";           //token签名
    private String mTimeStamp = "";       //时间戳
    private String mRandom = "";          //随机数

    private Context mContext;   // 上下文

    /**
     * 初始化
     *
     * @param pContext 上下文
     * @param pEcho ISetProtoEchoObserver回调
     * @param pAk ak
     * @param pTime 时间戳
     * @param pRandom 随机数
     * @param pToken 签名
     */
    public VxProtoEcho(Context pContext, ISetProtoEchoObserver pEcho,
            String pAk, String pTime, String pRandom, String pToken) {
        mContext = pContext;
        mObserver = pEcho;
        mAk = pAk;
        mTimeStamp = pTime;
        mRandom = pRandom;
        mToken = pToken;
    }

    /**
     * 开始人脸授权
     *
     * @throws UnsupportedEncodingException 编码错误
     */
    public void doAuthorize() throws UnsupportedEncodingException {

        // Without a connection, nothing is built or sent, and NO_NETWORKING is reported
        // synchronously on the caller's thread.
        if (NetUtils.isConnected(mContext)) {
            QhBuildRequestInfo outputData = QhFaceApi
                    .qhVxBuildRequest(getData());
            byte[] buildData = outputData.buildData;
            int errCode = outputData.errCode;
            // A null buildData ends the round with the native errCode, and nothing is sent.
            if (buildData != null) {
                // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output. The server
                // receives that text as it is.
                String data = Base64.encodeToString(buildData, 0);
                StartSessionTask task = new StartSessionTask(data, this);
                // Starts a new thread for each call. doAuthorize returns immediately, and the
                // result comes back through getSessionData.
                new Thread(task).start();
            } else {
                mObserver.setProtoEcho(errCode);
            }
        } else {
            mObserver.setProtoEcho(FaceAuthorizeError.NO_NETWORKING);
        }

    }

    private ISetProtoEchoObserver mObserver; // 回调

    @Override
    public void getSessionData(int code, String responseData) {
        // Only a 200 with a non-empty body is parsed. Any other code passes through unchanged, so
        // a 200 with empty text reaches the callback as 200, and a -3000 from the task arrives as
        // -3000.
        if (code == 200 && !TextUtils.isEmpty(responseData)) {
            try {
                byte[] data_b = Base64.decode(responseData, 0);
                int result = QhFaceApi.qhVxParseResponse(data_b,
                        Long.valueOf(mTimeStamp));
                mObserver.setProtoEcho(result);
            } catch (IllegalArgumentException ex) {
                mObserver.setProtoEcho(FaceAuthorizeError.CONNECT_SERVER_ERROR);
            }
        } else {
            mObserver.setProtoEcho(code);
        }
    }

    /**
     * Builds the JSON text given to qhVxBuildRequest. The timestamp goes in as the original
     * string, the same one later parsed to a long for qhVxParseResponse.
     */
    public String getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ak", mAk);
            jsonObject.put("package_name", getPackageName());
            jsonObject.put("module", "humanface");
            jsonObject.put("platform", "android");
            jsonObject.put("timestamp", mTimeStamp);
            jsonObject.put("random", mRandom);
            jsonObject.put("sign", mToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String getPackageName() {
        return mContext.getPackageName();
    }
}
