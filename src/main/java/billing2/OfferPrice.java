package billing2;

/**
 * The price shown for a product: Play's formatted text, its currency code and the amount in
 * millionths of the currency unit.
 */
public final class OfferPrice {
    public final String formattedPrice;
    public final String currencyCode;
    public final long priceMicros;

    public OfferPrice(String formattedPrice, String currencyCode, long priceMicros) {
        this.formattedPrice = formattedPrice;
        this.currencyCode = currencyCode;
        this.priceMicros = priceMicros;
    }
}
