/*
 * On the keyboard's enter action, takes the trimmed search text and adds it to the shared history
 * preferences if it is new. Then it either commits and searches, or, for empty text, discards the
 * pending edit and shows a toast.
 */
package com.valneria.tiantian.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

class FindEditorActionListener implements  TextView.OnEditorActionListener{
	final FindActivity activity;

	FindEditorActionListener(FindActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId  == EditorInfo.IME_NULL){
			FindActivity.keyword = activity.searchInput.getText().toString().trim();
			
			if (FindActivity.historyPrefs.getAll().size() != 0) {
				boolean notExist = true;
				// History keys run "0", "1" and so on up to size minus one, so the next free key
				// is the current size; for example, with 3 entries a new keyword goes under "3".
				for (int i = 0; i < FindActivity.historyPrefs.getAll().size(); i++) {
					if (FindActivity.keyword.equals(FindActivity.historyPrefs.getString(i+"", ""))) {
						notExist = false;
						break;
					}
				}
				if (notExist) {
				FindActivity.historyEditor.putString(FindActivity.historyPrefs.getAll().size()+"", FindActivity.keyword);
				}
			}else {
				FindActivity.historyEditor.putString("0", FindActivity.keyword);
			}
			if (!FindActivity.keyword.equals("")&&FindActivity.keyword != null) {
				activity.searchInput.setText("");
				FindActivity.historyEditor.commit();
				activity.startSearch(FindActivity.keyword);
			}else {
				// A fresh editor drops the empty keyword put above, so no later commit saves it.
				FindActivity.historyEditor = FindActivity.historyPrefs.edit();
				Toast.makeText(activity.getApplicationContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
			}
			
		}
		// Returning false lets the editor go on with its default handling.
		return false;
	}

}
