/*
 * Collects unrelated static helpers. One fills the image-loading registry from the pools and the
 * context's experiment map. Others build a 304 network response by merging cached headers, log
 * slow responses, and read a stream into a byte array. The rest derive TextView layout parameters
 * and baseline padding, wrap or unwrap ActionMode callbacks on certain API levels, and create or
 * convert biometric crypto objects. The class holds no state of its own; each call works from its
 * arguments, static flags and the running API level.
 */
package com.bumptech.glide;

import a9.g0_2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.security.identity.IdentityCredential;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.b1_2;
import androidx.biometric.f0_2;

import h1.a0_2;

import app.handlers.i0_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import app.util2.h2_2;

import n0.q_2;
import n0.r;
import n0.t_2;

import app.bluetooth.e0_2;

import s3.b0_2;

import t1.u_2;

import v3.d0_2;
import v3.p_2;
import v3.s_2;
import v3.z_2;

import w2.x_2;

public abstract class c_2 {
    // Builds the registry with all decoders, encoders, model loaders and transcoders.
    public static k_2 a(b_2 componentRegistry, List componentsList) {
        // The pools come from the passed object, and the context supplies the experiment map
        // checked in the API 28 branch below.
        p3.c_2 bitmapPool = componentRegistry.a;
        g_2 glideContext = componentRegistry.c;
        Context applicationContext = glideContext.getApplicationContext();
        b3.a_2 modelCache = glideContext.h;
        k_2 registry = new k_2();
        v3.l_2 byteBufferEncoder = new v3.l_2();
        k2.c_2 listContainer = registry.g;
        // The container's raw list is changed directly, so the add is done while holding the
        // container's monitor.
        synchronized (listContainer) {
            listContainer.a.add(byteBufferEncoder);
        }
        int i = Build.VERSION.SDK_INT;
        // Runs only on API 27 and higher.
        if (i >= 27) {
            registry.k(new s_2());
        }
        Resources resources = applicationContext.getResources();
        List headerParsers = registry.f();
        p3.g_2 arrayPool = componentRegistry.d;
        x3.a_2 byteBufferGifDecoder = new x3.a_2(applicationContext, headerParsers, bitmapPool, arrayPool);
        d0_2 resourceBitmapDecoder = new d0_2(bitmapPool, new i0_2(2));
        // The downsampler is shared: both fallback Bitmap decoders in the else branch below wrap
        // this one instance.
        p_2 downsampler = new p_2(registry.f(), resources.getDisplayMetrics(), bitmapPool, arrayPool);
        m3.o_2 resourceDecoder;
        m3.o_2 byteBufferBitmapDecoder;
        // On API 28+ with an experiment entry keyed by this class, v3.g_2 variants are used (1 for
        // InputStream and 0 for ByteBuffer, per the registrations further down). Otherwise both
        // sources decode through the shared downsampler.
        if (i >= 28 && modelCache.a.containsKey(c_2.class)) {
            byteBufferBitmapDecoder = new v3.g_2(1);
            resourceDecoder = new v3.g_2(0);
        } else {
            resourceDecoder = new v3.f_2(downsampler, 0);
            byteBufferBitmapDecoder = new v3.a_2(2, downsampler, arrayPool);
        }
        if (i >= 28) {
            // On API 28+ these two decoders are registered in the Animation bucket ahead of the
            // GIF decoders added to that bucket later.
            registry.d(new w3.b_2(1, new b2.e_2(headerParsers, arrayPool)), InputStream.class, Drawable.class, "Animation");
            registry.d(new w3.b_2(0, new b2.e_2(headerParsers, arrayPool)), ByteBuffer.class, Drawable.class, "Animation");
        }
        w3.e_2 resourceDrawableDecoder = new w3.e_2(applicationContext);
        v3.b_2 bitmapEncoder = new v3.b_2(arrayPool);
        h0.i_2 bytesEncoder = new h0.i_2(2);
        i0_2 gifDrawableBytesTranscoder = new i0_2(5);
        ContentResolver contentResolver = applicationContext.getContentResolver();
        registry.b(ByteBuffer.class, new u_2(18));
        registry.b(InputStream.class, new r2.c_2(arrayPool, 19));
        // resourceDecoder is registered for ByteBuffer and byteBufferBitmapDecoder for
        // InputStream, whatever their names suggest.
        registry.d(resourceDecoder, ByteBuffer.class, Bitmap.class, "Bitmap");
        registry.d(byteBufferBitmapDecoder, InputStream.class, Bitmap.class, "Bitmap");
        // The descriptor decoder is skipped only when the build fingerprint is exactly
        // robolectric, as under that test runner.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            registry.d(new v3.f_2(downsampler, 1), ParcelFileDescriptor.class, Bitmap.class, "Bitmap");
        }
        registry.d(resourceBitmapDecoder, ParcelFileDescriptor.class, Bitmap.class, "Bitmap");
        registry.d(new d0_2(bitmapPool, new u_2(null)), AssetFileDescriptor.class, Bitmap.class, "Bitmap");
        // g0_2.n is registered for each pair whose model and data type are the same: Bitmap,
        // l3.a_2, File, Uri and Drawable.
        registry.a(Bitmap.class, Bitmap.class, g0_2.n);
        registry.d(new z_2(0), Bitmap.class, Bitmap.class, "Bitmap");
        registry.c(Bitmap.class, bitmapEncoder);
        // Each BitmapDrawable decoder wraps a Bitmap decoder chosen above, so the API branch
        // applies to drawables as well.
        registry.d(new v3.a_2(resources, resourceDecoder), ByteBuffer.class, BitmapDrawable.class, "BitmapDrawable");
        registry.d(new v3.a_2(resources, byteBufferBitmapDecoder), InputStream.class, BitmapDrawable.class, "BitmapDrawable");
        registry.d(new v3.a_2(resources, resourceBitmapDecoder), ParcelFileDescriptor.class, BitmapDrawable.class, "BitmapDrawable");
        registry.c(BitmapDrawable.class, new b2.l_2(10, bitmapPool, bitmapEncoder));
        // The stream GIF decoder wraps the same buffer GIF decoder instance that is registered on
        // the next line.
        registry.d(new x3.j_2(headerParsers, byteBufferGifDecoder, arrayPool), InputStream.class, x3.c_2.class, "Animation");
        registry.d(byteBufferGifDecoder, ByteBuffer.class, x3.c_2.class, "Animation");
        registry.c(x3.c_2.class, new i0_2(4));
        registry.a(l3.a_2.class, l3.a_2.class, g0_2.n);
        registry.d(new v3.c_2(bitmapPool), l3.a_2.class, Bitmap.class, "Bitmap");
        // Uri to Drawable and Uri to Bitmap share one resourceDrawableDecoder; the Bitmap path
        // also gets the bitmap pool.
        registry.d(resourceDrawableDecoder, Uri.class, Drawable.class, "legacy_append");
        registry.d(new v3.a_2(1, resourceDrawableDecoder, bitmapPool), Uri.class, Bitmap.class, "legacy_append");
        registry.i(new com.bumptech.glide.load.data.h_2(2));
        registry.a(File.class, ByteBuffer.class, new u_2(19));
        registry.a(File.class, InputStream.class, new e0_2(1));
        registry.d(new z_2(2), File.class, File.class, "legacy_append");
        registry.a(File.class, ParcelFileDescriptor.class, new e0_2(0));
        registry.a(File.class, File.class, g0_2.n);
        registry.i(new com.bumptech.glide.load.data.l_2(arrayPool));
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            registry.i(new com.bumptech.glide.load.data.h_2(1));
        }
        // Each loader below is registered for both Integer and Integer.TYPE, so boxed and
        // primitive int models resolve to the same instance.
        androidx.biometric.u_2 streamFactory = new androidx.biometric.u_2(applicationContext, 2, 0);
        d0.d_2 assetDescriptorLoader = new d0.d_2(applicationContext, 1);
        j.a_2 resourceLoaderFactory = new j.a_2(applicationContext, 2);
        registry.a(Integer.TYPE, InputStream.class, streamFactory);
        registry.a(Integer.class, InputStream.class, streamFactory);
        registry.a(Integer.TYPE, AssetFileDescriptor.class, assetDescriptorLoader);
        registry.a(Integer.class, AssetFileDescriptor.class, assetDescriptorLoader);
        registry.a(Integer.TYPE, Drawable.class, resourceLoaderFactory);
        registry.a(Integer.class, Drawable.class, resourceLoaderFactory);
        // Uri to InputStream receives several loaders over the following lines, and their relative
        // order is the order of these calls.
        registry.a(Uri.class, InputStream.class, new j.a_2(applicationContext, 3));
        registry.a(Uri.class, AssetFileDescriptor.class, new d0.d_2(applicationContext, 3));
        b0_2 resourceUriLoader = new b0_2(resources, 0);
        b1_2 resourceDescriptorFactory = new b1_2(resources, 16);
        h2_2 resourceStreamFactory = new h2_2(resources, 20);
        registry.a(Integer.class, Uri.class, resourceUriLoader);
        registry.a(Integer.TYPE, Uri.class, resourceUriLoader);
        registry.a(Integer.class, AssetFileDescriptor.class, resourceDescriptorFactory);
        registry.a(Integer.TYPE, AssetFileDescriptor.class, resourceDescriptorFactory);
        registry.a(Integer.class, InputStream.class, resourceStreamFactory);
        registry.a(Integer.TYPE, InputStream.class, resourceStreamFactory);
        registry.a(String.class, InputStream.class, new r2.c_2());
        registry.a(Uri.class, InputStream.class, new r2.c_2());
        registry.a(String.class, InputStream.class, new u_2(25));
        registry.a(String.class, ParcelFileDescriptor.class, new u_2(24));
        registry.a(String.class, AssetFileDescriptor.class, new u_2(23));
        registry.a(Uri.class, InputStream.class, new h2_2(applicationContext.getAssets(), 17));
        registry.a(Uri.class, AssetFileDescriptor.class, new b1_2(applicationContext.getAssets(), 14));
        registry.a(Uri.class, InputStream.class, new j.a_2(applicationContext, 4));
        registry.a(Uri.class, InputStream.class, new androidx.biometric.u_2(applicationContext, 3, 0));
        // Two extra Uri loaders, for streams and for descriptors, exist only on API 29 and higher.
        if (i >= 29) {
            registry.a(Uri.class, InputStream.class, new t3.b_2(applicationContext, 1));
            registry.a(Uri.class, ParcelFileDescriptor.class, new t3.b_2(applicationContext, 0));
        }
        registry.a(Uri.class, InputStream.class, new r2.c_2(contentResolver, 20));
        registry.a(Uri.class, ParcelFileDescriptor.class, new h2_2(contentResolver, 21));
        registry.a(Uri.class, AssetFileDescriptor.class, new b1_2(contentResolver, 17));
        registry.a(Uri.class, InputStream.class, new u_2(26));
        registry.a(URL.class, InputStream.class, new u_2(27));
        registry.a(Uri.class, File.class, new d0.d_2(applicationContext, 2));
        registry.a(s3.m_2.class, InputStream.class, new b1_2(18));
        registry.a(byte[].class, ByteBuffer.class, new u_2(16));
        registry.a(byte[].class, InputStream.class, new u_2(17));
        registry.a(Uri.class, Uri.class, g0_2.n);
        registry.a(Drawable.class, Drawable.class, g0_2.n);
        registry.d(new z_2(1), Drawable.class, Drawable.class, "legacy_append");
        // The Drawable to bytes transcoder is built from the Bitmap bytes transcoder and the GIF
        // bytes transcoder, reusing the same instances as the two neighbouring registrations.
        registry.j(Bitmap.class, BitmapDrawable.class, new b0_2(resources, 1));
        registry.j(Bitmap.class, byte[].class, bytesEncoder);
        registry.j(Drawable.class, byte[].class, new b2.u_2(bitmapPool, bytesEncoder, gifDrawableBytesTranscoder, 18, 0));
        registry.j(x3.c_2.class, byte[].class, gifDrawableBytesTranscoder);
        // A second ByteBuffer bitmap decoder, built with i0_2(0), is added to legacy_append for
        // both Bitmap and BitmapDrawable, after all the primary ones.
        d0_2 resourceBitmapDecoder2 = new d0_2(bitmapPool, new i0_2(0));
        registry.d(resourceBitmapDecoder2, ByteBuffer.class, Bitmap.class, "legacy_append");
        registry.d(new v3.a_2(resources, resourceBitmapDecoder2), ByteBuffer.class, BitmapDrawable.class, "legacy_append");
        // The registry is returned only when componentsList is empty; any element leads to throw
        // null.
        Iterator it = componentsList.iterator();
        if (!it.hasNext()) {
            return registry;
        }
        a4.d_2.w(it.next());
        throw null;
    }

    // Builds a 304 response, merging the cached headers that the new response does not carry.
    public static w2.j_2 c(w2.n_2 request, long networkTimeMs, List list) {
        // With no cached entry, the 304 passes null where the cached path passes cache.a, and it
        // keeps only the network headers.
        w2.b_2 cache = request.m;
        if (cache == null) {
            return new w2.j_2(304, null, true, networkTimeMs, list);
        }
        // Network header names are compared case-insensitively, so a cached Content-Type is
        // dropped when the response has content-type.
        TreeSet treeSet = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                treeSet.add(((w2.g_2) it.next()).a);
            }
        }
        // A copy, so the caller's list is left unchanged.
        ArrayList arrayList = new ArrayList(list);
        List cachedHeaders = cache.h;
        // The cached header list takes priority. The name-value map is read only when that list is
        // null, so an empty non-null list adds nothing. Example: network [ETag] and cached [etag,
        // Date] give [ETag, Date].
        if (cachedHeaders != null) {
            if (!cachedHeaders.isEmpty()) {
                for (w2.g_2 header : (List<w2.g_2>) cache.h) {
                    if (!treeSet.contains(header.a)) {
                        arrayList.add(header);
                    }
                }
            }
        } else if (!cache.g.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) cache.g.entrySet()) {
                if (!treeSet.contains(entry.getKey())) {
                    arrayList.add(new w2.g_2((String) entry.getKey(), (String) entry.getValue()));
                }
            }
        }
        // The merged list keeps the network headers first, followed by the surviving cached ones.
        return new w2.j_2(304, cache.a, true, networkTimeMs, arrayList);
    }

    /**
     * On API 28+ the parameters come straight from the platform helper. Below that, they are built
     * from a paint copy, the break strategy, the hyphenation frequency and a chosen direction
     * heuristic.
     */
    public static i0.g_2 d(TextView textView) {
        TextDirectionHeuristic textDir;
        if (Build.VERSION.SDK_INT >= 28) {
            return new i0.g_2(n0.s_2.b(textView));
        }
        // Copying the paint keeps the parameters independent of later changes to the view's paint
        // object.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = q_2.a(textView);
        int hyphenationFrequency = q_2.d(textView);
        boolean isPassword = textView.getTransformationMethod() instanceof PasswordTransformationMethod;
        int i = Build.VERSION.SDK_INT;
        // Password fields always lay out left to right, whatever the view's direction settings.
        if (isPassword) {
            textDir = TextDirectionHeuristics.LTR;
        } else {
            if (i < 28 || (textView.getInputType() & 15) != 3) {
                boolean isRtl = n0.p_2.b(textView) == 1;
                // The view's text direction value maps to a heuristic for values 2 to 7. Any other
                // value uses first-strong, starting right to left when the layout direction value
                // is 1.
                switch (n0.p_2.c(textView)) {
                    case 2:
                        textDir = TextDirectionHeuristics.ANYRTL_LTR;
                        break;
                    case 3:
                        textDir = TextDirectionHeuristics.LTR;
                        break;
                    case 4:
                        textDir = TextDirectionHeuristics.RTL;
                        break;
                    case 5:
                        textDir = TextDirectionHeuristics.LOCALE;
                        break;
                    case 6:
                        textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        break;
                    case 7:
                        textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                    default:
                        if (!isRtl) {
                            textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                            break;
                        } else {
                            textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                            break;
                        }
                }
            } else {
                byte directionality = Character.getDirectionality(n0.s_2.a(r.a(n0.p_2.d(textView)))[0].codePointAt(0));
                if (directionality == 1 || directionality == 2) {
                    textDir = TextDirectionHeuristics.RTL;
                } else {
                    textDir = TextDirectionHeuristics.LTR;
                }
            }
        }
        // Break strategy and hyphenation frequency are read from the view unchanged.
        return new i0.g_2(textPaint, textDir, breakStrategy, hyphenationFrequency);
    }

    public static void g(long requestLifetime, w2.n_2 request, byte[] responseContents, int statusCode) {
        // Logs when the verbose flag is set or the lifetime exceeds 3000. A missing body prints
        // its size as null.
        if (x_2.a || requestLifetime > 3000) {
            x_2.b("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]", request, Long.valueOf(requestLifetime), responseContents != null ? Integer.valueOf(responseContents.length) : "null", Integer.valueOf(statusCode), request.l.b);
        }
    }

    public static ActionMode.Callback l(ActionMode.Callback callback) {
        // Gives back the inner callback of a t_2 wrapper on API 26+, undoing m. Any other callback
        // is returned as is.
        if ((callback instanceof t_2) && Build.VERSION.SDK_INT >= 26) {
            return ((t_2) callback).a;
        }
        return callback;
    }

    /**
     * Checks the cipher, then the signature, then the Mac, then on API 30+ the identity
     * credential. The first non-null one is converted, and the result is null when none is set.
     */
    public static BiometricPrompt.CryptoObject n(b2.n_2 cryptoObject) {
        if (cryptoObject == null) {
            return null;
        }
        Cipher cipher = (Cipher) cryptoObject.c;
        if (cipher != null) {
            return androidx.biometric.e0_2.b(cipher);
        }
        Signature signature = (Signature) cryptoObject.b;
        if (signature != null) {
            return androidx.biometric.e0_2.a(signature);
        }
        Mac mac = (Mac) cryptoObject.d;
        if (mac != null) {
            return androidx.biometric.e0_2.c(mac);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            IdentityCredential identityCredential = (IdentityCredential) cryptoObject.e;
            if (identityCredential != null) {
                return f0_2.a(identityCredential);
            }
        }
        return null;
    }

    public static b2.n_2 b() {
        try {
            // Each call generates an AES key under the alias androidxBiometric in the Android
            // keystore, reads it back, and initialises a CBC cipher in mode 1,
            // Cipher.ENCRYPT_MODE.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenParameterSpec.Builder keySpecBuilder = androidx.biometric.d0_2.b("androidxBiometric", 3);
            androidx.biometric.d0_2.d(keySpecBuilder);
            androidx.biometric.d0_2.e(keySpecBuilder);
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            androidx.biometric.d0_2.c(keyGenerator, androidx.biometric.d0_2.a(keySpecBuilder));
            keyGenerator.generateKey();
            SecretKey secretKey = (SecretKey) keyStore.getKey("androidxBiometric", null);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(1, secretKey);
            return new b2.n_2(cipher);
        } catch (IOException | KeyStoreException | NoSuchAlgorithmException | NoSuchPaddingException | NoSuchProviderException | InvalidKeyException | UnrecoverableKeyException | InvalidAlgorithmParameterException | CertificateException e) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e);
            return null;
        }
    }

    // Reads the whole stream using a pooled buffer, which is returned to the pool afterwards.
    public static byte[] e(InputStream inputStream, int size, x2.a_2 byteArrayPool) throws IOException {
        // size only sets the output's starting capacity; the result grows to the full stream
        // length.
        x2.l_2 outputStream = new x2.l_2(byteArrayPool, size);
        byte[] buffer = null;
        try {
            // The stream is copied in chunks of up to 1024 bytes through a buffer borrowed from
            // the pool.
            buffer = byteArrayPool.a(1024);
            while (true) {
                int read = inputStream.read(buffer);
                // -1 marks end of stream. Returning here still runs the finally block, so the
                // stream is closed and the buffer goes back to the pool.
                if (read == -1) {
                    return outputStream.toByteArray();
                }
                outputStream.write(buffer, 0, read);
            }
        } finally {
            // A failure to close is logged rather than thrown, so the buffer is still released and
            // the output closed.
            try {
                inputStream.close();
            } catch (IOException unused) {
                x_2.d("Error occurred when closing InputStream");
            }
            byteArrayPool.b(buffer);
            outputStream.close();
        }
    }

    public static boolean f(MotionEvent event, int source) {
        // True only when every bit of source is set in the event's source. Example: event source
        // 0x1002 with source 0x0002 gives true, and with 0x0004 gives false.
        return (event.getSource() & source) == source;
    }

    public static final Cursor h(h1.x_2 db, a0_2 query) {
        c5.k_2.r(db, "db");
        return db.m(query, null);
    }

    public static void i(TextView textView, int firstBaselineToTopHeight) {
        d_2.t(firstBaselineToTopHeight);
        // API 28+ hands the value to the platform setter and touches no padding here.
        if (Build.VERSION.SDK_INT >= 28) {
            n0.s_2.c(textView, firstBaselineToTopHeight);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int top;
        // o_2.a chooses between the font's top and ascent metrics.
        if (n0.o_2.a(textView)) {
            top = fontMetricsInt.top;
        } else {
            top = fontMetricsInt.ascent;
        }
        // Both metrics are negative above the baseline, so the new top padding is the requested
        // height plus top. Example: 40 with top -30 gives padding 10. A request no larger than the
        // metric's size leaves the padding unchanged.
        if (firstBaselineToTopHeight > Math.abs(top)) {
            textView.setPadding(textView.getPaddingLeft(), firstBaselineToTopHeight + top, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    public static void j(TextView textView, int lastBaselineToBottomHeight) {
        d_2.t(lastBaselineToBottomHeight);
        // Unlike the first-baseline setter, this has no API 28 branch and always adjusts padding
        // itself.
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int bottom;
        if (n0.o_2.a(textView)) {
            bottom = fontMetricsInt.bottom;
        } else {
            bottom = fontMetricsInt.descent;
        }
        // bottom and descent are positive below the baseline, so the bottom padding is the request
        // minus the metric. Example: 20 with descent 8 gives 12.
        if (lastBaselineToBottomHeight > Math.abs(bottom)) {
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), lastBaselineToBottomHeight - bottom);
        }
    }

    // Murmur3 mixing of a single 32-bit block.
    public static int k(int input) {
        // Both int multiplications wrap on overflow, which the mix relies on; the casts change no
        // value.
        return (int) (Integer.rotateLeft((int) (input * (-862048943)), 15) * 461845907);
    }

    public static ActionMode.Callback m(ActionMode.Callback callback, TextView textView) {
        // Wraps only on API 26 and 27, and never wraps null or an existing t_2, so a callback is
        // never wrapped twice.
        return (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT > 27 || (callback instanceof t_2) || callback == null) ? callback : new t_2(callback, textView);
    }
}
