/*
 * Routes list-item taps to a screen-specific action chosen by kind: 0 opens a favorite lanrotia, 1
 * navigates from the Mine menu, 2 opens a bookmark at its saved page, 3 opens a video, and any
 * other value opens a video set's list. Each branch casts the held fragment to the type it
 * expects, so the kind passed to the constructor must match the fragment. The lanrotia loads go
 * through MultiTypeHolder.loadLanrotia and hand the result to a callback bound to the fragment.
 * The other branches navigate or start an activity directly.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.ump.UserMessagingPlatform;
import com.norrofen.shufadaquan.about.AboutFragment;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.bookmark.BookmarkFragment;
import com.norrofen.shufadaquan.buy.BuyFragment;
import com.norrofen.shufadaquan.favorite.LanrotiaFavoriteFragment;
import com.norrofen.shufadaquan.favorite.FavoriteFragment;
import com.norrofen.shufadaquan.feedback.FeedbackFragment;
import com.norrofen.shufadaquan.history.HistoryFragment;
import com.norrofen.shufadaquan.mine.MineFragment;
import com.norrofen.shufadaquan.mine.privacy.PrivacyFragment;
import com.norrofen.shufadaquan.model.VideoItemInfo;
import com.norrofen.shufadaquan.model.VideoSetInfo;
import com.norrofen.shufadaquan.settings.SettingsHostFragment;
import com.norrofen.shufadaquan.tools.ToolsFragment;
import com.norrofen.shufadaquan.video.VideoListFragment;
import com.norrofen.shufadaquan.video.VideoSetFragment;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;

import app.analytics.AnalyticsLogger;
import app.ads2.InterstitialAd;
import app.bookmark.BookmarkCallback;
import bookmark.BookmarkItem;
import app.mine.MineItem;
import app.mine.PrivacyOptionsCallback;
import app.network.response.MultiTypeHolder;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {

	public final BaseFragment fragment;
    /**
     * Selects the branch in onItemClick; a kind that disagrees with the concrete fragment type
     * makes the cast throw ClassCastException.
     */
    public final int kind;

	public ItemClickHandler(BaseFragment fragment, int kind) {
		this.kind = kind;
        this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView adapter,
								   final View view,
								   final int myInt,
								   final long id) {
		switch (this.kind) {
		  case 0:
			// sortOrder is the id used to fetch the lanrotia for this favorite.
			int c_id = ((ItemInfo) ((LanrotiaFavoriteFragment) this.fragment).adapter.items.get(myInt)).sortOrder;
			// The id travels with the fragment into the callback, which handles the loaded result.
			MultiTypeHolder.loadLanrotia(c_id).subscribe(new FavoriteDetailCallback((LanrotiaFavoriteFragment) this.fragment, c_id));
			return;
		  
		  case 1:
			MineFragment mineFragment = (MineFragment) this.fragment;
			MineItem it = (MineItem) ((ArrayList) mineFragment.adapter.items).get(myInt);
			// Type 3 rows get the separator layout in ListItemAdapter and do nothing when tapped.
			if (it.type != 3) {
				BaseFragment frame = null;
				if (it.titleRes == R.string.mine_subscription) {
					frame = new BuyFragment();
				} else if (it.titleRes == R.string.tools) {
					frame = new ToolsFragment();
				} else if (it.titleRes == R.string.bookmark) {
					frame = new BookmarkFragment();
				} else if (it.titleRes == R.string.favorite) {
					frame = new FavoriteFragment();
				} else if (it.titleRes == R.string.history) {
					frame = new HistoryFragment();
				} else if (it.titleRes == R.string.settings) {
					frame = new SettingsHostFragment();
				} else if (it.titleRes == R.string.feedback) {
					frame = new FeedbackFragment();
				} else if (it.titleRes == R.string.privacy_policy) {
					frame = new PrivacyFragment();
				} else if (it.titleRes == R.string.privacy_options) {
                    // Privacy options show the consent form instead of a fragment, so frame stays
                    // null and no navigation follows.
                    FragmentActivity activity = mineFragment.requireActivity();
                    PrivacyOptionsCallback privacyOptionsCallback = new PrivacyOptionsCallback(mineFragment);
                    UserMessagingPlatform.showPrivacyOptionsForm(activity, privacyOptionsCallback);
				} else if (it.titleRes == R.string.about) {
					frame = new AboutFragment();
				}

				// Titles matching no branch also leave frame null, so the tap is ignored.
				if (frame != null) {
					mineFragment.navigateTo(frame);
				}
			}
			
			return;
		  case 2: {
		    BookmarkFragment me;
			me = (BookmarkFragment) this.fragment;
			int pageNo = ((BookmarkItem) me.bookmarks
					.get(myInt)).pageIndex;
			// bid is stored as text; parseInt throws NumberFormatException if it is not a decimal
			// integer.
			int lanrotiaId = Integer.parseInt(((BookmarkItem) me.bookmarks
					.get(myInt)).bid);
			MultiTypeHolder.loadLanrotia(lanrotiaId).subscribe(new BookmarkCallback((BookmarkFragment) this.fragment, pageNo, lanrotiaId));
			return;
		  }
		
		  case 3: {
			VideoListFragment me;
			String videoUrl;
			
			me = (VideoListFragment) this.fragment;
			// Passes the threshold 10 and the preference key pref_key_view_click to the
			// interstitial helper before the video is opened.
			InterstitialAd.getInstance(me.requireActivity(), me.getString(R.string.interstitial_ad_unit_id))
						.showWhenCountReached(10, "pref_key_view_click");
			videoUrl = ((VideoItemInfo) me.videos.get(myInt)).video_url();
			Bundle bundle = new Bundle();
            bundle.putString("content_type", "video");
            // Combines set id and row position, e.g. set 7, row 2 gives "7:2".
            bundle.putString("content_id", me.setId + ":" + myInt);
			AnalyticsLogger.logEvent(me.requireContext(), "content_opened", bundle);
            // ACTION_VIEW lets the system pick an app for the URL; if none can handle it,
            // startActivity throws ActivityNotFoundException.
            me.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
			return;
		  }
	
		  // Covers every kind outside 0 to 3 and assumes the fragment is a VideoSetFragment.
		  default: {
			VideoSetFragment me;
            me = (VideoSetFragment) this.fragment;
            String setName = ((VideoSetInfo) me.videoSets.get(myInt)).name();
			int video_set_id = ((VideoSetInfo) me.videoSets.get(myInt)).id();
			Bundle bundle = new Bundle();
			// The new VideoListFragment receives the chosen set through these setId and setName
			// arguments.
			bundle.putInt("setId", video_set_id);
			bundle.putString("setName", setName);
			
			VideoListFragment listFragment = new VideoListFragment();
			listFragment.setArguments(bundle);
			me.navigateTo(listFragment);
		  }
		}
	}
    
}
