package support;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.loader.LoaderViewModel;

/** A view-model factory under its lost name; kind 1 makes the loaders' LoaderViewModel. */
public final class ViewModelFactory implements ViewModelProvider.Factory
{
   public final int kind;

   public ViewModelFactory(int kind)
   {
      this.kind = kind;
   }

   public final <T extends ViewModel> T create(Class<T> modelClass)
   {
      return modelClass.cast(new LoaderViewModel());
   }
}
