/*
 * Shows a QR code for the given amount with company and customer-care details, and saves that
 * panel as a JPEG in Pictures to share or open. onCreate sends two requests through u4_2. The
 * customer-support reply arrives in onItemSelected, and the QR content arrives in onResult, which
 * renders it with the shared QrCodeGenerator. The share and save buttons record the wanted action
 * in shareAction before checkPermissionAndSave. On Android Q and later it writes at once; below Q
 * it writes only after storage permission is granted. saveImage then shares or opens the file
 * according to shareAction.
 */
package com.fennotro.wallet;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.core.content.FileProvider;

import com.paybillnew.R;

import app.errors.ClickUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.QrCodeGenerator;
import app.util2.SelectionListener;
import app.util2.StringBooleanCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class QRActivity extends AppCompatActivity implements SelectionListener, StringBooleanCallback {

    /**
     * Ties the storage permission request to its branch in onRequestPermissionsResult.
     */
    final int WRITE_STORAGE_PERMISSION_REQUEST_CODE = 1234;
    public LinearLayout detailsLayout;
    public ImageView qrImageView;
    public TextView companyNameView, customerCareView;
    public Button shareButton, saveButton;
    // 1 = share the saved image, 2 = open it
    public int shareAction = 0;
    /**
     * Sent as the QR request's amount; stays "0" when no Amount extra is given.
     */
    public String amount = "0";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r);
        getSupportActionBar().setTitle(R.string.my_qr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        RelativeLayout linearLayout = findViewById(R.id.linearLayout);
        qrImageView = findViewById(R.id.ivQRCode);
        companyNameView = findViewById(R.id.tvCompanyName);
        detailsLayout = findViewById(R.id.detailsLayout);
        shareButton = findViewById(R.id.btnShare);
        saveButton = findViewById(R.id.btnSave);
        TextView mobileNumberView = findViewById(R.id.tvMobileNumber);
        customerCareView = findViewById(R.id.tvCustomerCare);

        Intent intent = getIntent();
        if (intent.hasExtra("Amount")) {
            amount = intent.getStringExtra("Amount");
        }

        companyNameView.setText(AppUtils.userInfo.companyName);
        ClickUtils.setupClickHandlers(shareButton, saveButton);

        HashMap<String, String> dataToPost = new HashMap<>();
        // The reply to this request is handled by onItemSelected, which expects a customer_support
        // field.
        new u4_2(QRActivity.this, QRActivity.this, ApiUrls.customerSupport, dataToPost, QRActivity.this, true).b();

        // The second request carries only the amount; its outcome comes back through onResult.
        new u4_2(QRActivity.this, QRActivity.this, amount, QRActivity.this, true).c();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onShareClick(View view) {
        shareAction = 1;
        checkPermissionAndSave();
    }

    public void onSaveClick(View view) {
        shareAction = 2;
        checkPermissionAndSave();
    }

    public final void checkPermissionAndSave() {
        // From Q onward the image goes through MediaStore, which needs no storage permission.
        // Older versions need WRITE_EXTERNAL_STORAGE first, and a grant resumes in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImage();
        } else {
            if (ColorCompat.checkSelfPermission(QRActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                if (PermissionHelper.shouldShowRationale(QRActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionHelper.requestPermissions(QRActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_STORAGE_PERMISSION_REQUEST_CODE);
                } else {
                    PermissionHelper.requestPermissions(QRActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_STORAGE_PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    @Override
    public final void onItemSelected(String json, boolean isFailed) {
        if (!isFailed) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String csp = jsonObject.getString("customer_support");
                // Only the first comma-separated entry is shown; "A, B", for example, shows "A".
                if (csp.contains(",")) {
                    String[] st = csp.split(",");
                    csp = st[0].trim();
                }
                customerCareView.setText(csp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void saveImage() {
        // Renders the details panel at its current on-screen size, so the saved image matches what
        // is visible.
        Bitmap bitmap = Bitmap.createBitmap(detailsLayout.getWidth(), detailsLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        detailsLayout.draw(canvas);

        // Every save uses the same display name.
        String fileName = getResources().getString(R.string.app_name) + " QR Code";

        Uri uri;
        OutputStream outputStream;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null insert result fails into the catch below rather than writing nowhere.
                Objects.requireNonNull(uri);
                outputStream = resolver.openOutputStream(uri);
            } else {
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File file = new File(imagesDir, fileName + ".jpg");
                // File URIs are wrapped by the FileProvider authority so the viewer or share
                // target can be granted read access.
                uri = FileProvider.getUriForFile(QRActivity.this, "com.paybillnew.fileprovider", file);
                outputStream = new FileOutputStream(file);
            }

            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } finally {
                Objects.requireNonNull(outputStream).close();
            }

            // Any action other than 1 opens the image in a viewer; if no viewer is installed, the
            // exception message is shown.
            if (shareAction == 1) {
                shareImage(uri);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "image/jpg");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(QRActivity.this, MessageType.INFO, e.getMessage());
                }
            }

        } catch (Exception e) {
            // Any failure while saving is logged and reported; nothing is shared or opened.
            e.printStackTrace();
            AppUtils.showToast(QRActivity.this, MessageType.ERROR, "Could not save QR code");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case WRITE_STORAGE_PERMISSION_REQUEST_CODE:
                // Only the first result, for WRITE_EXTERNAL_STORAGE, decides; a denial shows a
                // warning and nothing is saved.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                } else {
                    AppUtils.showToast(QRActivity.this, MessageType.WARNING, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }

    /**
     * Sends the image URI with a read grant through a chooser, using the app name plus " QR Code"
     * as both subject and text.
     */
    public final void shareImage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " QR Code");
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " QR Code");

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    @Override
    public final void onResult(String content, Boolean valid) {
        if (valid) {
            // The generator is one shared instance created on first use; content, level and margin
            // are set on every call so earlier settings do not carry over.
            if (QrCodeGenerator.instance == null) {
                QrCodeGenerator.instance = new QrCodeGenerator(QRActivity.this);
            }
            QrCodeGenerator qrCodeGenerator = QrCodeGenerator.instance;
            qrCodeGenerator.content = content;
            qrCodeGenerator.errorCorrectionLevel = ErrorCorrectionLevel.Q;
            qrCodeGenerator.margin = 2;
            Bitmap bitmap = qrCodeGenerator.generateBitmap();
            qrImageView.setImageBitmap(bitmap);
        } else {
            // Without valid content there is nothing to show, so the screen closes after the
            // error.
            AppUtils.showToast(QRActivity.this, MessageType.ERROR, getResources().getString(R.string.failed_to_generate_qr_code));
            finish();
        }
    }
}
