/*
 * Pages a caller-supplied list of fragments through a FragmentStatePagerAdapter. The count and the
 * items come straight from that list, which is kept by reference.
 */
package com.valneria.tiantian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentsAdapter extends FragmentStatePagerAdapter{
	private ArrayList<Fragment> fragments;

	public FragmentsAdapter(FragmentManager fragmentManager,ArrayList<Fragment> fragments) {
		super(fragmentManager);
		this.fragments=fragments;
	}
	
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	/**
	 * Defers to the base class, leaving page repositioning unchanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
