/*
 * Routes a click to one of four behaviours chosen by an int type code fixed at construction,
 * casting the stored fragment and payload to the types that code expects. Type 0 runs a dictionary
 * lookup in a DictTabFragment. Type 1 opens an email compose screen from a FeedbackFragment. Type
 * 2 runs a search in a LanrotiaSearchFragment, and any other value shows a popup menu anchored on
 * an ImageView. Types 0 and 2 write the simplified keyword back into slot 0 of the shared String[]
 * payload before searching, so the caller's array holds the normalized term afterward.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import lanrotia.LanrotiaViewPagerMenuListener;

import click.SwitchClickListener;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaSearchFragment;
import com.norrofen.shufadaquan.lanrotia.LanrotiaViewPagerFragment;
import com.norrofen.shufadaquan.dict.DictFragment;
import com.norrofen.shufadaquan.dict.DictTabFragment;
import com.norrofen.shufadaquan.feedback.FeedbackFragment;
import com.norrofen.shufadaquan.history.HistoryFragment;
import com.norrofen.shufadaquan.zidian.HanziFullImageFragment;
import com.norrofen.shufazidian.R;

import androidx.fragment.app.Fragment;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; the caller must pair it with a matching target subclass and
     * payload type, or the casts there throw ClassCastException.
     */
    public final int actionType;
    public final BaseFragment target;
    /**
     * A String[] whose first slot is the keyword for types 0 and 2, an email address String for
     * type 1, and the anchor ImageView for any other type.
     */
    public final Object payload;

    public ActionClickListener(BaseFragment fragment, Object data, int type) {
        this.actionType = type;
        this.target = fragment;
        this.payload = data;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionType) {
            case 0:
                DictTabFragment dictTab = (DictTabFragment) this.target;
                // The keyword is compared with the more_mark string resource, so an item whose
                // label is that text opens HanziFullImageFragment instead of being searched.
                String keyword = ((String[]) this.payload)[0];

                // Check if user tapped the "more" button
                if (keyword.equals(dictTab.getString(R.string.more_mark))) {
                    // Navigate to full image viewer
                    SwitchClickListener.hideKeyboard(dictTab.requireActivity());
                    dictTab.navigateTo(new HanziFullImageFragment());
                    return;
                }

                // Normalize the keyword using the dictionary database
                String normalized = dictTab.dictDatabase.toSimplified(((String[]) this.payload)[0]);
                ((String[]) this.payload)[0] = normalized;

                // Hide history, show results
                dictTab.historyContainer.setVisibility(View.GONE);
                dictTab.historyFlow.setVisibility(View.GONE);
                dictTab.resultGrid.setVisibility(View.VISIBLE);

                // The query is read after the write-back, so the search box, submittedWord and
                // loadResults all receive the simplified form.
                String query = ((String[]) this.payload)[0];
                Fragment parent = dictTab.getParentFragment();

                // The search box is synced only when the tab sits inside a DictFragment whose
                // searchBox exists; the lookup itself runs either way.
                if (parent instanceof DictFragment) {
                    DictFragment container = (DictFragment) parent;
                    TextView searchEdit = container.searchBox;
                    if (searchEdit != null) {
                        searchEdit.setText(query);
                        container.searchBox.setSelection(query.length());
                        container.submittedWord = query;
                    }
                }

                dictTab.loadResults(((String[]) this.payload)[0]);
                SwitchClickListener.hideKeyboard(dictTab.requireActivity());
                return;

            case 1:
                FeedbackFragment feedback = (FeedbackFragment) this.target;
                String email = (String) this.payload;

                // ACTION_SENDTO with a mailto: URI targets email apps, and the subject comes from
                // a string resource.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, feedback.getString(R.string.feedback_email_subject));
                try {
                    feedback.startActivity(emailIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // When no activity can handle the intent, startActivity throws
                    // ActivityNotFoundException and the address is copied to the clipboard
                    // instead.
                    feedback.copyEmailToClipboard(email);
                    return;
                }

            case 2:
                LanrotiaSearchFragment bSearch = (LanrotiaSearchFragment) this.target;
                String bSearchTerm = ((String[]) this.payload)[0];

                // Check if user tapped "more" — navigate to full history
                if (bSearchTerm.equals(bSearch.getString(R.string.more_mark))) {
                    SwitchClickListener.hideKeyboard(bSearch.requireActivity());
                    bSearch.navigateTo(new HistoryFragment());
                    return;
                }

                // Normalize and run
                ((String[]) this.payload)[0] = bSearch.preferences.toSimplified(((String[]) this.payload)[0]);
                // Only historyLayout is hidden before runSearch, and no search box is synced in
                // this branch.
                bSearch.historyLayout.setVisibility(View.GONE);
                bSearch.resultGrid.setVisibility(View.VISIBLE);
                bSearch.runSearch(((String[]) this.payload)[0]);
                return;

            default:
                // Show popup menu for the full image
                LanrotiaViewPagerFragment pager = (LanrotiaViewPagerFragment) this.target;
                ImageView anchor = (ImageView) this.payload;
                // The menu is anchored on the tapped ImageView, and a
                // LanrotiaViewPagerMenuListener built with the pager handles item selections.
                PopupMenu popup = new PopupMenu(pager.requireActivity(), anchor);
                popup.getMenuInflater().inflate(R.menu.menu_lanrotia_fullimage, popup.getMenu());
                popup.setOnMenuItemClickListener(new LanrotiaViewPagerMenuListener(pager));
                popup.show();
                return;
        }
    }
}
