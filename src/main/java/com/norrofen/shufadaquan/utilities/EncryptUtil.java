/*
 * RSA helpers that turn a built-in Base64 X.509 public key into a PublicKey and use it with PKCS#1
 * v1.5 padding. encrypt encodes the string as UTF-8, encrypts it in one block and Base64-encodes
 * the result. decrypt Base64-decodes its input, runs the cipher over it in 128-byte chunks and
 * joins the outputs as UTF-8 text. Both methods swallow every exception and return null on
 * failure, so callers must check for null.
 */
package com.norrofen.shufadaquan.utilities;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class EncryptUtil {

    private static final String ALGORITHM = "RSA";
    /**
     * Base64 text with embedded line breaks, which Base64.DEFAULT decoding skips.
     */
    private static final String RSA_PUBLICE="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC84cP7SFNzKsrtyd1qw6iLUGcU\nNYdwcJ/rDO1WLp+ugK5Y5tBHLBvae1/hFdiiEGsdltrjymIqHeZuPzRq47w7qLYE\nC4c7hYc5iXIHw21j76htfF1X4KHOTRfyu1WwkYC96OUP0TwQft2YjI1tFyS6NoFt\nPWtlwyK8Qs6JiPMfzQIDAQAB";

    /**
     * Builds a public key from a Base64-encoded X.509 key.
     */
    private static PublicKey getPublicKeyFromX509(String algorithm, String bysKey)
            throws NoSuchAlgorithmException, Exception{
        byte[] decodedKey = Base64.decode(bysKey, Base64.DEFAULT);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

        return keyFactory.generatePublic(x509);
    }

    /**
     *  RSA encryption
     */
    public static String encrypt(String str) {
        try {
            // The key is rebuilt from the string on every call.
            PublicKey pubKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // The whole UTF-8 input goes through one doFinal, so it must fit in a single RSA block
            // minus the padding overhead; longer input throws, and the method then returns null.
            byte[] encryptedData = cipher.doFinal(str.getBytes("UTF-8"));
            // Base64.DEFAULT output includes line breaks, so the returned text can contain
            // newlines.
            String encodedData = new String(Base64.encode(encryptedData, Base64.DEFAULT));
            return encodedData;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * RSA decryption
     */
    public static String decrypt(String str) {
        try {
            PublicKey pubKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pubKey);
            InputStream ins = new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT));
            ByteArrayOutputStream writer = new ByteArrayOutputStream();

            // Ciphertext is handled in 128-byte chunks, each passed to doFinal separately. For
            // example, 256 bytes give two full chunks, while a shorter final chunk is first copied
            // into an array of its exact length.
            byte[] buf = new byte[128];
            int bufl;
            while ((bufl = ins.read(buf)) != -1) {
                byte[] block = null;
                if (buf.length == bufl) {
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        block[i] = buf[i];
                    }
                }
                writer.write(cipher.doFinal(block));
            }
            return new String(writer.toByteArray(), "utf-8");
        } catch (Exception e) {
        }
        return null;
    }
}
