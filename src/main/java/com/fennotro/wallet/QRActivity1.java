/*
 * Shows the signed-in user's name with a QR code, and lets the user save or share a snapshot of
 * the details panel as a JPEG. onCreate fills in the name and passes this activity to u4_2 as its
 * StringBooleanCallback. onResult then draws the QR from the returned string, or closes the screen
 * if no string came back. The share and save buttons record the wanted follow-up in shareMode and
 * go through checkPermissionAndSave. That method reaches saveQrToGallery at once on Android 10 and
 * later, and on older versions only after the storage grant. saveQrToGallery renders detailsLayout
 * to a bitmap, writes it, then opens a share chooser or a viewer depending on shareMode.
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
import androidx.appcompat.widget.u4_2;
import androidx.core.content.FileProvider;

import com.paybillnew.R;

import app.errors.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;

import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.QrCodeGenerator;
import app.util2.StringBooleanCallback;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class QRActivity1 extends AppCompatActivity implements StringBooleanCallback {

    /**
     * detailsLayout is the region captured into the saved image; buttonLayout is hidden only while
     * that capture draws.
     */
    public LinearLayout shareLayout, saveLayout, buttonLayout, detailsLayout;
    public ImageView qrCodeView;
    /**
     * Holds the most recent snapshot; every save replaces it.
     */
    public Bitmap qrBitmap;
    public TextView customerNameView;
    /**
     * 1 means share after saving; any other value, including the initial 0, opens the saved image
     * in a viewer. It is set before the save starts because a permission prompt can delay
     * saveQrToGallery until onRequestPermissionsResult, which then reads it.
     */
    public int shareMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qractivity1);

        shareLayout = findViewById(R.id.shareLayout);
        saveLayout = findViewById(R.id.saveLayout);
        qrCodeView = findViewById(R.id.ivQRCode);
        customerNameView = findViewById(R.id.tvCustomerName);
        LinearLayout imageLayout = findViewById(R.id.linearLayout);
        buttonLayout = findViewById(R.id.buttonLayout);
        detailsLayout = findViewById(R.id.detailsLayout);

        customerNameView.setText(AppUtils.userInfo.name);

        // This activity is passed both as the context and as the callback, so a string generated
        // for it is delivered to onResult.
        new u4_2(this, this, "0", this, true).c();

        ViewUtils.applyClickEffect(shareLayout, saveLayout);
    }

    public void onShareClick(View v) {
        shareMode = 1;
        checkPermissionAndSave();
    }

    public void onSaveClick(View v) {
        shareMode = 2;
        checkPermissionAndSave();
    }

    public final void saveQrToGallery() {
        // This runs before createBitmap and outside the try, so detailsLayout must already be laid
        // out. createBitmap rejects a zero width or height, and the catch below never sees that
        // exception.
        buttonLayout.setVisibility(View.GONE);

        qrBitmap = Bitmap.createBitmap(
                detailsLayout.getWidth(),
                detailsLayout.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        // Draws detailsLayout's current views at their on-screen pixel size, including the QR
        // image set in onResult.
        detailsLayout.draw(new Canvas(qrBitmap));

        buttonLayout.setVisibility(View.VISIBLE);

        Bitmap bitmap = qrBitmap;
        String fileName = getResources().getString(R.string.app_name) + " QR Code";
        OutputStream fos;
        Uri imageUri = null;

        try {
            // From Android 10 the image goes through MediaStore into Pictures, which needs no
            // storage permission. Older versions write a file directly and rely on the grant
            // requested in checkPermissionAndSave.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A null insert result throws here and lands in the catch below, which tells the
                // user the save failed.
                fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));

            } else {
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File image = new File(imagesDir, fileName + ".jpg");
                // The FileProvider content URI is what the share and view intents carry. The
                // authority string must match the provider declared for the app, or getUriForFile
                // throws into the catch below.
                imageUri = FileProvider.getUriForFile(this, "com.paybillnew.fileprovider", image);
                fos = new FileOutputStream(image);
            }

            try {
                // 100 is the highest JPEG quality. The finally closes the stream even when
                // compress throws, and that exception still reaches the outer catch.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                Objects.requireNonNull(fos).close();
            }

            if (shareMode == 1) {
                shareQrImage(imageUri);
            } else {
                // FLAG_GRANT_READ_URI_PERMISSION lets the viewer app read this content URI. If no
                // app can view image/jpg, the exception message is shown as a toast.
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
            e.printStackTrace();
            // Removes the MediaStore row inserted above so a failed write leaves no entry for an
            // incomplete image. Before Android 10 no row was inserted, so nothing is deleted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageUri != null) {
                getContentResolver().delete(imageUri, null, null);
            }
            AppUtils.showToast(this, MessageType.ERROR, "Could not save QR code");
        }
    }

    /**
     * Sends the saved image through a chooser, with the app name as subject and text. The read
     * grant lets the chosen app open the content URI.
     */
    public final void shareQrImage(Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " QR Code");
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " QR Code");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    /**
     * Decides whether saving can go ahead now or must wait for the permission result. Both request
     * branches ask for write and read storage with code 1234, which onRequestPermissionsResult
     * matches.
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
                // Only the first result, for WRITE_EXTERNAL_STORAGE, decides. An empty array, as
                // from a cancelled request, counts as denied. On a grant, saveQrToGallery uses the
                // shareMode set earlier by the button.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveQrToGallery();
                } else {
                    AppUtils.showToast(this, MessageType.DENIED, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }

    @Override
    public final void onResult(String buildString, Boolean flag) {
        if (flag) {
            // The generator is a shared static instance created on first use. Content, level and
            // margin are set right before each generate call because RetailerQRView sets the same
            // fields with its own content.
            if (QrCodeGenerator.instance == null) {
                QrCodeGenerator.instance = new QrCodeGenerator(this);
            }
            QrCodeGenerator generator = QrCodeGenerator.instance;
            generator.content = buildString;
            // ErrorCorrectionLevel.Q lets a scanner still read the code when roughly a quarter of
            // it is damaged.
            generator.errorCorrectionLevel = ErrorCorrectionLevel.Q;
            generator.margin = 2;
            Bitmap qrCode = generator.generateBitmap();
            qrCodeView.setImageBitmap(qrCode);
        } else {
            // With no string there is nothing to encode, so the screen closes after the toast.
            AppUtils.showToast(this, MessageType.FAILED, getResources().getString(R.string.failed_to_generate_qr_code));
            finish();
        }
    }
}
