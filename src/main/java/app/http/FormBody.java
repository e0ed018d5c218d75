/*
 * Builds an x-www-form-urlencoded request body from name and value lists that are already encoded.
 * Entries at the same index form one pair. A single routine both measures the length and writes
 * the bytes, so contentLength and writeTo always agree.
 */
package app.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSink;

public final class FormBody extends RequestBody {
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    public final List encodedNames;
    public final List encodedValues;

    /**
     * The value list must be at least as long as the name list, because each value is fetched by
     * its name's index.
     */
    public FormBody(ArrayList arrayList, ArrayList arrayList2) {
        this.encodedNames  = Util.immutableList(arrayList);
        this.encodedValues = Util.immutableList(arrayList2);
    }

    @Override
    public final long contentLength() {
        return writeOrMeasure(null, true);
    }

    @Override
    public final MediaType contentType() {
        return FORM_MEDIA_TYPE;
    }

    @Override
    public final void writeTo(BufferedSink sink) {
        writeOrMeasure(sink, false);
    }

    // When z is true the pairs go to a scratch buffer and only their byte count is returned.
    public final long writeOrMeasure(BufferedSink sink, boolean z) {
        Buffer buffer;
        if (z) {
            buffer = new Buffer();
        } else {
            buffer = sink.buffer();
        }
        
        List lst = this.encodedNames;
        int size = lst.size();
        
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                // Byte 38 is '&', written only between pairs, never before the first.
                buffer.writeByte(38);
            }
            buffer.writeUtf8((String) lst.get(i));
            // Byte 61 is '='. For example, names [a, b] and values [1, 2] give a=1&b=2, which is
            // seven bytes.
            buffer.writeByte(61);
            buffer.writeUtf8((String) this.encodedValues.get(i));
        }
        
        long b = 0;
        // When measuring, the scratch buffer's size is the result and the buffer is then cleared.
        // When writing, the bytes stay in the sink's buffer and 0 is returned.
        if (z) {
            b = buffer.size();
            buffer.clear();
        }
        
        return b;
    }
}
