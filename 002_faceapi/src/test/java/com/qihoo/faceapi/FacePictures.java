/*
 * Builds 40 x 40 grey test pictures as luma arrays and turns them into a bitmap or an NV21 frame,
 * plus a check that detection found exactly the drawn face. lumas chooses between a face with eyes
 * and a face with a mouth, so two pictures can differ only in their features.
 */
package com.qihoo.faceapi;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.qihoo.faceapi.util.QhFaceInfo;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Test pictures of both parts' QhFaceApi tests. */
public class FacePictures {
    public static final int SIZE = 40;
    /**
     * Rect.contains includes left and top but not right and bottom, so the face covers x and y
     * from 10 to 29.
     */
    public static final Rect FACE = new Rect(10, 10, 30, 30);

    // a light picture with a dark face in it: light eyes, or else a light mouth
    public static int[] lumas(boolean eyes, boolean face) {
        int[] luma = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // The eyes are two 4 x 4 squares at rows 14 to 17, columns 13 to 16 and 23 to 26.
                // The mouth covers rows 23 to 26, columns 13 to 26.
                boolean feature = eyes ? y >= 14 && y < 18 && (x >= 13 && x < 17 || x >= 23 && x < 27)
                        : y >= 23 && y < 27 && x >= 13 && x < 27;
                // Without a face every pixel is 200. Inside the face, features are 140 and the
                // rest is 60.
                luma[y * SIZE + x] = !face || !FACE.contains(x, y) ? 200 : feature ? 140 : 60;
            }
        }
        return luma;
    }

    public static Bitmap bitmap(int[] luma) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < luma.length; i++) {
            // Multiplying luma by 0x010101 copies the value into red, green and blue, so 200
            // becomes 0xC8C8C8.
            bitmap.setPixel(i % SIZE, i / SIZE, 0xff000000 | luma[i] * 0x010101);
        }
        return bitmap;
    }

    public static byte[] nv21(int[] luma) {
        byte[] data = new byte[SIZE * SIZE * 3 / 2];
        // Chroma bytes of 128 are neutral, so the frame stays grey like the bitmap.
        Arrays.fill(data, (byte) 128);
        for (int i = 0; i < luma.length; i++) data[i] = (byte) luma[i];
        return data;
    }

    // the one face that was found must stand where the picture has it
    public static QhFaceInfo onlyFace(QhFaceInfo[] faces) {
        assertEquals(1, faces.length);
        assertEquals(FACE, faces[0].faceRect);
        return faces[0];
    }
}
