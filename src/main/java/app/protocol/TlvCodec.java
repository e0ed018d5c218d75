package app.protocol;

import java.util.HashMap;

import app.util.UtilsKt;

/**
 * UtilsKt's reader-frame helpers under the names the swipe controller uses: buildCommand frames a
 * command, parseTlv reads a hex TLV string into a tag map, decodeBytes turns bytes into chars.
 */
public abstract class TlvCodec extends UtilsKt {
    public static byte[] buildCommand(char command, char subCommand, char serial, byte[] payload) {
        return buildPackageOrderPayload(command, subCommand, serial, payload);
    }

    public static HashMap parseTlv(String hex) {
        byte[] bytes = hexToBytes(hex);
        return bytes == null ? null : buildCharMap(parseCharEntries(bytes));
    }

    public static char[] decodeBytes(byte[] bytes) {
        return bytesToChars(bytes);
    }
}
