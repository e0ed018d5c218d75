package app.util2;

import java.io.IOException;

import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.CacheStrategy;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.cache.InternalCache;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.HttpMethod;

import app.payment.AccountCheckTask;
import app.http.CacheStore;
import app.http.CacheEntry;
import app.http.CacheHeaders;
import app.http.CacheWriter;
import app.http.CacheBody;
import app.http.RequestBuilder;
import app.http.OutgoingRequest;
import app.http.ResponseBuilder;
import app.http.CachedResponse;
import app.rpc.RequestSpec;
import grpc.okhttp.SessionHolder;
import grpc.okhttp.SessionWriter;
import app.trace.TraceUtil;
import app.encoding.Encoder;
import app.client.ServiceClient;
import app.services.ServiceOptions;
import app.state.StateListener;

/**
 * Library internals that came along in CallbackAdapter: OkHttp's disk-cache adapter (InternalCache)
 * and the gRPC OkHttp header writer. No app code reaches them; they stay out of the build.
 */
public final class CallbackAdapterLibrary implements StateListener, InternalCache {
    public final int type;
    public final Object target;

    /**
     * This constructor always uses type 21 with a ServiceClient as target; none of the switches
     * below has a case 21, so such an adapter takes their default branches.
     */
    public CallbackAdapterLibrary(ServiceOptions options, AccountCheckTask task) {
        this.type = 21;
        this.target = new ServiceClient(options, task);
    }

    public final void sendRequest(RequestSpec requestSpec, byte[] entity) {
        TraceUtil.beginSection();
        String path = "/" + ((SessionHolder) target).method.name;
        // With a payload, the encoded bytes follow "?" in the path, e.g. "/name?<encoded>", and
        // hasPayload is set.
        if (entity != null) {
            // The payload is sent encoded in the query string.
            ((SessionHolder) target).hasPayload = true;
            path = org.bouncycastle.jcajce.provider.digest.a_2.k(path, "?").append(Encoder.DEFAULT.encode(entity)).toString();
        }
        try {
            // Headers are written while holding the writer lock, so concurrent senders cannot
            // interleave their frames.
            synchronized (((SessionHolder) target).writer.lock) {
                SessionWriter framingConfig = ((SessionHolder) target).writer;
                SessionWriter.sendHeaders(framingConfig, requestSpec, path);
            }
        } finally {
            // endSection runs in finally so every beginSection stays paired even if sending the
            // headers throws.
            TraceUtil.endSection();
        }
    }

    @Override
    public final CacheRequest put(CachedResponse cacheResponse) {
        CacheStore cacheStore = (CacheStore) target;
        String method = cacheResponse.request.method;
        // A method that invalidates the cache drops any stored entry for the URL and stores
        // nothing; a failure to delete is ignored.
        if (HttpMethod.invalidatesCache(method)) {
            try {
                cacheStore.diskCache.remove(okio.j_2.f(cacheResponse.request.url.value).e("MD5").h());
            } catch (IOException e) {
                // A stale entry that cannot be removed is ignored.
            }
            return null;
        }

        // Only GET responses are stored, and never one whose Vary header is "*", since no later
        // request could be matched against it.
        if (!method.equals("GET")) {
            return null;
        }
        if (HttpHeaders.hasVaryAll(cacheResponse)) {
            return null;
        }

        CacheEntry entry = new CacheEntry(cacheResponse);
        CacheWriter editor = null;
        // The key chain applied to the URL here must stay the same as in get and remove, or stored
        // entries can no longer be found or deleted.
        DiskLruCache.Editor snapshot = null;
        try {
            snapshot = cacheStore.diskCache.edit(okio.j_2.f(cacheResponse.request.url.value).e("MD5").h());
            // DiskLruCache returns null from edit while another edit of the same key is in
            // progress; the response is then not cached.
            if (snapshot == null) {
                return null;
            }
            // The metadata is written before the body writer is returned; on an IO error the edit
            // is aborted so no half-written entry is published.
            entry.writeTo(snapshot);
            editor = new CacheWriter(cacheStore, snapshot);
            return editor;
        } catch (IOException e) {
            if (snapshot != null) {
                try {
                    snapshot.abort();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    @Override
    public final CachedResponse get(OutgoingRequest request) {
        CacheStore cacheStore = (CacheStore) target;
        String removeAllSensitiveNodesFlatMiddle = okio.j_2.f(request.url.value).e("MD5").h();
        DiskLruCache.Snapshot opneKey;
        try {
            opneKey = cacheStore.diskCache.get(removeAllSensitiveNodesFlatMiddle);
            if (opneKey == null) return null;
        } catch (IOException e) {
            return null;
        }
        CacheEntry cacheEntry;
        // If the stored metadata cannot be parsed, the snapshot is closed here because no
        // CacheBody owns it yet.
        try {
            cacheEntry = new CacheEntry(opneKey.getSource(0));
        } catch (IOException e) {
            Util.closeQuietly(opneKey);
            return null;
        }
        CacheHeaders cacheHeaders = cacheEntry.varyHeaders;
        String cacheHeader = cacheEntry.requestMethod;
        String cacheHeader1 = cacheEntry.url;
        CacheHeaders cacheHeaders1 = cacheEntry.responseHeaders;
        String cacheHeader2 = cacheHeaders1.get("Content-Type");
        String cacheHeader3 = cacheHeaders1.get("Content-Length");
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.url(cacheHeader1);
        requestBuilder.method(cacheHeader, null);
        requestBuilder.headers = cacheHeaders.newBuilder();
        OutgoingRequest request1 = requestBuilder.build();
        ResponseBuilder responseBuilder = new ResponseBuilder();
        responseBuilder.request = request1;
        responseBuilder.protocol = cacheEntry.protocol;
        responseBuilder.code = cacheEntry.code;
        responseBuilder.message = cacheEntry.message;
        responseBuilder.headers = cacheHeaders1.newBuilder();
        responseBuilder.body = new CacheBody(opneKey, cacheHeader2, cacheHeader3);
        responseBuilder.handshake = cacheEntry.handshake;
        responseBuilder.sentRequestAtMillis = cacheEntry.sentRequestMillis;
        responseBuilder.receivedResponseAtMillis = cacheEntry.receivedResponseMillis;
        // From here the snapshot is owned by the response body; closing that body releases it.
        CachedResponse hlsSegmentFormat = responseBuilder.build();
        // The stored entry only answers a request with the same URL, method and varying headers.
        if (cacheHeader1.equals(request.url.value) && cacheHeader.equals(request.method)
                && HttpHeaders.varyMatches(hlsSegmentFormat, cacheHeaders, request)) {
            return hlsSegmentFormat;
        }
        // On a mismatch the entry is left on disk and the caller sees a cache miss.
        Util.closeQuietly(hlsSegmentFormat.body);
        return null;
    }

    @Override
    public final void remove(OutgoingRequest request) throws IOException {
        CacheStore cacheStore = (CacheStore) target;
        String h = okio.j_2.f(request.url.value).e("MD5").h();
        cacheStore.diskCache.remove(h);
    }

    @Override
    public final void update(CachedResponse cached, CachedResponse network) {
        CacheEntry cacheEntry = new CacheEntry(network);
        // The cast requires that the cached response came from get, whose body is always a
        // CacheBody.
        DiskLruCache.Snapshot editor = ((CacheBody) cached.body).snapshot;
        DiskLruCache.Editor abc = null;
        try {
            // Snapshot.edit returns null when the entry changed after the snapshot was taken or
            // another edit is open; the update is then skipped.
            abc = editor.edit();
            if (abc != null) {
                // Only the metadata is rewritten; the stored body is kept as it is.
                cacheEntry.writeTo(abc);
                abc.commit();
            }
        } catch (IOException e) {
            if (abc != null) {
                try {
                    abc.abort();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public final void trackConditionalCacheHit() {
        CacheStore cacheStore = (CacheStore) target;
        synchronized (cacheStore) {
        }
    }

    @Override
    public final void trackResponse(CacheStrategy cacheStrategy) {
        CacheStore cacheStore = (CacheStore) target;
        synchronized (cacheStore) {
            if (cacheStrategy.networkRequest == null) {
                CachedResponse cacheResponse = cacheStrategy.cacheResponse;
            }
        }
    }

}
