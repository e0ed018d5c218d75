/*
 * Scanner view that swaps in CustomViewfinderView, in mode 0, whenever the library asks for its
 * viewfinder.
 */
package aeps.ui;

import android.content.Context;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public
final
class ViewfinderFactory extends ZXingScannerView {

    public ViewfinderFactory(Context context) {
        super(context);
    }

    @Override
    public CustomViewfinderView createViewFinderView(Context context) {
        return new CustomViewfinderView(context, 0);
    }
}
