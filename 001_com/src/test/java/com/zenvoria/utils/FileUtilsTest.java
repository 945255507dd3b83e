/*
 * Checks FileUtils.copyFiles, which copies each asset named in MODEL_NAME_LIST to the matching
 * path under MODEL_ROOT. A model file that already exists is left as it is, and a copy whose asset
 * read fails leaves no file behind.
 */
package com.zenvoria.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void copiesEachModelOnceWithItsAssetsBytes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File kept = new File(FileUtils.MODEL_PATH_LIST[0]);
        kept.getParentFile().mkdirs();
        // Writing different content first shows that copyFiles skips an existing file rather than
        // overwriting it.
        Files.write(kept.toPath(), "already here".getBytes());

        FileUtils.copyFiles(context);

        assertArrayEquals("already here".getBytes(), Files.readAllBytes(kept.toPath()));
        // The loop starts at 1 to skip the file written above, and every other copy must equal its
        // asset byte for byte.
        for (int i = 1; i < FileUtils.MODEL_NAME_LIST.length; i++) {
            File copy = new File(FileUtils.MODEL_ROOT, FileUtils.MODEL_NAME_LIST[i]);
            try (InputStream asset = context.getAssets().open(FileUtils.MODEL_NAME_LIST[i])) {
                assertArrayEquals(FileUtils.MODEL_NAME_LIST[i], asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
            }
        }
    }

    @Test
    @Config(shadows = FileUtilsTest.FailingAssetReads.class)
    public void aCopyThatFailsMidwayLeavesNoPartialModel() {
        // The root is created and every model deleted, so that each copy is attempted and the
        // asset read is the only step that can fail.
        new File(FileUtils.MODEL_ROOT).mkdirs();
        for (String path : FileUtils.MODEL_PATH_LIST) {
            new File(path).delete();
        }
        FileUtils.copyFiles(RuntimeEnvironment.getApplication());

        // Each path must be absent, so any file opened before its read failed has to have been
        // removed.
        for (String path : FileUtils.MODEL_PATH_LIST) {
            assertFalse(path, new File(path).exists());
        }
    }

    /** Each asset read fails after the model file is opened, as a copy that breaks midway. */
    @Implements(AssetManager.AssetInputStream.class)
    public static class FailingAssetReads {
        /**
         * Robolectric swaps this method in for the asset stream's read(byte[]) while the test
         * runs.
         */
        @Implementation
        protected int read(byte[] buffer) throws IOException {
            throw new IOException("read failed");
        }
    }
}
