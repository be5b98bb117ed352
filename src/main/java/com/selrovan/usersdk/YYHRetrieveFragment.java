package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

public class YYHRetrieveFragment extends YYHFragment
  implements View.OnClickListener
{
  private TextView titleText;
  WidgetSetPasswordLayout mPasswordLayout;
  private Button submitButton;
  private int loginType;
  private RetrieveFragmentListener retrieveFragmentListener;
  private RadioGroup methodGroup;
  String phone;
  int requestType;

  public static YYHRetrieveFragment newInstance(int loginType)
  {
    YYHRetrieveFragment f = new YYHRetrieveFragment();
    Bundle params = new Bundle();
    params.putInt("arg_param", loginType);
    f.setArguments(params);
    return f;
  }

  public native View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle);

  protected native void handleSuccessMessage(Message paramMessage);

  protected void handleErrorMessage(Message msg)
  {
    switch (((HttpManager.QueuedRequest)msg.obj).requestId)
    {
    case 257:
    case 258:
      this.mPasswordLayout.setTimerClose();
    }

    GlobalUtils.showToast(this.mActivity, "网络错误");
  }

  public native void onClick(View paramView);

  public void setOnRetrieveFragmentListener(RetrieveFragmentListener l)
  {
    this.retrieveFragmentListener = l;
  }
}
