/*
 * Converts an NV21 camera frame to an ARGB_8888 bitmap using integer BT.601 arithmetic. data must
 * hold width * height luma bytes followed by width * height / 2 chroma bytes.
 */
package com.qihoo.faceapi.util;

import android.content.Context;
import android.graphics.Bitmap;

public class QhUtils {

    // NV21(Y平面, 其后为半分辨率交错的V/U)转为ARGB_8888的Bitmap, BT.601
    public static Bitmap NV21ToRGBABitmap(byte[] data, int width, int height, Context context) {
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        for (int j = 0; j < height; j++) {
            // Each chroma row is width bytes of V, U pairs and serves two luma rows, hence j >> 1.
            int uvp = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max((data[j * width + i] & 0xff) - 16, 0);
                // i & ~1 picks the pair shared by columns i and i + 1, with V first and U second.
                int v = (data[uvp + (i & ~1)] & 0xff) - 128;
                int u = (data[uvp + (i & ~1) + 1] & 0xff) - 128;
                // The coefficients are scaled by 1024, and clamp removes the scale. For Y 235 with
                // neutral chroma, 1192 * 219 = 261048, and 261048 >> 10 = 254.
                int r = clamp(1192 * y + 1634 * v);
                int g = clamp(1192 * y - 833 * v - 400 * u);
                int b = clamp(1192 * y + 2066 * u);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        // 262143 >> 10 = 255, so the result always lies in 0..255, and negative sums become 0.
        return Math.min(Math.max(value, 0), 262143) >> 10;
    }
}
