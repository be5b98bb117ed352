package com.selrovan.usersdk;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog on the given activity; built by WidgetYYHPersonalnDialog$Builder.
 */
public class WidgetYYHPersonalnDialog extends Dialog
{
	public WidgetYYHPersonalnDialog(Context context, int theme)
	{
		super(context, theme);
	}
}
