/*
 * Checks that setPointsArray keeps the last non-empty points. A later null or empty array leaves
 * them unchanged, and getPointsArray returns them equal by value.
 */
package com.qihoo.faceapi.util;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QhFaceInfoTest {

    @Test
    public void pointsGoInAndComeBackAsTheyWere() {
        QhFaceInfo info = new QhFaceInfo();
        info.setPointsArray(new PointF[] {new PointF(1, 2), new PointF(3, 4)});
        info.setPointsArray(null);
        info.setPointsArray(new PointF[0]);
        PointF[] points = info.getPointsArray();
        // Both points survive the null and empty calls above.
        assertEquals(2, points.length);
        assertEquals(new PointF(1, 2), points[0]);
        assertEquals(new PointF(3, 4), points[1]);
    }
}
