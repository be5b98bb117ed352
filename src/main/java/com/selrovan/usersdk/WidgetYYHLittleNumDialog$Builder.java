/*
 * Builds a dialog whose content is a ListView of saved accounts, drawn by an AccountAdapter that
 * receives this builder. The item click listener must be set before create, and setDatas must come
 * after it, because the adapter only exists once create has run. getAccount maps a clicked
 * position back to its Account.
 */
package com.selrovan.usersdk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class WidgetYYHLittleNumDialog$Builder
{
	List accounts;
	private Context context;
	private AccountAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;

	public WidgetYYHLittleNumDialog$Builder(Context context)
	{
		this.context = context;
	}

	public WidgetYYHLittleNumDialog create()
	{
		WidgetYYHLittleNumDialog dialog = new WidgetYYHLittleNumDialog(context, ResUtils.getStyle("yyh_dialog"));
		ListView listView = new ListView(context);
		adapter = new AccountAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		dialog.setContentView(listView);
		return dialog;
	}

	public Account getAccount(int position)
	{
		return (Account) accounts.get(position);
	}

	public void setDatas(List accounts)
	{
		// Nothing changes when the list is null or no user is logged in; otherwise an entry whose
		// ticket equals the current user's is removed from the given list itself, which then
		// becomes the adapter's data.
		if (accounts != null)
		{
			Account curUser = AccountManager.getCurrentUser();
			if (curUser != null)
			{
				// leave the logged-in account out of the list
				for (int i = 0; i < accounts.size(); i++)
				{
					if (TextUtils.equals(((Account) accounts.get(i)).ticket, curUser.ticket))
					{
						accounts.remove(i);
					}
				}

				this.accounts = accounts;
				adapter.notifyDataSetChanged();
			}
		}
	}

	public WidgetYYHLittleNumDialog$Builder setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
		return this;
	}
}
