/*
 * Supplies a print job with a PDF built from one CopybookSettings. The page count is computed once
 * in the constructor. onLayout stores the attributes the print framework chose, and onWrite fails
 * if it runs before any layout. Each page is drawn by PageRenderer in a fixed A4 coordinate space,
 * which is scaled uniformly into the page's printable area.
 */
package app.copybook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import common.MathUtil;

import app.lookup.PageRenderer;

import java.io.FileOutputStream;
import java.io.IOException;

public final class CopybookPrintAdapter extends PrintDocumentAdapter {
    /**
     * A4 size in PDF points, at 72 points per inch.
     */
    private static final float A4_WIDTH_PT = 595f;
    private static final float A4_HEIGHT_PT = 842f;

    public final Context appContext;
    public final CopybookSettings spec;
    public final int pageCount;
    /**
     * Set by onLayout and read by onWrite to build the PrintedPdfDocument.
     */
    public android.print.PrintAttributes attributes;

    public CopybookPrintAdapter(Context context, CopybookSettings spec) {
        // Only the application context is kept, and the PDF document is later built with it.
        this.appContext = context.getApplicationContext();
        this.spec = spec;
        new Paint(Paint.ANTI_ALIAS_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        // Layout reports this count and onWrite loops over it, so both agree.
        this.pageCount = PageRenderer.countPages(spec);
    }

    @Override
    public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        this.attributes = newAttributes;
        callback.onLayoutFinished(
                new PrintDocumentInfo.Builder("copybook.pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(pageCount)
                        .build(),
                !newAttributes.equals(oldAttributes)
        );
    }

    @Override
    public final void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        if (cancellationSignal.isCanceled()) {
            callback.onWriteCancelled();
            return;
        }
        if (attributes == null) {
            callback.onWriteFailed(null);
            return;
        }
        // Closed in the finally block on every path, including the cancel return inside the loop.
        PrintedPdfDocument document = new PrintedPdfDocument(appContext, attributes);
        try (FileOutputStream outputStream = new FileOutputStream(destination.getFileDescriptor())) {
            // One renderer is reused for all pages.
            PageRenderer pageRenderer = new PageRenderer(8);
            // Every page is written whatever ranges were requested, which is why ALL_PAGES is
            // reported at the end.
            for (int i = 0; i < pageCount; i++) {
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                PdfDocument.Page page = document.startPage(i);
                Rect content = page.getInfo().getContentRect();
                // Scale the A4 layout uniformly into the printable area and center it.
                float margin = Math.max(content.left, page.getInfo().getPageWidth() - content.right);
                float printableWidth = page.getInfo().getPageWidth() - margin * 2f;
                float printableHeight = content.height();
                // Uniform scale keeps the A4 proportions. A 540 by 780 point printable area gives
                // min(0.908, 0.926), so width limits the scale.
                float scale = Math.min(printableWidth / A4_WIDTH_PT, printableHeight / A4_HEIGHT_PT);
                float contentWidth = A4_WIDTH_PT * scale;
                float contentHeight = A4_HEIGHT_PT * scale;
                float offsetX = MathUtil.stepToward(printableWidth, contentWidth, 0.5f, margin);
                float offsetY = MathUtil.stepToward(printableHeight, contentHeight, 0.5f, content.top);
                Canvas canvas = page.getCanvas();
                // The translate, scale and clip are undone before the page is finished.
                int save = canvas.save();
                canvas.translate(offsetX, offsetY);
                canvas.scale(scale, scale);
                // Drawing outside the A4 area is clipped away.
                canvas.clipRect(0f, 0f, A4_WIDTH_PT, A4_HEIGHT_PT);
                pageRenderer.drawPage(canvas, spec, i);
                canvas.restoreToCount(save);
                document.finishPage(page);
            }
            // The PDF is written only after every page has been finished.
            document.writeTo(outputStream);
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            // Stream or write failures are reported with the exception's message.
            callback.onWriteFailed(e.getLocalizedMessage());
        } finally {
            document.close();
        }
    }

}
