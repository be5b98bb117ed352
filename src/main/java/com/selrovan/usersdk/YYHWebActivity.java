/*
 * Opens the recharge or coupon web page under HttpService.baseUrl in a WebView with JavaScript
 * enabled. The "open_type" extra picks the title and the path, and the current user's ticket and
 * the appid go in the query string. Back walks through the WebView's history before it leaves the
 * activity.
 */
package com.selrovan.usersdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class YYHWebActivity extends YYHFragmentActivity
{
  public static final int TYPE_DOUJUAN = 0;
  /**
   * Also the default when the intent carries no type.
   */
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

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResUtils.getLayout("yyh_activity_web"));
    this.titleText = ((TextView)findViewById(ResUtils.getId("yyh_web_title")));
    this.webView = ((WebView)findViewById(ResUtils.getId("yyh_web_view")));
    // A missing extra falls back to recharge.
    this.openType = getIntent().getIntExtra("open_type", TYPE_CHONGZHI);
    // Any type other than TYPE_CHONGZHI, including unknown values, gets the coupon title and path.
    this.titleText.setText(this.openType == TYPE_CHONGZHI ? "充值" : "豆券");
    this.webView.getSettings().setJavaScriptEnabled(true);
    // Links open in this view, so Back walks back through them
    this.webView.setWebViewClient(new WebViewClient());
    // For type 1 this loads baseUrl + "/web/recharge?ticket=" + the ticket + "&appid=" + the
    // appid.
    loadURL(HttpService.baseUrl + (this.openType == TYPE_CHONGZHI ? "/web/recharge" : "/web/coupon") + "?ticket="
        + AccountManager.getCurrentUser().ticket + "&appid=" + GlobalUtils.getAppid());
  }

  public void loadURL(String url) {
    this.webView.loadUrl(url);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back only navigates inside the page history; with no history left, the default key handling
    // runs.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack())) {
      this.webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
