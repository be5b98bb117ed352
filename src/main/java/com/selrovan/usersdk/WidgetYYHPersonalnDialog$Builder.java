package com.selrovan.usersdk;

import android.app.Activity;

public class WidgetYYHPersonalnDialog$Builder
{
	/**
	 * The activity given to the constructor, kept for create.
	 */
	Activity mActivity;

	public WidgetYYHPersonalnDialog$Builder(Activity paramActivity)
	{
		this.mActivity = paramActivity;
	}

	public WidgetYYHPersonalnDialog create()
	{
		return new WidgetYYHPersonalnDialog(mActivity, ResUtils.getStyle("yyh_dialog"));
	}
}
