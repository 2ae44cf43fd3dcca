/*
 * Keeps AskQuestionFragment.content equal to the edit box text after every change, so the fragment
 * has the latest text without reading the view; the other two hooks do nothing.
 */
package com.valneria.tiantian.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class ContentTextWatcher implements TextWatcher {
	final AskQuestionFragment owner;

	ContentTextWatcher(AskQuestionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 问题内容随输入更新
		owner.content = s.toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
