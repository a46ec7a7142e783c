/*
 * Searches calligraphy images by a single Chinese character typed into a search box, and shows
 * recent searches as a tappable grid. Typed input goes through search(), which validates it, while
 * history taps and a "searchWords" argument skip that validation. All three paths converge on
 * onSearchButtonClick, which hides the keyboard, clears the adapter and starts GetImageUrl with
 * searchType "拼音". GetImageUrl disables the box and shows a progress dialog while it POSTs, then
 * fills the static hanziItemList from the JSON array and re-enables the box. Tapping a result adds
 * HanziViewPager over this fragment with the tapped index, the count and from "pinyin". The
 * history grid and result list share space: whichever path starts a search hides history and shows
 * results.
 */
package com.norrofen.shufadaquan.zidian.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads2.InterstitialAd;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.ClearableEditText;
import com.norrofen.shufadaquan.database.MyDatabase;
import com.norrofen.shufadaquan.history.HanziSearchHistoryInfo;
import com.norrofen.shufadaquan.history.HistoryFragment;
import com.norrofen.shufadaquan.utilities.AppUtils;
import com.google.common.io.ByteStreams;
import network.NetworkChecker;
import java.util.regex.Pattern;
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

public class PinyinSearchFragment extends Fragment {
	private SearchResultAdapter imageAdapter;
	/**
	 * Static, so one list is shared by every instance. Each onCreateView replaces it with a new
	 * empty list for the new adapter.
	 */
	public static List<HanziInfo> hanziItemList;
	private RecyclerView searchResultView;
	/**
	 * Its text is read by search(). It is disabled while a request is in flight.
	 */
	private ClearableEditText searchBox;
	
	private MyDatabase myDatabase;
	private RelativeLayout searchHistory;
	private SearchHistoryAdapter historyAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myDatabase = MyDatabase.getInstance(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.fragment_pinyin_search, container, false);

		// Layouts
		((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
		Toolbar mToolbar = rootview.findViewById(R.id.toolbar);
		// The toolbar's navigation icon behaves like the Back key.
		mToolbar.setNavigationOnClickListener(view->{getActivity().onBackPressed();});
		
		InterstitialAd singletonInterstitial = InterstitialAd.getInstance(getActivity(), getString(R.string.interstitial_ad_unit_id));
		singletonInterstitial.loadAd();
		
		searchBox = rootview.findViewById(R.id.searchBox);
		searchResultView = rootview.findViewById(R.id.search_result);
		
		// Hanzi List
		hanziItemList = new ArrayList<HanziInfo>();
		// RecyclerView Adapter
		imageAdapter = new SearchResultAdapter(getActivity(), hanziItemList);
		// 根据position打开查看页
		imageAdapter.setOnItemClickListener(new SearchResultAdapter.MyClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				HanziViewPager fragment = new HanziViewPager();
                Bundle bundle = new Bundle();
                bundle.putInt("selectedImageIndex", position);
                bundle.putInt("imageCount", imageAdapter.getItemCount());
                bundle.putString("from", "pinyin");
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The four animators are enter, exit, pop-enter and pop-exit. Both entering slots
                // use enter_from_right and both exiting slots use exit_to_right.
                transaction.setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_right, R.animator.enter_from_right, R.animator.exit_to_right);
                transaction.add(R.id.fragment_container, fragment);
                transaction.addToBackStack("null");
                transaction.commit();
			}
		});

		StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		searchResultView.setLayoutManager(sglm);
		searchResultView.setAdapter(imageAdapter);
		SearchResultDecorator gridItemDecorator = new SearchResultDecorator(2);
		searchResultView.addItemDecoration(gridItemDecorator);

		// search history
		searchHistory = rootview.findViewById(R.id.search_history);
		// The history panel appears only when the history table has rows.
		if(myDatabase.hanziSearchHistoryTableEmtpy()){
			searchHistory.setVisibility(View.GONE);
		}else{
			searchHistory.setVisibility(View.VISIBLE);
		}
		
		GridView grid = rootview.findViewById(R.id.history_flowlayout);
		historyAdapter = new SearchHistoryAdapter(getActivity());
		historyAdapter.clear();
		grid.setAdapter(historyAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				String str = ((SearchHistoryAdapter) historyAdapter).getWord(position);
				// The "more" cell replaces this fragment with HistoryFragment. The keyboard is
				// hidden first so it does not stay over the next screen.
				if (str.equals(getString(R.string.more_mark))) {
					hideKeyboard();
					HistoryFragment fragment = new HistoryFragment();
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.fragment_container, fragment);
					transaction.addToBackStack(null);
					transaction.commit();
				} else {
					// History words bypass search()'s checks and are only converted before
					// searching.
					if (NetworkChecker.isAvailable()) {
						String chars = myDatabase.fanTojianString(str);
						searchHistory.setVisibility(View.GONE);
						searchResultView.setVisibility(View.VISIBLE);
						onSearchButtonClick(chars);
					} else {
						Toast.makeText(getActivity(), getString(R.string.no_network_connection),
								Toast.LENGTH_SHORT).show();
					}
				}
	    	}
		});
	
		// Must run after historyAdapter is set on the grid, because it fills that adapter.
		reloadHistory();
		
		// arguments
		if (getArguments() != null) {
			if (getArguments().containsKey("searchWords")) {
				String words = getArguments().getString("searchWords");
				searchBox.setText(words);
				if (NetworkChecker.isAvailable()) {
					searchHistory.setVisibility(View.GONE);
					searchResultView.setVisibility(View.VISIBLE);
					onSearchButtonClick(words);
				} else {
					Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus == true) {
						// Posted so the request runs after the focus change has been handled and
						// the box actually holds focus.
						searchBox.post(new Runnable() {
							@Override
							public void run() {
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
							}
						});
					}
				}
			});
		}
		
		searchBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press starts one search rather than a
                // second one on key up. Returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    search();
                    return true;
                }
                return false;
            }
        });
				
		TextView searchButton = rootview.findViewById(R.id.search_button);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		
		return rootview;
	}
	
	/**
	 * Checks run in order on the converted text. "" gives the input prompt, "ab" gives the "please
	 * input Chinese" toast, and "书法" or "a书" gives the "one word" toast. Only a single character
	 * such as "书" is searched.
	 */
	private void search() {
		String input = searchBox.getText().toString();
		String inputString = myDatabase.fanTojianString(input);
		if (inputString.equals("")) {
			Toast.makeText(getActivity(), getString(R.string.input_word_to_search), Toast.LENGTH_SHORT).show();
		} else if (!Pattern.compile("[\u4e00-\u9fa5]").matcher(inputString).find()) {
			Toast.makeText(getActivity(), getString(R.string.please_input_chinese), Toast.LENGTH_SHORT).show();
		} else if (inputString.length() > 1) {
			Toast.makeText(getActivity(), getString(R.string.please_intput_one_word), Toast.LENGTH_SHORT).show();
		} else {
			if (NetworkChecker.isAvailable()) {
				searchHistory.setVisibility(View.GONE);
				searchResultView.setVisibility(View.VISIBLE);
				onSearchButtonClick(inputString);
			} else {
				Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Does not check the network itself. Each caller checks before calling it.
	 */
	private void onSearchButtonClick(String inputString) {
		hideKeyboard();
		imageAdapter.clear(); // clear view
		new GetImageUrl(getActivity()).execute(inputString);
		InterstitialAd singletonInterstitial = InterstitialAd.getInstance(getActivity(), getString(R.string.interstitial_ad_unit_id));
		// Shown under the key "pref_key_pinyin_search", which is separate from the radical
		// fragment's key.
		singletonInterstitial.showWhenCountReached(10, "pref_key_pinyin_search");
	}
	
	private void reloadHistory() {
		List<HanziSearchHistoryInfo> hanziList = myDatabase.query24HanziSearchHistory();
		// With no history rows nothing is added, and the "more" mark is not set.
		if(hanziList.size()!=0){
			for(HanziSearchHistoryInfo h : hanziList){
				String str = h.getHanzi();
				historyAdapter.addWord(str);
			}
			// The "more" mark is passed after all words are added. The grid click handler detects
			// that text and opens HistoryFragment.
			historyAdapter.updateLastWord(getString(R.string.more_mark));
			historyAdapter.notifyDataSetChanged();
		}
	}
	
	// 收起键盘
	private void hideKeyboard() {
		// With no focused view there is no window token, and nothing is hidden.
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Unlike the radical version, this task blocks input with a dialog and a disabled box, and
	 * writes history only once, in the background.
	 */
	private class GetImageUrl extends AsyncTask<String, Void, Void> {
		JSONArray jsonArray;
		private Context context;
		private Boolean hasResult = false;
		private ProgressDialog progressDialog;
		public GetImageUrl (Context context){
			this.context = context;
			// The dialog is built with the activity passed in, so the task must be created while
			// the fragment is attached.
			progressDialog = new ProgressDialog(context);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabled for the whole request. It is re-enabled at the end of onPostExecute in
			// every branch.
			searchBox.setEnabled(false);
			progressDialog.setMessage(context.getString(R.string.loading));
			progressDialog.show();
		}
				
		@Override
		protected Void doInBackground(String... strings) {
			try {
				// Server connection
				URL url = new URL(getString(R.string.get_hanzi_info_url));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// A timeout throws into the catch, leaving hasResult false.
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
				Uri.Builder builder = new Uri.Builder().appendQueryParameter("hanzi", hanzi)
						.appendQueryParameter("searchType", "拼音")
						.appendQueryParameter("platform", platform).appendQueryParameter("deviceModel", deviceModel)
						.appendQueryParameter("appVersion", appVersion);
						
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
					// A body of only newlines becomes "" and counts as no result.
					String result = new String(ByteStreams.toByteArray(is), "UTF-8").replace("\n", "");
					if (!result.equals("")) {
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
			progressDialog.dismiss();
			if (hasResult) {
				try { // json parser
					// Each element needs wid, hanzi, shujia, chaodai and lanrotia. A missing key
					// stops the loop, and items added before it stay in the list.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String wid, hanzi, shujia, chaodai, lanrotia, imgUrl;
						wid = jsonObject.getString("wid");
						hanzi = jsonObject.getString("hanzi");
						shujia = jsonObject.getString("shujia");
						chaodai = jsonObject.getString("chaodai");
						lanrotia = jsonObject.getString("lanrotia");
						// For example, wid "88" gives the prefix resource + "88.jpg".
						imgUrl = context.getString(R.string.image_url_prefix_c) + wid + ".jpg";
						HanziInfo h = new HanziInfo(wid, hanzi, shujia, chaodai, lanrotia, imgUrl);
						hanziItemList.add(h);
					}
					imageAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					Log.d("zdd", e.getLocalizedMessage());
				}
			} else {
				Toast.makeText(context, context.getString(R.string.no_word_found), Toast.LENGTH_SHORT).show();
			}
			// Runs after either the list update or the toast, so the box is usable again whatever
			// the outcome.
			searchBox.setEnabled(true);
		}

		
	}
}
