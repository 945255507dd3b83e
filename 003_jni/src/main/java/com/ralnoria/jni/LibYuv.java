package com.ralnoria.jni;

/**
 * JNI binding; class initialization fails with UnsatisfiedLinkError if the yuvjni library cannot
 * be found, so callers surface that on first use.
 */
public class LibYuv {

    // Loads the 'yuvjni' native library when the class is initialized.
    static {
        // Must run before any native method is invoked, otherwise the native call has no linked
        // implementation.
        System.loadLibrary("yuvjni");
    }

    /**
     *
     * @param src 原数据
     * @param srcWidth 原图宽
     * @param srcHeight 原图高
     * @param dst 目标数据
     * @param left 裁减左边起点
     * @param top 裁剪上边起点
     * @param dstWidth 目标图宽
     * @param dstHeight 目标图高
     * @param degree 目标图旋转角度
     * @return 执行结果
     */
    public static native int turnAndRotation(byte[] src,
                                             int srcWidth, int srcHeight,
                                             byte[] dst,
                                             int left, int top,
                                             int dstWidth, int dstHeight,
                                             int degree);
}
