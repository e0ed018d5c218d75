package app.loader;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.ViewModel;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.manager.t_2;

import support.ViewModelFactory;

public final class LoaderViewModel extends ViewModel
{

    public boolean started;
    public final SparseArrayCompat loaders;

    public LoaderViewModel()
    {
        super();
        loaders = new SparseArrayCompat();
        started = false;
    }

    @Override
    public final void onCleared()
    {
        SparseArrayCompat array = loaders;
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
                // Detaching through removeObserver also clears info.owner and info.observer.
                info.removeObserver(observer);
                if (observer.b)
                {
                    observer.d.onLoaderReset(
                            observer.c);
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
        array.clear();
    }

    static
    {
        FACTORY = new ViewModelFactory(1);
    }

    public static final ViewModelFactory FACTORY;
}
