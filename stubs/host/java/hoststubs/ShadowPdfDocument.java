/*
 * Here finishPage stores each page as one raster image, so text and shapes end up as pixels,
 * whereas Android's PdfDocument writes them into the PDF as vectors.
 */
package hoststubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import dalvik.system.CloseGuard;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for the host's PDF writer (not part of the app): a Robolectric shadow of
 * android.graphics.pdf.PdfDocument, whose native part Robolectric 4.18.1 lacks in every graphics
 * mode (its first startPage fails with "document is closed!"). Each page hands out a canvas on a
 * white bitmap of the page's size, two pixels a point; finishPage adds that bitmap, as drawn, to an
 * Apache PDFBox document as one image filling a page of the same size in points, and writeTo saves
 * that document. PrintedPdfDocument goes through the same methods. Robolectric draws real pixels
 * only under @GraphicsMode(NATIVE); in its LEGACY mode the pages stay white. Loaded for the tests
 * and the start by src/test/resources/robolectric.properties (shadows=).
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private static final int PIXELS_PER_POINT = 2;

    @RealObject
    private PdfDocument document;
    private final PDDocument pdf = new PDDocument();
    private Bitmap pageBitmap;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        pageBitmap = Bitmap.createBitmap(pageInfo.getPageWidth() * PIXELS_PER_POINT,
                pageInfo.getPageHeight() * PIXELS_PER_POINT, Bitmap.Config.ARGB_8888);
        pageBitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(pageBitmap);
        canvas.scale(PIXELS_PER_POINT, PIXELS_PER_POINT);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        int width = pageBitmap.getWidth();
        int height = pageBitmap.getHeight();
        int[] pixels = new int[width * height];
        pageBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        PDPage pdfPage = new PDPage(new PDRectangle(page.getInfo().getPageWidth(), page.getInfo().getPageHeight()));
        pdf.addPage(pdfPage);
        try (PDPageContentStream content = new PDPageContentStream(pdf, pdfPage)) {
            content.drawImage(LosslessFactory.createFromImage(pdf, image), 0, 0,
                    pdfPage.getMediaBox().getWidth(), pdfPage.getMediaBox().getHeight());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pageBitmap.recycle();
        pageBitmap = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        pdf.save(out);
    }

    @Implementation
    protected void close() {
        ReflectionHelpers.<CloseGuard>getField(document, "mCloseGuard").close();
        try {
            pdf.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
