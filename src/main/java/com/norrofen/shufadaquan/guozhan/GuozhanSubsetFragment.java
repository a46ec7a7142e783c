/*
 * Shows a grid of GuozhanInfo records for one set and subset named in the fragment arguments, and
 * opens a paging viewer when a cell is tapped. onCreate reads the "set" and "subSet" strings.
 * setupViews builds the grid around the shared itemList and then loads rows from the local
 * database into that same list. A tap hands the whole list and the tapped position to
 * GuozhanSubsetViewpager, so the viewer pages through exactly what the grid shows.
 */
package com.norrofen.shufadaquan.guozhan;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.database.MyDatabase;
import com.norrofen.shufadaquan.model.GuozhanInfo;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuozhanSubsetFragment extends BaseViewFragment {
    /**
     * Created in onCreate and handed by reference to the adapter, so rows added here reach the
     * grid once the adapter is notified.
     */
    private List<GuozhanInfo> itemList;
    private GuozhanSubsetAdapter adapter;
    private String set;
    private String subSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemList = new ArrayList<>();
        Bundle args = getArguments();
        // getArguments must be non-null here, and the creator of this fragment is expected to
        // supply both keys.
        set = args.getString("set");
        subSet = args.getString("subSet");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_guozhan_subset;
    }

    @Override
    public void setupViews(View rootView) {
        // The title and heading use the names as passed in, before loadDataFromLocalDB converts
        // them.
        setTitle(set);
        TextView set_title = rootView.findViewById(R.id.guozhan_name);
        set_title.setText(set + "-" + subSet);
        adapter = new GuozhanSubsetAdapter(getActivity(), itemList);
        GridView namesGridView = rootView.findViewById(R.id.name_grid);
        namesGridView.setAdapter(adapter);
        namesGridView.setOnItemClickListener((parent, view, position, id) -> {
            GuozhanSubsetViewpager subsetViewpagerFragment = new GuozhanSubsetViewpager();
            Bundle args = new Bundle();
            args.putInt("startIndex", position);
            // The cast relies on itemList being an ArrayList, which is Serializable.
            args.putSerializable("guozhanList", (Serializable) itemList);
            subsetViewpagerFragment.setArguments(args);
            navigateTo(subsetViewpagerFragment);
        });
        loadDataFromLocalDB();
    }

    private void loadDataFromLocalDB() {
        adapter.clear();
        // The database is queried with simplified-character names, so both fields are converted
        // from traditional to simplified Chinese and overwritten. Later uses of set and subSet see
        // the converted text.
        set = ChineseConverter.convert(set, ConversionType.T2S, getActivity());
        subSet = ChineseConverter.convert(subSet, ConversionType.T2S, getActivity());
        List<GuozhanInfo> guozhanList = MyDatabase.getInstance(getActivity()).getGuozhanInfo(set, subSet);
        itemList.addAll(guozhanList);
        adapter.notifyDataSetChanged();
    }
}
