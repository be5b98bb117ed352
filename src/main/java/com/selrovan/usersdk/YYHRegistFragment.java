/*
 * Registration form built on WidgetSetPasswordLayout. The layout's captcha button sends request
 * 257 + type. The submit button, once the number, captcha, password and repeated password all
 * pass, sends register request 259. Replies are told apart by requestId: an ok 259 hands the
 * parsed Account to the listener, and an ok captcha reply moves the layout to its next captcha
 * state. Failed captcha requests close the layout's timer, and every failure shows a toast.
 */
package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class YYHRegistFragment extends YYHFragment
  implements View.OnClickListener
{
  private TextView titleText;
  private WidgetSetPasswordLayout mPasswordLayout;
  private Button submitButton;
  private int orientation;
  private RegistFragmentListener registFragmentListener;
  String phone;
  /**
   * Type of the last captcha request, used when its reply arrives to pick the next captcha state.
   */
  int requestType;

  public static YYHRegistFragment newInstance(int orientation)
  {
    YYHRegistFragment f = new YYHRegistFragment();
    Bundle params = new Bundle();
    params.putInt("arg_orientation", orientation);
    f.setArguments(params);
    return f;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(ResUtils.getLayout("yyh_fragment_regist"), container, false);
    this.orientation = getArguments().getInt("arg_orientation");
    this.mPasswordLayout = (WidgetSetPasswordLayout) view.findViewById(ResUtils.getId("yyh_password_layout"));
    this.submitButton = (Button) view.findViewById(ResUtils.getId("yyh_submit"));
    this.submitButton.setOnClickListener(this);
    view.findViewById(ResUtils.getId("yyh_back")).setOnClickListener(this);
    // The captcha goes out as request 257 (text) or 258 (voice)
    this.mPasswordLayout.setOnCaptchaClickListener(new WidgetSetPasswordLayout$OnCaptchaClickListener() {
      public void onCaptchaClick(int type, String number) {
        phone = number;
        requestType = type;
        // The number and type are stored before sending, so the reply handler knows which kind was
        // asked for.
        mHttpService.getCaptcha(mHttpHandler, 257 + type, number, type);
      }
    });
    return view;
  }

  protected void handleSuccessMessage(Message msg)
  {
    HttpManager.QueuedRequest request = (HttpManager.QueuedRequest)msg.obj;
    if (!request.isOk()) {
      // The timer belongs to captcha requests, so a rejected registration leaves it running.
      if (request.requestId != 259)
        this.mPasswordLayout.setTimerClose();
      GlobalUtils.showToast(this.mActivity, request.getMsg());
    } else if (request.requestId == 259) {
      this.registFragmentListener.onRegistSucceeded(Account.fromJson(request.getData()));
    } else {
      // For example, a reply to a type 0 captcha request sets the state to 1.
      this.mPasswordLayout.setCaptchaState(this.requestType + 1);
      GlobalUtils.showToast(this.mActivity, "验证码已发送");
    }
  }

  protected void handleErrorMessage(Message msg)
  {
    switch (((HttpManager.QueuedRequest)msg.obj).requestId)
    {
    // Only captcha transport errors close the timer; a registration error only shows the toast.
    case 257:
    case 258:
      this.mPasswordLayout.setTimerClose();
    }

    GlobalUtils.showToast(this.mActivity, "网络错误");
  }

  public void onClick(View v)
  {
    // Only the back and submit buttons have this listener, so any other click is a submit.
    if (v.getId() == ResUtils.getId("yyh_back")) {
      this.registFragmentListener.onBack();
    } else if (this.mPasswordLayout.isNumberValid() && this.mPasswordLayout.isCaptchaValid()
        && this.mPasswordLayout.isPasswordValid() && this.mPasswordLayout.isPasswordAgainValid()) {
      Bundle params = this.mPasswordLayout.getParams();
      showDialog("注册中...");
      this.mHttpService.register(this.mHttpHandler, 259, params.getString("number"), params.getString("captcha"),
          params.getString("password"));
    }
  }

  public void setOnRegistFragmentListener(RegistFragmentListener l)
  {
    this.registFragmentListener = l;
  }
}
