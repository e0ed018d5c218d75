/*
 * Collects image files for an AEPS document upload and queues an upload request. The user picks
 * PAN or Aadhaar in a radio group. Each choose button records the slot it fills in
 * selectedDocumentType, checks the media-read permission and opens the gallery picker. When the
 * picker returns, onActivityResult writes the file's display name and content URI into that slot's
 * text views. onUploadClick later validates those URI views before building a PayloadRequest on a
 * shared Volley queue.
 */
package com.fennotro.money_transfer.aeps.teldevik;

import validation.ValidationUtils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.payment.AepsUploadState;

import com.paybillnew.R;

import app.callbacks.ActionCallback;

import app.errors.ViewUtils;

import app.util2.CallbackAdapter;
import app.util2.ApiUrls;
import app.util2.MultiModeHelper;
import app.util2.AppUtils;
import app.util2.MessageType;

import app.aeps.listeners.AepsDocumentTypeListener;
import app.aeps.listeners.PayloadRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

public class TeldevikAEPSUploadDocuments extends AppCompatActivity {

    public RadioGroup documentTypeGroup;
    public RadioButton panRadioButton, aadhaarRadioButton;

    public RelativeLayout panLayout;
    public TextView panFileNameView, panUriView;
    public Button panChooseButton;

    public LinearLayout aadhaarLayout;
    public TextView aadhaarFrontFileNameView, aadhaarFrontUriView, aadhaarBackFileNameView, aadhaarBackUriView;
    public Button aadhaarFrontChooseButton, aadhaarBackChooseButton;

    public TextView passbookFileNameView, passbookUriView;
    public Button passbookChooseButton;

    public Button uploadButton;

    /**
     * Filled from the "bene_id" extra when the launching intent has one.
     */
    public String beneficiaryId = "";

    // 0 = PAN, 1 = Aadhaar front, 2 = Aadhaar back, 3 = passbook
    public int selectedDocumentType = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teldevik_aepsupload_documents);

        getSupportActionBar().setTitle(R.string.upload_documents);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        panRadioButton = (RadioButton) findViewById(R.id.rbPAN);
        aadhaarRadioButton = (RadioButton) findViewById(R.id.rbAadhaar);

        panLayout = (RelativeLayout) findViewById(R.id.pan_layout);
        panFileNameView = (TextView) findViewById(R.id.tvPanFileName);
        panUriView = (TextView) findViewById(R.id.tvUriPanFileName);
        panChooseButton = (Button) findViewById(R.id.btnPanChooseFile);

        aadhaarLayout = (LinearLayout) findViewById(R.id.aadhaar_layout);
        aadhaarFrontFileNameView = (TextView) findViewById(R.id.tvAadhaarFrontFileName);
        aadhaarFrontUriView = (TextView) findViewById(R.id.tvUriAadhaarFrontFileName);
        aadhaarFrontChooseButton = (Button) findViewById(R.id.btnAadhaarFrontChooseFile);

        aadhaarBackFileNameView = (TextView) findViewById(R.id.tvAadhaarBackFileName);
        aadhaarBackUriView = (TextView) findViewById(R.id.tvUriAadhaarBackFileName);
        aadhaarBackChooseButton = (Button) findViewById(R.id.btnAadhaarBackChooseFile);

        passbookFileNameView = (TextView) findViewById(R.id.tvPassbookFileName);
        passbookUriView = (TextView) findViewById(R.id.tvUriPassbookFileName);
        passbookChooseButton = (Button) findViewById(R.id.btnPassbookChooseFile);

        uploadButton = (Button) findViewById(R.id.btnUpload);

        documentTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // The Aadhaar front and back inputs start hidden at launch.
        aadhaarLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("bene_id")) {
            beneficiaryId = intent.getStringExtra("bene_id");
        }

        documentTypeGroup.setOnCheckedChangeListener(new AepsDocumentTypeListener(this));

        ViewUtils.setupViews(panChooseButton, aadhaarFrontChooseButton, aadhaarBackChooseButton, passbookChooseButton, uploadButton);
    }

    public void onPANFileClick(View view) {
        // Each choose handler sets the slot before asking for a file, because the picker result
        // arrives later in onActivityResult with nothing else telling it which slot it belongs to.
        selectedDocumentType = 0;
        checkPermissionAndPickFile();
    }

    public void onAadhaarFrontFileClick(View view) {
        selectedDocumentType = 1;
        checkPermissionAndPickFile();
    }

    public void onAadhaarBackFileClick(View view) {
        selectedDocumentType = 2;
        checkPermissionAndPickFile();
    }

    public void onPassbookFileClick(View view) {
        selectedDocumentType = 3;
        checkPermissionAndPickFile();
    }

    public void onUploadClick(View view) {
        Boolean isValid = true;
        // Checks run in order and stop at the first missing file: PAN if PAN is selected, then the
        // Aadhaar front, then the Aadhaar back, then the passbook. For example, with Aadhaar
        // selected, the front chosen and the back empty, only the back-side message shows, even if
        // the passbook is also missing.
        if (panRadioButton.isChecked() && ValidationUtils.textEquals(panUriView, "")) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_upload_pan_card));
        } else if (aadhaarRadioButton.isChecked() && ValidationUtils.textEquals(aadhaarFrontUriView, "")) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_upload_front_side_of_aadhaar_card));
        } else if (aadhaarRadioButton.isChecked() && ValidationUtils.textEquals(aadhaarBackUriView, "")) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_upload_back_side_of_aadhaar_card));
        } else if (ValidationUtils.textEquals(passbookUriView, "")) {
            isValid = false;
            AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.please_upload_passbook));
        }

        if (isValid) {
            // The upload state wraps this activity; the request, its two callbacks tagged 8 and
            // 11, and the queue lookup all go through it.
            AepsUploadState uploadState = new AepsUploadState(this);
            Request request = new PayloadRequest(uploadState, ApiUrls.AEPS_UPLOAD_DOCUMENTS_URL, new CallbackAdapter(uploadState, 8), new ActionCallback(uploadState, 11), 0);
            // The shared queue comes from MultiModeHelper keyed on the application context, which
            // is reached through the upload state's activity field.
            RequestQueue queue = MultiModeHelper.getInstance(((TeldevikAEPSUploadDocuments) uploadState.activity).getApplicationContext()).getRequestQueue();
            // 60 second timeout, no retries
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
            queue.add(request);
        }
    }

    public final void checkPermissionAndPickFile() {
        // Android 13 (TIRAMISU) and later replace broad storage access with media permissions, so
        // reading images needs READ_MEDIA_IMAGES there and READ_EXTERNAL_STORAGE on older
        // versions.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;

        // Without the permission, a request goes out with code 7844 and the picker waits for
        // onRequestPermissionsResult; with the permission, the picker opens at once.
        if (ColorCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (PermissionHelper.shouldShowRationale(this, permission)) {
                PermissionHelper.requestPermissions(
                        this,
                        new String[]{permission},
                        7844
                );
            } else {
                PermissionHelper.requestPermissions(
                        this,
                        new String[]{permission},
                        7844
                );
            }

        } else {
            // ACTION_PICK on the external images collection limits the choice to gallery images;
            // onActivityResult matches request code 100.
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the 7844 request from checkPermissionAndPickFile is handled here. On grant the
        // picker opens right away, and selectedDocumentType, set before the request, still names
        // the slot to fill.
        if (requestCode == 7844) {

            // An empty grantResults array, as when the request is interrupted, counts as a denial
            // and shows the warning.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                );
                startActivityForResult(intent, 100);

            } else {
                AppUtils.showToast(
                        this,
                        MessageType.WARNING,
                        getResources().getString(R.string.permission_denied)
                );
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling the picker returns a code other than RESULT_OK, so nothing changes and any
        // earlier choice for the slot stays.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Uri selectedFile = data.getData();
            Cursor cursor = null;
            try {
                ContentResolver resolver = getContentResolver();
                // A null projection returns all columns. If the query returns null, the calls
                // below throw and the catch logs the error, leaving the slot untouched, while
                // finally closes any cursor that was opened.
                cursor = resolver.query(selectedFile, null, null, null, null);
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                cursor.moveToFirst();

                // The picked file goes into the slot last set by a choose handler; with the
                // initial -1 no branch matches and the result is dropped.
                if (selectedDocumentType == 0) {
                    panFileNameView.setText(cursor.getString(nameIndex));
                    // onUploadClick checks this URI string, not the display name, to decide
                    // whether the slot is filled.
                    panUriView.setText(selectedFile.toString());
                } else if (selectedDocumentType == 1) {
                    aadhaarFrontFileNameView.setText(cursor.getString(nameIndex));
                    aadhaarFrontUriView.setText(selectedFile.toString());
                } else if (selectedDocumentType == 2) {
                    aadhaarBackFileNameView.setText(cursor.getString(nameIndex));
                    aadhaarBackUriView.setText(selectedFile.toString());
                } else if (selectedDocumentType == 3) {
                    passbookFileNameView.setText(cursor.getString(nameIndex));
                    passbookUriView.setText(selectedFile.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Triggers back handling first, then lets the superclass report the up navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
