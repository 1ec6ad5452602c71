/*
 * Reads text from the APK's assets and from the app's private files, and appends to or deletes
 * those private files. Both read paths share readAll, which reads a stream fully into memory,
 * decodes it as UTF-8 and closes it. readAssetFile catches every failure, logs a warning and
 * returns null. readFile returns null only for a missing file and throws all other errors to the
 * caller.
 */
package com.s.core.data;

import android.content.Context;

import com.s.core.settings.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读取assets文件，读写应用私有文件
 */
public final class AssetReader {

    /**
     * 读取assets下的文本文件
     */
    public static String readAssetFile(Context context, String path) {
        try {
            return readAll(context.getAssets().open(path));
        } catch (Exception e) {
            Logger.warn("readAssetFile " + path + " e=" + e);
        }
        return null;
    }

    /**
     * 读取私有文件，不存在时返回null
     */
    public static String readFile(String fileName, Context context) throws Exception {
        try {
            return readAll(context.openFileInput(fileName));
        } catch (FileNotFoundException e) {
            // A file that was never written comes back as null rather than as an error.
            return null;
        }
    }

    /**
     * 在私有文件末尾追加内容
     */
    public static void appendFile(String fileName, String content, Context context) throws Exception {
        // MODE_APPEND creates the file if it is absent and keeps any bytes already in it.
        OutputStream out = context.openFileOutput(fileName, Context.MODE_APPEND);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static void deleteFile(String fileName, Context context) {
        context.deleteFile(fileName);
    }

    private static String readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole buffer is decoded at once, so a multi-byte UTF-8 character split across
            // two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
