/*
 * Tells a three-span GridLayoutManager how wide each position is: ad positions fill the whole row
 * with span 3, and every other item takes one column. The owning fragment is cast by viewType and
 * its adapter is asked whether the position is an ad, so that adapter must exist before layout
 * queries span sizes.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaSearchFragment;
import com.norrofen.shufadaquan.dict.DictTabFragment;
import com.norrofen.shufadaquan.favorite.DictFavoriteFragment;

public final class SectionSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final int viewType;
    public final BaseFragment fragment;

    /**
     * The value stored as viewType selects the adapter: 0 dict tab, 1 dict favorites, 2 lanrotia,
     * anything else lanrotia search.
     */
    public SectionSpanLookup(BaseFragment frag, int position) {
        super();
        this.viewType = position;
        this.fragment = frag;
    }

    @Override
    public final int getSpanSize(int position) {
        switch (this.viewType) {
            case 0:
                // For example, an ad at position 6 returns 3 and takes a row of its own.
                return ((DictTabFragment) this.fragment).resultAdapter.isNativeAdPosition(position) ? 3 : 1;
            case 1:
                return ((DictFavoriteFragment) this.fragment).adapter.isNativeAdPosition(position) ? 3 : 1;
            case 2:
                return ((LanrotiaFragment) this.fragment).adapter.isAdPosition(position) ? 3 : 1;
            default:
                return ((LanrotiaSearchFragment) this.fragment).adapter.isAdPosition(position) ? 3 : 1;
        }
    }
}
