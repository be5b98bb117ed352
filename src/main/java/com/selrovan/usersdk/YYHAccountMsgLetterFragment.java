package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class YYHAccountMsgLetterFragment extends YYHFragment
  implements View.OnClickListener
{
  private ListView listView;
  private LetterAdapter letterAdapter;
  private TextView emptyView;
  List dataList;
  private int activityWidth;

  public native View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle);

  static native void openLetter(YYHAccountMsgLetterFragment fragment, View view, LetterMessage letter);

  static TextView getEmptyView(YYHAccountMsgLetterFragment fragment)
  {
    return fragment.emptyView;
  }

  static LetterAdapter getLetterAdapter(YYHAccountMsgLetterFragment fragment)
  {
    return fragment.letterAdapter;
  }

  protected void handleSuccessMessage(Message msg)
  {
    Object obj = msg.obj;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle == null) {
      if (savedInstanceState != null)
        this.activityWidth = savedInstanceState.getInt("activityWidth");
    }
    else
      this.activityWidth = bundle.getInt("activityWidth");
  }

  public void onClick(View v)
  {
  }

  protected void handleErrorMessage(Message msg)
  {
    LogUtils.e("YYHAccountMsgFragment", "handleErrorMessage...");
    GlobalUtils.showToast(this.mActivity, "网络错误");
  }
}
