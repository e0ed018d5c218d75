/*
 * One class stands in for many one-method callback interfaces, from shape sizing and text counting
 * to Firebase task continuations and RxJava predicates and functions. Each callback forwards to a
 * static method or a toByteArray call and returns the result. The final kind field, fixed at
 * construction, picks the target inside extract, test, then(Object) and apply(Object); the other
 * callbacks ignore it. Each branch casts its argument to the type it expects, so a kind that does
 * not match what the caller passes fails with a ClassCastException.
 */
package app.payment;

import android.content.Context;
import android.text.Editable;

import app.http.Constants;
import app.http.ValueConsumer;

import com.cashfree.pg.analytics.AnalyticsUtil;
import com.cashfree.pg.analytics.base.IAction;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.InstallationIdResult;
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import function.ResultCallback;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;

final public class MultiCallback implements 
        ResultCallback, 
        IAction,
        ShapeAppearanceModel.CornerSizeUnaryOperator,
        TextInputLayout.LengthCounter,
        LibraryVersionComponent.VersionExtractor,
        Transformer,
        BiFunction, 
        Predicate, 
        Continuation,
        SuccessContinuation,
        Constants,
        ValueConsumer
{
    /**
     * Chooses the branch in the switch-based callbacks. A value not listed in a given switch takes
     * that switch's default branch, so one instance behaves differently in each callback.
     */
    public final int kind;

    public MultiCallback(int kind){
        this.kind = kind;
    }

    @Override
    public final CornerSize apply(CornerSize size) {
        return MaskableFrameLayout.b(size);
    }

    @Override
    public final int countLength(Editable editable) {
        return TextInputLayout.a(editable);
    }

    @Override
    public final String extract(Object context) {
        // Kinds 4, 5 and 6 map to b, c and d of FirebaseCommonRegistrar, and every other kind,
        // including 0, uses a. The argument must be a Context.
        String result = null;
        switch (this.kind) {
            case 4: {
                result = FirebaseCommonRegistrar.b((Context)context);
                break;
            }
            case 5: {
                result = FirebaseCommonRegistrar.c((Context)context);
                break;
            }
            case 6: {
                result = FirebaseCommonRegistrar.d((Context)context);
                break;
            }
            default: {
                result = FirebaseCommonRegistrar.a((Context)context);
                break;
            }
        }
        return result;
    }

    @Override
    public final void onAction(Object value) {
        AnalyticsUtil._lambda$sendPaymentEventsToBackend$0((Boolean)value);
    }

    @Override
    public final boolean test(Object value) {
        boolean result = false;
        // Kind 10 and the default branch both expect a Boolean, while kind 11 expects an
        // InstallationIdResult. For example, kind 3 reaches E.
        switch (this.kind) {
            case 10:
                result = InAppMessageStreamManager.A((Boolean)value);
                break;
            case 11:
                result = InAppMessageStreamManager.d((InstallationIdResult)value);
                break;
            default:
                result = InAppMessageStreamManager.E((Boolean)value);
                break;
        }
        return result;
    }

    @Override
    public final Task then(Object value) {
        Task result = null;
        // SuccessContinuation step. Kind 17 takes a ConfigContainer, while 18 and every other kind
        // take a ConfigFetchHandler.FetchResponse, which goes to a or c.
        switch (this.kind) {
            case 17: {
                result = FirebaseRemoteConfig.e((ConfigContainer)value);
                break;
            }
            case 18: {
                result = FirebaseRemoteConfig.a((ConfigFetchHandler.FetchResponse)value);
                break;
            }
            default: {
                result = FirebaseRemoteConfig.c((ConfigFetchHandler.FetchResponse)value);
                break;
            }
        }
        return result;
    }

    @Override
    public final Object apply(Object value) {
        Object result = null;
        // Kind 8 hands a CrashlyticsReport to the report sender, 13 passes raw bytes to
        // TransportClientModule, and 15 serialises a MessagingClientEventExtension. Any other kind
        // serialises a PerfMetric, so a kind of 0 expects a PerfMetric.
        switch (this.kind) {
            case 8: {
                result = DataTransportCrashlyticsReportSender.a((CrashlyticsReport)value);
                break;
            }
            case 13: {
                result = TransportClientModule.a((byte[])value);
                break;
            }
            case 15: {
                result = ((MessagingClientEventExtension)value).toByteArray();
                break;
            }
            default: {
                result = ((PerfMetric)value).toByteArray();
                break;
            }
        }
        return result;
    }

    @Override
    public final Object then(Task task) {
        return FcmBroadcastProcessor.b(task);
    }

    @Override
    public final Object apply(Object installationId, Object tokenResult) {
        return InstallationIdResult.create((String)installationId, (InstallationTokenResult)tokenResult);
    }
}
