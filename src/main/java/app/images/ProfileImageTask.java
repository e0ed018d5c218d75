package app.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.other_services.RTToRTTransferPayment;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the payee retailer's profile image (the first URL given to execute) and shows it on the
 * transfer screen. A failed download leaves the photo as it was.
 */
public final class ProfileImageTask extends AsyncTask<String, Void, Bitmap> {

    public final RTToRTTransferPayment host;

    public ProfileImageTask(RTToRTTransferPayment host) {
        this.host = host;
    }

    @Override
    public final Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;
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
        if (result != null) {
            host.retailerPhoto.setImageBitmap(result);
        }
    }
}
