/*
 * Provides a base RecyclerView adapter with a header at position 0, the data rows after it and,
 * once the last page is reached, a footer after the data. Subclasses supply the data count and the
 * create and bind methods for each of the three kinds. getItemViewType decides the kind from the
 * position, and onCreateViewHolder and onBindViewHolder route to the matching subclass method.
 * setLastPage changes both the count and the types, so the list reflects it only after the adapter
 * is notified.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * @Description: 提供Head、Footer的封装Adapter，用于添加head、footer
 */
public abstract class HeadFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int HEAD = 0;
    public static int ITEM = 1;
    public static int FOOT = 2;
    /**
     * While false, no footer row exists.
     */
    private boolean isLastPage = false;

    // 获取是否已经到了最后一页
    public boolean isLastPage() {
        return isLastPage;
    }

    //设置是否到达最后一页
    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

     @Override
      public int getItemViewType(int position) {
         int viewType = ITEM;
        // Position 0 is always the header, even when there is no data.
        if (position == 0) viewType = HEAD;
        if (isLastPage) { //到达最后一页,最底部为footer
            // For example, with 5 data rows and the last page reached, position 0 is the header,
            // positions 1 to 5 are items and position 6 is the footer. Before the last page,
            // position 6 does not exist.
            if (position == getDataCount() + 1) {
                viewType = FOOT;
            }
        }
        return viewType;
     }

     @Override
     public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         int viewType = getItemViewType(position);
        //获得当前item的类型，然后调用对应的填充方法进行填充
        if (viewType==HEAD) onBindHeadViewHolder(holder, position);
        if (getItemViewType(position) == ITEM)  onBindItemViewHolder(holder, position);
         if (viewType==FOOT) onBindFootViewHolder(holder, position);
     }

     @Override
     public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         //获得当前是什么类型的item，然后调用对应的创建方法，创建对应类型的ViewHolder
        RecyclerView.ViewHolder rtn;
        if (viewType==HEAD) {
            rtn = onCreateHeadViewHolder(parent);
        } else if (viewType==ITEM) {
            rtn = onCreateItemViewHolder(parent);
        } else {
            // Any type other than HEAD and ITEM, FOOT included, creates a footer holder.
            rtn = onCreateFooterViewHolder(parent);
        }
         return rtn;
     }

     @Override
     public int getItemCount() {
         // The empty-data branches give the same values as the general formula: 1 (header only)
         // before the last page, and 2 (header plus footer) after it.
         int count;
        //根据是否到达最后一页，是否是头尾信息，设置Adapter Count的数量
        if (!isLastPage) {
            //非最后一页
            count = getDataCount()==0 ? 1 : getDataCount()+1;
        } else {
            //提供底部提示
            count = getDataCount()==0 ? 2 : getDataCount()+2;
        }
         return count;
     }

     /**
      * 需要子类完成的抽象方法
      */
     public abstract RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent);
     public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent);
     public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);
     public abstract void onBindHeadViewHolder(RecyclerView.ViewHolder viewHolder, int position);
     public abstract void onBindFootViewHolder(RecyclerView.ViewHolder viewHolder, int position);
     public abstract void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);
     public abstract int getDataCount();

     //ViewHolder为RecyclerView.ViewHolder的子类，所以继承父类构造函数
     public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
     }
     public static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
         }
     }

}
