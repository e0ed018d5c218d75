/*
 * Wraps a string that toString returns unchanged, and offers two static helpers: uppercase hex
 * encoding of a byte array, and a check that a string has 16, 24 or 32 characters.
 */
package app.util2;

public final class HexString {

	public static final String TAG = "HexString";

	public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	public final String value;

	public HexString(String value) {
		this.value = value;
	}
	
	public final static String toHex(byte bytes[]) {
		final char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// Masking makes each byte unsigned, so byte -1 becomes 255 and is written FF; an empty
			// array gives an empty string.
			final int v = bytes[i] & 0xFF;
			chars[i * 2] = HEX_DIGITS[v >>> 4];
			chars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
		}
		return new String(chars);
	}

	public static boolean isValidKeyLength(final String key) {
		return key.length() == 16 || key.length() == 24 || key.length() == 32;
	}

	@Override
	public final String toString() {
		return value;
	}


}
