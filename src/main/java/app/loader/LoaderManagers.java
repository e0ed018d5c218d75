package app.loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;

public abstract class LoaderManagers
{
    public static LoaderManager getInstance(LifecycleOwner lifecycleOwner)
    {
        // The owner must also implement ViewModelStoreOwner, or this cast throws
        // ClassCastException.
        return LoaderManager.getInstance((LifecycleOwner & ViewModelStoreOwner) lifecycleOwner);
    }
}
