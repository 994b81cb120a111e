/*
 * Holds thirty-four string constants, each computed once by StringDecoder.substance when the class
 * is first initialized. Callers then read a field instead of calling the decoder each time. The
 * blank lines split the constants into groups of eleven, nine, ten and four; the grouping has no
 * effect on behaviour.
 */
package com.daltedex;

import com.daltedex.business.StringDecoder;

/**
 * Values are fixed during static initialization, so an exception thrown by the decoder would
 * surface as ExceptionInInitializerError on first access.
 */
public class StringKeys {
	public static final String KEY_01 = StringDecoder.substance("");
	public static final String KEY_02 = StringDecoder.substance("");
	public static final String KEY_03 = StringDecoder.substance("");
	public static final String KEY_04 = StringDecoder.substance("");
	public static final String KEY_05 = StringDecoder.substance("");
	public static final String KEY_06 = StringDecoder.substance("");
	public static final String KEY_07 = StringDecoder.substance("");
	public static final String KEY_08 = StringDecoder.substance("");
	public static final String KEY_09 = StringDecoder.substance("");
	public static final String KEY_10 = StringDecoder.substance("");
	public static final String KEY_11 = StringDecoder.substance("");

	public static final String KEY_12 = StringDecoder.substance("");
	public static final String KEY_13 = StringDecoder.substance("");
	public static final String KEY_14 = StringDecoder.substance("");
	public static final String KEY_15 = StringDecoder.substance("");
	public static final String KEY_16 = StringDecoder.substance("");
	public static final String KEY_17 = StringDecoder.substance("");
	public static final String KEY_18 = StringDecoder.substance("");
	public static final String KEY_19 = StringDecoder.substance("");
	public static final String KEY_20 = StringDecoder.substance("");

	public static final String KEY_21 = StringDecoder.substance("");
	public static final String KEY_22 = StringDecoder.substance("");
	public static final String KEY_23 = StringDecoder.substance("");
	public static final String KEY_24 = StringDecoder.substance("");
	public static final String KEY_25 = StringDecoder.substance("");
	public static final String KEY_26 = StringDecoder.substance("");
	public static final String KEY_27 = StringDecoder.substance("");
	public static final String KEY_28 = StringDecoder.substance("");
	public static final String KEY_29 = StringDecoder.substance("");
	public static final String KEY_30 = StringDecoder.substance("");

	public static final String KEY_31 = StringDecoder.substance("");
	public static final String KEY_32 = StringDecoder.substance("");
	public static final String KEY_33 = StringDecoder.substance("");
	public static final String KEY_34 = StringDecoder.substance("");
}
