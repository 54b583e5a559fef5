/*
 * Lists dubs of the same section as the host's dub, using AudioCard rows, and numbers each row
 * with its rank. It follows the same steps as the cooperation page: it registers a row factory and
 * a subscriber with SRxListFragmentBind, then lets the parent bind. The section id is taken from
 * the detail that DubbingShowActivity has loaded.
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
 * The "hot" page of DubbingShowActivity: the most liked dubs of the same section, ranked. The
 * section comes from the host's loaded detail.
 */
public class DubbingShowHotFragment extends RxLinearListFragment {

    @Override
    protected void onFragmentDataBind() {
        // The source is registered first and the parent's binding runs after it, the same order as
        // on the cooperation page.
        bindHotFragment(this);
        super.onFragmentDataBind();
    }

    private void bindHotFragment(final RxLinearListFragment mFragment) {
        final MicroBlogDetail detail = getActivity() instanceof DubbingShowActivity
                ? ((DubbingShowActivity) getActivity()).getMicroBlogDetail() : null;
        // section_id is reached through attachment.dub. A null at any link returns early, and no
        // source is bound.
        if (detail == null || detail.attachment == null || detail.attachment.dub == null) {
            return;
        }
        SRxListFragmentBind.bindView(new RxAdapterBindView<MicroBlogDetail>() {
            @Override
            public int getItemViewType(MicroBlogDetail data, int position) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                return new RxSimpleViewHolder(new AudioCard(DubbingShowHotFragment.this.getActivity(), 1));
            }
        });
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MicroBlogDetail>(mFragment) {
            @Override
            public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                // No map step is used here: bindData must return RxBaseData, so
                // getSectionDubReference already answers in that shape.
                return MicroBlogApi.getSectionDubReference(detail.attachment.dub.section_id, mFragment.PAGE_COUNT, mFragment.cursor);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroBlogDetail item, int position) {
                AudioCard card = (AudioCard) ((RxSimpleViewHolder) holder).view;
                card.setData(item);
                // The rank is the adapter position plus one, so the row at position 0 shows 1 and
                // the row at position 9 shows 10.
                card.setHotNum(position + 1);
            }
        });
    }
}
