package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class YYHAccountGiftFragment extends YYHFragment
{
  private TextView emptyView;
  private ListView listView;
  private GiftAdapter giftAdapter;
  List dataList;
  private String ticket;
  private int pageIndex;
  private boolean loading = false;

  public native View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle);

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.ticket = AccountManager.getCurrentUser().ticket;
  }

  static void setPageIndex(YYHAccountGiftFragment fragment, int pageIndex)
  {
    fragment.pageIndex = pageIndex;
  }

  static void markLoading(YYHAccountGiftFragment fragment, boolean loading)
  {
    fragment.loading = true;
  }

  static boolean isLoading(YYHAccountGiftFragment fragment)
  {
    return fragment.loading;
  }

  static String getTicket(YYHAccountGiftFragment fragment)
  {
    return fragment.ticket;
  }

  protected native void handleSuccessMessage(Message paramMessage);

  protected void handleErrorMessage(Message msg) {
    LogUtils.e("YYHAccountGiftFragment", "handleErrorMessage...");
    this.loading = false;
    switch (((HttpManager.QueuedRequest)msg.obj).requestId)
    {
    default:
      break;
    case 260:
      this.emptyView.setVisibility(0);
      this.emptyView.setText("暂无活动哦~");
    }

    GlobalUtils.showToast(this.mActivity, "网络错误");
  }
}
