package app.background;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.util.Log;

import androidx.work.Logger;

import work.WorkLogger;

public abstract class ForegroundServiceCompat
{
   /**
    * A start refused with ForegroundServiceStartNotAllowedException is logged and swallowed, so
    * the caller carries on.
    */
   public static void startForeground(Service service, int id, Notification notification, int type)
   {
      try
      {
         service.startForeground(id, notification, type);
         return;
      }
      catch (ForegroundServiceStartNotAllowedException e)
      {
         WorkLogger logger = WorkLogger.get();
         String tag = Logger.tagWithPrefix("SystemFgService");
         // Warns only when loggingLevel is at most 5, the value of Log.WARN.
         if (logger.loggingLevel <= 5)
         {
            Log.w(tag, "Unable to start foreground service", e);
         }
      }
   }
}
