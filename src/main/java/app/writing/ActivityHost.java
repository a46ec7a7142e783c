package app.writing;

/**
 * Marks an activity that can open the buy screen and show rewarded ads. Callers test for it with instanceof and then use the activity as MainActivity (hasFullAccess, openBuyScreen, showRewardedAd, loadRewardedAd).
 */
public interface ActivityHost {
}
