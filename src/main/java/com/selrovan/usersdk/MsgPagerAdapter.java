package com.selrovan.usersdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The message tab's inner pages (letters, notices). support-v4 r7 has no child fragment manager, so
 * the pages are added on the activity's manager, once, and the adapter only commits (executing them
 * inside the outer pager's transaction would re-enter the manager).
 */
class MsgPagerAdapter extends PagerAdapter
{
	private final FragmentManager fragmentManager;
	private final List pages;
	private FragmentTransaction transaction;

	MsgPagerAdapter(FragmentManager fragmentManager, List pages)
	{
		this.fragmentManager = fragmentManager;
		this.pages = pages;
	}

	@Override
	public int getCount()
	{
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Fragment fragment = (Fragment) pages.get(position);
		if (!fragment.isAdded())
		{
			if (transaction == null) transaction = fragmentManager.beginTransaction();
			transaction.add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Two pages only, both kept.
	}

	@Override
	public void finishUpdate(ViewGroup container)
	{
		if (transaction != null)
		{
			transaction.commit();
			transaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return ((Fragment) object).getView() == view;
	}
}
