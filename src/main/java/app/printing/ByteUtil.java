/*
 * Streams a PDF's bytes from the content resolver into the print framework. printPdf names the
 * job, and the adapter reports a single document on layout, then copies the whole stream when
 * asked to write.
 */
package app.printing;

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
 * Hands a saved PDF (a content or file Uri) to the system print service. The receipts call it
 * printPdf, openFile or printDocument.
 */
public abstract class ByteUtil {

    public static void printPdf(Context context, Uri uri) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // A Uri with no last path segment gets the job name Document.
        String jobName = uri.getLastPathSegment() == null ? "Document" : uri.getLastPathSegment();
        printManager.print(jobName, new PdfUriAdapter(context, uri, jobName), null);
    }

    public static void openFile(Context context, Uri uri) { printPdf(context, uri); }

    public static void printDocument(Context context, Uri uri) { printPdf(context, uri); }

    /**
     * Copies the PDF's bytes to the print service as one document.
     */
    static final class PdfUriAdapter extends PrintDocumentAdapter {
        final Context context;
        final Uri uri;
        final String name;

        PdfUriAdapter(Context context, Uri uri, String name) {
            this.context = context;
            this.uri = uri;
            this.name = name;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            // Cancellation is checked first, so a cancelled job gets onLayoutCancelled instead of
            // a layout result.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .build();
            callback.onLayoutFinished(info, true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
            // Both streams close on every exit, including the cancel return. A null stream from
            // openInputStream fails at in.read, and the catch turns that into onWriteFailed.
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8192-byte chunks and checks cancellation before each write. For
                // example, a 20000-byte file is read as 8192, 8192 and 3616 bytes.
                while ((read = in.read(buffer)) != -1) {
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    out.write(buffer, 0, read);
                }
                // The requested pages are not consulted; the whole file is written and reported as
                // all pages.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (Exception e) {
                // Any failure to open, read or write is reported with the exception's message,
                // which can be null.
                callback.onWriteFailed(e.getMessage());
            }
        }
    }
}
