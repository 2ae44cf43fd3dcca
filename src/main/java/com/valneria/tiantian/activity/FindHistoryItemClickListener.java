/*
 * Runs a search for the tapped hot keyword. First it adds the keyword to the shared history
 * preferences under the next numeric key if it is not already there, then it commits.
 */
package com.valneria.tiantian.activity;

import android.view.View;
import android.widget.AdapterView;

class FindHistoryItemClickListener implements AdapterView.OnItemClickListener{
    final FindActivity activity;

    FindHistoryItemClickListener(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
            activity.queryText = activity.hotKeys.get(position).getKey();
            boolean notExist = true;
        	// An empty history stores the word under key "0". Otherwise the keys from 0 to size
        	// minus one are scanned for a match; for example, with 2 entries a new word goes under
        	// "2".
        	if (FindActivity.historyPrefs.getAll().size() != 0) {
				for (int i = 0; i < FindActivity.historyPrefs.getAll().size(); i++) {
					if (activity.queryText.equals(FindActivity.historyPrefs.getString(i+"", ""))) {
						notExist = false;
						break;
					}
				}
				if (notExist) {
					FindActivity.historyEditor.putString(FindActivity.historyPrefs.getAll().size()+"", activity.queryText);
				}
			}else {
				FindActivity.historyEditor.putString("0", activity.hotKeys.get(position).getKey());
			}
        	FindActivity.historyEditor.commit();
            activity.startSearch(activity.hotKeys.get(position).getKey());
    }
    }
