/*
 * Adapts a list of LoginRecord entries to rows whose text is each record's account field, using
 * the layout ResUtils resolves by name.
 */
package com.selrovan.usersdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

// The login form's dropdown rows: one saved account name each
class AccountListAdapter extends BaseAdapter
{
  private final Context context;
  /**
   * Kept by reference and must be non-null, since getCount calls size on it; changes to it show
   * after notifyDataSetChanged.
   */
  private final List<LoginRecord> records;

  AccountListAdapter(Context context, List<LoginRecord> records)
  {
    this.context = context;
    this.records = records;
  }

  public int getCount()
  {
    return records.size();
  }

  public Object getItem(int position)
  {
    return records.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Inflates a row only when no recycled view is given; the cast below needs that layout's root
    // to be a TextView.
    if (convertView == null)
      convertView = LayoutInflater.from(context).inflate(ResUtils.getLayout("yyh_item_login_account"), parent, false);
    ((TextView) convertView).setText(records.get(position).account);
    return convertView;
  }
}
