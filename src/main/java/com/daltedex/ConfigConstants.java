/*
 * Holds one configuration key string produced by StringDecoder at class load.
 */
package com.daltedex;

import com.daltedex.business.StringDecoder;

public class ConfigConstants {

    public static final String CONFIG_KEY = StringDecoder.decode("");

}
