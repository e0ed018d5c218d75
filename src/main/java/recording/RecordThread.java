/*
 * Captures 16-bit mono PCM at AudioRecorder.SAMPLE_RATE on a background thread and feeds it to
 * AudioRecorder's decoder. AudioRecorder's static fields are the shared control: recording keeps
 * the loop going, state reports progress, and sampleMode picks the input. However the loop ends,
 * the recorder is stopped and released and state is set to 2.
 */
package recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import app.bluetooth.AudioRecorder;

import java.util.Arrays;

/**
 * Records the audio-jack reader while AudioRecorder.recording is set: sets AudioRecorder.state to 1
 * once recording runs and to 2 when it has ended, keeps each chunk when saving is on, and hands
 * each chunk to AudioRecorder.decodeChunk. The source is AudioRecorder.sampleMode.
 */
public final class RecordThread extends Thread {

    @Override
    public void run() {
        AudioRecord record = null;
        try {
            int minBuffer = AudioRecord.getMinBufferSize(AudioRecorder.SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is the platform minimum or 4096 bytes, whichever is larger. Each sample
            // is one two-byte short, so 4096 bytes hold 2048 samples.
            int bufferBytes = Math.max(minBuffer, 4096);
            record = new AudioRecord(AudioRecorder.sampleMode, AudioRecorder.SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferBytes);
            AudioRecorder.initDecodeMode();
            record.startRecording();
            AudioRecorder.state = 1;
            short[] buffer = new short[bufferBytes / 2];
            while (AudioRecorder.recording) {
                int count = record.read(buffer, 0, buffer.length);
                if (count < 0) {
                    Log.w("mf.audio.record", "read error " + count);
                    break;
                }
                if (count == 0) continue;
                // Copies only the samples just read, so each saved chunk is its own array and the
                // next read into buffer does not overwrite it.
                short[] samples = Arrays.copyOf(buffer, count);
                if (AudioRecorder.saveEnabled) {
                    AudioRecorder.chunks.add(samples);
                }
                AudioRecorder.decodeChunk(samples);
            }
        } catch (Exception e) {
            Log.w("mf.audio.record", "record thread: " + e);
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception ignored) {
                }
                record.release();
            }
            AudioRecorder.state = 2;
        }
    }
}
