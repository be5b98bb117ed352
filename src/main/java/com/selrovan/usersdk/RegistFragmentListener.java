/*
 * Registration form's callbacks: the newly registered account, or going back.
 */
package com.selrovan.usersdk;

interface RegistFragmentListener
{
  void onRegistSucceeded(Account account);

  void onBack();
}
