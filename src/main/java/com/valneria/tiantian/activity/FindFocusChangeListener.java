/*
 * Switches the search screen between typing and idle as the input gains or loses focus. Gaining
 * focus hides the hot words, the search label and the icon, shows the history, sets voiceMode to 1
 * and reloads the history. Losing focus restores the icon, the label and the voice image and sets
 * voiceMode to 0, but leaves the history shown.
 */
package com.valneria.tiantian.activity;

import android.view.View;

import com.valneria.tiantian.edu.R;

class FindFocusChangeListener implements View.OnFocusChangeListener{
	final FindActivity activity;

	FindFocusChangeListener(FindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.hotWordsLayout.setVisibility(View.GONE);
			activity.historyArea.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.search_txt).setVisibility(View.GONE);
			activity.searchIcon.setVisibility(View.GONE);
			activity.voiceButton.setImageResource(R.drawable.search_main);
			activity.voiceMode = 1;
			activity.loadHistory();
		}else {
			activity.searchIcon.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.search_txt).setVisibility(View.VISIBLE);
			activity.voiceButton.setImageResource(R.drawable.search_voice);
			activity.voiceMode = 0;
		}
	}
	
}
