package cursoradapter;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/**
 * The cursor adapter's content observer: a change to the cursor's content requeries it while the
 * adapter asks for that (autoRequery) and the cursor is open.
 */
public final class CursorContentObserver extends ContentObserver
{
   public final CursorAdapter adapter;

   public CursorContentObserver(CursorAdapter adapter)
   {
      super(new Handler());
      this.adapter = adapter;
   }

   public final boolean deliverSelfNotifications()
   {
      return true;
   }

   public final void onChange(boolean selfChange)
   {
      Cursor cursor = adapter.cursor;
      if (adapter.autoRequery && cursor != null && !cursor.isClosed())
      {
         adapter.dataValid = cursor.requery();
      }
   }
}
