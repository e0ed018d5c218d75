/*
 * Shows the user's payment QR code and lets them save or share it as an image. Loading runs as a
 * chain of steps. onCreate fetches customer support details, and the support branch of
 * onItemSelected picks the VPA path and calls requestCustomerSupport. onTokenReceived then either
 * requests a VPA from the token or goes straight to requestQrCode, and the QR branch of
 * onItemSelected decodes and shows the image. The vpa, token, hasVpa, noVpa and requestType fields
 * carry state between these callbacks, so each step relies on the one before it having set them.
 */
package com.fennotro.payment_gateway.cashfree;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;
import androidx.appcompat.widget.x_2;
import androidx.core.content.FileProvider;

import payment.TokenCallback;
import payment.VpaCallback;

import com.paybillnew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.SelectionListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

public class CashfreeQR extends AppCompatActivity implements SelectionListener, TokenCallback, VpaCallback {

    public LinearLayout detailsLayout, buttonLayout;
    public TextView companyNameView, customerCareView;
    public ImageView qrImage;

    /**
     * Set by the click handlers before saving: 1 means share the written file, and any other value
     * opens it in a viewer instead.
     */
    public int shareAction = 0;
    /**
     * vpa comes from the "vpa" intent extra or from onVpaReceived; token is filled by
     * onTokenReceived and is sent encrypted with every QR request.
     */
    public String vpa = "", token = "";
    public Boolean hasVpa = false, noVpa = false;

    /**
     * Records which request is in flight so onItemSelected can tell a QR reply from a support
     * reply; it has to be assigned before each request starts, as onCreate and requestQrCode do.
     */
    public Integer requestType = 0;
    public final Integer requestQr = 1;
    public final Integer requestSupport = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashfree_qr);
        getSupportActionBar().setTitle(R.string.my_qr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        qrImage = findViewById(R.id.ivQR);
        buttonLayout = findViewById(R.id.buttonLayout);
        companyNameView = findViewById(R.id.tvCompanyName);
        customerCareView = findViewById(R.id.tvCustomerCare);
        detailsLayout = findViewById(R.id.detailsLayout);
        companyNameView.setText(AppUtils.userInfo.companyName);

        buttonLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Without this extra vpa stays empty, which later sends loading down the token-to-VPA path
        // in onTokenReceived.
        if(intent.hasExtra("vpa")) {
            vpa = intent.getStringExtra("vpa");
        }

        // Set first so that onItemSelected, which branches on requestType, treats the next
        // response as the support reply.
        requestType = requestSupport;
        new u4_2(CashfreeQR.this, this, ApiUrls.customerSupportUrl, new HashMap<>(), this, true).b();
    }

    @Override
    public final void onItemSelected(String response, boolean error) {
        // Responses flagged as errors are ignored, which leaves the QR empty and the buttons
        // hidden.
        if(!error) {
            if(requestType.compareTo(requestQr) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("1")) {
                        // A missing "qr" key and an empty value both leave the image unset and the
                        // save and share buttons hidden.
                        String qr = jsonObject.has("qr") ? jsonObject.getString("qr") : "";

                        if (!qr.equals("")) {
                            // Strips a data-URI header, so for "data:image/png;base64,QRDATA" only
                            // "QRDATA" is decoded; with no comma indexOf gives -1, the start index
                            // becomes 0 and the whole string is decoded.
                            String base64QRCode = qr.substring(qr.indexOf(",") + 1);
                            byte[] b = Base64.decode(base64QRCode, Base64.DEFAULT);
                            // decodeByteArray returns null when the bytes are not a readable
                            // image.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                            qrImage.setImageBitmap(bitmap);

                            buttonLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A status other than "1" is expected to carry a "message"; if it does
                        // not, getString throws and the catch below only logs it.
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(CashfreeQR.this, MessageType.errorType, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(requestType.compareTo(requestSupport) == 0) {
                // A JSON failure in this block is only logged; the VPA decision and the next
                // request below still run.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String customerSupport = jsonObject.getString("customer_support");
                    // Only the first comma-separated entry is shown, so "111, 222" becomes "111".
                    if(customerSupport.contains(","))
                        customerSupport = customerSupport.split(",")[0].trim();
                    customerCareView.setText(customerSupport);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Both an empty string and the literal text "null" count as no VPA. After this
                // exactly one of hasVpa and noVpa is true, and that choice decides the path taken
                // in onTokenReceived.
                if (vpa.equals("") || vpa.equals("null")) {
                    hasVpa = false;
                    noVpa = true;
                } else {
                    hasVpa = true;
                    noVpa = false;
                }

                // Despite its name this posts to vpaUrl; the flags set just above decide what
                // onTokenReceived does next.
                requestCustomerSupport();
            }
        }
    }

    @Override
    public final void onVpaReceived(String response) {
        // The received value replaces any VPA taken from the intent before the QR is requested.
        vpa = response;
        requestQrCode();
    }

    @Override
    public final void onTokenReceived(String response) {
        // If neither flag is set yet, the token is stored and nothing else happens.
        this.token = response;
        if (noVpa) {
            HashMap<String, String> jsonParams = new HashMap<>();
            // The token is encrypted on every send, here and in requestQrCode.
            jsonParams.put("token", AppUtils.encrypt(token));
            new x_2(CashfreeQR.this, this, ApiUrls.tokenVpaUrl, jsonParams, this, true, 10).d();
        } else if (hasVpa) {
            requestQrCode();
        }
    }

    public final void requestQrCode() {
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("token", AppUtils.encrypt(token));

        // Assigned before the request so that its reply takes the QR branch of onItemSelected.
        requestType = requestQr;
        new u4_2(CashfreeQR.this, this, ApiUrls.qrUrl, jsonParams, this, true).b();
    }

    public final void requestCustomerSupport() {
        new x_2(this, this, ApiUrls.vpaUrl, new HashMap<>(), this, true, 9).d();
    }

    /**
     * Share and save follow the same path; shareAction tells saveQrImage which step to take after
     * the file is written.
     */
    public void onShareClick(View v) {
        shareAction = 1;
        checkStoragePermissionAndSave();
    }

    public void onSaveClick(View v) {
        shareAction = 2;
        checkStoragePermissionAndSave();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1234 matches the request code used in checkStoragePermissionAndSave. Only the first
        // result, for WRITE_EXTERNAL_STORAGE, decides whether saving goes ahead.
        if (requestCode == 1234) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveQrImage();
            } else {
                AppUtils.showToast(CashfreeQR.this, MessageType.warningType, getResources().getString(R.string.permission_denied));
            }
        }
    }

    public final void checkStoragePermissionAndSave() {
        // From Android Q the image is written through MediaStore, which needs no storage
        // permission for the app's own entries, so saving starts at once. Older versions need
        // WRITE_EXTERNAL_STORAGE to be granted first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ColorCompat.checkSelfPermission(CashfreeQR.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            saveQrImage();
        } else {
            // Once the user answers, saving resumes in onRequestPermissionsResult.
            if (PermissionHelper.shouldShowRationale(CashfreeQR.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionHelper.requestPermissions(CashfreeQR.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            } else {
                PermissionHelper.requestPermissions(CashfreeQR.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            }
        }
    }

    public final void saveQrImage() {
        // Until a QR image has been loaded, nothing is written or shown.
        if (qrImage.getDrawable() != null) {
            // Captures everything drawn inside detailsLayout at its current on-screen size, not
            // only the QR image.
            Bitmap bm = Bitmap.createBitmap(detailsLayout.getWidth(), detailsLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bigcanvas = new Canvas(bm);
            detailsLayout.draw(bigcanvas);

            // Every save uses the same display name, built from the app name.
            String filename = getResources().getString(R.string.app_name) + " QR Code";
            OutputStream fos;
            try {
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename + ".jpg");
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    // insert returns null if no row can be created; requireNonNull then throws,
                    // and the outer catch reports it.
                    imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                } else {
                    String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                    File image = new File(imagesDir, filename + ".jpg");
                    // Other apps receive this content URI rather than the file path. getUriForFile
                    // throws if the authority does not match a configured provider.
                    imageUri = FileProvider.getUriForFile(CashfreeQR.this, "com.paybillnew.fileprovider", image);
                    fos = new FileOutputStream(image);
                }

                // The finally block closes the stream even when compress throws, before the
                // exception reaches the outer catch.
                try {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    Objects.requireNonNull(fos).close();
                }

                if (shareAction == 1) {
                    shareQrImage(imageUri);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(imageUri, "image/jpg");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The read grant lets the viewer open the content URI without storage access
                    // of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showToast(CashfreeQR.this, MessageType.infoType, e.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(CashfreeQR.this, MessageType.errorType, e.toString());
            }
        }
    }

    /**
     * The chooser lets the user pick the target app, and the read grant lets that app open the
     * content URI.
     */
    public final void shareQrImage(Uri fileUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " QR Code");
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " QR Code");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Leaves the screen by the back path before returning the default result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
