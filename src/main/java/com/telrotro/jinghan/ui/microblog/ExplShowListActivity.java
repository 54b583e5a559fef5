/*
 * A full-screen list of a section's hot explanations, with each row a ProgramCard. The activity is
 * its own row factory. bindDubFragment registers that factory and a subscriber that pages through
 * getSectionExplHosts, and it converts each answer with DubbingShowListActivity.ToRxData. Apart
 * from the card type and the request, it matches DubbingShowListActivity.
 */
package com.telrotro.jinghan.ui.microblog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;

import rx.Observable;

/**
 * The hot explanations of one section (the int extra section_id), one ProgramCard a row.
 */
public class ExplShowListActivity extends RxListActivity implements RxAdapterBindView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only when the title view exists.
        if (mTitle != null) {
            mTitle.setText(R.string.hot_explshow);
        }
    }

    @Override
    public void bindDubFragment() {
        // If the extra is missing, the request is made for section 0.
        final int sectionId = getIntent().getIntExtra("section_id", 0);
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MicroBlogDetail>(mFragment) {
            @Override
            public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                // The answer is a MicroBlogList, so the same converter that the dub lists use
                // makes it into RxBaseData.
                return MicroBlogApi.getSectionExplHosts(mFragment.PAGE_COUNT, mFragment.cursor, sectionId)
                        .map(new DubbingShowListActivity.ToRxData());
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroBlogDetail item, int position) {
                // A null item leaves the card untouched; the true flag goes to ProgramCard as it
                // is.
                if (item != null) {
                    ((ProgramCard) holder.itemView).setData(item, true);
                }
            }
        });
    }

    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        // Every row gets a new ProgramCard with this activity as its context; 6 is passed through
        // unchanged.
        return new RxSimpleViewHolder(new ProgramCard(this, 6));
    }
}
