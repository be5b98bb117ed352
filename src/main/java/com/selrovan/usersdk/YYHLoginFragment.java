/*
 * Login form. The account and password fields are filled from saved LoginRecords, and a dropdown
 * of those records is toggled by the arrow. The registration and retrieval links are passed on to
 * the LoginFragmentListener. The login button checks the input, shows a dialog and sends request
 * 1; an ok reply saves the sent account and password as a new LoginRecord and hands the parsed
 * Account to the listener. The listener must be set before onCreate, or onCreate throws.
 */
package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
  /**
   * Mirrors whether the dropdown is visible; only the arrow click and hideAccountList change it.
   */
  private boolean accountListShown = false;
  private LoginFragmentListener loginFragmentListener;
  private boolean passwordVisible = false;
  private int orientation;
  private boolean autoLogin = false;

  public static YYHLoginFragment newInstance(int orientation)
  {
    YYHLoginFragment f = new YYHLoginFragment();
    Bundle bundle = new Bundle();
    // Read back under the same key in onCreateView.
    bundle.putInt("arg_param", orientation);
    f.setArguments(bundle);

    return f;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(ResUtils.getLayout("yyh_fragment_login"), container, false);
    this.orientation = getArguments().getInt("arg_param");
    this.loginButton = (Button) view.findViewById(ResUtils.getId("yyh_login_button"));
    this.registerText = (TextView) view.findViewById(ResUtils.getId("yyh_login_regist"));
    this.retrieveText = (TextView) view.findViewById(ResUtils.getId("yyh_login_retrieve"));
    this.accountEdit = (EditText) view.findViewById(ResUtils.getId("yyh_login_account"));
    this.passwordEdit = (EditText) view.findViewById(ResUtils.getId("yyh_login_password"));
    this.arrowImage = (ImageView) view.findViewById(ResUtils.getId("yyh_login_arrow"));
    this.accountListView = (ListView) view.findViewById(ResUtils.getId("yyh_login_list"));
    this.loginButton.setOnClickListener(this);
    this.registerText.setOnClickListener(this);
    this.retrieveText.setOnClickListener(this);
    this.arrowImage.setOnClickListener(this);

    // The saved accounts fill the dropdown; the newest fills the form
    this.accountList = LoginRecord.load();
    this.accountListAdapter = new AccountListAdapter(this.mActivity, this.accountList);
    this.accountListView.setAdapter(this.accountListAdapter);
    this.accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Tapping a record fills both fields and closes the dropdown.
        fillAccount((LoginRecord) accountList.get(position));
        hideAccountList();
      }
    });
    // With no saved records the fields stay blank.
    if (!this.accountList.isEmpty())
      fillAccount((LoginRecord) this.accountList.get(0));
    // The dropdown starts hidden with the arrow pointing down, matching accountListShown = false.
    hideAccountList();
    return view;
  }

  private void fillAccount(LoginRecord record)
  {
    this.accountEdit.setText(record.account);
    this.passwordEdit.setText(record.password);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // newInstance does not set the listener, so the owner must call setOnLoginFragmentListener
    // before the fragment is added.
    if (this.loginFragmentListener == null)
      throw new RuntimeException("onLoginFragmentListener can not null");
  }

  public void onClick(View v)
  {
    int id = v.getId();
    if (id == ResUtils.getId("yyh_login_button")) {
      // The account is trimmed, but the password is taken as typed, so spaces count toward its
      // length.
      String account = this.accountEdit.getText().toString().trim();
      String password = this.passwordEdit.getText().toString();
      if (TextUtils.isEmpty(account)) {
        GlobalUtils.showToast(this.mActivity, "请输入账号");
      } else if (!GlobalUtils.isValidPasswordLength(password)) {
        GlobalUtils.showToast(this.mActivity, "密码长度为6-18位");
      } else {
        showDialog("登录中...");
        // Request id 1 is the only request this fragment sends, so every reply is handled as the
        // login's.
        this.mHttpService.login(this.mHttpHandler, 1, account, password);
      }
    } else if (id == ResUtils.getId("yyh_login_regist")) {
      this.loginFragmentListener.onRegist();
    } else if (id == ResUtils.getId("yyh_login_retrieve")) {
      this.loginFragmentListener.onRetrieve();
    } else if (id == ResUtils.getId("yyh_login_arrow")) {
      if (this.accountListShown) {
        hideAccountList();
      } else {
        this.accountListShown = true;
        this.accountListView.setVisibility(View.VISIBLE);
        this.arrowImage.setImageResource(ResUtils.getDrawable("yyh_arrow_up"));
      }
    }
  }

  protected void handleSuccessMessage(Message msg)
  {
    HttpManager.QueuedRequest request = (HttpManager.QueuedRequest)msg.obj;
    if (request.isOk()) {
      // The credentials come from the sent request's params, not the fields, so edits made while
      // waiting are not what gets saved.
      recordAccount(request.params.get("account"), request.params.get("password"));
      this.loginFragmentListener.onLoginSucceeded(Account.fromJson(request.getData()));
    } else {
      // A rejected login shows the server's message and leaves the form as it is.
      GlobalUtils.showToast(this.mActivity, request.getMsg());
    }
  }

  public void setOnLoginFragmentListener(LoginFragmentListener l)
  {
    this.loginFragmentListener = l;
  }

  final void hideAccountList() {
    // The flag, the visibility and the arrow image are changed together so they stay in step.
    this.accountListShown = false;
    this.accountListView.setVisibility(View.GONE);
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
    // The time is the save moment in milliseconds since the epoch; LoginRecord.save decides how
    // records are kept.
    record.time = System.currentTimeMillis();
    LoginRecord.save(record);
  }
}
