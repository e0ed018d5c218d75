/*
 * Holds process-wide recording state, saves a finished recording to a file, and runs captured
 * sample chunks through a native decoder into a byte queue. stopRecord clears the recording flag
 * and polls until state reaches 2 or the retries run out. If saving is on, it then flattens the
 * collected short chunks into little-endian bytes and writes them into an audio directory on
 * external storage. decodeChunk passes one chunk to NativeAudioDecode and appends the output bytes
 * to pcmQueue, while initDecodeMode sets up the native side using the same index, decodeConfig[0]
 * - 1. Every field is a public static, so other code sets state and fills chunks.
 */
package app.bluetooth;

import android.os.Environment;
import android.util.Log;

import com.mf.audio.decode.NativeAudioDecode;

import validation.ValidationUtils;
import hashing.HashCodes;
import bytes.ByteUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AudioRecorder {
    private static final String TAG = "mf.audio.record";

    /**
     * Receives decoded bytes one at a time from decodeChunk; the concurrent queue lets another
     * thread drain it while decoding goes on.
     */
    public static final ConcurrentLinkedQueue<Byte> pcmQueue = new ConcurrentLinkedQueue<>();

    static {
        // a second queue is allocated and discarded
        new ConcurrentLinkedQueue<Byte>();
    }

    public static final int SAMPLE_RATE = 44100;
    public static final int BIT_DEPTH  = 16;
    public static final int CHANNEL_COUNT = 2;

    public  static boolean recording = false;

    /**
     * Sample chunks gathered during recording; stopRecord writes them out only when saveEnabled is
     * true and then clears the list.
     */
    public static final ArrayList<short[]> chunks = new ArrayList<>();
    public static boolean saveEnabled = false;

    /**
     * stopRecord waits for this to become 2 and always resets it to 0 when it finishes.
     */
    public static int state = 0;

    public static int mode = 1;

    /**
     * Element 0 minus one is the decoder index passed to both native calls, so the default {1,0}
     * selects index 0.
     */
    public static int[] decodeConfig = new int[]{1,0};

    /**
     * Set to true when the native decoder returns 1; nothing in this class sets it back to false.
     */
    public static boolean decodeDone = false;

    public static int sampleMode = 1;

    /**
     * 停止录音
     */
    public static void stopRecord() {
        // Returning here makes a repeated stop a no-op, so the file is not written twice.
        if(!recording) {
            return;
        }
        recording = false;

        // 100 retries at 300 ms each cap the wait at about 30 seconds; after a timeout the method
        // still saves whatever chunks exist.
        int retries = 100;
        while(state != 2) {

            if(retries-- <= 0) {
                break;
            }

            ByteUtil.sleep(300);

            Log.i(TAG, "stopRecord wait status " + state);
        }

        if(saveEnabled) {

            ArrayList<short[]> chunksTemp = AudioRecorder.chunks;
            int size = chunksTemp.size();
            // Total sample count across chunks; each short becomes two bytes, so chunks of 600 and
            // 400 samples give a 2000-byte array.
            int lengthAll = 0;
            for(int i = 0; i < size; ++i ) {
                short[] shortTmp = chunksTemp.get(i);
                lengthAll += shortTmp.length;
            }

            byte[] byteTmp = new byte[lengthAll * 2];

            // Chunks may be added while they are being counted; the copy loop below uses the
            // earlier size, so it copies only the chunks that were counted.
            if(size != chunksTemp.size()) {
                Log.w(TAG, "save error" );
            }

            int i1 = 0;
            for(int i = 0; i < size; ++i ) {
                short[] shortTmp = chunksTemp.get(i);
                for(int j = 0; j < shortTmp.length; ++j) {
                    short temp = shortTmp[j];
                    // little-endian 16-bit samples
                    byteTmp[i1 * 2 + 1] = (byte)((temp>>8) & 0xff);
                    // Low byte first, so the sample 0x1234 is stored as 0x34 then 0x12.
                    byteTmp[i1 * 2] = (byte)(temp & 0xff);

                    ++i1;
                }
            }
            DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            Calendar calendar = Calendar.getInstance();

            // The name is a fourteen-digit local timestamp with "-null" appended; ".xnv" is added
            // before the write.
            String timestamp = format.format(new Date(calendar.getTimeInMillis())) + "-null";

            // Uses the external storage root only when its state is "mounted"; otherwise null is
            // handed to HashCodes.toBuilder.
            StringBuilder pathBuilder = HashCodes.toBuilder(Environment.getExternalStorageState().equals("mounted")
                    ? Environment.getExternalStorageDirectory().toString() : null);

            String dir = ValidationUtils.buildPath(pathBuilder, File.separator, "audio");

            File destDir = new File(dir);
            // mkdir creates only the last directory level; a failure is only logged, and the write
            // below may then fail.
            if(!destDir.exists()) {
                if(!destDir.mkdir()) {
                    Log.v("MfAudioMisc", "file.mkdir error " + dir);
                }
            }

            String pathName = ValidationUtils.buildFilePath(dir,File.separator,timestamp);


            // An empty recording writes no file, although the directory has already been created.
            if (lengthAll != 0) {
                FileOutputStream out1 = null;

                try {

                    pathName = ValidationUtils.withExtension(pathName,".xnv");

                    // Append is false, so an existing file with the same name is overwritten.
                    out1 = new FileOutputStream(pathName, false);
                    Log.w("MfAudioMisc", "saveWaveFile:" + pathName + " " + byteTmp.length);

                    out1.write(byteTmp);

                    out1.close();
                } catch ( FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream here in case write threw before the close in the try
                    // block.
                    if (out1 != null) {
                        try {
                            out1.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            chunks.clear();
        }


        // Reset even after a timeout, so the next recording starts from state 0.
        state = 0;
    }


    public static void decodeChunk(short[] shortTmp) {
        // The native call fills at most this fixed 4096-byte buffer; nRaw is a one-element array
        // that returns the number of bytes produced.
        byte[] rawOutBuf = new byte[4096];
        int nRaw[] = {0};

        //short数组长度
        int inLenShort = shortTmp.length;

        // A result of 1 marks decoding as done; any other result leaves decodeDone unchanged.
        int decodeResult = NativeAudioDecode.decode_mode_proc(decodeConfig[0] - 1, shortTmp, inLenShort, rawOutBuf, nRaw);

        if(decodeResult == 1) {
            decodeDone = true;
        }

        if(nRaw[0] > 0) {
            for(int i = 0; i < nRaw[0]; ++i) {
                // Each byte is boxed and queued separately, in output order.
                pcmQueue.add(rawOutBuf[i]);
            }

            Log.d(TAG, "recv data1:" + nRaw[0]);
        }
    }

    public static void initDecodeMode() {

        Log.w(TAG, "decodeModeInit " + (decodeConfig[0] - 1) + " " + mode);
        // Must use the same index as decodeChunk, which is decodeConfig[0] - 1, together with the
        // current mode.
        NativeAudioDecode.decode_mode_init(decodeConfig[0] - 1,mode);
    }
}
