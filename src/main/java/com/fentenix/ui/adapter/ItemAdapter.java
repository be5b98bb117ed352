/*
 * Lists any items as plain TextViews showing String.valueOf of each item, building every row
 * itself instead of inflating a layout.
 */
package com.fentenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ItemAdapter extends ArrayAdapter
{
    
    private Context context;
    
    private TextView label;
    
    private static final String TAG = ItemAdapter.class.getSimpleName();
 
    public ItemAdapter(Context context, List items)
    {           
        // Resource id 0 is passed because getView below never uses the base class's layout
        // inflation.
        super(context, 0, items);
        this.context = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is reused only if it is a TextView; the label field just keeps the last
        // view handed out.
        label = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        label.setText(String.valueOf(getItem(position)));
        return label;
    }

}
