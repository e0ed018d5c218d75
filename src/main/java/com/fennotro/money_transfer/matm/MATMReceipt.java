/*
 * Shows the result of a card cash withdrawal or balance enquiry from Intent extras, and turns the
 * on-screen receipt into a one-page PDF on demand. onCreate binds the views and fills them. A menu
 * item or onPrintClick sets pendingAction and calls checkPermissionAndExport, which exports at
 * once or asks for storage permission and exports from onRequestPermissionsResult. exportReceipt
 * draws receiptLayout into a bitmap, scales it onto a PDF page and saves it under Documents/<app
 * name>, then views, shares or prints the file according to pendingAction, which must be set
 * before the export starts.
 */
package com.fennotro.money_transfer.matm;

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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.paybillnew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import app.util2.AppUtils;
import app.util2.MessageType;

import app.printing.ByteUtil;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

public class MATMReceipt extends AppCompatActivity {

    public TextView serviceView, dateView, amountView, accountBalanceView, bankView, cardNumberView, cardTypeView, statusView,
            bankRrnView, transactionIdView, typeView, transactionTypeView, terminalIdView, messageView;
    public LinearLayout amountLayout, balanceLayout, receiptLayout, typeLayout, terminalIdLayout;
    /**
     * Read only after the PDF is written, to pick the follow-up action. It is never reset, so a
     * permission granted later reruns the last chosen action; 0 saves the file with no follow-up.
     */
    public int pendingAction = 0; // 0 = None, 1 = Download, 2 = Share, 3 = Print
    /**
     * Holds the rendered receipt, then the page-sized scaled copy; it is only meaningful during
     * one export.
     */
    public Bitmap receiptBitmap;

    public void checkPermissionAndExport() {
        // On Android 10 and later the MediaStore insert in exportReceipt needs no storage
        // permission, so the export runs directly; older versions need WRITE_EXTERNAL_STORAGE to
        // write to the public Documents folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            exportReceipt();
        } else if (ColorCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            exportReceipt();
        } else {
            boolean showRationale = PermissionHelper.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            String[] perms = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            if (showRationale) {
                // Request code 1234 must match the check in onRequestPermissionsResult, or the
                // export never resumes after the user answers.
                PermissionHelper.requestPermissions(this, perms, 1234);
            } else {
                PermissionHelper.requestPermissions(this, perms, 1234);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1234) {
            // Only the first result, the write permission, decides the outcome. An empty array, as
            // from a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportReceipt();
            } else {
                AppUtils.showToast(this, MessageType.ERROR, getResources().getString(R.string.permission_denied));
            }
        }
    }

    /**
     * Must run after layout, because receiptLayout's width and height size both the bitmap and the
     * page. A zero-sized layout makes Bitmap.createBitmap throw before the try block, so that
     * failure gets no toast.
     */
    public void exportReceipt() {
        // Generate bitmap from the layout once for all actions
        receiptBitmap = loadBitmapFromView(receiptLayout);

        try {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Page width is the screen width in pixels, and the height keeps the layout's aspect
            // ratio. For example, a 1080-pixel screen with a 900x1500 layout gives 1080 * (1500 /
            // 900) = 1800, and the int casts truncate any fraction.
            float widthPt = (float) displayMetrics.widthPixels;
            double heightPt = (double) widthPt * ((double) this.receiptLayout.getHeight() / (double) this.receiptLayout.getWidth());
            int pageWidth = (int) widthPt;
            int pageHeight = (int) heightPt;
            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);


            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            canvas.drawPaint(paint);

            // Scaling to exactly the page size lets the bitmap drawn at 0,0 fill the whole page.
            this.receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, pageWidth, pageHeight, true);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(this.receiptBitmap, 0, 0, paint);

            document.finishPage(page);
            // The displayed transaction ID becomes the file name, so exporting the same receipt
            // again targets the same name; on the pre-Android 10 path the existing file is
            // overwritten.
            String fileName = transactionIdView.getText().toString().trim();

            Uri uri;
            OutputStream os;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ path
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".pdf");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                // The relative path puts the file in Documents/<app name>/ inside shared storage.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + this.getResources().getString(R.string.app_name) + "/");

                uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
                // A failed insert throws here. The catch below then logs it and tells the user, and
                // nothing is written or opened.
                Objects.requireNonNull(uri);
                os = resolver.openOutputStream(uri);
            } else {
                // Android 9- path
                String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + this.getResources().getString(R.string.app_name);
                File dir = new File(downloadDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(downloadDir, fileName + ".pdf");
                // The authority must match the FileProvider declared for the app. A content URI is
                // needed because another app cannot open a plain file URI here.
                uri = FileProvider.getUriForFile(this, "com.paybillnew.fileprovider", file);
                os = new FileOutputStream(file);
            }

            // The finally block closes both the document and the stream even if writeTo fails. The
            // exception then reaches the outer catch, and no view, share or print follows.
            try {
                document.writeTo(os);
            } finally {
                document.close();
                Objects.requireNonNull(os).close();
            }

            // Handle post-export action
            if (pendingAction == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The receiving app can read the content URI only through this grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.no_application_available_to_view_pdf));
                }
            } else if (pendingAction == 2) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("application/pdf");
                i.putExtra(Intent.EXTRA_STREAM, uri);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(i, "Share using"));
            } else if (pendingAction == 3) {
                // Printing gets the saved file's URI, so it prints exactly what was written to
                // storage.
                ByteUtil.printDocument(this, uri);
            }

        } catch (Exception e) {
            // Any failure in sizing, inserting, writing or launching ends here with the same
            // generic message.
            e.printStackTrace();
            AppUtils.showToast(this, MessageType.ERROR, "Unable to save the receipt");
        }
    }

    // Renders the given view into a bitmap of the same size
    private Bitmap loadBitmapFromView(View v) {
        // ARGB_8888 at the view's own size gives one bitmap pixel per view pixel.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matmreceipt);
        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        serviceView = findViewById(R.id.tvService);
        dateView = findViewById(R.id.tvDate);
        amountLayout = findViewById(R.id.amountLayout);
        amountView = findViewById(R.id.tvAmount);
        accountBalanceView = findViewById(R.id.tvAccountBalance);
        bankView = findViewById(R.id.tvBank);
        cardNumberView = findViewById(R.id.tvCardNumber);
        cardTypeView = findViewById(R.id.tvCardType);
        balanceLayout = findViewById(R.id.balanceLayout);
        statusView = findViewById(R.id.tvStatus);
        bankRrnView = findViewById(R.id.tvBankRRN);
        transactionIdView = findViewById(R.id.tvTransactionID);
        typeView = findViewById(R.id.tvType);
        transactionTypeView = findViewById(R.id.tvTransactionType);
        terminalIdView = findViewById(R.id.tvTerminalID);
        messageView = findViewById(R.id.tvMessage);
        receiptLayout = findViewById(R.id.linear_layout);
        typeLayout = findViewById(R.id.typeLayout);
        terminalIdLayout = findViewById(R.id.terminalIDLayout);

        // The current time is the default and is replaced by TransDate when that extra is present.
        // hh with aa gives a 12-hour clock with an AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
        String dateTime = dateFormat.format(new Date());
        dateView.setText(dateTime);

        Intent intent = getIntent();

        // All ten extras must be present. If any is missing, every field except the date keeps its
        // layout default.
        if (intent.hasExtra("SERVICE") && intent.hasExtra("status") && intent.hasExtra("message")
                && intent.hasExtra("TransAmount") && intent.hasExtra("BankRrn") && intent.hasExtra("TxnId")
                && intent.hasExtra("TransType") && intent.hasExtra("CardNumber")
                && intent.hasExtra("CardType") && intent.hasExtra("BankName")) {

            String service = intent.getStringExtra("SERVICE");
            boolean status = intent.getBooleanExtra("status", false);
            String message = intent.getStringExtra("message");
            String transAmount = intent.getStringExtra("TransAmount");
            String bankRRN = intent.getStringExtra("BankRrn");
            String txnID = intent.getStringExtra("TxnId");
            String transactionType = intent.getStringExtra("TransType");
            String CardNumber = intent.getStringExtra("CardNumber");
            String CardType = intent.getStringExtra("CardType");
            String BankName = intent.getStringExtra("BankName");

            if (intent.hasExtra("Type")) {
                String type = intent.getStringExtra("Type");
                typeView.setText(type);
            } else
                typeLayout.setVisibility(View.GONE);

            if (intent.hasExtra("TerminalId")) {
                String terminalID = intent.getStringExtra("TerminalId");
                terminalIdView.setText(terminalID);
            } else
                terminalIdLayout.setVisibility(View.GONE);

            // With no balance, the balance row is hidden and the amount row is centred in the
            // space it leaves.
            if (intent.hasExtra("BalAmount")) {
                String BalAmount = intent.getStringExtra("BalAmount");
                accountBalanceView.setText(BalAmount);
            } else {
                balanceLayout.setVisibility(View.GONE);
                amountLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            if (intent.hasExtra("TransDate")) {
                String responseTime = intent.getStringExtra("TransDate");
                dateView.setText(responseTime);
            }

            // "BE" hides the amount row and centres the balance row. Any other service code is
            // labelled as a cash withdrawal.
            if (service.equals("BE")) {
                amountLayout.setVisibility(View.GONE);
                balanceLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                serviceView.setText(R.string.balance_enquiry);
            } else {
                serviceView.setText(R.string.cash_withdrawal);
            }

            amountView.setText(transAmount);
            bankView.setText(BankName);
            cardNumberView.setText(CardNumber);
            cardTypeView.setText(CardType);

            if (status) {
                statusView.setText(R.string.success);
                statusView.setTextColor(ColorCompat.getColor(this, R.color.green));
            } else {
                statusView.setText(R.string.failed);
                statusView.setTextColor(ColorCompat.getColor(this, android.R.color.holo_red_dark));
            }

            bankRrnView.setText(bankRRN);
            transactionIdView.setText(txnID);
            transactionTypeView.setText(transactionType);
            messageView.setText(message);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.miDownloadReceipt) {
            pendingAction = 1;
            checkPermissionAndExport();
        } else if (item.getItemId() == R.id.miShareReceipt) {
            pendingAction = 2;
            checkPermissionAndExport();
        } else if (item.getItemId() == R.id.miPrintReceipt) {
            pendingAction = 3;
            checkPermissionAndExport();
        }
        // Each recognised item stores its action before exporting. The super call's result is
        // returned for every item, including the home button.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        MenuInflater menuInflate = getMenuInflater();
        menuInflate.inflate(R.menu.download_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Takes a View so it can serve as a click handler. It follows the same path as the print menu
     * item.
     */
    public void onPrintClick(View view) {
        pendingAction = 3;
        checkPermissionAndExport();
    }
}
