package com.daltedex;

import com.daltedex.business.StringDecoder;

import java.util.Locale;

public class AppConstants {

	static public final String STRING_D = StringDecoder.decode("");

	static public final String STRING_E = StringDecoder.decode("");

	static public final String STRING_F = StringDecoder.decode("");

	static public final String STRING_G = StringDecoder.decode("");

	static public final String STRING_H = StringDecoder.decode("");

	static public final String STRING_I = StringDecoder.decode("");

	static public final String STRING_J = StringDecoder.decode("");

	static public final String STRING_K = StringDecoder.decode("");

	static public final String STRING_L = StringDecoder.decode("");

	static public final String STRING_M = StringDecoder.decode("");

	static public final String STRING_N = StringDecoder.decode("");

	static public final String STRING_O = StringDecoder.decode("");

	static public final String STRING_P = StringDecoder.decode("");

	static public final String STRING_Q = StringDecoder.decode("");

	static public final String STRING_R = StringDecoder.decode("");

	static public final String STRING_S = StringDecoder.decode("");

	static public final String STRING_T = StringDecoder.decode("");

	static public final String STRING_U = StringDecoder.decode("");

	static public final String STRING_V = StringDecoder.decode("");

	static public final String STRING_W = StringDecoder.decode("");

	static public final String STRING_X = StringDecoder.decode("");

	static public final String STRING_Y = StringDecoder.decode("");

	static public final String STRING_Z = StringDecoder.decode("");

	static public final String STRING_UPPER_A = StringDecoder.decode("");

	static public final String STRING_UPPER_B = StringDecoder.decode("");

	static public final String STRING_UPPER_C = StringDecoder.decode("");

	static public final String STRING_UPPER_D = StringDecoder.decode("");

	static public final String STRING_UPPER_E = StringDecoder.decode("");

	static public final String STRING_UPPER_F = StringDecoder.decode("");

	static public final String STRING_UPPER_G = StringDecoder.decode("");

	static public final String STRING_UPPER_H = StringDecoder.decode("");

	static public final String STRING_UPPER_I = StringDecoder.decode("");

	static public final String STRING_UPPER_J = StringDecoder.decode("");

	static public final String STRING_UPPER_K = StringDecoder.decode("");

	static public final String STRING_UPPER_L = StringDecoder.decode("");

	static public final String STRING_UPPER_M = StringDecoder.decode("");

	static public final String STRING_UPPER_N = StringDecoder.decode("");

	static public final String STRING_UPPER_O = StringDecoder.decode("");

	static public final String STRING_UPPER_P = StringDecoder.decode("");

	static public final String STRING_UPPER_Q = StringDecoder.decode("");

	static public final String STRING_UPPER_R = StringDecoder.decode("");

	static public final String STRING_UPPER_S = StringDecoder.decode("");

	static public final String STRING_UPPER_T = StringDecoder.decode("");

	static public final String STRING_UPPER_U = StringDecoder.decode("");

	static public final String STRING_UPPER_V = StringDecoder.decode("");

	static public final String STRING_UPPER_W = StringDecoder.decode("");

	static public final String STRING_UPPER_X = StringDecoder.decode("");

	static public final String STRING_UPPER_Y = StringDecoder.decode("");

	static public final String STRING_UPPER_Z = StringDecoder.decode("");

	static public final String STRING_A0 = StringDecoder.decode("");

	static public final String STRING_B0 = StringDecoder.decode("");


	public static final String localeChina =
			Locale.CHINA.toString().replace(StringDecoder.decode(""), StringDecoder.decode(""));
	public static final String localeUs = Locale.US.toString().replace(StringDecoder.decode(""), StringDecoder.decode(""));
	public static final String localeEnglish = Locale.ENGLISH.toString().replace(StringDecoder.decode(""), StringDecoder.decode(""));

}
