package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class YYHAccountMsgFragment extends YYHFragment
  implements View.OnClickListener
{
  private RadioGroup tabGroup;
  private RadioButton letterTab;
  private RadioButton notifyTab;
  private ImageView letterUnreadDot;
  private ImageView notifyUnreadDot;
  private ImageView tabCursorImage;
  private ViewPager viewPager;
  ArrayList pageViews;
  private YYHAccountMsgLetterFragment letterFragment;
  private YYHAccountMsgNotifyFragment notifyFragment;
  private MsgPagerAdapter msgPagerAdapter;
  private OnUnReadCallback unReadCallback;
  private int activityWidth;
  private int fromPage;

  public native View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle);

  static RadioButton getLetterTab(YYHAccountMsgFragment fragment)
  {
    return fragment.letterTab;
  }

  static ImageView getLetterUnreadDot(YYHAccountMsgFragment fragment)
  {
    return fragment.letterUnreadDot;
  }

  static ViewPager getViewPager(YYHAccountMsgFragment fragment)
  {
    return fragment.viewPager;
  }

  static RadioButton getNotifyTab(YYHAccountMsgFragment fragment)
  {
    return fragment.notifyTab;
  }

  static ImageView getNotifyUnreadDot(YYHAccountMsgFragment fragment)
  {
    return fragment.notifyUnreadDot;
  }

  static OnUnReadCallback getUnReadCallback(YYHAccountMsgFragment fragment)
  {
    return fragment.unReadCallback;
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
      if (savedInstanceState != null) {
        this.fromPage = savedInstanceState.getInt("fromPage");
        this.activityWidth = savedInstanceState.getInt("activityWidth");
      }
    } else {
      this.fromPage = bundle.getInt("fromPage");
      this.activityWidth = bundle.getInt("activityWidth");
    }
  }

  public void onClick(View v)
  {
    if (v.getId() == ResUtils.getId("yyh_center_msg_delete"))
      GlobalUtils.showToast(this.mActivity, "删除");
  }

  protected void handleErrorMessage(Message msg)
  {
    LogUtils.e("YYHAccountMsgFragment", "handleErrorMessage...");
    GlobalUtils.showToast(this.mActivity, "网络错误");
  }

  public void setOnLetterReadCallback(OnUnReadCallback unReadCallback2)
  {
    this.unReadCallback = unReadCallback2;
  }

  public static abstract interface OnUnReadCallback
  {
    public abstract void readed(int paramInt);
  }
}
