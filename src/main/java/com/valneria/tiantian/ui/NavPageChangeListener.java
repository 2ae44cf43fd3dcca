/*
 * Keeps the nav strip, the keyboard and the side menus in step with a SampleListFragment's view
 * pager. onPageSelected stores the page's value in currentTitle and clicks and recolours the
 * matching button, which fires NavCheckedListener. In onPageScrollStateChanged, a drag clears the
 * scrolling flag and a settle sets it. Reaching idle with the flag still clear therefore means a
 * drag ended without a settle phase, and at the last or first page that opens the right or left
 * menu. Settling also records the target page as currentFragment.
 */
package com.valneria.tiantian.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;

import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.fragment.QuestionListFragment;
import com.valneria.tiantian.search.Constants;

class NavPageChangeListener implements ViewPager.OnPageChangeListener {
	final SampleListFragment owner;
	/**
	 * True from a settle until the next drag starts; only read when the pager becomes idle.
	 */
	boolean scrolling;
	private int lastPage;

	NavPageChangeListener(SampleListFragment instance) {
		lastPage = -1;
		owner = instance;
		scrolling = false;
	}

	@Override
	public void onPageSelected(int i) {
		// Requires i to be below navValues.length, which holds while one page is built per value.
		SampleListFragment.currentTitle = SampleListFragment.navValues[i];

		// 修改导航菜单背景及字体颜色
		if (owner.navGroup != null && owner.navGroup.getChildCount() > i) {
			// Checking the button fires NavCheckedListener, which sets the pager to this same item
			// again.
			owner.navGroup.getChildAt(i).performClick();
			// Assumes one button per label, as buildNavButtons creates them; every button is reset
			// before the selected one is highlighted.
			for (int j = 0; j < SampleListFragment.navLabels.length; j++) {
				owner.navGroup.getChildAt(j)
						.setBackgroundResource(R.drawable.radionbutton);
				((RadioButton) owner.navGroup.getChildAt(j)).setTextColor(Color
						.rgb(54, 153, 213));
			}
			owner.navGroup.getChildAt(i)
					.setBackgroundResource(R.drawable.radionbutton2);
			((RadioButton) owner.navGroup.getChildAt(i)).setTextColor(Color
					.WHITE);
		}

		if (SampleListFragment.sectionType == null
				|| SampleListFragment.sectionType.equals("")
				|| SampleListFragment.sectionType.equals("教育看点")) {
			// Only this section's pages are CenterFragment. Each page was built with its own value.

		} else if (SampleListFragment.sectionType.equals("视频教室")) {

		} else if (SampleListFragment.sectionType.equals("家长阅读")) {

		} else if (SampleListFragment.sectionType.equals("天天互动")) {

		}

		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Hides the keyboard on every scroll step while an input method is active and a view has
		// the focus.
		if (owner.inputManager.isActive() && owner.getActivity().getCurrentFocus() != null) {
			owner.inputManager.hideSoftInputFromWindow(owner.getActivity()
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			owner.viewPager.getAdapter().getCount();
			// A pager with a single page never opens a side menu on idle.
			if (owner.viewPager.getAdapter().getCount() != 1) {
				// The right menu opens only when the idle page is the last one and no settle
				// happened since the drag began.
				if ((owner.viewPager.getCurrentItem() == owner.viewPager
						.getAdapter().getCount() - 1) && !scrolling) {
					((SlidingActivity) owner.getActivity()).openRightMenu();
					Constants.menuOpened = true;

				} else if ((owner.viewPager.getCurrentItem() == 0)
						&& !scrolling && !Constants.leftMenuDisabled) {
					((SlidingActivity) owner.getActivity()).openLeftMenu();
					Constants.menuOpened = true;
				}
			}
			break;

		case ViewPager.SCROLL_STATE_DRAGGING:
			scrolling = false;
			lastPage = owner.viewPager.getCurrentItem();
			break;

		case ViewPager.SCROLL_STATE_SETTLING:
			// In 天天互动, page 2 refreshes for a non-zero user id and page 1 for userType 2.
			scrolling = true;
			// During settling, getCurrentItem already returns the page the pager is moving to.
			int pageNum = owner.viewPager.getCurrentItem();
			if ("天天互动".equals(SampleListFragment.sectionType)) {
				if (pageNum == 2 && owner.userId!=0) {
					// The cast holds for this section's page sets: page 2 is the my-questions or
					// featured list, and for userType 2 page 1 is the answered list.
					QuestionListFragment fragment = (QuestionListFragment) owner.pages
							.get(pageNum);
					fragment.reloadFirstPage();
				}
				if (pageNum == 1 && owner.userType==2) {
					QuestionListFragment fragment = (QuestionListFragment) owner.pages
							.get(pageNum);
					fragment.reloadFirstPage();
				}
			}else if("家长阅读".equals(SampleListFragment.sectionType)){
				
			}
			// currentFragment follows the settle target even when no reload happened.
			owner.currentFragment = owner.pages.get(pageNum);
			break;

		default:
			break;
		}

	}
}
