package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class YYHAccountAccountFragment extends YYHFragment implements View.OnClickListener
{
	private int codeType;

	WidgetYYHLittleNumDialog$Builder littleNumBuilder;

	private WidgetYYHLittleNumDialog littleNumDialog;
	private WidgetYYHCommitDialog$Builder commitDialogBuilder;

	private WidgetYYHCommitDialog commitDialog;

	private View divider;
	private TextView accountNameView;
	private TextView switchAccountView;
	private RelativeLayout numberLayout;
	private RelativeLayout oldNumberLayout;

	private String smsCode;
	private String ticket;

	private YYHAccountAccountFragment$OnAccountCallback accountCallback;

	private native void initViews();

	static void access$2600(YYHAccountAccountFragment fragment, int codeType)
	{
		fragment.codeType = codeType;
	}

	static void access$2700(YYHAccountAccountFragment fragment, String smsCode)
	{
		fragment.smsCode = smsCode;
	}

	static native void access$2800(YYHAccountAccountFragment fragment, String first, String second);

	static WidgetYYHCommitDialog$Builder access$2900(YYHAccountAccountFragment fragment)
	{
		return fragment.commitDialogBuilder;
	}

	static void access$3000(YYHAccountAccountFragment fragment, String ticket)
	{
		fragment.ticket = ticket;
	}

	static void access$3100(YYHAccountAccountFragment fragment, String phone, String captcha)
	{
		// The progress dialog is shown before the request starts. Error handling closes it through
		// dismissDialog.
		GlobalUtils.showCommitDialog("绑定手机中...", fragment.mActivity);
		Account currentUser = AccountManager.getCurrentUser();
		// Request id 260. Throws NullPointerException when no user is logged in.
		fragment.mHttpService.bindPhone(fragment.mHttpHandler, 260, currentUser.ticket, phone, captcha);
	}

	static String access$3200(YYHAccountAccountFragment fragment)
	{
		return fragment.ticket;
	}

	private void showCommitDialog(int actionType)
	{
		// A new builder is made each time, so access$2900 always returns the latest dialog's
		// builder.
		commitDialogBuilder = new WidgetYYHCommitDialog$Builder(mActivity);
		commitDialog = commitDialogBuilder.setGetCodeListener(new GetCodeClickListener(this, actionType))
				.setSubmitClickListener(new SubmitClickListener(this, actionType)).create(actionType);
		// Outside taps do not close the dialog, so typed codes are not lost.
		commitDialog.setCanceledOnTouchOutside(false);
		commitDialog.show();
	}

	private native void updateAccount(Account account);

	@Override
	protected void handleErrorMessage(Message msg)
	{
		LogUtils.e("YYHAccountAccountFragment", "handleErrorMessage...");
		// msg.obj must be the queued request. Any other type throws ClassCastException.
		HttpManager.QueuedRequest request = (HttpManager.QueuedRequest) msg.obj;
		switch (request.requestId)
		{
			case 257:
			case 258:
				// stop the captcha countdown so a new code can be requested
				commitDialogBuilder.setTimerClose();
				break;
			default:
				break;
		}

		// On every error the progress dialog is closed and a network-error toast is shown.
		GlobalUtils.dismissDialog();
		GlobalUtils.showToast(mActivity, "网络错误");
	}

	@Override
	protected native void handleSuccessMessage(Message msg);

	@Override
	public native void onClick(View view);

	@Override
	public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public void setOnAccountCallback(YYHAccountAccountFragment$OnAccountCallback onAccount)
	{
		this.accountCallback = onAccount;
	}
}
