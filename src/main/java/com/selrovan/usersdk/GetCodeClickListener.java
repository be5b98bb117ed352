package com.selrovan.usersdk;

/**
 * The commit dialog's captcha request: 257 for a text code, 258 for a voice code, to the typed number.
 */
class GetCodeClickListener implements WidgetSetPasswordLayout$OnCaptchaClickListener
{
	private final YYHAccountAccountFragment fragment;

	GetCodeClickListener(YYHAccountAccountFragment fragment, int actionType)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCaptchaClick(int type, String number)
	{
		YYHAccountAccountFragment.setCodeType(fragment, type);
		fragment.mHttpService.getCaptcha(fragment.mHttpHandler, type == 0 ? 257 : 258, number, type);
	}
}
