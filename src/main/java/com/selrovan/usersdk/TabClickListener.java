package com.selrovan.usersdk;

import android.view.View;

/**
 * A tap on one of the account center's tabs turns the pager to that tab.
 */
class TabClickListener implements View.OnClickListener
{
	private final YYHAccountCenterActivity activity;
	private final int index;

	TabClickListener(YYHAccountCenterActivity activity, int index)
	{
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View view)
	{
		activity.updateCurrentTab(index, true);
	}
}
