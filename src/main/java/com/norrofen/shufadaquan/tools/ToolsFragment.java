/*
 * Shows a grid of tools. onCreate creates an empty list and wraps it in an adapter. setupViews,
 * called with the inflated layout, sets the title and attaches that adapter and an item click
 * listener to the grid.
 */
package com.norrofen.shufadaquan.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import app.adapter.ListItemAdapter;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufazidian.R;

import listener.HistoryItemClickListener;

import java.util.ArrayList;

public class ToolsFragment extends BaseViewFragment {
    public ArrayList tools;
    public ListItemAdapter toolsAdapter;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_tools;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tools = new ArrayList();
        // Building the adapter in onCreate guarantees it exists when setupViews attaches it to the
        // grid.
        toolsAdapter = new ListItemAdapter(requireActivity(), tools, 3);
    }

    @Override
    public final void setupViews(View rootView) {
        String title = getString(R.string.tools);
        setTitle(title);
        GridView toolbox = rootView.findViewById(R.id.gridview_tools);
        toolbox.setAdapter(toolsAdapter);
        toolbox.setOnItemClickListener(new HistoryItemClickListener(this, 7));
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
    }
}
