/*
 * Dispatches QuestionListFragment messages by message.what. Page results arrive with what equal to
 * the page index: page 0 rebuilds the adapter over fragment.questions, which onResult has just
 * reloaded from the database, and any other page appends its items. Codes 130 and 132 to 135 only
 * toast the message text, and 131 removes a question from the local database.
 */
package com.valneria.tiantian.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valneria.tiantian.adapter2.QuestionAdapter;
import com.valneria.tiantian.bean.Question;
import com.valneria.tiantian.db.QuestionDao;
import com.valneria.tiantian.search.Constants;

import java.util.ArrayList;

class QuestionListHandler implements Handler.Callback {
	final QuestionListFragment fragment;

	QuestionListHandler(QuestionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what == 0) {
			fragment.adapter = new QuestionAdapter(fragment.questions, fragment.getActivity(), fragment.listType, fragment.mode);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.adapter.notifyDataSetChanged();
			if (fragment.listParser.lastPage) {
	            fragment.listView.footerView.hide();
	        } else {
	            fragment.listView.footerView.show();
	        }
		} else if (131 == message.what) {
			QuestionDao questionDao = new QuestionDao(fragment.getActivity());
			// The message object's text is used as the question id; on success the first cached
			// page is reread and a new adapter is bound to it.
			if (questionDao.deleteQuestion(String.valueOf(fragment.userId), message.obj.toString())) {
				Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				fragment.loadFromCache();
				fragment.adapter = new QuestionAdapter(fragment.questions, fragment.getActivity(),
						fragment.listType, fragment.mode);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.adapter.notifyDataSetChanged();
			}
			// The first page is requested again whether or not the local delete succeeded.
			fragment.reloadFirstPage();
		} else if (130 == message.what) {
			Toast.makeText(fragment.getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
		} else if (132 == message.what) {
			Toast.makeText(fragment.getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
		} else if (133 == message.what) {
			Toast.makeText(fragment.getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
		} else if (134 == message.what || 135 == message.what) {
			Toast.makeText(fragment.getActivity(), message.obj.toString(), Toast.LENGTH_SHORT).show();
		} else {
			// Any other code is a later page: its items are added to fragment.questions, then
			// refreshListView notifies the adapter and sets the footer.
			for (Question question : (ArrayList<Question>) message.obj)
				fragment.questions.add(question);
			fragment.refreshListView();
		}
		return false;
	}
}
