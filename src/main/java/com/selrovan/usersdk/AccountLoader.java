package com.selrovan.usersdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Told the account that GlobalUtils.loadAccount fetched by ticket, or why it could not.
 */
abstract class AccountLoader extends Handler
{
	AccountLoader()
	{
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg)
	{
		HttpManager.QueuedRequest request = (HttpManager.QueuedRequest) msg.obj;
		if (request.isOk())
			onLoaded(Account.fromJson(request.getData()));
		else
			onFailed(msg.what == 0 ? "网络错误" : request.getMsg());
	}

	abstract void onLoaded(Account account);

	abstract void onFailed(String message);
}
