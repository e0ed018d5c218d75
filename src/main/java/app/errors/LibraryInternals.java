package app.errors;

import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.measurement.internal.zzge;
import com.google.android.play.core.internal.zzag;
import com.google.android.play.core.tasks.zzi;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import da.t_2;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

/**
 * Helpers for library internals (Play services measurement, Play Core, Firebase encoders, Kotlin
 * coroutines) that came along in ViewUtils; no app code calls them. They stay out of the build.
 */
public abstract class LibraryInternals {
    /**
     * Returns a fresh zzi that carries no result from the zzd call.
     */
    public static zzi startPlayTask(zzag zzag, String name, Object[] args) { zzag.zzd(name, args); return new zzi(); }
    public static FieldDescriptor withTagProperty(int tag, FieldDescriptor.Builder builder) { return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build(); }
    /**
     * The index checked by zzh.zzh and the pos read from the list are separate arguments.
     */
    public static Object checkedListGet(zzbl zzbl, int index, List list, int pos) { zzh.zzh(zzbl.name(), index, list); return list.get(pos); }
    public static void logDebugMessage(zzge zzge, String name) { zzge.zzaA().zzd().zza(name); }
    /**
     * A fixed list with one handler; any failure while building it is rethrown as
     * ServiceConfigurationError.
     */
    public static Iterator getExceptionHandlers() { try { return Arrays.asList(new t_2[] { new AndroidExceptionPreHandler() }).iterator(); } catch (Throwable e) { throw new ServiceConfigurationError(e.getMessage(), e); } }
    /**
     * Throws ClassCastException for any non-null argument and returns normally only for null.
     */
    public static void rejectNonNull(o9.g_2 context) { if (context != null) throw new ClassCastException(); }
}
