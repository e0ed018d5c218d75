package app.loader;

import androidx.lifecycle.u0_2;
import androidx.loader.content.Loader;

import collection.SparseObjectArray;

import com.bumptech.glide.manager.t_2;

import support.ViewModelFactory;

public final class LoaderViewModel extends u0_2
{

    public boolean started;
    public final SparseObjectArray loaders;

    public LoaderViewModel()
    {
        super();
        loaders = new SparseObjectArray();
        started = false;
    }

    @Override
    public final void b()
    {
        SparseObjectArray array = loaders;
        int j = array.size();
        for (int i = 0; i < j; i++)
        {
            LoaderInfo info = (LoaderInfo) array.valueAt(i);
            Loader loader = info.loader;
            loader.cancelLoad();
            loader.abandon();
            t_2 observer = info.observer;
            if (observer != null)
            {
                // Detaching through h also clears info.owner and info.observer.
                info.h(observer);
                if (observer.b)
                {
                    ((LoaderCallback) observer.d).onLoaderReset(
                            (Loader) observer.c);
                }
            }
            // Unregistering before reset keeps the reset from being reported back through info.
            loader.unregisterListener(info);
            if (observer != null)
            {
                boolean delivered = observer.b;
            }
            loader.reset();
        }
        // Empty the array after every loader has been reset.
        int count = array.count;
        Object[] objects = array.values;
        for (int k = 0; k < count; k++)
        {
            objects[k] = null;
        }
        array.count = 0;
        array.garbage = false;
    }

    static
    {
        FACTORY = new ViewModelFactory(1);
    }

    public static final ViewModelFactory FACTORY;
}
