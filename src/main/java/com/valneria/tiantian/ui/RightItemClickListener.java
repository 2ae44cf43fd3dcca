/*
 * Handles taps on the right menu rows by item id 0 to 5, matching the order in which
 * RightFragment.buildItems adds them. The stored user name gates login and favorites. The update
 * row uses the fields set by UpdateMessageCallback, and recommendations depend on the network
 * check. Other ids do nothing.
 */
package com.valneria.tiantian.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valneria.tiantian.activity.AppActivity;
import com.valneria.tiantian.activity.CollectionActivity;
import com.valneria.tiantian.activity.InstallActivity;
import com.valneria.tiantian.activity.LoginActivity;
import com.valneria.tiantian.activity.SetupActivity;
import com.valneria.tiantian.activity.VersionActivity;

class RightItemClickListener implements AdapterView.OnItemClickListener {

	final RightFragment fragment;

	RightItemClickListener(RightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch ((int) id) {
		case 0: // 注册登录
			String userName = fragment.getUserName();
			// A non-empty stored name means someone is logged in, so only a toast appears.
			if (!userName.equals("")) {
				Toast.makeText(fragment.getActivity(), "已经登录", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent loginIntent = new Intent(fragment.getActivity()
						.getApplicationContext(), LoginActivity.class);
				fragment.getActivity().startActivity(loginIntent);
			}
			break;
		case 1: // 我的收藏
			userName = fragment.getUserName();
			if (!userName.equals("")) {
				Intent collectionIntent = new Intent(fragment.getActivity()
						.getApplicationContext(), CollectionActivity.class);
				fragment.getActivity().startActivity(collectionIntent);

			} else {
				// Favorites need a login; without one, the login, register and cancel dialog is
				// shown instead.
				fragment.showLoginDialog();
			}
			break;
		case 2: // 切换学段
			Intent versionIntent = new Intent(fragment.getActivity()
					.getApplicationContext(), VersionActivity.class);
			// Started through the fragment rather than its activity, unlike the other cases here.
			fragment.startActivity(versionIntent);
			break;
		case 3: // 版本更新
			// Until message 222 has flagged an update, only a toast appears; otherwise apkPath
			// goes to InstallActivity as "path".
			if(!fragment.hasNewVersion){
				Toast.makeText(fragment.getActivity(), "当前已经是最新版本！", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent install = new Intent(fragment.getActivity()
					.getApplicationContext(), InstallActivity.class);
			install.putExtra("path", fragment.apkPath);
			install.putExtra("name", "天天家教");
			fragment.startActivity(install);
			break;
		case 4: // 应用推荐
			// Recommendations open only when the network check passes.
			if (fragment.isNetworkAvailable()) {
				Intent recommendIntent = new Intent(fragment.getActivity()
						.getApplicationContext(), AppActivity.class);
				fragment.getActivity().startActivity(recommendIntent);
			} else {
				Toast.makeText(fragment.getActivity(), "网络无法连接", Toast.LENGTH_SHORT).show();
			}
			break;
		case 5: // 设置
			Intent setupIntent = new Intent(fragment.getActivity()
					.getApplicationContext(), SetupActivity.class);
			fragment.getActivity().startActivity(setupIntent);

			break;
		default:
			break;
		}
	}
}
