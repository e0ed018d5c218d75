/*
 * Lets a PdfDocument be written under Robolectric by answering its native calls.
 * nativeCreateDocument clears a static list of page sizes, each nativeStartPage appends one, and
 * nativeWriteTo emits a minimal PDF with one empty page object per recorded size. The list is
 * static and shared, so creating another document drops the pages recorded so far.
 */
package host;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device's PDF writer, which Robolectric lacks: a document keeps its pages' sizes and is written
 * as a PDF of that many blank pages (what is drawn on a page is not kept).
 */
@Implements(PdfDocument.class)
public class PdfDocumentShadow {
    /**
     * Each entry is {width, height}, in the order the pages were started.
     */
    private static final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        pages.clear();
        // The handle is ignored by every other method here.
        return 1;
    }

    /** A page's canvas is a plain canvas of Robolectric's, made as a new Canvas() makes one. */
    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        pages.add(new int[]{width, height});
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster", ClassParameter.from(long.class, 0L));
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            // Page objects are numbered from 3 because 1 is the catalog and 2 the page tree; two
            // pages give "3 0 R 4 0 R ".
            kids.append(3 + i).append(" 0 R ");
        }
        // Offsets count characters, which equal bytes since the output is ASCII.
        offsets.add(pdf.length());
        pdf.append("1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        offsets.add(pdf.length());
        pdf.append("2 0 obj << /Type /Pages /Kids [").append(kids).append("] /Count ").append(pages.size()).append(" >> endobj\n");
        for (int i = 0; i < pages.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 ").append(pages.get(i)[0])
                    .append(' ').append(pages.get(i)[1]).append("] >> endobj\n");
        }
        // The startxref line at the end points here.
        int xref = pdf.length();
        // The count adds one for the free object 0; with two pages it is 5.
        pdf.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // The format gives the fixed 20-character entry, newline included.
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer << /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void nativeClose(long document) {
    }
}
