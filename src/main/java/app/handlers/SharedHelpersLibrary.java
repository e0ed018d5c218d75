/*
 * Static helpers that build strings and register algorithm entries on a Bouncy Castle
 * ConfigurableProvider, plus an iterator factory and two ASN.1 lookups. Several provider helpers
 * append parts to a caller's StringBuilder, register the built text as either the key or the
 * value, and return a fresh builder for the next entry, so callers must continue with the returned
 * builder rather than the one they passed in. The class is abstract and has only static members.
 */
package app.handlers;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.util.Arrays;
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
import common.HashCodes;
import compat.ColorCompat;
import kotlinx.coroutines.android.AndroidDispatcherFactory;

/**
 * Members of SharedHelpers that only library internals use (typed with library classes whose
 * decompiled names are lost); no app code calls them. They stay out of the build.
 */
public abstract class SharedHelpersLibrary {

    public static int[] getValues() {
        return HashCodes.ordinals(66);
    }

    /**
     * Returns an iterator over a one-element list holding a new AndroidDispatcherFactory. Any
     * Throwable raised while building it, including a class-loading Error, is rethrown as a
     * ServiceConfigurationError that keeps the original as its cause.
     */
    public static Iterator loadDispatcherFactories() {
        try {
            return java.util.Arrays.asList(new kotlinx.coroutines.internal.MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * The identifier goes through StringBuilder.append(Object), so its toString supplies the text;
     * for an ASN1ObjectIdentifier that is the dotted identifier string.
     */
    public static String appendOid(String prefix, ASN1ObjectIdentifier identifier) {
        return new StringBuilder(prefix).append(identifier).toString();
    }

    public static String appendOidWithSuffix(String prefix, ASN1ObjectIdentifier identifier, String suffix) {
        return new StringBuilder(prefix).append(identifier).append(suffix).toString();
    }

    /**
     * This mutates the caller's builder by appending the element count, then returns the builder's
     * whole text, including anything that was already in it.
     */
    public static String appendSequenceSize(ASN1Sequence sequence, StringBuilder builder) {
        builder.append(sequence.size());
        return builder.toString();
    }

    /**
     * Uses the runtime class's fully qualified name, so an implementing class yields its own name
     * rather than the interface name.
     */
    public static String prefixWithParamClassName(CipherParameters parameters, String prefix) {
        return prefix.concat(parameters.getClass().getName());
    }

    /**
     * Registers algorithm as the key and first+second as the value. The passed builder keeps its
     * appended text and a new empty builder is returned.
     */
    public static StringBuilder addAlgorithmAndResetBuilder(StringBuilder builder, String first, String second, ConfigurableProvider provider, String algorithm) {
        builder.append(first);
        builder.append(second);
        provider.addAlgorithm(algorithm, builder.toString());
        return new StringBuilder();
    }

    /**
     * Here the built text (builder contents plus the identifier) is the key and algorithm is the
     * value, the reverse of addAlgorithmAndResetBuilder; the returned builder already holds
     * suffix.
     */
    public static StringBuilder addOidAlgorithmAndStartBuilder(StringBuilder builder, ASN1ObjectIdentifier identifier, ConfigurableProvider provider, String algorithm, String suffix) {
        builder.append(identifier);
        provider.addAlgorithm(builder.toString(), algorithm);
        return new StringBuilder(suffix);
    }

    public static StringBuilder addAlgorithmAndStartBuilder(ConfigurableProvider provider, String algorithm, String value, String startText) {
        provider.addAlgorithm(algorithm, value);
        return new StringBuilder(startText);
    }

    public static ASN1ObjectIdentifier toOid(String oid) {
        return new ASN1ObjectIdentifier(oid).intern();
    }

    /**
     * The identifier is passed to addAlgorithm as a separate argument, and the value is just
     * prefix and suffix joined.
     */
    public static void addOidAlgorithmConcat(String prefix, String suffix, ConfigurableProvider provider, String algorithm, ASN1ObjectIdentifier identifier) {
        provider.addAlgorithm(algorithm, identifier, prefix + suffix);
    }

    /**
     * Registers the same entry as addAlgorithmAndResetBuilder but returns nothing, leaving first
     * and second in the caller's builder.
     */
    public static void appendAndAddAlgorithm(StringBuilder builder, String first, String second, ConfigurableProvider provider, String algorithm) {
        builder.append(first);
        builder.append(second);
        provider.addAlgorithm(algorithm, builder.toString());
    }

    /**
     * The key is the builder text plus the identifier and the value is algorithm; the builder is
     * left grown, not reset.
     */
    public static void appendOidAndAddAlgorithm(StringBuilder builder, ASN1ObjectIdentifier identifier, ConfigurableProvider provider, String algorithm) {
        builder.append(identifier);
        provider.addAlgorithm(builder.toString(), algorithm);
    }

    /**
     * Reads the element at index as an octet string and returns a copy of its bytes, so later
     * changes to the result do not reach the sequence.
     */
    public static byte[] getOctetStringClone(ASN1Sequence sequence, int index) {
        return Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets());
    }

    /**
     * Matches addOidAlgorithmAndStartBuilder except for null: appending a null suffix gives a
     * builder holding "null", where new StringBuilder(null) would throw NullPointerException.
     */
    public static StringBuilder appendOidAddAlgorithmReturnBuilder(StringBuilder builder, ASN1ObjectIdentifier identifier, ConfigurableProvider provider, String algorithm, String suffix) {
        builder.append(identifier);
        provider.addAlgorithm(builder.toString(), algorithm);
        return new StringBuilder().append(suffix);
    }
}
