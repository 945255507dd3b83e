package com.zenvoria.utils;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void copiesEachModelOnceWithItsAssetsBytes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File kept = new File(FileUtils.MODEL_PATH_LIST[0]);
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), "already here".getBytes());

        FileUtils.copyFiles(context);

        assertArrayEquals("already here".getBytes(), Files.readAllBytes(kept.toPath()));
        for (int i = 1; i < FileUtils.MODEL_NAME_LIST.length; i++) {
            File copy = new File(FileUtils.MODEL_ROOT, FileUtils.MODEL_NAME_LIST[i]);
            try (InputStream asset = context.getAssets().open(FileUtils.MODEL_NAME_LIST[i])) {
                assertArrayEquals(FileUtils.MODEL_NAME_LIST[i], asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
            }
        }
    }
}
