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
import common.HashCodes;
import compat.ColorCompat;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.util.Arrays;

/**
 * Members of SharedHelpers that only library internals use (typed with library classes whose
 * decompiled names are lost); no app code calls them. They stay out of the build.
 */
public abstract class SharedHelpersLibrary {

    public static int[] getValues() {
        return HashCodes.ordinals(66);
    }

    public static Iterator loadDispatcherFactories() {
        try {
            return java.util.Arrays.asList(new kotlinx.coroutines.internal.MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }
}
