package com.valneria.tiantian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.valneria.tiantian.AppTest;
import com.valneria.tiantian.activity.ClauseActivity;
import com.valneria.tiantian.activity.LoginActivity;
import com.valneria.tiantian.activity.RegistActivity;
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
		assertTrue(next(regist) instanceof ClauseActivity);
		((CheckBox) regist.findViewById(R.id.regist_checkbox_agree)).setChecked(true);
		register(regist, "mama@example.com", "abcd", "abcd");
		waitForToast("登录成功");
		assertTrue(regist.isFinishing());
		assertEquals("mama@example.com", prefs("user").getString("user_name", ""));
		assertTrue(prefs("user").getInt("user_id", 0) >= 10000);

		prefs("user").edit().clear().commit();
		clickText(login, "注册");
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
	}

	@Test
	public void registerRefusesBadAddressesAndPasswordsAndWantsTheTerms() throws Exception {
		Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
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
			assertEquals(r[0], r[3], ShadowToast.getTextOfLatestToast());
		}
		((CheckBox) regist.findViewById(R.id.regist_checkbox_agree)).setChecked(true);
		register(regist, "wang.mama@example.com", "abcd", "abcd");
		waitForToast("登录成功");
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
