/*
 * Builds a preferences key for one purchase from the SHA-256 hex digest of its order id or token.
 */
package app.analytics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys of the analytics bookkeeping kept on the device.
 */
public final class Analytics {
    private Analytics() {
    }

    /**
     * Key marking that the purchase event of one order (or purchase token) was already reported.
     * The id is stored as its SHA-256, so the prefs hold no order ids or tokens.
     */
    public static String purchaseEventKey(String orderId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(orderId.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder("purchase_");
            // Each byte is masked to 0..255 and written as two lowercase hex digits; for example,
            // -1 gives "ff" and 10 gives "0a". The key is therefore "purchase_" followed by 64
            // characters.
            for (byte b : digest) {
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without SHA-256, the raw id becomes the suffix. A null orderId throws
            // NullPointerException before either path is reached.
            return "purchase_" + orderId;
        }
    }
}
