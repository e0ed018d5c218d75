/*
 * Fetches one bitmap off the main thread through a Firebase-instrumented connection. Back on the
 * main thread, it inflates a popup layout, puts the bitmap in it and shows it as a dialog with a
 * transparent window background. The dialog's close view dismisses it.
 */
package tasks;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.paybillnew.R;
import com.fennotro.ui.HomeFragment3;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the dashboard's popup notification image (the URL given to execute) and shows it in a
 * dialog over the home screen. Nothing is shown when the download fails or the fragment has been
 * detached meanwhile.
 */
public final class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    public final HomeFragment3 fragment;

    public ImageDownloadTask(HomeFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(urls[0]))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            // A null result tells onPostExecute to show nothing.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The fragment may have been detached during the download. Building the dialog then would
        // fail in requireContext or requireActivity.
        if (bitmap == null || fragment.attachedContext == null || fragment.getActivity() == null) {
            return;
        }
        View view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.popup_image_dialog, null);
        ImageView imageView = view.findViewById(R.id.ivPopupImage);
        imageView.setImageBitmap(bitmap);
        Dialog dialog = new Dialog(fragment.requireActivity());
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());
        // show can still throw, for example when the activity's window is no longer valid. In that
        // case the error is logged and no popup appears.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
