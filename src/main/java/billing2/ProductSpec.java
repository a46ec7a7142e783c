/*
 * Pairs a product ID with its Play product type as input to ProductCatalog.
 */
package billing2;

public final class ProductSpec {
    public final String productId;
    public final String productType;

    public ProductSpec(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
