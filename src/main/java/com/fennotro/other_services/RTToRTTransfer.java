/*
 * Starts a retailer-to-retailer transfer by finding the receiving retailer in one of two ways: by
 * a typed mobile number or by a scanned QR code. The scan path checks the camera permission, opens
 * RetailerQRScanner under request 6666 and reads the returned extras in onActivityResult. The
 * typed path validates the number and sends an encrypted lookup through x_2, with this activity as
 * the FiveStringCallback whose onResult supplies the retailer fields. Both paths meet in
 * launchPaymentScreen, which opens RTToRTTransferPayment under request 9874 so a successful
 * payment can close this screen too.
 */
package com.fennotro.other_services;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.x_2;

import compat.ColorCompat;

import app.errors.ViewUtils;

import app.permissions.PermissionHelper;

import app.errors.ViewStyleUtils;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.FiveStringCallback;
import app.util2.MessageType;

import validation.ValidationUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.paybillnew.R;
import com.fennotro.wallet.RetailerQRView;

import java.util.HashMap;

public class RTToRTTransfer extends AppCompatActivity implements FiveStringCallback {

    public Button proceedButton;
    public TextInputEditText mobileNumberInput;
    public ImageView scanQrImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtto_rttransfer);

        mobileNumberInput = findViewById(R.id.txtMobileNumber);

        proceedButton = findViewById(R.id.btnProceed);
        scanQrImage = findViewById(R.id.ivScanQR);
        LinearLayout myQrLayout = findViewById(R.id.myQRLayout);

        ViewStyleUtils.applyStyle((View) proceedButton, scanQrImage, myQrLayout);
    }

    public void onMyQRClick(View view) {
        Intent intent = new Intent(RTToRTTransfer.this, RetailerQRView.class);
        startActivity(intent);
    }

    public void onScanQRClick(View view) {
        // Without camera permission the scanner is not opened here; the permission is requested
        // under code 6874, and onRequestPermissionsResult opens the scanner as soon as it is
        // granted, so the user need not tap again.
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
            PermissionHelper.shouldShowRationale(this, Manifest.permission.CAMERA);
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6874);
        } else {
            Intent intent = new Intent(RTToRTTransfer.this, RetailerQRScanner.class);
            startActivityForResult(intent, 6666);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6874:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(RTToRTTransfer.this, RetailerQRScanner.class);
                    startActivityForResult(intent, 6666);
                } else {
                    AppUtils.showToast(RTToRTTransfer.this, MessageType.ERROR, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }

    @Override
    public void onResult(String RetailerID, String RetailerName, String DisplayID, String BusinessName, String ProfileImage) {
        // The callback carries no mobile number, so the trimmed typed number is added, giving the
        // payment screen the same six extras the scan path supplies.
        String MobileNumber = ViewUtils.getTrimmedInputText(mobileNumberInput);

        launchPaymentScreen(RetailerID, RetailerName, DisplayID, BusinessName, ProfileImage, MobileNumber);
    }

    /**
     * Shared by the typed and scanned paths; request code 9874 is what onActivityResult matches to
     * close this screen after a successful payment.
     */
    public void launchPaymentScreen(String RetailerID, String RetailerName, String DisplayID, String BusinessName, String ProfileImage, String MobileNumber) {
        Intent intent = new Intent(RTToRTTransfer.this, RTToRTTransferPayment.class);
        intent.putExtra("RetailerID", RetailerID);
        intent.putExtra("RetailerName", RetailerName);
        intent.putExtra("DisplayID", DisplayID);
        intent.putExtra("BusinessName", BusinessName);
        intent.putExtra("ProfileImage", ProfileImage);
        intent.putExtra("MobileNumber", MobileNumber);
        startActivityForResult(intent, 9874);
    }

    public void onProceedClick(View view) {
        Boolean proceed;
        // Checks stop at the first failure, each setting an error on the field and focusing it:
        // empty, then not exactly 10 trimmed characters or rejected by isValidMobileNumber, then
        // equal to the signed-in user's own number. A 9-character entry fails on length, and
        // because || short-circuits, isValidMobileNumber is never called for it.
        if (ValidationUtils.textEquals(mobileNumberInput, "")) {
            proceed = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (ViewUtils.trimmedLength(mobileNumberInput) != 10 || !AppUtils.isValidMobileNumber(mobileNumberInput.getText().toString().trim())) {
            proceed = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileNumberInput.requestFocus();
        } else if (AppUtils.userInfo.mobileNumber.equals(mobileNumberInput.getText().toString().trim())) {
            proceed = false;
            mobileNumberInput.setError(getResources().getString(R.string.please_enter_another_mobile_number));
            mobileNumberInput.requestFocus();
        } else {
            proceed = true;
        }

        if (proceed) {
            HashMap<String, String> params = new HashMap<>();
            // The number is trimmed before encryption so the server gets the same value the checks
            // above accepted.
            params.put("retailer_mobile_number", AppUtils.encrypt(mobileNumberInput.getText().toString().trim()));

            new x_2(RTToRTTransfer.this, this, ApiUrls.RETAILER_BY_MOBILE, params, this, true, 4).d();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RTToRTTransferPayment returns RESULT_OK only when the server reports status "1"; any
        // other outcome leaves this screen open for another attempt.
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 6666) {
            if (resultCode == RESULT_OK) {
                // Scanner results are used only with RESULT_OK and a non-null intent, on which the
                // scanner puts all six extras before finishing.
                if (data != null) {
                    String RetailerID = data.getStringExtra("RetailerID");
                    String RetailerName = data.getStringExtra("RetailerName");
                    String DisplayID = data.getStringExtra("DisplayID");
                    String BusinessName = data.getStringExtra("BusinessName");
                    String ProfileImage = data.getStringExtra("ProfileImage");
                    String MobileNumber = data.getStringExtra("MobileNumber");

                    launchPaymentScreen(RetailerID, RetailerName, DisplayID, BusinessName, ProfileImage, MobileNumber);
                }
            }
        }
    }
}
