package com.selrovan.usersdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

/**
 * The captcha button's countdown: one tick a second shows the seconds left, and at 0 the button
 * can be pressed again.
 */
class PasswordLayoutHandler extends Handler
{
	private final WidgetSetPasswordLayout layout;

	PasswordLayoutHandler(WidgetSetPasswordLayout layout)
	{
		super(Looper.getMainLooper());
		this.layout = layout;
	}

	public void handleMessage(Message msg)
	{
		int count = WidgetSetPasswordLayout.getTimerCount(layout);
		Button button = WidgetSetPasswordLayout.getCaptchaButton(layout);
		if (count > 0)
		{
			button.setText(count + "秒");
			WidgetSetPasswordLayout.setTimerCount(layout, count - 1);
			sendEmptyMessageDelayed(0, 1000L);
		}
		else
		{
			button.setEnabled(true);
			button.setText("获取验证码");
		}
	}
}
