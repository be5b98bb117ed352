/*
 * Lists gifts page by page: page 1 is requested when the view is built, and the next page whenever
 * the list is scrolled to its last row. The loading flag gates requests. It is set before each
 * request and cleared only by a non-empty page or a transport error. The JSON objects of each page
 * are appended to dataList, which GiftAdapter shows, and the empty text appears when no gift has
 * arrived at all.
 */
package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class YYHAccountGiftFragment extends YYHFragment
{
  private TextView emptyView;
  private ListView listView;
  private GiftAdapter giftAdapter;
  List dataList;
  private String ticket;
  /**
   * Number of the last page requested, starting at 1.
   */
  private int pageIndex;
  /**
   * True while a request is out, and also after an empty or rejected page, which stops further
   * paging.
   */
  private boolean loading = false;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(ResUtils.getLayout("yyh_fragment_list"), container, false);
    this.listView = ((ListView)view.findViewById(ResUtils.getId("yyh_list")));
    this.emptyView = ((TextView)view.findViewById(ResUtils.getId("yyh_list_empty")));
    this.dataList = new ArrayList();
    this.giftAdapter = new GiftAdapter(this.dataList);
    this.listView.setAdapter(this.giftAdapter);
    // The end of the list in sight asks for the next page, one page at a time
    this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      public void onScrollStateChanged(AbsListView list, int state) {
      }

      public void onScroll(AbsListView list, int first, int visible, int total) {
        // total > 0 keeps an empty list from paging. With 20 rows, first 12 and 8 visible, 12 + 8
        // >= 20, so page 2 is requested.
        if (total > 0 && first + visible >= total && !isLoading(YYHAccountGiftFragment.this)) {
          setPageIndex(YYHAccountGiftFragment.this, pageIndex + 1);
          markLoading(YYHAccountGiftFragment.this, true);
          // It uses the same request id, 260, as the first page, so replies and errors for every
          // page go through the same handling.
          mHttpService.getGiftList(mHttpHandler, 260, getTicket(YYHAccountGiftFragment.this), pageIndex);
        }
      }
    });
    this.pageIndex = 1;
    this.loading = true;
    // onCreate has already run, so the ticket read there is set.
    this.mHttpService.getGiftList(this.mHttpHandler, 260, this.ticket, this.pageIndex);
    return view;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The ticket is read once here and used for every page this fragment requests.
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

  protected void handleSuccessMessage(Message msg)
  {
    HttpManager.QueuedRequest request = (HttpManager.QueuedRequest)msg.obj;
    // It returns before loading is cleared, so scrolling requests no more pages after a rejected
    // reply.
    if (!request.isOk()) {
      GlobalUtils.showToast(this.mActivity, request.getMsg());
      return;
    }
    JSONArray gifts = request.getData().optJSONArray("gifts");
    for (int i = 0; i < gifts.length(); i++)
      this.dataList.add(gifts.optJSONObject(i));
    this.giftAdapter.notifyDataSetChanged();
    // An empty page ends the list: loading stays set, so no further page is asked for
    this.loading = gifts.length() == 0;
    // The empty text shows only when no page so far has had a single gift.
    if (this.dataList.isEmpty()) {
      this.emptyView.setVisibility(View.VISIBLE);
      this.emptyView.setText("暂无活动哦~");
    }
  }

  protected void handleErrorMessage(Message msg) {
    LogUtils.e("YYHAccountGiftFragment", "handleErrorMessage...");
    // Clearing the flag lets a later scroll to the end send a request again.
    this.loading = false;
    switch (((HttpManager.QueuedRequest)msg.obj).requestId)
    {
    default:
      break;
    // For the gift-list request, the empty text is shown along with the toast.
    case 260:
      this.emptyView.setVisibility(View.VISIBLE);
      this.emptyView.setText("暂无活动哦~");
    }

    GlobalUtils.showToast(this.mActivity, "网络错误");
  }
}
