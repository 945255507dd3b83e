/*
 * Checks that HCGPUImageFilterQhSoften forwards its levels and settings to the QhMakeUpApi
 * renderer, by reading what the renderer logs under the aisoften tag. The handle is taken from the
 * init line logged when the filter is built, and every later line is matched against that handle.
 * Logging must be on before the filter is constructed, or the init line would be missing.
 */
package com.qihoo.ralnoria.hc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qihoo.makeup.gpu.QhMakeUpApi;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HCGPUImageFilterQhSoftenTest {

    private static List<String> rendererLog() {
        return ShadowLog.getLogsForTag("aisoften").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void handsTheLevelsToTheRendererUntilDestroyed() {
        QhMakeUpApi.setLogable(true);
        assertTrue(QhMakeUpApi.getVersion().length() > 0);
        HCGPUImageFilterQhSoften filter = new HCGPUImageFilterQhSoften(RuntimeEnvironment.getApplication());
        // The init line ends in "= " followed by the handle, so the number after it is parsed.
        // findFirst().get() fails the test if construction logged no such line.
        String init = rendererLog().stream().filter(line -> line.startsWith("init(bitmap, 16, 16) = ")).findFirst().get();
        int handle = Integer.parseInt(init.substring(init.indexOf("= ") + 2));
        assertTrue(handle >= 0);

        filter.setSoftenLevel(0.1f);
        filter.setMeibaiLevel(0.2f);
        filter.setShouLianLevel(0.3f);
        filter.setDayanLevel(0.4f);
        // The four levels set above and the last argument, 1.5, reach drawFrame in that order.
        filter._onDraw(1, 480, 640, 90, 0, 1, 720, 1280, null, null, 2, new float[190], new float[16], 1.5f);
        filter._onDrawV2(1, 480, 640, 90, 0, 1, 720, 1280, null, null, 2, new float[190], new float[16], 1.5f);
        filter.setFrameBuffer(3);
        filter.setUseOES(1);
        filter.onDestroy();
        QhMakeUpApi.setLogable(false);

        List<String> log = rendererLog();
        String h = "(handle " + handle;
        assertTrue(log.contains("drawFrame" + h + ", levels 0.10, 0.20, 0.30, 0.40, 1.50) = 0"));
        // drawFrameV2 takes eight levels: the first three, then three zeros, then the fourth level
        // and the last argument.
        assertTrue(log.contains("drawFrameV2" + h + ", levels 0.10, 0.20, 0.30, 0.00, 0.00, 0.00, 0.40, 1.50) = 0"));
        assertTrue(log.contains("setFrameBuffer" + h + ", 3) = 0"));
        assertTrue(log.contains("setUseOES" + h + ", 1) = 0"));
        assertTrue(log.contains("release" + h + ") = 0"));
        // onDestroy released the handle, so using it afterwards returns -1.
        assertEquals(-1, QhMakeUpApi.setUseOES(handle, 1));
    }

    @Test
    public void eyesRatioIsTheDistanceOfPoints41And54OverTheWidth() {
        float[] points = new float[190];
        // Point 41 sits at indices 82 and 83, point 54 at 108 and 109. From (10, 10) to (13, 14)
        // is a distance of 5, and 5 / 10 = 0.5.
        points[82] = 10;
        points[83] = 10;
        points[108] = 13;
        points[109] = 14;
        assertEquals(0.5f, HCGPUImageFilterQhSoften.getEyesRatio(points, 10), 1e-6f);
        // Null or empty points give 0 instead of throwing.
        assertEquals(0f, HCGPUImageFilterQhSoften.getEyesRatio(null, 10), 0f);
        assertEquals(0f, HCGPUImageFilterQhSoften.getEyesRatio(new float[0], 10), 0f);
    }
}
