package com.telrotro.jinghan.ui.cardutil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list or grid adapter of cards: each row is a card C made by setConvertView and reused, held
 * in mViewHolder while setData fills it with the row's item of mList.
 */
public abstract class BaseCardAdapter<T, C extends View> extends BaseAdapter {

    protected Context mContext;
    public List<T> mList = new ArrayList<T>();
    /** The holder of the row that setData fills. */
    protected ViewHolder mViewHolder;

    public class ViewHolder {
        public C mCard;
    }

    public BaseCardAdapter(Context context) {
        mContext = context;
    }

    /**
     * A new card for a row.
     */
    public abstract View setConvertView();

    public abstract void setData(T data, int position);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = setConvertView();
            mViewHolder = new ViewHolder();
            mViewHolder.mCard = (C) convertView;
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        setData(mList.get(position), position);
        return convertView;
    }
}
