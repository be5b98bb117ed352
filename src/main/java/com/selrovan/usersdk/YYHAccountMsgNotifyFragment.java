package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class YYHAccountMsgNotifyFragment extends YYHFragment
{
  private ListView listView;
  private NotifyAdapter notifyAdapter;
  private TextView emptyView;
  List dataList;
  private int activityWidth;

  public native View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle);

  static native void openNotify(YYHAccountMsgNotifyFragment fragment, View view, NotifyMessage notify);

  static TextView getEmptyView(YYHAccountMsgNotifyFragment fragment)
  {
    return fragment.emptyView;
  }

  static NotifyAdapter getNotifyAdapter(YYHAccountMsgNotifyFragment fragment)
  {
    return fragment.notifyAdapter;
  }

  protected void handleSuccessMessage(Message msg)
  {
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

  protected void handleErrorMessage(Message msg)
  {
  }
}
