/*
 * Turns each byte into two hex digits and back again; decode reverses encode, so byte -1 becomes
 * "ff".
 */
package com.talmeno.ads;

/** Bytes as lower-case hexadecimal: safe in a file name and free of "_", which cache names use. */
final class TextEncoder {

	static String encode(byte[] data) {
		StringBuilder text = new StringBuilder();
		for (byte b : data) {
			// The mask removes sign extension: -1 >> 4 is still -1, and & 15 turns it into 15.
			text.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
		}
		return text.toString();
	}

	static byte[] decode(String text) {
		// An odd length drops the last character, and a non-hex pair throws NumberFormatException.
		byte[] data = new byte[text.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// The cast wraps values above 127: "ff" parses to 255 and becomes -1.
			data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}
}
