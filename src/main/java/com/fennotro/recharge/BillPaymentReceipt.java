/*
 * Shows a bill-payment receipt from a TransactionHistoryItem passed as the serializable
 * "Transaction" extra, and exports the receipt layout as a one-page PDF to view, share or print.
 * onCreate fills the views, adds a fixed service charge to the bill amount to get the total, and
 * colours the status. The menu items and onPrintClick set pendingAction to 1, 2 or 3 and call
 * checkStoragePermissionAndSave. That method calls savePdfReceipt at once or requests storage
 * permission with code 1234, whose grant in onRequestPermissionsResult calls it later.
 * savePdfReceipt snapshots the layout into a bitmap, writes the PDF, then acts on pendingAction.
 */
package com.fennotro.recharge;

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
import java.util.Objects;

import app.util2.TransactionStatus;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.TransactionHistoryItem;

import app.printing.ByteUtil;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

public class BillPaymentReceipt extends AppCompatActivity {

    public TextView amountView, dateView, operatorNameView, consumerNumberView, serviceView, statusView, transactionIdView, operatorReferenceView, messageView, consumerNameView, billAmountView, serviceChargesView;
    public ImageView operatorImageView;
    /**
     * First holds the on-screen snapshot of the layout, then is replaced by the copy scaled to the
     * PDF page size.
     */
    public Bitmap receiptBitmap;
    public LinearLayout receiptLayout;
    public LinearLayout consumerNameLayout, serviceChargesLayout;
    /**
     * Kept as a field because savePdfReceipt may run later from the permission callback, where no
     * argument could carry the chosen action; it is not reset after use.
     */
    public int pendingAction = 0; // none 0, download 1, share 2, print 3

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_receipt);

        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountView = findViewById(R.id.tvAmount);
        dateView = findViewById(R.id.tvDate);
        operatorImageView = findViewById(R.id.ivOperatorImage);
        operatorNameView = findViewById(R.id.tvOperatorName);
        consumerNumberView = findViewById(R.id.tvConsumerNumber);
        serviceView = findViewById(R.id.tvService);
        statusView = findViewById(R.id.tvStatus);
        transactionIdView = findViewById(R.id.tvTransactionID);
        operatorReferenceView = findViewById(R.id.tvOperatorReference);
        messageView = findViewById(R.id.tvMessage);

        receiptLayout = findViewById(R.id.linear_layout);

        consumerNameView = findViewById(R.id.tvConsumerName);
        consumerNameLayout = findViewById(R.id.consumerNameLayout);
        serviceChargesLayout = findViewById(R.id.serviceChargesLayout);

        billAmountView = findViewById(R.id.tvBillAmount);
        serviceChargesView = findViewById(R.id.tvServiceCharges);
        // The service charges row is always shown, while the consumer name row is hidden further
        // down when the name is empty.
        serviceChargesLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // Without the extra, every view keeps its layout text and no charge is computed.
        if (intent.hasExtra("Transaction")) {
            TransactionHistoryItem transaction = (TransactionHistoryItem) intent.getSerializableExtra("Transaction");

            dateView.setText(transaction.date);
            AppUtils.loadImageWithBase(this, operatorImageView, transaction.operatorImage);
            operatorNameView.setText(transaction.operatorName);
            consumerNumberView.setText(transaction.mobile);
            serviceView.setText(transaction.serviceName);
            transactionIdView.setText(transaction.transactionID);
            operatorReferenceView.setText(transaction.operatorReference);
            messageView.setText(transaction.message);
            consumerNameView.setText(transaction.consumerName);

            // Shows the bill amount as received, while amountView below shows the total including
            // the charge.
            billAmountView.setText(transaction.amount);

            BigDecimal bigDecimal_Amount;
            // An amount that is not a number is treated as 0, so its total becomes 5.
            try {
                bigDecimal_Amount = new BigDecimal(transaction.amount);
            } catch (Exception e) {
                bigDecimal_Amount = BigDecimal.ZERO;
            }

            // Bills above 1000 carry a service charge of 10, others 5
            BigDecimal amount;
            BigDecimal comparAmount = new BigDecimal(1000);
            if (bigDecimal_Amount.compareTo(comparAmount) > 0) {
                amount = bigDecimal_Amount.add(new BigDecimal(10));
                serviceChargesView.setText("10");
            } else {
                amount = bigDecimal_Amount.add(new BigDecimal(5));
                serviceChargesView.setText("5");
            }
            // Example: "1000" is not above 1000, so the total is 1005; "1200.50" gives 1210.50,
            // shown as "1210.5".
            amountView.setText(amount.stripTrailingZeros().toPlainString());

            String status = transaction.status;
            // Status strings are compared with each enum's toString; a status matching none leaves
            // statusView as in the layout.
            if (status.equals(TransactionStatus.SUCCESS.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.green));
                statusView.setText(R.string.success);
            } else if (status.equals(TransactionStatus.FAILED.toString())) {
                statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusView.setText(R.string.failed);
            } else if (status.equals(TransactionStatus.PENDING.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.yellow));
                statusView.setText(R.string.pending);
            } else if (status.equals(TransactionStatus.REFUND.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.blue));
                statusView.setText(R.string.refund);
            } else if (status.equals(TransactionStatus.REQUEST.toString())) {
                statusView.setTextColor(getResources().getColor(R.color.gray));
                statusView.setText(R.string.request);
            }

            // Only an empty string hides the row; any other name, including spaces, keeps it
            // visible.
            if (transaction.consumerName.equals("")) consumerNameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // All three items share one path and differ only in the pendingAction value read after
        // saving.
        if (item.getItemId() == R.id.miDownloadReceipt) {
            pendingAction = 1;
            checkStoragePermissionAndSave();
        } else if (item.getItemId() == R.id.miShareReceipt) {
            pendingAction = 2;
            checkStoragePermissionAndSave();
        } else if (item.getItemId() == R.id.miPrintReceipt) {
            pendingAction = 3;
            checkStoragePermissionAndSave();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public final void savePdfReceipt() {
        // Uses the layout's current size, so it must run after the receipt has been laid out on
        // screen.
        View v = receiptLayout;

        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Drawing the view into the canvas copies its rendered content into the bitmap.
        v.draw(canvas);

        receiptBitmap = bitmap;

        try {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int pageWidth = displaymetrics.widthPixels;
            // The page is as wide as the screen in pixels and keeps the layout's aspect ratio; for
            // example, a 1000x1500 layout on a 1080-pixel screen gives a 1080x1620 page.
            int pageHeight = (int) (pageWidth * ((double) receiptLayout.getHeight() / receiptLayout.getWidth()));

            PdfDocument document = new PdfDocument();
            // One page, numbered 1, sized exactly to the computed width and height.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    pageWidth, pageHeight, 1).create();

            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas mcanvas = page.getCanvas();

            Paint mpaint = new Paint();
            // A fresh Paint fills the whole page with its default colour before the receipt is
            // drawn over it.
            mcanvas.drawPaint(mpaint);
            // Scaling to the exact page size makes the bitmap cover the page from the origin with
            // no margin.
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, pageWidth, pageHeight, true);
            mpaint.setColor(Color.BLUE);
            mcanvas.drawBitmap(receiptBitmap, 0, 0, mpaint);

            document.finishPage(page);

            // The name joins the consumer number and transaction id, for example "9876543210
            // (TX123)" before the ".pdf" suffix.
            String fname = consumerNumberView.getText().toString().trim() + " (" + transactionIdView.getText().toString().trim() + ")";

            OutputStream fos;
            Uri pdfUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fname + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                // Stored under Documents/<app_name>/ in shared storage.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name) + "/");


                // The generic external Files collection is used because a PDF does not belong in
                // the image, audio or video collections.
                pdfUri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                Objects.requireNonNull(pdfUri);
                fos = resolver.openOutputStream(pdfUri);
            } else {
                File file;
                String pdfDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);
                File myDir = new File(pdfDir);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                file = new File(pdfDir, fname + ".pdf");
                pdfUri = FileProvider.getUriForFile(this, "com.paybillnew.fileprovider", file);
                fos = new FileOutputStream(file);
            }

            // The finally block closes both the document and the stream even when writing fails.
            try {
                document.writeTo(fos);
            } finally {
                document.close();
                Objects.requireNonNull(fos).close();
            }

            // 1 opens the PDF in a viewer, 2 offers a share chooser, 3 prints; any other value
            // only saves the file.
            if (pendingAction == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(pdfUri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    BillPaymentReceipt.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(BillPaymentReceipt.this, MessageType.ERROR, getResources().getString(R.string.no_application_available_to_view_pdf));
                }
            } else if (pendingAction == 2) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                // The read grant lets the receiving app open the content or FileProvider URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share using"));
            } else if (pendingAction == 3) {
                // The saved PDF's URI is handed to ByteUtil.printPdf.
                ByteUtil.printPdf(BillPaymentReceipt.this, pdfUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(BillPaymentReceipt.this, MessageType.ERROR, "Unable to save receipt");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234:
                // The first result is the write permission, the first entry in the requested
                // array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savePdfReceipt();
                } else {
                    AppUtils.showToast(BillPaymentReceipt.this, MessageType.WARNING, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }

    public final void checkStoragePermissionAndSave() {
        // From Android 10 saving goes through MediaStore, so no permission check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ColorCompat.checkSelfPermission(BillPaymentReceipt.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            savePdfReceipt();
        else {
            // Both branches request the same two permissions with code 1234, the code
            // onRequestPermissionsResult handles.
            if (PermissionHelper.shouldShowRationale(BillPaymentReceipt.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                PermissionHelper.cutPurity(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
            else
                PermissionHelper.cutPurity(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
        }
    }

    public void onPrintClick(View view) {
        // Follows the same path as the print menu item.
        pendingAction = 3;
        checkStoragePermissionAndSave();
    }
}
