package com.selrovan.usersdk;

import android.app.Dialog;
import android.content.Context;

/**
 * Shows a notice (title, content, link); built by WidgetYYHNotificationDialog$Builder.
 */
public class WidgetYYHNotificationDialog extends Dialog
{
	public WidgetYYHNotificationDialog(Context context, int theme)
	{
		super(context, theme);
	}
}
