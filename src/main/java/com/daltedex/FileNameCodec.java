/*
 * Static helpers that share one digest routine for naming and one read/write pair for copying.
 * Keys are lowercase MD5 hex, and a copy loads the whole source into memory and creates the
 * target's folders. Failures come back as false or an empty key, not as exceptions.
 */
package com.daltedex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * File names and copies for {@link FileUtil}. A key is the MD5 hex of a text or of a file's content.
 */
final class FileNameCodec {

    /** Replaces each character that a file name can't hold with '_'. */
    static String format(String name) {
        // Backslash, slash, colon, asterisk, question mark, quote, angle brackets, pipe and any
        // whitespace each become '_'. For example, "a b/c.txt" gives "a_b_c.txt", and null gives
        // "".
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    static boolean copy(File source, File target) {
        try {
            return write(read(source), target);
        } catch (Exception e) {
            return false;
        }
    }

    /** Copies only a source whose content has the given key. */
    static boolean copyWithKey(File source, File target, String key) {
        try {
            byte[] content = read(source);
            // The key check ignores case, so an uppercase MD5 also matches; with a wrong or null
            // key nothing is written.
            return key != null && key.equalsIgnoreCase(digest(content)) && write(content, target);
        } catch (Exception e) {
            return false;
        }
    }

    static String toKey(String url) {
        try {
            return digest(url.getBytes("UTF-8"));
        } catch (Exception e) {
            // Empty when url is null or hashing fails.
            return "";
        }
    }

    /** Folder, base name and extension: "/a/b/c.png" gives "/a/b", "c", "png". */
    static String[] split(String filepath) {
        File file = new File(filepath);
        String parent = file.getParent() != null ? file.getParent() : "";
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole, so ".nomedia" gives "", ".nomedia", "". A
        // trailing dot, as in "c.", gives an empty extension.
        return dot > 0
                ? new String[]{parent, name.substring(0, dot), name.substring(dot + 1)}
                : new String[]{parent, name, ""};
    }

    private static String digest(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // The mask keeps each byte unsigned, so 0xAB prints as "ab" and every key has 32
            // characters.
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    private static byte[] read(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static boolean write(byte[] content, File target) throws Exception {
        File parent = target.getParentFile();
        // Missing folders are created first; if that fails nothing is written and false comes
        // back.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // An existing target file is overwritten.
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(content);
        }
        return true;
    }
}
