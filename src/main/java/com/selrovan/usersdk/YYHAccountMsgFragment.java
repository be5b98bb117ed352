/*
 * Hosts the message page: two inner pages, letters and notices, sit in a ViewPager that is kept in
 * step with a two-button RadioGroup, and each tab has an unread dot. The inner fragments get this
 * fragment as their target. When a message is opened they reach unReadCallback through
 * getUnReadCallback. The callback recounts the unread messages in the current account's list for
 * that page and shows or hides its dot. Both dots are set once while the view is built.
 */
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
  /**
   * Set in onCreateView before the first readed calls; the inner pages call it through
   * getUnReadCallback, so it exists only after this fragment's view is built.
   */
  private OnUnReadCallback unReadCallback;
  private int activityWidth;
  /**
   * Taken in onCreate from the arguments, or from saved state when there are no arguments.
   */
  private int fromPage;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(ResUtils.getLayout("yyh_fragment_account_msg"), container, false);
    this.tabGroup = ((RadioGroup)view.findViewById(ResUtils.getId("yyh_msg_tabs")));
    this.letterTab = ((RadioButton)view.findViewById(ResUtils.getId("yyh_msg_letter")));
    this.notifyTab = ((RadioButton)view.findViewById(ResUtils.getId("yyh_msg_notify")));
    this.letterUnreadDot = ((ImageView)view.findViewById(ResUtils.getId("yyh_msg_letter_dot")));
    this.notifyUnreadDot = ((ImageView)view.findViewById(ResUtils.getId("yyh_msg_notify_dot")));
    this.viewPager = ((ViewPager)view.findViewById(ResUtils.getId("yyh_msg_pager")));
    view.findViewById(ResUtils.getId("yyh_center_msg_delete")).setOnClickListener(this);

    // The inner pages tell this fragment, their target, when a message is read
    this.letterFragment = new YYHAccountMsgLetterFragment();
    this.notifyFragment = new YYHAccountMsgNotifyFragment();
    // The target lets each inner page cast getTargetFragment back to this class to report reads.
    this.letterFragment.setTargetFragment(this, 0);
    this.notifyFragment.setTargetFragment(this, 0);
    this.pageViews = new ArrayList();
    this.pageViews.add(this.letterFragment);
    this.pageViews.add(this.notifyFragment);
    this.msgPagerAdapter = new MsgPagerAdapter(getFragmentManager(), this.pageViews);
    this.viewPager.setAdapter(this.msgPagerAdapter);

    this.tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the letter button selects page 1, the notices.
        getViewPager(YYHAccountMsgFragment.this).setCurrentItem(checkedId == getLetterTab(YYHAccountMsgFragment.this).getId() ? 0 : 1);
      }
    });
    this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      // The pager and the radio group each update the other, and both settle on the same page.
      public void onPageSelected(int position) {
        (position == 0 ? getLetterTab(YYHAccountMsgFragment.this) : getNotifyTab(YYHAccountMsgFragment.this)).setChecked(true);
      }
    });
    // Page 0 is the letters, 1 the notices: its tab shows a dot while any is unread
    setOnLetterReadCallback(new OnUnReadCallback() {
      public void readed(int page) {
        Account account = AccountManager.getCurrentUser();
        ImageView dot = page == 0 ? getLetterUnreadDot(YYHAccountMsgFragment.this) : getNotifyUnreadDot(YYHAccountMsgFragment.this);
        // The account is read fresh on each call. For example, if two letters are unread,
        // countUnread gives 2 and the dot shows; once both are read it gives 0 and the dot is
        // GONE.
        dot.setVisibility(LetterMessage.countUnread(page == 0 ? account.letters : account.notices) > 0 ? View.VISIBLE : View.GONE);
      }
    });
    // Sets both dots to their starting state; the callback must be assigned before these two
    // calls.
    this.unReadCallback.readed(0);
    this.unReadCallback.readed(1);
    return view;
  }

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
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // Arguments take priority over saved state; with neither, fromPage and activityWidth stay 0.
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
    // The delete button only shows a toast.
    if (v.getId() == ResUtils.getId("yyh_center_msg_delete"))
      GlobalUtils.showToast(this.mActivity, "删除");
  }

  protected void handleErrorMessage(Message msg)
  {
    LogUtils.e("YYHAccountMsgFragment", "handleErrorMessage...");
    GlobalUtils.showToast(this.mActivity, "网络错误");
  }

  public void setOnLetterReadCallback(OnUnReadCallback callback)
  {
    this.unReadCallback = callback;
  }

  public static abstract interface OnUnReadCallback
  {
    public abstract void readed(int page);
  }
}
