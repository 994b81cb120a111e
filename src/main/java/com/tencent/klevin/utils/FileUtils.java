/*
 * writeFile first creates the file and any missing parent folders through createFile, then
 * overwrites or appends. readFile decodes a whole file as UTF-8 through readStream.
 */
package com.tencent.klevin.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /** Creates the file and its folders if needed; false when it can't be made. */
    public static boolean createFile(File file) {
        try {
            File parent = file.getParentFile();
            // A parent folder that is missing and cannot be made stops creation here.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            // An existing file counts as success, so writeFile can append to it.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text, or null when it is missing or unreadable. */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readStream(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Everything left in the stream; the caller closes it. */
    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads 4096-byte chunks until read returns -1. A 10000-byte stream takes three reads:
        // 4096, 4096 and 1808 bytes.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void writeFile(byte[] data, String path, boolean append) throws IOException {
        File file = new File(path);
        if (!createFile(file)) {
            throw new IOException("can't create " + path);
        }
        // When append is false the file is truncated first; when it is true, data goes to the end.
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
        }
    }
}
