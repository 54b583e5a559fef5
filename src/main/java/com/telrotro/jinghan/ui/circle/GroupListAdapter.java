/*
 * Shows the activity's GroupInfo list in Android's one-line list rows, with each group's name in
 * the row's text1. Count and items are read straight from the shared list each time.
 */
package com.telrotro.jinghan.ui.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * GroupActivity's list: one row a group, showing its name. The list is held by reference; the
 * activity fills it and notifies.
 */
public class GroupListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GroupInfo> mGroups;

    public GroupListAdapter(Context context, List<GroupInfo> groups) {
        mContext = context;
        mGroups = groups;
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    /**
     * A recycled row is reused, and a new row is inflated only when none is given; inflating
     * against parent without attaching gives it the parent's layout params.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mGroups.get(position).getName());
        return convertView;
    }
}
