package billing2;

import java.util.List;

public final class ProductInfo {
    public String productId, formattedPrice, currencyCode;
    /**
     * Price in millionths of the currency unit, 0 when no price was found.
     */
    public long priceMicros;
    /** True when a free-trial offer with an offer token is available for this product. */
    public boolean isFreeTrialAvailable;
    /** Current purchase state for this product, or purchased through a linked product. */
    public int purchaseState;
    /** Products that are also marked purchased when this product is purchased. */
    public List<ProductInfo> linkedProducts;
}
