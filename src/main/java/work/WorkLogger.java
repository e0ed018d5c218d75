package work;

import android.util.Log;

import androidx.work.Logger;

/**
 * WorkManager's Logcat logger under its lost name: the logger WorkManager's classes share, with the
 * level below which it drops messages (WorkManager's default, Log.INFO).
 */
public class WorkLogger extends Logger.LogcatLogger
{
   private static WorkLogger instance;

   public final int loggingLevel;

   public WorkLogger(int loggingLevel)
   {
      super(loggingLevel);
      this.loggingLevel = loggingLevel;
   }

   public static synchronized WorkLogger get()
   {
      if (instance == null)
      {
         instance = new WorkLogger(Log.INFO);
      }
      return instance;
   }
}
