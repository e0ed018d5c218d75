package androidx.appcompat.widget;

import android.database.DataSetObserver;

import cursoradapter.CursorAdapter;

/**
 * The cursor adapter's data-set observer under its lost name (kind 1): a valid cursor marks the
 * adapter's data valid and tells its views; an invalidated one marks it invalid.
 */
public final class o2_2 extends DataSetObserver
{
   public final CursorAdapter adapter;
   public final int kind;

   public o2_2(CursorAdapter adapter, int kind)
   {
      this.adapter = adapter;
      this.kind = kind;
   }

   public final void onChanged()
   {
      adapter.dataValid = true;
      adapter.notifyDataSetChanged();
   }

   public final void onInvalidated()
   {
      adapter.dataValid = false;
      adapter.notifyDataSetInvalidated();
   }
}
