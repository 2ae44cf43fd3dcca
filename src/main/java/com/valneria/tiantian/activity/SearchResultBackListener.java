/*
 * Finishes the Search_Result activity when its back view is clicked, returning to the previous
 * screen.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class SearchResultBackListener implements View.OnClickListener {
	final Search_Result activity;

	SearchResultBackListener(Search_Result activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
