/*
 * Password retrieval by one of two methods chosen in a radio group. By phone, a
 * WidgetSetPasswordLayout requests a captcha, as 257 + type, and submits a reset as 259. By
 * e-mail, an address field submits request 260. Replies are told apart by requestId: an ok 259 or
 * 260 shows a toast and returns through the listener's onBack, and any other ok reply is a captcha
 * one, which moves the layout to its next captcha state. Failed captcha requests close the timer,
 * and every failure shows a toast.
 */
package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

public class YYHRetrieveFragment extends YYHFragment
  implements View.OnClickListener
{
  private TextView titleText;
  WidgetSetPasswordLayout mPasswordLayout;
  private Button submitButton;
  private int orientation;
  private RetrieveFragmentListener retrieveFragmentListener;
  private RadioGroup methodGroup;
  String phone;
  /**
   * Type of the last captcha request, used when its reply arrives to pick the next captcha state.
   */
  int requestType;

  public static YYHRetrieveFragment newInstance(int orientation)
  {
    YYHRetrieveFragment f = new YYHRetrieveFragment();
    Bundle params = new Bundle();
    params.putInt("arg_param", orientation);
    f.setArguments(params);
    return f;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    final View view = inflater.inflate(ResUtils.getLayout("yyh_fragment_retrieve"), container, false);
    this.orientation = getArguments().getInt("arg_param");
    this.mPasswordLayout = (WidgetSetPasswordLayout) view.findViewById(ResUtils.getId("yyh_password_layout"));
    this.submitButton = (Button) view.findViewById(ResUtils.getId("yyh_submit"));
    this.methodGroup = (RadioGroup) view.findViewById(ResUtils.getId("yyh_retrieve_method"));
    this.submitButton.setOnClickListener(this);
    view.findViewById(ResUtils.getId("yyh_back")).setOnClickListener(this);
    // By phone the password form shows, by e-mail only the address
    this.methodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Visibility changes only when the choice changes, so the starting state comes from the
        // layout file.
        boolean byEmail = checkedId == ResUtils.getId("yyh_by_email");
        mPasswordLayout.setVisibility(byEmail ? View.GONE : View.VISIBLE);
        view.findViewById(ResUtils.getId("yyh_email")).setVisibility(byEmail ? View.VISIBLE : View.GONE);
      }
    });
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
      // Ids below 259 are the captcha requests, 257 and 258, the only ones that run the timer.
      if (request.requestId < 259)
        this.mPasswordLayout.setTimerClose();
      GlobalUtils.showToast(this.mActivity, request.getMsg());
    } else if (request.requestId == 259) {
      GlobalUtils.showToast(this.mActivity, "密码已重置, 请重新登录");
      this.retrieveFragmentListener.onBack();
    } else if (request.requestId == 260) {
      GlobalUtils.showToast(this.mActivity, "重置密码的邮件已发送, 请查收");
      this.retrieveFragmentListener.onBack();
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
    // Only captcha transport errors close the timer; reset and e-mail errors only show the toast.
    case 257:
    case 258:
      this.mPasswordLayout.setTimerClose();
    }

    GlobalUtils.showToast(this.mActivity, "网络错误");
  }

  public void onClick(View v)
  {
    if (v.getId() == ResUtils.getId("yyh_back")) {
      this.retrieveFragmentListener.onBack();
    } else if (this.methodGroup.getCheckedRadioButtonId() == ResUtils.getId("yyh_by_email")) {
      String email = ((EditText) getView().findViewById(ResUtils.getId("yyh_email"))).getText().toString().trim();
      // The trimmed address must pass GlobalUtils.isEmailAddress; otherwise nothing is sent.
      if (!GlobalUtils.isEmailAddress(email)) {
        GlobalUtils.showToast(this.mActivity, "请输入正确的邮箱");
        return;
      }
      showDialog("提交中...");
      this.mHttpService.retrieveByEmail(this.mHttpHandler, 260, email);
    } else if (this.mPasswordLayout.isNumberValid() && this.mPasswordLayout.isCaptchaValid()
        && this.mPasswordLayout.isPasswordValid() && this.mPasswordLayout.isPasswordAgainValid()) {
      Bundle params = this.mPasswordLayout.getParams();
      showDialog("提交中...");
      this.mHttpService.resetPassword(this.mHttpHandler, 259, params.getString("number"), params.getString("captcha"),
          params.getString("password"));
    }
  }

  public void setOnRetrieveFragmentListener(RetrieveFragmentListener l)
  {
    this.retrieveFragmentListener = l;
  }
}
