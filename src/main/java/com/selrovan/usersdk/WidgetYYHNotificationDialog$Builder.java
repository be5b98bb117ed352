package com.selrovan.usersdk;

import android.content.Context;
import android.view.View;

public class WidgetYYHNotificationDialog$Builder
{
	/**
	 * Type values passed to create.
	 */
	public static final int TYPE_HAS_CHECKBOX = 10100;
	public static final int TYPE_NO_CHECKBOX = 10200;
	private Context context;
	private View.OnClickListener closeListener;
	private String content;
	private String link;
	private String title;

	public WidgetYYHNotificationDialog$Builder(Context paramContext)
	{
		context = paramContext;
	}

	public native WidgetYYHNotificationDialog create(int type);

	/**
	 * All setters are optional and return this for chaining.
	 */
	public WidgetYYHNotificationDialog$Builder setCloseListener(View.OnClickListener listener)
	{
		closeListener = listener;
		return this;
	}

	public WidgetYYHNotificationDialog$Builder setContent(String content0)
	{
		content = content0;
		return this;
	}

	public WidgetYYHNotificationDialog$Builder setLink(String link0)
	{
		link = link0;
		return this;
	}

	public WidgetYYHNotificationDialog$Builder setTitle(String title0)
	{
		title = title0;
		return this;
	}
}
