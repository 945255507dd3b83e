/*
 * Exercises the face detector, feature extraction, verification, masks and the log switch on the
 * small synthetic pictures from FacePictures. Detection only works between qhFaceDetectInit and
 * qhFaceDetectDestroy, and every detection must find the single face at FacePictures.FACE.
 * Features are computed from landmark points taken from an earlier detection, so the feature test
 * detects first and reuses those points.
 */
package com.qihoo.faceapi;

import static com.qihoo.faceapi.FacePictures.SIZE;
import static com.qihoo.faceapi.FacePictures.bitmap;
import static com.qihoo.faceapi.FacePictures.lumas;
import static com.qihoo.faceapi.FacePictures.nv21;
import static com.qihoo.faceapi.FacePictures.onlyFace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.qihoo.faceapi.util.QhFaceInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** 001_com's own copy of QhFaceApi, through the same stand-in library as 002_faceapi's. */
@RunWith(RobolectricTestRunner.class)
public class QhFaceApiTest {

    @Test
    public void detectsOnlyWhileSetUpInBitmapsAndCameraData() {
        // Destroying first makes the test start with no detector, whatever ran before it, so the
        // empty result below is the uninitialised case.
        QhFaceApi.qhFaceDetectDestroy();
        assertEquals(0, QhFaceApi.faceDetectYUV(nv21(lumas(true, true)), SIZE, SIZE, QhFaceApi.FACE_UP).length);
        // Init returns 0 on success, and the calls that follow then find the face in the bitmap
        // and in both YUV overloads, with and without a resize option.
        assertEquals(0, QhFaceApi.qhFaceDetectInit("models", 2));
        QhFaceInfo face = onlyFace(QhFaceApi.faceDetectBitmap(bitmap(lumas(true, true)), QhFaceApi.RESIZE_160, 0));
        // The detector reports 95 landmark points for each face.
        assertEquals(95, face.getPointsArray().length);
        onlyFace(QhFaceApi.faceDetectYUV(nv21(lumas(true, true)), SIZE, SIZE, QhFaceApi.FACE_UP));
        onlyFace(QhFaceApi.faceDetectYUV(nv21(lumas(true, true)), QhFaceApi.RESIZE_160, SIZE, SIZE, QhFaceApi.FACE_UP));
        // A picture with no dark face region gives an empty array, not null.
        assertEquals(0, QhFaceApi.faceDetectBitmap(bitmap(lumas(false, false)), QhFaceApi.RESIZE_160, 0).length);
    }

    @Test
    public void featuresVerifyOneFaceNotTwo() {
        QhFaceApi.qhFaceDetectInit("models", 1, true);
        QhFaceInfo face = onlyFace(QhFaceApi.faceDetectBitmap(bitmap(lumas(false, true)), QhFaceApi.RESIZE_320, 0));
        // One row per face: the first 2 * pointsNum floats of points, as x, y pairs, for the
        // single detected face.
        float[][] points = {Arrays.copyOf(face.points, 2 * face.pointsNum)};
        float[] fromCamera = QhFaceApi.faceRecogYUV(nv21(lumas(false, true)), SIZE, SIZE, 0, 1, points,
                RuntimeEnvironment.getApplication())[0];
        float[] fromBitmap = QhFaceApi.faceRecogBitmap2(bitmap(lumas(false, true)), QhFaceApi.RESIZE_320, 0, 1, points)[0];
        // The same picture gives matching features whether it is read from NV21 data or from a
        // bitmap.
        assertTrue(QhFaceApi.faceRecogVerify(fromCamera, fromBitmap));
        // faceRecogBitmap gets no points and works on the eyes picture, a different face, so
        // verification fails.
        assertFalse(QhFaceApi.faceRecogVerify(fromCamera,
                QhFaceApi.faceRecogBitmap(bitmap(lumas(true, true)), QhFaceApi.RESIZE_320, 0)));
    }

    @Test
    public void masksNeedPointsAndABitmap() {
        // Mask init succeeds before any detector is set up.
        assertEquals(0, QhFaceApi.qhFaceMaskInit(SIZE, SIZE, false));
        QhFaceApi.qhFaceDetectInit("models", 1);
        QhFaceInfo face = onlyFace(QhFaceApi.faceDetectBitmap(bitmap(lumas(true, true)), QhFaceApi.RESIZE_320, 0));
        Bitmap canvas = bitmap(lumas(true, false));
        int ground = canvas.getPixel(0, 0);
        // The mask is painted into the given bitmap, and that same bitmap is returned. The canvas
        // has no face, so the change at (29, 20) is paint from the mask, while (20, 20) keeps the
        // ground colour.
        assertSame(canvas, QhFaceApi.qhGetFaceMaskBitmap("mask.png", "mask.pnt", face.getPointsArray(), SIZE, SIZE, canvas));
        assertNotEquals(ground, canvas.getPixel(29, 20));
        assertEquals(ground, canvas.getPixel(20, 20));
        // Either a null bitmap or an empty point array makes the call return null.
        assertNull(QhFaceApi.qhGetFaceMaskBitmap("mask.png", "mask.pnt", face.getPointsArray(), SIZE, SIZE, null));
        assertNull(QhFaceApi.qhGetFaceMaskBitmap("mask.png", "mask.pnt", new android.graphics.PointF[0], SIZE, SIZE, canvas));
        QhFaceApi.qhFaceMaskDestroy();
    }

    @Test
    public void logsWhileTheSwitchIsOn() {
        // While the switch is off, getVersion must log nothing under the qhfacesdk tag.
        QhFaceApi.setLogable(false);
        QhFaceApi.getVersion();
        assertTrue(ShadowLog.getLogsForTag("qhfacesdk").isEmpty());
        QhFaceApi.setLogable(true);
        assertTrue(QhFaceApi.getVersion().length() > 0);
        QhFaceApi.setLogable(false);
        // The logs are read after the switch is turned off again, so the getVersion entry must
        // come from the call made while it was on.
        assertTrue(ShadowLog.getLogsForTag("qhfacesdk").stream().anyMatch(log -> log.msg.startsWith("getVersion")));
    }
}
