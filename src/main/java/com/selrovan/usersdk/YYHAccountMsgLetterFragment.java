/*
 * Shows the current account's letters in a ListView, with a text shown when the list is empty.
 * Tapping a row marks that letter read, redraws the rows and tells the parent message fragment,
 * its target, to recount the letter tab's dot through readed(0).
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

public class YYHAccountMsgLetterFragment extends YYHFragment
  implements View.OnClickListener
{
  private ListView listView;
  private LetterAdapter letterAdapter;
  private TextView emptyView;
  List dataList;
  private int activityWidth;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(ResUtils.getLayout("yyh_fragment_list"), container, false);
    this.listView = ((ListView)view.findViewById(ResUtils.getId("yyh_list")));
    this.emptyView = ((TextView)view.findViewById(ResUtils.getId("yyh_list_empty")));
    this.emptyView.setText("暂无私信");
    this.listView.setEmptyView(this.emptyView);
    // The letters came with the account-info answer
    this.dataList = AccountManager.getCurrentUser().letters;
    this.letterAdapter = new LetterAdapter(this.dataList);
    this.listView.setAdapter(this.letterAdapter);
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView parent, View item, int position, long id) {
        // The tapped position indexes dataList directly, which is the same list the adapter shows.
        openLetter(YYHAccountMsgLetterFragment.this, item, (LetterMessage)dataList.get(position));
      }
    });
    return view;
  }

  // Opening a letter marks it read: its row shows the content, and the message tab recounts its dot
  static void openLetter(YYHAccountMsgLetterFragment fragment, View view, LetterMessage letter)
  {
    // Marked on the shared object, so the row's redraw and the parent's count both see the change.
    letter.read = true;
    getLetterAdapter(fragment).notifyDataSetChanged();
    // The cast needs the target to be a YYHAccountMsgFragment, which sets itself as target in its
    // onCreateView; page 0 is the letter tab's dot.
    YYHAccountMsgFragment.getUnReadCallback((YYHAccountMsgFragment)fragment.getTargetFragment()).readed(0);
  }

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

  public void onClick(View v)
  {
  }

  protected void handleErrorMessage(Message msg)
  {
    LogUtils.e("YYHAccountMsgFragment", "handleErrorMessage...");
    GlobalUtils.showToast(this.mActivity, "网络错误");
  }
}
