/*
 * Binds a raw list of gift JSON objects to Android's simple_list_item_2 rows, reusing recycled
 * views.
 */
package com.selrovan.usersdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

/**
 * The gift tab's rows: each gift as the gift list answers it, its name over its code.
 */
class GiftAdapter extends BaseAdapter
{
	/**
	 * Elements must be JSONObject or getView's cast throws ClassCastException; the list is kept by
	 * reference.
	 */
	private final List gifts;

	GiftAdapter(List gifts)
	{
		this.gifts = gifts;
	}

	@Override
	public int getCount()
	{
		return gifts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		// optString gives "" for a missing name or code, so such a row shows blank text rather
		// than failing.
		JSONObject gift = (JSONObject) gifts.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(gift.optString("name"));
		((TextView) view.findViewById(android.R.id.text2)).setText(gift.optString("code"));
		return view;
	}
}
