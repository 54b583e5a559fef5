/*
 * Shows the square recommendation list as a paged column of HomeRecommendCard rows, using the list
 * fragment inherited from RxListActivity.
 */
package com.telrotro.jinghan.ui.discovery.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.square.RecommendMsgInfoItem;
import com.telrotro.jinghan.server.api3.SquareApi;
import com.telrotro.jinghan.ui.card.HomeRecommendCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;

import rx.Observable;

public class RecommendActivity extends RxListActivity implements RxAdapterBindView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing is added to the parent's setup; the list itself is wired in bindDubFragment.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);

        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<RecommendMsgInfoItem>(mFragment) {
            @Override
            public Observable<RxBaseData<RecommendMsgInfoItem>> bindData() {
                // Each request asks for PAGE_COUNT items starting at the fragment's current
                // cursor, so the cursor value at call time decides which page is loaded.
                return SquareApi.getSquareRecommendListRx(mFragment.PAGE_COUNT,
                        mFragment.cursor);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, RecommendMsgInfoItem item, int position) {
                // Null items leave the card as it is. The cast is valid because bindView builds
                // only HomeRecommendCard views.
                if (item != null)
                    ((HomeRecommendCard) holder.itemView).setData(item);
            }
        });
    }

    /**
     * All rows share view type 0, matching the single card kind built in bindView.
     */
    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        // Cards use the LINE style; the parent and viewType arguments are not used.
        HomeRecommendCard view = new HomeRecommendCard(this, HomeRecommendCard.LINE);
        return new RxSimpleViewHolder(view);
    }
}
