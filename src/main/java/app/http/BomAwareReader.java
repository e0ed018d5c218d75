/*
 * Adapts an okio buffered source into a character Reader whose charset is settled on the first
 * read. If the source starts with a byte order mark, that mark overrides the given charset. The
 * delegate InputStreamReader is built once and then reused. Closing marks the reader closed, so
 * later reads fail.
 */
package app.http;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.internal.Util;
import okio.BufferedSource;

public final class BomAwareReader extends Reader {

    public final BufferedSource source;
    public final Charset charset;
    public boolean closed;
    public InputStreamReader delegate;

    public BomAwareReader(BufferedSource source, Charset charset) {
        super();
        this.source  = source;
        this.charset = charset;
    }

    /**
     * Closing the delegate closes the stream it wraps. Before any read there is no delegate, so
     * the source is closed directly.
     */
    @Override
    public final void close() throws IOException {
        this.closed = true;
        Reader reader = this.delegate;
        
        if (reader != null) {
            reader.close();
        } else {
            this.source.close();
        }
    }

    @Override
    public final int read(char[] cArr, int i, int i2) throws IOException {
        // This check runs first, so a read after close fails even if no delegate was ever created.
        if (this.closed) {
            throw new IOException("Stream closed");
        }
        
        Reader reader = this.delegate;
        
        // The charset is resolved lazily, honouring a byte order mark if the source starts with one.
        if (reader == null) {
            BufferedSource source = this.source;
            Charset charset = Util.bomAwareCharset(source, this.charset);
            
            InputStreamReader isr = new InputStreamReader(source.inputStream(), charset);
            this.delegate = isr;
            reader = isr;
        }
        
        return reader.read(cArr, i, i2);
    }
}
