/*
 * Hands the pager the fragment at each position of the given list, so list order is tab order and
 * the list size is the tab count.
 */
package com.selrovan.usersdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The account center's pages (account, gifts, messages), one fragment per tab.
 */
class YYHTabPagerAdapter extends FragmentPagerAdapter
{
	private List pages;

	public YYHTabPagerAdapter(FragmentManager fm, List pages)
	{
		super(fm);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position)
	{
		return (Fragment) pages.get(position);
	}

	@Override
	public int getCount()
	{
		return pages.size();
	}
}
