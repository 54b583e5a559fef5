/*
 * Fills a paged vertical list with dub posts for the section shown by the host activity. When the
 * fragment binds its data, it takes the SectionDetail from a SectionDetailActivity host. It then
 * registers an AudioCard row factory and a subscriber that pages items from MicroBlogApi by
 * section id, page size and cursor. Each bound row shows its 1-based rank and reports the list's
 * total count back to the activity.
 */
package com.telrotro.jinghan.ui.course;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;

import rx.Observable;

public class SectionDubReferenceFragment extends RxLinearListFragment {

    @Override
    protected void onFragmentDataBind() {
        // The bindings are registered before the base class's data-bind step runs.
        bindDubFragment(this);
        super.onFragmentDataBind();
    }

    private void bindDubFragment(final RxLinearListFragment mFragment) {
        final SectionDetail sectionDetail;
        // With any other host, sectionDetail stays null and nothing is bound, so this fragment
        // makes no requests and adds no rows.
        if (getActivity() instanceof SectionDetailActivity) {
            sectionDetail = ((SectionDetailActivity) getActivity()).getSectionDetail();
        } else {
            sectionDetail = null;
        }

        if (sectionDetail != null) {
            SRxListFragmentBind.bindView(new RxAdapterBindView<MicroBlogDetail>() {

                @Override
                public int getItemViewType(MicroBlogDetail data, int position) {
                    // A single row type: every item gets the same card.
                    return 0;
                }

                @Override
                public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                    AudioCard audioCard = new AudioCard(SectionDubReferenceFragment.this.getActivity(), AudioCard.NO_CLIP_NO_MENU);
                    return new RxSimpleViewHolder(audioCard);
                }
            });
            SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MicroBlogDetail>(mFragment) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                    // The fragment's cursor and page size are read on each call, not captured
                    // once; here the page size comes before the cursor.
                    return MicroBlogApi.getSectionDubReference((int)sectionDetail.id, mFragment.PAGE_COUNT, mFragment.cursor);
                }

                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroBlogDetail item, int position) {
                    RxSimpleViewHolder viewHolder = (RxSimpleViewHolder) holder;
                    ((AudioCard) viewHolder.view).setData(item);
                    ((AudioCard) viewHolder.view).setHotNum(position + 1);
                    ((AudioCard) viewHolder.view).setEventListener(new AudioCard.EventListener() {
                        @Override
                        public void onClickCallBack() {
                        }
                    });
                    // The total is pushed on every row bind, so the activity's count follows
                    // whatever TOTAL_COUNT the fragment holds at that moment.
                    if (SectionDubReferenceFragment.this.getActivity() instanceof SectionDetailActivity) {
                        ((SectionDetailActivity) SectionDubReferenceFragment.this.getActivity()).setMicroBlogCount(mFragment.TOTAL_COUNT);
                    }
                }
            });
        }
    }
}
