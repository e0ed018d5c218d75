package cursoradapter;

import android.database.Cursor;

/** What a cursor filter (CursorFilter type 0) asks of its cursor adapter. */
public interface CursorFilterSource
{
   String convertToString(Cursor cursor);

   Cursor runQueryOnBackgroundThread(CharSequence constraint);

   void changeCursor(Cursor cursor);
}
