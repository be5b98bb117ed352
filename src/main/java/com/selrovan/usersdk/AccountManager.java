/*
 * Keeps process-wide static state behind plain getters and setters. Setting a non-null user also
 * rewrites the saved list so that user comes first, with no earlier entry of the same userName.
 * The list round-trips through Account.toJson and fromJson as one JSON array string under a single
 * preference key.
 */
package com.selrovan.usersdk;

import android.app.Activity;
import android.text.TextUtils;

import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.LoginCallback;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user, the game's activity and callbacks, and the accounts signed in on this device
 * (newest first, kept in PrefUtil as JSON).
 */
public class AccountManager
{
  /**
   * Preference key of the JSON array; an absent key reads as "[]", an empty list.
   */
  private static final String KEY_ACCOUNTS = "yyh_accounts";
  private static Account currentUser;
  private static Activity currentActivity;
  private static LoginCallback loginCallback;
  private static AccountCallback accountCallback;

  public static Account getCurrentUser()
  {
    return currentUser;
  }

  // A user who signs in is saved first in the list of accounts
  public static void setCurrentUser(Account account)
  {
    // Null clears the current user but leaves the saved list untouched.
    currentUser = account;
    if (account != null) {
      List<Account> accounts = getSavedAccounts();
      // Dropping the old entry first keeps one record per userName; e.g. saved [b, a] and signing
      // in a gives [a, b].
      removeAccount(accounts, account.userName);
      accounts.add(0, account);
      saveAccounts(accounts);
    }
  }

  public static Activity getCurrentActivity()
  {
    return currentActivity;
  }

  public static void setCurrentActivity(Activity activity)
  {
    currentActivity = activity;
  }

  public static LoginCallback getLoginCallback()
  {
    return loginCallback;
  }

  public static void setLoginCallback(LoginCallback callback)
  {
    loginCallback = callback;
  }

  public static AccountCallback getAccountCallback()
  {
    return accountCallback;
  }

  public static void setAccountCallback(AccountCallback callback)
  {
    accountCallback = callback;
  }

  public static List<Account> getSavedAccounts()
  {
    List<Account> accounts = new ArrayList<Account>();
    try {
      // A parse failure is logged, and the accounts read before it are still returned, possibly
      // none.
      JSONArray array = new JSONArray(PrefUtil.getString(KEY_ACCOUNTS, "[]"));
      for (int i = 0; i < array.length(); i++)
        accounts.add(Account.fromJson(array.getJSONObject(i)));
    } catch (Exception e) {
      LogUtils.e("AccountManager", e.toString());
    }
    return accounts;
  }

  private static void removeAccount(List<Account> accounts, String userName)
  {
    // Walks backward so removing index i doesn't shift entries still to be checked;
    // TextUtils.equals treats two nulls as equal.
    for (int i = accounts.size() - 1; i >= 0; i--)
      if (TextUtils.equals(accounts.get(i).userName, userName))
        accounts.remove(i);
  }

  private static void saveAccounts(List<Account> accounts)
  {
    JSONArray array = new JSONArray();
    for (Account a : accounts)
      array.put(a.toJson());
    PrefUtil.putString(KEY_ACCOUNTS, array.toString());
  }
}
