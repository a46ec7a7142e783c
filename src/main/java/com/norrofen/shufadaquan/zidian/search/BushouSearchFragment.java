/*
 * Shows brush-calligraphy image results for a radical passed in through the fragment arguments.
 * onCreateView builds a three-column staggered grid over the static hanziItemList. If a
 * "searchWords" argument exists, startSearch converts it with fanTojianString, clears the adapter
 * and, when the network is up, runs GetImageUrl. That task POSTs the converted text with
 * searchType "部首" and records it in search history. Its onPostExecute parses the returned JSON
 * array into HanziInfo items, appends them to hanziItemList and notifies the adapter. Tapping a
 * cell adds HanziViewPager over this fragment, passing the tapped index, the item count and from
 * "bushou".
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads2.InterstitialAd;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.database.MyDatabase;
import com.norrofen.shufadaquan.utilities.AppUtils;
import com.google.common.io.ByteStreams;
import network.NetworkChecker;
import com.norrofen.shufadaquan.zidian.HanziInfo;
import com.norrofen.shufadaquan.zidian.HanziViewPager;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BushouSearchFragment extends Fragment {

	/**
	 * Created in onCreateView over hanziItemList, so startSearch can only run after both exist.
	 */
	private SearchResultAdapter imageAdapter;
	/**
	 * Static, so one list is shared by every instance of this fragment. Each onCreateView replaces
	 * it with a fresh empty list, and the new adapter reads that list.
	 */
	public static List<HanziInfo> hanziItemList;
	/**
	 * Holds the raw argument text, not the converted one. It is used for the title and as the
	 * history key in onPostExecute.
	 */
	private String searchWords;
	private MyDatabase myDatabase;

	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myDatabase = MyDatabase.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.fragment_bushousearch, container, false);
		// 搜索结果 RecyclerView
		RecyclerView searchResultView = rootview.findViewById(R.id.search_result);

		myDatabase = MyDatabase.getInstance(getActivity());
		InterstitialAd singletonInterstitial = InterstitialAd.getInstance(getActivity(), getString(R.string.interstitial_ad_unit_id));
		singletonInterstitial.loadAd();
		// Containers
		progressBar = rootview.findViewById(R.id.bushousearch_progressbar);

		// Hanzi List
		hanziItemList = new ArrayList<HanziInfo>();

		// RecyclerView Adapter
		imageAdapter = new SearchResultAdapter(getActivity(), hanziItemList);
		// 根据position打开查看页
		imageAdapter.setOnItemClickListener((position, v) -> {
            // The viewer is added rather than swapped in, and the transaction goes on the back
            // stack, so Back pops it and reveals this results grid again.
            HanziViewPager fragment = new HanziViewPager();
            Bundle bundle = new Bundle();
            bundle.putInt("selectedImageIndex", position);
            // The count is taken at tap time, so it reflects the items loaded so far.
            bundle.putInt("imageCount", imageAdapter.getItemCount());
            bundle.putString("from", "bushou");
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.addToBackStack("null");
            transaction.commit();
        });

		// Lays items out in three vertical columns of varying height.
		StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		searchResultView.setLayoutManager(sglm);
		searchResultView.setAdapter(imageAdapter);
		SearchResultDecorator gridItemDecorator = new SearchResultDecorator(2);
		searchResultView.addItemDecoration(gridItemDecorator);

		// get arguments
		if (getArguments() != null && getArguments().containsKey("searchWords")) {
			searchWords = getArguments().getString("searchWords");
			startSearch(searchWords);
		}
		
		// set topbar title
		TextView topbarTitle = rootview.findViewById(R.id.topbarTitle);
		topbarTitle.setText(searchWords);

		return rootview;
	}

	private void startSearch(String searchWords) {
		// Conversion happens before the network check, and the converted string is what gets sent
		// to the server.
		String inputString = myDatabase.fanTojianString(searchWords);
		// Runs before the network check, so the adapter is cleared even when the search is then
		// refused for lack of a connection.
		imageAdapter.clear(); // clear view

		if (NetworkChecker.isAvailable()) {
			new GetImageUrl(getActivity()).execute(inputString);
			InterstitialAd singletonInterstitial = InterstitialAd.getInstance(getActivity(), getString(R.string.interstitial_ad_unit_id));
			// Reached only when a request is actually started. It uses the key
			// "pref_key_bushou_search", which is separate from the pinyin fragment's key.
			singletonInterstitial.showWhenCountReached(10, "pref_key_bushou_search");
		} else {
			Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Network and database work runs in doInBackground, off the UI thread, and view updates run in
	 * onPostExecute. jsonArray is filled in the background and read afterwards only when hasResult
	 * is true.
	 */
	private class GetImageUrl extends AsyncTask<String, Void, Void> {

		JSONArray jsonArray;
		private Context context;
		/**
		 * Stays or becomes false for a non-200 response, an empty body or any exception, and each
		 * of these ends in the no_word_found toast.
		 */
		private Boolean hasResult = false;

		GetImageUrl(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... strings) {
			try {
				// Server connection
				URL url = new URL(getString(R.string.get_hanzi_info_url));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Read timeout is 10 s and connect timeout is 15 s. An expired timeout throws into
				// the catch, which sets hasResult to false.
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(15000);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);

				String hanzi = strings[0];

				// post data
				String platform = AppUtils.getPlatform();
				String deviceModel = AppUtils.getDeviceModel();
				String appVersion = AppUtils.getAppVersionName(getActivity());
				// getEncodedQuery turns these pairs into a percent-encoded form body, for example
				// "hanzi=...&searchType=...&platform=...", which is then written as the POST body.
				Uri.Builder builder = new Uri.Builder().appendQueryParameter("hanzi", hanzi)
						.appendQueryParameter("searchType", "部首").appendQueryParameter("platform", platform)
						.appendQueryParameter("deviceModel", deviceModel).appendQueryParameter("appVersion", appVersion);
				String query = builder.build().getEncodedQuery();

				// Write to server
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();

				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					// Newlines are stripped before the emptiness check, so a body made only of
					// "\n" counts as empty.
					String result = new String(ByteStreams.toByteArray(is), "UTF-8").replace("\n", "");
					if (!result.equals("")) {
						// Set before parsing, but a body that is not a JSON array throws here and
						// the catch resets it to false.
						hasResult = true;
						jsonArray = new JSONArray(result);

						// insert or update hanzi search history
						if (myDatabase.existsHanziSearchHistory(hanzi)) {
							myDatabase.updateHanziSearchHistory(hanzi);
						} else {
							myDatabase.insertHanziSearchHistory(hanzi, "0");
						}

					} else {
						hasResult = false;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				hasResult = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void s) {
			super.onPostExecute(s);
			progressBar.setVisibility(View.INVISIBLE);
			if (hasResult) {

				// insert or update hanzi search history
				if (myDatabase.existsHanziSearchHistory(searchWords)) {
					myDatabase.updateHanziSearchHistory(searchWords);
				} else {
					myDatabase.insertHanziSearchHistory(searchWords, "1");
				}
				
				try { // json parser
					// Each element must carry the string fields wid, hanzi, shujia, chaodai and
					// lanrotia. A missing key throws, and items appended before it stay in the
					// list.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String wid, hanzi, shujia, chaodai, lanrotia, imgUrl;
						wid = jsonObject.getString("wid");
						hanzi = jsonObject.getString("hanzi");
						shujia = jsonObject.getString("shujia");
						chaodai = jsonObject.getString("chaodai");
						lanrotia = jsonObject.getString("lanrotia");
						// The image address is the prefix resource followed by wid and ".jpg". For
						// example, wid "1024" gives prefix + "1024.jpg".
						imgUrl = context.getString(R.string.image_url_prefix_c) + wid + ".jpg";
						HanziInfo h = new HanziInfo(wid, hanzi, shujia, chaodai, lanrotia, imgUrl);
						hanziItemList.add(h);
					}
					imageAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// A parse failure is only logged. No toast is shown.
					Log.d("zdd", e.getLocalizedMessage());
				}
			} else {
				Toast.makeText(context, context.getString(R.string.no_word_found), Toast.LENGTH_SHORT).show();
			}

		}

	}
}
