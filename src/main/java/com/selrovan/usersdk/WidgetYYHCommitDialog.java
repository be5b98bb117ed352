package com.selrovan.usersdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * The SDK's dialog: by itself a progress dialog with a message; its Builder puts a form in it.
 */
public class WidgetYYHCommitDialog extends Dialog
{
	private TextView messageText;

	public WidgetYYHCommitDialog(Context context)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtils.getLayout("yyh_dialog_progress"));
		messageText = (TextView) findViewById(ResUtils.getId("yyh_dialog_message"));
	}

	public void setMessage(String message)
	{
		messageText.setText(message);
	}
}
