package com.mf.audio.decode;

import java.nio.charset.StandardCharsets;

// Stand-in for the card reader's native audio-jack decoder (a device library, not here). It decodes
// the signal the app itself sends (app.core.AudioOutput): ten samples a bit, a level change at every
// bit boundary and one more in the middle of a 1 bit; 9 bits a byte (8 data bits, least significant
// first, then even parity); a frame of 0xAA, two header bytes holding the payload length in their
// low 14 bits, the payload, an XOR checksum of header and payload, and 0xFF.
public final class NativeAudioDecode {

    private static int sign;
    private static int run;
    private static boolean halfBit;
    private static boolean inFrame;
    private static int bitCount;
    private static int currentByte;
    private static int frameLen;
    private static int expectedLen;
    private static final byte[] frame = new byte[16383 + 5];

    private NativeAudioDecode() {
    }

    /** Writes the decoder's version, zero-terminated. */
    public static void lib_ver(byte[] out) {
        byte[] ver = "stand-in 1.0".getBytes(StandardCharsets.US_ASCII);
        int n = Math.min(ver.length, out.length - 1);
        System.arraycopy(ver, 0, out, 0, n);
        out[n] = 0;
    }

    /** Starts decoding afresh. */
    public static void decode_mode_init(int mode, int bpsBase) {
        sign = 0;
        run = 0;
        halfBit = false;
        inFrame = false;
    }

    /**
     * Decodes len samples; the payloads of the frames completed in them go to out (nOut[0] bytes).
     * Returns 1 when a frame was completed, else 0.
     */
    public static int decode_mode_proc(int mode, short[] in, int len, byte[] out, int[] nOut) {
        nOut[0] = 0;
        int result = 0;
        for (int i = 0; i < len; i++) {
            int s = in[i] >= 0 ? 1 : -1;
            if (s == sign) {
                run++;
                continue;
            }
            if (sign != 0 && level(run, out, nOut)) {
                result = 1;
            }
            sign = s;
            run = 1;
        }
        return result;
    }

    // A run of about five samples is half a bit, about ten a whole 0 bit; anything else is silence
    // or noise and drops the frame being read.
    private static boolean level(int length, byte[] out, int[] nOut) {
        if (length >= 3 && length <= 7) {
            if (halfBit) {
                halfBit = false;
                return bit(1, out, nOut);
            }
            halfBit = true;
            return false;
        }
        if (length >= 8 && length <= 13 && !halfBit) {
            return bit(0, out, nOut);
        }
        halfBit = false;
        inFrame = false;
        return false;
    }

    private static boolean bit(int b, byte[] out, int[] nOut) {
        if (!inFrame) {
            // The ones before a frame carry nothing; the first 0 is bit 0 of the lead byte 0xAA.
            if (b == 0) {
                inFrame = true;
                bitCount = 1;
                currentByte = 0;
                frameLen = 0;
            }
            return false;
        }
        if (bitCount < 8) {
            currentByte |= b << bitCount;
            bitCount++;
            return false;
        }
        if (Integer.bitCount(currentByte) % 2 != b) {
            inFrame = false;
            return false;
        }
        frame[frameLen++] = (byte) currentByte;
        bitCount = 0;
        currentByte = 0;
        if (frameLen == 1 && frame[0] != (byte) 0xAA) {
            inFrame = false;
            return false;
        }
        if (frameLen == 3) {
            expectedLen = (((frame[1] & 0x3F) << 8) | (frame[2] & 0xFF)) + 5;
        }
        if (frameLen < 3 || frameLen < expectedLen) {
            return false;
        }
        inFrame = false;
        int checksum = 0;
        for (int i = 1; i < frameLen - 2; i++) {
            checksum ^= frame[i];
        }
        if ((byte) checksum != frame[frameLen - 2] || frame[frameLen - 1] != (byte) 0xFF) {
            return false;
        }
        int payload = Math.min(frameLen - 5, out.length - nOut[0]);
        System.arraycopy(frame, 3, out, nOut[0], payload);
        nOut[0] += payload;
        return true;
    }
}
