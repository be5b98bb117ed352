/*
 * Creates a WidgetYYHPersonalnDialog for the stored activity with the yyh_dialog style looked up
 * through ResUtils; each create returns a new dialog.
 */
package com.selrovan.usersdk;

import android.app.Activity;

public class WidgetYYHPersonalnDialog$Builder
{
	Activity mActivity;

	public WidgetYYHPersonalnDialog$Builder(Activity activity)
	{
		this.mActivity = activity;
	}

	public WidgetYYHPersonalnDialog create()
	{
		return new WidgetYYHPersonalnDialog(mActivity, ResUtils.getStyle("yyh_dialog"));
	}
}
