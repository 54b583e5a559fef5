/*
 * Adapts a list of MyFavorite program entries to RecyclerView rows and exposes the RxAdapterAble
 * hooks through which list-paging code fills and redraws it. A row shows the program card with a
 * delete button. When the favorite's msg_info is null, it shows a work-deleted panel with a cancel
 * button instead. Both buttons call a MyFavoritiesApi removal, then on the main thread drop the
 * item from myFavorites and redraw every row. isDeleteState is only read here and slides each
 * row's content 60 dp left when set.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.content.Context;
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
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterAble;
import com.telrotro.jinghan.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MFProgramAdapter_7_2 extends RecyclerView.Adapter<MFProgramAdapter_7_2.ViewHolder> implements RxAdapterAble<MyFavorite> {
    public boolean isOk;
    /**
     * Backing list. getList returns this same instance, so changes made through it show on the
     * next redraw.
     */
    public List<MyFavorite> myFavorites = new ArrayList<>();
    private Context mContext;
    public boolean isDeleteState;

    /**
     * The context is used for dp conversion and error handling; row inflation uses the parent's
     * context instead.
     */
    protected MFProgramAdapter_7_2(Context context) {
        mContext = context;
    }

    @Override
    public void clear() {
        // clear and addAll only change the list; nothing is redrawn until notifyChanged is called.
        myFavorites.clear();
    }

    @Override
    public void addAll(Object all) {
        // Unchecked cast: an argument that is not a Collection throws ClassCastException here.
        myFavorites.addAll((Collection<? extends MyFavorite>) all);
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_program_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, final int position) {
        // Both branches set translation because holders are recycled; otherwise a reused row could
        // keep an old shift.
        if (isDeleteState) {
            int tx = DisplayAdapter.dip2px(mContext, 60f);
            vh.mContentView.setTranslationX(-tx);
        } else {
            vh.mContentView.setTranslationX(0f);
        }
        final MyFavorite item = myFavorites.get(position);
        final MicroBlogDetail detail = item.msg_info;
        if (detail != null) {
            vh.mWorkDeletedWrapper.setVisibility(View.GONE);
            vh.mSectionWrapper.setVisibility(View.VISIBLE);
            vh.mSectionCard.setData(detail, true);
            // Listeners are replaced on every bind, so a click always acts on the item the row
            // currently shows.
            vh.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
                    // Removal is keyed on the user id and the work's msg_id. Results are observed
                    // on the main thread because onNext changes the list and the adapter.
                    MyFavoritiesApi.removeFavMsg(userAuthInfo.getId(), detail.msg_id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HashMap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ExceptionUtil.handleException(mContext, e);
                                }

                                @Override
                                public void onNext(HashMap hashMap) {
                                    // Only a reply whose result is "ok" removes the row; any other
                                    // reply leaves it in place with no message.
                                    if (null != hashMap && "ok".equals(hashMap.get("result"))) {
                                        // The item is removed by object, not by the bound
                                        // position, which may be stale after earlier removals;
                                        // notifyDataSetChanged then redraws all rows.
                                        myFavorites.remove(item);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                }
            });
        } else {
            // The favorited work no longer exists; only offer to cancel the favorite
            vh.mWorkDeletedWrapper.setVisibility(View.VISIBLE);
            vh.mSectionWrapper.setVisibility(View.GONE);
            vh.mCancelFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the work is gone, removal is keyed on the favorite's own msg_id.
                    MyFavoritiesApi.removeMsgFavs(item.msg_id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HashMap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ExceptionUtil.handleException(mContext, e);
                                }

                                @Override
                                public void onNext(HashMap hashMap) {
                                    // Any response removes the row, matched by item rather than by
                                    // index. Errors go to ExceptionUtil, and the row stays.
                                    myFavorites.remove(item);
                                    notifyDataSetChanged();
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

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.section_card)
        ProgramCard mSectionCard;
        @InjectView(R.id.contentView)
        RelativeLayout mContentView;
        @InjectView(R.id.delete_btn)
        RelativeLayout mDeleteBtn;
        @InjectView(R.id.section_wrapper)
        FrameLayout mSectionWrapper;
        @InjectView(R.id.work_deleted_wrapper)
        LinearLayout mWorkDeletedWrapper;
        @InjectView(R.id.cancel_fav)
        TextView mCancelFav;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
