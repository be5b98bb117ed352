package com.selrovan.usersdk;

import android.content.Context;

/**
 * Collects listeners before create builds the commit dialog of the given type.
 */
public class WidgetYYHCommitDialog$Builder
{
	private Context context;
	private WidgetSetPasswordLayout$OnCaptchaClickListener captchaListener;
	private WidgetYYHCommitDialog$SubmitOnClickListener submitListener;
	public WidgetSetPasswordLayout mPasswordLayout;

	public WidgetYYHCommitDialog$Builder(Context context)
	{
		this.context = context;
	}

	static WidgetYYHCommitDialog$SubmitOnClickListener access$2500(WidgetYYHCommitDialog$Builder builder)
	{
		return builder.submitListener;
	}

	public native WidgetYYHCommitDialog create(int type);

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
		// Throws NullPointerException if mPasswordLayout has not been assigned.
		mPasswordLayout.setTimerClose();
	}
}
