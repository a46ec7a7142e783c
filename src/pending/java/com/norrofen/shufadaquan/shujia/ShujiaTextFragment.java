/*
 * Lets the user pick one of sixteen chaodai buttons and lists the matching ShujiaInfo names in one
 * of four text grids, opening a detail screen on tap. A click goes through onClickListener to
 * onButtonClick with a number from 1 to 16. bitFlag records the one selected number, so a new
 * number selects and loads, while clicking the selected one again deselects it and hides every
 * grid. showGridView picks the grid for that number, binds a fresh ShujiaTextAdapter to the shared
 * shujiaList and asks DataManager for data using the button's text; getShujiaByChaodai disposes
 * any earlier request first. The toolbar menu opens a search fragment.
 */
package com.norrofen.shufadaquan.shujia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.data.DataManager;
import com.norrofen.shufadaquan.model.ShujiaInfo;
import com.norrofen.shufadaquan.utilities.SingleToast;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class ShujiaTextFragment extends BaseFragment {
    private List<ShujiaInfo> shujiaList;
    private ShujiaTextAdapter shujiaTextAdapter;
    /**
     * Four grids, each serving four consecutive button numbers, as chosen in showGridView.
     */
    private GridView[] gridViews = new GridView[4];
    /**
     * Indexed by button number 1 to 16; slot 0 stays null, which is why loops over it either start
     * at 1 or skip null entries.
     */
    private Button[] buttons = new Button[17];
    private ScrollView scrollView;
    private ProgressBar progressBar;
    /**
     * Holds at most one set bit, for the selected button number; 0 means no button is selected.
     */
    private int bitFlag = 0;
    /**
     * Button colour read before any highlighting and used to restore buttons when they lose the
     * highlight.
     */
    private int originButtonColor;
    /**
     * The latest request, kept so that the next selection can dispose it.
     */
    private DisposableObserver<List<ShujiaInfo>> shujiaObserver;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Maps each chaodai button id to its number in buttons; other ids are ignored.
            int id = v.getId();
            if (id == R.id.chaodai_xianqin) {
                onButtonClick(1);
            } else if (id == R.id.chaodai_qin) {
                onButtonClick(2);
            } else if (id == R.id.chaodai_han) {
                onButtonClick(3);
            } else if (id == R.id.chaodai_sanguo) {
                onButtonClick(4);
            } else if (id == R.id.chaodai_jin) {
                onButtonClick(5);
            } else if (id == R.id.chaodai_nanbeichao) {
                onButtonClick(6);
            } else if (id == R.id.chaodai_sui) {
                onButtonClick(7);
            } else if (id == R.id.chaodai_tang) {
                onButtonClick(8);
            } else if (id == R.id.chaodai_wudai) {
                onButtonClick(9);
            } else if (id == R.id.chaodai_song) {
                onButtonClick(10);
            } else if (id == R.id.chaodai_liao) {
                onButtonClick(11);
            } else if (id == R.id.chaodai_jin1) {
                onButtonClick(12);
            } else if (id == R.id.chaodai_yuan) {
                onButtonClick(13);
            } else if (id == R.id.chaodai_ming) {
                onButtonClick(14);
            } else if (id == R.id.chaodai_qing) {
                onButtonClick(15);
            } else if (id == R.id.chaodai_minguo) {
                onButtonClick(16);
            }
        }
    };

    /**
     * Set on all four grids in onCreateView; showGridView later replaces it on the grid it shows
     * with a handler that opens the detail screen.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SingleToast.show(getActivity(), "shujia", Toast.LENGTH_SHORT);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shujia_by_text, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        shujiaList = new ArrayList<>();
        scrollView = (ScrollView)rootView.findViewById(R.id.scrollView);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);

        gridViews[0] = (GridView) rootView.findViewById(R.id.grid_view_1);
        gridViews[1] = (GridView) rootView.findViewById(R.id.grid_view_2);
        gridViews[2] = (GridView) rootView.findViewById(R.id.grid_view_3);
        gridViews[3] = (GridView) rootView.findViewById(R.id.grid_view_4);

        for (GridView gridView : gridViews) {
            gridView.setOnItemClickListener(onItemClickListener);
        }

        buttons[1] = (Button) rootView.findViewById(R.id.chaodai_xianqin);
        buttons[2] = (Button) rootView.findViewById(R.id.chaodai_qin);
        buttons[3] = (Button) rootView.findViewById(R.id.chaodai_han);
        buttons[4] = (Button) rootView.findViewById(R.id.chaodai_sanguo);
        buttons[5] = (Button) rootView.findViewById(R.id.chaodai_jin);
        buttons[6] = (Button) rootView.findViewById(R.id.chaodai_nanbeichao);
        buttons[7] = (Button) rootView.findViewById(R.id.chaodai_sui);
        buttons[8] = (Button) rootView.findViewById(R.id.chaodai_tang);
        buttons[9] = (Button) rootView.findViewById(R.id.chaodai_wudai);
        buttons[10] = (Button) rootView.findViewById(R.id.chaodai_song);
        buttons[11] = (Button) rootView.findViewById(R.id.chaodai_liao);
        buttons[12] = (Button) rootView.findViewById(R.id.chaodai_jin1);
        buttons[13] = (Button) rootView.findViewById(R.id.chaodai_yuan);
        buttons[14] = (Button) rootView.findViewById(R.id.chaodai_ming);
        buttons[15] = (Button) rootView.findViewById(R.id.chaodai_qing);
        buttons[16] = (Button) rootView.findViewById(R.id.chaodai_minguo);

        for (int i = 1; i < buttons.length; i++) {
            buttons[i].setOnClickListener(onClickListener);
        }

        // Read before the first click below, so it holds the unhighlighted colour.
        originButtonColor = buttons[1].getSolidColor();
        // With bitFlag still 0, this click selects button 1, so the screen opens showing the first
        // grid and starts its load.
        buttons[1].performClick();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so that items already in the shared menu don't appear next to this
        // fragment's items.
        menu.clear();
        inflater.inflate(R.menu.menu_shujia, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            ShujiaSearchFragment fragment = new ShujiaSearchFragment();
            addFragment(R.id.fragment_container, fragment);
        }
        // Reports every item as handled, not only search.
        return true;
    }

    private void onButtonClick(int n) {
        scrollView.scrollTo(0, 0);
        // Example: with button 3 selected, bitFlag is 4. Clicking 3 gives getBit(3) = (4 >> 2) & 1
        // = 1 and deselects, while clicking 5 gives (4 >> 4) & 1 = 0 and selects 5.
        if (getBit(n) == 0) {
            setBit(n);
            highLightButton(buttons[n]);
            showGridView(n);
        } else {
            clearBit();
            unHighlightButton(buttons[n]);
            hideGridView();
        }
    }

    private void highLightButton(Button button) {
        // Resets every button first so that only the new one stays highlighted.
        for (Button b : buttons) {
            if (b != null) unHighlightButton(b);
        }
        button.setBackgroundResource(R.drawable.shujia_highlight);
        button.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    private void unHighlightButton(Button button) {
        button.setBackgroundColor(originButtonColor);
        button.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
    }

    private void hideGridView() {
        for (GridView gridView : gridViews) {
            if (gridView != null) {
                gridView.setVisibility(View.GONE);
            }
        }
    }

    private void showGridView(int n) {
        // Hides all grids first so that only the chosen one shows.
        hideGridView();
        int idx;
        // Buttons 1 to 4 use grid 0, 5 to 8 grid 1, 9 to 12 grid 2 and 13 to 16 grid 3; button 10,
        // for example, shows grid 2.
        if (n < 5) {
            idx = 0;
        } else if (n < 9) {
            idx = 1;
        } else if (n < 13) {
            idx = 2;
        } else {
            idx = 3;
        }
        gridViews[idx].setVisibility(View.VISIBLE);
        shujiaList.clear();
        // A new adapter over the same list each time; the fetch below fills that list.
        shujiaTextAdapter = new ShujiaTextAdapter(getActivity(), shujiaList);
        gridViews[idx].setAdapter(shujiaTextAdapter);
        // The button's visible text is what gets sent as the chaodai.
        getShujiaByChaodai(buttons[n].getText().toString());

        gridViews[idx].setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShujiaInfo shujia = shujiaList.get(position);
                Bundle arguments = new Bundle();
                arguments.putSerializable("shujiaInfo", shujia);
                ShujiaDetailFragment fragment = new ShujiaDetailFragment();
                fragment.setArguments(arguments);
                addFragment(R.id.fragment_container, fragment);
            }
        });
    }

    private int setBit(int n) {
        // Assignment, not OR: selecting n replaces any earlier bit, so n = 5 gives 1 << 4 = 16.
        return bitFlag = 1 << (n - 1);
    }

    private int getBit(int n) {
        return (bitFlag >> (n - 1)) & 1;
    }

    private void clearBit() {
        bitFlag = 0;
    }

    private void getShujiaByChaodai(String chaodai) {
        shujiaTextAdapter.clear();
        shujiaList.clear();
        // Disposing the earlier observer keeps a slow answer for a previous chaodai from being
        // added to the list after it was cleared.
        if (shujiaObserver != null) {
            shujiaObserver.dispose();
        }
        DataManager.getInstance(getContext()).getShujiabyChaodai(chaodai, 105, 0, 10).subscribe(shujiaObserver = new DisposableObserver<List<ShujiaInfo>>() {
            @Override
            public void onNext(List<ShujiaInfo> shujiaInfos) {
                progressBar.setVisibility(View.INVISIBLE);
                shujiaList.addAll(shujiaInfos);
                shujiaTextAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
