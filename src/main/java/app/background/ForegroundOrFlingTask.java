package app.background;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

import androidx.work.impl.foreground.SystemForegroundService;

import zoom.ZoomController;

/**
 * kind 0 starts a foreground service. kind 1 advances one fling frame on a ZoomController.
 */
public final class ForegroundOrFlingTask implements Runnable {
   public final Object payload;
   public final int kind;
   public final Object target;
   /**
    * In mode 0, lastX and lastY hold the notification id and service type. In mode 1 they hold the
    * last scroller position.
    */
   public int lastX;
   public int lastY;

   public ForegroundOrFlingTask(SystemForegroundService service, int notificationId, Notification notification, int serviceType) {
      this.kind = 0;
      this.target = service;
      this.lastX = notificationId;
      this.payload = notification;
      this.lastY = serviceType;
   }

   public ForegroundOrFlingTask(ZoomController controller, Context context) {
      this.kind = 1;
      this.target = controller;
      // lastX and lastY start at 0, so the first frame translates by minus the scroller's
      // position.
      this.payload = new OverScroller(context);
   }

   public void run() {
      int kind = this.kind;
      Object target = this.target;
      Object payload = this.payload;
      boolean finished;
      switch(kind) {
         case 0: {
            int vers = Build.VERSION.SDK_INT;
            Service service = (SystemForegroundService)target;
            // API 31+ goes through a wrapper that catches a refused start. On 29–30 the service
            // type is passed. Below 29 the type is ignored.
            if(vers >= 31) {
               ForegroundServiceCompat.startForeground(
                  service, this.lastX, (Notification)payload, this.lastY);
            } else {
               if(vers >= 29) {
                  ForegroundServiceApi29.startForeground(service, this.lastX, (Notification)payload, this.lastY);
                  return;
               }

               service.startForeground(this.lastX, (Notification)payload);
            }
            break;
         }
         default: {
            OverScroller scroller = (OverScroller)payload;
            finished = scroller.isFinished();
            if(!finished) {
               if(scroller.computeScrollOffset()) {
                  int cur_x = scroller.getCurrX();
                  int cur_y = scroller.getCurrY();
                  ZoomController controller = (ZoomController)target;
                  // The delta is previous minus current, so content moves opposite to the
                  // scroller: x going from 100 to 80 gives +20.
                  int delta_x = lastX - cur_x;
                  int delta_y = this.lastY - cur_y;
                  controller.matrix.postTranslate(delta_x, delta_y);
                  controller.updateMatrix();
                  lastX = cur_x;
                  lastY = cur_y;
                  // Reposts itself every animation frame until computeScrollOffset returns false
                  // or the scroller is finished.
                  controller.view.postOnAnimation(this);
               }
            }
         }
      }

   }

}
