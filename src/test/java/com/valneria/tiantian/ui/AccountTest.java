package com.valneria.tiantian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.valneria.tiantian.AppTest;
import com.valneria.tiantian.activity.LoginActivity;
import com.valneria.tiantian.bean.LeftBean;
import com.valneria.tiantian.bean.RightBean;
import com.valneria.tiantian.db.CollectionDao;
import com.valneria.tiantian.edu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Account jobs from the right menu: login, register, settings, avatar, feedback, about, favourites, recommended apps. */
public class AccountTest extends AppTest {

	ActivityController<SlidingActivity> mainController;

	/** The main screen as the stage chooser leaves it (LaunchTest). */
	SlidingActivity main() {
		prefs("type").edit().putString("range", "初中").commit();
		prefs("in").edit().putBoolean("isFirstIn", true).commit();
		mainController = Robolectric.buildActivity(SlidingActivity.class).setup();
		return mainController.get();
	}

	/** Taps a row of a side menu list by its text (blanks ignored). */
	static void tapRow(ListView list, String row) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			String name = item instanceof RightBean ? ((RightBean) item).getRight_name() : ((LeftBean) item).getLeft_name();
			if (name.replace(" ", "").equals(row)) {
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no menu row " + row);
	}

	static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e); // Robolectric's activity keeps its own focus record
		e.setText(text);
	}

	static void login(Activity login, String name, String password) {
		type(login, R.id.login_edittext_name, name);
		type(login, R.id.login_edittext_password, password);
		login.findViewById(R.id.login_button_submit).performClick();
	}

	// ------------------------------------------------------------------ 1. login

	@Test
	public void loginFromTheRightMenuSavesTheUserSyncsFavouritesAndTheTabsFollowTheUserType() throws Exception {
		String token = serverLogin("expert@example.com");
		serverPost("favorites/addUserFavorites.jsp", "user_id=2&user_token=" + token + "&resource_id=1&resource_type=1");
		SlidingActivity main = main();
		tapRow((ListView) main.findViewById(R.id.left_list), "天天互动");
		assertNull(findText(main.getWindow().getDecorView(), "未回答"));

		main.findViewById(R.id.showRight).performClick();
		tapRow(main.rightFragment.listView, "注册登录");
		Activity login = next(main);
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
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, "", "");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login(login, "parent@example.com", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login(login, "parent@example.com", "654321");
		waitForToast("密码错误");
		assertEquals(0, prefs("user").getInt("user_id", 0));
		assertTrue(!login.isFinishing());
	}

	// ------------------------------------------------------------------ server helpers (set-up only)

	static String serverPost(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.school.example/jiajiao/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String serverLogin(String user) throws Exception {
		return new org.json.JSONObject(serverPost("login.jsp", "username=" + user + "&password=123456"))
				.getJSONObject("data").getString("user_token");
	}
}
