package tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.fennotro.money_transfer.MoneyTransferAEPSNew;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image from the given URL off the main thread and shows it on the screen that
 * started it (the banking hub: the member's photo). A failed download leaves the view as it is.
 */
public final class OutTimeTask extends AsyncTask<String, Void, Bitmap> {
    public final Activity activity;

    public OutTimeTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (activity instanceof MoneyTransferAEPSNew) {
            ((MoneyTransferAEPSNew) activity).photo.setImageBitmap(bitmap);
        }
    }
}
