/*
 * Entry point to the native "aisoften" library: image and frame drawing calls that take a handle
 * from init, plus the authorization flow. authorize stores the app callback in a static field,
 * builds a VxProtoEcho around an inner observer and starts it. VxProtoEcho calls back into the
 * native qhVxBuildRequest and qhVxParseResponse, and its result code returns through
 * MakeUpApi.setProtoEcho to that stored callback. Every native method here depends on the library
 * that the static initializer loads.
 */
package com.qihoo.makeup.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.makeupapi.vxproto.ISetProtoEchoObserver;
import com.qihoo.makeupapi.vxproto.MakeUpAuthorizeError;
import com.qihoo.makeupapi.vxproto.QhBuildRequestInfo;
import com.qihoo.makeupapi.vxproto.VxProtoEcho;

import java.io.UnsupportedEncodingException;
import java.nio.FloatBuffer;

public class QhMakeUpApi {

    /**
     * The values act as bit flags: EFFECT_BOTH is EFFECT_SOFT | EFFECT_SLIM, which is 1 | 2 = 3.
     */
    public static final int EFFECT_NO = 0x00000000;            // 无原图
    public static final int EFFECT_SOFT = 0x00000001;          // 只美肤
    public static final int EFFECT_SLIM = 0x00000002;          // 只美型
    public static final int EFFECT_BOTH = 0x00000003;          // 都有

    /**
     * There is one slot for the whole process, so a second authorize call replaces the callback,
     * and any result still pending from the first call goes to the new one.
     */
    private static IQhMakeUpAuthorizeCallback sCallback;

    static {
        // This runs once, when the class is first used, so the native methods and the static
        // authorize path can be called without any other setup.
        System.loadLibrary("aisoften");
    }

    /**
     * The inner class exists only to adapt ISetProtoEchoObserver onto the static callback. It
     * holds no state of its own.
     */
    private class MakeUpApi implements ISetProtoEchoObserver {
        public MakeUpApi() {
        }

        @Override
        public void setProtoEcho(int errCode) {
            sCallback.onMakeUpAuthorizeCallback(errCode);
        }
    }

    /**
     * The result is reported either before this returns (no network, a build error or an encoding
     * error) or later from the network thread that VxProtoEcho starts. The sign argument reaches
     * VxProtoEcho as its token.
     */
    public static void authorize(Context context, IQhMakeUpAuthorizeCallback callback, String ak, String timeStamp, String random, String sign) {
        sCallback = callback;
        // A throwaway QhMakeUpApi instance is created only because a non-static inner class needs
        // an enclosing instance.
        VxProtoEcho protoEcho = new VxProtoEcho(context, new QhMakeUpApi().new MakeUpApi(), ak, timeStamp, random, sign);
        try {
            protoEcho.doAuthorize();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure is reported through the same callback as UNSUPPORTEDENCODE
            // (-101), so the caller always hears about it through one route.
            sCallback.onMakeUpAuthorizeCallback(MakeUpAuthorizeError.UNSUPPORTEDENCODE);
        }
    }

    /**
     * HCGPUImageFilterQhSoften passes a decoded bitmap with its own width and height, keeps the
     * returned int as the handle, and treats -1 as no handle.
     */
    public static native int init(Bitmap bmp, int bmp_width, int bmp_height);

    /**
     * Pairs with init. The filter calls this only when its handle is not -1.
     */
    public static native int release(int handle);

    public static native int drawBitmap(final Bitmap bitmap,
                                        int face_det_width, int face_det_height, int rotate,
                                        int flipWidth, int flipHeight, int id_texture,
                                        float[] ppt, float soften_level, float enlarge_eye_level,
                                        float shrink_jaw_level,
                                        float shrink_face_level, float scale_factor_x);

    /**
     * The filter passes its frame texture in the extra_texture slot, and its id_texture argument
     * in the id_texture slot.
     */
    public static native int drawFrame(final int handle,
                                       int face_det_width, int face_det_height, int rotate,
                                       int flipWidth, int flipHeight, int screen_width, int screen_height,
                                       int id_texture,
                                       int extra_texture, FloatBuffer bcTx, FloatBuffer tex, float[] texm,
                                       float[] ppt, float level, float bleach_level,
                                       float shouLianLevel, float enlargeEyesLevel, float scale_factor_x);

    /**
     * Unlike drawFrame, this takes no id_texture and adds three more float levels before
     * shouLianLevel.
     */
    public static native int drawFrameV2(final int handle,
                                       int face_det_width, int face_det_height, int rotate,
                                       int flipWidth, int flipHeight, int screen_width, int screen_height,
                                       int extra_texture, FloatBuffer bcTx, FloatBuffer tex, float[] texm,
                                       float[] ppt, float level, float bleach_leval, float ruou_level,
                                       float chin_level, float jawbone, float shouLianLevel, float enlargeEyesLevel,
                                       float scale_factor_x);

    public static native int drawOverstateFrame(final int handle,
                                                int face_det_width, int face_det_height, int rotate,
                                                int flipWidth, int flipHeight, int screen_width, int screen_height,
                                                int id_texture,
                                                int extra_texture, FloatBuffer bcTx, FloatBuffer tex, float[] texm,
                                                float[] ppt, float level, float bleach_level, float shouLianLevel, float enlargeEyesLevel);

    public static native int setFrameBuffer(int handle, int fb);

    public static native int setUseOES(int handle, int use_oes);

    public static native void setLogable(boolean enable);

    public static native String getVersion();

    public static native boolean isAuthorizeSuccess();

    /**
     * VxProtoEcho hands in the JSON request text. It sends buildData when it is non-null, and
     * otherwise reports errCode.
     */
    public static native QhBuildRequestInfo qhVxBuildRequest(String appInfo);

    /**
     * VxProtoEcho passes the Base64-decoded reply and the timestamp string parsed as a long, and
     * forwards the returned code unchanged.
     */
    public static native int qhVxParseResponse(byte[] data, long time);

    public static native int loadOverstateModel(String path);

    public static native void setOverstateFace(String path);

}
