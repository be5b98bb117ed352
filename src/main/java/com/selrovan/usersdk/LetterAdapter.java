/*
 * Feeds a ListView with LetterMessage rows (NotifyMessage rows too, as they extend it), and each
 * row's read flag decides what the row shows. Item ids are simply the positions.
 */
package com.selrovan.usersdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of messages: an unread one shows a dot and its title, a read one its title and content.
 */
class LetterAdapter extends BaseAdapter
{
	private final List messages;

	LetterAdapter(List messages)
	{
		this.messages = messages;
	}

	@Override
	public int getCount()
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reuses the recycled row when one is given, so only a new row is inflated, from a layout
		// found by name through ResUtils.
		View view = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(ResUtils.getLayout("yyh_item_msg"), parent, false);
		LetterMessage message = (LetterMessage) messages.get(position);
		// INVISIBLE keeps the dot's space, so titles line up whether a letter is read or not.
		view.findViewById(ResUtils.getId("yyh_msg_item_dot")).setVisibility(message.read ? View.INVISIBLE : View.VISIBLE);
		((TextView) view.findViewById(ResUtils.getId("yyh_msg_item_title"))).setText(message.title);
		TextView content = (TextView) view.findViewById(ResUtils.getId("yyh_msg_item_content"));
		content.setText(message.content);
		// GONE removes the content line from unread rows, which makes them shorter.
		content.setVisibility(message.read ? View.VISIBLE : View.GONE);
		return view;
	}
}
