/*
 * Hosts a ViewPager of sections from SectionsPagerAdapter and ties it to a TabLayout whose first
 * three tabs get custom icon text views. selectPage lets other code switch the visible page.
 */
package com.pritatia.mperdiem.view.nav;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.adapter.SectionsPagerAdapter;
import com.joanzapata.iconify.widget.IconTextView;

public class HomeFragment extends Fragment{
	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	@Bind(R.id.container) ViewPager mViewPager;
	@Bind(R.id.tabs)      TabLayout tabLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);

		ButterKnife.bind(this,rootView);

		SectionsPagerAdapter mSectionsPagerAdapter= new SectionsPagerAdapter(getChildFragmentManager(), getContext());

		// Set up the ViewPager with the sections adapter.
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Keeps two pages on each side of the current one alive, so with three tabs every page
		// stays created while switching.
		mViewPager.setOffscreenPageLimit(2);
		tabLayout.setupWithViewPager(mViewPager);

		// This call must follow setupWithViewPager, which creates the tabs. getTabAt returns null
		// for a missing index, so the adapter needs at least three pages.
		setupTabIcons();

		return rootView;
	}

	public void setupTabIcons() {
		IconTextView tabOne = (IconTextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
		tabOne.setText(R.string.offers_title);
		tabLayout.getTabAt(0).setCustomView(tabOne);

		IconTextView tabTwo = (IconTextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
		tabTwo.setText(R.string.redeem_title);
		tabLayout.getTabAt(1).setCustomView(tabTwo);

		IconTextView tabThree = (IconTextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
		tabThree.setText(R.string.profile_title);
		tabLayout.getTabAt(2).setCustomView(tabThree);
	}

	public void selectPage(int index) {
		// mViewPager is null until onCreateView binds it, so a call made before that does nothing.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index);
		}
	}
}
