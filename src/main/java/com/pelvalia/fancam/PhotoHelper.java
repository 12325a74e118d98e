/*
 * Works with image files under the device's shared Pictures directory. It builds album paths,
 * copies a file there and registers it with MediaStore, and removes a file's MediaStore row.
 * getPhotoDirectory and getRelativePath share the base path from getBaseDirectory, so the relative
 * form strips exactly that prefix. Every member is static and nothing keeps state.
 */
package com.pelvalia.fancam;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelvalia.mobilecore.PelvaliaApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class PhotoHelper {
    /**
     * Joins the Pictures path and albumName and makes any missing directories. The result of
     * mkdirs isn't checked, so the path is returned whether or not the folders now exist.
     */
    public static String getPhotoDirectory(String albumName) {
        String photoDirectory = getBaseDirectory() + File.separator + albumName;
        File file = new File(photoDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }

        return photoDirectory;
    }

    public static String getRelativePath(String absPath) {
        // String.replace drops every occurrence of the base path, keeping the leading separator:
        // base + "/Fan/a.jpg" becomes "/Fan/a.jpg". A path outside the base comes back unchanged.
        return absPath.replace(getBaseDirectory(), "");
    }

    public static void copyFile(Context context, File source, File destination) throws IOException {
        if (!destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }

        if (!destination.exists()) {
            destination.createNewFile();
        }

        FileChannel src = null;
        FileChannel dst = null;

        try {
            src = new FileInputStream(source).getChannel();
            dst = new FileOutputStream(destination).getChannel();
            dst.transferFrom(src, 0, src.size());

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put("_data", destination.getPath());

            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } finally {
            if (src != null) {
                try {
                    src.close();
                }
                catch(IOException ex) {
                    PelvaliaApplication.logError(ex);
                }
            }

            if (dst != null) {
                try {
                    dst.close();
                }
                catch(IOException ex) {
                    PelvaliaApplication.logError(ex);
                }
            }
        }
    }

    /**
     * Deletes rows that match the file's canonical path. If none match and the absolute path
     * differs, for example through a symbolic link, it tries again with the absolute path. If
     * canonicalization throws, both attempts would use the absolute path, so the second is
     * skipped.
     */
    public static void deleteFileFromMediaStore(Context context, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = context.getContentResolver().delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[] { canonicalPath });
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                context.getContentResolver().delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePath });
            }
        }
    }

    private static String getBaseDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    }
}
