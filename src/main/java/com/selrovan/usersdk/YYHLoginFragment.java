package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class YYHLoginFragment extends YYHFragment
  implements View.OnClickListener
{
  private Button loginButton;
  private TextView registerText;
  private TextView retrieveText;
  private TextView agreementText;
  EditText accountEdit;
  EditText passwordEdit;
  private ImageView accountDropdownImage;
  private ImageView clearAccountImage;
  private ImageView clearPasswordImage;
  ImageView arrowImage;
  private ListView accountListView;
  private AccountListAdapter accountListAdapter;
  private List accountList;
  private boolean accountListShown = false;
  private LoginFragmentListener loginFragmentListener;
  private boolean passwordVisible = false;
  private int loginType;
  private boolean autoLogin = false;

  public static YYHLoginFragment newInstance(int loginType)
  {
    YYHLoginFragment f = new YYHLoginFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("arg_param", loginType);
    f.setArguments(bundle);

    return f;
  }

  public native View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle);

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (this.loginFragmentListener == null)
      throw new RuntimeException("onLoginFragmentListener can not null");
  }

  public native void onClick(View paramView);

  protected native void handleSuccessMessage(Message paramMessage);

  public void setOnLoginFragmentListener(LoginFragmentListener l)
  {
    this.loginFragmentListener = l;
  }

  final void hideAccountList() {
    this.accountListShown = false;
    this.accountListView.setVisibility(8);
    this.arrowImage.setImageResource(ResUtils.getDrawable("yyh_arrow_down"));
  }

  protected void handleErrorMessage(Message msg) {
    LogUtils.e("YYHLoginFragment", "handleErrorMessage...");
    GlobalUtils.showToast(this.mActivity, "网络错误");
  }

  private static void recordAccount(String account, String password)
  {
    LoginRecord record = new LoginRecord();
    record.account = account;
    record.password = password;
    record.time = System.currentTimeMillis();
    LoginRecord.save(record);
  }
}
