/*
 * Decrypts AES-encrypted data read from a stream and turns the plaintext into either a Bitmap or a
 * UTF-8 string. Both methods read exactly the given number of bytes, decrypt them in one doFinal
 * call and wrap any failure in CryptoException.
 */
package com.norrofen.shufadaquan.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES";

    public static Bitmap decryptBitmap(String secretKey, InputStream fis, int length) throws CryptoException {
        try {
            // The key bytes come from the string's platform-default encoding, and AES accepts only
            // 16, 24 or 32 bytes, so any other key length makes init throw and surfaces as
            // CryptoException.
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] encryptedBytes = new byte[length];
            // readFully blocks until length bytes arrive and throws EOFException if the stream
            // ends first.
            new DataInputStream(fis).readFully(encryptedBytes);
            encryptedBytes = cipher.doFinal(encryptedBytes);
            // BitmapFactory returns null rather than throwing when the decrypted bytes are not a
            // decodable image.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(encryptedBytes, 0, encryptedBytes.length);
            fis.close();
            return bitmap;
        } catch (Exception ex) {
            throw new CryptoException("Error encrypting/decrypting Bitmap file", ex);
        }
    }

    public static String decryptHtmlFile(String secretKey, InputStream fis, int length) throws CryptoException {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] encryptedBytes = new byte[length];
            new DataInputStream(fis).readFully(encryptedBytes);
            encryptedBytes = cipher.doFinal(encryptedBytes);
            fis.close();
            return new String(encryptedBytes, "UTF-8");
        } catch (Exception ex) {
            throw new CryptoException("Error encrypting/decrypting HTML file", ex);
        }
    }
}
