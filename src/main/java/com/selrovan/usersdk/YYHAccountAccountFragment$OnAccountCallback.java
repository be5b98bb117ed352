package com.selrovan.usersdk;

/**
 * Told by the account tab that another saved account was made current.
 */
public interface YYHAccountAccountFragment$OnAccountCallback
{
	void onSwitchAccount(Account account);
}
