/*
 * Holds 46 preference key strings, KEY_01 to KEY_36 and KEY_A to KEY_J. Each is produced by
 * StringDecoder once, when the class is first loaded.
 */
package com.daltedex;

import com.daltedex.business.StringDecoder;

public class PrefKeys {

    /**
     * All fields are static finals, so every StringDecoder.decode call here runs once, the first
     * time any PrefKeys member is used.
     */
    public static final String KEY_01 = StringDecoder.decode("");
    public static final String KEY_02 = StringDecoder.decode("");
    public static final String KEY_03 = StringDecoder.decode("");
    public static final String KEY_04 = StringDecoder.decode("");
    public static final String KEY_05 = StringDecoder.decode("");
    public static final String KEY_06 = StringDecoder.decode("");
    public static final String KEY_07 = StringDecoder.decode("");
    public static final String KEY_08 = StringDecoder.decode("");
    public static final String KEY_09 = StringDecoder.decode("");
    public static final String KEY_10 = StringDecoder.decode("");
    public static final String KEY_11 = StringDecoder.decode("");
    public static final String KEY_12 = StringDecoder.decode("");
    public static final String KEY_13 = StringDecoder.decode("");
    public static final String KEY_14 = StringDecoder.decode("");
    public static final String KEY_15 = StringDecoder.decode("");
    public static final String KEY_16 = StringDecoder.decode("");

    public static final String KEY_17 = StringDecoder.decode("");
    public static final String KEY_18 = StringDecoder.decode("");

    public static final String KEY_19 = StringDecoder.decode("");

    public static final String KEY_20 = StringDecoder.decode("");

    public static final String KEY_21 = StringDecoder.decode("");

    public static final String KEY_22 = StringDecoder.decode("");

    public static final String KEY_23 = StringDecoder.decode("");

    public static final String KEY_24 = StringDecoder.decode("");

    public static final String KEY_25 = StringDecoder.decode("");

    public static final String KEY_26 = StringDecoder.decode("");

    public static final String KEY_27 = StringDecoder.decode("");

    public static final String KEY_28 = StringDecoder.decode("");
    public static final String KEY_29 = StringDecoder.decode("");
    public static final String KEY_30 = StringDecoder.decode("");
    public static final String KEY_31 = StringDecoder.decode("");

    public static final String KEY_32 = StringDecoder.decode("");
    public static final String KEY_33 = StringDecoder.decode("");
    public static final String KEY_34 = StringDecoder.decode("");
    public static final String KEY_35 = StringDecoder.decode("");
    public static final String KEY_36 = StringDecoder.decode("");

    public static final String KEY_A = StringDecoder.decode("");
    public static final String KEY_B = StringDecoder.decode("");
    public static final String KEY_C = StringDecoder.decode("");
    public static final String KEY_D = StringDecoder.decode("");
    public static final String KEY_E = StringDecoder.decode("");
    public static final String KEY_F = StringDecoder.decode("");
    public static final String KEY_G = StringDecoder.decode("");
    public static final String KEY_H = StringDecoder.decode("");
    public static final String KEY_I = StringDecoder.decode("");
    public static final String KEY_J = StringDecoder.decode("");

    /**
     * Instances carry no state; every key is reachable through the class itself.
     */
    public PrefKeys() {
    }
}
