/*
 * Classifies one subscription offer with three flags, which findSubscriptionOffer and
 * applyProductDetails use to choose and describe offers: whether it is a base plan, whether it is
 * a tagged free trial, and whether it has an offer token.
 */
package billing2;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public final class OfferEligibility {
    public final boolean isFreeTrial;
    public final boolean isBasePlan;
    public final boolean hasOfferToken;

    public OfferEligibility(boolean isBasePlan, boolean isFreeTrial, boolean hasOfferToken) {
        this.isBasePlan = isBasePlan;
        this.isFreeTrial = isFreeTrial;
        this.hasOfferToken = hasOfferToken;
    }

    /**
     * A null offer gives all flags false, and a base plan is an offer with no offer ID. A free
     * trial needs an offer ID equal to trialTag and a first pricing phase of zero micros with
     * billing period P3D, the ISO 8601 period of three days. A tagged offer that charges in its
     * first phase is neither trial nor base plan.
     */
    public static OfferEligibility evaluate(ProductDetails.SubscriptionOfferDetails offer, String trialTag) {
        if (offer == null) {
            return new OfferEligibility(false, false, false);
        }

        boolean isTagged = trialTag != null && trialTag.equals(offer.getOfferId());
        boolean isBasePlan = offer.getOfferId() == null;
        boolean isFreeTrial = false;

        if (isTagged && offer.getPricingPhases() != null) {
            List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
            if (phases != null && !phases.isEmpty()) {
                ProductDetails.PricingPhase firstPhase = phases.get(0);
                isFreeTrial =
                        firstPhase != null
                                && firstPhase.getPriceAmountMicros() == 0
                                && "P3D".equals(firstPhase.getBillingPeriod());
            }
        }

        return new OfferEligibility(
                isBasePlan,
                isFreeTrial,
                offer.getOfferToken() != null && !offer.getOfferToken().isEmpty());
    }
}
