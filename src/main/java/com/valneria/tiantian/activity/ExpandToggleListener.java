package com.valneria.tiantian.activity;

import android.view.View;

import com.valneria.tiantian.edu.R;

class ExpandToggleListener implements View.OnClickListener {
	final SpecialClassActivity activity;

	ExpandToggleListener(SpecialClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// toggleCount only ever holds 0 or 1 between clicks: an odd value after the increment
		// expands, an even one collapses and resets to 0.
		activity.toggleCount++;
		if (activity.toggleCount % 2 == 1) {
			activity.contentView.setVisibility(View.GONE);
			activity.contentFullView.setVisibility(View.VISIBLE);
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.openButton.setText("收缩");
			activity.openPicView.setBackgroundResource(R.drawable.close);
		} else {
			activity.contentView.setVisibility(View.VISIBLE);
			activity.contentFullView.setVisibility(View.GONE);
			activity.openButton.setText("展开");
			activity.openPicView.setBackgroundResource(R.drawable.open);
			activity.toggleCount = 0;
		}
	}
}
