/*
 * Implements CommInterface over an audio link: outgoing bytes are encoded into PCM samples and
 * played through a shared AudioTrack, and incoming bytes are taken from a queue that a recording
 * thread fills. All state lives in static fields of AudioOutput and AudioRecorder, so every
 * instance drives the same single link. init must run first to build the bit waveforms and the
 * AudioTrack. connect then applies the parameter string, starts the record thread and plays a
 * power-on tone. send and receive move data, and disconnectSocket or destroy stop recording and
 * clear the power flag.
 */
package app.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import app.core.AudioOutput;
import bytes.ByteUtil;
import com.mf.audio.decode.NativeAudioDecode;
import hashing.HashCodes;
import recording.RecordThread;
import validation.ValidationUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public final class AudioStreamController implements CommInterface {
    @Override // app.bluetooth.CommInterface
    public final void destroy() {
        AudioRecorder.stopRecord();
        AudioOutput.powerOn = false;
        Context context = AudioOutput.context;
        // A null context, as before init has stored one, skips the receiver step. An Activity
        // context has the work posted to its UI thread, and any other context unregisters the
        // headset receiver directly.
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new androidx.emoji2.text.p_2(2));
            } else {
                AudioOutput.unregisterHeadsetReceiver();
            }
        }
    }

    @Override // app.bluetooth.CommInterface
    public final int send(int offset, int length, byte[] data) {
        AudioRecorder.decodeDone = false;
        // Copies data[offset, offset+length) into its own array; an offset+length beyond
        // data.length throws ArrayIndexOutOfBoundsException before anything is played.
        byte[] payload = new byte[length];
        for (int i = 0; i < length; i++) {
            payload[i] = data[offset + i];
        }
        // retryCount holds the sendmode parameter set in connect, and the value 1 plays the
        // power-on tone ahead of every send.
        if (AudioOutput.retryCount == 1) {
            AudioOutput.playPowerOnTone();
        }
        // playbackState holds the nsendpacksize parameter from connect, and 0 means the whole
        // payload is encoded and played as a single frame.
        if (AudioOutput.playbackState == 0) {
            byte[] samples = AudioOutput.encodeFrame(payload);
            AudioOutput.playFrame(samples);
        } else {
            int sent = 0;
            // Otherwise the payload goes out in chunks of at most playbackState bytes, with a 100
            // ms pause after each chunk including the last. For example, length 25 with pack size
            // 10 plays frames of 10, 10 and 5 bytes and spends about 300 ms in pauses.
            while (length > sent) {
                int chunkSize = length - sent;
                int packSize = AudioOutput.playbackState;
                if (chunkSize > packSize) {
                    chunkSize = packSize;
                }
                byte[] chunk = new byte[chunkSize];
                System.arraycopy(payload, sent, chunk, 0, chunkSize);
                byte[] samples = AudioOutput.encodeFrame(chunk);
                AudioOutput.playFrame(samples);
                sent = sent + chunkSize;
                ByteUtil.pause(100L);
            }
        }
        AudioRecorder.decodeDone = false;
        // The return is always the requested length, whatever happened during encoding and
        // playback.
        return length;
    }

    @Override // app.bluetooth.CommInterface
    public final int receive(int offset, int length, byte[] dest) {
        // Non-blocking: copies whatever is queued, up to length bytes, and returns how many were
        // copied, or 0 when the queue is empty. For example, with 3 bytes queued and length 10,
        // dest[offset] to dest[offset+2] are filled and 3 is returned.
        int count = 0;
        while (count < length) {

            if (AudioRecorder.pcmQueue.isEmpty()) {
                break;
            }

            // 오프셋 적용하여 대상 배열에 쓰기
            dest[count + offset] = AudioRecorder.pcmQueue.poll(); // poll() + 오프셋
            count++;
        }

        return count;
    }

    @Override // app.bluetooth.CommInterface
    public final void init(Context context) {
        AudioOutput.phase = 1;
        AudioOutput.outBuffer = new short[135000];
        // encodedBits is used as the AudioTrack sample rate below, so at 44100 Hz each 10-sample
        // bit pattern lasts about 0.23 ms.
        AudioOutput.encodedBits = 44100;
        AudioOutput.oneBitSamplesAlt = new short[10];
        AudioOutput.oneBitSamples = new short[10];
        AudioOutput.zeroBitSamplesAlt = new short[10];
        AudioOutput.zeroBitSamples = new short[10];
        // Builds four 10-sample patterns. oneBitSamples is 5 samples at Short.MAX_VALUE then 5 at
        // Short.MIN_VALUE, and zeroBitSamples is all MAX_VALUE. The Alt arrays have the same
        // shapes with polarity inverted: MIN then MAX for one, all MIN for zero. So a one pattern
        // changes level halfway through and a zero pattern holds a single level.
        for (int n = 0; n < 10; n++) {
            if (n < 5) {
                AudioOutput.oneBitSamplesAlt[n] = Short.MIN_VALUE;
                AudioOutput.zeroBitSamplesAlt[n] = Short.MIN_VALUE;
                AudioOutput.oneBitSamples[n] = Short.MAX_VALUE;
                AudioOutput.zeroBitSamples[n] = Short.MAX_VALUE;
            } else {
                AudioOutput.oneBitSamplesAlt[n] = Short.MAX_VALUE;
                AudioOutput.zeroBitSamplesAlt[n] = Short.MIN_VALUE;
                AudioOutput.oneBitSamples[n] = Short.MIN_VALUE;
                AudioOutput.zeroBitSamples[n] = Short.MAX_VALUE;
            }
        }
        // The arguments are the Android constants for mono output (4) and 16-bit PCM (2); the
        // minimum size in bytes becomes the AudioTrack buffer size.
        AudioOutput.frameCount = AudioTrack.getMinBufferSize(AudioOutput.encodedBits, 4, 2);
        // Stream type 3 is STREAM_MUSIC and mode 1 is MODE_STREAM, so samples are written to the
        // track while it plays rather than loaded once.
        AudioOutput.audioTrack = new AudioTrack(3, AudioOutput.encodedBits, 4, 2, AudioOutput.frameCount, 1);
        AudioOutput.audioTrack.setPlaybackPositionUpdateListener(new PlaybackListener());
        // The context is kept in a shared field because destroy later uses it to release the
        // headset receiver.
        AudioOutput.context = context;
        if (context != null) {
            // Activity contexts get the receiver work posted to the UI thread; other contexts
            // unregister and then register the headset receiver directly.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new androidx.emoji2.text.p_2(1));
            } else {
                AudioOutput.unregisterHeadsetReceiver();
                AudioOutput.registerHeadsetReceiver();
            }
        }
    }

    @Override // app.bluetooth.CommInterface
    public final boolean isConnected() {
        // Reports only the shared powerOn flag, which disconnectSocket and destroy clear and
        // connect returns.
        return AudioOutput.powerOn;
    }

    @Override // app.bluetooth.CommInterface
    public final void disconnectSocket() {
        // Does the same as destroy without the headset receiver step and without using the stored
        // context.
        AudioRecorder.stopRecord();
        AudioOutput.powerOn = false;
    }

    @Override // app.bluetooth.CommInterface
    public final boolean connect(String audioParam) {
        // An already powered link returns true at once and ignores the new parameter string
        // entirely.
        if (AudioOutput.powerOn) {
            Log.w("CommAudio", "connect    MfAudioTrack.isconnect()");
            return true;
        }
        // Every numeric key read below goes through Integer.parseInt, so a non-numeric value
        // throws NumberFormatException out of connect.
        HashMap<String, String> params = ParamParser.parse(audioParam);
        boolean saveAudio = false;
        if (params.containsKey("audiosave")) {
            // Saving is enabled only for the exact value "1", and the result ends up in
            // AudioRecorder.saveEnabled.
            saveAudio = params.get("audiosave").equals("1");
            if (saveAudio) {
                int[] endFlags = new int[ParamParser.flagCount];
                for (int i = 0; i < ParamParser.defaultFlags.length; i++) {
                    endFlags[i] = ParamParser.defaultFlags[i];
                }
                HashMap<String, String> saveParams = ParamParser.parse(audioParam);
                for (int i2 = 0; i2 < ParamParser.flagKeys.length; i2++) {
                    if (ParamParser.flagKeys[i2].length() > 0 && saveParams.containsKey(ParamParser.flagKeys[i2])) {
                        endFlags[i2] = Integer.parseInt(saveParams.get(ParamParser.flagKeys[i2]));
                    }
                }
                String data = "";
                for (int i3 = 0; i3 < ParamParser.flagCount; i3++) {
                    if (i3 != 0) {
                        data = ValidationUtils.join(data, "-");
                    }
                    data = HashCodes.builder(data).append(endFlags[i3]).toString();
                }
            }
        }
        int bpsBase;
        // setBpsBase accepts only 0 or 1. A missing value, or an out-of-range one such as 2 or -1,
        // falls back to 0, and the result becomes AudioRecorder.mode.
        if (!params.containsKey("setBpsBase") || (bpsBase = Integer.parseInt(params.get("setBpsBase"))) < 0
                || bpsBase > 1) {
            bpsBase = 0;
        }
        // sendleading, sendleading2 and nMaxVolume overwrite their static fields only when
        // present, so values from an earlier connect carry over. nsendpacksize, audioSource and
        // sendmode instead reset to 0, 1 and 0 when absent.
        if (params.containsKey("sendleading")) {
            AudioOutput.preambleCount = Integer.parseInt(params.get("sendleading"));
        }
        if (params.containsKey("sendleading2")) {
            AudioOutput.trailerCount = Integer.parseInt(params.get("sendleading2"));
        }
        if (params.containsKey("nMaxVolume")) {
            AudioOutput.volumePercent = Integer.parseInt(params.get("nMaxVolume"));
        }
        if (params.containsKey("nsendpacksize")) {
            AudioOutput.playbackState = Integer.parseInt(params.get("nsendpacksize"));
        } else {
            AudioOutput.playbackState = 0;
        }
        // Decode flags default to {1, 0, 0}. One specific Build.MODEL sets the second flag to 1,
        // and dflag0 and dflag1 then override the first two indexes; index 2 is never changed
        // here.
        int[] decodeFlags = {1, 0, 0};
        if ("HUAWEI G750-T01".equals(Build.MODEL)) {
            decodeFlags[0] = 1;
            decodeFlags[1] = 1;
        }
        if (params.containsKey("dflag0")) {
            decodeFlags[0] = Integer.parseInt(params.get("dflag0"));
        }
        if (params.containsKey("dflag1")) {
            decodeFlags[1] = Integer.parseInt(params.get("dflag1"));
        }
        if (params.containsKey("audioSource")) {
            AudioRecorder.sampleMode = Integer.parseInt(params.get("audioSource"));
        } else {
            AudioRecorder.sampleMode = 1;
        }
        if (params.containsKey("sendmode")) {
            AudioOutput.retryCount = Integer.parseInt(params.get("sendmode"));
        } else {
            AudioOutput.retryCount = 0;
        }
        AudioRecorder.decodeConfig = decodeFlags;
        AudioRecorder.mode = bpsBase;
        Log.w("mf.audio.record", "setBpsBase " + bpsBase);
        String verStr = "";
        Log.i("mf.audio.record", "startRecord ");
        // Waits up to 100 polls of 100 ms, about 10 s, for the recorder state to reach 0. On
        // timeout it carries on anyway, and the state is forced to 0 further down.
        int waitCount = 100;
        while (AudioRecorder.state != 0 && waitCount > 0) {
            ByteUtil.pause(100L);
            Log.e("mf.audio.record", "startRecord wait status " + AudioRecorder.state);
            waitCount--;
        }
        // The recorder settings and the cleared chunk list are in place before RecordThread
        // starts, so the thread begins with this connect's configuration and no leftover chunks.
        AudioRecorder.saveEnabled = saveAudio;
        AudioRecorder.recording = true;
        AudioRecorder.decodeDone = false;

        AudioRecorder.chunks.clear();

        byte[] fh = new byte[64];
        // lib_ver fills the 64-byte buffer. Only the bytes before the first zero are decoded for
        // the log, and a buffer with no zero byte yields all 64.
        NativeAudioDecode.lib_ver(fh);
        // the native library writes a zero-terminated version string
        int end;
        for (end = 0; end < 64 && fh[end] != 0; end++) {
        }
        if (end >= 64) {
            end = 64;
        }
        if (end > 0) {
            byte[] b3 = new byte[end];
            int copyLength = 64;
            if (end <= 64) {
                copyLength = end;
            }
            for (int i5 = 0; i5 < copyLength; i5++) {
                try {
                    b3[i5] = fh[i5];
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            try {
                verStr = new String(b3, "UTF8");
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
        }
        Log.w("mf.audio.record", "lib ver:" + verStr);
        // The state is set to 0, and the loop below waits up to about 10 s for the record thread
        // to move it to 1. The tone is played even if that never happens.
        AudioRecorder.state = 0;
        new RecordThread().start();
        int remaining = 100;
        while (AudioRecorder.state != 1 && remaining > 0) {
            ByteUtil.pause(100L);
            Log.i("mf.audio.record", "startRecord wait status2 " + AudioRecorder.state);
            remaining--;
        }
        AudioOutput.playPowerOnTone();
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }
        // The result is whatever powerOn holds after the tone and a 100 ms sleep; nothing in this
        // method sets it to true.
        return AudioOutput.powerOn;
    }

    @Override // app.bluetooth.CommInterface
    public final int pendingCount() {
        // Number of received bytes still waiting in the queue that receive reads from.
        return AudioRecorder.pcmQueue.size();
    }

    @Override // app.bluetooth.CommInterface
    public final void clearQueue() {
        // Drains the queue 1024 bytes at a time into a scratch buffer that is thrown away. Bytes
        // that arrive meanwhile are drained too, until a check finds the queue empty.
        while (AudioRecorder.pcmQueue.size() > 0) {
            receive(0, 1024, new byte[1024]);
        }
    }
}
