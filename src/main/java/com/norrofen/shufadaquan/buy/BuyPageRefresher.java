/*
 * Redraws the purchase page from the fragment's queryState. FAILED shows only the error text,
 * anything short of SUCCESS, or a fragment not yet initialized, shows the loader, and SUCCESS
 * fills in the three product cards. Prices, subscription terms and a yearly-savings line come from
 * findProduct lookups by the SKU strings. The basic card's button and status come from the ad-free
 * and premium flags and the product's purchase state, while the two subscription cards are bound
 * through bindProductButton.
 */
package com.norrofen.shufadaquan.buy;

import android.view.View;

import billing2.ProductInfo;

import com.norrofen.shufazidian.R;

import download.AdPolicy;

import app.billing.ui.BuyUiRunnable;

/**
 * 单任务：根据当前 queryState 刷新购买页面 UI。
 */
public final class BuyPageRefresher implements Runnable {

    public final BuyFragment fragment;

    public BuyPageRefresher(BuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BuyFragment f = fragment;
        // FAILED is checked first, so the error shows even on a page that is not yet initialized.
        if (f.queryState == PurchasePagePolicy$QueryState.FAILED) {
            f.setLoadingVisible(false);
            f.setCardsVisible(false);
            f.errorView.setText(R.string.google_billing_query_purchase_failed);
            f.errorView.setVisibility(View.VISIBLE);
            return;
        }
        if (!f.isInitialized || f.queryState != PurchasePagePolicy$QueryState.SUCCESS) {
            f.setLoadingVisible(true);
            f.setCardsVisible(false);
            return;
        }

        f.setLoadingVisible(false);
        f.setCardsVisible(true);
        f.errorView.setVisibility(View.GONE);

        ProductInfo basic = f.findProduct(f.getString(R.string.sku_remove_ads));
        ProductInfo monthly = f.findProduct(f.getString(R.string.sku_monthly_subscription));
        ProductInfo yearly = f.findProduct(f.getString(R.string.sku_yearly_subscription));
        f.basicPriceView.setText(f.formatPrice(basic));
        f.monthlyPriceView.setText(f.formatPrice(monthly));
        f.yearlyPriceView.setText(f.formatPrice(yearly));
        f.bindTerms(f.monthlyTermsView, monthly, true);
        f.bindTerms(f.yearlyTermsView, yearly, false);
        // Savings are shown only when both plans exist, both prices are positive and both use the
        // same currency; otherwise the line is hidden.
        if (f.yearlySavingsView != null && monthly != null) {
            String monthlyCurrency = monthly.currencyCode;
            long monthlyMicros = monthly.priceMicros;
            long yearlyMicros = yearly != null ? yearly.priceMicros : 0L;
            if (monthlyMicros <= 0L || yearlyMicros <= 0L || monthlyCurrency == null
                    || !monthlyCurrency.equals(yearly != null ? yearly.currencyCode : null)) {
                f.yearlySavingsView.setVisibility(View.GONE);
            } else {
                // Example: monthly 3,000,000 micros (3.00) and yearly 30,000,000 micros give
                // 36,000,000 − 30,000,000 = 6,000,000 micros, shown as 6.00; zero or less hides
                // the line.
                long savingsMicros = (monthlyMicros * 12L) - yearlyMicros;
                if (savingsMicros <= 0L) {
                    f.yearlySavingsView.setVisibility(View.GONE);
                } else {
                    try {
                        // The format follows the default locale, with the currency set from the
                        // monthly plan's code; an unknown code makes Currency.getInstance throw
                        // IllegalArgumentException, which hides the line.
                        java.text.NumberFormat nf = java.text.NumberFormat.getCurrencyInstance();
                        nf.setCurrency(java.util.Currency.getInstance(monthlyCurrency));
                        // The regex puts a space between a leading run of non-digit, non-space
                        // symbols and the first digit, so "$6.00" becomes "$ 6.00"; text that
                        // starts with a digit is unchanged.
                        String formatted = nf.format(savingsMicros / 1000000.0)
                                .replaceFirst("^([^\\d\\s]+)(\\d)", "$1 $2");
                        f.yearlySavingsView.setText(f.getString(R.string.buy_yearly_savings, formatted));
                        f.yearlySavingsView.setVisibility(View.VISIBLE);
                    } catch (IllegalArgumentException ignored) {
                        f.yearlySavingsView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (f.yearlySavingsView != null) {
            f.yearlySavingsView.setVisibility(View.GONE);
        }

        ProductInfo basicProduct = f.findProduct(f.getString(R.string.sku_remove_ads));
        // The ad-free or premium flags mark the basic item as purchased no matter what state its
        // product reports.
        if (AdPolicy.isAdFree(f.appContext)
                || AdPolicy.isPremium(f.appContext)) {
            f.basicStatusView.setVisibility(View.VISIBLE);
            f.basicStatusView.setText(R.string.purchased);
            f.basicButton.setVisibility(View.GONE);
        } else if (basicProduct != null && basicProduct.purchaseState == 2) {
            f.basicStatusView.setVisibility(View.VISIBLE);
            f.basicStatusView.setText(R.string.purchase_pending);
            f.basicButton.setVisibility(View.GONE);
        } else {
            f.basicButton.setText(R.string.buy_now);
            BuyFragment.showRetryButton(f.basicStatusView, f.basicButton, new BuyUiRunnable(f, f.getString(R.string.sku_remove_ads), 2));
        }

        // The monthly and yearly cards get their status and button from bindProductButton, looked
        // up by the same SKU strings.
        f.bindProductButton(f.getString(R.string.sku_monthly_subscription), f.monthlyStatusView, f.monthlyButton);
        f.bindProductButton(f.getString(R.string.sku_yearly_subscription), f.yearlyStatusView, f.yearlyButton);
    }
}
