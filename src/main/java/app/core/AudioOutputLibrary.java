package app.core;

import android.content.Context;
import com.google.protobuf.InvalidProtocolBufferException;
import java.net.URI;
import java.nio.ByteBuffer;
import kotlinx.coroutines.internal.Symbol;
import app.payment.AccountCheckTask;
import app.payment.ProfileState;
import remote.NewsImageGetter;
import remote.PendingRequest;
import request.CacheDispatcher;
import request.NetworkDispatcher;
import request.RequestQueue;
import toolbox.DiskCache;
import toolbox.HttpStack;
import transport.Connection;
import util.ByteUtil;

/**
 * Library members (Volley's request-queue start, protobuf's UTF-8 decoding, a coroutine marker and
 * a connection factory's hooks) that came along in AudioOutput. No app code uses them; they stay
 * out of the build.
 */
public abstract class AudioOutputLibrary {

    public static final Symbol nullMarker = new Symbol("NULL");

    /**
     * Builds a queue, then starts one cache dispatcher and one network dispatcher per slot in
     * queue.dispatchers.
     */
    public static RequestQueue createManager(Context ctx) {
        AccountCheckTask checker = new AccountCheckTask(new HttpStack());
        Context applicationContext = ctx.getApplicationContext();
        ProfileState dataSource = new ProfileState(applicationContext);
        RequestQueue queue = new RequestQueue(new DiskCache(dataSource), checker);
        // Stop any running dispatchers before starting new ones.
        CacheDispatcher cacheDispatcher = queue.cacheDispatcher;
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        for (NetworkDispatcher dispatcher : queue.dispatchers) {
            if (dispatcher != null) {
                dispatcher.quit = true;
                dispatcher.interrupt();
            }
        }
        queue.cacheDispatcher = new CacheDispatcher(queue.cacheQueue, queue.networkQueue, queue.cache, queue.delivery);
        queue.cacheDispatcher.start();
        for (int i = 0; i < queue.dispatchers.length; i++) {
            NetworkDispatcher dispatcher = new NetworkDispatcher(queue.networkQueue, queue.network, queue.cache, queue.delivery);
            queue.dispatchers[i] = dispatcher;
            dispatcher.start();
        }
        return queue;
    }

    public abstract Connection connect(URI uri, NewsImageGetter imageGetter);

    public abstract PendingRequest createRequest(com.bumptech.glide.e_2 request);

    /**
     * ORing the three values makes the sign bit set if any of them is negative. For example, limit
     * 10, offset 4 and length 7 gives 10 - 4 - 7 = -1, so it throws. length chars are always
     * enough, because no byte yields more than one char.
     */
    public static String decodeUtf8(ByteBuffer bytes, int offset, int length) throws InvalidProtocolBufferException {
        if ((offset | length | bytes.limit() - offset - length) < 0) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("buffer limit=%d, index=%d, limit=%d", bytes.limit(), offset, length));
        }

        int offsetLimit = offset + length;
        char[] resultArr = new char[length];
        int resultDex = 0;
        int pos = offset;

        // Fast path: copy a leading run of ASCII characters directly.
        while (pos < offsetLimit) {
            byte oneByte = bytes.get(pos);
            // A negative signed byte has its top bit set, so a multi-byte sequence starts here.
            if (oneByte < 0) {
                break;
            }
            pos++;
            resultArr[resultDex++] = (char) oneByte;
        }
        offset = pos;

        loop:
        while (offset < offsetLimit) {
            byte byte1 = bytes.get(offset++);
            if (byte1 >= 0) {
                resultArr[resultDex++] = (char) byte1;
                // Copy any following ASCII run directly.
                while (offset < offsetLimit) {
                    byte1 = bytes.get(offset);
                    if (byte1 < 0) {
                        // Leaves offset on the non-ASCII byte so the outer loop reads it as a lead
                        // byte.
                        continue loop;
                    }
                    offset++;
                    resultArr[resultDex++] = (char) byte1;
                }
            } else if (byte1 < -32) {
                // A two-byte sequence needs one more byte before offsetLimit.
                if (offset >= offsetLimit) {
                    throw InvalidProtocolBufferException.b();
                }
                ByteUtil.outputTwoByte(byte1, /* byte2 */ bytes.get(offset++), resultArr, resultDex++);
            } else if (byte1 < -16) {
                // Needs two more bytes.
                if (offset >= offsetLimit - 1) {
                    throw InvalidProtocolBufferException.b();
                }
                ByteUtil.outputThreeByte(
                        byte1,
                        /* byte2 */ bytes.get(offset++),
                        /* byte3 */ bytes.get(offset++),
                        resultArr,
                        resultDex++);
            } else {
                // Needs three more bytes.
                if (offset >= offsetLimit - 2) {
                    throw InvalidProtocolBufferException.b();
                }
                ByteUtil.outputFourByte(
                        byte1,
                        /* byte2 */ bytes.get(offset++),
                        /* byte3 */ bytes.get(offset++),
                        /* byte4 */ bytes.get(offset++),
                        resultArr,
                        resultDex++);
                // 4-byte case requires two chars.
                resultDex++;
            }
        }
        return new String(resultArr, 0, resultDex);
    }
}
