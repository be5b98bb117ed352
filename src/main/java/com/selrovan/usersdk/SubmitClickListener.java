package com.selrovan.usersdk;

import android.os.Bundle;

/**
 * The commit dialog's submit: binding sends the new number with its code; changing first proves the
 * old number, and the code is kept for the bind that follows.
 */
class SubmitClickListener implements WidgetYYHCommitDialog$SubmitOnClickListener
{
	private final YYHAccountAccountFragment fragment;
	private final int actionType;

	SubmitClickListener(YYHAccountAccountFragment fragment, int actionType)
	{
		this.fragment = fragment;
		this.actionType = actionType;
	}

	@Override
	public void onClick(WidgetYYHCommitDialog dialog, Bundle params)
	{
		WidgetSetPasswordLayout layout = YYHAccountAccountFragment.getCommitDialogBuilder(fragment).mPasswordLayout;
		boolean change = actionType == WidgetYYHCommitDialog$Builder.TYPE_CHANGE_PHONE;
		if ((change && !layout.isOldNumberValid()) || !layout.isNumberValid() || !layout.isCaptchaValid()) return;
		YYHAccountAccountFragment.setSmsCode(fragment, params.getString("captcha"));
		if (change)
			YYHAccountAccountFragment.checkOldPhone(fragment, params.getString("number_old"), params.getString("number"));
		else
			YYHAccountAccountFragment.bindPhone(fragment, params.getString("number"), params.getString("captcha"));
	}
}
