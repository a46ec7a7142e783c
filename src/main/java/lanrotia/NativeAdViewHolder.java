/*
 * RecyclerView holder for a native ad row; adView starts null and must be assigned after
 * construction.
 */
package lanrotia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public NativeAdView adView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
    }
}
