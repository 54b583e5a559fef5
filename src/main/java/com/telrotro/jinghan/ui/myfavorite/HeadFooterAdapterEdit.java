/*
 * Shifts each bound item's root view 60 dp to the left while the adapter is in delete state, and
 * back to zero otherwise. Subclasses supply ItemViewHolders with root set and bind them through
 * onBindItemViewHolder.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrotro.jinghan.devices.DisplayAdapter;

public abstract class HeadFooterAdapterEdit extends HeadFooterAdapter {


    public boolean isDeleteState;
    public Context mContext;

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Holders whose root was never assigned are skipped, so the shift is optional for each
        // item.
        if (viewHolder.root != null) {
            if (isDeleteState) {
                int tx = DisplayAdapter.dip2px(mContext, 60);
                viewHolder.root.setTranslationX(-tx);
            } else {
                viewHolder.root.setTranslationX(0);
            }
        }
    }

    protected HeadFooterAdapterEdit(Context context, boolean isDeleteState) {
        mContext = context;
        this.isDeleteState = isDeleteState;
    }

    /**
     * Only items bound after this call pick up the new offset.
     */
    public void setDeleteState(boolean isDeleteState) {
        this.isDeleteState = isDeleteState;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View root;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
