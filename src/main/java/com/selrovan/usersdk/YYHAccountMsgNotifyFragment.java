/*
 * Shows the current account's notices in a ListView, with a text shown when the list is empty.
 * Tapping a row marks that notice read, redraws the rows, tells the parent message fragment, its
 * target, to recount the notice tab's dot through readed(1), and opens a dialog with the notice's
 * title, content and link.
 */
package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(ResUtils.getLayout("yyh_fragment_list"), container, false);
    this.listView = ((ListView)view.findViewById(ResUtils.getId("yyh_list")));
    this.emptyView = ((TextView)view.findViewById(ResUtils.getId("yyh_list_empty")));
    this.emptyView.setText("暂无公告");
    this.listView.setEmptyView(this.emptyView);
    // The notices came with the account-info answer
    this.dataList = AccountManager.getCurrentUser().notices;
    this.notifyAdapter = new NotifyAdapter(this.dataList);
    this.listView.setAdapter(this.notifyAdapter);
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView parent, View item, int position, long id) {
        // The tapped position indexes dataList directly, which is the same list the adapter shows.
        openNotify(YYHAccountMsgNotifyFragment.this, item, (NotifyMessage)dataList.get(position));
      }
    });
    return view;
  }

  // Opening a notice marks it read and shows it in the notification dialog
  static void openNotify(YYHAccountMsgNotifyFragment fragment, View view, NotifyMessage notify)
  {
    notify.read = true;
    getNotifyAdapter(fragment).notifyDataSetChanged();
    // The cast needs the target to be a YYHAccountMsgFragment; page 1 is the notice tab's dot,
    // which is updated before the dialog opens.
    YYHAccountMsgFragment.getUnReadCallback((YYHAccountMsgFragment)fragment.getTargetFragment()).readed(1);
    // The dialog is built from the notice's title, content and link, in the variant without a
    // checkbox.
    new WidgetYYHNotificationDialog$Builder(fragment.mActivity).setTitle(notify.title).setContent(notify.content)
        .setLink(notify.link).create(WidgetYYHNotificationDialog$Builder.TYPE_NO_CHECKBOX).show();
  }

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
    // Arguments take priority over saved state; with neither, activityWidth stays 0.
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
