/*
 * Robolectric tests that drive the 家长阅读 section from the main screen: openNews picks the section
 * from the left menu, list waits for the shown XListView whose first news row has a given title,
 * and tap plus next open the detail screen for that row. Row helpers treat position 0 as the list
 * header, so news rows start at position 1. Tests share state through preferences, CollectionDao,
 * the text file on external storage and the connectivity shadow. For that reason the offline tests
 * first load pages and a detail online, which fills the caches they later read.
 */
package com.valneria.tiantian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.tiantian.AppTest;
import com.valneria.tiantian.activity.NewsDetailActivity;
import com.valneria.tiantian.adapter2.NewsAdapter;
import com.valneria.tiantian.bean.News;
import com.valneria.tiantian.collection.Favorite;
import com.valneria.tiantian.db.CollectionDao;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.menu.bean.ConfigItem;
import com.valneria.tiantian.menu.bean.SectionItem;
import com.valneria.tiantian.sdcard.SDCard;
import com.valneria.tiantian.ui.SampleListFragment;
import com.valneria.tiantian.ui.SlidingActivity;
import com.valneria.tiantian.xlistview.XListView;
import com.valneria.tiantian.xlistview.XListViewFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** 家长阅读: the news list, the news detail and its favourite. */
public class NewsTest extends AppTest {

	/**
	 * Title of page 1's first news; list() uses it to recognise that the news list has finished
	 * loading.
	 */
	static final String FIRST = "初中家庭教育第1期：一元二次方程";

	/** The main screen with 家长阅读 picked from the left menu. */
	static SlidingActivity openNews() {
		SlidingActivity main = startMain("初中");
		// The section is picked only after the default screen has built its 专题课程 tab, so the menu
		// switch acts on a finished screen.
		waitUntil("the 视频教室 tabs", () -> findText(main.getWindow().getDecorView(), "专题课程") != null);
		pickSection(main, "家长阅读");
		return main;
	}

	/** The shown news list whose first row has that title. */
	static XListView list(Activity main, String first) {
		// A one-element array lets the lambda hand the match out, because a lambda cannot assign a
		// local variable.
		XListView[] found = new XListView[1];
		// The search is repeated on every poll; the assignment inside the condition keeps the list
		// from the poll that succeeded.
		waitUntil("the list starting with " + first, () -> (found[0] = find(main.getWindow().getDecorView(), first)) != null);
		return found[0];
	}

	private static XListView find(View v, String first) {
		// isShown skips lists in hidden tabs. Position 1 is read because position 0 is the header
		// row, and the count check keeps an empty list from being read at position 1.
		if (v instanceof XListView && v.isShown() && count((XListView) v) > 0
				&& first.equals(((News) ((XListView) v).getItemAtPosition(1)).getTitle())) {
			return (XListView) v;
		}
		// Depth-first walk of the view tree; the first matching list in child order wins.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				XListView l = find(((ViewGroup) v).getChildAt(i), first);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	static int count(XListView list) {
		// Counts only news items: the wrapped adapter excludes the header and footer that
		// HeaderViewListAdapter adds, so a page of ten news gives 10.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** A finger dragged down from the top of the list and let go. */
	/** Taps the row with that title. */
	static void tap(XListView list, String title) {
		// Data items 0..count-1 sit at list positions 1..count behind the header, hence the
		// inclusive bounds starting at 1.
		for (int i = 1; i <= count(list); i++) {
			if (title.equals(((News) list.getItemAtPosition(i)).getTitle())) {
				// The click passes a null view and uses the position as id. Idling the main looper
				// then runs the posted work, so a started activity is recorded before the method
				// returns.
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	static ImageView firstPicture(Activity main) {
		// Reaches the picture through the parent of the view showing FIRST, so it works only while
		// that title is on screen.
		return (ImageView) ((View) findText(main.getWindow().getDecorView(), FIRST).getParent()).findViewById(R.id.news_first_pic);
	}

	/** The detail screen opened by an intent that names the title but carries no resource_id. */
	static Activity detailWithoutId(String title) {
		// setup() runs create, start and resume, so the content views are filled before the caller
		// reads them.
		return Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent(app(), NewsDetailActivity.class).putExtra("title", title)).setup().get();
	}

	static int star(Activity detail) {
		// Returns the drawable resource id the star was built from, for comparison with
		// R.drawable.favorite or unfavorite.
		return shadowOf(((ImageView) detail.findViewById(R.id.news_collect)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void newsListShowsTabsRowsReloadsAndOpensTheDetail() throws Exception {
		SlidingActivity main = openNews();
		View root = main.getWindow().getDecorView();
		for (String tab : Arrays.asList("家庭教育", "升学指导", "健康成长")) {
			assertNotNull(tab, findText(root, tab));
		}
		XListView list = list(main, FIRST);
		assertEquals(10, count(list));
		TextView first = findText(root, FIRST);
		// The first row uses its own layout (news_first_title with a picture), while later rows
		// use list_news_title.
		assertEquals(R.id.news_first_title, first.getId());
		waitUntil("the first picture", () -> firstPicture(main).getDrawable() != null);
		assertEquals(R.id.list_news_title, findText(root, "初中家庭教育第2期：勾股定理").getId());

		// Page 2 holds two news, so a footer click takes the count from 10 to 12. A pull down then
		// replaces the rows with page 1 (10) and brings the footer back.
		list.footerView.performClick();
		waitUntil("page 2", () -> count(list) == 12);
		pullDown(list);
		waitUntil("page 1 again", () -> count(list) == 10);
		assertTrue(!list.footerView.isHidden());

		tap(list, "初中家庭教育第2期：勾股定理");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("初中家庭教育第2期：勾股定理", intent.getStringExtra("title"));
		// The intent must carry both the title and the row's resource_id; the second news carries
		// 38.
		assertEquals("38", intent.getStringExtra("resource_id"));
	}

	@Test
	public void detailShowsTheFetchedTextThenTheStoredOneInTheChosenSize() throws Exception {
		SlidingActivity main = openNews();
		XListView list = list(main, FIRST);
		tap(list, FIRST);
		Activity detail = next(main);
		TextView content = (TextView) detail.findViewById(R.id.news_content);
		assertEquals(FIRST, ((TextView) detail.findViewById(R.id.news_title)).getText().toString());
		waitUntil("the text", () -> content.getText().length() > 0);
		assertTrue(content.getText().toString().startsWith("一元二次方程是初中阶段家长常问的话题。\n第一，"));
		// Without a size preference the content text is 16; after 偏大 is stored below, it must be
		// 25.
		assertEquals(16f, content.getTextSize(), 0.01);
		// The fetched text is written under tiantian/news/<title> on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "tiantian/news/" + FIRST).exists());
		detail.findViewById(R.id.news_back).performClick();
		assertTrue(detail.isFinishing());

		// commit() writes synchronously, so the next detail screen already reads 偏大.
		prefs("user").edit().putString("size", "偏大").commit();
		tap(list, FIRST);
		Activity again = next(main);
		TextView text = (TextView) again.findViewById(R.id.news_content);
		// The second visit must show exactly the text fetched on the first one.
		assertEquals(content.getText().toString(), text.getText().toString());
		assertEquals(25f, text.getTextSize(), 0.01);
	}

	@Test
	public void favouriteAsksForLoginThenAddsOnceAndHidesFromMyFavourites() throws Exception {
		SlidingActivity main = openNews();
		XListView list = list(main, FIRST);
		tap(list, FIRST);
		Activity detail = next(main);
		// Before login, the star opens a dialog holding the login view instead of adding a
		// favourite.
		detail.findViewById(R.id.news_collect).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		assertNotNull(login.findViewById(R.id.tlogin));
		login.findViewById(R.id.tcancel).performClick();

		logIn("parent@example.com");
		tap(list, FIRST);
		detail = next(main);
		assertEquals(R.drawable.unfavorite, star(detail));
		detail.findViewById(R.id.news_collect).performClick();
		waitForToast("收藏成功");
		assertEquals(R.drawable.favorite, star(detail));
		// A second press on an already favourited news only toasts 已收藏 and adds nothing, which the
		// single stored favourite below confirms.
		detail.findViewById(R.id.news_collect).performClick();
		waitForToast("已收藏");

		waitUntil("the favourites fetched", () -> new CollectionDao(app()).loadAll().size() == 1);
		ListView right = (ListView) main.findViewById(R.id.right_list);
		// The right menu row at position 1 opens the favourites screen, as the next started
		// activity shows.
		right.performItemClick(null, 1, 1);
		Activity favourites = next(main);
		ListView rows = (ListView) favourites.findViewById(R.id.collect_list);
		assertEquals(1, rows.getCount());
		rows.performItemClick(null, 0, 0);
		Activity fromFavourites = next(favourites);
		// A detail opened from the favourites list hides its star entirely.
		assertEquals(View.GONE, fromFavourites.findViewById(R.id.news_collect).getVisibility());
		assertEquals(FIRST, ((TextView) fromFavourites.findViewById(R.id.news_title)).getText().toString());
	}

	@Test
	public void pagesUntilTheLastHideTheFooter() throws Exception {
		XListView list = list(openNews(), FIRST);
		list.footerView.performClick();
		// A footer click shows a loading dialog. It is closed once page 2 arrives, and as the last
		// page, page 2 also hides the footer.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitUntil("page 2", () -> count(list) == 12);
		assertTrue(list.footerView.isHidden());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		list.footerView.performClick();
		// A click on a hidden footer starts no load, so no dialog appears.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aTypeWithoutNewsShowsAnEmptyListWithoutFooter() throws Exception {
		SlidingActivity main = openNews();
		list(main, FIRST);
		// Builds a one-entry menu whose only sub-item has course id 339, a type the server answers
		// with no news, and shows it through SampleListFragment.
		SectionItem empty = new SectionItem();
		empty.setName("新栏目");
		empty.setCourseId("339");
		ConfigItem section = new ConfigItem();
		section.setName("家长阅读");
		section.setSubMenus(Collections.singletonList(empty));
		main.getSupportFragmentManager().beginTransaction()
				.replace(R.id.center_frame, new SampleListFragment("家长阅读", Collections.singletonList(section))).commit();
		// Idling runs the committed transaction so center_list exists.
		shadowOf(Looper.getMainLooper()).idle();
		XListView list = (XListView) main.findViewById(R.id.center_list);
		// STATE_EMPTY marks that the answer came back empty, leaving zero rows and a hidden
		// footer.
		waitUntil("the answer for the empty type", () -> list.footerView.getState() == XListViewFooter.STATE_EMPTY);
		assertEquals(0, count(list));
		assertTrue(list.footerView.isHidden());
	}

	@Test
	public void offlineShowsTheCachedPagesWithAToast() throws Exception {
		SlidingActivity before = openNews();
		XListView online = list(before, FIRST);
		// Pages 1 and 2 and the first news text are loaded online so the offline run below has
		// something cached.
		online.footerView.performClick();
		waitUntil("page 2", () -> count(online) == 12);
		tap(online, FIRST);
		TextView read = (TextView) next(before).findViewById(R.id.news_content);
		waitUntil("the text", () -> read.getText().length() > 0);

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		SlidingActivity main = openNews();
		XListView list = list(main, FIRST);
		// Offline, all 12 cached news appear at once and the footer stays hidden. The list toast
		// ends in "!", while the toast for tapping an uncached news has none.
		assertEquals(12, count(list));
		assertTrue(list.footerView.isHidden());
		assertEquals("网络无法连接，请检查网络!", ShadowToast.getTextOfLatestToast());
		tap(list, "初中家庭教育第12期：几何证明");
		assertEquals("网络无法连接，请检查网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		tap(list, FIRST);
		// The cached first news opens offline with the same text read online.
		assertEquals(read.getText().toString(), ((TextView) next(main).findViewById(R.id.news_content)).getText().toString());
	}

	@Test
	public void picturesStillDrawAfterTheScreenStopsAndStartsAgain() throws Exception {
		// The screen is built here rather than through startMain so its controller is kept for the
		// lifecycle calls below.
		prefs("type").edit().putString("range", "初中").commit();
		prefs("in").edit().putBoolean("isFirstIn", true).commit();
		ActivityController<SlidingActivity> screen = Robolectric.buildActivity(SlidingActivity.class).setup();
		SlidingActivity main = screen.get();
		waitUntil("the 视频教室 tabs", () -> findText(main.getWindow().getDecorView(), "专题课程") != null);
		pickSection(main, "家长阅读");
		list(main, FIRST);
		waitUntil("the first picture", () -> firstPicture(main).getDrawable() != null);
		// After stop and restart, the picture's bitmap must not have been recycled.
		screen.pause().stop().restart().resume();
		assertTrue(!((BitmapDrawable) firstPicture(main).getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void pictureCacheDropsTheOldestPastAnEighthOfTheHeapInBytes() {
		NewsAdapter adapter = new NewsAdapter(new ArrayList<News>(), app(), 0, 0);
		// Each 800×600 ARGB_8888 bitmap takes 1,920,000 bytes. With a 256 MiB heap, one eighth is
		// 33,554,432 bytes, which holds 17 of them. The loop stores 18, so the cache must evict
		// one.
		int pictures = (int) (Runtime.getRuntime().maxMemory() / 8 / (800 * 600 * 4)) + 1;
		for (int i = 0; i < pictures; i++) {
			adapter.cacheBitmap("news-" + i, Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
		}
		// Least recently used eviction drops the first stored picture and keeps the last one.
		assertNull(adapter.getCachedBitmap("news-0"));
		assertNotNull(adapter.getCachedBitmap("news-" + (pictures - 1)));
	}

	@Test
	public void aListRestoredFromItsSavedStateLoadsItsOwnType() throws Exception {
		SlidingActivity main = startMain("初中");
		// The fragment is created with type 331, and its saved state must bring that type back
		// into a fragment built with no argument.
		NewsFragment first = new NewsFragment("331");
		main.getSupportFragmentManager().beginTransaction().replace(R.id.center_frame, first).commit();
		list(main, FIRST);
		Fragment.SavedState state = main.getSupportFragmentManager().saveFragmentInstanceState(first);
		NewsFragment restored = new NewsFragment();
		restored.setInitialSavedState(state);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.center_frame, restored).commit();
		// listView is null until the restored fragment builds its view, hence the null check
		// before counting.
		waitUntil("the restored list", () -> restored.listView != null && count(restored.listView) == 10);
		assertEquals(FIRST, ((News) restored.listView.getItemAtPosition(1)).getTitle());
	}

	@Test
	public void aDetailWithoutResourceIdShowsTheStoredTextToAUserWithFavourites() throws Exception {
		logIn("parent@example.com");
		// The user has a favourite for a different news only, so the detail for FIRST must still
		// show the unfavorite star.
		new CollectionDao(app()).saveAll(Collections.singletonList(new Favorite(0, 1, 2, 38, 1, "", "初中家庭教育第2期：勾股定理", "")));
		// The text stored for FIRST is what a detail without resource_id falls back to.
		SDCard.storeInSD("一元二次方程是初中阶段家长常问的话题。", FIRST);
		Activity detail = detailWithoutId(FIRST);
		assertEquals("一元二次方程是初中阶段家长常问的话题。", ((TextView) detail.findViewById(R.id.news_content)).getText().toString());
		assertEquals(R.drawable.unfavorite, star(detail));
	}

	@Test
	public void aDetailWithoutResourceIdOrStoredTextSaysItGotNothing() throws Exception {
		Activity detail = detailWithoutId(FIRST);
		// With no resource_id and nothing stored, the content shows 获取数据失败.
		assertEquals("获取数据失败", ((TextView) detail.findViewById(R.id.news_content)).getText().toString());
	}

	@Test
	public void offlineLoadMoreAddsTheNextCachedPageAndLoadingGoesOnOnline() throws Exception {
		SlidingActivity main = openNews();
		XListView list = list(main, FIRST);
		list.footerView.performClick();
		waitUntil("page 2", () -> count(list) == 12);
		pullDown(list);
		waitUntil("page 1 again", () -> count(list) == 10);
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline step.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		list.footerView.performClick();
		// No wait is needed: offline, the click adds cached page 2 within the same call.
		assertEquals(12, count(list));
		shadowOf(cm).setActiveNetworkInfo(network);
		list.footerView.performClick();
		// Back online, a click past the last page gets an answer that hides the footer.
		waitUntil("the answer past the last page", () -> list.footerView.isHidden());
	}
}
