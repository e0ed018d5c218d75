/*
 * Loads one image from a URL in the background and sets it on an ImageView. The view is chosen at
 * construction from whichever of four host screens built the task. Because the view is read then,
 * the host's view field must already be set when the task is created.
 */
package tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.money_transfer.MoneyTransferAEPSNew;
import com.fennotro.reports.MemberDetails;
import com.fennotro.reports.TodaysSalesReport;
import com.fennotro.wallet.RetailerQRView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one profile image (the first URL given to execute) and shows it in the host screen's
 * photo view. A failed download leaves the view as it was.
 */
public final class OutTimeTask extends AsyncTask<String, Void, Bitmap> {

    public final ImageView target;

    public OutTimeTask(RetailerQRView host) {
        this.target = host.profileImage;
    }

    public OutTimeTask(MoneyTransferAEPSNew host) {
        this.target = host.photo;
    }

    public OutTimeTask(TodaysSalesReport host) {
        this.target = host.ivPhoto;
    }

    public OutTimeTask(MemberDetails host) {
        this.target = host.ivPhoto;
    }

    @Override
    public final Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;
        // Any failure to open or decode leaves bitmap null. decodeStream also returns null when
        // the data is not an image.
        try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(urls[0]))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public final void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Also skips a host whose view field was still null at construction.
        if (result != null && target != null) {
            target.setImageBitmap(result);
        }
    }
}
