/*
 * Exercises search through FindActivity: the network check on the search button, hot words, typed
 * search by Enter and by the icon, the history list and clearing it, voice input, opening each
 * kind of result, empty and no-match toasts, and who may open a private question. Search data
 * comes from StubServer, reset before each test by AppTest, and the 初中 stage shows in the result
 * titles. Results load asynchronously, so the tests wait with waitUntil through showsRow and
 * started before asserting.
 */
package com.valneria.tiantian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.iflytek.cloud.speech.RecognizerResult;
import com.valneria.tiantian.AppTest;
import com.valneria.tiantian.bean.Search;
import com.valneria.tiantian.bean.SearchList;
import com.valneria.tiantian.bean.SimpleQuestion;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.player.CoursesFormat;
import com.valneria.tiantian.player.VideoPlayer;
import com.valneria.tiantian.ui.SlidingActivity;
import com.valneria.tiantian.yuying.MyRecognizerDialogLister;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Native graphics so that images really decode, which the getDrawable check on a result row relies
 * on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest extends AppTest {

	/** The main screen for the 初中 stage, its title bar's search button pressed. */
	private static Activity pressSearch() {
		// Unlike startMain, only the stage is written here.
		prefs("type").edit().putString("range", "初中").commit();
		Activity main = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		main.findViewById(R.id.found).performClick();
		return main;
	}

	private static FindActivity openSearch() throws Exception {
		// next consumes the started intent; if anything other than FindActivity was started, the
		// cast throws ClassCastException.
		return (FindActivity) next(pressSearch());
	}

	/** Types the key into the focused field and presses the search icon that replaces the mic. */
	private static void typeAndSearch(FindActivity find, String key) {
		EditText input = (EditText) find.findViewById(R.id.search_message);
		input.requestFocus();
		input.setText(key);
		// The same view serves as the voice button when the field is empty; with text typed, a
		// click searches.
		find.findViewById(R.id.search_voice).performClick();
	}

	private static View showsRow(Activity activity, int list, String text) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
		// Waits for the text anywhere under the list, then looks for the direct child row holding
		// it.
		waitUntil(text, () -> findText(view, text) != null);
		for (int i = 0; i < view.getChildCount(); i++)
			if (findText(view.getChildAt(i), text) != null)
				return view.getChildAt(i);
		// Not reached once the wait has passed, since the matched text always sits under one of
		// the list's children.
		return null;
	}

	/** Taps the row of the list that shows the text. */
	private static void tapRow(Activity activity, int list, String text) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
		View row = showsRow(activity, list, text);
		// Child indexes start at the first visible position: with first visible 3 and child index
		// 2, the position is 5.
		int position = view.getFirstVisiblePosition() + view.indexOfChild(row);
		view.performItemClick(row, position, view.getItemIdAtPosition(position));
	}

	private static Intent started(Activity activity) {
		// peek leaves the intent in place for the wait; get then consumes it, since the start
		// comes only after a server reply.
		waitUntil("a started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void searchButtonNeedsANetworkThenHotWordTapSearchesIt() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the real network can be restored for the second half of the test.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity main = pressSearch();
		assertEquals("网络未连接， 请检查网络", ShadowToast.getTextOfLatestToast());
		// Without a network the button only toasts and starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());

		shadowOf(cm).setActiveNetworkInfo(network);
		main.findViewById(R.id.found).performClick();
		FindActivity find = (FindActivity) next(main);
		// Waits for the hot word list to load before tapping a different word in it.
		showsRow(find, R.id.search_hot, "英语时态");
		tapRow(find, R.id.search_hot, "函数图像");
		View row = showsRow(find, R.id.search_result, "初中名师讲堂：函数图像");
		// A result row shows an icon for its type.
		assertNotNull(((ImageView) row.findViewById(R.id.find_result_type)).getDrawable());
		// The first saved search is stored under key "0".
		assertEquals("函数图像", prefs("search").getString("0", ""));
	}

	@Test
	public void enterKeyAndSearchIconSearchTheStage() throws Exception {
		FindActivity find = openSearch();
		EditText input = (EditText) find.findViewById(R.id.search_message);
		input.requestFocus();
		input.setText("勾股定理");
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Both the down and up events of Enter are sent, as a key press produces.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		showsRow(find, R.id.search_result, "初中家庭教育第2期：勾股定理");
		// The field is cleared once the search has gone out.
		assertEquals("", input.getText().toString());

		typeAndSearch(find, "光的折射");
		showsRow(find, R.id.search_result, "孩子做光的折射总是粗心，怎么办？");
		// The second saved search goes under key "1", so keys number the searches in the order
		// saved.
		assertEquals("光的折射", prefs("search").getString("1", ""));
	}

	@Test
	public void historyShowsNewestFirstSearchesATapAndClears() throws Exception {
		FindActivity find = openSearch();
		typeAndSearch(find, "勾股定理");
		showsRow(find, R.id.search_result, "初中名师讲堂：勾股定理");
		typeAndSearch(find, "欧姆定律");
		showsRow(find, R.id.search_result, "初中名师讲堂：欧姆定律");

		// Focusing the field brings up the history list.
		find.findViewById(R.id.search_message).requestFocus();
		View header = showsRow(find, R.id.find_history, "历史搜索");
		AdapterView<?> history = (AdapterView<?>) header.getParent();
		// The heading row comes first and the newest search next: 欧姆定律 at 1, then 勾股定理 at 2.
		assertEquals(0, history.indexOfChild(header));
		assertNotNull(findText(history.getChildAt(1), "欧姆定律"));
		assertNotNull(findText(history.getChildAt(2), "勾股定理"));
		tapRow(find, R.id.find_history, "勾股定理");
		showsRow(find, R.id.search_result, "初中名师讲堂：勾股定理");

		find.findViewById(R.id.search_message).requestFocus();
		showsRow(find, R.id.find_history, "清空历史记录");
		clickText(find, "清空历史记录");
		// Clearing removes every key from the "search" preferences.
		assertTrue(prefs("search").getAll().isEmpty());
	}

	@Test
	public void voiceSearchSearchesTheRecognisedWordsAndSavesThem() throws Exception {
		FindActivity find = openSearch();
		find.findViewById(R.id.search_voice).performClick();
		// The dialog the voice button opens is taken as the latest AlertDialog; filling its text
		// field and pressing the positive button stands for recognised speech.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		EditText speech = findEdit(dialog.getWindow().getDecorView());
		speech.setText("化学方程式");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The recognised text is shown as a toast before the search runs.
		waitForToast("化学方程式");
		showsRow(find, R.id.search_result, "初中名师讲堂：化学方程式");
		assertEquals("化学方程式", prefs("search").getString("0", ""));
	}

	@Test
	public void voiceSearchJoinsThePartialResultsAndSearchesOnceOnTheLast() throws Exception {
		FindActivity find = openSearch();
		// Built directly to feed results one by one; the first call is a partial result and the
		// second the last one.
		MyRecognizerDialogLister listener = new MyRecognizerDialogLister(find, 3);
		listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"化学\"}]}]}"), false);
		listener.onResult(new RecognizerResult("{\"sn\":2,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"方程式\"}]}]}"), true);
		waitForToast("化学方程式");
		showsRow(find, R.id.search_result, "初中名师讲堂：化学方程式");
		assertEquals("化学方程式", prefs("search").getString("0", ""));
		// A single history entry proves the search ran once, on the last result, and its value
		// proves the parts were joined.
		assertEquals(1, prefs("search").getAll().size());
	}

	/**
	 * Depth-first; returns the first EditText found, or null if there is none.
	 */
	private static EditText findEdit(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	@Test
	public void resultsOpenTheVideoTheNewsAndAPublicQuestion() throws Exception {
		FindActivity find = openSearch();
		typeAndSearch(find, "函数图像");
		tapRow(find, R.id.search_result, "初中名师讲堂：函数图像");
		Intent player = started(find);
		assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
		// The "video" extra is a CoursesFormat whose first resource carries the result's title.
		assertEquals("初中名师讲堂：函数图像", ((CoursesFormat) player.getSerializableExtra("video")).getResources().get(0).getResName());

		tapRow(find, R.id.search_result, "初中家庭教育第9期：函数图像");
		// A news result starts its activity at once, so next can launch it without waiting.
		Activity news = next(find);
		assertTrue(news instanceof NewsDetailActivity);
		waitUntil("the news", () -> findText(news.getWindow().getDecorView(), "初中家庭教育第9期：函数图像") != null);

		tapRow(find, R.id.search_result, "孩子做函数图像总是粗心，怎么办？");
		// A question result starts only after a server reply, so started waits before follow
		// launches it.
		Activity question = follow(started(find));
		assertTrue(question instanceof Question_DetailActivity);
		waitUntil("the question", () -> findText(question.getWindow().getDecorView(), "孩子做函数图像总是粗心，怎么办？") != null);
		// The question id comes from the server's reply for this title.
		assertEquals(24, ((SimpleQuestion) question.getIntent().getSerializableExtra("obj")).getQuestion_id());
	}

	@Test
	public void searchResultScreenListsItsSearchListAndOpensEach() throws Exception {
		// As privateQuestionOpensOnlyForItsOwnerOrAnExpert shows, user 1 of type 1 may open
		// question 20, so the question row below opens.
		prefs("user").edit().putInt("user_id", 1).putInt("user_type", 1).commit();
		SearchList list = new SearchList();
		// The second argument chooses what a tap opens: here the row with 2 leads to
		// NewsDetailActivity and the row with 3 to Question_DetailActivity, as the asserts below
		// check.
		list.setData(Arrays.asList(new Search("光的折射", 2, "http://a.m.news-host.example/jiajiao/newsDetail.jsp?resourceId=41"),
				new Search("孩子做光的折射总是粗心，怎么办？", 3, "http://app.example/jiajiao/interacte/questionDetail.jsp?question_id=20")));
		// The list reaches Search_Result through the "info" extra.
		Activity result = Robolectric.buildActivity(Search_Result.class,
				new Intent(app(), Search_Result.class).putExtra("info", list)).setup().get();
		tapRow(result, R.id.find_list, "光的折射");
		assertTrue(next(result) instanceof NewsDetailActivity);
		tapRow(result, R.id.find_list, "孩子做光的折射总是粗心，怎么办？");
		Activity question = follow(started(result));
		assertTrue(question instanceof Question_DetailActivity);
	}

	@Test
	public void emptyInputAndNoMatchOnlyToast() throws Exception {
		FindActivity find = openSearch();
		// A blank string counts as empty; the toast shows at once, with no wait.
		typeAndSearch(find, " ");
		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		typeAndSearch(find, "没有这个词");
		waitForToast("搜寻结果为空");
		// With no match, the result area stays hidden.
		assertEquals(View.GONE, find.findViewById(R.id.search_hidden_area1).getVisibility());
	}

	@Test
	public void privateQuestionOpensOnlyForItsOwnerOrAnExpert() throws Exception {
		FindActivity find = openSearch();
		typeAndSearch(find, "光的折射");
		String title = "孩子做光的折射总是粗心，怎么办？";
		tapRow(find, R.id.search_result, title);
		// With no user saved in preferences, the private question does not open and a toast
		// explains why.
		waitForToast("问题非公开");

		// User 1 of type 1 may open it.
		prefs("user").edit().putInt("user_id", 1).putInt("user_type", 1).commit();
		tapRow(find, R.id.search_result, title);
		assertEquals(Question_DetailActivity.class.getName(), started(find).getComponent().getClassName());

		// User 2 of type 2 may open it too; is_open 0 confirms the question is the private one.
		prefs("user").edit().putInt("user_id", 2).putInt("user_type", 2).commit();
		tapRow(find, R.id.search_result, title);
		SimpleQuestion question = (SimpleQuestion) started(find).getSerializableExtra("obj");
		assertEquals(20, question.getQuestion_id());
		assertEquals(0, question.getIs_open());
	}
}
