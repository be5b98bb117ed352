/*
 * A ClickableSpan that passes clicks to the listener given at construction and colours its text a
 * fixed blue.
 */
package com.selrovan.usersdk;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class WidgetSetPasswordLayout$NoLineClickSpan extends ClickableSpan
{
	private View.OnClickListener clickListener;
	private WidgetSetPasswordLayout passwordLayout;

	public WidgetSetPasswordLayout$NoLineClickSpan(WidgetSetPasswordLayout passwordLayout,
			View.OnClickListener listener)
	{
		this.passwordLayout = passwordLayout;
		clickListener = listener;
	}

	@Override
	public void onClick(View view)
	{
		clickListener.onClick(view);
	}

	@Override
	public void updateDrawState(TextPaint textPaint)
	{
		// super.updateDrawState is not called, so ClickableSpan's link colour and underline are
		// not applied; only the colour set here is.
		textPaint.setColor(Color.parseColor("#1588fe"));
	}
}
