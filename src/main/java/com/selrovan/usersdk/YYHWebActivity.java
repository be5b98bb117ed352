package com.selrovan.usersdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

public class YYHWebActivity extends YYHFragmentActivity
{
  public static final int TYPE_DOUJUAN = 0;
  public static final int TYPE_CHONGZHI = 1;
  private TextView titleText;
  private WebView webView;
  private int openType;

  public static void launch(Activity activity, int openType)
  {
    Intent i = new Intent(activity, YYHWebActivity.class);
    i.putExtra("open_type", openType);
    activity.startActivity(i);
  }

  protected native void onCreate(Bundle savedInstanceState);

  public void loadURL(String url) {
    this.webView.loadUrl(url);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == 4) && (this.webView.canGoBack())) {
      this.webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
