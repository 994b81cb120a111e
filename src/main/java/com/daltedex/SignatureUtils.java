/*
 * Computes an uppercase hex SHA-256 fingerprint of the app's signing certificate from its package
 * info.
 */
package com.daltedex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignatureUtils {

    /** SHA-256 of the app's first signing certificate in hex, or "" when it has none. */
    public static String getSignature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // A missing or empty array yields "", and when several signatures are present only the
            // first is hashed.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray())) {
                // %02X with the mask gives two uppercase digits per byte, 64 characters in all.
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            // A lookup or digest failure also yields "", the same as having no signature.
            return "";
        }
    }
}
