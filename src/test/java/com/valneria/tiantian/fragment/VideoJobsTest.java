/*
 * Robolectric tests for the video lists of the main screen, the course detail screen and
 * VideoPlayer, split into user paths ("jobs") and narrower rules. waitForList polls the view tree
 * for a shown XListView whose wrapped adapter has a given class and row count, rows reads the
 * items behind the header, and tapRow clicks a row by item index. The network, startPlayer and
 * playFirstVideo helpers set up connectivity and a player whose video view reports a length.
 * Offline tests rely on pages that VideoDao cached during earlier online loads in the same test,
 * keyed by page number and type id.
 */
package com.valneria.tiantian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.valneria.tiantian.AppTest;
import com.valneria.tiantian.activity.SpecialClassActivity;
import com.valneria.tiantian.adapter2.ClassAdapter;
import com.valneria.tiantian.adapter2.VideoAdapter;
import com.valneria.tiantian.adapter2.VideoAdapter2;
import com.valneria.tiantian.bean.Classess;
import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.collection.Favorite;
import com.valneria.tiantian.db.CollectionDao;
import com.valneria.tiantian.db.VideoDao;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.player.CoursesFormat;
import com.valneria.tiantian.player.VideoPlayer;
import com.valneria.tiantian.response.VideoListParser;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.ui.SlidingActivity;
import com.valneria.tiantian.xlistview.XListView;
import com.valneria.tiantian.xlistview.XListViewFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/** 视频教室, 教育看点, course detail, the player and its favourite, as the main screen opens them. */
public class VideoJobsTest extends AppTest {

	// ------------------------------------------------------------------ jobs

	@Test
	public void firstTabShowsTheStagesVideosPagesToTheLastReloadsAndTapOpensThePlayer() throws Exception {
		SlidingActivity main = startMain("初中");
		// The 初中 main screen's first tab shows page 1 of ten videos through VideoAdapter2.
		XListView list = waitForList(main, VideoAdapter2.class, 10);
		Video first = (Video) list.getItemAtPosition(1);
		assertEquals("初中名师讲堂：一元二次方程", first.getVideoName());
		// Adapter position 2 is the second video, because position 0 is the header. This tab shows
		// its length as 09:07.
		View row = list.getAdapter().getView(2, null, list);
		assertNotNull(findText(row, "09:07"));
		// Thumbnails load in the background and are kept on the Video bean, so the test waits for
		// them.
		waitUntil("the thumbnail", () -> first.getBitmap() != null);
		assertFalse(list.footerView.isHidden());

		list.footerView.performClick();
		waitUntil("page 2", () -> rows(list).size() == 12);
		// Page 2 is the last page, so appending it hides the footer.
		assertTrue("footer hides on the last page", list.footerView.isHidden());
		pullDown(list);
		// A pull down reloads page 1 and shows the footer again, and page 2 can then be loaded
		// once more.
		waitUntil("page 1 again", () -> rows(list).size() == 10 && !list.footerView.isHidden());
		list.footerView.performClick();
		waitUntil("page 2 again", () -> rows(list).size() == 12);

		// Item index 11 is the last of the 12 videos; tapRow adds the header to get list position
		// 12.
		tapRow(list, 11);
		Intent play = shadowOf(main).getNextStartedActivity();
		Video tapped = (Video) rows(list).get(11);
		assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(tapped.getVideoUrl(), ((CoursesFormat) play.getSerializableExtra("video")).getResources().get(0).getResUrl());
		// The tapped resource id is kept in the user preference baseflag, and adapter position 12
		// (index 11 plus header) then shows its label.
		assertEquals(tapped.getResourceId(), prefs("user").getInt("baseflag", 0));
		View marked = list.getAdapter().getView(12, null, list);
		assertEquals(View.VISIBLE, marked.findViewById(R.id.list_base_label).getVisibility());
	}

	@Test
	public void secondTabListsCoursesAndTapOpensTheCourse() throws Exception {
		SlidingActivity main = startMain("初中");
		clickText(main, "专题课程");
		// The 专题课程 tab lists three courses through ClassAdapter.
		XListView list = waitForList(main, ClassAdapter.class, 3);
		View row = list.getAdapter().getView(1, null, list);
		assertNotNull(findText(row, "初中专题：一元二次方程"));
		assertNotNull(findText(row, "张明"));
		assertNotNull(findText(row, "12课时"));
		Classess course = (Classess) list.getItemAtPosition(1);
		waitUntil("the cover", () -> course.getBitmap() != null);

		// Index 0 is the first course; its intent carries course id 301 and the course name.
		tapRow(list, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SpecialClassActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("301", open.getStringExtra("course_ID"));
		assertEquals("初中专题：一元二次方程", open.getStringExtra("courseName"));
	}

	@Test
	public void courseDetailShowsTheCoursePagesReloadsOnPullDownAndPlays() throws Exception {
		SlidingActivity main = startMain("初中");
		clickText(main, "专题课程");
		tapRow(waitForList(main, ClassAdapter.class, 3), 0);
		Activity detail = next(main);
		XListView list = waitForList(detail, VideoAdapter.class, 10);
		View root = detail.getWindow().getDecorView();
		assertNotNull(findText(root, "张明"));
		assertNotNull(findText(root, "12课时"));
		waitUntil("the cover", () -> ((ImageView) detail.findViewById(R.id.detailclass_pic)).getDrawable() != null);
		TextView shortText = (TextView) detail.findViewById(R.id.detailclass_content);
		assertTrue(shortText.getText().toString().contains("本专题由张明老师主讲"));
		// The short description is capped at 3 lines. The toggle switches to the full text view
		// with label 收缩, and a second press returns to 展开.
		assertEquals(3, shortText.getMaxLines());
		// Robolectric's plain text measuring keeps the description on few lines, so the toggle row
		// may stay hidden here: its button is pressed directly.
		TextView toggle = (TextView) detail.findViewById(R.id.detailclass_open);
		toggle.performClick();
		assertEquals("收缩", toggle.getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detailclass_content1).getVisibility());
		assertEquals(View.GONE, shortText.getVisibility());
		toggle.performClick();
		assertEquals("展开", toggle.getText().toString());
		assertEquals(View.VISIBLE, shortText.getVisibility());

		list.footerView.performClick();
		waitUntil("page 2 appended", () -> rows(list).size() == 12);
		pullDown(list);
		waitUntil("page 1 again", () -> rows(list).size() == 10);
		list.footerView.performClick();
		waitUntil("page 2 after the reload", () -> rows(list).size() == 12);
		// After a reload and page 2, the footer is back in its normal state, so the last-page flag
		// does not stick across a pull down.
		assertEquals(XListViewFooter.STATE_NORMAL, list.footerView.getState());
		list.footerView.performClick();
		// Asking past the last page hides the footer.
		waitUntil("the footer hides past the last page", () -> list.footerView.isHidden());
		pullDown(list);
		// A pull down after the last page shows the footer again, and paging works once more.
		waitUntil("page 1 and the footer again", () -> rows(list).size() == 10 && !list.footerView.isHidden());
		list.footerView.performClick();
		waitUntil("page 2 after the last page and a pull down", () -> rows(list).size() == 12);

		tapRow(list, 3);
		Video tapped = (Video) rows(list).get(3);
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(tapped.getVideoUrl(), ((CoursesFormat) play.getSerializableExtra("video")).getResources().get(0).getResUrl());
		// A course video's id is kept as a long under specialClass_id, unlike the int flags used
		// by the main screen lists.
		assertEquals(tapped.getResourceId(), prefs("user").getLong("specialClass_id", 0));
	}

	@Test
	public void educationWatchListsItsTypePagesReloadsOnPullDownAndPlays() throws Exception {
		SlidingActivity main = startMain("初中");
		// Both lists use VideoAdapter2 with ten rows, so the first tab is allowed to settle first;
		// the name check below confirms the list found belongs to 教育看点.
		waitForList(main, VideoAdapter2.class, 10);
		pickSection(main, "教育看点");
		XListView list = waitForList(main, VideoAdapter2.class, 10);
		assertEquals("教育看点：初中家长如何陪孩子学几何证明", ((Video) list.getItemAtPosition(1)).getVideoName());
		// This list shows lengths as minutes and seconds (4分11秒), unlike the clock format of the
		// first tab.
		assertNotNull(findText(list.getAdapter().getView(2, null, list), "4分11秒"));

		list.footerView.performClick();
		waitUntil("page 2", () -> rows(list).size() == 12);
		assertTrue("footer hides on the last page", list.footerView.isHidden());
		pullDown(list);
		waitUntil("page 1 again", () -> rows(list).size() == 10);
		list.footerView.performClick();
		waitUntil("page 2 again", () -> rows(list).size() == 12);

		tapRow(list, 1);
		Video tapped = (Video) rows(list).get(1);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(tapped.getVideoUrl(), ((CoursesFormat) play.getSerializableExtra("video")).getResources().get(0).getResUrl());
		// 教育看点 keeps the tapped id in the int preference flag.
		assertEquals(tapped.getResourceId(), prefs("user").getInt("flag", 0));
	}

	@Test
	public void playerPlaysPausesShowsTimesHidesControlsAndFollowsVolumeAndGestures() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is set to UTC for the time labels and restored in finally, so later
		// tests keep the machine's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		ActivityController<VideoPlayer> controller = null;
		try {
			network(ConnectivityManager.TYPE_WIFI);
			controller = playFirstVideo();
			VideoPlayer player = controller.get();
			VideoView view = (VideoView) player.findViewById(R.id.videoview);
			ShadowVideoView video = shadowOf(view);
			assertEquals("初中名师讲堂：一元二次方程", ((TextView) player.findViewById(R.id.vp_title)).getText().toString());
			assertTrue(video.getVideoURIString().endsWith("/jiajiao/files/video/85.mp4"));
			assertTrue(view.isPlaying());

			player.findViewById(R.id.pause).performClick();
			assertFalse(view.isPlaying());
			assertEquals(View.VISIBLE, player.findViewById(R.id.start).getVisibility());
			player.findViewById(R.id.start_bt).performClick();
			assertTrue(view.isPlaying());

			// 3,723,000 ms is 1 h 2 min 3 s, shown as 01:02:03; the seek to 65,000 ms is 1 min 5
			// s, shown as 00:01:05.
			video.setDuration(3723000);
			view.seekTo(65000);
			TextView played = (TextView) player.findViewById(R.id.pl_time);
			TextView length = (TextView) player.findViewById(R.id.dt_time);
			waitUntil("time labels", () -> "00:01:05".equals(played.getText().toString()));
			assertEquals("01:02:03", length.getText().toString());

			View control = player.findViewById(R.id.video_control);
			// Hidden controls come back on a tap at one point and hide again on their own after a
			// delay.
			control.setVisibility(View.GONE);
			touch(player, 500, 300, 500, 300);
			assertEquals(View.VISIBLE, control.getVisibility());
			waitUntil("the controls hide", () -> control.getVisibility() == View.GONE);

			SeekBar bar = (SeekBar) player.findViewById(R.id.sb);
			player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
			int lower = bar.getProgress();
			// The volume toast reports the seek bar's progress as a percentage.
			assertEquals("当前音量 : " + lower + " % ", ShadowToast.getTextOfLatestToast());
			player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertTrue(bar.getProgress() > lower);
			assertEquals("当前音量 : " + bar.getProgress() + " % ", ShadowToast.getTextOfLatestToast());

			// A drag up near the left edge changes brightness, and a drag down near the right edge
			// lowers the volume.
			touch(player, 20, 400, 20, 100);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前亮度 : "));
			int volume = bar.getProgress();
			int width = player.getResources().getDisplayMetrics().widthPixels;
			touch(player, width - 20, 100, width - 20, 400);
			assertTrue(bar.getProgress() < volume);

			player.findViewById(R.id.bk).performClick();
			assertTrue(player.isFinishing());
		} finally {
			TimeZone.setDefault(zone);
			if (controller != null) {
				// Destroying the player ends its activity and countdown, so they cannot reach
				// later tests.
				controller.pause().stop().destroy();
			}
		}
	}

	@Test
	public void favouriteFromThePlayerAsksForLoginThenAddsOnceAndSyncsTheLocalTable() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		ActivityController<VideoPlayer> controller = playFirstVideo();
		try {
			VideoPlayer player = controller.get();
			// The point view is the player's favourite star. Before login it opens a dialog
			// offering 登录, 注册 and 取消.
			player.findViewById(R.id.point).performClick();
			Dialog login = ShadowDialog.getLatestDialog();
			assertTrue(login.isShowing());
			for (String choice : new String[] { "登录", "注册", "取消" }) {
				assertNotNull(findText(login.getWindow().getDecorView(), choice));
			}
			findText(login.getWindow().getDecorView(), "取消").performClick();
			assertFalse(login.isShowing());

			logIn("parent@example.com");
			ImageView star = (ImageView) player.findViewById(R.id.point);
			star.performClick();
			waitForToast("收藏成功");
			assertEquals(R.drawable.collection, shadowOf(star.getDrawable()).getCreatedFromResId());
			// The add is followed by a sync of the local favourites table. The test waits until it
			// holds resource 85 with type 1, the same video whose URL ends in 85.mp4.
			waitUntil("the favourites synced", () -> {
				for (Favorite f : new CollectionDao(app()).loadAll()) {
					if (f.getResource_id() == 85 && f.getResource_type() == 1) {
						return true;
					}
				}
				return false;
			});
			star.performClick();
			waitForToast("已收藏");
			// Checks the add and list favourite requests with AppTest's assertOverHttps.
			assertOverHttps("/jiajiao/favorites/addUserFavorites.jsp", "/jiajiao/favorites/listUserFavorites.jsp");
		} finally {
			controller.pause().stop().destroy();
		}
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void playerAsksOnAMobileNetworkAndClosesWithoutNetwork() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		ActivityController<VideoPlayer> mobile = playFirstVideo();
		try {
			Dialog ask = ShadowDialog.getLatestDialog();
			// On a mobile network the player asks before playing, and 取消 finishes it.
			assertNotNull(findText(ask.getWindow().getDecorView(), "当前网络是3G环境，是否继续播放"));
			findText(ask.getWindow().getDecorView(), "取消").performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(mobile.get().isFinishing());
		} finally {
			mobile.pause().stop().destroy();
		}

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		SlidingActivity main = startMain("初中");
		tapRow(waitForList(main, VideoAdapter2.class, 10), 0);
		// Connectivity is cut after the tap, so the main screen still starts the player while the
		// player itself starts with no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<VideoPlayer> offline = startPlayer(shadowOf(main).getNextStartedActivity());
		try {
			// Without a network the player toasts and finishes at once.
			assertEquals("网络无法连接，请检查网络！", ShadowToast.getTextOfLatestToast());
			assertTrue(offline.get().isFinishing());
		} finally {
			offline.pause().stop().destroy();
		}
	}

	@Test
	public void offlineTheCachedVideosAndCoursesShowWithAToast() throws Exception {
		SlidingActivity online = startMain("初中");
		XListView videos = waitForList(online, VideoAdapter2.class, 10);
		// Both video pages and the course list are loaded online so all three are cached.
		videos.footerView.performClick();
		waitUntil("page 2", () -> rows(videos).size() == 12);
		waitForList(online, ClassAdapter.class, 3);

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Resetting the toasts leaves only those raised by the offline screen.
		ShadowToast.reset();
		SlidingActivity offline = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		assertTrue(ShadowToast.showedToast("网络无法连接，请检查网络"));
		// Offline, all 12 cached videos appear at once with the footer hidden, and the courses
		// come from the cache too.
		XListView cached = waitForList(offline, VideoAdapter2.class, 12);
		assertTrue(cached.footerView.isHidden());
		XListView courses = waitForList(offline, ClassAdapter.class, 3);
		View cachedRow = courses.getAdapter().getView(1, null, courses);
		assertNotNull(findText(cachedRow, "12课时"));
		assertNotNull(findText(cachedRow, "初中专题：一元二次方程"));
	}

	@Test
	public void educationWatchOfflineShowsEachCachedPageInTurn() throws Exception {
		SlidingActivity online = startMain("初中");
		waitForList(online, VideoAdapter2.class, 10);
		pickSection(online, "教育看点");
		waitForList(online, VideoAdapter2.class, 10);
		VideoDao cache = new VideoDao(app());
		// Page 0 of type 321 is copied to pages 1 and 2, so offline paging finds three pages: 10 +
		// 10 + 10 = 30 rows after two footer clicks.
		ArrayList<Video> first = cache.loadByPageAndType("0", "321");
		cache.saveByPageAndType(first, "1", "321");
		cache.saveByPageAndType(first, "2", "321");
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SlidingActivity offline = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		pickSection(offline, "教育看点");
		XListView list = waitForList(offline, VideoAdapter2.class, 10);
		list.footerView.performClick();
		// No waits between clicks: offline pages are added within the click.
		list.footerView.performClick();
		assertEquals(30, rows(list).size());
	}

	@Test
	public void offlineAfterAnOnlineFirstPageLoadMoreAddsTheNextCachedPage() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		VideoDao cache = new VideoDao(app());
		SlidingActivity main = startMain("初中");
		XListView videos = waitForList(main, VideoAdapter2.class, 10);
		// Type 311's page 0 is copied as page 1, so one offline footer click gives 20 rows. The
		// same is then repeated for 教育看点 with type 321.
		cache.saveByPageAndType(cache.loadByPageAndType("0", "311"), "1", "311");
		shadowOf(cm).setActiveNetworkInfo(null);
		videos.footerView.performClick();
		assertEquals(20, rows(videos).size());

		network(ConnectivityManager.TYPE_WIFI);
		pickSection(main, "教育看点");
		XListView watch = waitForList(main, VideoAdapter2.class, 10);
		cache.saveByPageAndType(cache.loadByPageAndType("0", "321"), "1", "321");
		shadowOf(cm).setActiveNetworkInfo(null);
		watch.footerView.performClick();
		assertEquals(20, rows(watch).size());
	}

	@Test
	public void theVideoImageCacheDropsItsOldestBitmapPastItsShareOfMemory() {
		VideoAdapter2 adapter = new VideoAdapter2(new ArrayList<Video>(), app(), 300, 200, true);
		// Each bitmap is 2048 px wide at 4 bytes per pixel. The height makes one bitmap just over
		// half of maxMemory/8: with 256 MiB, 268,435,456/8/2/8192 = 2048, plus 1 gives 2049, about
		// 16.79 MB each. Two of them exceed 33,554,432, so the first is evicted.
		int height = (int) Runtime.getRuntime().maxMemory() / 8 / 2 / (2048 * 4) + 1;
		adapter.cacheBitmap("first", Bitmap.createBitmap(2048, height, Bitmap.Config.ARGB_8888));
		adapter.cacheBitmap("second", Bitmap.createBitmap(2048, height, Bitmap.Config.ARGB_8888));
		assertNull(adapter.getCachedBitmap("first"));
		assertNotNull(adapter.getCachedBitmap("second"));
	}

	@Test
	public void anEducationWatchRowWithoutAFullTimeShowsZeroSeconds() {
		List<Video> videos = new ArrayList<Video>();
		// The three lengths are a full time, null and empty; adapter positions 1 and 2 here are
		// the null and empty entries, since this adapter has no header.
		for (String time : new String[] { "00:04:11", null, "" }) {
			Video video = new Video();
			video.setImageUrl("");
			video.setVideoFullTime(time);
			videos.add(video);
		}
		VideoAdapter2 adapter = new VideoAdapter2(videos, app(), 300, 200, true);
		assertNotNull(findText(adapter.getView(1, null, null), "0秒"));
		assertNotNull(findText(adapter.getView(2, null, null), "0秒"));
	}

	@Test
	public void closingThePlayerEndsTheControlsCountdown() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		ActivityController<VideoPlayer> controller = playFirstVideo();
		controller.get().findViewById(R.id.video_control).setVisibility(View.GONE);
		// java.util.Timer threads are named "Timer-N". Diffing the threads before and after the
		// tap isolates the one countdown the tap starts.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		touch(controller.get(), 500, 300, 500, 300);
		List<Thread> countdown = new ArrayList<Thread>(Thread.getAllStackTraces().keySet());
		countdown.removeIf(t -> before.contains(t) || !t.getName().startsWith("Timer-"));
		assertEquals(1, countdown.size());
		controller.pause().stop().destroy();
		// Destroying the player must stop that countdown thread.
		waitUntil("the countdown thread ends", () -> !countdown.get(0).isAlive());
	}

	@Test
	public void aMainScreenRecreatedOfflineAfterEducationWatchRebuildsItsPagesWithTheirTypes() throws Exception {
		// Loading the first tab online fills its cache before going offline.
		waitForList(startMain("初中"), VideoAdapter2.class, 10);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityController<SlidingActivity> offline = Robolectric.buildActivity(SlidingActivity.class).setup();
		pickSection(offline.get(), "教育看点");
		// After recreation offline, the list found must still hold the first tab's cached videos
		// with their own first title.
		offline.recreate();
		XListView list = waitForList(offline.get(), VideoAdapter2.class, 10);
		assertEquals("初中名师讲堂：一元二次方程", ((Video) list.getItemAtPosition(1)).getVideoName());
	}

	@Test
	public void videoListParserMarksTheLastPageAndAnswersABadReplyWithAnEmptyList() throws Exception {
		VideoListParser parser = new VideoListParser();
		// A reply with code "2" marks the last page by setting Constants.hideFooter, and a reply
		// with code "1" clears it.
		List<?> last = (List<?>) parser.parse(body("{\"code\":\"2\",\"msg\":\"\",\"data\":[{\"resourceId\":7,\"videoName\":\"v\"}]}"));
		assertEquals(7, ((Video) last.get(0)).getResourceId());
		assertTrue(Constants.hideFooter);
		parser.parse(body("{\"code\":\"1\",\"msg\":\"\",\"data\":[]}"));
		assertFalse(Constants.hideFooter);
		// A body that is not the expected JSON, including one whose code is a number rather than a
		// string, parses to an empty list.
		assertTrue(((List<?>) parser.parse(body("<html>服务器错误</html>"))).isEmpty());
		assertTrue(((List<?>) parser.parse(body("{\"code\":1,\"data\":[{\"resourceId\":7}]}"))).isEmpty());
	}

	// ------------------------------------------------------------------ helpers

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the active network a connected one of the given type, such as TYPE_WIFI or
		// TYPE_MOBILE.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** The main screen's first video row tapped, and the player it starts. */
	private static ActivityController<VideoPlayer> playFirstVideo() {
		SlidingActivity main = startMain("初中");
		tapRow(waitForList(main, VideoAdapter2.class, 10), 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return startPlayer(intent);
	}

	/** Starts the player; its stand-in view reports the stream's length (00:08:00) as a prepared one would. */
	private static ActivityController<VideoPlayer> startPlayer(Intent intent) {
		// Only create() runs first, so the 480,000 ms (8 minute) duration is set before start and
		// resume read it.
		ActivityController<VideoPlayer> player = Robolectric.buildActivity(VideoPlayer.class, intent).create();
		shadowOf((VideoView) player.get().findViewById(R.id.videoview)).setDuration(480000);
		return player.start().postCreate(null).resume().visible();
	}

	private static ByteArrayOutputStream body(String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(text.getBytes(StandardCharsets.UTF_8));
		return out;
	}

	/** Waits for a shown list whose adapter is of that type and holds that many rows. */
	private static XListView waitForList(Activity activity, Class<?> adapterType, int count) {
		XListView[] found = new XListView[1];
		// found is cleared on each poll. Among matches, the last one in tree order is kept.
		waitUntil(count + " rows of " + adapterType.getSimpleName(), () -> {
			found[0] = null;
			for (XListView list : lists(activity.getWindow().getDecorView(), new ArrayList<XListView>())) {
				if (list.getAdapter() instanceof HeaderViewListAdapter
						&& adapterType.isInstance(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
						&& rows(list).size() == count) {
					found[0] = list;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static List<XListView> lists(View view, List<XListView> into) {
		// isShown leaves out lists in hidden tabs or pages.
		if (view instanceof XListView && view.isShown()) {
			into.add((XListView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				lists(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	private static List<Object> rows(XListView list) {
		// Only the wrapped adapter's items are returned, so header and footer rows are never
		// counted.
		List<Object> rows = new ArrayList<Object>();
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
			rows.add(adapter.getWrappedAdapter().getItem(i));
		}
		return rows;
	}

	/** Taps the row showing item index (after the list's header row). */
	private static void tapRow(ListView list, int index) {
		// Adds the header count to turn the item index into a list position. The row view is
		// looked up relative to the first visible position, and it is null when the row is not
		// laid out.
		int position = index + list.getHeaderViewsCount();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the list down from its top past the refresh height and lets go. */
	/** A touch on the player's screen from one point to another (a tap when they are the same). */
	private static void touch(Activity activity, float x1, float y1, float x2, float y2) {
		// All events share downTime t. A drag sends five moves 10 ms apart before the up at t+60;
		// for example, touch(20, 400, 20, 100) moves through y 340, 280, 220, 160 and 100.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		if (x1 != x2 || y1 != y2) {
			for (int i = 1; i <= 5; i++) {
				activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
						x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
			}
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
		// Idling runs the handlers the gesture posted, such as showing the controls or a toast,
		// before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
