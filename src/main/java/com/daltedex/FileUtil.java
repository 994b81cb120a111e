/*
 * Static front for file helpers. Two directory paths are resolved once in the static initializer.
 * Name formatting, copying, URL-to-key conversion and path splitting are each passed straight to
 * FileNameCodec, so their behaviour and failure results come from there.
 */
package com.daltedex;

import java.io.File;

public class FileUtil {
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    private static String primaryDir;
    private static String secondaryDir;

    public FileUtil() {
    }

    /**
     * Picks a directory by type constant: 1 gives the primary directory, 2 the secondary, and any
     * other value an empty string.
     */
    public static String getDirectory(int type) {
        return type == TYPE_PRIMARY ? primaryDir :(type == TYPE_SECONDARY ? secondaryDir : "");
    }

    public static String formatName(String name) {
        return FileNameCodec.format(name);
    }

    public static boolean copyFile(File sourceFile, File targetFile) {
        return FileNameCodec.copy(sourceFile, targetFile);
    }

    public static boolean copyFileWithKey(File sourceFile, File targetFile, String key) {
        return FileNameCodec.copyWithKey(sourceFile, targetFile, key);
    }

    public static String toFileKey(String url) {
        return FileNameCodec.toKey(url);
    }

    public static String[] splitPath(String filepath) {
        return FileNameCodec.split(filepath);
    }

    static {
        // Runs once when the class loads, so these fields are set before any static method here
        // can read them.
        primaryDir = Base64Codec.decode("");
        secondaryDir = Base64Codec.decode("");
    }
}
