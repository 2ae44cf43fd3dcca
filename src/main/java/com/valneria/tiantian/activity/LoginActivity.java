/*
 * Handles login: it checks the typed name and password, refuses if a user name is already stored,
 * and otherwise runs LoginTask2 on a background thread. saveUser stores the result in the "user"
 * preferences, and syncFavorites reads the stored id and token back. onResume closes the screen
 * once a non-zero user_id is stored. A registration screen can send back credentials, which are
 * filled in and submitted straight away.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.bean.User;
import com.valneria.tiantian.collection.FavoriteTask;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.net.LoginTask2;

public class LoginActivity extends ScreenLightActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private EditText nameInput, passwordInput;
	private Button submitButton;
	private TextView registLink;
	private ImageView backIcon;
	private ImageView nameLine, passwordLine;

	/**
	 * Holds user_name, user_type, user_token and user_id. A non-zero user_id counts as logged in.
	 */
	SharedPreferences userPrefs;
	SharedPreferences.Editor userEditor;
	
	private final String tag = "LoginActivity";

	public void initViews() {
		this.userPrefs = this.getSharedPreferences("user",
				Context.MODE_APPEND);
		this.userEditor = userPrefs.edit();
		this.nameInput = (EditText) this.findViewById(R.id.login_edittext_name);
		this.passwordInput = (EditText) this
				.findViewById(R.id.login_edittext_password);
		this.submitButton = (Button) this.findViewById(R.id.login_button_submit);
		this.registLink = (TextView) this.findViewById(R.id.login_regist);
		this.registLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.backIcon = (ImageView) this.findViewById(R.id.right_title_back);

		this.nameLine = (ImageView) this.findViewById(R.id.login_name_pic);
		this.passwordLine = (ImageView) this
				.findViewById(R.id.login_password_pic);

		TextView titleText = (TextView) this.findViewById(R.id.right_title_name);
		titleText.setText("登录");

		this.registLink.setTextColor(Color.BLACK);

		submitButton.setOnClickListener(this);
		registLink.setOnClickListener(this);

		backIcon.setOnClickListener(this);
		this.nameInput.setOnFocusChangeListener(this);
		this.passwordInput.setOnFocusChangeListener(this);

	}

	public void saveUser(User user) {
		// Stores the userName field captured by login(), not a name from the User object, so this
		// is only valid after login() has run.
		userEditor.putString("user_name", userName);
		userEditor.putInt("user_type", user.getUser_type());
		userEditor.putString("user_token", user.getUser_token());
		userEditor.putInt("user_id", user.getUser_id());
		userEditor.commit();
	}

	String userName = null;
	String password = null;

	public void login() {
		this.userName = nameInput.getText().toString();
		this.password = passwordInput.getText().toString();
		// An empty default means no stored user. Any stored name blocks a new login.
		String name = userPrefs.getString("user_name", "");
		if (userName == null || userName.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (password == null || password.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			if (!name.equals("")) {
				Toast.makeText(getApplicationContext(), "用户已经登录", Toast.LENGTH_SHORT).show();
				nameInput.setText("");
				passwordInput.setText("");
			} else {
				// LoginTask2 is given this activity. No further check here prevents a second task
				// on a repeated click.
				new LoginTask2(userName, password, this).start();

			}
		}

	}

	public void syncFavorites() {
		// The defaults 0 and "" are used if nothing has been saved yet, and they are sent as they
		// are.
		int userId = userPrefs.getInt("user_id", 0);
		String userToken = userPrefs.getString("user_token", "");
		new FavoriteTask(userId + "", userToken, this).start();
	}

	public Handler handler = new LoginHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only resultCode 20 carries credentials, and requestCode 100 is not checked. The returned
		// name and password are filled in and login() runs at once, so a fresh registration logs
		// straight in.
		if (20 == resultCode) {
			String user_name = intent.getExtras().getString("user_name");
			String user_password = intent.getExtras().getString("user_password");
			this.nameInput.setText(user_name);
			this.passwordInput.setText(user_password);
			login();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button_submit:
			login();

			break;

		case R.id.login_regist:
			Intent intent = new Intent(this, RegistActivity.class);
			// The result comes back through onActivityResult.
			this.startActivityForResult(intent, 100);
			break;

		case R.id.right_title_back:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.RESULT_UNCHANGED_SHOWN);
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.setContentView(R.layout.right_item_login);
		initViews();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the two EditTexts register this listener, so the cast holds.
		EditText edit = (EditText) v;
		if (hasFocus) {
			// The hint is parked in the view's tag while focused and restored from it on blur.
			// Gaining focus always happens before losing it, so the tag is set when it is read.
			edit.setTag(edit.getHint().toString());
			edit.setHint("");
			switch (v.getId()) {
			case R.id.login_edittext_name:
				// Focused fields show login_line under them and unfocused ones show login_line1.
				this.nameLine.setImageResource(R.drawable.login_line);
				break;

			case R.id.login_edittext_password:
				this.passwordLine.setImageResource(R.drawable.login_line);
				break;

			default:
				break;
			}
		} else {
			edit.setHint(edit.getTag().toString());
			switch (v.getId()) {
			case R.id.login_edittext_name:
				this.nameLine.setImageResource(R.drawable.login_line1);
				break;

			case R.id.login_edittext_password:
				this.passwordLine.setImageResource(R.drawable.login_line1);
				break;

			default:
				break;
			}
		}
	}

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
		// Once saveUser has stored a non-zero id, coming back to this screen closes it.
		if (this.userPrefs.getInt("user_id", 0) != 0) {
			this.finish();
		}
		
	}
}
