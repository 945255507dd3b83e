/*
 * Exercises QhFaceApi: detection in bitmaps and NV21 frames, feature extraction and verification,
 * mask painting and the log switch, all on the synthetic 40 x 40 pictures from FacePictures.
 * Detection needs a prior qhFaceDetectInit, and features are computed from the landmark points of
 * a detection made first, so the tests call in that order.
 */
package com.qihoo.faceapi;

import static com.qihoo.faceapi.FacePictures.SIZE;
import static com.qihoo.faceapi.FacePictures.bitmap;
import static com.qihoo.faceapi.FacePictures.lumas;
import static com.qihoo.faceapi.FacePictures.nv21;
import static com.qihoo.faceapi.FacePictures.onlyFace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.qihoo.faceapi.util.QhFaceInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QhFaceApiTest {

    @Test
    public void detectsTheFaceInABitmapOnlyWhileSetUp() {
        // Destroying first means the empty result below is the no-detector case, whatever test ran
        // before.
        QhFaceApi.qhFaceDetectDestroy();
        assertEquals(0, QhFaceApi.faceDetectBitmap(bitmap(lumas(true, true)), QhFaceApi.RESIZE_320, 0).length);
        assertEquals(0, QhFaceApi.qhFaceDetectInit("models", 1, false));
        QhFaceInfo face = onlyFace(QhFaceApi.faceDetectBitmap(bitmap(lumas(true, true)), QhFaceApi.RESIZE_320, 0));
        // pointsNum and getPointsArray agree on 95 landmarks.
        assertEquals(95, face.pointsNum);
        assertEquals(95, face.getPointsArray().length);
        // Gender comes back as -1 here.
        assertEquals(-1, face.gender);
        // A picture without a dark face gives an empty array.
        assertEquals(0, QhFaceApi.faceDetectBitmap(bitmap(lumas(true, false)), QhFaceApi.RESIZE_320, 0).length);
    }

    @Test
    public void detectsTheFaceInCameraData() {
        QhFaceApi.qhFaceDetectInit("models", 1);
        onlyFace(QhFaceApi.faceDetectYUV(nv21(lumas(true, true)), SIZE, SIZE, QhFaceApi.FACE_UP));
        // The second overload also takes a resize option and must find the same face.
        onlyFace(QhFaceApi.faceDetectYUV(nv21(lumas(true, true)), QhFaceApi.RESIZE_320, SIZE, SIZE, QhFaceApi.FACE_UP));
    }

    @Test
    public void featuresOfOneFaceVerifyAndOfTwoFacesDoNot() {
        QhFaceApi.qhFaceDetectInit("models", 1);
        Bitmap picture = bitmap(lumas(true, true));
        QhFaceInfo face = onlyFace(QhFaceApi.faceDetectBitmap(picture, QhFaceApi.RESIZE_320, 0));
        // One row of x, y pairs for the one detected face, trimmed to 2 * pointsNum floats.
        float[][] points = {Arrays.copyOf(face.points, 2 * face.pointsNum)};
        float[] fromCamera = QhFaceApi.faceRecogYUV(nv21(lumas(true, true)), SIZE, SIZE, 0, 1, points,
                RuntimeEnvironment.getApplication())[0];
        float[] fromBitmap = QhFaceApi.faceRecogBitmap2(picture, QhFaceApi.RESIZE_320, 0, 1, points)[0];
        // The mouth picture is a different face, and faceRecogBitmap is given no points for it.
        float[] other = QhFaceApi.faceRecogBitmap(bitmap(lumas(false, true)), QhFaceApi.RESIZE_320, 0);
        // NV21 and bitmap input of the same picture, with the same points, give features that
        // verify.
        assertTrue(QhFaceApi.faceRecogVerify(fromCamera, fromBitmap));
        assertFalse(QhFaceApi.faceRecogVerify(fromBitmap, other));
    }

    @Test
    public void masksArePaintedOnlyWithPointsAndABitmap() {
        assertEquals(0, QhFaceApi.qhFaceMaskInit(SIZE, SIZE, true));
        Bitmap canvas = bitmap(lumas(true, false));
        // Here the points are passed in directly, no detection runs, and the size arguments are 0.
        PointF[] points = {new PointF(5, 5), new PointF(20, 30)};
        assertSame(canvas, QhFaceApi.qhGetFaceMaskBitmap("mask.png", "mask.pnt", points, 0, 0, canvas));
        // The pixel just below (20, 30) must differ from the ground at (0, 0), and the pixel next
        // to (5, 5) must match the one at (20, 30).
        assertTrue(canvas.getPixel(20, 31) != canvas.getPixel(0, 0));
        assertTrue(canvas.getPixel(6, 4) == canvas.getPixel(20, 30));
        // An empty point array or a null bitmap returns null.
        assertNull(QhFaceApi.qhGetFaceMaskBitmap("mask.png", "mask.pnt", new PointF[0], 0, 0, canvas));
        assertNull(QhFaceApi.qhGetFaceMaskBitmap("mask.png", "mask.pnt", points, 0, 0, null));
        QhFaceApi.qhFaceMaskDestroy();
    }

    @Test
    public void logsEachCallWhileTheSwitchIsOn() {
        QhFaceApi.setLogable(true);
        String version = QhFaceApi.getVersion();
        QhFaceApi.setLogable(false);
        assertTrue(version.length() > 0);
        // The logs are checked after the switch is turned off, so the entry must come from the
        // call made while it was on.
        assertTrue(ShadowLog.getLogsForTag("qhfacesdk").stream().anyMatch(log -> log.msg.startsWith("getVersion")));
    }
}
