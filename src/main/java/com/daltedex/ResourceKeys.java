package com.daltedex;

import com.daltedex.business.StringDecoder;

public class ResourceKeys {

	public static final String defaultKey = StringDecoder.decode("");

	public static final int INT_B = 3;

	public static final int INT_C = 2;

	public static final int INT_D = 3;

	public static final int INT_E = 5;

	public static final int INT_F = 6;

	private static final String STRING_G = StringDecoder.decode("");

	private static final String STRING_H = StringDecoder.decode("");

	private static final String STRING_I = StringDecoder.decode("");

	private static final String STRING_J = StringDecoder.decode("");

	private static final String STRING_K = StringDecoder.decode("");

	private static final String STRING_L = StringDecoder.decode("");

	private static final String STRING_M = StringDecoder.decode("");

	private static final String STRING_N = StringDecoder.decode("");

	private static final String STRING_O = StringDecoder.decode("");

	private static final String STRING_P = StringDecoder.decode("");

	private static final String STRING_Q = StringDecoder.decode("");

	private static final String STRING_R = StringDecoder.decode("");

	private static final String STRING_S = StringDecoder.decode("");

	private static final String STRING_T = StringDecoder.decode("");

	private static final String STRING_U = StringDecoder.decode("");

	private static final String STRING_V = StringDecoder.decode("");

	private static final String STRING_W = StringDecoder.decode("");

	private static final String STRING_X = StringDecoder.decode("");

	private static final String STRING_Y = StringDecoder.decode("");

	private static final String STRING_Z = StringDecoder.decode("");

	private static final String STRING_UPPER_A = StringDecoder.decode("");

	private static final String STRING_UPPER_B = StringDecoder.decode("");

	private static final String STRING_UPPER_C = StringDecoder.decode("");

	private static final String STRING_UPPER_D = StringDecoder.decode("");

	private static final String STRING_UPPER_E = StringDecoder.decode("");

	private static final String STRING_UPPER_F = StringDecoder.decode("");

	private static final String STRING_UPPER_G = StringDecoder.decode("");

	private static final String STRING_UPPER_H = StringDecoder.decode("");

	private static final String STRING_UPPER_I = StringDecoder.decode("");

	private static final String STRING_UPPER_J = StringDecoder.decode("");

	private static final String STRING_UPPER_K = StringDecoder.decode("");

	private static final String STRING_UPPER_L = StringDecoder.decode("");

	private static final String STRING_UPPER_M = StringDecoder.decode("");

	private static final String STRING_UPPER_N = StringDecoder.decode("");

	private static final String STRING_UPPER_O = StringDecoder.decode("");

	private static final String STRING_UPPER_P = StringDecoder.decode("");

	private static final String STRING_UPPER_Q = StringDecoder.decode("");

	private static final String STRING_UPPER_R = StringDecoder.decode("");

	private static final String STRING_UPPER_S = StringDecoder.decode("");

	private static final String STRING_UPPER_T = StringDecoder.decode("");

	private static final String STRING_UPPER_U = StringDecoder.decode("");

	private static final String STRING_UPPER_V = StringDecoder.decode("");


	public static final String[] wordPairs = {
			StringDecoder.decode("") ,
			StringDecoder.decode("")};
	public static final String[] wordSet = {
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("")};
	public static final String[] ARRAY_Y = {
			StringDecoder.decode("") };
	public static final String[] ARRAY_Z = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_A0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_B0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_C0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_D0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_E0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_F0 = {
			StringDecoder.decode("") ,
			StringDecoder.decode("")};

	public static final String[] ARRAY_G0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_H0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_I0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_J0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_K0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_L0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_M0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_N0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_O0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_P0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_Q0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_R0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_S0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_T0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_U0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_V0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_W0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_X0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_Y0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_Z0 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_A00 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_B00 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_C00 = {
			StringDecoder.decode("") };

	public static final String[] ARRAY_D00 = { StringDecoder.decode("") };

}
