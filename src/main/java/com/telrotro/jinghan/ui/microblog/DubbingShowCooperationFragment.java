/*
 * Shows, as a list of AudioCard rows, the dubs returned by the cooperation request for the dub
 * that the host DubbingShowActivity has loaded. Before the parent's data binding runs, it
 * registers a row factory and a subscriber with SRxListFragmentBind. The subscriber asks for a
 * page at the fragment's PAGE_COUNT and cursor and maps the MicroBlogList answer through
 * DubbingShowListActivity.ToRxData. When the host is another activity or has no detail yet,
 * nothing is registered.
 */
package com.telrotro.jinghan.ui.microblog;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;

import rx.Observable;

/**
 * The "cooperation" page of DubbingShowActivity, shown for a dub others may dub with: the dubs
 * made together with the host's dub.
 */
public class DubbingShowCooperationFragment extends RxLinearListFragment {

    @Override
    protected void onFragmentDataBind() {
        // Registration comes before super.onFragmentDataBind, so the view factory and subscriber
        // are already in place when the parent's binding step runs.
        bindCooperationFragment(this);
        super.onFragmentDataBind();
    }

    private void bindCooperationFragment(final RxLinearListFragment mFragment) {
        // The instanceof test is false for a null activity as well, so a detached fragment also
        // ends up with a null detail.
        final MicroBlogDetail detail = getActivity() instanceof DubbingShowActivity
                ? ((DubbingShowActivity) getActivity()).getMicroBlogDetail() : null;
        // Without a detail there is no msg_id to query, so the list is left with no data source.
        if (detail == null) {
            return;
        }
        SRxListFragmentBind.bindView(new RxAdapterBindView<MicroBlogDetail>() {
            @Override
            public int getItemViewType(MicroBlogDetail data, int position) {
                // There is a single row type, so every row is built by bindView below.
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                return new RxSimpleViewHolder(new AudioCard(DubbingShowCooperationFragment.this.getActivity(), 1));
            }
        });
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MicroBlogDetail>(mFragment) {
            @Override
            public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                // PAGE_COUNT and cursor are read on each call, so every request asks for the page
                // at the fragment's current cursor.
                return MicroBlogApi.getDubCooperations(mFragment.PAGE_COUNT, mFragment.cursor, detail.msg_id)
                        .map(new DubbingShowListActivity.ToRxData());
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroBlogDetail item, int position) {
                ((AudioCard) ((RxSimpleViewHolder) holder).view).setData(item);
            }
        });
    }
}
