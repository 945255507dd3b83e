/*
 * Checks the return codes of QhMakeUpApi: 0 on success, and -1 for a null bitmap, a missing model
 * file or a released handle.
 */
package com.qihoo.makeup.gpu;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.zenvoria.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QhMakeUpApiTest {

    @Test
    public void drawsABitmapAndAnOverstateFrameFromACopiedModel() {
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // The 190 floats leave room for 95 x, y landmark pairs.
        assertEquals(0, QhMakeUpApi.drawBitmap(picture, 480, 640, 0, 0, 0, 1, new float[190], 0.5f, 0.5f, 0.5f, 0.5f, 1));
        assertEquals(-1, QhMakeUpApi.drawBitmap(null, 480, 640, 0, 0, 0, 1, new float[190], 0.5f, 0.5f, 0.5f, 0.5f, 1));

        // The models must be copied under MODEL_ROOT before they are loaded, because
        // loadOverstateModel reads from a file path and returns -1 when that file is absent.
        FileUtils.copyFiles(RuntimeEnvironment.getApplication());
        assertEquals(0, QhMakeUpApi.loadOverstateModel(FileUtils.MODEL_PATH_LIST[7]));
        assertEquals(-1, QhMakeUpApi.loadOverstateModel(FileUtils.MODEL_ROOT + "missing.pnt"));
        QhMakeUpApi.setOverstateFace(FileUtils.MODEL_PATH_LIST[6]);

        int handle = QhMakeUpApi.init(picture, 16, 16);
        assertEquals(0, QhMakeUpApi.drawOverstateFrame(handle, 480, 640, 0, 0, 0, 720, 1280, 1, 2, null, null,
                new float[16], new float[190], 0.5f, 0.5f, 0.5f, 0.5f));
        // After release the same handle is refused, so the second frame returns -1.
        assertEquals(0, QhMakeUpApi.release(handle));
        assertEquals(-1, QhMakeUpApi.drawOverstateFrame(handle, 480, 640, 0, 0, 0, 720, 1280, 1, 2, null, null,
                new float[16], new float[190], 0.5f, 0.5f, 0.5f, 0.5f));
    }
}
