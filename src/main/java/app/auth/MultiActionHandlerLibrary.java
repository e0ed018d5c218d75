package app.auth;

import android.app.ActivityManager;
import android.content.Context;
import android.util.LruCache;

import java.util.ArrayList;

import app.adapters.ChangeInfo;
import app.adapters.CompositeAdapter;
import app.cache.RecordState;
import app.enums.HashCodes;
import app.errors.ViewUtils;
import app.net.PortProvider;
import app.observers.Refreshable;
import app.results.ResultListener;
import app.values.ValueList;
import grpc.okhttp.OkHttpTransportLibrary;

/**
 * Library internals that came along in MultiActionHandler: a size-limited LRU cache (type 22), a
 * header-style name/value list (type 24), the gRPC OkHttp port choice (type 23) and a
 * concatenated RecyclerView adapter's change observer. No app code reaches them; they stay out of
 * the build.
 */
public final class MultiActionHandlerLibrary implements ResultListener, PortProvider, Refreshable {
    public final Object target;
    public int type;


    public MultiActionHandlerLibrary(int i10) {
        this.type = 22;
        this.target = new RecordState(i10);
    }

    /**
     * Type 22 holds a size-limited cache. All other types hold a flat array of alternating names
     * and values, so the count is half the length. For example, 6 entries give 3 pairs, and a
     * trailing odd entry is not counted.
     */
    public final int count() {
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            case 22:
                return ((LruCache) obj).size();
            default:
                return ((String[]) obj).length / 2;
        }
    }



    @Override
    public final void onItemRangeChanged(ChangeInfo changeInfo, int i10) {
        CompositeAdapter compositeAdapter = (CompositeAdapter) this.target;
        compositeAdapter.update();
        // Only the single item at the given position is refreshed, whatever range the change
        // reported.
        compositeAdapter.notifyItemRangeChanged(i10, 1, null);
    }

    @Override
    public final void onItemRangeInserted(ChangeInfo changeInfo, int i10, int i11) {
        CompositeAdapter compositeAdapter = (CompositeAdapter) this.target;
        // The adapter is updated before each notification, so the item positions it reports
        // already match the new data.
        compositeAdapter.update();
        compositeAdapter.notifyItemRangeInserted(i10, i11);
    }

    @Override
    public final void onItemRangeRemoved(ChangeInfo changeInfo, int i10, int i11) {
        CompositeAdapter compositeAdapter = (CompositeAdapter) this.target;
        compositeAdapter.update();
        compositeAdapter.notifyItemRangeRemoved(i10, i11);
    }

    @Override
    public final void onResult(Object obj) {
        int i10 = this.type;
        switch (i10) {
            case 1:
                // Both types pass the result on as a string. A result of any other type fails with
                // a ClassCastException.
                handleResponse((String) obj);
                return;
            default:
                handleResponse((String) obj);
                return;
        }
    }

    @Override
    public final int port() {
        int i10;
        int i11 = ((OkHttpTransportLibrary) this.target).maxStreams;
        int c10 = HashCodes.ordinal(i11);
        // Mode 0 maps to port 443 and mode 1 to port 80. Any other mode is treated as a
        // programming error, not a fallback.
        if (c10 == 0) {
            i10 = 443;
        } else if (c10 == 1) {
            i10 = 80;
        } else {
            throw new AssertionError(ViewUtils.securityModeName(i11).concat(" not handled"));
        }
        return i10;
    }

    @Override
    public final String toString() {
        int i10 = this.type;
        Object obj = this.target;
        switch (i10) {
            case 24:
                StringBuilder sb2 = new StringBuilder();
                int count = count();
                for (int i11 = 0; i11 < count; i11++) {
                    // Names are at even indices and values at the following odd ones. For example,
                    // {"a","1","b","2"} prints "a: 1\nb: 2\n".
                    int i12 = i11 * 2;
                    String str = null;
                    String str2;
                    if (i12 >= 0) {
                        String[] strArr = (String[]) obj;
                        if (i12 < strArr.length) {
                            str2 = strArr[i12];
                        } else {
                            str2 = null;
                        }
                    } else {
                        str2 = null;
                    }
                    sb2.append(str2);
                    sb2.append(": ");
                    int i13 = i12 + 1;
                    if (i13 >= 0) {
                        String[] strArr2 = (String[]) obj;
                        if (i13 < strArr2.length) {
                            str = strArr2[i13];
                        }
                    }
                    sb2.append(str);
                    sb2.append("\n");
                }
                return sb2.toString();
            default:
                return super.toString();
        }
    }

    public MultiActionHandlerLibrary(Context context) {
        // Bit 1048576 is the large-heap flag, and the memory class is in megabytes. The cache gets
        // one seventh of the heap in bytes. For example, 256 MB gives 268435456 / 7 = 38347922.
        this((int) ((((context.getApplicationInfo().flags & 1048576) != 0 ? 1 : 0) != 0 ? ((ActivityManager) context.getSystemService("activity")).getLargeMemoryClass() : ((ActivityManager) context.getSystemService("activity")).getMemoryClass()) * 1048576L / 7L));
    }


    public MultiActionHandlerLibrary(Object obj, int i10) {
        this.target = obj;
        this.type = i10;
    }


    /**
     * Type 23 is the only type whose target port() reads as a transport.
     */
    public MultiActionHandlerLibrary(OkHttpTransportLibrary okHttpTransport) {
        this(okHttpTransport, 23);
    }

    public MultiActionHandlerLibrary(ValueList valueList) {
        this.type = 24;
        ArrayList arrayList = valueList.items;
        // The items are copied into an array, so later changes to the list do not show in count or
        // toString.
        this.target = (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * The int argument is ignored, and the type is always 24.
     */
    public MultiActionHandlerLibrary(ValueList valueList, int i10) {
        this(valueList);
    }
}
