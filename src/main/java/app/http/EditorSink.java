/*
 * Wraps a cache entry's sink so that closing it also commits the DiskLruCache edit. A done flag on
 * the shared CacheWriter makes this happen at most once.
 */
package app.http;

import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;
import okio.ForwardingSink;
import okio.Sink;

public final class EditorSink extends ForwardingSink {

    public final CacheWriter cache;
    public final DiskLruCache.Editor editor;

    public EditorSink(CacheWriter cacheWriter, Sink sink, DiskLruCache.Editor editor) {
        super(sink);
        this.cache = cacheWriter;
        this.editor = editor;
    }

    // Only the first close closes the sink and commits the edit.
    @Override
    public final void close() throws IOException {
        // The flag is tested and set under the owner's lock, so concurrent closes agree on who
        // wins. The sink close and the commit run outside the lock.
        synchronized (this.cache.owner) {
            CacheWriter cacheWriter = this.cache;
            if (cacheWriter.done) {
                return;
            }
            cacheWriter.done = true;
        }
        super.close();
        this.editor.commit();
    }
}
