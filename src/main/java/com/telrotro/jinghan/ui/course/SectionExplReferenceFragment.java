/*
 * Fills a paged vertical list with explanation programs for the section shown by the host
 * activity. It follows the same binding path as the dub list: the SectionDetail comes from a
 * SectionDetailActivity host, each row is a ProgramCard, and pages come from CourseApi by section
 * id. Each bound row reports the list's total to the activity as its program count.
 */
package com.telrotro.jinghan.ui.course;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.server.api3.CourseApi;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;

import rx.Observable;

public class SectionExplReferenceFragment extends RxLinearListFragment {

    @Override
    protected void onFragmentDataBind() {
        // The bindings are registered before the base class's data-bind step runs.
        bindDubFragment(this);
        super.onFragmentDataBind();
    }

    private void bindDubFragment(final RxLinearListFragment mFragment) {
        final SectionDetail sectionDetail;
        // With any other host, nothing is bound and this fragment issues no requests.
        if (getActivity() instanceof SectionDetailActivity) {
            sectionDetail = ((SectionDetailActivity) getActivity()).getSectionDetail();
        } else {
            sectionDetail = null;
        }

        if (sectionDetail != null) {
            SRxListFragmentBind.bindView(new RxAdapterBindView<Program>() {

                @Override
                public int getItemViewType(Program data, int position) {
                    // A single row type, so every item is shown with the same card.
                    return 0;
                }

                @Override
                public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                    ProgramCard programCard = new ProgramCard(SectionExplReferenceFragment.this.getActivity(), ProgramCard.HAS_PIC_NO_MENU);
                    return new RxSimpleViewHolder(programCard);
                }
            });
            SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Program>(mFragment) {
                @Override
                public Observable<RxBaseData<Program>> bindData() {
                    // Here the cursor comes before the page size, the reverse of the dub list's
                    // MicroBlogApi call; both values are read from the fragment on each call.
                    return CourseApi.getSectionExplReference((int) sectionDetail.id, mFragment.cursor, mFragment.PAGE_COUNT);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, Program item, int position) {
                    RxSimpleViewHolder viewHolder = (RxSimpleViewHolder) holder;
                    ((ProgramCard) viewHolder.view).setData(item, true);
                    ((ProgramCard) viewHolder.view).setEventListener(new ProgramCard.EventListener() {
                        @Override
                        public void onClickCallBack() {
                        }

                        @Override
                        public void OnNeedPaid() {
                        }
                    });
                    // The total is pushed on every row bind, so the program count follows the
                    // fragment's current TOTAL_COUNT.
                    if (SectionExplReferenceFragment.this.getActivity() instanceof SectionDetailActivity) {
                        ((SectionDetailActivity) SectionExplReferenceFragment.this.getActivity()).setProgramCount(mFragment.TOTAL_COUNT);
                    }
                }
            });
        }
    }
}
