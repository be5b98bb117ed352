/*
 * Feeds the builder's accounts to a list view, one stock text row per account showing its
 * userName, reading the builder's list afresh on each call.
 */
package com.selrovan.usersdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The small-number dialog's rows: the builder's accounts by name.
 */
class AccountAdapter extends BaseAdapter
{
	private final WidgetYYHLittleNumDialog$Builder builder;

	AccountAdapter(WidgetYYHLittleNumDialog$Builder builder)
	{
		this.builder = builder;
	}

	@Override
	public int getCount()
	{
		// A null account list counts as empty rather than failing.
		return builder.accounts == null ? 0 : builder.accounts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return builder.getAccount(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused as they are; new ones come from Android's simple_list_item_1,
		// whose root is a TextView, which the cast relies on.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(builder.getAccount(position).userName);
		return view;
	}
}
