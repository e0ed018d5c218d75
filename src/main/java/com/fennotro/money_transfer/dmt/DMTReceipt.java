/*
 * Shows the outcome of one money transfer passed in through intent extras, and turns the on-screen
 * receipt into a PDF that is then opened, shared or handed to ByteUtil.openFile. onCreate fills
 * the text views and works out the total. The menu items and the print button each record a choice
 * in action and then call checkStoragePermission. That method calls exportReceipt at once on
 * Android 10 and later, or after WRITE_EXTERNAL_STORAGE is granted on older versions.
 * exportReceipt reads action only after the file is written, so action must be set before the
 * permission check starts.
 */
package com.fennotro.money_transfer.dmt;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.paybillnew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import app.util2.AppUtils;
import app.util2.DialogType;

import printing.ByteUtil;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

public class DMTReceipt extends AppCompatActivity {

    TextView beneficiaryCode, beneficiaryName, accountNumber, bank, ifscCode, mode, amount, referenceNumber,
            requestId, message, successAmount, failedAmount, status, totalAmount, date, sender, ccf;
    ImageView statusIcon;
    /**
     * Chosen output for the next export: 0 until a menu item or the print button is used, then 1
     * opens the PDF in a viewer, 2 shares it and 3 passes it to ByteUtil.openFile. With any other
     * value the PDF is still saved but nothing further happens.
     */
    int action = 0;
    /**
     * Last captured image of the receipt, first at view size and then scaled to page size; it is
     * replaced on every export.
     */
    Bitmap screenshot;
    LinearLayout receiptLayout, failedLayout, ccfLayout, successLayout, beneCodeLayout, bankLayout,
            ifscLayout, senderMobileLayout;

    /**
     * Each receipt item stores its action before the permission check, because the export may run
     * later from onRequestPermissionsResult and reads action only then. Other items, such as the
     * home button, fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.miDownloadReceipt) {
            action = 1;
            checkStoragePermission();
        } else if (item.getItemId() == R.id.miShareReceipt) {
            action = 2;
            checkStoragePermission();
        }else if (item.getItemId() == R.id.miPrintReceipt) {
            action = 3;
            checkStoragePermission();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws receiptLayout into a bitmap, places it on a single-page PDF as wide as the screen,
     * saves it under Documents/<app name>/ and then acts on action. The layout must already be
     * laid out: a width or height of zero makes createBitmap throw before the try block begins.
     */
    public void exportReceipt() {
        View v = receiptLayout;
        Bitmap viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        v.draw(canvas);
        screenshot = viewBitmap;
        try {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            // Page height keeps the layout's aspect ratio at screen width: a 1080 px screen and a
            // 720 x 1440 layout give 1080 * (1440 / 720) = 2160 px. The double cast stops integer
            // division from dropping the fraction of the ratio.
            int height = (int) (width * ((double) receiptLayout.getHeight() / receiptLayout.getWidth()));
            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas pageCanvas = page.getCanvas();
            Paint paint = new Paint();
            pageCanvas.drawPaint(paint);
            // Scaling to exactly the page size lets the image fill the page when drawn from the
            // origin.
            screenshot = Bitmap.createScaledBitmap(screenshot, width, height, true);
            paint.setColor(Color.BLUE);
            pageCanvas.drawBitmap(screenshot, 0, 0, paint);
            document.finishPage(page);
            // Name is the request ID followed by the beneficiary name in brackets, so "REQ1" and
            // "NAME" give "REQ1 (NAME).pdf". Exporting the same transaction again reuses this
            // name.
            String fileName = requestId.getText().toString().trim() + " (" +
                    beneficiaryName.getText().toString().trim() + ")";

            Uri uri;
            OutputStream fos;
            // From Android 10 the file is inserted through MediaStore, which needs no storage
            // permission here, and the returned content URI serves both for writing and for the
            // later intents. insert can return null, and requireNonNull turns that into an
            // exception for the outer catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS +
                        "/" + getResources().getString(R.string.app_name) + "/");
                uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                Objects.requireNonNull(uri);
                fos = resolver.openOutputStream(uri);
            } else {
                // On older versions the folder under the public Documents directory is created if
                // needed, and the FileProvider authority yields a content URI that other apps can
                // read once granted.
                String stringBuilder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        .toString() + "/" + getResources().getString(R.string.app_name);
                File file = new File(stringBuilder);
                if (!file.exists()) file.mkdirs();
                File fileWithinMyDir = new File(stringBuilder, fileName + ".pdf");
                uri = FileProvider.getUriForFile(this, "com.paybillnew.fileprovider",
                        fileWithinMyDir);
                fos = new FileOutputStream(fileWithinMyDir);
            }
            // The finally block closes the document and stream even when writing throws; the
            // exception still reaches the outer catch, so no intent is sent for a partly written
            // file.
            try {
                document.writeTo(fos);
                Objects.requireNonNull(fos);
            } finally {
                document.close();
                if (fos != null) fos.close();
            }

            // Viewing grants read access to the URI; if no app handles PDFs, a specific toast
            // replaces the generic error toast.
            if (action == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(this, DialogType.ERROR, getResources()
                            .getString(R.string.no_application_available_to_view_pdf));
                }
            } else if (action == 2) {
                // The chooser sends the URI as EXTRA_STREAM with read permission granted to the
                // app the user picks.
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("application/pdf");
                intentShare.putExtra(Intent.EXTRA_STREAM, uri);
                intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intentShare, "Share using"));
            }else if(action == 3){
                ByteUtil.openFile(this,uri);
            }
        } catch (Exception e) {
            // Any failure in building, saving or handing off the PDF is logged and shown to the
            // user as an error toast.
            e.printStackTrace();
            AppUtils.showToast(this, DialogType.ERROR, "Unable to save the receipt");
        }
    }

    /**
     * Binds the views, hides the optional rows and sets the date to now. The receipt is filled
     * only when all fourteen required extras are present; if any is missing, the screen keeps its
     * layout defaults plus the current time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_m_t_receipt);

        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        beneficiaryCode = (TextView) findViewById(R.id.tvBeneficiaryCode);
        beneficiaryName = (TextView) findViewById(R.id.tvBeneficiaryName);
        accountNumber = (TextView) findViewById(R.id.tvAccountNumber);
        bank = (TextView) findViewById(R.id.tvBank);
        ifscCode = (TextView) findViewById(R.id.tvIFSCCode);
        mode = (TextView) findViewById(R.id.tvMode);
        amount = (TextView) findViewById(R.id.tvAmount);
        referenceNumber = (TextView) findViewById(R.id.tvReferenceNumber);
        TextView tvTransactionID = (TextView) findViewById(R.id.tvTransactionID);
        requestId = (TextView) findViewById(R.id.tvRequestID);
        message = (TextView) findViewById(R.id.tvMessage);
        successAmount = (TextView) findViewById(R.id.tvSuccessAmount);
        failedAmount = (TextView) findViewById(R.id.tvFailedAmount);
        receiptLayout = (LinearLayout) findViewById(R.id.linear_layout);
        totalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        date = (TextView) findViewById(R.id.tvDate);
        ccf = (TextView) findViewById(R.id.tvCCF);
        failedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        TextView tvCCFLabel = (TextView) findViewById(R.id.tvCCFLabel);
        TextView tvRefNoLabel = (TextView) findViewById(R.id.tvReferenceNoLabel);
        ccfLayout = (LinearLayout) findViewById(R.id.ccfLayout);
        successLayout = (LinearLayout) findViewById(R.id.success_layout);
        status = (TextView) findViewById(R.id.tvStatus);
        beneCodeLayout = (LinearLayout) findViewById(R.id.beneCodeLayout);
        bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
        ifscLayout = (LinearLayout) findViewById(R.id.ifscLayout);
        statusIcon = (ImageView) findViewById(R.id.ivStatus);
        senderMobileLayout = (LinearLayout) findViewById(R.id.senderMobileLayout);
        sender = (TextView) findViewById(R.id.tvSender);

        statusIcon.setVisibility(View.GONE);
        ccfLayout.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.GONE);

        // Current time is only a default, replaced below by TransactionDate when that extra
        // exists; hh with aa gives 12-hour time such as 05:30:00 PM.
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
        date.setText(format.format(dt));

        Intent intent = getIntent();
        if (intent.hasExtra("BeneficiaryCode") && intent.hasExtra("BeneficiaryName") &&
                intent.hasExtra("AccountNumber") && intent.hasExtra("Bank") &&
                intent.hasExtra("IFSCode") && intent.hasExtra("Mode") && intent.hasExtra("Amount") &&
                intent.hasExtra("ReferenceNumber") && intent.hasExtra("RequestID") &&
                intent.hasExtra("CCF") && intent.hasExtra("Message") && intent.hasExtra("SuccessAmount") &&
                intent.hasExtra("FailedAmount") && intent.hasExtra("Status")) {
            String benecode = intent.getStringExtra("BeneficiaryCode");
            String benename = intent.getStringExtra("BeneficiaryName");
            String accno = intent.getStringExtra("AccountNumber");
            String bnk = intent.getStringExtra("Bank");
            String ifsc = intent.getStringExtra("IFSCode");
            String md = intent.getStringExtra("Mode");
            String amt = intent.getStringExtra("Amount");
            String refno = intent.getStringExtra("ReferenceNumber");
            String reqid = intent.getStringExtra("RequestID");
            String msg = intent.getStringExtra("Message");
            String suc = intent.getStringExtra("SuccessAmount");
            String failed = intent.getStringExtra("FailedAmount");
            String ccfamt = intent.getStringExtra("CCF");
            String sts = intent.getStringExtra("Status");

            // Beneficiary code, bank and IFSC rows are hidden when the value is empty or the
            // literal text "null".
            if (benecode.equals("") || benecode.equals("null")) beneCodeLayout.setVisibility(View.GONE);
            else beneficiaryCode.setText(benecode);
            beneficiaryName.setText(benename);
            accountNumber.setText(accno);
            if (bnk.equals("") || bnk.equals("null")) bankLayout.setVisibility(View.GONE);
            else bank.setText(bnk);
            if (ifsc.equals("") || ifsc.equals("null")) ifscLayout.setVisibility(View.GONE);
            else ifscCode.setText(ifsc);
            mode.setText(md);
            amount.setText(amt);
            referenceNumber.setText(refno);
            requestId.setText(reqid);
            message.setText(msg);
            successAmount.setText(suc);
            failedAmount.setText(failed);
            status.setText(sts);

            // Each amount that does not parse as a decimal, null included, becomes zero instead of
            // stopping the screen.
            BigDecimal successAmt, cCFAmt, total;
            try {
                successAmt = new BigDecimal(suc);
            } catch (Exception e) {
                successAmt = BigDecimal.ZERO;
            }

            try {
                cCFAmt = new BigDecimal(ccfamt);
            } catch (Exception e) {
                cCFAmt = BigDecimal.ZERO;
            }

            try {
                total = new BigDecimal(amt);
            } catch (Exception e) {
                total = BigDecimal.ZERO;
            }

            // Total is the successful amount (or the requested amount when nothing succeeded) plus charges
            if (successAmt.compareTo(BigDecimal.ZERO) == 1) total = successAmt.add(cCFAmt);
            else total = total.add(cCFAmt);

            // compareTo returning 1 means the success amount is strictly above zero. Example:
            // Amount 5000, SuccessAmount 3000 and CCF 30 give 3030; with SuccessAmount 0 they give
            // 5030. stripTrailingZeros with toPlainString prints 3030.00 as 3030, without exponent
            // notation.
            totalAmount.setText(total.stripTrailingZeros().toPlainString());
            ccf.setText(cCFAmt.stripTrailingZeros().toPlainString());

            // The optional transaction date is shown as given and overrides the current time set
            // earlier.
            if (intent.hasExtra("TransactionDate")) {
                date.setText(intent.getStringExtra("TransactionDate"));
            }

            //region Status
            if (sts.equals(getResources().getString(R.string.success))) {
                // Status must equal one of the app's string resources exactly. An unmatched status
                // keeps the layout's colours and icon.
                status.setTextColor(getResources().getColor(R.color.green));
                message.setTextColor(getResources().getColor(R.color.green));
                message.setTypeface(Typeface.DEFAULT_BOLD);
                statusIcon.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                statusIcon.setColorFilter(getResources().getColor(R.color.green));
            } else if (sts.equals(getResources().getString(R.string.failed))) {
                status.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusIcon.setImageResource(R.drawable.ic_baseline_cancel_red_24);
                statusIcon.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
            } else if (sts.equals(getResources().getString(R.string.pending))) {
                status.setTextColor(getResources().getColor(R.color.yellow));
                statusIcon.setImageResource(R.drawable.ic_baseline_access_time_yellow_24);
                statusIcon.setColorFilter(getResources().getColor(R.color.yellow));
            } else if (sts.equals(getResources().getString(R.string.refund))) {
                status.setTextColor(getResources().getColor(R.color.blue));
                statusIcon.setImageResource(R.drawable.ic_refund);
                statusIcon.setColorFilter(getResources().getColor(R.color.blue));
            } else if (sts.equals(getResources().getString(R.string.request))) {
                status.setTextColor(getResources().getColor(R.color.gray));
                statusIcon.setImageResource(R.drawable.ic_baseline_access_time_yellow_24);
                statusIcon.setColorFilter(getResources().getColor(R.color.gray));
            }
            // endregion

            if(intent.hasExtra("Sender")){
                // The sender row appears only when a Sender extra was passed.
                senderMobileLayout.setVisibility(View.VISIBLE);
                sender.setText(intent.getStringExtra("Sender"));
            }else{
                senderMobileLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Button handler that takes the same path as the print menu item.
     */
    public void onPrintClick(View view) {
        action = 3;
        checkStoragePermission();
    }

    /**
     * Before Android 10 the write permission is checked first. If it is missing, write and read
     * are requested together under code 1234, and the export then waits for
     * onRequestPermissionsResult.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            exportReceipt();
        } else {
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            int grant = ColorCompat.checkSelfPermission(this, permission);
            if (grant != PackageManager.PERMISSION_GRANTED) {
                if (PermissionHelper.shouldShowRequestPermissionRationale(this, permission)) {
                    String[] permission_list = new String[2];
                    permission_list[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    permission_list[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                    PermissionHelper.requestPermissions(this, permission_list, 1234);
                } else {
                    String[] permission_list = new String[2];
                    permission_list[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    permission_list[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                    PermissionHelper.requestPermissions(this, permission_list, 1234);
                }
            } else {
                exportReceipt();
            }
        }
    }

    /**
     * Only the first result, the write permission, decides whether the export runs. A denied or
     * cancelled request, which gives empty results, shows a warning toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1234:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportReceipt();
                } else {
                    AppUtils.showToast(this, DialogType.WARNING,
                            getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }

    /**
     * Up navigation behaves like back and closes the receipt.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
