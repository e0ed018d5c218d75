/*
 * Shows an AEPS mini statement passed in through the launching intent and turns it into a PDF that
 * can be opened, shared or printed. onCreate fills two views from the same data: a ListView
 * through RecordListAdapter, and a separate reportView whose miniStatementLayout gets one inflated
 * row per entry. Only reportView is drawn into the PDF. The three PDF buttons store their choice
 * in pendingAction and then call checkStoragePermission, which runs generatePdf either at once or
 * later from onRequestPermissionsResult, so the choice survives the permission dialog. The cash
 * withdrawal button forwards the bank, Aadhaar and mobile values kept from the intent to an AEPS
 * screen.
 */
package com.fennotro.money_transfer.aeps.instant_pay;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSActivity;

import app.handlers.RecordListAdapter;

import app.capture.AepsBankItem;
import app.capture.NamedList;
import app.capture.ResultCodes;
import app.capture.StatementEntry;

import app.util2.AppUtils;
import app.util2.MessageType;

import app.errors.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import app.aeps.models.CircleOption;

import app.printing.ByteUtil;

import app.permissions.PermissionHelper;

import compat.ColorCompat;

public class ViewStatement extends AppCompatActivity {

    public TextView accountBalance, pdfAccountNumber, pdfAccountBalance;
    public RelativeLayout emptyView;
    public LinearLayout miniStatementLayout, reportView, accountNumberLayout;
    public Button savePdfButton, sharePdfButton, cashWithdrawalButton;
    public ListView listView;
    public Bitmap reportBitmap;
    /**
     * Tells generatePdf what to do with the saved file: 1 opens a viewer, 2 shares it, 3 prints
     * it, and any other value only saves it. It is set before the permission check and read after
     * it, possibly in a later callback.
     */
    public int pendingAction = 0;
    /**
     * Filled from the intent in onCreate and forwarded unchanged by onCashWithdrawalClick; they
     * stay empty strings when the intent lacks the statement extras.
     */
    public String aadhaarNumber = "", mobileNumber = "";
    /**
     * At most one of these two is set, with instant_pay_bank checked first in onCreate;
     * onCashWithdrawalClick picks the Teldevik screen whenever teldevikBank is non-null.
     */
    public AepsBankItem instantPayBank = null;
    public CircleOption teldevikBank = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_statement);
        getSupportActionBar().setTitle(R.string.mini_statement);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        accountBalance = findViewById(R.id.tvAccountBalance);
        emptyView = findViewById(R.id.emptyView);
        listView = findViewById(R.id.listView);
        savePdfButton = findViewById(R.id.btnSavePDF);
        cashWithdrawalButton = findViewById(R.id.btnCashWithdrawal);
        sharePdfButton = findViewById(R.id.btnSharePDF);
        accountNumberLayout = findViewById(R.id.accountNumberLayout);
        cashWithdrawalButton.setVisibility(View.VISIBLE);

        pdfAccountNumber = findViewById(R.id.tvPDFAccountNumber);
        pdfAccountBalance = findViewById(R.id.tvPDFAccountBalance);
        miniStatementLayout = findViewById(R.id.miniStatementLayout);
        LinearLayout pdfLayout = findViewById(R.id.pdfLayout);
        reportView = findViewById(R.id.reportView);

        Intent intent = getIntent();
        // All four extras must be present or the screen shows no statement at all; the buttons are
        // still wired at the end either way.
        if (intent.hasExtra("balance") && intent.hasExtra("mini_statement") && intent.hasExtra("aadhaar_number") && intent.hasExtra("mobile_number")) {
            accountBalance.setText(getResources().getString(R.string.rupee) + " " + intent.getStringExtra("balance"));

            // Each NamedList is one day: its name is the date string and its items are that day's
            // entries. The same list backs both the on-screen ListView and the PDF rows built
            // below.
            ArrayList<NamedList> list = (ArrayList<NamedList>) intent.getSerializableExtra("mini_statement");
            RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.mini_statement_view, list, 6);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
            if (intent.hasExtra("instant_pay_bank")) {
                instantPayBank = (AepsBankItem) intent.getSerializableExtra("instant_pay_bank");
            } else if (intent.hasExtra("teldevik_bank")) {
                teldevikBank = (CircleOption) intent.getSerializableExtra("teldevik_bank");
            }
            if (intent.hasExtra("account_no")) {
                accountNumberLayout.setVisibility(View.VISIBLE);
                pdfAccountNumber.setText(intent.getStringExtra("account_no"));
            } else {
                accountNumberLayout.setVisibility(View.GONE);
            }
            // The PDF copy shows the bare balance, without the rupee prefix used on screen.
            pdfAccountBalance.setText(intent.getStringExtra("balance"));

            aadhaarNumber = intent.getStringExtra("aadhaar_number");
            mobileNumber = intent.getStringExtra("mobile_number");

            for (int i = 0; i < list.size(); i++) {
                NamedList row = list.get(i);
                String date = row.name;
                ArrayList<StatementEntry> subList = row.items;

                for (int j = 0; j < subList.size(); j++) {
                    StatementEntry item = subList.get(j);
                    String operation = item.type;

                    // Rows go into miniStatementLayout inside reportView, the view that
                    // generatePdf later draws, in the same day and entry order as the list.
                    View view = LayoutInflater.from(this).inflate(R.layout.mini_statement_report_view, null);
                    TextView tvAmount = view.findViewById(R.id.tvAmount);
                    TextView tvDate = view.findViewById(R.id.tvDate);
                    TextView tvNarration = view.findViewById(R.id.tvNarration);

                    // The date is reparsed for every entry of a day; "05/03" becomes "05 Mar" in
                    // an English default locale. If parsing fails, the row shows an empty date and
                    // the loop carries on.
                    String printingDate = "";
                    try {
                        SimpleDateFormat inFormat = new SimpleDateFormat("dd/MM");
                        Date parsedDate = inFormat.parse(date);
                        SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM");
                        printingDate = outFormat.format(parsedDate);
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }

                    tvDate.setText(printingDate);
                    tvAmount.setText(getResources().getString(R.string.rupee) + " " + item.amount + " " + operation);
                    tvNarration.setText(item.narration);
                    // Only an exact "CR" is shown in green; every other type, such as a debit, is
                    // shown in red.
                    if (operation.equals("CR")) {
                        tvAmount.setTextColor(ColorCompat.getColor(this, R.color.green));
                    } else {
                        tvAmount.setTextColor(ColorCompat.getColor(this, android.R.color.holo_red_dark));
                    }
                    miniStatementLayout.addView(view);
                }
            }
        }
        ViewUtils.setupViews(savePdfButton, sharePdfButton, cashWithdrawalButton);
    }

    public void onSavePDFClick(View view) {
        pendingAction = 1;
        checkStoragePermission();
    }

    public void onSharePDFClick(View view) {
        pendingAction = 2;
        checkStoragePermission();
    }

    /**
     * Starts the matching AEPS screen with "AEPSService" set to ResultCodes.STATE_THREE and with
     * the stored Aadhaar and mobile numbers. When neither bank is set, AEPSActivity opens without
     * a bank extra.
     */
    public void onCashWithdrawalClick(View view) {
        Intent intent;
        if (teldevikBank != null) {
            intent = new Intent(this, TeldevikAEPSActivity.class);
            intent.putExtra("teldevik_bank", teldevikBank);
        } else {
            intent = new Intent(this, AEPSActivity.class);
            if (instantPayBank != null) {
                intent.putExtra("instant_pay_bank", instantPayBank);
            }
        }
        intent.putExtra("AEPSService", ResultCodes.STATE_THREE);
        intent.putExtra("aadhaar_number", aadhaarNumber);
        intent.putExtra("mobile_number", mobileNumber);
        startActivity(intent);
    }

    public void onPrintClick(View view) {
        pendingAction = 3;
        checkStoragePermission();
    }

    /**
     * From Android Q on, no storage permission is asked, because the file goes through MediaStore.
     * Below Q, generatePdf runs only once WRITE_EXTERNAL_STORAGE is granted; otherwise both
     * storage permissions are requested under code 1234 and the answer arrives in
     * onRequestPermissionsResult.
     */
    public final void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ColorCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            generatePdf();
        } else {
            // If the permission is denied, check if we should show an explanation
            if (PermissionHelper.shouldShowRationale(this, WRITE_EXTERNAL_STORAGE)) {
                // Request the permission
                PermissionHelper.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1234);
            } else {
                // Request the permission
                PermissionHelper.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1234);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. It belongs to WRITE_EXTERNAL_STORAGE because that
        // comes first in the requested array. An empty result array, as from a cancelled request,
        // counts as denied.
        if (requestCode == 1234) {
            // Check if the permission is granted or denied
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                generatePdf();
            } else {
                AppUtils.showToast(this, MessageType.WARNING, getResources().getString(R.string.permission_denied));
            }
        }
    }

    /**
     * Snapshots reportView into a bitmap, scales it onto a single PDF page as wide as the screen,
     * saves the file and then acts on pendingAction. reportView must already be laid out with a
     * nonzero size, since its width and height size the bitmap.
     */
    public final void generatePdf() {
        reportBitmap = Bitmap.createBitmap(reportView.getWidth(), reportView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(reportBitmap);
        reportView.draw(canvas);
        try {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int pageWidth = displayMetrics.widthPixels;
            // Page height keeps the view's aspect ratio: a 1080-pixel-wide screen and a 540 by 900
            // report view give 1080 x 900 / 540 = 1800.
            int pageHeight = (int) (pageWidth * ((double) reportView.getHeight() / reportView.getWidth()));

            PdfDocument pdfDocument = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);

            Canvas pdfCanvas = page.getCanvas();
            Paint paint = new Paint();
            pdfCanvas.drawPaint(paint);

            // The snapshot is resized to fill the page exactly, so a view narrower than the screen
            // is scaled up, and it is drawn from the top-left corner.
            reportBitmap = Bitmap.createScaledBitmap(reportBitmap, pageWidth, pageHeight, true);
            paint.setColor(Color.BLUE);
            pdfCanvas.drawBitmap(reportBitmap, 0, 0, paint);
            pdfDocument.finishPage(page);

            // The name is the mini statement title plus today's date as dd-MM-yyyy, so saves on
            // the same day reuse one name; below Q, the FileOutputStream replaces the earlier
            // file.
            String fileName = getResources().getString(R.string.mini_statement) + " " + new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            OutputStream out;
            Uri fileUri;

            // The entry goes into MediaStore under Documents/<app name>/. If insert returns null,
            // requireNonNull throws, and the catch below shows an error message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                String dirPath = Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name) + "/";
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, dirPath);
                fileUri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                Objects.requireNonNull(fileUri);
                out = resolver.openOutputStream(fileUri);
            } else {
                String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);
                File directory = new File(dirPath);
                if (!directory.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    directory.mkdirs();
                }
                File file = new File(dirPath, fileName + ".pdf");
                // A FileProvider content URI is kept rather than a file path, so the view and
                // share intents can grant other apps read access; the authority string must match
                // the provider the app declares.
                fileUri = FileProvider.getUriForFile(this, "com.paybillnew.fileprovider", file);
                out = new FileOutputStream(file);
            }

            // The stream and document are closed even if writing fails. Any exception in this
            // block is printed and shown to the user as an error message.
            try {
                pdfDocument.writeTo(out);
                Objects.requireNonNull(out);
            } finally {
                pdfDocument.close();
                if (out != null) {
                    out.close();
                }
            }

            // fileUri is used only after the stream is closed, so the viewer, share target or
            // printer gets the complete file.
            if (pendingAction == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no installed app can view PDFs, the exception's message is shown as an error
                // toast.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(this, MessageType.ERROR, e.getMessage());
                }
            } else if (pendingAction == 2) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A chooser lets the user pick the share target, and the read-URI grant lets that
                // app open the file.
                startActivity(Intent.createChooser(intent, "Share using"));
            } else if (pendingAction == 3) {
                ByteUtil.printPdf(this, fileUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, MessageType.ERROR, "Unable to save the statement");
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
