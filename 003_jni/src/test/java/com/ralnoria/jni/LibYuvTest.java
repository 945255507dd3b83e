/*
 * Checks LibYuv.turnAndRotation, which crops an NV21 frame, turns it and writes planar Y, U and V
 * into dst. It returns 0, or -1 for an empty crop.
 */
package com.ralnoria.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LibYuvTest {

    // a 4x4 NV21 frame: Y is 0..15, the V/U pairs are 100..107
    private static byte[] frame() {
        byte[] nv21 = new byte[24];
        for (int i = 0; i < 16; i++) nv21[i] = (byte) i;
        for (int i = 0; i < 8; i++) nv21[16 + i] = (byte) (100 + i);
        return nv21;
    }

    @Test
    public void cropsTheRightHalfAndTurnsItClockwise() {
        byte[] dst = new byte[12];
        // dst holds 8 Y bytes plus two chroma planes of 2 bytes each, 12 in all. The crop starts
        // at column 2 and is two wide and four tall.
        assertEquals(0, LibYuv.turnAndRotation(frame(), 4, 4, dst, 2, 0, 2, 4, 90));
        // Y: the 2x4 crop turned into 4x2, then U, then V (each 2x1)
        assertArrayEquals(new byte[] {14, 10, 6, 2, 15, 11, 7, 3}, java.util.Arrays.copyOfRange(dst, 0, 8));
        // The crop keeps chroma pair (102, 103) from the first chroma row and (106, 107) from the
        // second. Turned clockwise, the lower row comes first, so U is 107, 103 and V is 106, 102.
        assertArrayEquals(new byte[] {107, 103}, java.util.Arrays.copyOfRange(dst, 8, 10));
        assertArrayEquals(new byte[] {106, 102}, java.util.Arrays.copyOfRange(dst, 10, 12));
    }

    @Test
    public void anEmptyCropIsRefused() {
        // A crop width of zero returns -1.
        assertEquals(-1, LibYuv.turnAndRotation(frame(), 4, 4, new byte[12], 0, 0, 0, 4, 90));
    }
}
