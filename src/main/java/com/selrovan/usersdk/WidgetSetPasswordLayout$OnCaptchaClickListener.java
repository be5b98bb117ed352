package com.selrovan.usersdk;

/**
 * Told when the form asks for a captcha: type 0 by text message, 1 by voice call.
 */
public interface WidgetSetPasswordLayout$OnCaptchaClickListener
{
	void onCaptchaClick(int type, String number);
}
