/*
 * Keeps a list of DataType items behind the RxAdapterAble interface, so a caller can clear it,
 * append to it, read its size and refresh it. The adapter shows one LiveCard per item.
 * onBindViewHolder leaves each card as created, so the list only decides how many cards appear.
 */
package com.telrotro.jinghan.ui.square;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.ui.card.LiveCard;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterAble;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.LiveCardViewHolder>
        implements RxAdapterAble<DataType>{
    public List<DataType> mMicroblogs = new ArrayList<>();
    private Context mContext;
    public LiveListAdapter(Context context){
        mContext=context;
    }

    @Override
    public LiveCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LiveCard view=new LiveCard(mContext);
        return new LiveCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveCardViewHolder liveCardViewHolder, int i) {
    }

    @Override
    public int getItemCount() {
        return mMicroblogs.size();
    }

    public static class LiveCardViewHolder extends RecyclerView.ViewHolder{
        LiveCard mLiveCard;
        public LiveCardViewHolder(LiveCard view) {
            super(view);
            this.mLiveCard=view;
        }
    }

    /**
     * clear and addAll don't notify the view, so callers call notifyChanged afterwards.
     */
    @Override
    public void clear() {
        mMicroblogs.clear();
    }

    /**
     * The argument must be a Collection, or the cast throws ClassCastException.
     */
    @Override
    public void addAll(Object all) {
        mMicroblogs.addAll((Collection<? extends DataType>) all);
    }

    @Override
    public int size() {
        return mMicroblogs.size();
    }

    @Override
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so changes made through it show after notifyChanged.
     */
    @Override
    public List<DataType> getList() {
        return mMicroblogs;
    }
}
