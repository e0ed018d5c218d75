/*
 * Turns bytes into an audio signal. encodeFrame wraps a payload in a start byte, header, checksum
 * and end byte; playFrame plays a frame between a preamble and a trailer of one-bits; playByte
 * sends eight data bits and a parity bit; and playBit appends one sample run per bit to the shared
 * outBuffer. flushBuffer then writes the buffered samples to the AudioTrack in one call. All state
 * is static, so outBuffer, the four sample tables, audioTrack and context have to be set before
 * anything plays. playPowerOnTone sets the music-stream volume and plays an alternating bit
 * pattern, but only while a wired headset is reported.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import app.bluetooth.AudioRecorder;
import app.bluetooth.HeadsetPlugReceiver;

import java.io.IOException;

/**
 * Static state turns bytes into runs of PCM samples in outBuffer and writes them to audioTrack.
 * Subclasses supply onFrame.
 */
public abstract class AudioOutput {

    public void onReset() {
    }

    /**
     * A 1 keeps the current phase and a 0 flips it, and the phase picks the normal or Alt table.
     * From phase 0, bits 1,0,0 emit oneBitSamples, zeroBitSamples, zeroBitSamplesAlt and end back
     * at phase 0. Values other than 0 or 1 append nothing.
     */
    public static void playBit(int bit) {
        short[] samples;
        int nextPhase;

        if (bit == 1) {
            nextPhase = 0;
            if (phase == 0) {
                samples = oneBitSamples;
                copyToOutBuffer(samples, samples.length);
            } else {
                samples = oneBitSamplesAlt;
                copyToOutBuffer(samples, samples.length);
                nextPhase = 1;
            }
            phase = nextPhase;
        } else if (bit == 0) {
            nextPhase = 1;
            if (phase == 0) {
                samples = zeroBitSamples;
                copyToOutBuffer(samples, samples.length);
            } else {
                samples = zeroBitSamplesAlt;
                copyToOutBuffer(samples, samples.length);
                nextPhase = 0;
            }
            phase = nextPhase;
        }
    }

    public static Context context;

    public static void playFrame(byte[] frame) {
        // Starting at index 0 drops anything still buffered, so the frame is built from the start
        // of outBuffer.
        bufferIndex = 0;
        int i;
        // preambleCount is 300 by default; a 1 never changes phase, so the preamble leaves phase
        // as it was.
        for (i = 0; i < preambleCount; ++i) playBit(1);
        byte prev;
        // outBuffer has to hold the sample runs of preambleCount + trailerCount + 9 × frame.length
        // bits, or copyToOutBuffer throws ArrayIndexOutOfBoundsException.
        for (i = 0; i < frame.length; ++i) {
            if (i < frame.length) {
                if (i > 0 && i < frame.length - 1) {
                    prev = frame[i];
                    playByte(prev);
                } else {
                    prev = frame[i];
                    playByte(prev);
                }
            }
        }
        for (i = 0; i < trailerCount; ++i) playBit(1);
        // Playback starts only after the whole frame is in outBuffer; the samples are then written
        // in one flush and the track is stopped.
        audioTrack.play();
        flushBuffer();
        audioTrack.stop();
    }

    public abstract void onFrame(int reason, int payload, byte[] data) throws IOException;

    public static short[] outBuffer;

    public static int playbackState = 0;
    public void onDisconnected() {
    }

    public static int trailerCount = 100;
    public static short[] oneBitSamplesAlt;
    public void onConnected() {
    }

    public static int frameCount = 0;
    public static short[] zeroBitSamplesAlt;

    /**
     * Layout: 0xAA, a header byte with mode in the top two bits and length bits 8 and up below,
     * the low length byte, the payload, an XOR checksum, then 0xFF. Example: payload {0x01, 0x02}
     * with mode 0 gives AA 00 02 01 02 01 FF, where the checksum is 0x00^0x02^0x01^0x02 = 0x01.
     */
    public static byte[] encodeFrame(byte[] payload) {
        int payloadLen = payload.length;

        // The length must stay below 16384 so payloadLen >> 8 fits under the mode bits, and only
        // mode values 0 to 3 survive the byte cast.
        int h1 = (AudioRecorder.mode << 6) + (payloadLen >> 8);
        byte h2 = (byte) (payloadLen & 255);

        byte[] frame = new byte[payloadLen + 5];
        frame[0] = -86;
        frame[1] = (byte) h1;
        frame[2] = h2;

        System.arraycopy(payload, 0, frame, 3, payloadLen);

        int checksum = 0;
        // Covers indices 1 to length-3, that is header, length byte and payload but not the start
        // byte; XOR of sign-extended bytes still gives the right low eight bits.
        for (int i = 1; i < frame.length - 2; ++i) {
            checksum ^= frame[i];
        }

        frame[frame.length - 2] = (byte) checksum;
        frame[frame.length - 1] = -1;

        return frame;
    }

    public static int retryCount = 0;

    public static short[] zeroBitSamples;

    public static int phase = 0;

    public static AudioTrack audioTrack;
    public static void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            try {
                context.unregisterReceiver(headsetReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when unregistering failed, so a later register call starts fresh.
        headsetReceiver = null;

    }

    /**
     * Sends bits least significant first, then an even-parity bit: for 0x03 the data bits are
     * 1,1,0,0,0,0,0,0 and the parity bit is 0.
     */
    public static void playByte(byte b) {
        int parityBit = 0;
        StringBuilder binaryString = new StringBuilder();

        // Process bits from LSB to MSB
        for (int i = 0; i < Byte.SIZE; ++i) {
            int currentBit = (b >> i) & 1;
            playBit(currentBit);
            parityBit += currentBit;
            binaryString.insert(0, String.valueOf(currentBit));
        }

        // Play parity bit
        if (parityBit % 2 == 0) {
            playBit(0);
        } else {
            playBit(1);
        }
    }

    public static int encodedBits = 0;
    public static int bufferIndex = 0;

    public static short[] oneBitSamples;

    public static int volumePercent = 100;

    /**
     * Appends at bufferIndex and advances it; there is no bounds check other than the array's own,
     * so overflow throws.
     */
    public static void copyToOutBuffer(short[] samples, int len) {
        for (int i = 0; i < len; ++i, ++bufferIndex)
            outBuffer[bufferIndex] = samples[i];
    }

    public static boolean powerOn = false;
    public static HeadsetPlugReceiver headsetReceiver;

    public static int preambleCount = 300;

    /**
     * Writes exactly the samples gathered since the last reset, then resets the index for the next
     * frame.
     */
    public static void flushBuffer() {
        int nWritten, devBuffIndex = bufferIndex;
        nWritten = audioTrack.write(outBuffer, 0, devBuffIndex);
        Log.d("mf.audio.track", "writeDev devBuffIndex=" + devBuffIndex + " n=" + nWritten);
        bufferIndex = 0;

    }

    public static void registerHeadsetReceiver() {

        try {
            // context must be set first; any failure, including a null context, is caught and only
            // printed.
            AudioManager aman = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            headsetReceiver = new HeadsetPlugReceiver(aman);
            IntentFilter reconfilter = new IntentFilter();
            reconfilter.addAction(Intent.ACTION_HEADSET_PLUG);
            context.registerReceiver(headsetReceiver, reconfilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playPowerOnTone() {
        // Unless a receiver reports a wired headset, nothing plays and powerOn is cleared.
        if (headsetReceiver == null || !headsetReceiver.wiredHeadsetOn) {
            powerOn = false;
            return;
        }
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int newVolume = maxVolume;
        int percent = volumePercent;
        // Percentages of 10 or less, or above 100, keep full volume. Example: a maximum of 15 at
        // 60 percent gives 15 * 60 / 100 = 9.
        if (percent > 10 && percent <= 100) {
            newVolume = newVolume * percent / 100;
        }

        if (Math.abs(currentVolume - newVolume) > 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            Log.w("mf.audio.track", "audioManager.setStreamVolume " + newVolume);

        }

        // If the set call did not take effect, three raise steps that show the volume UI are tried
        // instead.
        if (Math.abs(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - newVolume) > 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            Log.w("mf.audio.track", "audioManager.adjustStreamVolume ");

        }
        audioTrack.play();

        // Emits 2000 bits alternating 0 and 1; unlike playFrame, bufferIndex is not reset first,
        // so it depends on the last flush having left it at 0, and outBuffer must hold 2000 bit
        // runs.
        int i = 0;
        while ( i<1000) {
            playBit(0);
            playBit(1);
            i++;
        }
        flushBuffer();
        audioTrack.stop();
        Log.w("mf.audio.track", "powerOnPlay ");
        powerOn = true;

    }
}
