/*
 * Sends a PDF already saved at a content Uri to the Android print framework without rendering it
 * again. printPdf starts a print job named after the Uri's last path segment. The nested adapter
 * answers the framework's layout and write calls by copying the file's bytes straight to the
 * printer's descriptor. openFile and printDocument only forward to printPdf.
 */
package printing;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a saved PDF receipt to the system print service. printPdf, openFile and printDocument are
 * the names the receipt screens call it by.
 */
public abstract class ByteUtil {

    public static void printPdf(Context context, Uri uri) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        String jobName = uri.getLastPathSegment();
        printManager.print(jobName, new PdfDocumentAdapter(context, uri, jobName), null);
    }

    public static void openFile(Context context, Uri uri) {
        printPdf(context, uri);
    }

    public static void printDocument(Context context, Uri uri) {
        printPdf(context, uri);
    }

    /**
     * Lays the document out as the PDF it already is and writes the file's bytes to the printer.
     */
    public static final class PdfDocumentAdapter extends PrintDocumentAdapter {
        public final Context context;
        public final Uri uri;
        public final String name;

        public PdfDocumentAdapter(Context context, Uri uri, String name) {
            this.context = context;
            this.uri = uri;
            this.name = name;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .build();
            // The second argument tells the framework whether the content changed. It is true
            // whenever the new attributes differ from the previous ones, which makes the framework
            // ask for a fresh write.
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                // Copies in 8 KB chunks and checks for cancellation between chunks, so a cancelled
                // job stops early and reports cancelled rather than finished.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    out.write(buffer, 0, read);
                }
                // The whole file is reported as written, because no subset of pages is ever
                // extracted from the PDF.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (Exception e) {
                // Any failure, such as a Uri that cannot be opened or a write error, is reported
                // with the exception message. Try-with-resources has already closed whichever
                // streams were opened.
                callback.onWriteFailed(e.getMessage());
            }
        }
    }
}
