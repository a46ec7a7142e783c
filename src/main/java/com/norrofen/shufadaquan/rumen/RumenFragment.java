/*
 * Shows a fixed screen: the fragment only inflates the fragment_rumen layout into its container
 * and adds no data loading or listeners of its own.
 */
package com.norrofen.shufadaquan.rumen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norrofen.shufadaquan.R;

public class RumenFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rumen, container, false);
    }
}
