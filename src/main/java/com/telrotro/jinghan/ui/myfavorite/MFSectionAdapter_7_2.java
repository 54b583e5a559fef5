/*
 * Shows a user's favourite sections in a RecyclerView and lets each one be removed from
 * favourites. The list is filled through the RxAdapterAble methods, and every bound row reads its
 * MyFavorite from the same public myFavorites list. isDeleteState is set from outside and decides
 * whether each row's content is shifted when bound. A remove request goes to MyFavoritiesApi, and
 * only a response whose result entry is true drops the item and redraws all rows.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.MyFavorite;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.section.SectionItem;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.card.SectionCard;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterAble;
import com.telrotro.jinghan.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MFSectionAdapter_7_2 extends RecyclerView.Adapter<MFSectionAdapter_7_2.ViewHolder> implements RxAdapterAble<MyFavorite>{

    /**
     * Public and returned as is by getList, so outside code works on the very list the rows are
     * bound from. Its changes show only after a notify call.
     */
    public List<MyFavorite> myFavorites = new ArrayList<>();
    private Context mContext;
    /**
     * Read on each bind rather than stored per row, so a change reaches the rows only after the
     * adapter is notified, as notifyChanged does.
     */
    public boolean isDeleteState;
    protected MFSectionAdapter_7_2(Context context) {
        mContext = context;
    }

    @Override
    public void clear() {
        myFavorites.clear();
    }

    @Override
    public void addAll(Object all) {
        // The cast checks only that the argument is a Collection. An element of another type fails
        // later, when a row reads it.
        myFavorites.addAll((Collection<MyFavorite>) all);
    }

    @Override
    public int size() {
        return myFavorites.size();
    }

    @Override
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public List<MyFavorite> getList() {
        return myFavorites;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row gets its layout params from the parent but is not attached, since RecyclerView
        // attaches it itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_section_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Holders are reused, so the offset is set on every bind in both branches; otherwise a
        // recycled row could keep an earlier shift. In delete state the content moves left by 60
        // dp converted to pixels.
        if(isDeleteState){
            int tx = DisplayAdapter.dip2px(mContext, 60);
            holder.mContentView.setTranslationX(-tx);
        }else{
            holder.mContentView.setTranslationX(0);
        }

        final MyFavorite favorite = myFavorites.get(position);
        final SectionItem section =  favorite.section_info;

        // A null section_info marks a favourite whose section no longer exists. That row shows the
        // deleted wrapper instead of the card.
        if(section!=null){
            holder.mWorkDeletedWrapper.setVisibility(View.GONE);
            holder.mSectionWrapper.setVisibility(View.VISIBLE);
            //这里显示的是收藏的期
            holder.mSectionCard.setData(section);
            holder.mSectionCard.setOnCardOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,SectionDetailActivity.class);
                    intent.putExtra("section_id",section.id);
                    mContext.startActivity(intent);
                }
            });
            // Listeners are replaced on each bind and capture this position's favorite and
            // section, so a recycled holder removes the item it now shows.
            holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyFavoritiesApi.removeFavSection(section.id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HashMap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ExceptionUtil.handleException(mContext,e);
                                }

                                @Override
                                public void onNext(HashMap hashMap) {
                                    if(hashMap!=null && (Boolean)hashMap.get("result")){
                                        // Removal is by the captured object, not by position, so
                                        // it still hits the right item if the list shifted while
                                        // the request was pending.
                                        myFavorites.remove(favorite);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                }
            });

        }else{ //作品已被删除
            holder.mWorkDeletedWrapper.setVisibility(View.VISIBLE);
            holder.mSectionWrapper.setVisibility(View.GONE);
            holder.mCancelFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // section_info is null here, so the id comes from the favourite's own
                    // section_id field.
                    MyFavoritiesApi.removeFavSection(favorite.section_id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HashMap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ExceptionUtil.handleException(mContext,e);
                                }

                                @Override
                                public void onNext(HashMap hashMap) {
                                    if(hashMap!=null && (Boolean)hashMap.get("result")){
                                        myFavorites.remove(favorite);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return myFavorites.size();
    }
    /**
     * The fields are filled by ButterKnife.inject in the constructor, so they are set before any
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.delete_btn)
        RelativeLayout mDeleteBtn;
        @InjectView(R.id.section_card)
        SectionCard mSectionCard;
        @InjectView(R.id.contentView)
        RelativeLayout mContentView;
        @InjectView(R.id.section_wrapper)
        FrameLayout mSectionWrapper;
        @InjectView(R.id.cancel_fav)
        TextView mCancelFav;
        @InjectView(R.id.work_deleted_wrapper)
        LinearLayout mWorkDeletedWrapper;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }
    }
}
