/*
 * Builds the bind-phone and change-phone dialog around a WidgetSetPasswordLayout from
 * yyh_dialog_commit. create hides both password inputs, shows the old-number input only for
 * TYPE_CHANGE_PHONE and passes the captcha listener to the form; the submit button hands the
 * dialog and the form's getParams bundle to the submit listener. The captcha listener is read when
 * create runs, so setGetCodeListener must come first, while the submit listener is looked up at
 * click time through getSubmitListener. mPasswordLayout is null until create, so setTimerClose
 * needs create first.
 */
package com.selrovan.usersdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class WidgetYYHCommitDialog$Builder
{
	/** create's types: bind a phone to an account without one, or change the bound phone. */
	public static final int TYPE_BIND_PHONE = 0;
	public static final int TYPE_CHANGE_PHONE = 1;
	private Context context;
	private WidgetSetPasswordLayout$OnCaptchaClickListener captchaListener;
	private WidgetYYHCommitDialog$SubmitOnClickListener submitListener;
	public WidgetSetPasswordLayout mPasswordLayout;

	public WidgetYYHCommitDialog$Builder(Context context)
	{
		this.context = context;
	}

	static WidgetYYHCommitDialog$SubmitOnClickListener getSubmitListener(WidgetYYHCommitDialog$Builder builder)
	{
		return builder.submitListener;
	}

	public WidgetYYHCommitDialog create(int type)
	{
		final WidgetYYHCommitDialog dialog = new WidgetYYHCommitDialog(context);
		View view = LayoutInflater.from(context).inflate(ResUtils.getLayout("yyh_dialog_commit"), null);
		((TextView) view.findViewById(ResUtils.getId("yyh_commit_title"))).setText(type == TYPE_CHANGE_PHONE ? "更换手机" : "绑定手机");
		mPasswordLayout = (WidgetSetPasswordLayout) view.findViewById(ResUtils.getId("yyh_commit_form"));
		// The form asks for the number and its code; changing also for the old number
		mPasswordLayout.passwordInput.setVisibility(View.GONE);
		mPasswordLayout.passwordAgainInput.setVisibility(View.GONE);
		if (type == TYPE_CHANGE_PHONE) mPasswordLayout.oldNumberInput.setVisibility(View.VISIBLE);
		mPasswordLayout.setOnCaptchaClickListener(captchaListener);
		view.findViewById(ResUtils.getId("yyh_commit_submit")).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A click before setSubmitClickListener meets a null listener.
				getSubmitListener(WidgetYYHCommitDialog$Builder.this).onClick(dialog, mPasswordLayout.getParams());
			}
		});
		dialog.setContentView(view);
		return dialog;
	}

	public WidgetYYHCommitDialog$Builder setGetCodeListener(WidgetSetPasswordLayout$OnCaptchaClickListener listener)
	{
		this.captchaListener = listener;
		return this;
	}

	public WidgetYYHCommitDialog$Builder setSubmitClickListener(WidgetYYHCommitDialog$SubmitOnClickListener listener)
	{
		this.submitListener = listener;
		return this;
	}

	public void setTimerClose()
	{
		mPasswordLayout.setTimerClose();
	}
}
