package app.loader;

import android.os.Bundle;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.u_2;
import androidx.loader.content.Loader;
import androidx.loader.content.d_2;

import com.bumptech.glide.manager.t_2;

import okio.z_2;

public final class LoaderInfo extends d0_2 implements d_2
{

    public final Loader loader;

    public u_2 owner;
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
    public final void f()
    {
        loader.startLoading();
    }

    @Override
    public final void g()
    {
        loader.stopLoading();
    }

    @Override
    public final void h(e0_2 observer)
    {
        super.h(observer);
        // Clearing owner and observer makes reattachObserver a no-op until both are set again.
        owner = null;
        this.observer = null;
    }

    @Override
    public final void i(Object data)
    {
        super.i(data);
        // A pending loader is reset and dropped only after new data has been delivered.
        Loader loader = pendingLoader;
        if (loader != null)
        {
            loader.reset();
            pendingLoader = null;
        }
    }

    // Removes the current observer and registers it again with the same owner.
    public final void reattachObserver()
    {
        u_2 owner = this.owner;
        t_2 observer = this.observer;
        if (owner == null || observer == null)
        {
            return;
        }
        // Calls super.h rather than h, so the owner and observer fields stay set for d to register
        // again.
        super.h(observer);
        d(owner, observer);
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
        z_2.b(loader, sb);
        sb.append("}}");
        return sb.toString();
    }

    public final int loaderId;
    public final Bundle args;
}
