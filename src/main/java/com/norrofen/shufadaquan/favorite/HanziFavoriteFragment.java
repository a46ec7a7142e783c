/*
 * Lists hanzi favorites in a grid whose adapter shares the list field, which reloadFavorite()
 * refills from MyDatabase. A tap opens HanziFavoriteViewPager at that position, or, while
 * deleteMode is set, removes the entry through deleteFavorite(). Deletion asks for confirmation
 * unless the "delete_favorite_do_not_show_again" preference exists; ticking the dialog's checkbox
 * creates that preference. onResume() clears deleteMode and the adapter's delete marks. Both list
 * and deleteMode are static, so every instance of the fragment shares them.
 */
package com.norrofen.shufadaquan.favorite;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.database.MyDatabase;

import java.util.ArrayList;
import java.util.List;

public class HanziFavoriteFragment extends BaseFragment {
    private MyDatabase myDatabase;
    /**
     * The same list object is handed to the adapter, so rows appended here are what the grid shows
     * after notifyDataSetChanged().
     */
    public static List<HanziFavoriteInfo> list;
    private HanziFavoriteImageAdapter imageAdapter;
    private GridView gridView;
    /**
     * When true, a tap deletes the item instead of opening it; onResume() resets it to false.
     */
    private static boolean deleteMode;
    /**
     * May be null; hideDeleteButtons() checks both button fields before hiding them.
     */
    private TextView deleteButton;
    private TextView deleteAllButton;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_danzi, container, false);

        myDatabase = MyDatabase.getInstance(getActivity());
        // A new list replaces the static one each time the view is created, and it must exist
        // before the adapter is built around it.
        list = new ArrayList<>();

        imageAdapter = new HanziFavoriteImageAdapter(getActivity(), list);
        gridView = view.findViewById(R.id.favorite_gridview);
        gridView.setAdapter(imageAdapter);
        gridView.setEmptyView(view.findViewById(R.id.empty_view));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (deleteMode) {
                    deleteFavorite(position);
                } else {
                    HanziFavoriteViewPager fullImageFragment = new HanziFavoriteViewPager();
                    Bundle bundle = new Bundle();
                    bundle.putInt("selectedImageIndex", position);
                    // The pager receives the tapped index, the total count and the tapped item
                    // itself.
                    bundle.putInt("imageCount", list.size());
                    bundle.putSerializable("imageItem", list.get(position));
                    fullImageFragment.setArguments(bundle);

                    navigateTo(fullImageFragment);
                }
            }
        });

        // Loaded before the view is returned, so the grid is filled when it first appears.
        reloadFavorite();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning to this fragment, for example from the pager, always leaves delete mode and
        // hides the delete marks.
        deleteMode = false;
        imageAdapter.setHideDeleteSign();
    }
    /**
     * Removes every hanzi favorite without any confirmation, then refreshes the grid.
     */
    public void onDeleteAllFavorites() {
        myDatabase.deleteAllHanziFavorite();
        reloadFavorite();
    }

    public void deleteFavorite(int position) {
        // The wid is read before any dialog opens, so the confirm callback deletes the tapped row
        // even after the list is reloaded.
        final String wid = list.get(position).getWid();

        View checkBoxListDialog = View.inflate(getActivity(), R.layout.checkbox_alertdialog_history, null);
        CheckBox checkBox = checkBoxListDialog.findViewById(R.id.checkbox);
        // Ticking writes the preference once; unticking never removes it. Because the check below
        // uses contains(), any stored value suppresses the dialog.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                if (isChecked) {
                    if (!sharedPreferences.contains("delete_favorite_do_not_show_again")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("delete_favorite_do_not_show_again", true);
                        editor.apply();
                    }
                }
            }
        });

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (!sharedPreferences.contains("delete_favorite_do_not_show_again")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setTitle(getString(R.string.delete_current_favorite_title));
            builder1.setMessage(getString(R.string.delete_current_favoriete_message));
            builder1.setView(checkBoxListDialog);
            builder1.setPositiveButton(
                    getString(R.string.OK),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            myDatabase.deleteHanziFavorite(wid);
                            reloadFavorite();

                            // Once the last favorite is gone, the delete buttons are hidden.
                            if (myDatabase.hanziFavoriteTableEmpty()) {
                                hideDeleteButtons();
                            }
                        }
                    });
            builder1.setNegativeButton(
                    getString(R.string.Cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder1.create();
            alert.show();
        } else {
            // With the preference present, the entry is deleted at once, without a dialog.
            myDatabase.deleteHanziFavorite(wid);
            reloadFavorite();
            if (myDatabase.hanziFavoriteTableEmpty()) {
                hideDeleteButtons();
            }
        }
    }

    private void hideDeleteButtons() {
        if (deleteButton != null) {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        if (deleteAllButton != null) {
            deleteAllButton.setVisibility(View.INVISIBLE);
        }
    }

    private void reloadFavorite() {
        imageAdapter.clear();
        List<HanziFavoriteInfo> favorites = myDatabase.queryAllHanziFavorite();
        // An empty query leaves the list empty, and the grid then shows the empty_view set in
        // onCreateView.
        if (!(favorites.size() == 0)) {
            for (HanziFavoriteInfo favorite : favorites) {
                list.add(favorite);
            }
        }
        imageAdapter.notifyDataSetChanged();
        gridView.invalidate();
    }
}
