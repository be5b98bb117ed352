/*
 * Collects a title, content text, link text and close listener through chained setters; create
 * then inflates yyh_dialog_notification into a dialog with the yyh_dialog style and copies them
 * into its views. Values are read when create runs, so setters called afterwards do not change a
 * dialog already built. TYPE_HAS_CHECKBOX shows the yyh_notify_never view; any other type value
 * hides it.
 */
package com.selrovan.usersdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class WidgetYYHNotificationDialog$Builder
{
	public static final int TYPE_HAS_CHECKBOX = 10100;
	public static final int TYPE_NO_CHECKBOX = 10200;
	private Context context;
	private View.OnClickListener closeListener;
	private String content;
	private String link;
	private String title;

	public WidgetYYHNotificationDialog$Builder(Context context)
	{
		this.context = context;
	}

	public WidgetYYHNotificationDialog create(int type)
	{
		final WidgetYYHNotificationDialog dialog = new WidgetYYHNotificationDialog(context, ResUtils.getStyle("yyh_dialog"));
		View view = LayoutInflater.from(context).inflate(ResUtils.getLayout("yyh_dialog_notification"), null);
		((TextView) view.findViewById(ResUtils.getId("yyh_notify_title"))).setText(title);
		((TextView) view.findViewById(ResUtils.getId("yyh_notify_content"))).setText(content);
		((TextView) view.findViewById(ResUtils.getId("yyh_notify_link"))).setText(link);
		view.findViewById(ResUtils.getId("yyh_notify_never")).setVisibility(type == TYPE_HAS_CHECKBOX ? View.VISIBLE : View.GONE);
		view.findViewById(ResUtils.getId("yyh_notify_close")).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog is dismissed before the optional listener runs, and with no listener
				// the button just closes it.
				dialog.dismiss();
				if (closeListener != null) closeListener.onClick(v);
			}
		});
		dialog.setContentView(view);
		return dialog;
	}

	public WidgetYYHNotificationDialog$Builder setCloseListener(View.OnClickListener listener)
	{
		closeListener = listener;
		return this;
	}

	public WidgetYYHNotificationDialog$Builder setContent(String content)
	{
		this.content = content;
		return this;
	}

	public WidgetYYHNotificationDialog$Builder setLink(String link)
	{
		this.link = link;
		return this;
	}

	public WidgetYYHNotificationDialog$Builder setTitle(String title)
	{
		this.title = title;
		return this;
	}
}
