/*
 * Copies bundled model, image and point files from the app's assets into a FaceModels folder on
 * external storage, skipping files already present. MODEL_NAME_LIST and MODEL_PATH_LIST are
 * parallel: entry i of each names the same file, so both must change together and keep the same
 * order.
 */
package com.zenvoria.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Computed once at class load from the external storage root. It always ends in a separator,
     * so file names can be appended directly.
     */
    public static final String MODEL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "FaceModels" + File.separator;
    public static final String[] MODEL_NAME_LIST = { "cdcn95_verify_EU2zo_iter_50000_noLargeedged.dat",
            "cdcn_iter_500000_v52017_edged.dat", "nocross_12_17w.dat",
            "model95_EU2ZO_noPre_1122_PP_D5_015_noAug.bin", "rfilter.png", "nrfilter.png", "base.pnt", "overstate0.pnt", "overstate1.pnt"};

    public static final String[] MODEL_PATH_LIST = { MODEL_ROOT + "cdcn95_verify_EU2zo_iter_50000_noLargeedged.dat",
            MODEL_ROOT + "cdcn_iter_500000_v52017_edged.dat", MODEL_ROOT + "nocross_12_17w.dat",
            MODEL_ROOT + "model95_EU2ZO_noPre_1122_PP_D5_015_noAug.bin", MODEL_ROOT + "rfilter.png", MODEL_ROOT + "nrfilter.png",
            MODEL_ROOT + "base.pnt", MODEL_ROOT + "overstate0.pnt", MODEL_ROOT + "overstate1.pnt" };

    public static void copyFiles(Context context) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File modelDir = new File(path + File.separator + "FaceModels");
        // mkdir creates only this one level, and its result is ignored. If it fails, every copy
        // fails with an IOException, which is logged.
        if (!modelDir.exists()) {
            modelDir.mkdir();
        }
        for (int i = 0; i < MODEL_PATH_LIST.length; i++) {
            copyModelToSDCard(context, i);
        }
    }

    private static void copyModelToSDCard(Context context, int index) {
        File file = new File(MODEL_PATH_LIST[index]);
        // Only existence is checked, so a file already on storage is kept even if the bundled
        // asset differs.
        if (file.exists()) {
            return;
        }

        try {
            copyBigDataToSDCard(context, MODEL_NAME_LIST[index], MODEL_PATH_LIST[index]);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy removes its partial output, so the next copyFiles run copies the file
            // again instead of skipping it.
            file.delete();
        }
    }

    private static void copyBigDataToSDCard(Context context, String sourseName, String strOutFileName)
            throws IOException {
        try (InputStream myInput = context.getAssets().open(sourseName);
             OutputStream myOutput = new FileOutputStream(strOutFileName)) {
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            // read returns -1 at end of stream. The loop also stops on 0, which InputStream.read
            // returns only for an empty buffer.
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }

            myOutput.flush();
        }
    }
}
