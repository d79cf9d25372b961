package com.tormerix.utils;

import android.content.Context;

import com.tormerix.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies.
 */
public class FileOperate {
    /**
     * Copies the app's asset assetName to dir + fileName, making dir; false when the asset can't
     * be read or the file written.
     */
    public static boolean copyFileToSD(Context context, String assetName, String dir, String fileName) {
        File folder = new File(dir);
        folder.mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(FileOperate.class, e);
            return false;
        }
    }
}
