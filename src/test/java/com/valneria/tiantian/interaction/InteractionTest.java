/*
 * Runs the 天天互动 screens end to end under Robolectric. Each test sets preferences, optionally logs
 * in, builds SlidingActivity and picks the menu row. It then taps through lists, threads, dialogs
 * and pickers, and checks views, toasts and the server's JSON, which it reads directly with get.
 * The helpers find views by text or type in the window's view tree, pick the pager's shown page by
 * its left edge, and step the main looper so posted work runs. Tests that hold a request at the
 * server set StubServer.heldPath and take its hold semaphore, always releasing both in finally so
 * later requests are not blocked.
 */
package com.valneria.tiantian.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valneria.tiantian.AppTest;
import com.valneria.tiantian.activity.ChatListAdapter;
import com.valneria.tiantian.activity.Question_DetailActivity;
import com.valneria.tiantian.activity.Search_Result;
import com.valneria.tiantian.activity.TeacherIntroductionActivity;
import com.valneria.tiantian.adapter2.ImageLoadTask2;
import com.valneria.tiantian.adapter2.QuestionAdapter;
import com.valneria.tiantian.bean.QuestionDetail;
import com.valneria.tiantian.bean.Search;
import com.valneria.tiantian.bean.SearchList;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.picchose.ImgFileListActivity;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.search.TimeFormatter;
import com.valneria.tiantian.tolerate.Tolerate;
import com.valneria.tiantian.ui.SlidingActivity;
import com.valneria.tiantian.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** 天天互动: the question lists, a question's thread, answers, asking, experts, as a user reaches them from the left menu. */
@Config(qualifiers = "w360dp-h3000dp")
public class InteractionTest extends AppTest {

	/**
	 * The three accounts the tests log in as; PARENT owns the questions tested in 我的问题, EXPERT
	 * gets the 未回答/已回答 tabs, and FATHER is neither owner nor expert.
	 */
	static final String PARENT = "parent@example.com", FATHER = "father@example.com", EXPERT = "expert@example.com";
	/**
	 * Overwritten by every interaction call, so after a second call it controls only the newest
	 * main screen; tests pause and resume the list screen through it.
	 */
	ActivityController<SlidingActivity> controller;

	/**
	 * Reads the whole body, decodes it as UTF-8 and parses it; anything that is not a JSON object
	 * throws, and the stream is closed either way.
	 */
	static JsonObject get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** The main screen (range 初中) with 天天互动 picked from the left menu; user null = logged out, else logged in at the stand-in. */
	Activity interaction(String user) throws Exception {
		// Written before the activity is built, because setup() runs onCreate, which reads these
		// preferences.
		prefs("type").edit().putString("range", "初中").commit();
		prefs("in").edit().putBoolean("isFirstIn", true).commit();
		if (user != null) {
			logIn(user);
		}
		// setup() drives create, start, resume and visible, so the menu list is laid out and
		// clickable at once.
		controller = Robolectric.buildActivity(SlidingActivity.class).setup();
		Activity main = controller.get();
		clickRow(main, "天天互动");
		return main;
	}

	/**
	 * Searches the whole window, including pager pages beside the shown one; onPage limits the
	 * search to the shown page.
	 */
	static boolean shows(Activity a, String text) {
		return findText(a.getWindow().getDecorView(), text) != null;
	}

	static void waitForAnyToast(String text) {
		// showedToast matches any toast shown since the last reset, not only the latest one.
		waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
	}

	static void waitFor(Activity a, String text) {
		waitUntil(text, () -> shows(a, text));
	}

	/** Taps the list row that shows the text. */
	static void clickRow(Activity activity, String text) {
		// The text view found is usually nested inside the row layout, so the loop below climbs to
		// the row that is a direct child of the ListView; the text must therefore sit inside a
		// ListView row.
		View row = findText(activity.getWindow().getDecorView(), text);
		assertNotNull("no row shows " + text, row);
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		// The position counts header rows as well, which is what performItemClick and the item
		// listener expect.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		// Runs the handlers the click posted, such as starting an activity or showing a toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page the pager shows (the pager does not scroll without drawing, so pages beside it are laid out as well). */
	static View page(Activity a) {
		// Pages are laid out side by side at left = index × width, so the shown page is the child
		// whose left edge matches the current item's offset: item 2 on a 360-wide pager sits at
		// left 720. Returns null when no child matches, for example before settle has run.
		android.support.v4.view.ViewPager pager = find(a.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth())
				return pager.getChildAt(i);
		return null;
	}

	/**
	 * Depth-first, checking a view before its children, so the first match in layout order wins,
	 * including v itself; null when nothing matches.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Lets the pager's scroll run to its end, as frames drawn on a phone do. */
	static void settle(Activity a) {
		android.support.v4.view.ViewPager pager = find(a.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
		// Fifty steps of 20 ms give one second of looper time; computeScroll is what a drawn frame
		// would call to move the pager's scroller forward.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			pager.computeScroll();
		}
	}

	static boolean onPage(Activity a, String text) {
		return findText(page(a), text) != null;
	}

	static XListView listOf(Activity a) {
		return find(page(a), XListView.class);
	}

	static int rows(ListView list) {
		// The adapter's count includes header and footer views, so they are subtracted: a count of
		// 12 with one header and one footer gives 10 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The thread of the question whose row shows the text, opened from the list. */
	static Activity open(Activity main, String row) throws Exception {
		return openThread(main, row).get();
	}

	/** The question thread that a tap on the row starts, with its controller for the tests that pause or end it. */
	static ActivityController<Question_DetailActivity> openThread(Activity main, String row) throws Exception {
		// The list loads in the background, so the row has to appear before it can be tapped.
		waitFor(main, row);
		clickRow(main, row);
		// Under Robolectric the tap only records the intent; the thread is then built from that
		// intent so its extras reach the new activity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Question_DetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Question_DetailActivity.class, intent).setup();
	}

	/**
	 * The latest dialog must be an AlertDialog; which is one of DialogInterface's BUTTON_
	 * constants, and idling afterwards runs what the button posted.
	 */
	static void clickDialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Writes a real 64×48 JPEG, creating missing folders, so decoders and uploads get a readable
	 * file; the file is returned for use in intent extras.
	 */
	static File jpeg(File f) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** Whether the shown row of that question bears the tag icon (0: no icon). */
	static boolean tagged(Activity a, int questionId, int drawable) {
		// Only attached children are checked, so the question must be among the rows on screen;
		// child i is mapped to adapter position firstVisible + i.
		XListView list = listOf(a);
		for (int i = 0; i < list.getChildCount(); i++) {
			Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			// Header and footer positions give items that are not Question and are skipped.
			if (item instanceof com.valneria.tiantian.bean.Question && ((com.valneria.tiantian.bean.Question) item).getQuestion_id() == questionId) {
				android.widget.ImageView tag = list.getChildAt(i).findViewById(R.id.tag);
				// Drawables loaded from the same resource share one constant state, so comparing
				// states tells which icon the row shows; drawable 0 means the tag view must be
				// GONE.
				return drawable == 0 ? tag.getVisibility() == View.GONE
						: tag.getDrawable().getConstantState() == tag.getContext().getDrawable(drawable).getConstantState();
			}
		}
		// Reached when the question is not among the rows on screen.
		throw new AssertionError("no row of question " + questionId);
	}

	/** A microphone that hears a tone, in real time. */
	static void microphone() {
		// Replaces the shadowed microphone input for every AudioRecord created afterwards, so call
		// it before a recording starts.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					// Sleeps as long as the samples would take at 11025 per second, so a recording
					// lasts real time: 1024 samples sleep 92 ms.
					Thread.sleep(size * 1000L / 11025);
				} catch (InterruptedException e) {
					// An interrupt reports 0 samples read, letting the recording thread stop.
					return 0;
				}
				for (int i = 0; i < size; i++)
					data[offset + i] = (short) (8000 * Math.sin(i / 4.0));
				return size;
			}
		});
	}

	/**
	 * Looks only at fields declared by the object's own class, not its superclasses; a wrong name
	 * throws NoSuchFieldException.
	 */
	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void touch(View v, int action, float... xy) {
		// Gives pointers ids 0, 1 and 2 by index, so it serves up to three fingers.
		touch(v, action, new int[] {0, 1, 2}, xy);
	}

	static void touch(View v, int action, int[] ids, float... xy) {
		// xy holds one x,y pair per pointer, so n is half its length; ids must have at least n
		// entries.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = android.os.SystemClock.uptimeMillis();
		// Down time and event time are equal; meta state, buttons, device, edge flags, source and
		// flags are 0 and the precision is 1.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int answers(int questionId, String user) throws Exception {
		// The thread's data array holds the question itself as well as its answers, hence the
		// minus one: an array of 3 entries means 2 answers.
		return get("http://app.example/jiajiao/interacte/questionDetail.jsp?question_id=" + questionId).getAsJsonArray("data").size() - 1;
	}

	@Test
	public void listTabsFollowTheUserTypeAndPageToTheEnd() throws Exception {
		Activity out = interaction(null);
		waitFor(out, "孩子做一元二次方程总是粗心，怎么办？");
		for (String tab : new String[] {"我想回答", "我要提问", "互动精华", "专家介绍"})
			assertTrue(tab, shows(out, tab));
		// One row's asker, comment count, voice length and date, as the list shows them.
		assertTrue(shows(out, "王妈妈") && shows(out, "2评论") && shows(out, "7''") && shows(out, "2014-05-28"));
		// the avatars' memory cache counts their bytes against its budget
		int bytes = 0;
		// A 64×48 ARGB_8888 avatar counts 256 × 48 = 12288 bytes.
		for (Bitmap b : QuestionAdapter.photoCache.snapshot().values())
			bytes += b.getRowBytes() * b.getHeight();
		assertTrue(bytes > 0 && bytes == QuestionAdapter.photoCache.size());
		assertTrue(tagged(out, 16, R.drawable.essence) && tagged(out, 24, R.drawable.expert) && tagged(out, 17, 0));
		XListView list = listOf(out);
		// The first page brings 10 rows; tapping the footer loads the next page, which brings the
		// total to 12 and sets the static Constants.allLoaded.
		assertEquals(10, rows(list));
		assertTrue(!Constants.allLoaded);
		list.footerView.performClick();
		waitUntil("the last page", () -> rows(list) == 12);
		assertTrue(Constants.allLoaded);

		clickText(out, "互动精华");
		settle(out);
		waitUntil("互动精华", () -> onPage(out, "孩子做一元二次方程总是粗心，怎么办？"));
		// In the 互动精华 tab question 16 bears the expert icon, not the essence icon it had in the
		// first tab.
		assertTrue(tagged(out, 16, R.drawable.expert) && tagged(out, 25, 0));

		// A second main screen, logged in as PARENT; controller now refers to it.
		Activity parent = interaction(PARENT);
		clickText(parent, "我的问题");
		settle(parent);
		waitUntil("我的问题", () -> onPage(parent, "孩子做光的折射总是粗心，怎么办？"));
		assertTrue(tagged(parent, 16, R.drawable.endanswer) && tagged(parent, 20, R.drawable.unanswer) && tagged(parent, 18, R.drawable.inanswer));
		Activity expert = interaction(EXPERT);
		waitFor(expert, "未回答");
		// For an expert, 我要提问 is not shown.
		assertTrue(shows(expert, "已回答") && !shows(expert, "我要提问"));
		// 未回答: open export questions without an answer; 已回答: those being answered or solved
		waitFor(expert, "孩子做光的折射总是粗心，怎么办？");
		waitFor(expert, "孩子做一元二次方程总是粗心，怎么办？");
	}

	@Test
	public void offlineTheListShowsTheCacheAndPullingDownReloads() throws Exception {
		// An online load first, so the list's cache holds the rows shown later while offline.
		waitFor(interaction(null), "勾股定理怎么学才能打好基础？");
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// Kept to restore the network below; a null active network is what the app treats as
		// offline.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity main = interaction(null);
		waitForAnyToast("网络无法连接，请检查网络!");
		waitUntil("the cached rows", () -> onPage(main, "勾股定理怎么学才能打好基础？"));

		// back online, someone asks a question; pulling the list down shows it
		shadowOf(cm).setActiveNetworkInfo(network);
		// The token comes from logging in directly at the server, so the new question is added
		// without going through the app.
		String token = get("https://app.example/jiajiao/login.jsp?username=" + FATHER + "&password=123456").getAsJsonObject("data").get("user_token").getAsString();
		get("https://app.example/jiajiao/interacte/addInteractQuestion.jsp?type=1&user_id=3&learn_stages=3&export_answer=-1&user_token=" + token
				+ "&content=" + java.net.URLEncoder.encode("期中考试怎么准备？", "UTF-8"));
		XListView list = listOf(main);
		// A synthetic drag 800 px down from the top of the list, in 50 px steps that all share one
		// timestamp, ending with an up event, as a pull-to-refresh gesture.
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 900; y += 50)
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 900, 0));
		waitUntil("the new question", () -> onPage(main, "期中考试怎么准备？"));
	}

	@Test
	public void aVoiceLabelPlaysAndIsRestoredAtTheEnd() throws Exception {
		File played = new File(Environment.getExternalStorageDirectory(), "test.mp3");
		// Lets the shadow player prepare the downloaded file: 1500 ms long, prepared without
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
		// The picture is put in the cache beforehand, so the list shows it without fetching.
		jpeg(new File(Environment.getExternalStorageDirectory(), "tiantian/q19.jpg"));
		Activity main = interaction(null);
		waitFor(main, "7''");
		TextView voice = findText(main.getWindow().getDecorView(), "7''");
		voice.performClick();
		// The label changes at the tap, before the download has finished.
		assertEquals("正在播放....", voice.getText().toString());
		waitUntil("the download", () -> played.length() > 0);
		assertEquals("正在播放....", voice.getText().toString());
		waitUntil("the end of playback", () -> {
			// Each poll advances 200 ms of looper time, which lets the shadow player reach its end
			// and fire the completion that restores the label.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return "7''".equals(voice.getText().toString());
		});
		// A second tap replays the file that is already downloaded.
		voice.performClick();
		assertEquals("正在播放....", voice.getText().toString());

		// a picture question whose picture is in the cache (Robolectric's legacy decoder invents a picture for a missing file,
		// so the list would not fetch it here): a tap opens the viewer, and a tap there closes it
		ListView list = listOf(main);
		View picture = null;
		// Picks the first row on screen whose picture view is visible.
		for (int i = 0; i < list.getChildCount() && picture == null; i++)
			if (list.getChildAt(i).findViewById(R.id.image) != null && list.getChildAt(i).findViewById(R.id.image).getVisibility() == View.VISIBLE)
				picture = list.getChildAt(i).findViewById(R.id.image);
		picture.performClick();
		Activity viewer = next(main);
		assertTrue(viewer instanceof Tolerate);
		// Waits until the viewer has given the picture its click listener.
		waitUntil("the picture", () -> viewer.findViewById(R.id.zoomView).hasOnClickListeners());
		View image = viewer.findViewById(R.id.zoomView);
		// Read through reflection so the test can check pan and zoom values directly.
		com.valneria.tiantian.tolerate.ZoomState zoom = (com.valneria.tiantian.tolerate.ZoomState) field(viewer, "zoomState");
		// one finger drags the picture (and closes nothing), two fingers spread zoom in, a tap closes
		touch(image, MotionEvent.ACTION_DOWN, 200, 200);
		touch(image, MotionEvent.ACTION_MOVE, 100, 150);
		touch(image, MotionEvent.ACTION_UP, 100, 150);
		assertTrue(zoom.getPanX() > 0.5f && zoom.getPanY() > 0.5f && !viewer.isFinishing());
		touch(image, MotionEvent.ACTION_DOWN, 100, 200);
		// The pointer index goes in the action's index bits; here the second finger, index 1, goes
		// down.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
		// The fingers move from 100 px apart to 200 px apart, doubling their distance.
		touch(image, MotionEvent.ACTION_MOVE, 50, 200, 250, 200);
		assertTrue(zoom.getZoom() > 1.5f);
		touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 200, 250, 200);
		touch(image, MotionEvent.ACTION_UP, 50, 200);
		// three fingers, the middle one lifts: the two left (ids 0 and 2) go on pinching
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, third = 2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(image, MotionEvent.ACTION_DOWN, 100, 200);
		touch(image, MotionEvent.ACTION_POINTER_DOWN | second, 100, 200, 150, 200);
		touch(image, MotionEvent.ACTION_POINTER_DOWN | third, 100, 200, 150, 200, 200, 200);
		touch(image, MotionEvent.ACTION_POINTER_UP | second, 100, 200, 150, 200, 200, 200);
		float zoomed = zoom.getZoom();
		// Only ids 0 and 2 remain, 120 px apart instead of 100, so the zoom grows again.
		touch(image, MotionEvent.ACTION_MOVE, new int[] {0, 2}, 90, 200, 210, 200);
		assertTrue(zoom.getZoom() > zoomed);
		// With two fingers left, index 1 is now the finger with id 2.
		touch(image, MotionEvent.ACTION_POINTER_UP | second, new int[] {0, 2}, 90, 200, 210, 200);
		touch(image, MotionEvent.ACTION_UP, 90, 200);
		// A move of 2 px and 1 px still counts as a tap, so it closes the viewer.
		touch(image, MotionEvent.ACTION_DOWN, 150, 150);
		touch(image, MotionEvent.ACTION_UP, 152, 151);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void aPrivateQuestionOpensOnlyForItsOwnerOrAnExpert() throws Exception {
		String priv = "孩子做光的折射总是粗心，怎么办？";
		Activity out = interaction(FATHER);
		waitFor(out, priv);
		// FATHER is neither owner nor expert: the tap gives a toast and starts no activity.
		clickRow(out, priv);
		waitForAnyToast("问题非公开");
		assertNull(shadowOf(out).getNextStartedActivity());

		Activity owner = open(interaction(PARENT), priv);
		waitFor(owner, priv);
		Activity expert = open(interaction(EXPERT), priv);
		waitFor(expert, priv);
		assertOverHttps("/jiajiao/interacte/questionDetail.jsp");
	}

	@Test
	public void aQuestionShowsItsThreadAndKeepsTheDraft() throws Exception {
		Activity main = interaction(FATHER);
		Activity detail = open(main, "勾股定理怎么学才能打好基础？");
		waitFor(detail, "勾股定理怎么学才能打好基础？");
		ListView chat = detail.findViewById(R.id.detail_listview);
		// The question plus its two answers.
		waitUntil("the answers", () -> chat.getAdapter() != null && chat.getAdapter().getCount() == 3);
		// his own question on the right, the others' answers on the left
		assertEquals(1, chat.getAdapter().getItemViewType(0));
		assertEquals(0, chat.getAdapter().getItemViewType(1));
		// the thread's request queue stops once the answer is in
		Object queue = ReflectionHelpers.getField(ReflectionHelpers.getField(detail, "task"), "queue");
		Thread[] dispatchers = ReflectionHelpers.getField(queue, "mDispatchers");
		waitUntil("the queue's threads end", () -> java.util.Arrays.stream(dispatchers).noneMatch(Thread::isAlive));
		((EditText) detail.findViewById(R.id.interaction_question_detail_message)).setText("明天再问");
		detail.finish();
		Activity again = open(main, "勾股定理怎么学才能打好基础？");
		assertEquals("明天再问", ((EditText) again.findViewById(R.id.interaction_question_detail_message)).getText().toString());
	}

	@Test
	public void aVoiceRowInTheThreadPlays() throws Exception {
		File played = new File(Environment.getExternalStorageDirectory(), "test.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity main = interaction(null);
		Activity detail = open(main, "7''");
		ListView chat = detail.findViewById(R.id.detail_listview);
		// The question plus two answers, the voice answer being the row at index 2.
		waitUntil("the thread", () -> chat.getAdapter() != null && chat.getChildCount() == 3);
		// the avatars' loader rebinds the rows when done (message 1125): tap after it, as a user sees the thread settled
		waitUntil("the thread's pictures", () -> (int) ReflectionHelpers.getField(detail, "dropDown") > 0);
		View voiceRow = chat.getChildAt(2);
		// Position 2 with id 2 is the voice row; the thread has no header rows.
		chat.performItemClick(voiceRow, 2, 2);
		waitFor(detail, "正在播放....");
		waitUntil("the download", () -> played.length() > 0);
		waitUntil("the end of playback", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return !shows(detail, "正在播放....");
		});
	}

	@Test
	public void anExpertAnswersByTextMarksItSolvedAndTheListRefreshes() throws Exception {
		Activity main = interaction(EXPERT);
		Activity detail = open(main, "孩子做光的折射总是粗心，怎么办？");
		// The list screen is paused and stopped as if hidden behind the thread, so resuming it
		// later reloads its list.
		controller.pause().stop();
		((EditText) detail.findViewById(R.id.interaction_question_detail_message)).setText("先画光路图再列式");
		detail.findViewById(R.id.interaction_question_detail_submit).performClick();
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否设置此问题为已解决?"));
		// Answering yes marks the question solved along with sending the answer.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitForAnyToast("回答成功");
		waitFor(detail, "先画光路图再列式");
		detail.finish();
		// Resuming the list reloads it, and a solved question no longer belongs under 未回答.
		controller.start().resume();
		waitUntil("the solved question leaves 未回答", () -> !onPage(main, "孩子做光的折射总是粗心，怎么办？"));
	}

	@Test
	public void aVoiceAnswerIsRecordedPlayedBackAndSent() throws Exception {
		microphone();
		File mp3 = new File(Environment.getExternalStorageDirectory(), "tiantian/mp3/record.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Activity detail = open(interaction(PARENT), "孩子做一元二次方程总是粗心，怎么办？");
		// 取消 sends nothing; the next recording removes the discarded file first
		detail.findViewById(R.id.interaction_question_detail_voice).performClick();
		// Records for half a second of real time before cancelling.
		Thread.sleep(500);
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		// The cancelled recording's file remains, no toast appears and the server still has one
		// answer to question 16.
		assertTrue(mp3.exists() && ShadowToast.shownToastCount() == 0 && answers(16, null) == 1);
		detail.findViewById(R.id.interaction_question_detail_voice).performClick();
		assertTrue(!mp3.exists());
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "录音中..."));
		// Records for 1.3 s of real time, then lets the recording's timer messages run.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// A short recording gives a small, non-empty file.
		assertTrue(mp3.length() > 0 && mp3.length() < 100000);
		waitForAnyToast("回答成功");
		assertEquals(2, answers(16, null));
		// The length shown is 1 or 2 seconds, depending on how the real-time sleep and the timers
		// line up.
		waitUntil("the voice row", () -> shows(detail, "时长1秒") || shows(detail, "时长2秒"));
		// the recording played back before sending lets its player go at its end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// players[0] is the player of the playback before sending; END means it was released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void aPhotoAnswerFromTheAlbumIsSentOpensInTheViewerAndItsUploadCanBeCancelled() throws Exception {
		Activity main = interaction(PARENT);
		ActivityController<Question_DetailActivity> thread = openThread(main, "孩子做一元二次方程总是粗心，怎么办？");
		Activity detail = thread.get();
		File picked = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/b.jpg"));
		detail.findViewById(R.id.interaction_question_detail_camera).performClick();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ImgFileListActivity.class.getName(), pick.getComponent().getClassName());
		// The thread is paused and stopped as if the picker covered it, and the result arrives
		// before it resumes, as on a phone.
		thread.pause().stop();
		shadowOf(detail).receiveResult(pick, 11, new Intent().putExtra("path", picked.getAbsolutePath()));
		thread.start().resume();
		waitForAnyToast("回答成功");
		assertEquals(2, answers(16, null));
		// The new third data entry is the picture answer, type 3.
		assertTrue(get("http://app.example/jiajiao/interacte/questionDetail.jsp?question_id=16").getAsJsonArray("data").get(2)
				.getAsJsonObject().get("type").getAsInt() == 3);

		// the picture row in the thread opens the viewer
		ListView chat = detail.findViewById(R.id.detail_listview);
		// The question, its one earlier answer and the new picture answer.
		waitUntil("the picture row", () -> chat.getAdapter().getCount() == 3 && chat.getChildCount() == 3);
		chat.performItemClick(chat.getChildAt(2), 2, 2);
		assertTrue(next(detail) instanceof Tolerate);

		// another picture, its upload held in flight at the stand-in: cancelling the dialog drops it, nothing shows
		stubserver.StubServer.heldPath = "/addInteractAnswer.jsp";
		stubserver.StubServer.hold.acquire();
		ShadowToast.reset();
		try {
			detail.findViewById(R.id.interaction_question_detail_camera).performClick();
			findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
			pick = shadowOf(detail).getNextStartedActivityForResult().intent;
			thread.pause().stop();
			shadowOf(detail).receiveResult(pick, 11, new Intent().putExtra("path", picked.getAbsolutePath()));
			thread.start().resume();
			Dialog upload = ShadowDialog.getLatestDialog();
			assertNotNull(findText(upload.getWindow().getDecorView(), "正在上传..."));
			// A server thread queued on the semaphore shows that the upload has arrived and is
			// blocked.
			waitUntil("the upload held", stubserver.StubServer.hold::hasQueuedThreads);
			upload.cancel();
			// The upload thread is read through reflection; it must end after the dialog is
			// cancelled.
			Thread task = (Thread) field(detail, "uploadTask");
			waitUntil("the upload ended", () -> !task.isAlive());
		} finally {
			stubserver.StubServer.heldPath = "";
			stubserver.StubServer.hold.release();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The cancelled upload shows no toast and adds no row.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(3, chat.getAdapter().getCount());
	}

	@Test
	public void anOwnQuestionIsDeletedByLongPress() throws Exception {
		Activity main = interaction(PARENT);
		clickText(main, "我的问题");
		String own = "孩子做三角函数总是粗心，怎么办？";
		settle(main);
		waitUntil(own, () -> onPage(main, own));
		XListView list = listOf(main);
		int position = -1;
		// Finds question 28's adapter position, header rows included, as the long-press listener
		// expects.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getItemAtPosition(i) instanceof com.valneria.tiantian.bean.Question
					&& ((com.valneria.tiantian.bean.Question) list.getItemAtPosition(i)).getQuestion_id() == 28)
				position = i;
		// Calls the listener directly with a null view, so it must use only the position.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitForAnyToast("删除成功");
		waitUntil("the row gone", () -> !onPage(main, own));
		// The server no longer knows the question.
		assertEquals("问题不存在", get("http://app.example/jiajiao/interacte/questionDetail.jsp?question_id=28").get("msg").getAsString());
		assertOverHttps("/jiajiao/interacte/deleteOwnQuestion.jsp");
	}

	@Test
	public void askingATextAndAnAlbumPhotoQuestion() throws Exception {
		Activity main = interaction(PARENT);
		clickText(main, "我要提问");
		settle(main);
		android.widget.CheckBox export = page(main).findViewById(R.id.interaction_add_question_export_answer);
		android.widget.CheckBox open = page(main).findViewById(R.id.interaction_add_question_is_open);
		// The expert box is turned off so the test can check that the public box is locked.
		if (export.isChecked())
			export.performClick();
		assertTrue(open.isChecked());
		// Without an expert answer, the tap leaves the box checked and a toast explains why.
		open.performClick();
		assertTrue(open.isChecked());
		assertEquals("向专家提问才可以设置问题是否公开", ShadowToast.getTextOfLatestToast());
		EditText content = page(main).findViewById(R.id.interaction_add_question_content);
		shadowOf(main).setCurrentFocus(content);
		content.setText("初三数学怎么复习？");
		clickText(main, "提交");
		waitForAnyToast("提问成功");
		// The field is emptied after a successful question.
		assertEquals("", content.getText().toString());
		settle(main);
		waitUntil("我的问题 with the new question", () -> onPage(main, "初三数学怎么复习？"));

		ShadowToast.reset();
		main.findViewById(R.id.interaction_add_question_camera).performClick();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ImgFileListActivity.class.getName(), pick.getComponent().getClassName());
		File picked = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"));
		shadowOf(main).receiveResult(pick, 11, new Intent().putExtra("path", picked.getAbsolutePath()));
		waitForAnyToast("提问成功");
		// The newest question comes first on page 1, so entry 0 is the album photo question, type
		// 3.
		JsonObject last = get("http://app.example/jiajiao/interacte/questionList.jsp?learn_stages=3&requestPage=1").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals(3, last.get("type").getAsInt());

		// a voice question: recorded, 提交, and in 我的问题 with its length, asked just now
		microphone();
		ShadowToast.reset();
		clickText(main, "我要提问");
		settle(main);
		page(main).findViewById(R.id.interaction_add_question_voice).performClick();
		// Records for 1.3 s of real time, then lets the timers run before 确定.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		waitForAnyToast("提问成功");
		settle(main);
		// The length shown is 1 or 2 seconds, depending on timing.
		waitUntil("我的问题 with the voice question", () -> onPage(main, "1''") || onPage(main, "2''"));
		assertTrue(onPage(main, "刚刚"));
	}

	/** The phone's media scanner, which Android asks for a content address when a camera intent carries a file address. */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			// Answers every call with the file address of the path passed in arg, under
			// EXTRA_STREAM; the other methods return nothing.
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Returning true lets the provider be registered.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void aPhotoAnswerFromTheCameraIsSent() throws Exception {
		// Registered under MediaStore's authority, so the app's call to the media store reaches
		// this provider.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Activity detail = open(interaction(PARENT), "孩子做一元二次方程总是粗心，怎么办？");
		detail.findViewById(R.id.interaction_question_detail_camera).performClick();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
		Intent capture = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// Writes the picture where the capture intent asked for it, as a camera would; the result
		// then carries no data.
		jpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(detail).receiveResult(capture, Activity.RESULT_OK, null);
		waitForAnyToast("回答成功");
		assertEquals(3, get("http://app.example/jiajiao/interacte/questionDetail.jsp?question_id=16").getAsJsonArray("data").get(2)
				.getAsJsonObject().get("type").getAsInt());
	}

	@Test
	public void reportingAQuestionToastsTheServersMessage() throws Exception {
		Activity detail = open(interaction(PARENT), "勾股定理怎么学才能打好基础？");
		detail.findViewById(R.id.interaction_question_detail_report).performClick();
		waitForAnyToast("举报成功");
		// The second report gets the server's refusal message as a toast.
		detail.findViewById(R.id.interaction_question_detail_report).performClick();
		waitForAnyToast("您已举报过此问题");
	}

	@Test
	public void expertsListOpensAnExpertsIntroduction() throws Exception {
		Activity main = interaction(null);
		clickText(main, "专家介绍");
		waitFor(main, "李老师");
		clickRow(main, "李老师");
		Activity intro = next(main);
		assertTrue(intro instanceof TeacherIntroductionActivity);
		assertEquals("李老师", ((TextView) intro.findViewById(R.id.teacher_name)).getText().toString());
		assertTrue(((TextView) intro.findViewById(R.id.teacher_introduction)).getText().toString().contains("中学数学高级教师"));
	}

	@Test
	public void actionsNeedingALoginShowTheLoginDialog() throws Exception {
		Activity main = interaction(null);
		clickText(main, "我要提问");
		clickText(main, "提交");
		Dialog login = ShadowDialog.getLatestDialog();
		assertNotNull(findText(login.getWindow().getDecorView(), "注册"));
		login.dismiss();
		// logged out, the camera and the mic show the login dialog at every tap
		for (int id : new int[] {R.id.interaction_add_question_camera, R.id.interaction_add_question_camera, R.id.interaction_add_question_voice, R.id.interaction_add_question_voice}) {
			main.findViewById(id).performClick();
			// Every tap shows a new dialog rather than reshowing the earlier one.
			assertTrue(ShadowDialog.getLatestDialog() != login);
			login = ShadowDialog.getLatestDialog();
			findText(login.getWindow().getDecorView(), "取消").performClick();
		}
		Activity detail = open(main, "勾股定理怎么学才能打好基础？");
		detail.findViewById(R.id.interaction_question_detail_submit).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != login && again.isShowing());
		findText(again.getWindow().getDecorView(), "取消").performClick();
		assertTrue(!again.isShowing());
	}

	@Test
	public void anAnswerRefusedByTheServerToastsItsMessage() throws Exception {
		Activity detail = open(interaction(FATHER), "勾股定理怎么学才能打好基础？");
		// The token is spoiled after the thread opened, so only the submit uses it; the server
		// refuses it and question 17 keeps its 2 answers.
		prefs("user").edit().putString("user_token", "expired").commit();
		((EditText) detail.findViewById(R.id.interaction_question_detail_message)).setText("补充一句");
		detail.findViewById(R.id.interaction_question_detail_submit).performClick();
		waitForAnyToast("请先登录");
		assertEquals(2, answers(17, null));
	}

	@Test
	public void myQuestionsReachedByTheirTabPageToTheirLastPage() throws Exception {
		Activity main = interaction(FATHER);
		clickText(main, "我的问题");
		settle(main);
		XListView list = listOf(main);
		// the list's own first load and the pager's reload of it have both answered
		waitUntil("both first pages", () -> (int) ReflectionHelpers.getField(ReflectionHelpers.getField(list, "listener"), "loadCount") >= 1);
		list.footerView.performClick();
		// After the footer tap all 14 of FATHER's questions are listed.
		waitUntil("the last page", () -> rows(list) == 14);
	}

	@Test
	public void leavingTheThreadBeforeItsReloadAfterAnAnswer() throws Exception {
		Activity main = interaction(FATHER);
		ActivityController<Question_DetailActivity> thread = openThread(main, "勾股定理怎么学才能打好基础？");
		Activity detail = thread.get();
		waitUntil("the thread", () -> ((ListView) detail.findViewById(R.id.detail_listview)).getAdapter() != null);
		// Holds the thread's reload after the answer, so the activity can be left before the
		// reload answers.
		stubserver.StubServer.heldPath = "/questionDetail.jsp";
		stubserver.StubServer.hold.acquire();
		try {
			((EditText) detail.findViewById(R.id.interaction_question_detail_message)).setText("补充一句");
			detail.findViewById(R.id.interaction_question_detail_submit).performClick();
			waitForAnyToast("回答成功");
			waitUntil("the reload held", stubserver.StubServer.hold::hasQueuedThreads);
			detail.onBackPressed();
			// The thread is destroyed while the reload is blocked at the server.
			thread.pause().stop().destroy();
		} finally {
			stubserver.StubServer.heldPath = "";
			stubserver.StubServer.hold.release();
		}
		// After the release the reload still fills details: the question, two earlier answers and
		// the new one.
		waitUntil("the reload", () -> ((java.util.List<?>) ReflectionHelpers.getField(detail, "details")).size() == 4);
	}

	@Test
	public void aThreadPictureThatFailsToDownloadIsNotKept() throws Exception {
		Question_DetailActivity detail = (Question_DetailActivity) open(interaction(null), "勾股定理怎么学才能打好基础？");
		// A picture entry whose address the server cannot serve, so its download fails.
		QuestionDetail picture = new QuestionDetail();
		picture.setId(999);
		picture.setType(3);
		picture.setPhoto(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		picture.setPath("http://app.example/jiajiao/files/upload/gone.jpg");
		// get() waits for the task to finish.
		new ImageLoadTask2(new ChatListAdapter(detail), java.util.Arrays.asList(picture), detail).execute().get();
		// no empty file stands in the cache for it, so the next load downloads it again
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "pic/999").exists());
	}

	@Test
	public void leavingAskingWhileRecordingEndsTheRecordingTimer() throws Exception {
		microphone();
		Activity main = interaction(PARENT);
		clickText(main, "我要提问");
		settle(main);
		// Collects exceptions escaping on any thread, such as a recording timer firing after the
		// screen is gone.
		java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			page(main).findViewById(R.id.interaction_add_question_voice).performClick();
			// The screen is destroyed while the recording is running.
			controller.pause().stop().destroy();
			// Gives any leftover timer 400 ms of real time to fire and fail.
			Thread.sleep(400);
		} finally {
			// The previous handler is put back even when the test fails.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertTrue(crashes.toString(), crashes.isEmpty());
	}

	@Test
	public void aCameraThatReturnsNoPictureAsksNothing() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone, a missing or empty file decodes to nothing
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Activity main = interaction(PARENT);
		clickText(main, "我要提问");
		settle(main);
		page(main).findViewById(R.id.interaction_add_question_camera).performClick();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		// OK with no picture written, as a camera that saved nothing.
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		// No progress dialog means no upload started.
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		// No temporary picture file is left behind.
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "tiantian/temp.jpg").exists());
	}

	@Test
	public void aSearchResultOfAQuestionNoLongerThereOpensNothing() throws Exception {
		SearchList list = new SearchList();
		list.setData(java.util.Arrays.asList(new Search("已删除的问题", 3, "http://app.example/jiajiao/interacte/questionDetail.jsp?question_id=999")));
		Activity result = Robolectric.buildActivity(Search_Result.class, new Intent(app(), Search_Result.class).putExtra("info", list)).setup().get();
		clickRow(result, "已删除的问题");
		// Waits 1.5 s of real time for the server's reply before checking that nothing was
		// started.
		long end = System.currentTimeMillis() + 1500;
		waitUntil("the server's answer", () -> System.currentTimeMillis() > end);
		assertNull(shadowOf(result).getNextStartedActivity());
	}

	@Test
	public void rowTimesCallOnlyTheDayBeforeYesterday() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar day = Calendar.getInstance();
		// Yesterday at 23:59 is shown as 昨天.
		day.add(Calendar.DATE, -1);
		day.set(Calendar.HOUR_OF_DAY, 23);
		day.set(Calendar.MINUTE, 59);
		assertEquals("昨天", TimeFormatter.formatRelativeTime(format.format(day.getTime())));
		day.add(Calendar.DATE, -1);
		// Two days back is shown as a date, without the year only in the current year; the check
		// keeps the test right on 1 and 2 January.
		String date = new SimpleDateFormat(day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd").format(day.getTime());
		assertEquals(date, TimeFormatter.formatRelativeTime(format.format(day.getTime())));
	}

	@Test
	public void aRecordingThatCannotPlayReleasesItsPlayer() throws Exception {
		microphone();
		java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
		// Records every player created, so the last one can be checked after the failed playback.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Activity detail = open(interaction(PARENT), "孩子做一元二次方程总是粗心，怎么办？");
		detail.findViewById(R.id.interaction_question_detail_voice).performClick();
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// No media info is registered for the recording's file here, so playback fails and the
		// toast is shown.
		assertEquals("音频无法播放,请检测录音权限", ShadowToast.getTextOfLatestToast());
		// The player of the failed playback ends up released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
	}
}
