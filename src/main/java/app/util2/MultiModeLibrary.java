package app.util2;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.p2_2;
import androidx.drawerlayout.widget.DrawerLayout;

import io.github.florent37.shapeofview.shapes.PolygonView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import accessibility.CommandArguments;
import accessibility.ViewCommand;
import clip.ClipPathCreator;
import compat.FontFamilyEntry;
import compat.FontFileEntry;
import compat.JobFactory;
import compat.Source;
import decode.DecodeJob;
import decode.DiskCacheProvider;
import factory.ObjectFactory;
import fonts.FontInfo;
import listeners.ActivityDialogListener;
import loader.AssetFetcherFactory;
import loader.AssetUriLoader;
import loader.ModelLoader;
import loader.ModelLoaderFactory;
import loader.MultiLoaderFactory;
import loader.ResourceLoader;
import loader.UriFetcherFactory;
import loader.UriLoader;
import parsing.ReusableParser;
import pools.Pool;
import recycle.PoolKey;
import reedsolomon.GaloisField;
import reedsolomon.GaloisPoly;
import reedsolomon.ReedSolomonException;
import storage.FontFileUtils;
import text.TextViewHelper;
import typeface.StyleExtractor;
import typeface.TypefaceCompat;
import util.Util;

/**
 * Library helpers (fonts, Glide loaders, ZXing Reed-Solomon, DrawerLayout accessibility, window
 * insets, ShapeOfView clip paths) that came along with the request-queue holder MultiModeHelper.
 * No app code uses them; they stay out of the build.
 */
public class MultiModeLibrary
        implements MenuBuilder.Callback, ViewCommand,
        ClipPathCreator, ModelLoaderFactory,
        AssetFetcherFactory, UriFetcherFactory,
        com.bumptech.glide.manager.n_2, ObjectFactory {

    private final int mode;
    private final Object delegate;

    public MultiModeLibrary() { this.mode = 19; this.delegate = new PoolKey(this); }

    /**
     * Builds the typeface for the family file closest to style, caches it under its resource uid
     * and records which family produced it. Returns null when the family has no entries or the
     * chosen file yields no typeface.
     */
    public Typeface createFontFamilyTypeface(Context context, FontFamilyEntry fontFamily,
                                             Resources resources, int style) {
        androidx.appcompat.app.b1_2 comparator =
                new androidx.appcompat.app.b1_2(this, 6);
        FontFileEntry best = (FontFileEntry) selectBestMatch(fontFamily.entries, style, comparator);
        if (best == null) return null;

        int resourceId = best.resourceId;
        String fontFileName = best.fileName;
        Typeface typeface = TypefaceCompat.impl.createTypefaceFromResource(context, resources, resourceId, fontFileName, style);

        if (typeface != null) {
            String key = TypefaceCompat.createResourceUid(resources, resourceId, fontFileName, 0, style);
            TypefaceCompat.typefaceCache.put(key, typeface);
        }

        // Map the typeface's native handle to the font family it came from
        long nativeInstance = 0L;
        if (typeface != null) {
            try {
                // native_instance is a hidden field; if it cannot be read, nativeInstance stays 0
                // and no family is recorded, but the typeface is still returned.
                Field f = Typeface.class.getDeclaredField("native_instance");
                f.setAccessible(true);
                nativeInstance = ((Number) f.get(typeface)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            }
        }
        // delegate must be the ConcurrentHashMap that the int constructor creates for modes other
        // than 8, 13 and 23.
        if (nativeInstance != 0L) {
            ((ConcurrentHashMap<Long, FontFamilyEntry>) delegate)
                    .put(nativeInstance, fontFamily);
        }
        return typeface;
    }

    /**
     * Opens the uri of the entry closest to style and builds a typeface from it. An empty array or
     * an IOException gives null, and the stream is closed either way.
     */
    public Typeface createFromFontInfos(Context context, FontInfo[] fontInfos, int style) {
        if (fontInfos.length < 1) return null;
        FontInfo best = selectFontInfo(style, fontInfos);

        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(best.uri);
            return createTypefaceFromStream(context, is);
        } catch (IOException e) {
            return null;
        } finally {
            FontFileUtils.closeQuietly(is);
        }
    }

    /**
     * Corrects received in place using numErrorCodewords syndromes over the GaloisField delegate.
     * If every syndrome is zero it returns without touching received; it throws
     * ReedSolomonException when the errors cannot be located.
     */
    public final void correctErrors(int[] received, int numErrorCodewords) throws ReedSolomonException {
        GaloisPoly errPoly = new GaloisPoly((GaloisField) delegate, received);
        int[] syndromeCoefficients = new int[numErrorCodewords];
        boolean noError = true;
        for (int i = 0; i < numErrorCodewords; i++) {
            int syndrome = errPoly.evaluateAt(((GaloisField) delegate).expTable[
                    i + ((GaloisField) delegate).generatorBase]);
            // Syndromes are stored highest degree first: with 4 ec codewords, the syndrome for i =
            // 0 lands in index 3.
            syndromeCoefficients[numErrorCodewords - 1 - i] = syndrome;
            if (syndrome != 0) noError = false;
        }
        if (noError) return;

        GaloisPoly syndromePoly = new GaloisPoly((GaloisField) delegate, syndromeCoefficients);
        // The Euclidean run starts from x^numErrorCodewords against the syndrome polynomial.
        GaloisPoly rCurr    = ((GaloisField) delegate).buildMonomial(numErrorCodewords, 1);
        GaloisPoly rPrev    = syndromePoly;
        GaloisPoly tPrev    = ((GaloisField) delegate).zero;
        GaloisPoly tCurr    = ((GaloisField) delegate).one;

        // Ensure rCurr has the higher degree
        if (rCurr.coefficients.length - 1 < rPrev.coefficients.length - 1) {
            GaloisPoly tmp = rCurr; rCurr = rPrev; rPrev = tmp;
        }

        // rCurr is the dividend reduced by the divisor rPrev on each step
        while (rPrev.coefficients.length - 1 >= numErrorCodewords / 2) {
            if (rPrev.isZero()) {
                throw new ReedSolomonException("r_{i-1} was zero");
            }
            GaloisPoly q = ((GaloisField) delegate).zero;
            int[] rPrevCoef  = rPrev.coefficients;
            int   rPrevDeg   = rPrevCoef.length - 1;
            // The inverse of the divisor's leading coefficient lets each step cancel rCurr's top
            // term.
            int   dltInverse = ((GaloisField) delegate).inverse(rPrev.getCoefficient(rPrevDeg));
            int[] rCurrCoef;
            while (true) {
                rCurrCoef = rCurr.coefficients;
                if (rCurrCoef.length - 1 < rPrevDeg || rCurr.isZero()) break;
                int degreeDiff = rCurrCoef.length - 1 - rPrevDeg;
                int scale = ((GaloisField) delegate).multiply(rCurr.getCoefficient(rCurrCoef.length - 1),
                        dltInverse);
                q     = q.addOrSubtract(((GaloisField) delegate).buildMonomial(degreeDiff, scale));
                rCurr = rCurr.addOrSubtract(rPrev.multiplyByMonomial(degreeDiff, scale));
            }
            // t follows the same quotient sequence and ends as the unnormalised error locator.
            GaloisPoly tNext = q.multiply(tCurr).addOrSubtract(tPrev);
            if (rCurrCoef.length - 1 >= rPrevDeg) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
            }
            GaloisPoly reduced = rCurr;
            rCurr = rPrev;
            rPrev = reduced;
            tPrev = tCurr;
            tCurr = tNext;
        }

        // Find error locations from lambda(x)
        int sigmaTildeAtZero = tCurr.getCoefficient(0);
        if (sigmaTildeAtZero == 0) throw new ReedSolomonException("sigmaTilde(0) was zero");
        int inverse   = ((GaloisField) delegate).inverse(sigmaTildeAtZero);
        // Dividing both by sigmaTilde(0) makes sigma(0) = 1, which the root search and the Forney
        // step assume.
        GaloisPoly sigma  = tCurr.multiplyByScalar(inverse);
        GaloisPoly omega  = rPrev.multiplyByScalar(inverse);

        int[] errorLocations;
        int   sigmaDeg = sigma.coefficients.length - 1;
        // A degree-1 locator 1 + c·x has its single error location given directly by c.
        if (sigmaDeg == 1) {
            errorLocations = new int[]{ sigma.getCoefficient(1) };
        } else {
            errorLocations = new int[sigmaDeg];
            int found = 0;
            // This is a Chien search. It tries every nonzero field element, takes the inverse of
            // each root as an error location, and stops early once sigmaDeg roots are found.
            for (int i = 1; i < ((GaloisField) delegate).size
                    && found < sigmaDeg; i++) {
                if (sigma.evaluateAt(i) == 0) {
                    errorLocations[found++] =
                            ((GaloisField) delegate).inverse(i);
                }
            }
            // Fewer roots than the degree means more errors than this code can correct.
            if (found != sigmaDeg) {
                throw new ReedSolomonException("Error locator degree does not match number of roots");
            }
        }

        // Forney algorithm: compute error magnitudes
        int s = errorLocations.length;
        int[] errorMagnitudes = new int[s];
        for (int i = 0; i < s; i++) {
            int xi     = ((GaloisField) delegate).inverse(errorLocations[i]);
            int denom  = 1;
            for (int j = 0; j < s; j++) {
                if (i != j) {
                    int term = ((GaloisField) delegate).multiply(errorLocations[j], xi);
                    // The two branches together flip bit 0, so term becomes term ^ 1, which is 1 +
                    // term when field addition is XOR.
                    if ((term & 1) == 0) term |= 1;
                    else                  term &= ~1;
                    denom = ((GaloisField) delegate).multiply(denom, term);
                }
            }
            errorMagnitudes[i] = ((GaloisField) delegate).multiply(
                    omega.evaluateAt(xi),
                    ((GaloisField) delegate).inverse(denom));
            // With a nonzero generatorBase each magnitude takes an extra factor of xi.
            if (((GaloisField) delegate).generatorBase != 0) {
                errorMagnitudes[i] = ((GaloisField) delegate).multiply(
                        errorMagnitudes[i], xi);
            }
        }

        // Apply corrections
        for (int i = 0; i < errorLocations.length; i++) {
            // received is patched one location at a time, so a throw in this loop leaves the
            // earlier corrections applied.
            int location = errorLocations[i];
            if (location == 0) throw new IllegalArgumentException();
            // Location α^k maps to index length − 1 − k; for example, 26 symbols and log 3 give
            // index 22.
            int position = received.length - 1
                    - ((GaloisField) delegate).logTable[location];
            if (position < 0) throw new ReedSolomonException("Bad error location");
            received[position] ^= errorMagnitudes[i];
        }
    }

    /**
     * Accepts only a "data:image…;base64,payload" form: a header of "data:image/png;base64"
     * passes, while "data:image/png" alone is rejected. Base64.decode throws
     * IllegalArgumentException on a malformed payload.
     */
    public static ByteArrayInputStream decodeDataUrl(String url) {
        if (!url.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        // The first comma ends the header; any later commas stay in the payload.
        int commaIndex = url.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        String header = url.substring(0, commaIndex);
        if (!header.endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        String encoded = url.substring(commaIndex + 1);
        byte[] imageData = Base64.decode(encoded, Base64.DEFAULT);
        return new ByteArrayInputStream(imageData);
    }

    /**
     * Copies the stream into a temp file because Typeface.createFromFile takes a path. Returns
     * null if there is no temp file, the copy fails or the font is rejected.
     */
    public Typeface createTypefaceFromStream(Context context, InputStream inputStream) {
        File tempFile = FontFileUtils.getTempFile(context);
        if (tempFile == null) return null;
        try {
            if (!FontFileUtils.copyStreamToFile(inputStream, tempFile)) return null;
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The return value is computed before finally runs, so the file is deleted only after
            // the typeface has been built from it.
            tempFile.delete();
        }
    }

    @Override
    public final Path createClipPath(int width, int height) {
        switch (mode) {
            // A circle fitting the shorter side: 200×100 gives centre (100, 50) and radius 50.
            case 25: {
                Path path = new Path();
                float centerX = width / 2.0F;
                float centerY = height / 2.0F;
                path.addCircle(centerX, centerY, Math.min(centerX, centerY), Path.Direction.CW);
                return path;
            }
            default: {
                PolygonView polygon = (PolygonView) delegate;
                // The step is 2π / polygon.h and the first point is at angle 0, right of centre.
                // For example, polygon.h = 6 on a 100×100 view gives radius 50 and 60° steps.
                float angle = (float) (6.283185307179586 / polygon.h);
                // Integer halving: a 101-wide view gets radius 50 and centre x 50.
                int radius = Math.min(width, height) / 2;
                int centerX = width / 2;
                int centerY = height / 2;
                Path path = new Path();
                path.moveTo((float) Math.cos(0.0) * radius + centerX,
                        (float) Math.sin(0.0) * radius + centerY);
                for (int i = 1; i < polygon.h; i++) {
                    double theta = i * angle;
                    path.lineTo((float) Math.cos(theta) * radius + centerX,
                            (float) Math.sin(theta) * radius + centerY);
                }
                path.close();
                return path;
            }
        }
    }

    public final p2_2 getInsetsCompat() {
        return ((androidx.core.view.f2_2) delegate)
                .b();
    }

    @Override
    public final Object create() {
        JobFactory jobFactory = (JobFactory) delegate;
        return new DecodeJob(
                (DiskCacheProvider) jobFactory.cacheProvider,
                (Pool) jobFactory.pool);
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 buildFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.a_2(
                (ContentResolver) delegate, uri, 1);
    }

    @Override
    public final com.bumptech.glide.load.data.j_2 buildAssetFetcher(AssetManager manager, String path) {
        return new com.bumptech.glide.load.data.j_2(manager, path, 1);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        androidx.appcompat.app.d1_2 activity =
                (androidx.appcompat.app.d1_2) delegate;
        if (activity.a.a.isOverflowMenuShowing()) {
            activity.b.onPanelClosed(108, menu);
            return;
        }
        if (activity.b.onPreparePanel(0, null, menu)) {
            activity.b.onMenuOpened(108, menu);
        }
    }

    /**
     * Matches createClipPath: only the circle mode, 25, reports false.
     */
    @Override
    public final boolean requiresBitmap() {
        switch (mode) {
            case 25:
                return false;
            default:
                return true;
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu,
                                           MenuItem item) { return false; }

    /**
     * Mode 17 needs an AssetManager delegate and mode 20 a Resources delegate.
     */
    @Override
    public final ModelLoader buildLoader(MultiLoaderFactory multiFactory) {
        switch (mode) {
            case 17:
                return new AssetUriLoader((AssetManager) delegate, this);
            case 20:
                return new ResourceLoader((Resources) delegate, multiFactory.build(Uri.class, InputStream.class));
            default:
                return new UriLoader(this);
        }
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 24:
                return super.toString() + "{fragment=" + (com.bumptech.glide.manager.l_2) delegate + "}";
            default:
                return super.toString();
        }
    }

    public FontInfo selectFontInfo(int style,
                                   FontInfo[] fontInfos) {
        return (FontInfo) selectBestMatch(
                fontInfos, style,
                new ActivityDialogListener(this, 6));
    }

    public Typeface createTypefaceFromResource(Context context, Resources resources,
                                               int id, String path, int style) {
        File tempFile = FontFileUtils.getTempFile(context);
        if (tempFile == null) return null;
        try {
            if (!FontFileUtils.copyResourceToFile(tempFile, resources, id)) return null;
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    /**
     * This is an absolute big-endian read. With the buffer from the (byte[], int) constructor the
     * position is 0, so index must leave two bytes before the limit: length 10 allows index 8, and
     * index 9 gives -1. A stored 0xFFFF also reads as -1.
     */
    public final short getShortAt(int index) {
        return (((ByteBuffer) delegate).remaining() - index >= 2)
                ? ((ByteBuffer) delegate).getShort(index)
                : (short) -1;
    }

    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        DrawerLayout drawer = (DrawerLayout) delegate;
        if (DrawerLayout.k(view) && drawer.g(view) != 2) {
            drawer.b(view);
            return true;
        }
        return false;
    }

    /**
     * Clears data and result so a pooled parser keeps nothing from its last use. synchronized
     * because the mode-23 ArrayDeque delegate is not thread-safe.
     */
    public final synchronized void recycle(ReusableParser parser) {
        parser.data = null;
        parser.result = null;
        ((Queue<ReusableParser>) delegate).offer(parser);
    }

    /**
     * Picks the delegate by mode: 8 gives an SDK-specific builder, 13 an async main-looper
     * Handler, 23 an empty ArrayDeque, and any other mode a ConcurrentHashMap.
     */
    public MultiModeLibrary(int mode) throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        this.mode = mode;
        if (mode != 8) {
            if (mode != 13) {
                if (mode != 23) {
                    this.delegate = new ConcurrentHashMap<>();
                    return;
                }
                char[] chars = Util.CHAR_TABLE;
                this.delegate = new ArrayDeque<>(0);
                return;
            }
            Looper looper = Looper.getMainLooper();
            Handler h;
            // Handler.createAsync exists from API 28; older versions reach the hidden
            // three-argument constructor with async set to true.
            if (Build.VERSION.SDK_INT >= 28) {
                h = Handler.createAsync(looper);
            } else {
                try {
                    h = Handler.class
                            .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                            .newInstance(looper, null, Boolean.TRUE);
                } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                    // Falls back to an ordinary, non-async Handler on the same looper.
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                    h = new Handler(looper);
                } catch (InvocationTargetException e) {
                    // Rethrows what the constructor itself threw, unwrapped where its type allows.
                    Throwable t = e.getCause();
                    if (t instanceof RuntimeException) throw (RuntimeException) t;
                    if (t instanceof Error)            throw (Error) t;
                    throw new RuntimeException(t);
                }
            }
            this.delegate = h;
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        // Uses the newest builder for API 30+, then 29, otherwise the oldest.
        this.delegate = sdk >= 30 ? new androidx.core.view.e2_2()
                : sdk >= 29 ? new androidx.core.view.d2_2() : new androidx.core.view.c2_2();
    }

    public MultiModeLibrary(p2_2 insets) {
        this.mode = 8;
        if (Build.VERSION.SDK_INT >= 30) {
            this.delegate = new androidx.core.view.e2_2(insets);
        } else if (Build.VERSION.SDK_INT >= 29) {
            this.delegate = new androidx.core.view.d2_2(insets);
        } else {
            this.delegate = new androidx.core.view.c2_2(insets);
        }
    }

    public MultiModeLibrary(Source x) {
        this.mode = 5;
        this.delegate = x;
    }

    public MultiModeLibrary(androidx.biometric.v_2 x) {
        this.mode = 2;
        this.delegate = x;
    }

    public MultiModeLibrary(ViewGroup x) {
        this.mode = 12;
        this.delegate = x.getOverlay();
    }

    public MultiModeLibrary(TextView x) {
        this.mode = 11;
        // Fails before any helper is built around a null view.
        if (x == null) throw new NullPointerException("textView cannot be null");
        this.delegate = new TextViewHelper(x);
    }

    public MultiModeLibrary(ClipData clip, int source) {
        this.mode = 7;
        this.delegate = (Build.VERSION.SDK_INT >= 31)
                ? new androidx.core.view.e_2(clip, source)
                : new androidx.core.view.g_2(clip, source);
    }

    public MultiModeLibrary(byte[] data, int length) {
        this.mode = 22;
        // The cast to Buffer calls Buffer.limit, which every Java runtime has, rather than the
        // ByteBuffer override that only newer ones have. limit throws IllegalArgumentException if
        // length is negative or larger than data.length.
        this.delegate = (ByteBuffer) ((Buffer)
                ByteBuffer.wrap(data)
                        .order(ByteOrder.BIG_ENDIAN))
                        .limit(length);
    }

    /**
     * Style bit 0 targets weight 700, otherwise 400; bit 1 asks for italic. The score is twice the
     * weight distance plus 1 for an italic mismatch, and the lowest score wins. The first entry
     * wins ties, and an empty array gives null. Because the weight term is always even, italic
     * only decides between equal weight distances: for style 3, an upright 700 scores 1 and an
     * italic 600 scores 200.
     */
    public static Object selectBestMatch(
            Object[] fonts, int style, StyleExtractor tagExtractor) {
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean isItalic = (style & 2) != 0;
        Object best     = null;
        int bestScore   = Integer.MAX_VALUE;
        for (Object entry : fonts) {
            int weightDist = Math.abs(tagExtractor.getWeight(entry) - targetWeight) * 2;
            int slopeFactor = tagExtractor.isItalic(entry) != isItalic ? 1 : 0;
            int score = weightDist + slopeFactor;
            if (best == null || bestScore > score) {
                best     = entry;
                bestScore = score;
            }
        }
        return best;
    }
}
