/*
 * Walks an app through the face calls in the order they depend on one another and prints each
 * result. The licence callback is awaited first, and the model files are copied before the
 * detector loads them from MODEL_ROOT. Features are computed from the landmark points of a
 * detection on the same picture, and the detector is destroyed at the end.
 */
package example;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.faceapi.QhFaceApi;
import com.qihoo.faceapi.util.QhFaceInfo;
import com.zenvoria.utils.FileUtils;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The calls that an app makes, in order: licence, model files, detection, features, verification. */
public class FaceExample {

    public static void run(Context context) throws InterruptedException {
        BlockingQueue<Integer> codes = new ArrayBlockingQueue<>(1);
        // The timestamp is the current time in whole seconds.
        QhFaceApi.qhFaceAuthorize(context, codes::add, "example-ak", String.valueOf(System.currentTimeMillis() / 1000),
                "12345", "example-sign");
        // poll returns null if no callback arrives within 60 seconds, and the run continues either
        // way.
        System.out.println("licence authorization: callback code " + codes.poll(60, TimeUnit.SECONDS));

        FileUtils.copyFiles(context);
        // This reads the models copied just above, so the two calls must stay in this order.
        QhFaceApi.qhFaceDetectInit(FileUtils.MODEL_ROOT, 1);

        Bitmap face = picture(true);
        QhFaceInfo[] faces = QhFaceApi.faceDetectBitmap(face, QhFaceApi.RESIZE_320, QhFaceApi.FACE_UP);
        System.out.println("faces detected: " + faces.length);
        for (QhFaceInfo info : faces) {
            System.out.println("face " + info.faceRect.toShortString() + " with " + info.pointsNum + " points");
        }
        // This assumes detection found at least one face, since with none faces[0] throws. The row
        // holds 2 * pointsNum floats of x, y pairs.
        float[][] points = {Arrays.copyOf(faces[0].points, 2 * faces[0].pointsNum)};
        float[] features = QhFaceApi.faceRecogBitmap2(face, QhFaceApi.RESIZE_320, QhFaceApi.FACE_UP, 1, points)[0];
        // The mouth picture reuses the eyes picture's points, so both feature sets come from the
        // same landmark positions.
        float[] other = QhFaceApi.faceRecogBitmap2(picture(false), QhFaceApi.RESIZE_320, QhFaceApi.FACE_UP, 1, points)[0];
        System.out.println("verifies against itself: " + QhFaceApi.faceRecogVerify(features, features));
        System.out.println("verifies against another picture: " + QhFaceApi.faceRecogVerify(features, other));

        QhFaceApi.qhFaceDetectDestroy();
    }

    // a 64x64 plain ground with a dark face: two light eyes, or else one light mouth
    private static Bitmap picture(boolean eyes) {
        int[] pixels = new int[64 * 64];
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // The face spans x 16 to 47 and y 12 to 51. The eyes are two 7 x 6 blocks and the
                // mouth is one 16 x 5 block.
                boolean inFace = x >= 16 && x < 48 && y >= 12 && y < 52;
                boolean feature = eyes ? y >= 22 && y < 28 && (x >= 21 && x < 28 || x >= 36 && x < 43)
                        : y >= 38 && y < 43 && x >= 24 && x < 40;
                // The ground is 230, the face 90 and the features 180, each copied into red, green
                // and blue.
                int luma = !inFace ? 230 : feature ? 180 : 90;
                pixels[y * 64 + x] = 0xff000000 | luma * 0x010101;
            }
        }
        return Bitmap.createBitmap(pixels, 64, 64, Bitmap.Config.ARGB_8888);
    }
}
