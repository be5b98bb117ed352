/*
 * A compound form inflated from yyh_widget_reset_pwd, with fields for a phone number, an old phone
 * number, a captcha, an old password and a password typed twice. The get-code button and the
 * voice-captcha link both lead through onClick to sendCaptcha, which checks the number, hands the
 * captcha type and number to the OnCaptchaClickListener, disables the button, sets timerCount to
 * 60 and posts message 0 to mHandler. The validity checks toast their complaint and return false,
 * and getParams collects the typed values for a submit. The static accessors give other classes in
 * the package the context, timer count, button and handler.
 */
package com.selrovan.usersdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WidgetSetPasswordLayout extends LinearLayout implements View.OnClickListener
{
	private Context mContext;
	public EditText numberInput;
	public EditText oldNumberInput;
	private EditText captchaInput;
	private EditText oldPasswordInput;
	public EditText passwordInput;
	public EditText passwordAgainInput;
	private RelativeLayout captchaLayout;
	private TextView voiceCaptchaText;
	private Button getCaptchaButton;

	private WidgetSetPasswordLayout$OnCaptchaClickListener captchaClickListener;
	private int captchaState = 0;
	private int timerCount = 0;
	private Handler mHandler = new PasswordLayoutHandler(this);

	public WidgetSetPasswordLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// A layout-editor preview gets an empty layout, since the ResUtils lookups need the
		// package name set at run time.
		if (!isInEditMode())
		{
			mContext = context;
			View view = LayoutInflater.from(context).inflate(ResUtils.getLayout("yyh_widget_reset_pwd"), this);
			numberInput = (EditText) view.findViewById(ResUtils.getId("number"));
			oldNumberInput = (EditText) view.findViewById(ResUtils.getId("number_old"));
			captchaInput = (EditText) view.findViewById(ResUtils.getId("captcha"));
			captchaLayout = (RelativeLayout) view.findViewById(ResUtils.getId("captcha_rl"));
			oldPasswordInput = (EditText) view.findViewById(ResUtils.getId("password_old"));
			passwordInput = (EditText) view.findViewById(ResUtils.getId("password"));
			passwordAgainInput = (EditText) view.findViewById(ResUtils.getId("password_again"));

			voiceCaptchaText = (TextView) view.findViewById(ResUtils.getId("voice_captcha"));
			getCaptchaButton = (Button) view.findViewById(ResUtils.getId("get_captcha"));
			SpannableStringBuilder builder = new SpannableStringBuilder();
			SpannableString voiceLink = new SpannableString("语音验证码");
			// The span's listener is this layout, so a tap on the link reaches onClick with
			// voiceCaptchaText as the view.
			WidgetSetPasswordLayout$NoLineClickSpan noLineClickSpan = new WidgetSetPasswordLayout$NoLineClickSpan(this, this);
			// 0 to 5 covers all five characters of the link text.
			voiceLink.setSpan(noLineClickSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// Without LinkMovementMethod the TextView would not route taps to the ClickableSpan;
			// the transparent highlight set below removes the tap highlight.
			voiceCaptchaText.setMovementMethod(LinkMovementMethod.getInstance());

			builder.append("验证码没收到？试试").append(voiceLink).append("吧");
			voiceCaptchaText.setText(builder);
			voiceCaptchaText.setHighlightColor(Color.TRANSPARENT);

			getCaptchaButton.setOnClickListener(this);

		}
	}

	static Context getLayoutContext(WidgetSetPasswordLayout layout)
	{
		return layout.mContext;
	}

	static void setTimerCount(WidgetSetPasswordLayout layout, int timerCount)
	{
		layout.timerCount = timerCount;
	}

	static int getTimerCount(WidgetSetPasswordLayout layout)
	{
		return layout.timerCount;
	}

	static Button getCaptchaButton(WidgetSetPasswordLayout layout)
	{
		return layout.getCaptchaButton;
	}

	private void sendCaptcha(int type)
	{
		if (!isNumberValid()) return;
		// captchaClickListener must be set before the first click, since it is called with no null
		// check; when the number fails its check nothing is sent and the timer is untouched.
		captchaClickListener.onCaptchaClick(type, numberInput.getText().toString());
		timerCount = 60;
		getCaptchaButton.setEnabled(false);
		// Removing queued messages 0 before sending one leaves a single message 0 pending, even if
		// earlier ones were still queued.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessage(0);
	}

	static Handler getTimerHandler(WidgetSetPasswordLayout layout)
	{
		return layout.mHandler;
	}

	// A phone number is 11 digits; each check toasts what is wrong
	private boolean isPhone(EditText input)
	{
		String number = input.getText().toString();
		// Exactly 11 characters, all digits: a 10-digit entry, or an 11-character one with a
		// letter, fails.
		if (number.length() == 11 && GlobalUtils.isNumeric(number)) return true;
		GlobalUtils.showToast(mContext, "请输入11位手机号");
		return false;
	}

	public final boolean isNumberValid()
	{
		return isPhone(numberInput);
	}

	public final boolean isOldNumberValid()
	{
		return isPhone(oldNumberInput);
	}

	public final boolean isCaptchaValid()
	{
		// Any non-empty text passes; its content is not checked.
		if (captchaInput.getText().length() > 0) return true;
		GlobalUtils.showToast(mContext, "请输入验证码");
		return false;
	}

	public final boolean isPasswordValid()
	{
		if (GlobalUtils.isValidPasswordLength(passwordInput.getText().toString())) return true;
		GlobalUtils.showToast(mContext, "密码长度为6-18位");
		return false;
	}

	public final boolean isPasswordAgainValid()
	{
		// Exact string comparison, so two empty fields pass; isPasswordValid is what rejects them.
		if (passwordInput.getText().toString().equals(passwordAgainInput.getText().toString())) return true;
		GlobalUtils.showToast(mContext, "两次输入的密码不一致");
		return false;
	}

	public final void setOnCaptchaClickListener(WidgetSetPasswordLayout$OnCaptchaClickListener listener)
	{
		this.captchaClickListener = listener;
	}

	/**
	 * 0: no code sent yet; 1: a text code was sent, so the voice captcha hint is offered; 2: a voice
	 * code was sent.
	 */
	public final void setCaptchaState(int state)
	{
		captchaState = state;
		voiceCaptchaText.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
	}

	// The typed values under the ids of their fields
	public final Bundle getParams()
	{
		// passwordAgainInput is left out; it only takes part in isPasswordAgainValid.
		Bundle params = new Bundle();
		params.putString("number", numberInput.getText().toString());
		params.putString("number_old", oldNumberInput.getText().toString());
		params.putString("captcha", captchaInput.getText().toString());
		params.putString("password_old", oldPasswordInput.getText().toString());
		params.putString("password", passwordInput.getText().toString());
		return params;
	}

	@Override
	public void onClick(View view)
	{
		// Ids come from ResUtils on each click; the button sends type 0 and the voice link, via
		// NoLineClickSpan, sends type 1.
		if (view.getId() == ResUtils.getId("get_captcha")) {
			sendCaptcha(0);
		} else if (view.getId() == ResUtils.getId("voice_captcha")) {
			sendCaptcha(1);
		}
	}

	public final void setTimerClose()
	{
		// Only zeroes timerCount; queued messages, the button and captchaState are left as they
		// are.
		timerCount = 0;
	}

	public final int getCaptchaState()
	{
		return captchaState;
	}
}
