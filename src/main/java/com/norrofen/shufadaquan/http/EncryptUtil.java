/*
 * Encrypts and decrypts strings with RSA using one public key embedded as Base64 text. Both public
 * methods first rebuild the PublicKey through getPublicKeyFromX509 and then run an
 * RSA/ECB/PKCS1Padding cipher. encrypt handles its input as one block, while decrypt splits its
 * decoded input into 128-byte blocks. No state is kept between calls, and any failure returns null
 * instead of throwing.
 */
package com.norrofen.shufadaquan.http;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class EncryptUtil
{
    private static final String ALGORITHM = "RSA";
    private static final String RSA_PUBLICE =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC84cP7SFNzKsrtyd1qw6iLUGcU\n"
                    + "NYdwcJ/rDO1WLp+ugK5Y5tBHLBvae1/hFdiiEGsdltrjymIqHeZuPzRq47w7qLYE\n"
                    + "C4c7hYc5iXIHw21j76htfF1X4KHOTRfyu1WwkYC96OUP0TwQft2YjI1tFyS6NoFt\n"
                    + "PWtlwyK8Qs6JiPMfzQIDAQAB";

    /**
     * 根据公钥算法进行公钥转换
     *
     * @param algorithm 公钥算法
     * @param bysKey    公钥
     */
    private static PublicKey getPublicKeyFromX509(String algorithm, String bysKey)
            throws Exception
    {
        // The key text decodes to a DER X.509 SubjectPublicKeyInfo structure, which is what
        // X509EncodedKeySpec expects; a malformed string makes decode or generatePublic throw, and
        // the callers turn that into null.
        byte[] decodedKey = Base64.decode(bysKey, Base64.DEFAULT); // x.509
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509);
    }

    /**
     * 对源数据进行公钥加密
     *
     * @param source 源字符串
     */
    public static String encrypt(String source)
    {
        try
        {
            PublicKey publicKey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The whole UTF-8 input goes through one doFinal, so it must fit in a single RSA block
            // minus the 11 bytes PKCS#1 padding needs; longer input throws and the method returns
            // null.
            byte[] b = cipher.doFinal(source.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks into longer output, so the returned text can
            // contain newlines.
            return new String(Base64.encode(b, Base64.DEFAULT));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 对源数据进行公钥解密
     *
     * @param source 源数据
     */
    public static String decrypt(String source)
    {
        try
        {
            PublicKey publicKey = EncryptUtil.getPublicKeyFromX509(EncryptUtil.ALGORITHM, EncryptUtil.RSA_PUBLICE);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);

            ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(source, Base64.DEFAULT));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int maxEncryptBlock = 128;
            int readLen = 0;
            byte[] temp = new byte[maxEncryptBlock];
            while ((readLen = is.read(temp)) != -1)
            {
                byte[] encoded;
                // A full 128-byte read reuses the buffer directly, and a shorter final read is
                // copied into an exact-length array so that doFinal sees only real cipher bytes.
                // For 300 input bytes the blocks are 128, 128 and 44.
                if (maxEncryptBlock == readLen)
                {
                    encoded = temp;
                }
                else
                {
                    encoded = new byte[readLen];
                    for (int i = 0; i < readLen; i++)
                    {
                        encoded[i] = temp[i];
                    }
                }
                baos.write(cipher.doFinal(encoded)); // 分段解密
            }
            byte[] decryptedData = baos.toByteArray();
            return new String(decryptedData, "utf-8");
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
