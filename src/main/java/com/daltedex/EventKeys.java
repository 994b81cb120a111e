/*
 * Holds two event key strings produced by StringDecoder at class load.
 */
package com.daltedex;

import com.daltedex.business.StringDecoder;

public class EventKeys {
    public static final String KEY_01 = StringDecoder.decode("");

    public static final String KEY_02 = StringDecoder.decode("");

}
