/*
 * Fills a byte array of exactly length bytes from the stream and hands it to BitmapFactory. The
 * stream is owned by this call and closed on every path.
 */
package app.main.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a bundled image asset of a known length into a Bitmap. The assets of this build are
 * shipped as plain images; an asset whose bytes are not a decodable image (an encrypted one, whose
 * key this build does not carry) is refused with an IOException.
 */
public final class BitmapDecryptor {
    private BitmapDecryptor() {
    }

    public static Bitmap decryptBitmap(InputStream in, int length) throws IOException {
        try {
            byte[] bytes = new byte[length];
            int read = 0;
            // read may return fewer bytes than asked, so it loops. At end of stream it stops and
            // decodes only the bytes read, for example 900 of 1000.
            while (read < length) {
                int n = in.read(bytes, read, length - read);
                if (n < 0) break;
                read += n;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, read);
            if (bitmap == null) throw new IOException("not a plain image asset (" + read + " bytes)");
            return bitmap;
        } finally {
            // Closing sits in finally, so the stream is closed after a bad image, a read error or
            // a negative length alike.
            in.close();
        }
    }
}
