/*
 * Immutable description of one font; id is the value that is sent, while the name is a string
 * resource id that needs a context to resolve.
 */
package seal;

/** One seal-script font: the id sent to the image maker, its name and its preview image. */
public final class SealFeature {
    public final int id;
    public final int nameResId;
    public final String imageUrl;

    public SealFeature(int id, int nameResId, String imageUrl) {
        this.id = id;
        this.nameResId = nameResId;
        this.imageUrl = imageUrl;
    }
}
