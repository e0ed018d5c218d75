package app.ui2;

import aeps.ui.CustomViewfinderView;
import android.content.Context;

import app.base.BaseViewFactory;

/**
 * Factory whose views are built from the context passed to create.
 */
public final class ContextFactory extends BaseViewFactory {
    public ContextFactory(Context context) {
        super(context);
    }

    @Override
    public final CustomViewfinderView create(Context context) {
        return new CustomViewfinderView(context, 1);
    }
}
