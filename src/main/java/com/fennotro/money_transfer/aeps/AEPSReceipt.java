/*
 * Shows a receipt for one AEPS transaction from Intent extras and turns the on-screen receipt into
 * a PDF to download, share or print. onCreate fills in the rows and hides some of them once. A
 * menu item or onPrintClick stores the chosen action, then calls checkStoragePermission. That
 * method either calls generatePdf at once or requests storage access, in which case
 * onRequestPermissionsResult calls it later. generatePdf snapshots receiptLayout, saves it as a
 * PDF in the shared Documents folder and reads the action field to decide what to do with the
 * file's URI.
 */
package com.fennotro.money_transfer.aeps;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.paybillnew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Objects;

import app.util2.AppUtils;
import app.util2.MessageType;

import app.printing.ByteUtil;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

public class AEPSReceipt extends AppCompatActivity {

    /**
     * Bound once in onCreate; transactionId also supplies the PDF file name, and receiptLayout is
     * the view captured into the PDF.
     */
    public TextView beneficiaryName, accountNumber, bank, ifscCode, operator, amount, totalAmount, rrn, transactionId, message, date, commission, commissionLabel, status, aadhaarNumber, orderId, accountBalance;
    public LinearLayout receiptLayout, aadhaarLayout, beneNameLayout, ifscLayout, bankLayout, acNoLayout, commissionLayout, orderIdLayout, accountBalanceLayout;
    /**
     * Written by generatePdf, first with the raw layout snapshot and then with its page-sized
     * scaled copy.
     */
    public Bitmap receiptBitmap;

    // 1 = download, 2 = share, 3 = print
    public int action = 0;

    /**
     * Each receipt item records its action before the permission check, because generatePdf may
     * run later from onRequestPermissionsResult and reads action only then. Every item, including
     * the up button, still falls through to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.miDownloadReceipt)
        {
            action = 1;
            checkStoragePermission();
        }
        else if(item.getItemId() == R.id.miShareReceipt)
        {
            action = 2;
            checkStoragePermission();
        }
        else if(item.getItemId() == R.id.miPrintReceipt)
        {
            action = 3;
            checkStoragePermission();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The up arrow behaves like the back key and closes the receipt.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Draws receiptLayout as it currently appears, writes a one-page PDF named after the
     * transaction ID, then acts on action. Any failure inside the try, including a null insert
     * URI, is logged and reported to the user with an error toast.
     */
    public final void generatePdf() {

        // receiptLayout must already be laid out with a non-zero width and height, since
        // createBitmap rejects a zero size. Drawing it onto this canvas captures exactly what is
        // shown, so rows set to GONE are left out of the PDF.
        Bitmap bm = Bitmap.createBitmap(receiptLayout.getWidth(), receiptLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bm);
        receiptLayout.draw(bigCanvas);
        receiptBitmap = bm;

        try {

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // The page is as wide as the screen in pixels and tall in proportion to the layout.
            // For example, a 1080-pixel screen and a 900 by 1500 layout give 1080 * (1500 / 900) =
            // 1800, so the page is 1080 by 1800. The ratio is computed in double and then
            // truncated by the int cast.
            int convertHighet = displayMetrics.widthPixels;
            int convertWidth = (int) (displayMetrics.widthPixels * ((double) receiptLayout.getHeight() / receiptLayout.getWidth()));

            PdfDocument document = new PdfDocument();
            // The page number is 1, and the document holds only this page.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertHighet, convertWidth, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();

            Paint paint = new Paint();
            canvas.drawPaint(paint);

            // Scaling the snapshot to the exact page size makes it cover the whole page, which
            // hides the fill drawn just before.
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, convertHighet, convertWidth, true);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(receiptBitmap, 0, 0, paint);
            document.finishPage(page);

            // The trimmed transaction ID becomes the file name, so receipts with the same ID are
            // all saved as "<id>.pdf".
            String filename = transactionId.getText().toString().trim();

            Uri uri;
            OutputStream outputStream;
            // From Android Q the file is inserted through MediaStore under Documents/<app name>/,
            // which needs no storage permission; that is why checkStoragePermission skips its
            // check on these versions. If insert returns null, requireNonNull turns it into an
            // exception that the outer catch reports.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String relativeLocation = Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name) + "/";
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

                uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                outputStream = resolver.openOutputStream(Objects.requireNonNull(uri));
            } else {
                // Before Q the file is written straight into the public Documents/<app name>
                // folder, which is created if missing, and an existing file of the same name is
                // overwritten. The FileProvider URI lets the viewer, share target or printer read
                // the file through the read-permission flag added below.
                String directory_path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);
                File file = new File(directory_path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File outputFile = new File(directory_path, filename + ".pdf");

                uri = FileProvider.getUriForFile(this, "com.paybillnew.fileprovider", outputFile);
                outputStream = new FileOutputStream(outputFile);
            }

            // The finally block closes the document and the stream even when writeTo fails, and
            // the exception then reaches the outer catch.
            try {
                document.writeTo(outputStream);
                Objects.requireNonNull(outputStream);
            } finally {
                document.close();
                if (outputStream != null) {
                    outputStream.close();
                }
            }

            // Any action value other than 1, 2 or 3 saves the file and does nothing more.
            if (action == 1) {
                Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                pdfOpenintent.setDataAndType(uri, "application/pdf");
                // setFlags sets FLAG_ACTIVITY_CLEAR_TOP first and addFlags then adds the read
                // grant, so both flags apply. The grant is what lets the viewer open the
                // MediaStore or FileProvider URI.
                pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(pdfOpenintent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.no_application_available_to_view_pdf));
                }
            }
            else if (action == 2) {
                Intent intentPdfShare = new Intent(Intent.ACTION_SEND);
                intentPdfShare.setType("application/pdf");
                intentPdfShare.putExtra(Intent.EXTRA_STREAM, uri);
                intentPdfShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The chooser asks the user for a target each time. The read grant on the inner
                // intent is what lets the chosen app read the PDF.
                Intent intent = Intent.createChooser(intentPdfShare, "Share using");
                startActivity(intent);
            }
            else if (action == 3) {
                // The saved PDF's URI is handed to ByteUtil.printPdf, with this activity as the
                // context.
                ByteUtil.printPdf(AEPSReceipt.this, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, MessageType.ERROR, "Could not create receipt PDF");
        }
    }

    /**
     * On Q and later, generatePdf runs at once. On earlier versions it runs at once only if write
     * access is already granted. Otherwise write and read access are both requested with code
     * 1234, the same request whether or not a rationale is due, and onRequestPermissionsResult
     * finishes the job.
     */
    public final void checkStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            generatePdf();
        }
        else {
            if (ColorCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                generatePdf();
            } else if (PermissionHelper.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionHelper.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1234);
            } else {
                PermissionHelper.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1234);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepsreceipt);
        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        beneficiaryName = findViewById(R.id.tvBeneficiaryName);
        accountNumber = findViewById(R.id.tvAccountNumber);
        bank = findViewById(R.id.tvBank);
        ifscCode = findViewById(R.id.tvIFSCCode);
        operator = findViewById(R.id.tvOperator);
        amount = findViewById(R.id.tvAmount);
        rrn = findViewById(R.id.tvRRN);
        transactionId = findViewById(R.id.tvTransactionID);
        message = findViewById(R.id.tvMessage);
        receiptLayout = findViewById(R.id.linear_layout);
        totalAmount = findViewById(R.id.tvTotalAmount);
        date = findViewById(R.id.tvDate);
        commission = findViewById(R.id.tvCommission);
        commissionLabel = findViewById(R.id.tvCommissionLabel);
        status = findViewById(R.id.tvStatus);
        aadhaarNumber = findViewById(R.id.tvAadhaarNumber);
        orderId = findViewById(R.id.tvOrderID);
        aadhaarLayout = findViewById(R.id.aadhaar_layout);
        beneNameLayout = findViewById(R.id.bene_name_layout);
        ifscLayout = findViewById(R.id.ifsc_layout);
        bankLayout = findViewById(R.id.bankLayout);
        acNoLayout = findViewById(R.id.ac_no_layout);
        commissionLayout = findViewById(R.id.commissionLayout);
        orderIdLayout = findViewById(R.id.order_id_layout);
        accountBalanceLayout = findViewById(R.id.account_balance_layout);
        accountBalance = findViewById(R.id.tvAccountBalance);

        // The commission row is hidden on every receipt, even though its label and value are still
        // filled in below.
        commissionLayout.setVisibility(View.GONE);

        Intent intent = getIntent();

        // The receipt is filled in only when all fifteen of these extras are present; if any one
        // is missing, every view keeps its layout default. AccountBalance is optional and is
        // checked separately below.
        if(intent.hasExtra("Amount") && intent.hasExtra("Date") && intent.hasExtra("BeneficiaryName") && intent.hasExtra("AccountNumber") && intent.hasExtra("Bank") && intent.hasExtra("IFSCCode") && intent.hasExtra("Operator") && intent.hasExtra("RRN") && intent.hasExtra("TransactionID")&& intent.hasExtra("CommissionLabel") && intent.hasExtra("Commission") && intent.hasExtra("Message") && intent.hasExtra("Status") && intent.hasExtra("AadhaarNumber") && intent.hasExtra("OrderID")) {

            String amt = intent.getStringExtra("Amount");
            String d = intent.getStringExtra("Date");
            String benename = intent.getStringExtra("BeneficiaryName");
            String accountnumber = intent.getStringExtra("AccountNumber");
            String bankname = intent.getStringExtra("Bank");
            String ifsc = intent.getStringExtra("IFSCCode");
            String operatorName = intent.getStringExtra("Operator");
            String rrnNo = intent.getStringExtra("RRN");
            String triD = intent.getStringExtra("TransactionID");
            String commissionlabel = intent.getStringExtra("CommissionLabel");
            String commis = intent.getStringExtra("Commission");
            String msg = intent.getStringExtra("Message");
            String sts = intent.getStringExtra("Status");
            String aadhaarNo = intent.getStringExtra("AadhaarNumber");
            String oId = intent.getStringExtra("OrderID");

            // A non-numeric amount becomes zero for the total only; the amount row still shows the
            // raw text.
            BigDecimal amt_dec;
            try {
                amt_dec = new BigDecimal(amt);
            } catch (Exception e) {
                amt_dec = BigDecimal.ZERO;
            }

            amount.setText(amt);
            // Trailing zeros are stripped and plain notation is kept. So "100.50" shows as 100.5,
            // "100.00" as 100 rather than 1E+2, and "abc" as 0.
            totalAmount.setText(amt_dec.stripTrailingZeros().toPlainString());
            date.setText(d);
            beneficiaryName.setText(benename);
            accountNumber.setText(accountnumber);
            bank.setText(bankname);
            ifscCode.setText(ifsc);
            operator.setText(operatorName);
            rrn.setText(rrnNo);
            transactionId.setText(triD);
            commissionLabel.setText(commissionlabel);
            commission.setText(commis);
            message.setText(msg);
            status.setText(sts);
            aadhaarNumber.setText(aadhaarNo);
            orderId.setText(oId);

            // The status text is matched against the success, failed and pending string resources.
            // Success also turns the message green and bold, and any other status keeps the
            // default colours.
            if(sts.equals(getResources().getString(R.string.success))){

                status.setTextColor(getResources().getColor(R.color.green));
                message.setTextColor(getResources().getColor(R.color.green));
                message.setTypeface(Typeface.DEFAULT_BOLD);
            }
            else if(sts.equals(getResources().getString(R.string.failed))){

                status.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            }
            else if(sts.equals(getResources().getString(R.string.pending))){

                status.setTextColor(getResources().getColor(R.color.yellow));
            }

            // Each optional row is hidden when its value is empty or the literal text "null", and
            // shown otherwise. The same rule applies below to the beneficiary name, IFSC, bank,
            // account number and order ID.
            if(aadhaarNo.equals("") || aadhaarNo.equals("null")){

                aadhaarLayout.setVisibility(View.GONE);
            }
            else{
                aadhaarLayout.setVisibility(View.VISIBLE);
            }

            if(benename.equals("") || benename.equals("null")){

                beneNameLayout.setVisibility(View.GONE);
            }
            else{
                beneNameLayout.setVisibility(View.VISIBLE);
            }

            if(ifsc.equals("") || ifsc.equals("null")){

                ifscLayout.setVisibility(View.GONE);
            }
            else{
                ifscLayout.setVisibility(View.VISIBLE);
            }

            if(bankname.equals("") || bankname.equals("null")){

                bankLayout.setVisibility(View.GONE);
            }
            else{
                bankLayout.setVisibility(View.VISIBLE);
            }

            if(accountnumber.equals("") || accountnumber.equals("null")){

                acNoLayout.setVisibility(View.GONE);
            }
            else{
                acNoLayout.setVisibility(View.VISIBLE);
            }

            if(oId.equals("") || oId.equals("null")){

                orderIdLayout.setVisibility(View.GONE);
            }
            else{
                orderIdLayout.setVisibility(View.VISIBLE);
            }

            // The balance row appears whenever the extra exists, and its value is prefixed with
            // the rupee string and a space.
            if(intent.hasExtra("AccountBalance")){

                accountBalanceLayout.setVisibility(View.VISIBLE);
                accountBalance.setText(getResources().getString(R.string.rupee) + " " + intent.getStringExtra("AccountBalance"));
            }
            else{
                accountBalanceLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the item IDs that onOptionsItemSelected matches.
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Takes the same path as the print menu item: action 3, then the permission check.
     */
    public void onPrintClick(View view) {
        action = 3;
        checkStoragePermission();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1234 is handled. Only the first result decides, and that is the write
        // permission, which is listed first in the request. On a grant, generatePdf runs with the
        // action that was stored before the request.
        if (requestCode == 1234) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                generatePdf();
            } else {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.permission_denied));
            }
        }
    }
}
