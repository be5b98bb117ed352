package com.selrovan.usersdk;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class YYHAccountCenterActivity extends YYHFragmentActivity
  implements View.OnClickListener, YYHFragmentActivity.HttpHanlderCallback
{
  private Button rechargeButton;
  private YYHTabPagerAdapter tabPagerAdapter;
  private WidgetCircleImageView avatarImage;
  private TextView nameText;
  private TextView levelText;
  private TextView douText;
  private TextView[] tabViews;
  private int currentTabIndex;
  ImageView tabCursorImage;
  private float cursorWidth;
  private ViewGroup.LayoutParams cursorLayoutParams;
  private int cursorTabWidth;
  ImageView cursorImage;
  boolean tabAnimating = false;
  float cursorStartX;
  float cursorOffsetX;
  private ImageView avatarBackground;
  ViewPager viewPager;
  private int loginId;
  private String loginKey;
  ArrayList pageViews;

  @Override
  public void onClick(View view)
  {
    if (view.getId() == ResUtils.getId("yyh_btn_chongzhi")) {
      LogUtils.acAgent(this.mActivity, "个人中心界面", "充值点击");
      startPayYYHDou(this.mActivity);
    } else if (view.getId() == ResUtils.getId("iv_close")) {
      finish();
    }
  }

  public native void startPayYYHDou(Activity paramActivity);

  private native void initViews();

  private void bindTabClickListeners()
  {
    for (int i = 0; i < this.tabViews.length; ++i)
      this.tabViews[i].setOnClickListener(new TabClickListener(this, i));
  }

  @Override
  protected native void onCreate(Bundle savedInstanceState);

  final native void loadAccount(Account data);

  protected native void updateCurrentTab(int index, boolean reload);

  // Moves the tab cursor image to the given tab, shifted by a third of the offset
  static void moveCursor(YYHAccountCenterActivity activity, int index, int offset)
  {
    Matrix matrix = new Matrix();
    matrix.postTranslate(activity.cursorStartX + activity.cursorOffsetX / 3.0F * index + offset / 3, 0.0F);
    activity.cursorImage.setImageMatrix(matrix);
  }

  static void clearTabAnimating(YYHAccountCenterActivity activity, boolean animating)
  {
    activity.tabAnimating = false;
  }

  public void handleErrorMessage(Message msg)
  {
  }

  public native void handleSuccessMessage(Message paramMessage);
}
