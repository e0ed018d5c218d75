package com.bumptech.glide.manager;

import androidx.lifecycle.Observer;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * A loader's observer under its lost name (app.loader.LoaderInfo's): hands each result to the
 * loader's callbacks and notes that one was delivered (b).
 */
public final class t_2 implements Observer
{
   public boolean b;
   public final Loader c;
   public final LoaderManager.LoaderCallbacks d;

   public t_2(Loader loader, LoaderManager.LoaderCallbacks callbacks)
   {
      c = loader;
      d = callbacks;
   }

   public final void onChanged(Object data)
   {
      d.onLoadFinished(c, data);
      b = true;
   }
}
