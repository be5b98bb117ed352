/*
 * Login form's callbacks: signed in, register, or retrieve password.
 */
package com.selrovan.usersdk;

interface LoginFragmentListener
{
  void onLoginSucceeded(Account account);

  void onRegist();

  void onRetrieve();
}
