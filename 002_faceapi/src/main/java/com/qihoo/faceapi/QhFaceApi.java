/*
 * Static entry point that loads the native library and exposes its face detection, recognition,
 * mask and authentication calls. Most methods are thin wrappers that fix a pixel format, resize
 * constant or attribute flag, then pass through to native code. Authentication is asynchronous.
 * qhFaceAuthent stores the caller's callback in a static field and starts a VxProtoEcho. That
 * object reports later through the inner FaceApi observer, which forwards the result to the stored
 * callback. Init and Destroy pairs wrap native setup and teardown for detection and masks.
 */
package com.qihoo.faceapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.qihoo.faceapi.util.Error;
import com.qihoo.faceapi.util.QhBuildRequestInfo;
import com.qihoo.faceapi.util.QhFaceInfo;
import com.qihoo.faceapi.util.QhUtils;
import com.qihoo.faceapi.vxproto.ISetProtoEchoObserver;
import com.qihoo.faceapi.vxproto.VxProtoEcho;

import java.io.UnsupportedEncodingException;

public class QhFaceApi {

    // 人脸方向定义
    public static final int FACE_UP     = 0;
    public static final int FACE_RIGHT  = 1;
    public static final int FACE_DOWN   = 2;
    public static final int FACE_LEFT   = 3;

    // 人脸区域切图的尺寸
    public static final int RESIZE_160 = 0;
    public static final int RESIZE_320 = 1;
    public static final int RESIZE_480 = 2;
    public static final int RESIZE_640 = 3;
    public static final int RESIZE_1280 = 4;

    // YUV数据类型
    public static final int FACE_PIXEL_FORMAT_YUV420P   = 0x01;
    public static final int FACE_PIXEL_FORMAT_YUVI420   = 0x02;
    public static final int FACE_PIXEL_FORMAT_NV21      = 0x04;
    public static final int FACE_PIXEL_FORMAT_RGBA8888  = 0x08;


    // 激活回调函数
    private static IQhFaceApiCallback sCallback;
    // 认证结果通知回调函数
    private static FaceApi sFaceApi;
    // 是否对齐截图
    public static boolean bUseAlignment = true;

    static {
        // Runs once when the class is first used, so every native method below is bound before any
        // call reaches it.
        System.loadLibrary("qhfacesdk"); //libqhfacesdk.so

        // FaceApi is a non-static inner class, so a throwaway QhFaceApi instance is created only
        // to own the single shared observer.
        sFaceApi = new QhFaceApi().new FaceApi();
    }

    /**
     * 认证的对外接口
     * */
    public static void qhFaceAuthent(Context context, IQhFaceApiCallback cb,
                                     String ak, String timeStamp, String random,
                                     String token) {
        // Each call replaces the one static callback; if an earlier request is still pending, its
        // result is delivered to this newer callback.
        sCallback = cb;
        VxProtoEcho vxProtoEcho = new VxProtoEcho(context, sFaceApi, ak, timeStamp, random, token);
        try {
            // Returns once the request is handed off; the result arrives later from the network
            // thread, or at once when offline or when building the request fails.
            vxProtoEcho.authent();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Encoding failure is reported through the same callback path, as code -101.
            sCallback.onAuthentCallback(Error.UNSUPPORTEDENCODE);
        }
    }

    /**
     * 人脸检测初始化
     * @param modelPath 模型路径
     * @param maxFaceCount 最大检测的人脸数量
     */
    public static int qhFaceDetectInit(String modelPath, int maxFaceCount) {
        // Defaults to also analysing attributes such as gender, age and expression.
        return faceDetectInit(modelPath, maxFaceCount, true);
    }

    /**
     * 人脸检测初始化
     * @param modelPath 模型路径
     * @param maxFaceCount 最大检测的人脸数量
     * @param isOpenAttr 是否检测性别年龄表情等属性
     */
    public static int qhFaceDetectInit(String modelPath, int maxFaceCount, boolean isOpenAttr) {
        return faceDetectInit(modelPath, maxFaceCount, isOpenAttr);
    }

    /**
     * 人脸检测反初始化
     */
    public static void qhFaceDetectDestroy() {
        faceDetectDestroy();
    }

    public static native QhBuildRequestInfo qhVxBuildRequest(String infoJsonInput);
    public static native int qhVxParseResponse(byte[] inputData, long compoundTimeStamp);

    private static native int faceDetectInit(String modelPath, int maxFaceCount, boolean isOpenAttr);
    private static native void faceDetectDestroy();

    public static native QhFaceInfo[] faceDetectBitmap(Bitmap bmp, int bottomScale, int direction);

    /**
     * Assumes camera frames in NV21 layout; other layouts must go through faceDetectData with
     * their own pixel format constant.
     */
    public static QhFaceInfo[] faceDetectYUV(byte[] yuv, int width, int height, int direction) {
        return faceDetectData(yuv, width, height, direction, FACE_PIXEL_FORMAT_NV21);
    }


    public static QhFaceInfo[] faceDetectYUV(byte[] yuv, int bottomScale, int width, int height, int direction) {
        return faceDetectData2(yuv, bottomScale,width, height, direction, FACE_PIXEL_FORMAT_NV21);
    }

    public static native QhFaceInfo[] faceDetectData(byte[] data, int width, int height, int direction, int pixelformat);
    public static native QhFaceInfo[] faceDetectData2(byte[] data, int bottomScale, int width, int height, int direction, int pixelformat);

    public static float[][] faceRecogYUV(byte[] yuv, int width, int height, int direction, int ptsNum, float[][] ptsData, Context context) {
        // Converts the frame to an RGBA bitmap first because recognition only has a bitmap entry
        // point; the crop size is fixed at RESIZE_320.
        Bitmap bmp = QhUtils.NV21ToRGBABitmap(yuv, width, height, context);
        return faceRecogBitmap2(bmp, RESIZE_320, direction, ptsNum, ptsData);
    }


    public static native float[] faceRecogBitmap(Bitmap bmp, int bottomScale, int direction);
    public static native float[][] faceRecogBitmap2(Bitmap bmp, int bottomScale, int direction, int ptsNum, float[][] ptsData);
    public static native boolean faceRecogVerify(float [] arrFeatures1, float[] arrFeatures2);

    public static int qhFaceMaskInit(int maxWidth, int maxHeight, boolean useQihoo) {
        return setMaskList(maxWidth, maxHeight, useQihoo?1:0);
    }

    public static Bitmap qhGetFaceMaskBitmap(String strWhiteListPath, String strBlackListPath,
                                             PointF[] ptsFaces, int direction, int gender, Bitmap bmp) {
        // ptsFaces must be non-null; an empty array or a null bitmap returns null without calling
        // native code.
        int numPts = ptsFaces.length;

        if (numPts <= 0)
            return null;
        if (bmp == null)
            return null;

        // Interleaves coordinates as x0,y0,x1,y1 and so on, e.g. the two points (3,4) and (5,6)
        // become [3,4,5,6].
        float[] points = new float[numPts*2];
        for (int i=0;i<ptsFaces.length;i++) {
            points[i*2] = ptsFaces[i].x;
            points[i*2+1] = ptsFaces[i].y;
        }

        getFaceMask(bmp, strWhiteListPath, strBlackListPath, points, numPts, direction, gender);
        // Returns the caller's own bitmap object rather than a new one.
        return bmp;
    }

    public static native void setLogable(boolean isLogable);

    public static void qhFaceMaskDestroy() {
        faceMaskDestroy();
    }

    public static native String getVersion();

    private static native int setMaskList(int maxWidth, int maxHeight, int useQihoo);
    private static native int getFaceMask(Bitmap bitmap, String strWhiteListPath, String strBlackListPath,
                                          float[] points, int numPts, int direction, int gender);
    private static native void faceMaskDestroy();


    /**
     * 认证结果callback通知
     * */
    private class FaceApi implements ISetProtoEchoObserver {
        public FaceApi() {}

        @Override
        public void setProtoEcho(int value) {
            // Runs on whichever thread VxProtoEcho reports from, which may be a background thread
            // rather than the caller's.
            sCallback.onAuthentCallback(value);
        }
    }
}
