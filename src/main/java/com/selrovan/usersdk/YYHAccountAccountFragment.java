/*
 * Account page: shows the current user's name and either a bind-phone row or, once a phone is
 * bound, a change-phone row with the number. Tapping a row opens a fresh commit dialog with a
 * GetCodeClickListener and a SubmitClickListener; replies for requests 257 to 260 are handled in
 * handleSuccessMessage and handleErrorMessage, where a good 259 leads to bind request 260 with the
 * returned ticket, and 260 stores the new phone and closes the dialog. The switch row lists the
 * other saved accounts and loads the picked one through GlobalUtils.loadAccount. Static accessors
 * let other classes in the package set codeType, smsCode and ticket and reach the current commit
 * builder.
 */
package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

	/**
	 * The captcha kept for the change flow; a good reply to request 259 binds the new number with
	 * it.
	 */
	private String smsCode;
	private String ticket;

	private YYHAccountAccountFragment$OnAccountCallback accountCallback;

	private void initViews()
	{
		numberLayout.setOnClickListener(this);
		oldNumberLayout.setOnClickListener(this);
		switchAccountView.setOnClickListener(this);
		// Needs a logged-in user: updateAccount reads its name and phone with no null check.
		updateAccount(AccountManager.getCurrentUser());
	}

	static void setCodeType(YYHAccountAccountFragment fragment, int codeType)
	{
		fragment.codeType = codeType;
	}

	static void setSmsCode(YYHAccountAccountFragment fragment, String smsCode)
	{
		fragment.smsCode = smsCode;
	}

	// Changing the phone first proves the old number (request 259); its answer's step ticket binds the new one.
	static void checkOldPhone(YYHAccountAccountFragment fragment, String oldPhone, String phone)
	{
		GlobalUtils.showCommitDialog("验证中...", fragment.mActivity);
		// Sent under the logged-in user's ticket; the reply is handled under case 259.
		fragment.mHttpService.checkPhone(fragment.mHttpHandler, 259, AccountManager.getCurrentUser().ticket, oldPhone, phone);
	}

	static WidgetYYHCommitDialog$Builder getCommitDialogBuilder(YYHAccountAccountFragment fragment)
	{
		return fragment.commitDialogBuilder;
	}

	static void setTicket(YYHAccountAccountFragment fragment, String ticket)
	{
		fragment.ticket = ticket;
	}

	static void bindPhone(YYHAccountAccountFragment fragment, String phone, String captcha)
	{
		GlobalUtils.showCommitDialog("绑定手机中...", fragment.mActivity);
		// Uses the logged-in user's ticket, unlike case 259, which binds with the step ticket.
		fragment.mHttpService.bindPhone(fragment.mHttpHandler, 260, AccountManager.getCurrentUser().ticket, phone, captcha);
	}

	static String getTicket(YYHAccountAccountFragment fragment)
	{
		return fragment.ticket;
	}

	private void showCommitDialog(int actionType)
	{
		// A new builder is made each time, so getCommitDialogBuilder always returns the latest
		// dialog's builder.
		commitDialogBuilder = new WidgetYYHCommitDialog$Builder(mActivity);
		// The type goes to both listeners and to create, and the dialog cannot be closed by
		// tapping outside it.
		commitDialog = commitDialogBuilder.setGetCodeListener(new GetCodeClickListener(this, actionType))
				.setSubmitClickListener(new SubmitClickListener(this, actionType)).create(actionType);
		commitDialog.setCanceledOnTouchOutside(false);
		commitDialog.show();
	}

	// An account without a phone is offered binding one; with a phone, changing it
	private void updateAccount(Account account)
	{
		accountNameView.setText(account.userName);
		boolean bound = !TextUtils.isEmpty(account.phone);
		numberLayout.setVisibility(bound ? View.GONE : View.VISIBLE);
		oldNumberLayout.setVisibility(bound ? View.VISIBLE : View.GONE);
		((TextView) oldNumberLayout.findViewById(ResUtils.getId("yyh_account_phone"))).setText(account.phone);
	}

	@Override
	protected void handleErrorMessage(Message msg)
	{
		LogUtils.e("YYHAccountAccountFragment", "handleErrorMessage...");
		HttpManager.QueuedRequest request = (HttpManager.QueuedRequest) msg.obj;
		// The captcha cases need commitDialogBuilder, which exists only after a commit dialog has
		// been shown.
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

		// Every error closes the progress dialog and shows the same fixed toast, whatever the
		// request.
		GlobalUtils.dismissDialog();
		GlobalUtils.showToast(mActivity, "网络错误");
	}

	@Override
	protected void handleSuccessMessage(Message msg)
	{
		HttpManager.QueuedRequest request = (HttpManager.QueuedRequest) msg.obj;
		// A reply the server marks as not ok ends here with its message toasted, before any
		// request-specific step.
		if (!request.isOk())
		{
			GlobalUtils.dismissDialog();
			GlobalUtils.showToast(mActivity, request.getMsg());
			return;
		}
		switch (request.requestId)
		{
			case 257:
			case 258:
				// after a text code the voice code is offered
				commitDialogBuilder.mPasswordLayout.setCaptchaState(request.requestId == 257 ? 1 : 2);
				GlobalUtils.showToast(mActivity, "验证码已发送");
				break;
			case 259:
				// the old number is proven: the step ticket binds the new one with the kept code
				ticket = request.getData().optString("ticket");
				// smsCode is whatever setSmsCode last stored; the number is the new one typed into
				// the form.
				mHttpService.bindPhone(mHttpHandler, 260, ticket, commitDialogBuilder.mPasswordLayout.getParams().getString("number"), smsCode);
				break;
			case 260:
				GlobalUtils.dismissDialog();
				Account account = AccountManager.getCurrentUser();
				// The phone from the reply replaces the stored one, and updateAccount then picks
				// the row from that phone; optString gives an empty string when the field is
				// missing.
				account.phone = request.getData().optString("phone");
				AccountManager.setCurrentUser(account);
				updateAccount(account);
				commitDialog.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View view)
	{
		if (view == numberLayout)
		{
			showCommitDialog(WidgetYYHCommitDialog$Builder.TYPE_BIND_PHONE);
		}
		else if (view == oldNumberLayout)
		{
			showCommitDialog(WidgetYYHCommitDialog$Builder.TYPE_CHANGE_PHONE);
		}
		else if (view == switchAccountView)
		{
			littleNumBuilder = new WidgetYYHLittleNumDialog$Builder(mActivity);
			littleNumDialog = littleNumBuilder.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView parent, View item, int position, long id)
				{
					littleNumDialog.dismiss();
					final Account oldAccount = AccountManager.getCurrentUser();
					GlobalUtils.showCommitDialog("切换中...", mActivity);
					// The picked account is current once the server accepts its ticket
					GlobalUtils.loadAccount(new AccountLoader()
					{
						@Override
						void onLoaded(Account account)
						{
							GlobalUtils.dismissDialog();
							AccountManager.setCurrentUser(account);
							// The SDK-wide callback, if there is one, gets the old and the new
							// account; accountCallback is then called with no null check, so
							// setOnAccountCallback must come first.
							if (AccountManager.getAccountCallback() != null)
								AccountManager.getAccountCallback().onSwitchAccount(oldAccount, account);
							accountCallback.onSwitchAccount(account);
						}

						@Override
						void onFailed(String message)
						{
							GlobalUtils.dismissDialog();
							GlobalUtils.showToast(mActivity, message);
						}
					}, littleNumBuilder.getAccount(position).ticket);
				}
			}).create();
			// a fresh list: setDatas takes the current account out of it
			littleNumBuilder.setDatas(AccountManager.getSavedAccounts());
			littleNumDialog.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The views must be found before initViews, which attaches their listeners and fills them.
		View view = inflater.inflate(ResUtils.getLayout("yyh_fragment_account_account"), container, false);
		accountNameView = (TextView) view.findViewById(ResUtils.getId("yyh_account_name"));
		numberLayout = (RelativeLayout) view.findViewById(ResUtils.getId("yyh_account_bind"));
		oldNumberLayout = (RelativeLayout) view.findViewById(ResUtils.getId("yyh_account_change"));
		switchAccountView = (TextView) view.findViewById(ResUtils.getId("yyh_account_switch"));
		initViews();
		return view;
	}

	public void setOnAccountCallback(YYHAccountAccountFragment$OnAccountCallback onAccount)
	{
		this.accountCallback = onAccount;
	}
}
