/*
 * Reacts to a nav radio button being checked by moving the view pager to the page with the same
 * index and scrolling the nav strip. Button ids equal their index, so checkedId serves as both
 * child index and page index.
 */
package com.valneria.tiantian.ui;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

class NavCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final SampleListFragment owner;

	NavCheckedListener(SampleListFragment instance) {
		owner = instance;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// getChildAt returns null for an index outside the children, such as the -1 a RadioGroup
		// reports when its check is cleared.
		if (owner.navGroup.getChildAt(checkedId) != null) {
			TranslateAnimation animation = new TranslateAnimation(
					owner.slideOffset,
					owner.navGroup.getChildAt(checkedId)
							.getLeft(), 0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);

			owner.viewPager.setCurrentItem(checkedId);
			// Needs at least two buttons, since child 1 is dereferenced. Indexes 0 and 1 target
			// minus the left of button 1; later buttons target their left minus that. With lefts
			// 0, 180, 360, 540, index 3 scrolls to 360.
			owner.navScroll.smoothScrollTo(
					((checkedId > 1) ? owner.navGroup
							.getChildAt(checkedId).getLeft() : 0)
							- owner.navGroup.getChildAt(1)
									.getLeft(), 0);

		}
	}
}
