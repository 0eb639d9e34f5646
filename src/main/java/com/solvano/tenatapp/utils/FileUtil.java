/*
 * Reads, appends to and deletes UTF-8 text files in a TenantApp folder at the root of external
 * storage. Each call rebuilds the path, and no state is kept between calls.
 */
package com.solvano.tenatapp.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文本文件读写。文件都放在外部存储的TenantApp目录下（与JsJavaBridge保存图片的目录相同）。
 */
public class FileUtil {

    private static File getFile(String fileName) {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/TenantApp", fileName);
    }

    /**
     * 把内容追加写入文件，目录不存在时创建
     */
    public static void writeTxtFile(String content, String fileName) {
        File file = getFile(fileName);
        // Creates the folder on the first write. The result is ignored, so a failed creation shows
        // up as the IOException below.
        file.getParentFile().mkdirs();
        // true opens the file in append mode, so each call adds to the end.
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件内容，文件不存在或读取失败时返回空字符串
     */
    public static String readTxtFile(String fileName) {
        File file = getFile(fileName);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int length = 0;
            int count;
            // Fills an array sized from the file length. If the file ends sooner, only the bytes
            // actually read are decoded.
            while (length < bytes.length && (count = in.read(bytes, length, bytes.length - length)) != -1) {
                length += count;
            }
            return new String(bytes, 0, length, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns false when the file does not exist or cannot be removed.
     */
    public static boolean deleteTxtFile(String fileName) {
        return getFile(fileName).delete();
    }
}
