package app.loader;

import android.os.Bundle;
import android.os.Looper;

import androidx.core.util.DebugUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.loader.content.Loader;

import com.bumptech.glide.manager.t_2;

public final class LoaderInfo extends MutableLiveData implements Loader.OnLoadCompleteListener
{

    public final Loader loader;

    public LifecycleOwner owner;
    public t_2 observer;
    public Loader pendingLoader;

    public LoaderInfo(Loader loader)
    {
        Bundle bundle = null;
        // Every LoaderInfo has id 0 and null args.
        loaderId = 0;
        this.args = bundle;
        this.loader = loader;
        pendingLoader = null;
        // Registers with listener id 0, the same id for every instance.
        loader.registerListener(0, this);
    }

    @Override
    public final void onActive()
    {
        loader.startLoading();
    }

    @Override
    public final void onInactive()
    {
        loader.stopLoading();
    }

    @Override
    public final void removeObserver(Observer observer)
    {
        super.removeObserver(observer);
        // Clearing owner and observer makes reattachObserver a no-op until both are set again.
        owner = null;
        this.observer = null;
    }

    @Override
    public final void setValue(Object data)
    {
        super.setValue(data);
        // A pending loader is reset and dropped only after new data has been delivered.
        Loader loader = pendingLoader;
        if (loader != null)
        {
            loader.reset();
            pendingLoader = null;
        }
    }

    // The loader's result is set on the main thread and posted from any other.
    @Override
    public final void onLoadComplete(Loader loader, Object data)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            setValue(data);
        }
        else
        {
            postValue(data);
        }
    }

    // Removes the current observer and registers it again with the same owner.
    public final void reattachObserver()
    {
        LifecycleOwner owner = this.owner;
        t_2 observer = this.observer;
        if (owner == null || observer == null)
        {
            return;
        }
        // Calls super.removeObserver rather than removeObserver, so the owner and observer fields
        // stay set for observe to register again.
        super.removeObserver(observer);
        observe(owner, observer);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #");
        sb.append(loaderId);
        sb.append(" : ");
        DebugUtils.buildShortClassTag(loader, sb);
        sb.append("}}");
        return sb.toString();
    }

    public final int loaderId;
    public final Bundle args;
}
