/*
 * Single-method callback that lets the image view's owner handle a tap.
 */
package lanrotia;

/** Called by TouchImageView on a single tap. */
public interface TapCallback {
    void onTap();
}
