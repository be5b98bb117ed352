/*
 * Shows the current user's account center: a header with name, level, balance and avatar above a
 * three-tab pager holding the account, gift and message pages. onCreate routes HTTP results back
 * to this activity, builds the views, then asks for the account info. handleSuccessMessage turns
 * the answer into an Account with its letters and notices and stores it as the current user.
 * loadAccount then fills the header and only then attaches the pager adapter, so the pages are
 * built after the account they read has been stored. The cursor under the tabs moves both while
 * the pager is dragged and when a tab is selected.
 */
package com.selrovan.usersdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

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
  /**
   * Index of the selected tab, which is also the pager page, kept by updateCurrentTab.
   */
  private int currentTabIndex;
  ImageView tabCursorImage;
  private float cursorWidth;
  private ViewGroup.LayoutParams cursorLayoutParams;
  private int cursorTabWidth;
  ImageView cursorImage;
  boolean tabAnimating = false;
  /**
   * Left margin, in pixels, that centres the cursor drawable inside the first tab's third of the
   * screen.
   */
  float cursorStartX;
  /**
   * Full screen width in pixels; a third of it is the width of one tab.
   */
  float cursorOffsetX;
  private ImageView avatarBackground;
  ViewPager viewPager;
  private int loginId;
  private String loginKey;
  ArrayList pageViews;
  /**
   * Volley queue used by the avatar loader in loadAccount and stopped in onDestroy.
   */
  private RequestQueue avatarQueue;

  @Override
  public void onClick(View view)
  {
    // Ids are looked up by resource name on each click, so the names must match the layout's ids.
    if (view.getId() == ResUtils.getId("yyh_btn_chongzhi")) {
      LogUtils.acAgent(this.mActivity, "个人中心界面", "充值点击");
      startPayYYHDou(this.mActivity);
    } else if (view.getId() == ResUtils.getId("iv_close")) {
      finish();
    }
  }

  public void startPayYYHDou(Activity activity)
  {
    YYHWebActivity.launch(activity, YYHWebActivity.TYPE_CHONGZHI);
  }

  private void initViews()
  {
    this.avatarImage = ((WidgetCircleImageView)findViewById(ResUtils.getId("yyh_center_avatar")));
    this.nameText = ((TextView)findViewById(ResUtils.getId("yyh_center_name")));
    this.levelText = ((TextView)findViewById(ResUtils.getId("yyh_center_level")));
    this.douText = ((TextView)findViewById(ResUtils.getId("yyh_center_dou")));
    this.rechargeButton = ((Button)findViewById(ResUtils.getId("yyh_btn_chongzhi")));
    this.rechargeButton.setOnClickListener(this);
    findViewById(ResUtils.getId("iv_close")).setOnClickListener(this);
    // The order of this array is the tab index, and it must match the pager order built below:
    // updateCurrentTab and each TabClickListener rely on index i meaning page i.
    this.tabViews = new TextView[] { (TextView)findViewById(ResUtils.getId("yyh_center_tab_account")),
        (TextView)findViewById(ResUtils.getId("yyh_center_tab_gift")), (TextView)findViewById(ResUtils.getId("yyh_center_tab_msg")) };
    bindTabClickListeners();
    // The cursor spans the screen and draws its bar centred under the current tab
    this.cursorImage = ((ImageView)findViewById(ResUtils.getId("yyh_center_cursor")));
    this.cursorOffsetX = getResources().getDisplayMetrics().widthPixels;
    // For example, a 1080 px screen and a 60 px drawable give (360 - 60) / 2 = 150, so the bar
    // starts 150 px into the 360 px first tab.
    this.cursorStartX = (this.cursorOffsetX / 3.0F - this.cursorImage.getDrawable().getIntrinsicWidth()) / 2.0F;
    // The queue must exist before the account answer arrives, because loadAccount builds its
    // ImageLoader on it.
    this.avatarQueue = Volley.newRequestQueue(this);

    YYHAccountAccountFragment accountFragment = new YYHAccountAccountFragment();
    // Another account made current: the center starts over with it
    accountFragment.setOnAccountCallback(new YYHAccountAccountFragment$OnAccountCallback() {
      public void onSwitchAccount(Account account) {
        // The new instance sends its own account-info request in onCreate, so the header and pages
        // reload for the new account.
        startActivity(new Intent(mActivity, YYHAccountCenterActivity.class));
        finish();
      }
    });
    this.pageViews = new ArrayList();
    this.pageViews.add(accountFragment);
    this.pageViews.add(new YYHAccountGiftFragment());
    this.pageViews.add(new YYHAccountMsgFragment());
    this.tabPagerAdapter = new YYHTabPagerAdapter(getSupportFragmentManager(), this.pageViews);
    this.viewPager = ((ViewPager)findViewById(ResUtils.getId("yyh_center_pager")));
    // The message page's inner pages live on the activity's manager: it must never be detached
    this.viewPager.setOffscreenPageLimit(2);
    this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffsetPixels is how far the page has been dragged, so the cursor follows the
        // finger between tabs.
        moveCursor(YYHAccountCenterActivity.this, position, positionOffsetPixels);
      }

      public void onPageSelected(int position) {
        // reload is false because the pager has already moved, and only the tab colours and cursor
        // need to follow.
        updateCurrentTab(position, false);
      }

      public void onPageScrollStateChanged(int state) {
      }
    });
    // Marks the first tab and places the cursor before any page is shown.
    updateCurrentTab(0, false);
  }

  private void bindTabClickListeners()
  {
    for (int i = 0; i < this.tabViews.length; ++i)
      this.tabViews[i].setOnClickListener(new TabClickListener(this, i));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResUtils.getLayout("yyh_activity_account_center"));
    // Must run before the request below, because it creates mHttpService and mHttpHandler and
    // makes this activity the callback that receives the result.
    initHttpHandler(this);
    this.loginId = GlobalUtils.getLoginId();
    this.loginKey = GlobalUtils.getLoginKey();
    initViews();
    // The dialog closes in dispatchMessage when the result arrives, whether it succeeded or
    // failed.
    showDialog("加载中...");
    this.mHttpService.getAccountInfo(this.mHttpHandler, 1, AccountManager.getCurrentUser().ticket);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Stops the queue's pending avatar requests once the activity is gone.
    this.avatarQueue.stop();
  }

  // The header shows the account; the pages are set up once it is known, with its letters and notices
  final void loadAccount(Account data)
  {
    this.nameText.setText(data.userName);
    this.levelText.setText("LV" + data.level);
    this.douText.setText(data.dou + "豆");
    this.avatarImage.setDefaultImageResId(ResUtils.getDrawable("yyh_default_avatar"));
    // The ImageCache never returns a bitmap and stores none, so no avatar bitmap is kept in memory
    // between loads.
    this.avatarImage.setImageUrl(data.avatarUrl, new ImageLoader(this.avatarQueue, new ImageLoader.ImageCache() {
      public Bitmap getBitmap(String url) {
        return null;
      }

      public void putBitmap(String url, Bitmap bitmap) {
      }
    }));
    // The guard keeps a second call from replacing the adapter and rebuilding the pages.
    if (this.viewPager.getAdapter() == null)
      this.viewPager.setAdapter(this.tabPagerAdapter);
  }

  // A tab tapped (reload) turns the pager; a page turned only marks its tab
  protected void updateCurrentTab(int index, boolean reload)
  {
    for (int i = 0; i < this.tabViews.length; ++i)
      this.tabViews[i].setTextColor(i == index ? 0xff1588fe : 0xff666666);
    if (reload)
      this.viewPager.setCurrentItem(index);
    this.currentTabIndex = index;
    // An offset of 0 puts the cursor exactly under the chosen tab.
    moveCursor(this, index, 0);
  }

  // Moves the tab cursor image to the given tab, shifted by a third of the offset
  static void moveCursor(YYHAccountCenterActivity activity, int index, int offset)
  {
    Matrix matrix = new Matrix();
    // offset / 3 is integer division. With a start of 150 on a 1080 px screen, index 2 at offset 0
    // gives 150 + 720 = 870. Index 0 dragged 540 px gives 150 + 0 + 180 = 330.
    matrix.postTranslate(activity.cursorStartX + activity.cursorOffsetX / 3.0F * index + offset / 3, 0.0F);
    activity.cursorImage.setImageMatrix(matrix);
  }

  static void clearTabAnimating(YYHAccountCenterActivity activity, boolean animating)
  {
    activity.tabAnimating = false;
  }

  /**
   * A failed request only closes the loading dialog, in dispatchMessage; the header stays blank
   * and the pager gets no adapter.
   */
  public void handleErrorMessage(Message msg)
  {
  }

  public void handleSuccessMessage(Message msg)
  {
    HttpManager.QueuedRequest request = (HttpManager.QueuedRequest)msg.obj;
    // A reply marked not ok shows the server's message and leaves the header and pager untouched.
    if (!request.isOk()) {
      GlobalUtils.showToast(this, request.getMsg());
      return;
    }
    JSONObject data = request.getData();
    Account account = Account.fromJson(data);
    // optJSONArray gives null when the key is absent, and that null is passed on to listFrom as it
    // is.
    account.letters = LetterMessage.listFrom(data.optJSONArray("letters"), false);
    account.notices = LetterMessage.listFrom(data.optJSONArray("notices"), true);
    // Stored before loadAccount, because setting the adapter there creates pages that read the
    // current user's ticket, letters and notices.
    AccountManager.setCurrentUser(account);
    loadAccount(account);
  }
}
