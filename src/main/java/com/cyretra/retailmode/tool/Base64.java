package com.cyretra.retailmode.tool;

/**
 * Base64 with the (input, flags) calls the tool makes; flags 0 is the plain alphabet with padding.
 */
public class Base64 {

	public static String encodeToString(byte[] input, int flags) {
		return java.util.Base64.getEncoder().encodeToString(input);
	}

	public static byte[] decode(String str, int flags) {
		return java.util.Base64.getMimeDecoder().decode(str);
	}
}
