package com.fennotro.money_transfer.aeps.instant_pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import aeps.ui.ViewfinderFactory;

import app.util2.AppUtils;
import app.util2.MessageType;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.paybillnew.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Scans the QR code printed on an Aadhaar card and hands the 12-digit Aadhaar number back to the
 * AEPS screen as the "AadhaarNumber" extra. The code holds either the card data as XML (the uid
 * attribute) or the bare number; anything else is refused and scanning goes on.
 */
public class BarcodeScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    public ViewfinderFactory scannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        scannerView = new ViewfinderFactory(BarcodeScanner.this);

        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        scannerView.setFormats(formats);
        contentFrame.addView(scannerView);
    }

    @Override
    public void handleResult(Result rawResult) {
        String aadhaarNumber = readAadhaarNumber(rawResult.getText());
        if (aadhaarNumber == null) {
            AppUtils.showToast(BarcodeScanner.this, MessageType.WARNING, getResources().getString(R.string.please_scan_valid_aadhaar_qr_code));
            // Resume the camera preview so another code can be scanned
            scannerView.resumeCameraPreview(BarcodeScanner.this);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("AadhaarNumber", aadhaarNumber);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The 12-digit number in the scanned text, or null when it holds none.
     */
    public static String readAadhaarNumber(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        if (value.startsWith("<")) {
            try {
                value = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8)))
                        .getDocumentElement().getAttribute("uid").trim();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return value.matches("\\d{12}") ? value : null;
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
