/*
 * Tap handler for question rows that decides whether to open the detail screen. With network, the
 * detail screen opens for a public question, a question whose user_id matches the stored user_id,
 * or when the stored user_type is 2; the SimpleQuestion copy travels in the "obj" extra. Without
 * network it only shows a toast.
 */
package com.valneria.tiantian.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valneria.tiantian.activity.Question_DetailActivity;
import com.valneria.tiantian.bean.Question;

/**
 * 功能描述：列表项点击监听，启动问题详情页
 */
class QuestionItemClickListener implements AdapterView.OnItemClickListener {
	final QuestionListFragment fragment;

	QuestionItemClickListener(QuestionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		if (fragment.isNetworkAvailable()) {
			Question question = (Question) fragment.listView.getItemAtPosition(position);// 点击的是哪一条问题
			if (question.getIs_open() == 1) {// 公开
				intent = new Intent(fragment.getActivity(), Question_DetailActivity.class);// 打开问题详情界面
				intent.putExtra("obj", fragment.toSimpleQuestion(question));// 传输问题对象
				fragment.startActivity(intent);
			} else if (question.getUser_id() == fragment.preferences.getInt("user_id", 0)) {// 自己发的
				intent = new Intent(fragment.getActivity(), Question_DetailActivity.class);
				intent.putExtra("obj", fragment.toSimpleQuestion(question));// 传输问题对象
				fragment.startActivity(intent);
			} else if (fragment.preferences.getInt("user_type", 0) == 2) {// 用户类型为 2
				intent = new Intent(fragment.getActivity(), Question_DetailActivity.class);
				intent.putExtra("obj", fragment.toSimpleQuestion(question));// 传输问题对象
				fragment.startActivity(intent);
			} else if (question.getIs_open() == 0) {
				if (fragment.preferences.getInt("user_id", 0) != question.getUser_id()) {
					Toast.makeText(fragment.getActivity(), "问题非公开", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		} else {
			Toast.makeText(fragment.getActivity(), "网络无法连接，请检查网络!", Toast.LENGTH_SHORT).show();
		}
	}
}
