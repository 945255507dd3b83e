/*
 * Checks one point through FacePoints.TransformPonits against a value worked out by hand.
 */
package com.bralefen.jni;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FacePointsTest {

    @Test
    public void turnsMirrorsAndScalesAPoint() {
        // (10, 20) in a 100x200 frame turned 90 degrees is (180, 10) in 200x100,
        // mirrored across the width (20, 10), then scaled to a 400x200 screen
        float[] point = FacePoints.TransformPonits(10, 20, 100, 200, 90, 1, 0, 400, 200);
        // The mirrored (20, 10) is doubled on both axes, 400/200 and 200/100, which gives (40,
        // 20).
        assertArrayEquals(new float[] {40, 20}, point, 0.001f);
    }
}
