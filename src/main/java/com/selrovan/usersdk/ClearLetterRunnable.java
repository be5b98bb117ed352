/*
 * When run, stores an empty string under the private-letter preference key.
 */
package com.selrovan.usersdk;

class ClearLetterRunnable implements Runnable
{
  public void run()
  {
    PrefUtil.putString("key_private_letter_data", "");
  }
}
