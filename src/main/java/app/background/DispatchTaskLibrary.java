package app.background;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

import app.bluetooth.BlueManager;
import app.bluetooth.BluetoothSwipeController;
import callbacks.CallbackTask;
import callbacks.DthBoxPackageItem;

import com.otaliastudios.cameraview.CameraView;

import connection.ClassicBluetoothConnection;
import connection.ClosableSink;
import connection.VipNumberItem;

import helpers.ByteUtil;

import listeners.CameraEventListener;

import media.PlaybackNotifier;

import app.payment.AccountCheckTask;

import playback.PlaybackListener;

import support.ObjectPair;

import app.util.UtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The library members (WorkManager's foreground service, CameraView listeners and camera opening,
 * a player's listeners, reactive-stream requests) that came along in DispatchTask, kinds 0 to 7.
 * No app code uses them; they stay out of the build.
 */
public final class DispatchTaskLibrary implements Runnable {
   public final int value;
   public final Object object;
   public final int kind;

   public DispatchTaskLibrary(int value, int kind, Object object) {
      this.kind = kind;
      this.object = object;
      this.value = value;
   }

   public void run() {
      int value = this.value;

      switch(kind) {
         case 0: {
            ((SystemForegroundService)this.object).e.cancel(value);
            return;
         }
         case 1: {
            Iterator listeners = ((CopyOnWriteArrayList<CameraEventListener>)((CameraView)((AccountCheckTask)this.object).cameraView).r).iterator();

            while(listeners.hasNext()) {
               CameraEventListener listener = (CameraEventListener)listeners.next();
               listener.getClass();
            }

            return;
         }
         case 2: {
            DthBoxPackageItem item = (DthBoxPackageItem)this.object;
            if(item.host.state.level >= 2 && item.isReady()) {
               item.applyValue(value);
               return;
            } else {
               // A non-positive value becomes 35. It is applied at once only when level is at
               // least 2 and the item is ready. Otherwise it is stored, and restart runs when
               // level is at least 2.
               item.pendingValue = value <= 0?35:value;
               if(item.host.state.level >= 2) {
                  item.restart();
                  return;
               }
               return;
            }
         }
         case 3: {
            Iterator listeners = ((CopyOnWriteArraySet<PlaybackListener>)((PlaybackNotifier)this.object).player.listeners).iterator();

            while(listeners.hasNext()) {
               PlaybackListener listener = (PlaybackListener)listeners.next();
               listener.onUpdate(value);
            }

            return;
         }
         case 4: {
            ObjectPair pair = (ObjectPair)this.object;
            // A closed sink is skipped. If request throws, the error goes to the subscriber and
            // the sink is closed.
            if(((ClosableSink)pair.sink).isClosed()) {
               return;
            } else {
               try {
                  ((ClosableSink)((ObjectPair)this.object).sink).request(value);
                  return;
               } catch (Throwable throwable) {
                  ((VipNumberItem)pair.subscriber).onError(throwable);
                  ((ClosableSink)pair.sink).close();
                  return;
               }
            }
         }
         case 5: {
            ((VipNumberItem)this.object).downstream.request(value);
            return;
         }
         case 6: {
            ClassicBluetoothConnection connection = (ClassicBluetoothConnection)this.object;
            connection.dispatcher.dispatch(value);
            return;
         }
         case 7: {
            Camera camera = null;

            try {
               // -1 selects Camera.open(), the default camera. Otherwise value is the camera
               // index.
               if(value == -1) {
                  camera = Camera.open();
               } else {
                  camera = Camera.open(value);
               }
            } catch (Exception e) {
               ;
            }

            // The callback is posted to the main thread even when opening failed, with camera
            // null.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new CallbackTask(15, this, camera));
            return;
         }
      }
   }
}
