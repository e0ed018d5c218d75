/*
 * Unrelated static helpers: provider discovery, starting a coroutine block, list and string
 * building, exception handling and reading a serialized set of URI triggers. No method here reads
 * or writes the static fields at the top, and the methods do not call one another. loadServices
 * either instantiates a supplied list of provider classes or uses ServiceLoader, then filters the
 * results by availability and sorts them. listOfVarargs and normalizeList return the shared
 * EmptyItems.INSTANCE for empty input instead of a new list.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import androidx.appcompat.widget.r3_2;
import androidx.fragment.app.y_2;
import androidx.lifecycle.n0_2;
import app.bluetooth.NameValuePair;
import app.bluetooth.PacketHeader;
import app.collections.ArrayUtilsKt;
import app.collections.EmptyItems;
import app.ratio.AspectRatio;
import app.ratio.IntSize;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.RdServiceParser;
import backend.DefaultBackend;
import bytes.ByteUtil;
import com.fingpay.microatmsdk.data.KeysResponseModel;
import com.fingpay.microatmsdk.data.MerchantMasterData;
import com.fingpay.microatmsdk.data.MerchantPermissionData;
import com.fingpay.microatmsdk.data.MicroAtmTransactionResponse;
import com.fingpay.microatmsdk.data.TxnLimitsRespModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.paybillnew.R;
import core.LazyValue;
import core.UninitializedPropertyError;
import functions.Initializer;
import functions.IteratorBlock;
import functions.Transform;
import hashing.HashUtils;
import intrinsics.SuspendState;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import jobs.BleScanCallback;
import jobs.BluetoothDeviceInfo;
import jobs.Failure;
import jobs.PackageItem;
import jobs.Registration;
import com.android.volley.AuthFailureError;
import network.DthBoxPackageItem;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import ordering.ProviderComparator;
import params.ParamParser;
import platform.PlatformSupport;
import progression.IntProgression;
import progression.IntRange;
import rpc.Channel;
import rpc.GattCallback;
import rpc.InterceptingChannel;
import rpc.Interceptor;
import rpc.QrCollectionHolder;
import rpc.TlvEntry;
import sequences.SequenceUtils;
import sockets.BlueSocket;
import sockets.HandlerSocket;
import states.JobStates;
import triggers.UriTrigger;
import validation.ValidationUtils;

/**
 * Members of UtilsKt that only library internals use (typed with library classes whose
 * decompiled names are lost); no app code calls them. They stay out of the build.
 */
public abstract class UtilsKtLibrary {

    /**
     * Process-wide static slots that start as null. No method in this class reads or assigns them.
     */
    public static MerchantMasterData merchantMasterData;

    public static TxnLimitsRespModel txnLimits;

    public static MicroAtmTransactionResponse transactionResponse;

    public static KeysResponseModel keysResponse;

    public static MerchantPermissionData merchantPermissionData;

    /**
     * Built once, when the class initializes, with all three arguments null. currentHolder has no
     * initializer and starts as null.
     */
    public static final r3_2 EMPTY_HOLDER = new r3_2(null, null, null);

    public static r3_2 currentHolder;

    /**
     * The result is unmodifiable and sorted with the highest-ranked provider first.
     */
    public static List loadServices(Class serviceClass, List providers, ClassLoader loader, RdServiceParser parser) {
        List sorted;

        boolean isAndroid = false;
        try {
            // Passing false for initialize only tests whether the class is visible through loader,
            // without running its static initializers.
            Class.forName("android.app.Application", false, loader);
            isAndroid = true;
        } catch (Exception ignored) {
        }

        Iterable<?> services;
        if (isAndroid) {
            List<Object> instances = new ArrayList<>();
            for (Object providerObj : providers) {
                Class providerClass = (Class) providerObj;
                Object instance = null;
                try {
                    // asSubclass throws ClassCastException for a provider that is not a
                    // serviceClass, and that provider is skipped without error. Any other failure,
                    // such as a missing no-argument constructor, becomes a
                    // ServiceConfigurationError that names the class.
                    instance = providerClass.asSubclass(serviceClass).getConstructor().newInstance();
                } catch (ClassCastException e) {
                } catch (Throwable t) {
                    throw new ServiceConfigurationError(
                            String.format("Provider %s could not be instantiated %s", providerClass.getName(), t),
                            t
                    );
                }
                if (instance != null) {
                    instances.add(instance);
                }
            }
            services = instances;
        } else {
            ServiceLoader<?> loadedServices = ServiceLoader.load(serviceClass, loader);
            // When the given loader finds no implementation, the one-argument ServiceLoader.load
            // is tried, which searches the thread's context class loader.
            services = loadedServices.iterator().hasNext() ? loadedServices : ServiceLoader.load(serviceClass);
        }

        List<Object> filtered = new ArrayList<>();
        for (Object service : services) {
            boolean include;
            // kind 8 checks TlvEntry, kind 9 checks GattCallback, and every other kind checks
            // QrCollectionHolder. A service of another type fails the cast with
            // ClassCastException.
            switch (parser.kind) {
                case 8: {
                    include = ((TlvEntry) service).isAvailable();
                    break;
                }
                case 9: {
                    include = ((GattCallback) service).isAvailable();
                    break;
                }
                default: {
                    include = ((QrCollectionHolder) service).isAvailable();
                    break;
                }
            }
            if (include) {
                filtered.add(service);
            }
        }

        // reverseOrder puts the providers the comparator ranks highest first. Collections.sort is
        // stable, so tied providers keep their discovery order.
        Collections.sort(filtered, Collections.reverseOrder(new ProviderComparator(parser, 4)));
        sorted = Collections.unmodifiableList(filtered);

        return sorted;
    }

    /**
     * Returns true at the first element of the generated sequence whose id equals value and stops
     * there. It returns false only after the whole sequence has been checked.
     */
    public static final boolean hasMatchingId(ParamParser param, int value) {
        checkParameterNotNull(param, "<this>");
        Iterator leaves = SequenceUtils.generate(param, n0_2.i).iterator();
        while (leaves.hasNext()) {
            if (((ParamParser) leaves.next()).id == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * The unwrapped socket's own handler is used when it is a HandlerSocket with a non-null
     * handler. Otherwise each call builds a new DthBoxPackageItem over a new DefaultBackend, and
     * nothing is cached.
     */
    public static DthBoxPackageItem getHandlerOrDefault(BlueSocket blueSocket) {
        HandlerSocket dec;
        BlueSocket dec1 = blueSocket.unwrap();

        if (dec1 instanceof HandlerSocket) {
            dec = (HandlerSocket) dec1;
        } else {
            dec = null;
        }

        DthBoxPackageItem handler;
        if (dec != null) {
            handler = dec.handler;
            if (handler != null) {
                return handler;
            }
        }
        handler = new DthBoxPackageItem(new DefaultBackend());

        return handler;
    }

    /**
     * Runs block at once on the calling thread. An exception from block, or from the arity check,
     * is not thrown at this point but turned into a Failure result.
     */
    public static final Object runUndispatched(kotlinx.coroutines.internal.q_2 q, kotlinx.coroutines.internal.q_2 coroutine, IteratorBlock block) {
        Object result;
        try {
            Object result1;
            try {
                HashUtils.checkArity(block);
                result1 = block.invoke(coroutine, q);
            } catch (Throwable th) {
                result1 = new Failure(th, false);
            }
            Object coroutine_SUSPENDED = SuspendState.COROUTINE_SUSPENDED;
            if (result1 == coroutine_SUSPENDED) {
                result1 = coroutine_SUSPENDED;
            } else {
                // A non-suspended result goes through q.B. PENDING is reported as suspended, a
                // Failure rethrows its cause, and any other state is unwrapped by JobStates.unbox.
                Object state = q.B(result1);
                if (state == JobStates.PENDING) {
                    result1 = coroutine_SUSPENDED;
                } else {
                    if (state instanceof Failure) {
                        throw ((Failure) state).cause;
                    }
                    result1 = JobStates.unbox(state);
                }
            }

            result = result1;

            return result;
        } catch (Throwable undeclaredThrowable) {
            // Every throwable, including a rethrown Failure cause, leaves through
            // rethrowUnchecked, so checked exceptions need no declaration.
            throw rethrowUnchecked(undeclaredThrowable);
        }
    }

    /**
     * Never returns normally. The message joins the property name between the fixed text pieces,
     * and the stack trace is trimmed against UtilsKt's class name before the throw.
     */
    public static void throwUninitializedProperty(String property) {
        String msg = ValidationUtils.concat("lateinit property ", property, " has not been initialized");
        UninitializedPropertyError exception = new UninitializedPropertyError(msg);
        trimStackTrace(UtilsKt.class.getName(), exception);
        throw exception;
    }

    /**
     * Each interceptor wraps the result of the previous step, so the last one in the list is
     * outermost. For example, [a, b] gives InterceptingChannel(InterceptingChannel(channel, a),
     * b). An empty list returns channel unchanged.
     */
    public static Channel wrapWithInterceptors(Channel channel, List interceptors) {
        com.bumptech.glide.d_2.x(channel, "channel");

        Iterator it = interceptors.iterator();

        while (it.hasNext()) {
            Interceptor interceptor = (Interceptor) it.next();
            channel = new InterceptingChannel(channel, interceptor);
        }

        return channel;
    }

    /**
     * keywords is a bit mask. Bit 1 forces statuses to false and bit 2 sets invokeImmediately, so
     * keywords 3 gives register(false, true, deviceInfo). recipient must be a PackageItem or the
     * cast throws.
     */
    public static Registration queryWithDefaults(BleScanCallback recipient, boolean statuses, BluetoothDeviceInfo deviceInfo, int keywords) {
        if ((keywords & 1) != 0) {
            statuses = false;
        }
        boolean invokeImmediately = (keywords & 2) != 0;
        return ((PackageItem) recipient).register(statuses, invokeImmediately, deviceInfo);
    }

    public static final LazyValue createLazy(Initializer currentIndex) {
        checkParameterNotNull(currentIndex, "initializer");
        return new LazyValue(currentIndex);
    }

    /**
     * An empty argument array yields the shared EmptyItems.INSTANCE. Any other array goes through
     * ArrayUtilsKt.asList2.
     */
    public static final List listOfVarargs(Object... index) {
        if (index.length > 0) {
            return ArrayUtilsKt.asList2(index);
        } else {
            return EmptyItems.INSTANCE;
        }
    }

    /**
     * The size is first folded to 0, 1 or -1 for two or more. An empty list becomes
     * EmptyItems.INSTANCE, a single item becomes singletonListOf of that item, and larger lists
     * are returned as they are.
     */
    public static final List normalizeList(List items) {
        int itemsSize = items.size();

        if (itemsSize != 0) {
            if (itemsSize == 1) {
                itemsSize = 1;
            } else {
                itemsSize = -1;
            }
        } else {
            itemsSize = 0;
        }

        if (itemsSize != 0) {
            if (itemsSize == 1) {
                items = singletonListOf(items.get(0));
            }
        } else {
            items = EmptyItems.INSTANCE;
        }

        return items;
    }

    public static final int toLifecycleState(int call) {
        ValidationUtils.checkEnumArgument(call, "state");
        if (call == 0) {
            throw null;
        }
        // Values 1 to 6 map to 0 to 5, so call 3 gives ordinal 2 and result 2. Any value above 6
        // ends in the y_2 throw.
        int ordinal = call - 1;
        int result = 0;

        if (ordinal != 0) {
            result = 1;
            if (ordinal != 1) {
                result = 2;
                if (ordinal != 2) {
                    result = 3;
                    if (ordinal != 3) {
                        result = 4;
                        if (ordinal != 4) {
                            result = 5;
                            if (ordinal != 5) {
                                throw new y_2(0);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    public static final void addSuppressedException(Throwable exception, Throwable cause) {
        checkParameterNotNull(exception, "<this>");
        checkParameterNotNull(cause, "exception");
        // Returning early avoids Throwable.addSuppressed, which rejects an exception suppressing
        // itself with IllegalArgumentException.
        if (exception == cause) {
            return;
        }
        PlatformSupport platform = PlatformSupport.INSTANCE;
        platform.addSuppressed(exception, cause);
    }

    /**
     * With a transform, its result must be a CharSequence or the cast throws. Without one, null
     * and CharSequence values are appended directly, where a null appends "null". A Character is
     * appended as one char, and anything else through String.valueOf, so 42 appends "42".
     */
    public static final void appendTransformed(StringBuilder builder, Object o, Transform function) throws IOException {
        CharSequence charSequence;
        if (function != null) {
            Object o2 = function.invoke(o);
            charSequence = (CharSequence) o2;
        } else {
            boolean isCharSequence = true;
            if (o != null) {
                isCharSequence = o instanceof CharSequence;
            }
            if (isCharSequence) {
                charSequence = (CharSequence) o;
            } else if (o instanceof Character) {
                ((Appendable) builder).append(((Character) o).charValue());
                return;
            } else {
                charSequence = String.valueOf(o);
            }
        }
        ((Appendable) builder).append(charSequence);
    }

    public static final LinkedHashSet deserializeUris(byte[] input) {
        checkParameterNotNull(input, "bytes");

        LinkedHashSet out = new LinkedHashSet();

        // Empty input returns at once, because ObjectInputStream's constructor would throw
        // EOFException when it finds no stream header.
        if (input.length == 0) {
            return out;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(input);
        Throwable outerError = null;

        try {
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                Throwable innerError = null;

                try {
                    // The layout is an int count, then for each entry a UTF string for the URI and
                    // a boolean tracked flag. Entries equal under UriTrigger's equals are kept
                    // once, in read order.
                    int uriCount = ois.readInt();

                    for (int i = 0; i < uriCount; i++) {
                        Uri uri = Uri.parse(ois.readUTF());
                        boolean isTracked = ois.readBoolean();

                        checkNotNullMessage(uri, "uri");

                        out.add(new UriTrigger(uri, isTracked));
                    }
                } catch (Throwable th) {
                    innerError = th;
                    throw th;
                } finally {
                    ByteUtil.closeFinally(ois, innerError);
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        } catch (Throwable th) {
            outerError = th;
            throw th;
        } finally {
            ByteUtil.closeFinally(bais, outerError);
        }
        return out;
    }
}
