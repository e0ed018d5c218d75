package app.loader;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.u_2;

public abstract class LoaderManagers
{
    public static DefaultLoaderManager getInstance(u_2 lifecycleOwner)
    {
        // The owner must also implement ViewModelStoreOwner, or this cast throws
        // ClassCastException.
        return new DefaultLoaderManager(lifecycleOwner, ((ViewModelStoreOwner) lifecycleOwner).getViewModelStore());
    }
}
