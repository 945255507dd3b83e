/*
 * Java entry points to the qhfacesdk native library for face detection, recognition feature
 * extraction, feature comparison, mask drawing and authorization. Most calls go straight to native
 * methods, and the Java wrappers only fix a pixel format or size, turn booleans into int flags or
 * flatten point arrays. Authorization is asynchronous. qhFaceAuthorize stores the caller's
 * callback in the static sCallback and VxProtoEcho runs the exchange. The private FaceApi observer
 * then forwards the result to whatever sCallback holds at that moment. Detection has paired init
 * and destroy calls, and masks do too.
 */
package com.qihoo.faceapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.qihoo.faceapi.util.FaceAuthorizeError;
import com.qihoo.faceapi.util.QhBuildRequestInfo;
import com.qihoo.faceapi.util.QhFaceInfo;
import com.qihoo.faceapi.util.QhUtils;
import com.qihoo.faceapi.vxproto.ISetProtoEchoObserver;
import com.qihoo.faceapi.vxproto.VxProtoEcho;

import java.io.UnsupportedEncodingException;

/**
 * 人脸检测及器官位置定位 API
 */
public class QhFaceApi {
    static {
        // Runs once when the class is initialised. Unlike FacePoints, nothing catches a missing
        // library here, so the UnsatisfiedLinkError propagates from the first use of QhFaceApi and
        // later uses fail with NoClassDefFoundError.
        System.loadLibrary("qhfacesdk");
    }

    /**
     * 尺寸调整
     */
    /** 调整至宽度160 **/
    public static final int RESIZE_160 = 0;
    /** 调整至宽度320 **/
    public static final int RESIZE_320 = 1;
    /** 调整至宽度480 **/
    public static final int RESIZE_480 = 2;
    /** 调整至宽度640 **/
    public static final int RESIZE_640 = 3;
    /** 调整至宽度1280 **/
    public static final int RESIZE_1280 = 4;

    /**
     * 人脸方向
     */
    /** 人脸向上 **/
    public static final int FACE_UP = 0;
    /** 人脸向右转 **/
    public static final int FACE_RIGHT = 1;
    /** 人脸向下 **/
    public static final int FACE_DOWN = 2;
    /** 人脸向左转 **/
    public static final int FACE_LEFT = 3;

    public static boolean bUseAlignment = true;
    /**
     * YUV数据格式的值
     */
    /** YUV420P **/
    public static final int FACE_PIXEL_FORMAT_YUV420P = 1;
    /** YUVI420 **/
    public static final int FACE_PIXEL_FORMAT_YUVI420 = 2;
    /** YUVNV21 **/
    public static final int FACE_PIXEL_FORMAT_NV21 = 4;
    /** RGBA8888 **/
    public static final int FACE_PIXEL_FORMAT_RGBA8888 = 8;

    /** 设置日志开关 **/
    public static native void setLogable(boolean logable);

    /** 获取版本信息 **/
    public static native String getVersion();

    /** 构建服务器请求信息 **/
    public static native QhBuildRequestInfo qhVxBuildRequest(String data);

    /** 解析服务器返回信息 **/
    public static native int qhVxParseResponse(byte[] data, long timeStamp);

    /** 查询授权接口是否成功 **/
    public static native boolean isAuthorizeSuccess();

    /** 授权结果回调 **/
    private static IQhFaceAuthorizeCallback sCallback;

    /**
     * 该接口用于发送授权信息<br>
     * 该方法是异步的, 验证结果通过接口回调返回
     * @param context 上下文
     * @param callback 授权结果回调
     * @param ak ak
     * @param timeStamp 时间戳
     * @param random 随机数
     * @param token 签名
     */
    public static void qhFaceAuthorize(Context context, IQhFaceAuthorizeCallback callback, String ak, String timeStamp,
            String random, String token) {
        // This overwrites the single shared callback. If two authorizations overlap, both results
        // are delivered to the callback of the later call.
        sCallback = callback;
        // FaceApi is the observer that VxProtoEcho reports to. It holds no callback of its own and
        // reads sCallback only when a result arrives.
        VxProtoEcho echo = new VxProtoEcho(context, new FaceApi(), ak, timeStamp, random, token);
        try {
            echo.doAuthorize();
        } catch (UnsupportedEncodingException pE) {
            pE.printStackTrace();
            // Reported synchronously on the calling thread, as are the no-network and
            // request-build failures inside doAuthorize. Only the results of the HTTP exchange
            // arrive later, on a worker thread.
            sCallback.onFaceAuthorizeCallback(FaceAuthorizeError.UNSUPPORTEDENCODE);
        }
    }

    /**
     * 初始化人脸检测功能, 默认开启人脸属性识别
     *
     * @param modelCodeDir String 模型文件路径
     * @param pMaxFaceCount int 最大人脸数目
     * @return 状态码
     */
    public static int qhFaceDetectInit(String modelCodeDir, int pMaxFaceCount) {
        // The two-argument form always passes true, so attribute recognition is enabled.
        return faceDetectInit(modelCodeDir, pMaxFaceCount, true);
    }

    /**
     * 初始化人脸检测功能
     *
     * @param modelCodeDir String 模型文件路径
     * @param pMaxFaceCount int 最大人脸数目
     * @param isOpenAttr 是否开启人脸属性识别
     * @return 状态码
     */
    public static int qhFaceDetectInit(String modelCodeDir, int pMaxFaceCount, boolean isOpenAttr) {
        return faceDetectInit(modelCodeDir, pMaxFaceCount, isOpenAttr);
    }

    /**
     * 销毁人脸检测功能<br>
     */
    public static void qhFaceDetectDestroy() {
        faceDetectDestroy();
    }

    private native static int faceDetectInit(String modelCodeDir, int pMaxFaceCount, boolean isOpenAttr);

    private native static void faceDetectDestroy();

    /**
     * 检测存储在bitmap中的人脸, 并返回每个人脸的信息
     *
     * @param bitmap 将要检测人脸的Bitmap
     * @param normalSize <a href="#RESIZE_160">RESIZE_160</a>...<a href="#RESIZE_1280">RESIZE_1280</a>
     * @param rotateFlag 进行识别时对原始图像的角度
     */
    public static native QhFaceInfo[] faceDetectBitmap(Bitmap bitmap, int normalSize, int rotateFlag);

    /** 对存储在data中NV21格式的数据进行人脸检测
     *  @param data 将要检测人脸的YUV数据
     *  @param width 数据宽度
     *  @param height 数据高度
     *  @param rotateFlag 进行识别时对原始图像的角度
     *  @return 人脸检测信息
     */
    public static QhFaceInfo[] faceDetectYUV(byte[] data, int width, int height, int rotateFlag) {
        // Calls faceDetectData, which takes no normalSize, with the pixel format fixed to NV21
        // (value 4).
        return faceDetectData(data, width, height, rotateFlag, QhFaceApi.FACE_PIXEL_FORMAT_NV21);
    }

    /**
     * 对存储在data中NV21格式的数据进行人脸检测
     * @param data 将要检测人脸的YUV数据
     * @param normalSize <a href="#RESIZE_160">RESIZE_160</a>...<a href="#RESIZE_1280">RESIZE_1280</a>
     * @param width 原始图片宽度
     * @param height 原始图片高度
     * @param rotateFlag 进行识别时对原始图像的角度
     * @return 人脸检测信息
     */
    public static QhFaceInfo[] faceDetectYUV(byte[] data, int normalSize, int width, int height, int rotateFlag) {
        // Like the four-argument overload, but goes through faceDetectData2 so the caller's
        // normalSize (RESIZE_160 to RESIZE_1280) is passed on.
        return faceDetectData2(data, normalSize, width, height, rotateFlag, QhFaceApi.FACE_PIXEL_FORMAT_NV21);
    }

    /**
     *
     * @param data 将要检测人脸的YUV数据
     * @param width 数据宽度
     * @param height 数据高度
     * @param rotateFlag 进行识别时对原始图像的角度
     * @param yuvFormat YUV数据类型<br>
     *            <a href="#FACE_PIXEL_FORMAT_YUV420P">FACE_PIXEL_FORMAT_YUV420P</a>,
     *            <a href="#FACE_PIXEL_FORMAT_YUVI420">FACE_PIXEL_FORMAT_YUVI420</a>,
     *            <a href="#FACE_PIXEL_FORMAT_NV21">FACE_PIXEL_FORMAT_NV21</a>
     *            <a href="#FACE_PIXEL_FORMAT_RGBA8888">FACE_PIXEL_FORMAT_RGBA8888</a>
     * @return 人脸检测信息
     */
    public native static QhFaceInfo[] faceDetectData(byte[] data, int width, int height, int rotateFlag, int yuvFormat);

    public native static QhFaceInfo[] faceDetectData2(byte[] data, int normalSize,int width, int height, int rotateFlag, int yuvFormat);

    /**
     * 将NV21数据转换为Bitmap后进行人脸识别
     *
     * @param data 包含人脸信息的NV21数据
     * @param width 图片宽度
     * @param height 图片高度
     * @param rotateFlag 图片的方向
     * @param faceCount 人脸个数
     * @param points 人脸点位数据
     * @param context 上下文
     * @return 人脸特征值
     */
    public static float[][] faceRecogYUV(byte[] data, int width, int height, int rotateFlag,int faceCount,float[][] points,Context context) {
        // Recognition goes through the Bitmap path, so the NV21 frame is first converted to an
        // RGBA Bitmap. The context is used only for this conversion.
        Bitmap bmp = QhUtils.NV21ToRGBABitmap(data, width, height,context);
        // normalSize is fixed at RESIZE_320 whatever the frame size, while rotateFlag, faceCount
        // and points pass through unchanged.
        return faceRecogBitmap2(bmp,RESIZE_320,rotateFlag,faceCount,points);
    }

    /**
     * 人脸识别的数据接口
     *
     * @param bitmap 包含人脸的图片
     * @param normalSize the normal size
     * @param rotate the rotate
     * @return 人脸特征值
     */
    public native static float[] faceRecogBitmap(Bitmap bitmap, int normalSize, int rotate);

    /**
     * 人脸识别的数据接口 人脸个数可以是多个
     *
     * @param bitmap 包含人脸的图片
     * @param normalSize the normal size
     * @param rotate the rotate
     * @param faceCount 人脸个数
     * @param points 人脸点位数据
     * @return 每个人脸的特征值
     */
    public native static float[][] faceRecogBitmap2(Bitmap bitmap, int normalSize, int rotate, int faceCount, float points[][]);

    /**
     * 人脸识别的数据对比检测接口 feature1 标准人脸特征值 feature2 要识别人脸特征值
     *
     * @param feature1 the feature 1
     * @param feature2 the feature 2
     * @return true, if successful
     */
    public native static boolean faceRecogVerify(float feature1[], float feature2[]);

    /**
     * 该接口用于初始化人脸贴图
     * @param width 宽度
     * @param height 高度
     * @param useQihoo 是否使用内置贴图
     */
    public static int qhFaceMaskInit(int width, int height, boolean useQihoo) {
        // Converts useQihoo into the native int flag: true becomes 1 and false becomes 0.
        return setMaskList(width, height, useQihoo ? 1 : 0);
    }

    /**
     * 该接口用于将指定的贴图绘制到bitmap上
     * @param fDir 贴图图片路径
     * @param fDir_draw 点位文件路径
     * @param points 人脸点阵数据
     * @param width 宽度
     * @param height 高度
     * @param bitmap 画图面板
     * @return 绘制后的bitmap, 点阵为空或bitmap为null时返回null
     */
    public static Bitmap qhGetFaceMaskBitmap(String fDir, String fDir_draw, PointF[] points, int width,
            int height, Bitmap bitmap) {
        // points.length is read before any check, so points itself must not be null.
        int nPointNum = points.length;
        // An empty point array or a null bitmap returns null before any native work is done.
        if (nPointNum <= 0) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        // Flattens the points into interleaved x,y pairs. For example, (1,2) and (3,4) become
        // [1,2,3,4], and nPointNum stays 2, so the native side receives the pair count, not the
        // array length.
        float[] point = new float[nPointNum * 2];
        for (int i = 0; i < nPointNum; i++) {
            point[2 * i] = points[i].x;
            point[2 * i + 1] = points[i].y;

        }
        // The status returned by getFaceMask is discarded. The method returns the very Bitmap
        // object it was given, not a new one.
        getFaceMask(bitmap, fDir, fDir_draw, point, nPointNum, width, height);
        return bitmap;
    }

    /**
     * 该接口用于销毁人脸贴图
     */
    public static void qhFaceMaskDestroy() {
        faceMaskDestroy();
    }

    private native static int setMaskList(int width, int height, int flag);

    private native static int getFaceMask(Bitmap bitmap, String fDir, String fDir_draw, float[] points, int nPointNum,
            int width, int height);

    private native static void faceMaskDestroy();

    /**
     * Stateless adapter between VxProtoEcho and the public callback.
     */
    private static class FaceApi implements ISetProtoEchoObserver {
        @Override
        public void setProtoEcho(int pResult) {
            // Runs on whichever thread produced the result: the caller's thread for early
            // failures, or the StartSessionTask thread for HTTP results.
            sCallback.onFaceAuthorizeCallback(pResult);
        }
    }
}
