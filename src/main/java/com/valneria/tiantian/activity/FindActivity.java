/*
 * Runs the search screen: it shows search history kept in the "search" preferences, takes typed or
 * spoken queries, and shows results in a second list. Each keyword is stored under its insertion
 * index ("0", "1", …), and the history list reads those indices back from newest to oldest. A
 * query is first saved to history, then startSearch hides the keyboard, builds the search URL with
 * the stored grade range and hands it to a SearchThread. onCreate must run first, because it fills
 * the static preferences and editor that saveKeyword and the click handlers use.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.adapter.HotWordAdapter;
import com.valneria.tiantian.adapter2.SearchThread;
import com.valneria.tiantian.bean.QuestionDetail;
import com.valneria.tiantian.bean.SearchKey;
import com.valneria.tiantian.bean.SearchList;
import com.valneria.tiantian.bean.SimpleQuestion;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.yuying.VoiceToWord;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindActivity extends ScreenLightActivity implements View.OnClickListener {

	List<SearchKey> hotKeys;
	ImageView searchIcon;
	EditText searchInput;
	ImageView voiceButton;
	ListView historyList, resultList;
	HotWordAdapter hotWordAdapter;
	FindAdapter historyAdapter;
	RelativeLayout historyArea, resultArea;
	LinearLayout hotWordsLayout;
	/**
	 * Rows for the history list, newest first, each a one-entry map under "keys" as the history
	 * adapter expects.
	 */
	List<Map<String, String>> historyData;
	List<Map<String, Object>> resultData;
	Map<String, Object> resultItem;
	SimpleAdapter resultAdapter;
	/**
	 * Header and footer views may be added to the history list only once, so this stays true after
	 * the first non-empty load.
	 */
	private boolean historyHeaderAdded = false;
	/**
	 * Static so the static saveKeyword can reach it; it holds keyword strings under the keys "0",
	 * "1", … in the order they were saved.
	 */
	static SharedPreferences historyPrefs;
	static String keyword;
	static SharedPreferences.Editor historyEditor;
	QuestionDetail questionDetail;
	/**
	 * 0 makes the voice button start speech input; any other value turns it into a submit button
	 * for the typed text.
	 */
	int voiceMode;
	private ImageView backButton;
	TextView titleView;

	GestureDetector gestureDetector;
	SearchList searchList;
	GridView hotGrid;
	String searchKeyUrl = "http://search.example/jiajiao/searchKey.jsp";
	String searchUrl;
	SimpleQuestion simpleQuestion;
	String queryText;
	private final String tag = "FindActivity";
	SearchThread searchThread;
	Intent launchIntent;
	
	//加载历史记录
	public void loadHistory() {
		// Lists at most the 20 newest keywords, walking down from the highest index: with 25
		// stored entries, i runs from 24 down to 5. When history is empty, the list and result
		// area are left untouched.
		Map<String, String> historyItem = new HashMap<String, String>();
		historyData = new ArrayList<Map<String, String>>();
		Map<String, ?> allHistory = historyPrefs.getAll();
		historyList.setOnItemClickListener(new FindKeyItemClickListener(this));
		if (allHistory.size() != 0) {
			if (allHistory.size() <= 20) {
				for (int i = allHistory.size() - 1; i >= 0; i--) {
					historyItem = new HashMap<String, String>();
					if (i < allHistory.size()) {
						historyItem.put("keys", (String) allHistory.get(i
								+ ""));
					}
					historyData.add(historyItem);
				}
			} else {
				for (int i = allHistory.size() - 1; i >= allHistory.size() - 20; i--) {
					historyItem = new HashMap<String, String>();
					if (i < allHistory.size()) {
						historyItem.put("keys", (String) allHistory.get(i
								+ ""));
					}
					historyData.add(historyItem);
				}
			}
			historyAdapter = new FindAdapter(this);
			// Without this guard, every reload would stack another header and footer onto the same
			// list.
			if (!historyHeaderAdded) {
				TextView header = new TextView(this);
				header.setHeight(100);
				header.setGravity(Gravity.CENTER_VERTICAL);
				header.setText("历史搜索");
				header.setTextSize(20);
				header.setClickable(false);
				// Passing false makes the header unselectable, so clicks on it never reach the
				// item listener.
				historyList.addHeaderView(header, null, false);
				TextView footer = new TextView(this);
				footer.setHeight(100);
				footer.setGravity(Gravity.CENTER);
				footer.setText("清空历史记录");
				footer.setOnClickListener(new FindClearHistoryListener(this));
				historyList.addFooterView(footer);
				historyHeaderAdded = true;
			}

			historyList.setAdapter(historyAdapter);

			// Hiding the result area leaves the history area visible.
			resultArea.setVisibility(View.GONE);
		}
	}
	
	
	public void showSearchResults(SearchList searchList) {
		this.resultData = new ArrayList<Map<String, Object>>();
		// Builds one row per result: a drawable chosen by resource type, plus the title.
		for (int i = 0; i < searchList.getData().size(); i++) {
			resultItem = new HashMap<String, Object>();
			switch (searchList.getData().get(i).getResource_type()) {
			case 1:
				resultItem.put("type", R.drawable.find_type_1);
				break;
			case 2:
				resultItem.put("type", R.drawable.find_type_2);
				break;
			case 3:
				resultItem.put("type", R.drawable.find_type_3);
				break;
			// Types other than 1–3 get no "type" entry, so their row gets no type drawable.
			default:
				break;
			}

			resultItem
					.put("title", searchList.getData().get(i).getTitle());
			resultData.add(resultItem);
		}
		resultAdapter = new SimpleAdapter(this, resultData,
				R.layout.find_result_item, new String[] { "type", "title" },
				new int[] { R.id.find_result_type, R.id.find_result_title });
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new FindResultItemClickListener(this));

	}

	/**
	 * Hides the keyboard and resets the search box to its idle look before firing the request.
	 */
	public void startSearch(String key) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchInput.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
		searchInput.setSelected(false);
		searchInput.clearFocus();
		searchIcon.setVisibility(View.VISIBLE);

		TextView searchHint = (TextView) findViewById(R.id.search_txt);
		searchHint.setVisibility(View.VISIBLE);

		voiceButton.setImageResource(R.drawable.search_voice);
		// The key is URL-encoded as UTF-8. If that fails, searchUrl keeps its earlier value, which
		// is null before the first search.
		try {
			this.searchUrl = "http://search.example/jiajiao/search.jsp?key="
					+ URLEncoder.encode(key, "utf-8") + "&type="
					+ getRangeType();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The thread is given this activity along with the URL. A new thread is made for every
		// search.
		searchThread = new SearchThread(this, searchUrl);
		searchThread.start();

	}
	
	/**
	 * Appends the keyword at index size() unless it is already stored. For example, with "0" and
	 * "1" present, a new word goes under "2". Needs onCreate to have set the static preferences
	 * and editor.
	 */
	public static void saveKeyword(String keyword) {
		boolean notExist = true;
		if (historyPrefs.getAll().size() != 0) {
			for (int i = 0; i < historyPrefs.getAll().size(); i++) {
				if (keyword.equals(historyPrefs.getString(i + "", ""))) {
					notExist = false;
					break;
				}
			}
			if (notExist) {
				historyEditor.putString(historyPrefs.getAll().size() + "",
						keyword);
			}
		} else {
			historyEditor.putString("0", keyword);
		}
		historyEditor.commit();
	}

	/**
	 * Maps the saved "range" text to a search type from 1 to 4. A missing value falls back to 小学,
	 * giving 2, and any unknown text gives 1.
	 */
	public int getRangeType(){
		int result = 1;
		SharedPreferences preferences = getApplicationContext().getSharedPreferences("type", MODE_APPEND);
		String range = preferences.getString("range", "小学");
		if(range.equals("学龄前")){
			result = 1;
		}else if(range.equals("小学")){
			result = 2;
		}else if(range.equals("初中")){
			result = 3;
		}else if(range.equals("高中")){
			result = 4;
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_voice:
			if(this.voiceMode==0){
				VoiceToWord voiceToWord = new VoiceToWord(this, "YOUR_IFLYTEK_APP_ID", getRangeType());
				 voiceToWord.GetWordFromVoice();
			}else{
				
				// Repeats saveKeyword's dedupe-and-append logic, but holds back the commit until
				// the keyword is known to be non-empty.
				keyword = searchInput.getText().toString().trim();
				boolean notExist = true;
				if (historyPrefs.getAll().size() != 0) {
					for (int i = 0; i < historyPrefs.getAll().size(); i++) {
						if (keyword.equals(historyPrefs.getString(i + "", ""))) {
							notExist = false;
							break;
						}
					}
					if (notExist) {
						historyEditor.putString(
								historyPrefs.getAll().size() + "", keyword);
					}
				} else {
					historyEditor.putString("0", keyword);
				}
				if (keyword.equals("") || keyword == null) {
					// A fresh editor drops the empty keyword put above, so no later commit saves it.
					historyEditor = historyPrefs.edit();
					Toast.makeText(getApplicationContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The input is cleared before the commit and search so that the field is empty
					// while results load.
					searchInput.setText("");
					historyEditor.commit();
					startSearch(keyword);
				}
			}
			break;
		default:
			break;
		}
	}

	public Handler handler = new FindMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);

		// Touches that no child view consumes reach this detector through onTouchEvent.
		gestureDetector = new GestureDetector(this, new FindGestureListener(this));
		
		hotKeys = new ArrayList<SearchKey>();
		hotGrid = (GridView) findViewById(R.id.search_hot);
		
		titleView = (TextView) findViewById(R.id.right_title_name);
		titleView.setText("搜索");
		searchIcon = (ImageView) findViewById(R.id.search_iv);
		backButton = (ImageView) findViewById(R.id.right_title_back);
		backButton.setOnClickListener(new FindCloseListener(this));
		historyArea = (RelativeLayout) findViewById(R.id.search_hidden_area);
		resultArea = (RelativeLayout) findViewById(R.id.search_hidden_area1);
		hotWordsLayout = (LinearLayout) findViewById(R.id.search_hot_words);
		voiceButton = (ImageView) findViewById(R.id.search_voice);
		voiceButton.setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.search_message);
		historyList = (ListView) findViewById(R.id.find_history);
		resultList = (ListView) findViewById(R.id.search_result);
		historyList.setDividerHeight(0);
		// These must be set before any listener below can save or load history.
		historyPrefs = getSharedPreferences("search", Context.MODE_PRIVATE);
		historyEditor = historyPrefs.edit();

		searchInput.setOnFocusChangeListener(new FindFocusChangeListener(this));
		searchInput.setOnEditorActionListener(new FindEditorActionListener(this));
		// Fetches the keyword list from searchKeyUrl off the UI thread.
		new SearchTask(this).execute(this.searchKeyUrl);
		
		hotGrid.setOnItemClickListener(new FindHistoryItemClickListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}

	/**
	 * Page tracking keeps onPageEnd/onPageStart paired under the same tag across pause and resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}
	
}
