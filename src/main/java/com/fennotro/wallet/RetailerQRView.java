/*
 * Shows the signed-in retailer's name and business with a QR code built from their details, and
 * saves or shares a snapshot of that panel as a JPEG. onCreate sends the encrypted mobile number
 * to RETAILER_DETAILS_URL through x_2, with this activity as its FiveStringCallback. onResult
 * fills the labels, starts OutTimeTask with the profile image URL and encodes the details as JSON
 * into the QR. Saving follows the same path as QRActivity1: shareMode records share or view,
 * checkPermissionAndSave asks for storage access only before Android 10, and saveQrToGallery
 * renders detailsLayout, writes it and hands the URI to a chooser or a viewer.
 */
package com.fennotro.wallet;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.x_2;
import androidx.core.content.FileProvider;

import com.paybillnew.R;

import app.handlers.AppConfig;

import app.errors.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.FiveStringCallback;
import app.util2.QrCodeGenerator;
import app.util2.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import tasks.OutTimeTask;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class RetailerQRView extends AppCompatActivity implements FiveStringCallback {
    public LinearLayout buttonLayout, detailsLayout;
    public ImageView profileImage, qrCodeView;
    public Bitmap qrBitmap;
    public TextView retailerNameView, businessNameView, shareTextView, saveTextView;
    /**
     * 1 shares after saving; any other value opens the image in a viewer. The click handlers set
     * it before saving so it survives a pending permission prompt.
     */
    public int shareMode = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_qrview);

        profileImage = findViewById(R.id.civImage);
        retailerNameView = findViewById(R.id.tvRetailerName);
        businessNameView = findViewById(R.id.tvBusinessName);
        qrCodeView = findViewById(R.id.ivQRCode);
        buttonLayout = findViewById(R.id.buttonLayout);
        shareTextView = findViewById(R.id.tvShare);
        saveTextView = findViewById(R.id.tvSave);
        detailsLayout = findViewById(R.id.detailsLayout);

        HashMap<String, String> data = new HashMap<>();
        // Only the encrypted form of the mobile number goes into this request; onResult later puts
        // the plain number into the QR content.
        data.put("retailer_mobile_number", AppUtils.encrypt(AppUtils.userInfo.mobileNumber));
        new x_2(this, this, ApiUrls.RETAILER_DETAILS_URL, data, this, true, 4).d();

        ViewUtils.applyClickEffect(shareTextView, saveTextView);
    }

    public void onSaveClick(View v) {
        shareMode = 2;
        checkPermissionAndSave();
    }

    public void onShareClick(View v) {
        shareMode = 1;
        checkPermissionAndSave();
    }

    public final void saveQrToGallery() {
        buttonLayout.setVisibility(View.GONE);

        // The bitmap takes detailsLayout's laid-out size. createBitmap throws on a zero dimension,
        // and does so before the try is reached.
        qrBitmap = Bitmap.createBitmap(
                detailsLayout.getWidth(),
                detailsLayout.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        detailsLayout.draw(new Canvas(qrBitmap));

        buttonLayout.setVisibility(View.VISIBLE);

        Bitmap bitmap = qrBitmap;
        // The file is named after the retailer name shown on screen, for example "Sample" gives
        // "Sample QR Code.jpg". Before Android 10, saving again under the same name overwrites the
        // earlier file, since FileOutputStream truncates it.
        String fileName =  retailerNameView.getText().toString().trim() + " QR Code";
        OutputStream fos;
        Uri imageUri;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // On Android 10 and later the image goes through MediaStore into Pictures without
                // any permission. A null insert result throws here and reaches the catch.
                fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));

            } else {
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File image = new File(imagesDir, fileName + ".jpg");
                // The FileProvider content URI is what the intents carry. The authority must match
                // the app's declared provider, or getUriForFile throws into the catch.
                imageUri = FileProvider.getUriForFile(this, "com.paybillnew.fileprovider", image);
                fos = new FileOutputStream(image);
            }

            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                // The close in finally runs even if compress throws; that exception then reaches
                // the outer catch and its toast.
                Objects.requireNonNull(fos).close();
            }

            // Share mode opens a chooser; every other mode opens a viewer, and only the viewer's
            // missing-app case is handled separately.
            if (shareMode == 1) {
                shareQrImage(imageUri);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(imageUri, "image/jpg");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(this, MessageType.ERROR, e.getMessage());
                }
            }
        } catch (Exception e) {
            // Any failure from creating the entry through starting the share chooser ends here
            // with a stack trace and a toast.
            e.printStackTrace();
            AppUtils.showToast(this, MessageType.ERROR, "Could not save QR code image");
        }
    }

    /**
     * Shares through a chooser with the retailer name in the subject and text. The read grant lets
     * the chosen app open the URI.
     */
    public final void shareQrImage(Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, retailerNameView.getText().toString().trim() + " QR Code");
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_TEXT, retailerNameView.getText().toString().trim() + " QR Code");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    /**
     * Android 10 and later save at once. Older versions save if write permission is held;
     * otherwise either branch requests write and read storage with code 1234.
     */
    public final void checkPermissionAndSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveQrToGallery();
            return;
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveQrToGallery();
            return;
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    1234);

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    1234);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234:
                // Only the first result, for write access, decides. An empty array from a
                // cancelled request counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveQrToGallery();
                } else {
                    AppUtils.showToast(this, MessageType.DENIED, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }

    @Override
    public final void onResult(String retailerId, String retailerName , String displayId, String businessName, String profileImage) {
        // The QR content is this object's JSON text: the five callback values plus the unencrypted
        // mobile number from userInfo.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("retailer_id", retailerId);
            jsonObject.put("retailer_name", retailerName);
            jsonObject.put("display_id", displayId);
            jsonObject.put("business_name", businessName);
            jsonObject.put("profile_image", profileImage);
            jsonObject.put("mobile_number", AppUtils.userInfo.mobileNumber);

            retailerNameView.setText(retailerName);
            businessNameView.setText(businessName);

            // The URL is IMAGE_BASE_URL with the profileImage value appended directly, with no
            // separator added.
            new OutTimeTask(this).execute(new String[]{AppConfig.IMAGE_BASE_URL + profileImage});
            String buildString = jsonObject.toString();

            // The shared QrCodeGenerator instance is reconfigured before each generate call,
            // because QRActivity1 sets the same fields with its own content.
            if (QrCodeGenerator.instance == null) {
                QrCodeGenerator.instance = new QrCodeGenerator(this);
            }
            QrCodeGenerator generator = QrCodeGenerator.instance;
            generator.content = buildString;
            generator.errorCorrectionLevel = ErrorCorrectionLevel.Q;
            generator.margin = 2;
            Bitmap qrCode = generator.generateBitmap();
            qrCodeView.setImageBitmap(qrCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
