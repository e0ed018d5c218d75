/*
 * A barcode scanner view that replaces the library's default viewfinder with a
 * CustomViewfinderView built with an argument of 1.
 */
package app.ui2;

import aeps.ui.CustomViewfinderView;
import android.content.Context;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public final class ContextFactory extends ZXingScannerView {
    public ContextFactory(Context context) {
        super(context);
    }

    @Override
    public final CustomViewfinderView createViewFinderView(Context context) {
        return new CustomViewfinderView(context, 1);
    }
}
