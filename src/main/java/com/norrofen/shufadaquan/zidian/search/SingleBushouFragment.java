/*
 * Shows every hanzi listed under one bushou value in a grid, fetching the list from a server when
 * the view is created. onCreateView reads the "bushou" argument, titles the top bar, wires the
 * grid adapter to an empty list and starts GetHanziByBushou. That task POSTs the bushou value as a
 * form-encoded body and parses a JSON array of objects with a "hanzi" key. On the main thread it
 * appends each value to the list the adapter shows, or toasts when nothing came back. Tapping a
 * cell opens BushouSearchFragment to search that hanzi.
 */
package com.norrofen.shufadaquan.zidian.search;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.shufadaquan.R;
import com.google.common.io.ByteStreams;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleBushouFragment extends Fragment {

    private String bushou;
    private List<String> hanziList;
    private BushouHanziAdapter bushouHanziAdapter;
    private ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_singlebushou, container, false);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("bushou")) {
            bushou = bundle.getString("bushou");
        }
        // This list is shared by the adapter and the click handler, so a grid position always
        // indexes the same entry in both.
        hanziList = new ArrayList<>();

        progressBar = rootView.findViewById(R.id.singlebushou_progressbar);

        TextView textView = rootView.findViewById(R.id.topbarTitle);
        textView.setText(getResources().getString(R.string.bushou) + " - " + bushou);

        GridView gridView = rootView.findViewById(R.id.grid_view);
        bushouHanziAdapter = new BushouHanziAdapter(getActivity(), hanziList);
        gridView.setAdapter(bushouHanziAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String hanzi = hanziList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("searchWords", hanzi);
                //启动一个新Fragment搜索该汉字
                BushouSearchFragment bushouSearchFragment = new BushouSearchFragment();
                bushouSearchFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // add keeps this fragment under the new one, and the back stack entry lets Back
                // return to this grid.
                fragmentTransaction.add(R.id.fragment_container, bushouSearchFragment);
                fragmentTransaction.addToBackStack("null");
                fragmentTransaction.commit();
            }
        });

        //获取该部首下的所有汉字
        new GetHanziByBushou(getActivity()).execute(bushou);

        return rootView;
    }

    private class GetHanziByBushou extends AsyncTask<String, Void, Void> {

        JSONArray jsonArray;
        /**
         * Holds three states: null when the server answered with anything but 200, false when the
         * reply was empty or failed, true when a JSON array was parsed.
         */
        private Boolean hasResult;
        private Context context;

        GetHanziByBushou(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... arg) {
            try {
                URL url = new URL(getString(R.string.get_hanzi_by_bushou_url));
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                // Waits at most 15 s to connect and 10 s between reads; a timeout throws, and the
                // catch then sets hasResult to false.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                String bushou = arg[0];

                // Builds a body such as "bushou=<percent-encoded value>", written as UTF-8 in the
                // POST.
                Uri.Builder builder = new Uri.Builder().appendQueryParameter("bushou", bushou);
                String query = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                if (responseCode == 200) {
                    String response = new String(ByteStreams.toByteArray(conn.getInputStream()), "UTF-8");
                    // Removing newlines turns a reply of "\n" into "", which counts as no result;
                    // "[...]\n" still parses as an array.
                    String response_modified = response.replace("\n", "");
                    if (response_modified.equals("")) {
                        hasResult = false;
                    } else {
                        hasResult = true;
                        jsonArray = new JSONArray(response_modified);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasResult = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.INVISIBLE);
            // Boolean.TRUE.equals also treats a null hasResult, left by a non-200 reply, as no
            // result, so it shows the toast.
            if (Boolean.TRUE.equals(hasResult)) {
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String hanzi = object.getString("hanzi");
                        hanziList.add(hanzi);
                    }
                    // New entries are appended to whatever the list already holds, then the grid
                    // is redrawn; a bad entry stops the loop and is only logged, with no redraw.
                    bushouHanziAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Log.d("zdd", e.getLocalizedMessage());
                }
            } else {
                // Uses the Activity captured when the task was created.
                Toast.makeText(context, context.getString(R.string.no_word_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getHanziByBushou(String targetURL, String bushou) {

    }
}
