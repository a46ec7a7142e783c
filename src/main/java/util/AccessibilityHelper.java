/*
 * Renders every page of a copybook through one PageRenderer onto an Android PdfDocument, then
 * writes the whole document to the given stream.
 */
package util;

import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;

import app.copybook.CopybookSettings;
import app.lookup.PageRenderer;

/**
 * Writes a copybook as a PDF of A4 pages (595 x 842 pt) to a stream, which stays open.
 */
public final class AccessibilityHelper {
    private AccessibilityHelper() {
    }

    public static void write(CopybookSettings settings, OutputStream out) throws IOException {
        PdfDocument document = new PdfDocument();
        try {
            PageRenderer renderer = new PageRenderer(1);
            int pages = PageRenderer.countPages(settings);
            for (int i = 0; i < pages; i++) {
                // PageInfo page numbers start at 1, so index i becomes page i + 1.
                PdfDocument.Page page = document.startPage(
                        new PdfDocument.PageInfo.Builder((int) PageRenderer.PAGE_WIDTH, (int) PageRenderer.PAGE_HEIGHT, i + 1).create());
                renderer.drawPage(page.getCanvas(), settings, i);
                document.finishPage(page);
            }
            document.writeTo(out);
        } finally {
            // close runs even when drawing or writing throws, which releases the document, while
            // the caller's stream is left open.
            document.close();
        }
    }
}
