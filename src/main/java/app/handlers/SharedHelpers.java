package app.handlers;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import app.util2.AppUtils;
import compat.ColorCompat;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.util.Arrays;

public abstract class SharedHelpers {

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String appendExceptionMessage(IOException exception, StringBuilder builder) {
        builder.append(exception.getMessage());
        return builder.toString();
    }

    public static String appendExceptionString(Exception exception, StringBuilder builder) {
        builder.append(exception.toString());
        return builder.toString();
    }

    public static String prefixWithClassName(Object object, String prefix) {
        return prefix.concat(object.getClass().getName());
    }

    public static String concatIntPair(String first, int firstValue, String second, int secondValue) {
        return new StringBuilder(first).append(firstValue).append(second).append(secondValue).toString();
    }

    public static String appendOid(String prefix, ASN1ObjectIdentifier identifier) {
        return new StringBuilder(prefix).append(identifier).toString();
    }

    public static String appendOidWithSuffix(String prefix, ASN1ObjectIdentifier identifier, String suffix) {
        return new StringBuilder(prefix).append(identifier).append(suffix).toString();
    }

    public static String appendSequenceSize(ASN1Sequence sequence, StringBuilder builder) {
        builder.append(sequence.size());
        return builder.toString();
    }

    public static String prefixWithParamClassName(CipherParameters parameters, String prefix) {
        return prefix.concat(parameters.getClass().getName());
    }

    public static StringBuilder addAlgorithmAndResetBuilder(StringBuilder builder, String first, String second, ConfigurableProvider provider, String algorithm) {
        builder.append(first);
        builder.append(second);
        provider.addAlgorithm(algorithm, builder.toString());
        return new StringBuilder();
    }

    public static StringBuilder addOidAlgorithmAndStartBuilder(StringBuilder builder, ASN1ObjectIdentifier identifier, ConfigurableProvider provider, String algorithm, String suffix) {
        builder.append(identifier);
        provider.addAlgorithm(builder.toString(), algorithm);
        return new StringBuilder(suffix);
    }

    public static StringBuilder addAlgorithmAndStartBuilder(ConfigurableProvider provider, String algorithm, String value, String startText) {
        provider.addAlgorithm(algorithm, value);
        return new StringBuilder(startText);
    }

    public static ArrayList setShimmerVisibility(ShimmerFrameLayout shimmerLayout, int visibility) {
        shimmerLayout.setVisibility(visibility);
        return new ArrayList<>();
    }

    public static ASN1ObjectIdentifier toOid(String oid) {
        return new ASN1ObjectIdentifier(oid).intern();
    }

    public static void applyStatusStyle(TextView textView, int textResId, Context context, int colorResId, View background, ImageView icon) {
        textView.setText(textResId);
        int color = ColorCompat.getColor(context, colorResId);
        background.setBackgroundColor(color);
        icon.setColorFilter(color);
    }

    public static void putHashedEditTextValue(TextInputEditText editText, HashMap map, String key) {
        map.put(key, AppUtils.encrypt(editText.getText().toString().trim()));
    }

    public static void addOidAlgorithmConcat(String prefix, String suffix, ConfigurableProvider provider, String algorithm, ASN1ObjectIdentifier identifier) {
        provider.addAlgorithm(algorithm, identifier, prefix + suffix);
    }

    public static void appendAndAddAlgorithm(StringBuilder builder, String first, String second, ConfigurableProvider provider, String algorithm) {
        builder.append(first);
        builder.append(second);
        provider.addAlgorithm(algorithm, builder.toString());
    }

    public static void appendOidAndAddAlgorithm(StringBuilder builder, ASN1ObjectIdentifier identifier, ConfigurableProvider provider, String algorithm) {
        builder.append(identifier);
        provider.addAlgorithm(builder.toString(), algorithm);
    }

    public static byte[] getOctetStringClone(ASN1Sequence sequence, int index) {
        return Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets());
    }

    public static StringBuilder appendOidAddAlgorithmReturnBuilder(StringBuilder builder, ASN1ObjectIdentifier identifier, ConfigurableProvider provider, String algorithm, String suffix) {
        builder.append(identifier);
        provider.addAlgorithm(builder.toString(), algorithm);
        return new StringBuilder().append(suffix);
    }

    public static String describeDecodeStage(int stage) {
        if (stage == 1) {
            return "INITIALIZE";
        }
        if (stage == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (stage == 3) {
            return "DECODE_DATA";
        }
        return "null";
    }

    public static String describeCacheStage(int stage) {
        if (stage == 1) {
            return "INITIALIZE";
        }
        if (stage == 2) {
            return "RESOURCE_CACHE";
        }
        if (stage == 3) {
            return "DATA_CACHE";
        }
        if (stage == 4) {
            return "SOURCE";
        }
        if (stage == 5) {
            return "ENCODE";
        }
        if (stage == 6) {
            return "FINISHED";
        }
        return "null";
    }

    public static String describeSensorSource(int source) {
        if (source == 1) {
            return "BASE";
        }
        if (source == 2) {
            return "SENSOR";
        }
        if (source == 3) {
            return "VIEW";
        }
        if (source == 4) {
            return "OUTPUT";
        }
        return "null";
    }

    public static void doNothing() {
    }


    public static String describeConnectionType(int type) {
        if (type == 1) {
            return "BLUETOOTH";
        }
        if (type == 2) {
            return "AUDIO";
        }
        if (type == 3) {
            return "BLE";
        }
        if (type != 4) {
            throw null;
        }
        return "HID";
    }


    public static String describeTransactionFunction(int function) {
        if (function == 1) {
            return "FUNC_BALANCE";
        }
        if (function == 2) {
            return "FUNC_SALE";
        }
        if (function == 3) {
            return "FUNC_PREAUTH";
        }
        if (function == 4) {
            return "FUNC_AUTHSALE";
        }
        if (function == 5) {
            return "FUNC_AUTHSALEOFF";
        }
        if (function == 6) {
            return "FUNC_AUTHSETTLE";
        }
        if (function == 7) {
            return "FUNC_ADDTO_PREAUTH";
        }
        if (function == 8) {
            return "FUNC_REFUND";
        }
        if (function == 9) {
            return "FUNC_VOID_SALE";
        }
        if (function == 10) {
            return "FUNC_VOID_AUTHSALE";
        }
        if (function == 11) {
            return "FUNC_VOID_AUTHSETTLE";
        }
        if (function == 12) {
            return "FUNC_VOID_PREAUTH";
        }
        if (function == 13) {
            return "FUNC_VOID_REFUND";
        }
        if (function == 14) {
            return "FUNC_OFFLINE";
        }
        if (function == 15) {
            return "FUNC_ADJUST";
        }
        if (function == 16) {
            return "FUNC_EP_LOAD";
        }
        if (function == 17) {
            return "FUNC_EP_PURCHASE";
        }
        if (function == 18) {
            return "FUNC_CASH_EP_LOAD";
        }
        if (function == 19) {
            return "FUNC_NOT_BIND_EP_LOAD";
        }
        if (function == 20) {
            return "FUNC_INSTALMENT";
        }
        if (function == 21) {
            return "FUNC_VOID_INSTALMENT";
        }
        if (function == 22) {
            return "FUNC_BONUS_IIS_SALE";
        }
        if (function == 23) {
            return "FUNC_VOID_BONUS_IIS_SALE";
        }
        if (function == 24) {
            return "FUNC_BONUS_ALLIANCE";
        }
        if (function == 25) {
            return "FUNC_VOID_BONUS_ALLIANCE";
        }
        if (function == 26) {
            return "FUNC_ALLIANCE_BALANCE";
        }
        if (function == 27) {
            return "FUNC_ALLIANCE_REFUND";
        }
        if (function == 28) {
            return "FUNC_INTEGRALSIGNIN";
        }
        if (function == 29) {
            return "FUNC_QPBOC";
        }
        if (function == 30) {
            return "FUNC_EC_PURCHASE";
        }
        if (function == 31) {
            return "FUNC_EC_LOAD";
        }
        if (function == 32) {
            return "FUNC_EC_LOAD_CASH";
        }
        if (function == 33) {
            return "FUNC_EC_NOT_BIND_OUT";
        }
        if (function == 34) {
            return "FUNC_EC_NOT_BIND_IN";
        }
        if (function == 35) {
            return "FUNC_EC_VOID_LOAD_CASH";
        }
        if (function == 36) {
            return "FUNC_EC_REFUND";
        }
        if (function == 37) {
            return "FUNC_EC_BALANCE";
        }
        if (function == 38) {
            return "FUNC_APPOINTMENT_SALE";
        }
        if (function == 39) {
            return "FUNC_VOID_APPOINTMENT_SALE";
        }
        if (function == 40) {
            return "FUNC_MAG_LOAD_CASH";
        }
        if (function == 41) {
            return "FUNC_MAG_LOAD_ACCOUNT";
        }
        if (function == 42) {
            return "FUNC_PHONE_SALE";
        }
        if (function == 43) {
            return "FUNC_VOID_PHONE_SALE";
        }
        if (function == 44) {
            return "FUNC_REFUND_PHONE_SALE";
        }
        if (function == 45) {
            return "FUNC_PHONE_PREAUTH";
        }
        if (function == 46) {
            return "FUNC_VOID_PHONE_PREAUTH";
        }
        if (function == 47) {
            return "FUNC_PHONE_AUTHSALE";
        }
        if (function == 48) {
            return "FUNC_PHONE_AUTHSALEOFF";
        }
        if (function == 49) {
            return "FUNC_VOID_PHONE_AUTHSALE";
        }
        if (function == 50) {
            return "FUNC_PHONE_BALANCE";
        }
        if (function == 51) {
            return "FUNC_ORDER_SALE";
        }
        if (function == 52) {
            return "FUNC_VOID_ORDER_SALE";
        }
        if (function == 53) {
            return "FUNC_ORDER_PREAUTH";
        }
        if (function == 54) {
            return "FUNC_VOID_ORDER_PREAUTH";
        }
        if (function == 55) {
            return "FUNC_ORDER_AUTHSALE";
        }
        if (function == 56) {
            return "FUNC_VOID_ORDER_AUTHSALE";
        }
        if (function == 57) {
            return "FUNC_ORDER_AUTHSALEOFF";
        }
        if (function == 58) {
            return "FUNC_ORDER_REFUND";
        }
        if (function == 59) {
            return "FUNC_EMV_SCRIPE";
        }
        if (function == 60) {
            return "FUNC_EMV_REFUND";
        }
        if (function == 61) {
            return "FUNC_PBOC_LOG";
        }
        if (function == 62) {
            return "FUNC_LOAD_LOG";
        }
        if (function == 63) {
            return "FUNC_REVERSAL";
        }
        if (function == 64) {
            return "FUNC_TC";
        }
        if (function == 65) {
            return "FUNC_SETTLE";
        }
        if (function != 66) {
            throw null;
        }
        return "COUNTTRANSTYPECOUNT";
    }

    public static String describeTransformState(int state) {
        if (state == 1) {
            return "SOURCE";
        }
        if (state == 2) {
            return "TRANSFORMED";
        }
        if (state == 3) {
            return "NONE";
        }
        return "null";
    }
}
