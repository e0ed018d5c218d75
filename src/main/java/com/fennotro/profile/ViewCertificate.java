/*
 * Displays a certificate image fetched from AppConfig.CERTIFICATE_URL in a zoomable PhotoView and
 * saves it as a JPEG in the shared Pictures folder, then opens it in a viewer. onCreate shows a
 * non-cancelable progress dialog, hides the download button and queues a Volley ImageRequest. That
 * request's listeners are a CallbackAdapter and an ActionCallback built on this activity.
 * onDownloadClick saves at once on Android 10 and later or when write permission is held;
 * otherwise it requests permission with code 1234, and onRequestPermissionsResult saves on grant.
 * saveCertificate does nothing until certificateView holds an image.
 */
package com.fennotro.profile;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.chrisbanes.photoview.PhotoView;
import com.paybillnew.R;

import app.callbacks.ActionCallback;

import app.handlers.AppConfig;

import app.errors.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;

import app.util2.CallbackAdapter;
import app.util2.MultiModeHelper;
import app.util2.AppUtils;
import app.util2.MessageType;

import app.permissions.PermissionHelper;

import com.android.volley.toolbox.ImageRequest;

import compat.ColorCompat;

public class ViewCertificate extends AppCompatActivity {

    public PhotoView certificateView;
    public ImageView downloadButton;
    /**
     * Kept in a field rather than a local so code outside onCreate can reach the same dialog.
     */
    public Dialog progressDialog;
    /**
     * Passed as both maximum width and height; in Volley a zero bound means no resizing, so the
     * image is decoded at full size.
     */
    private static final int NO_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_certificate);

        certificateView = findViewById(R.id.imageView);
        downloadButton = findViewById(R.id.ivDownload);

        progressDialog = new Dialog(ViewCertificate.this);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        downloadButton.setVisibility(View.GONE);

        // Showing the dialog is guarded so that a failure there does not stop the image request
        // from being queued.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The null scale type and decode config leave those choices to Volley's defaults.
        ImageRequest fetchRequest = new ImageRequest(AppConfig.CERTIFICATE_URL, new CallbackAdapter(ViewCertificate.this, 18), NO_VALUE, NO_VALUE, null, null,
                new ActionCallback(ViewCertificate.this, 25));
        MultiModeHelper.getInstance(getApplicationContext()).getOrCreateProvider().add(fetchRequest);

        ViewUtils.setupView(downloadButton);
    }

    public void onDownloadClick(View v) {
        // From Android 10 the file is written through MediaStore, which needs no storage
        // permission for the app's own entries.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ColorCompat.checkSelfPermission(ViewCertificate.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            saveCertificate();
        else {
            // Both branches request write and read storage together with code 1234, the code
            // onRequestPermissionsResult matches.
            if (PermissionHelper.shouldShowRationale(ViewCertificate.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                PermissionHelper.cutPurity(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            else
                PermissionHelper.cutPurity(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
        }
    }

    public final void saveCertificate() {
        // Returns silently while no image is set, for example before the fetch has finished. The
        // cast assumes the view holds a bitmap drawable.
        if (certificateView.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) certificateView.getDrawable()).getBitmap();
            // The saved name is the app_name string followed by " Certificate.jpg".
            String fname = getResources().getString(R.string.app_name) + " Certificate";

            try {
                Uri imageUri;
                OutputStream fos;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fname + ".jpg");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                    // insert returns null when the entry cannot be created; requireNonNull then
                    // throws, and the outer catch shows the error toast.
                    imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    Objects.requireNonNull(imageUri);
                    fos = resolver.openOutputStream(imageUri);
                } else {
                    File file;
                    String imagesDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).toString();

                    file = new File(imagesDir, fname + ".jpg");
                    // A FileProvider URI lets the viewer app read the file through the granted
                    // permission; the authority must match the provider declared in the manifest.
                    imageUri = FileProvider.getUriForFile(this, "com.paybillnew.fileprovider", file);
                    // FileOutputStream replaces any existing file of the same name, so saving
                    // again overwrites the earlier copy.
                    fos = new FileOutputStream(file);
                }
                try {
                    // Quality 100 is the highest JPEG setting; the finally block closes the stream
                    // even when compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    Objects.requireNonNull(fos).close();
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(imageUri, "image/jpg");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Without this read grant the viewer could not open the content or FileProvider
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    ViewCertificate.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(ViewCertificate.this, MessageType.ERROR, e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(ViewCertificate.this, MessageType.ERROR, e.toString());
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234:
                // The first result belongs to WRITE_EXTERNAL_STORAGE because it was first in the
                // requested array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveCertificate();
                } else {
                    AppUtils.showToast(ViewCertificate.this, MessageType.WARNING, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }
}
