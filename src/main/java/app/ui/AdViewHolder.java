/*
 * RecyclerView row holder for a native ad; adView stays null until a caller assigns it after
 * construction.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public NativeAdView adView;

    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
