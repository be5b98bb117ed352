package com.selrovan.usersdk;

import android.content.Context;

class MarkerPayHelper
{
  // The value kept for the marker, or "" when none is kept
  static String readMarkerPay(Context ctx, String marker)
  {
    return PrefUtil.getString(marker, "");
  }
}
