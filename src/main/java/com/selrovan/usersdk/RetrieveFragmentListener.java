package com.selrovan.usersdk;

interface RetrieveFragmentListener
{
  // Back to the login form, also after the password was reset
  void onBack();
}
