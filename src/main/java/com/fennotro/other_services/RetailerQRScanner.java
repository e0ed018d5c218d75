/*
 * Scans a retailer's QR code and hands the decoded retailer details back to the activity that
 * started it. The ContextFactory scanner view gets a format list holding only QR_CODE and is
 * placed in the content frame. onResume registers this activity as its result handler and starts
 * the camera; onPause stops it. handleResult expects a JSON payload with six string keys and then
 * does one of two things. It finishes with RESULT_OK and matching extras, or it warns and resumes
 * scanning when the payload is unusable or belongs to the signed-in user.
 */
package com.fennotro.other_services;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler;

import app.ui2.ContextFactory;

import app.util2.AppUtils;
import app.util2.MessageType;

import com.paybillnew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RetailerQRScanner extends AppCompatActivity implements ResultHandler {

    public ContextFactory qrScannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_qrscanner);

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        qrScannerView = new ContextFactory(RetailerQRScanner.this);

        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);

        if (qrScannerView != null) {
            qrScannerView.setFormats(formats);
        }
        contentFrame.addView(qrScannerView);
    }

    @Override
    public void handleResult(Result rawResult) {
        final String ScanResult = rawResult.getText();

        String RetailerID, RetailerName, DisplayID, BusinessName, ProfileImage, MobileNumber;
        try {
            JSONObject jsonObject = new JSONObject(ScanResult);
            // getString throws JSONException for any missing key, so a code lacking one of the six
            // fields, or text that is not JSON, ends in the catch block below.
            RetailerID = jsonObject.getString("retailer_id");
            RetailerName = jsonObject.getString("retailer_name");
            DisplayID = jsonObject.getString("display_id");
            BusinessName = jsonObject.getString("business_name");
            ProfileImage = jsonObject.getString("profile_image");
            MobileNumber = jsonObject.getString("mobile_number");

            // Comparing against the signed-in user's number stops a retailer from selecting
            // themselves as the transfer target.
            if (MobileNumber.equals(AppUtils.userInfo.mobileNumber)) {
                AppUtils.showToast(RetailerQRScanner.this, MessageType.WARNING, getResources().getString(R.string.please_scan_another_qr_code));
                // Resume the camera preview so another code can be scanned
                qrScannerView.resumeCameraPreview(RetailerQRScanner.this);
            } else {
                // The intent only carries data for setResult; naming RTToRTTransfer here does not
                // start it, and the caller reads these extras in onActivityResult.
                Intent intent = new Intent(RetailerQRScanner.this, RTToRTTransfer.class);
                intent.putExtra("RetailerID", RetailerID);
                intent.putExtra("RetailerName", RetailerName);
                intent.putExtra("DisplayID", DisplayID);
                intent.putExtra("BusinessName", BusinessName);
                intent.putExtra("ProfileImage", ProfileImage);
                intent.putExtra("MobileNumber", MobileNumber);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showToast(RetailerQRScanner.this, MessageType.WARNING, getResources().getString(R.string.please_scan_another_qr_code));
            qrScannerView.resumeCameraPreview(RetailerQRScanner.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the screen leaves the foreground and started again in
        // onResume, where this activity is registered as the handler once more.
        qrScannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        qrScannerView.setResultHandler(this);
        qrScannerView.startCamera();
    }
}
