/*
 * Supplies the three pages of a swiping tab view and their tab titles. getItem builds each page
 * fragment on first request and keeps it in a field, so later calls for the same position return
 * the same instance. getCount fixes the page count at 3, which must match the positions handled by
 * getItem and getPageTitle. Each title is a spannable string whose first character is covered by
 * an icon.
 */
package com.pritatia.mperdiem.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.view.main.CampaignFragment;
import com.pritatia.mperdiem.view.main.RedeemFragment;
import com.pritatia.mperdiem.view.main.ShareFragment;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * Used only to resolve drawables and colour resources for the titles.
	 */
	private Context context;
	private Fragment campaignFragment = null;
	private Fragment redeemFragment = null;
	private Fragment profileFragment = null;

	public SectionsPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// getItem is called to instantiate the fragment for the given page.
		// Fragments are created once and reused.
		if ( position == 0 ){
			if (campaignFragment == null)
				campaignFragment =  new CampaignFragment();
			return campaignFragment;
		}else if ( position == 1 ){
			if (redeemFragment == null)
				redeemFragment = new RedeemFragment();
			return redeemFragment;
		} else if (position == 2) {
			if(profileFragment == null)
				profileFragment = new ShareFragment();
			return profileFragment;
		}
		// Positions outside 0 to 2 get no fragment; with getCount at 3 the pager does not ask for
		// them.
		return null;
	}

	@Override
	public int getCount() {
		// Show 3 total pages.
		return 3;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		Drawable image = null;
		String title = null;
		switch (position) {
		case 0:
			image = context.getResources().getDrawable(R.drawable.ic_launcher);
			title = "Offers";
			break;
		case 1:
			image = new IconDrawable(context, FontAwesomeIcons.fa_money).colorRes(R.color.white);
			title = "Redeem";
			break;
		case 2:
			image = new IconDrawable(context, FontAwesomeIcons.fa_share).colorRes(R.color.white);
			title = "Profile";
		default:
			break;
		}
        // Title is the icon followed by the text
        image.setBounds(5, 5, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(image,ImageSpan.ALIGN_BASELINE);
        // The leading space is the character the icon span covers: for "Redeem" the text is "
        // Redeem", and span range 0 to 1 replaces just the space, so the word follows the icon.
        SpannableString sb = new SpannableString(" " + title);
        sb.setSpan(imageSpan,0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
	}
}
