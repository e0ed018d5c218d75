package androidx.appcompat.widget;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The in-memory bitmap cache behind a Volley ImageLoader: the most recently used images, up to
 * maxSize entries, keyed by the loader's cache key.
 */
public final class z2_2 extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public final int kind;

    public z2_2(int maxSize, int kind) {
        super(maxSize);
        this.kind = kind;
    }

    @Override
    public final Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
