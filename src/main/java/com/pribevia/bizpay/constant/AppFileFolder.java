/*
 * Resolves named subfolders under the shared Pictures and Downloads directories, creating them
 * when absent, and keeps a lookup from image MIME types to file extensions. Both folder getters
 * build the path from the enum constant's name and pass it through the same create-if-absent
 * helper before returning it.
 */
package com.pribevia.bizpay.constant;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * App file folder
 */
public class AppFileFolder {
    public static final HashMap<String, String> MIME_EXTENSIONS = new HashMap<>();

    static {
        MIME_EXTENSIONS.put("image/gif", "gif");
        MIME_EXTENSIONS.put("image/png", "png");
        MIME_EXTENSIONS.put("image/jpeg", "jpeg");
        MIME_EXTENSIONS.put("image/jpg", "jpg");
        MIME_EXTENSIONS.put("image/x-icon", "ico");
        MIME_EXTENSIONS.put("image/*", "png");
    }

    public static File getPicturesFolder(FolderName folderName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName.name());
        ensureDirectory(folder);
        return folder;
    }

    /**
     * mkdirs also creates any missing parents. Its result is not checked here, so callers that
     * need a real directory test isDirectory on the returned File.
     */
    private static void ensureDirectory(File f) {
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    public static File getDownloadsFolder(FolderName folderName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folderName.name());
        ensureDirectory(folder);
        return folder;
    }

    public enum FolderName {
        KmBrowser,
        APK,
        BizPay,
        ShareThumbnail,
        Ad,
        PublishImage
    }
}
