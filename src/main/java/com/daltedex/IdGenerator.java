/*
 * Produces page names and other unique ids by hashing a tag plus the nanosecond clock into a hex
 * string. It also keeps an event counter in TracerPreferences that goes up by one on each call.
 */
package com.daltedex;

import java.math.BigInteger;
import java.security.MessageDigest;

public class IdGenerator {

    public static String getPageName() {
        return createUniqueId("PageName");
    }

    public static long nextEventId() {
        // The default of -1 makes the first call store and return 0; each later call returns the
        // stored value plus one.
        long id = TracerPreferences.getDefault().getLong("global_event_id", -1L);
        TracerPreferences.getDefault().putLong("global_event_id", ++id, true);
        return id;
    }

    public static String createUniqueId(String tag) {
        return hashHex(tag + "_" + System.nanoTime());
    }

    private static String hashHex(String message) {
        String digest = message;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(message.getBytes());
            // Signum 1 keeps the number positive so toString(16) has no minus sign, but leading
            // zero digits are dropped, which the padding below restores.
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            digest = bigInt.toString(16);
            // left-pad with zeros to 32 hex characters
            if (digest.length() < 32) {
                StringBuilder buffer = new StringBuilder(digest);
                int difference = 32 - digest.length();
                for (int idx = 0; idx < difference; idx++) {
                    // insert(0, 0) prepends the text "0"; for example a 30-digit hash gets two
                    // zeros in front.
                    buffer.insert(0, 0);
                }
                digest = buffer.toString();
            }
        } catch (Exception e) {
        }
        // If hashing throws, the caught exception leaves digest as the unhashed tag_nanotime
        // message.
        return digest;
    }
}
