/*
 * Lists programs as cards, choosing between the hot and classic article feeds by an int that the
 * launching intent passes under the TYPE key. onCreate stores that choice. The subscriber's
 * bindData reads it, together with the fragment's page size and cursor, to pick
 * ArticleApi.articleHot or articleClassic. Each row is a ProgramCard built by bindView and filled
 * by onBindViewHolder.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.server.api3.ArticleApi;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;

import rx.Observable;

/**
 * 节目列表Activity
 */
public class ProgramActivity extends RxListActivity implements RxAdapterBindView {
    public static final String TYPE = "TYPE";//节目分类
    public static final int TYPE_HOT = 0;//热点文章
    public static final int TYPE_CLASS = 1;//经典文章

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to TYPE_HOT, so launching without it shows the hot feed.
        type = getIntent().getIntExtra(ProgramActivity.TYPE, TYPE_HOT);
    }

    @Override
    public void bindDubFragment() {

        SRxListFragmentBind.bindView(this);

        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Program>(mFragment) {

            @Override
            public Observable<RxBaseData<Program>> bindData() {
                // TYPE_HOT and TYPE_CLASS each map to a request; any other type value returns null
                // here instead of an Observable.
                return type == ProgramActivity.TYPE_HOT ?
                        ArticleApi.articleHot(mFragment.PAGE_COUNT,
                                mFragment.cursor)
                        : (type == ProgramActivity.TYPE_CLASS ?
                        ArticleApi.articleClassic(mFragment.PAGE_COUNT,
                                mFragment.cursor) : null);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Program item, int position) {
                // Null items are skipped. The cast holds because bindView creates only ProgramCard
                // rows, and every item is passed with the flag true.
                if (item != null)
                    ((ProgramCard) holder.itemView).setData(item, true);
            }
        });
    }

    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        ProgramCard view = new ProgramCard(this, ProgramCard.HAS_PIC_NO_MENU_FLAT);
        return new RxSimpleViewHolder(view);
    }
}
