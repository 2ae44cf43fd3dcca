/*
 * Drives the app's account screens end to end under Robolectric. Each test builds activities,
 * types into fields, taps menu rows and dialog buttons, then checks toasts, the "user" shared
 * preferences, the local favourites store and the requests the stub server saw. The helpers near
 * the top wrap the repeated UI steps, while serverPost and serverLogin at the bottom call the stub
 * server directly to seed data before the UI runs. Server failures are produced by setting the
 * static StubServer.droppedPath or heldPath, and every test resets them in a finally block so
 * later tests meet a normal server. After a click, the main looper is idled so that posted work
 * runs before the assertions.
 */
package com.valneria.tiantian.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valneria.tiantian.AppTest;
import com.valneria.tiantian.activity.AboutActivity;
import com.valneria.tiantian.activity.ClauseActivity;
import com.valneria.tiantian.activity.InstallActivity;
import com.valneria.tiantian.activity.SetupActivity;
import com.valneria.tiantian.activity.UserOpinionsActivity;
import com.valneria.tiantian.activity.LoginActivity;
import com.valneria.tiantian.activity.NewsDetailActivity;
import com.valneria.tiantian.activity.RegistActivity;
import com.valneria.tiantian.bean.LeftBean;
import com.valneria.tiantian.bean.RightBean;
import com.valneria.tiantian.db.CollectionDao;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.player.VideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** Account jobs from the right menu: login, register, settings, avatar, feedback, about, favourites, recommended apps. */
public class AccountTest extends AppTest {

	/**
	 * Set by main() and kept so a test can pause and resume SlidingActivity. The login test pauses
	 * it while the login screen is in front, then resumes it to check that the tabs change.
	 */
	ActivityController<SlidingActivity> mainController;

	/** The main screen as the stage chooser leaves it (LaunchTest). */
	SlidingActivity main() {
		// Both preferences are written before the activity is built, so onCreate already reads a
		// chosen stage and the first-launch flag.
		prefs("type").edit().putString("range", "初中").commit();
		prefs("in").edit().putBoolean("isFirstIn", true).commit();
		// setup() takes the activity through create, start and resume, so its menus and lists
		// exist when this returns.
		mainController = Robolectric.buildActivity(SlidingActivity.class).setup();
		return mainController.get();
	}

	/** Taps a row of a side menu list by its text (blanks ignored). */
	static void tapRow(ListView list, String row) {
		// Each item is cast to RightBean or LeftBean, so the same helper serves both side menus;
		// any other item type would throw ClassCastException.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			String name = item instanceof RightBean ? ((RightBean) item).getRight_name() : ((LeftBean) item).getLeft_name();
			// Spaces are removed from the row text before comparing, so a label shown as "天天 互动"
			// still matches "天天互动".
			if (name.replace(" ", "").equals(row)) {
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
				// Runs the work the click posted, such as starting the next activity, before the
				// caller inspects the result.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no row matched, so a renamed row fails with its name rather than with
		// a later null.
		fail("no menu row " + row);
	}

	/**
	 * Focus is given before the text is set, so code that reads the activity's current focus finds
	 * this field.
	 */
	static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e); // Robolectric's activity keeps its own focus record
		e.setText(text);
	}

	static void clickIn(Dialog dialog, String text) {
		// Searches the dialog's whole decor view for the label, and the assert uses the label as
		// its message, so a missing button is named in the failure.
		TextView view = findText(dialog.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only fills in the form and submits it without waiting. Callers then use waitForToast,
	 * because the outcome arrives only after the server replies.
	 */
	static void login(Activity login, String name, String password) {
		type(login, R.id.login_edittext_name, name);
		type(login, R.id.login_edittext_password, password);
		login.findViewById(R.id.login_button_submit).performClick();
	}

	// ------------------------------------------------------------------ 1. login

	@Test
	public void loginFromTheRightMenuSavesTheUserSyncsFavouritesAndTheTabsFollowTheUserType() throws Exception {
		// Seeds one server-side favourite for user 2 (the expert account, as asserted below)
		// before the app logs in. The sync after login then has exactly one row to bring down.
		String token = serverLogin("expert@example.com");
		serverPost("favorites/addUserFavorites.jsp", "user_id=2&user_token=" + token + "&resource_id=1&resource_type=1");
		SlidingActivity main = main();
		tapRow((ListView) main.findViewById(R.id.left_list), "天天互动");
		// Before login the interactive tab has no "未回答" text. It appears after the expert logs in,
		// which shows that the tabs follow user_type.
		assertNull(findText(main.getWindow().getDecorView(), "未回答"));

		main.findViewById(R.id.showRight).performClick();
		tapRow(main.rightFragment.listView, "注册登录");
		Activity login = next(main);
		// Pausing main while the login screen is in front means the resume below runs the main
		// screen's resume path after the user has changed.
		mainController.pause();
		login(login, "expert@example.com", "123456");
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		assertEquals(2, prefs("user").getInt("user_id", 0));
		assertEquals(2, prefs("user").getInt("user_type", 0));
		assertEquals("expert@example.com", prefs("user").getString("user_name", ""));
		waitUntil("the favourites synced", () -> new CollectionDao(app()).loadAll().size() == 1);

		mainController.resume();
		waitUntil("the expert's tabs", () -> findText(main.getWindow().getDecorView(), "未回答") != null);
		assertOverHttps("/jiajiao/login.jsp", "/jiajiao/favorites/listUserFavorites.jsp");
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, "", "");
		// Empty fields are rejected without a request, so the toast can be read straight after the
		// click. The wrong password goes to the server, so that case waits instead.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login(login, "parent@example.com", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login(login, "parent@example.com", "654321");
		waitForToast("密码错误");
		assertEquals(0, prefs("user").getInt("user_id", 0));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void loginTellsTheUserWhenTheServerDropsTheRequest() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// droppedPath is static and shared by every test. The finally block clears it even when
		// the wait fails, or later tests would see their login requests dropped.
		StubServer.droppedPath = "/jiajiao/login.jsp";
		try {
			login(login, "parent@example.com", "123456");
			waitForToast("服务器连接失败");
		} finally {
			StubServer.droppedPath = "";
		}
		assertEquals(0, prefs("user").getInt("user_id", 0));
		assertTrue(!login.isFinishing());
	}

	// ------------------------------------------------------------------ 2. register

	static void register(Activity regist, String name, String password, String repeat) {
		type(regist, R.id.regist_edittext_name, name);
		type(regist, R.id.regist_edittext_password, password);
		type(regist, R.id.regist_edittext_repassword, repeat);
		regist.findViewById(R.id.regist_button_submit).performClick();
	}

	@Test
	public void registerFromTheLoginScreenLogsTheNewUserInAndATakenNameLogsInThroughTheLoginScreen() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		clickText(login, "注册");
		Activity regist = next(login);
		clickText(regist, "《服务条款》");
		// The terms link starts ClauseActivity, which is checked before the terms box is ticked.
		assertTrue(next(regist) instanceof ClauseActivity);
		((CheckBox) regist.findViewById(R.id.regist_checkbox_agree)).setChecked(true);
		register(regist, "mama@example.com", "abcd", "abcd");
		waitForToast("登录成功");
		assertTrue(regist.isFinishing());
		assertEquals("mama@example.com", prefs("user").getString("user_name", ""));
		// The seeded users in this test have ids 1 and 2, so requiring at least 10000 shows the
		// stored id belongs to the new account.
		assertTrue(prefs("user").getInt("user_id", 0) >= 10000);

		// Clears the stored user so the second registration starts logged out.
		prefs("user").edit().clear().commit();
		clickText(login, "注册");
		// The login screen starts registration for a result, so the intent is taken from the
		// for-result record; follow() then builds the register activity from it.
		Intent again = shadowOf(login).getNextStartedActivityForResult().intent;
		Activity second = follow(again);
		((CheckBox) second.findViewById(R.id.regist_checkbox_agree)).setChecked(true);
		register(second, "parent@example.com", "123456", "123456");
		waitForToast("该用户名已被注册");
		assertTrue(second.isFinishing());
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.login_edittext_name)); // a phone focuses the first field
		shadowOf(login).receiveResult(again, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
		waitForToast("登录成功");
		assertEquals(1, prefs("user").getInt("user_id", 0));
		assertOverHttps("/jiajiao/register.jsp", "/jiajiao/login.jsp");
	}

	@Test
	public void registerRefusesBadAddressesAndPasswordsAndWantsTheTerms() throws Exception {
		Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// Columns are name, password, repeated password and expected toast. Rows follow the order
		// the checks run, and each row gets past the earlier checks, so only one check fails. For
		// example, "abc" has 3 characters (fewer than 4) and "abcdefghijklm" has 13 (more than
		// 12). The terms box stays unticked, so the fully valid last row stops at the terms toast.
		String[][] refused = {
				{ "", "abcd", "abcd", "用户名不能为空！" },
				{ "mama", "abcd", "abcd", "邮箱地址有误" },
				{ "mama@x.com", "abcd", "abcd", "邮箱地址有误" },
				{ "wang.mama@example.com", "", "", "密码不能为空！" },
				{ "wang.mama@example.com", "ab cd", "ab cd", "密码不能有空格" },
				{ "wang.mama@example.com", "abc", "abc", "密码长度不能小于4位" },
				{ "wang.mama@example.com", "abcdefghijklm", "abcdefghijklm", "密码长度不能大于12位" },
				{ "wang.mama@example.com", "abcd", "", "重置密码不能为空！" },
				{ "wang.mama@example.com", "abcd", "abce", "两次密码不一致，请重新输入密码！" },
				{ "wang.mama@example.com", "abcd", "abcd", "请查阅《服务条款》，并接受" } };
		for (String[] r : refused) {
			register(regist, r[0], r[1], r[2]);
			// The name is used as the assert message so a failing row can be identified.
			assertEquals(r[0], r[3], ShadowToast.getTextOfLatestToast());
		}
		((CheckBox) regist.findViewById(R.id.regist_checkbox_agree)).setChecked(true);
		register(regist, "wang.mama@example.com", "abcd", "abcd");
		waitForToast("登录成功");
	}

	@Test
	public void registerTellsTheUserWhenTheServerDropsTheRegistrationOrTheLoginAfterIt() throws Exception {
		Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		((CheckBox) regist.findViewById(R.id.regist_checkbox_agree)).setChecked(true);
		try {
			StubServer.droppedPath = "/jiajiao/register.jsp";
			register(regist, "mama@example.com", "abcd", "abcd");
			waitForToast("服务器连接失败");
			// Clears the first failure toast so the next waitForToast cannot be satisfied by it.
			ShadowToast.reset();
			// On this second attempt registration reaches the server, and only the login that
			// follows it is dropped.
			StubServer.droppedPath = "/jiajiao/login.jsp";
			register(regist, "mama@example.com", "abcd", "abcd");
			waitForToast("服务器连接失败");
		} finally {
			StubServer.droppedPath = "";
		}
		assertEquals(0, prefs("user").getInt("user_id", 0));
		assertTrue(!regist.isFinishing());
	}

	// ------------------------------------------------------------------ 3. settings, 4. avatar

	/** Logs the user in on the login screen, as the right menu's 注册登录 does. */
	static void loggedIn(String user) {
		// Logs in through the real login form, so the preferences end up as a UI login leaves
		// them.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, user, "123456");
		waitForToast("登录成功");
	}

	/**
	 * Opens the right menu, taps 设置 and returns the settings activity that was started.
	 */
	Activity setup(SlidingActivity main) throws Exception {
		main.findViewById(R.id.showRight).performClick();
		tapRow(main.rightFragment.listView, "设置");
		return next(main);
	}

	@Test
	public void settingsShowTheUserTogglesSizeAndLightOpensFeedbackAndAboutAndLogsOut() throws Exception {
		loggedIn("expert@example.com");
		Activity setup = setup(main());
		TextView name = setup.findViewById(R.id.setup_name);
		// The display name arrives after a server reply, so it is polled rather than read once.
		waitUntil("the person name", () -> "李老师".equals(name.getText().toString()));
		waitUntil("the avatar", () -> headResId(setup) != R.drawable.head);
		// The downloaded avatar is stored as photo/photo.<user id>: the expert (id 2) gives
		// photo.2, and the parent (id 1) gives photo.1 further down.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "photo/photo.2").exists());

		// Each tap flips the size between 偏大 and 适中, and both the label and the preference change.
		clickText(setup, "字体大小");
		assertEquals("偏大", ((TextView) setup.findViewById(R.id.size)).getText().toString());
		assertEquals("偏大", prefs("user").getString("size", ""));
		clickText(setup, "字体大小");
		assertEquals("适中", prefs("user").getString("size", ""));
		// The system brightness is set to 204 first; 204 out of 255 is 0.8, the window brightness
		// the second tap is expected to give back.
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 204);
		setup.findViewById(R.id.screen_light).performClick();
		assertEquals("off", prefs("user").getString("light", ""));
		assertEquals(0.1f, setup.getWindow().getAttributes().screenBrightness, 0.001f);
		setup.findViewById(R.id.screen_light).performClick();
		assertEquals("on", prefs("user").getString("light", ""));
		assertEquals(0.8f, setup.getWindow().getAttributes().screenBrightness, 0.01f);

		clickText(setup, "意见反馈");
		assertTrue(next(setup) instanceof UserOpinionsActivity);
		clickText(setup, "关于");
		assertTrue(next(setup) instanceof AboutActivity);

		clickText(setup, "退出登录");
		waitForToast("退出成功");
		// A default of -1 would fail the test if the key were missing, so reading 0 proves logout
		// wrote 0 explicitly. The null default on the next line does the same for the name.
		assertEquals(0, prefs("user").getInt("user_id", -1));
		assertEquals("", prefs("user").getString("user_name", null));
		assertEquals(View.GONE, setup.findViewById(R.id.off).getVisibility());
		assertOverHttps("/jiajiao/logout.jsp");
	}

	@Test
	public void logoutTellsTheUserWhenTheServerDropsTheRequestAndKeepsTheUser() throws Exception {
		logIn("parent@example.com");
		Activity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		StubServer.droppedPath = "/jiajiao/logout.jsp";
		try {
			clickText(setup, "退出登录");
			waitForToast("服务器连接失败");
		} finally {
			StubServer.droppedPath = "";
		}
		// A dropped logout leaves user 1 stored.
		assertEquals(1, prefs("user").getInt("user_id", 0));
	}

	/** The phone's media provider as far as a camera intent with a file:// output needs it (targetSdk 22: MediaStore.scanFile). */
	public static class MediaScan extends ContentProvider {
		/**
		 * Answers any method with a Bundle holding a file Uri for the given path. All other
		 * operations return null or 0.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The resource that the 设置 screen's avatar was made from: R.drawable.head until a downloaded one shows. */
	static int headResId(Activity setup) {
		// Reads which resource the avatar drawable was built from, so a test can tell the
		// placeholder from a downloaded image.
		return shadowOf(((ImageView) setup.findViewById(R.id.setup_head)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Writes a solid red w by h JPEG at quality 90 to the Uri's path. The Uri must be a file Uri,
	 * because getPath is used as a file path.
	 */
	static void writeJpeg(Uri uri, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (OutputStream out = new FileOutputStream(uri.getPath())) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void avatarFromTheCameraIsCroppedUploadedShownAndServedAndTheGalleryToo() throws Exception {
		// Registers MediaScan under the authority "media" before the settings screen can start a
		// camera request.
		Robolectric.buildContentProvider(MediaScan.class).create("media");
		loggedIn("parent@example.com");
		Activity setup = setup(main());
		waitUntil("the person name", () -> "王妈妈".equals(((TextView) setup.findViewById(R.id.setup_name)).getText().toString()));
		File photo = new File(Environment.getExternalStorageDirectory(), "photo/photo.1");
		waitUntil("the seed avatar downloaded and shown", () -> headResId(setup) != R.drawable.head);

		clickText(setup, "王妈妈");
		clickIn(ShadowDialog.getLatestDialog(), "拍照");
		// The camera request must carry EXTRA_OUTPUT; the test writes an 800 by 600 photo there,
		// as a camera would.
		ShadowActivity.IntentForResult camera = shadowOf(setup).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writeJpeg(out, 800, 600);
		// Result data is null, so the app has to read the photo from the file it named as output.
		shadowOf(setup).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(setup).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop asks for 500 pixels across; the test writes a 500 by 500 image at the crop's
		// output file.
		assertEquals(500, crop.intent.getIntExtra("outputX", 0));
		writeJpeg((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 500, 500);
		shadowOf(setup).receiveResult(crop.intent, Activity.RESULT_OK, null);
		waitForToast("头像上传成功");
		// A width of 500 shows that the cropped image replaced the local avatar file, not the 800
		// wide photo.
		assertEquals(500, BitmapFactory.decodeFile(photo.getPath()).getWidth());

		// the server now serves the new avatar: a fresh download gets it
		photo.delete();
		// With the local file deleted, this new screen must download the avatar again, and the
		// width of 500 shows the server now holds the upload.
		Activity again = Robolectric.buildActivity(SetupActivity.class).setup().get();
		waitUntil("the avatar downloaded again", () -> headResId(again) != R.drawable.head);
		assertEquals(500, BitmapFactory.decodeFile(photo.getPath()).getWidth());

		clickText(again, "王妈妈");
		clickIn(ShadowDialog.getLatestDialog(), "相册");
		ShadowActivity.IntentForResult gallery = shadowOf(again).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery request also names an EXTRA_OUTPUT file, and the test fills that file
		// directly.
		writeJpeg((Uri) gallery.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 500, 500);
		// Removes the camera upload's toast so the wait below needs a second upload.
		ShadowToast.reset();
		shadowOf(again).receiveResult(gallery.intent, Activity.RESULT_OK, null);
		waitForToast("头像上传成功");

		clickText(again, "退出登录");
		waitForToast("退出成功");
		Activity loggedOut = Robolectric.buildActivity(SetupActivity.class).setup().get();
		assertEquals(View.GONE, loggedOut.findViewById(R.id.off).getVisibility());
		// After logout, a new settings screen goes back to the placeholder resource.
		assertEquals(R.drawable.head, headResId(loggedOut));
	}

	@Test
	public void deletingTheCachedAvatarRemovesTheDownloadedPhotoFile() throws Exception {
		logIn("parent@example.com");
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		waitUntil("the seed avatar downloaded and shown", () -> headResId(setup) != R.drawable.head);
		File photo = new File(Environment.getExternalStorageDirectory(), "photo/photo.1");
		assertTrue(photo.exists());
		// Called directly on the activity once the seeded avatar file exists.
		setup.deletePhotoFile();
		assertTrue(!photo.exists());
	}

	// ------------------------------------------------------------------ 5. feedback, 6. about

	@Test
	public void feedbackRefusesAnEmptyTextSendsItAndCloses() throws Exception {
		// Feedback is reached from settings without any login.
		Activity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		clickText(setup, "意见反馈");
		Activity opinions = next(setup);
		clickText(opinions, "提交");
		// The empty check happens before any request, so the toast is read straight away.
		assertEquals("反馈内容不能是空", ShadowToast.getTextOfLatestToast());
		type(opinions, R.id.useropinions_content, "希望多一些初中数学视频");
		clickText(opinions, "提交");
		waitForToast("感谢您的反馈");
		assertTrue(opinions.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndBackCloses() throws Exception {
		Activity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		clickText(setup, "关于");
		Activity about = next(setup);
		assertNotNull(findText(about.getWindow().getDecorView(), "关于"));
		// The expected label is built from SlidingActivity.getVersionName, so the test follows
		// whatever version the app reports.
		assertNotNull(findText(about.getWindow().getDecorView(), "版本号：" + SlidingActivity.getVersionName(about)));
		about.findViewById(R.id.right_title_back).performClick();
		assertTrue(about.isFinishing());
	}

	// ------------------------------------------------------------------ 7. favourites

	Activity favourites(String user) throws Exception {
		// Seeds two favourites for user 1 on the same resource_id with resource_type 1 and 2. The
		// UI login that follows then syncs both rows.
		String token = serverLogin(user);
		serverPost("favorites/addUserFavorites.jsp", "user_id=1&user_token=" + token + "&resource_id=1&resource_type=1");
		serverPost("favorites/addUserFavorites.jsp", "user_id=1&user_token=" + token + "&resource_id=1&resource_type=2");
		loggedIn(user);
		SlidingActivity main = main();
		main.findViewById(R.id.showRight).performClick();
		tapRow(main.rightFragment.listView, "我的收藏");
		return next(main);
	}

	@Test
	public void favouritesAskLoggedOutUsersToLogInAndListTheSyncedOnesWhichOpenTheirScreens() throws Exception {
		SlidingActivity out = main();
		tapRow(out.rightFragment.listView, "我的收藏");
		// When logged out, no screen starts; a dialog offering 登录 appears instead.
		assertNull(shadowOf(out).getNextStartedActivity());
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录"));

		Activity list = favourites("parent@example.com");
		ListView rows = list.findViewById(R.id.collect_list);
		waitUntil("two rows", () -> rows.getChildCount() == 2);
		TextView video = findText(rows, "学龄前名师讲堂：认识颜色");
		assertNotNull(video);
		assertNotNull(findText(rows, "学龄前家庭教育第1期：认识颜色"));
		// The order of the two rows is not fixed, so the video row's position is looked up. The
		// other row is then 1 - v, which maps 0 to 1 and 1 to 0.
		int v = rows.getPositionForView(video);
		rows.performItemClick(rows.getChildAt(v), v, v);
		assertEquals(VideoPlayer.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		rows.performItemClick(rows.getChildAt(1 - v), 1 - v, 1 - v);
		Intent news = shadowOf(list).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("学龄前家庭教育第1期：认识颜色", news.getStringExtra("title"));
		assertEquals("1", news.getStringExtra("resource_id"));
	}

	@Test
	public void longPressDeletesAFavouriteOnTheServerAndInTheListAfterConfirming() throws Exception {
		Activity list = favourites("parent@example.com");
		ListView rows = list.findViewById(R.id.collect_list);
		waitUntil("two rows", () -> rows.getChildCount() == 2);
		// Records the first row's title so its absence can be checked after deletion.
		String gone = ((TextView) rows.getChildAt(0).findViewById(R.id.collect_title)).getText().toString();
		// Calls the long-click listener directly with the first row, which opens the confirm
		// dialog.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确认删除此收藏?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The negative button deletes nothing; both rows remain in the local store.
		assertEquals(2, new CollectionDao(app()).loadAll().size());

		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		waitUntil("one row", () -> rows.getChildCount() == 1);
		assertNull(findText(rows, gone));
		assertEquals(1, new CollectionDao(app()).loadAll().size());
		String token = prefs("user").getString("user_token", "");
		// Asks the server directly with the stored token, so the deletion is checked on the server
		// as well as locally.
		assertEquals(1, new org.json.JSONObject(serverPost("favorites/listUserFavorites.jsp", "user_id=1&user_token=" + token))
				.getJSONArray("data").length());
		assertOverHttps("/jiajiao/favorites/deleteUserFavorites.jsp");
	}

	// ------------------------------------------------------------------ 8. recommended apps

	@Test
	public void recommendedAppsListWithIconsAndInstallDownloadsWithProgressToTheInstallerAndCancelStopsIt() throws Exception {
		SlidingActivity main = main();
		main.findViewById(R.id.showRight).performClick();
		tapRow(main.rightFragment.listView, "应用推荐");
		Activity apps = next(main);
		ListView rows = apps.findViewById(R.id.top_ten_list);
		// Icons load after the rows exist, so the wait also requires the fourth row's icon.
		waitUntil("four apps with icons", () -> rows.getChildCount() == 4
				&& ((ImageView) rows.getChildAt(3).findViewById(R.id.applog)).getDrawable() != null);
		assertNotNull(findText(rows, "天天口算"));
		assertNotNull(findText(rows, "小学口算每日练习"));
		rows.getChildAt(0).findViewById(R.id.app_install).performClick();
		// The install button starts the install screen with the app's name and its apk path.
		Intent install = shadowOf(apps).getNextStartedActivity();
		assertEquals("天天口算", install.getStringExtra("name"));
		assertTrue(install.getStringExtra("path").endsWith(".apk"));
		Activity installing = follow(install);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要下载天天口算吗", shadowOf(ask).getMessage().toString());
		clickButton(ask, AlertDialog.BUTTON_POSITIVE);
		// The progress bar belongs to the dialog shown after confirming, and it is captured before
		// the download finishes.
		ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress);
		waitUntil("the download", installing::isFinishing);
		assertEquals(100, progress.getProgress());
		Intent installer = shadowOf(installing).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// Compares the bytes served at the apk path with the file handed to the installer.
		try (InputStream served = new URL(install.getStringExtra("path")).openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
		}

		// 取消 during the download (the server holds the file until then): the download stops, no installer
		rows.getChildAt(1).findViewById(R.id.app_install).performClick();
		Activity cancelled = next(apps);
		// Acquiring StubServer.hold before confirming makes the server hold the apk reply, as the
		// comment above says, until the finally block releases it. heldPath is cleared first so
		// later requests are not held.
		StubServer.heldPath = "/files/apk/";
		StubServer.hold.acquire();
		try {
			clickButton((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
			// The negative button of the progress dialog cancels the download while the reply is
			// still held.
			clickButton((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
			assertTrue(cancelled.isFinishing());
		} finally {
			StubServer.heldPath = "";
			StubServer.hold.release();
		}
		// downloadThread is private, so it is reached by reflection. The join waits up to 10
		// seconds for the cancelled thread to end, and idling afterwards runs anything it posted
		// before the test checks that no installer was started.
		Field thread = InstallActivity.class.getDeclaredField("downloadThread");
		thread.setAccessible(true);
		((Thread) thread.get(cancelled)).join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(cancelled).getNextStartedActivity());
	}

	@Test
	public void downloadOnADeviceWithoutTheAppFolderMakesItAndHandsTheApkToTheInstaller() throws Exception {
		// The folder must be absent at the start, so the download itself has to create
		// tiantian/apk.
		File folder = new File(Environment.getExternalStorageDirectory(), "tiantian");
		assertTrue(!folder.exists());
		// With downdirect set the test clicks no dialog, and the download runs straight on to the
		// installer.
		Activity installing = follow(new Intent(app(), InstallActivity.class).putExtra("name", "天天口算")
				.putExtra("path", "http://app.example/jiajiao/files/apk/app0.apk").putExtra("downdirect", true));
		waitUntil("the download", installing::isFinishing);
		// The saved file is named after the name extra with an .APK suffix, here
		// tiantian/apk/天天口算.APK.
		assertEquals(new File(folder, "apk/天天口算.APK").getPath(), shadowOf(installing).getNextStartedActivity().getData().getPath());
	}

	/**
	 * Clicks the button, then idles the main looper so the dialog's handlers and any posted work
	 * have run.
	 */
	static void clickButton(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ------------------------------------------------------------------ server helpers (set-up only)

	static String serverPost(String path, String form) throws Exception {
		// Posts the form as UTF-8 to the stub server's jiajiao path and returns the whole reply as
		// a UTF-8 string. setDoOutput makes the request a POST, and getInputStream throws an
		// IOException on an error status.
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.school.example/jiajiao/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * All seed accounts use password 123456. The name is not URL-encoded, so the "@" is sent as it
	 * is. The reply's data.user_token is returned for seeding calls.
	 */
	static String serverLogin(String user) throws Exception {
		return new org.json.JSONObject(serverPost("login.jsp", "username=" + user + "&password=123456"))
				.getJSONObject("data").getString("user_token");
	}
}
