package com.selrovan.usersdk;

import android.app.Dialog;
import android.content.Context;

/**
 * Lists the saved accounts to switch to; built by WidgetYYHLittleNumDialog$Builder.
 */
public class WidgetYYHLittleNumDialog extends Dialog
{
	public WidgetYYHLittleNumDialog(Context context, int theme)
	{
		super(context, theme);
	}
}
