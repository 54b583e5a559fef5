/*
 * A full-screen list of a section's hot dubs. The activity is its own row factory, so every row is
 * an AudioCard. bindDubFragment registers the factory and a subscriber with SRxListFragmentBind.
 * The subscriber pages through getSectionHots with the fragment's PAGE_COUNT and cursor. ToRxData
 * turns the MicroBlogList answer into the RxBaseData the list fragment reads, and the other
 * microblog lists here reuse it.
 */
package com.telrotro.jinghan.ui.microblog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.microblog.MicroBlogList;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.card.AudioCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;

import rx.Observable;
import rx.functions.Func1;

/**
 * The hot dubs of one section (the int extra section_id), one AudioCard a row.
 */
public class DubbingShowListActivity extends RxListActivity implements RxAdapterBindView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTitle can be null, so the title is set only when the title view exists.
        if (mTitle != null) {
            mTitle.setText(R.string.hot_dubshow);
        }
    }

    @Override
    public void bindDubFragment() {
        // If the intent has no section_id, the request still goes out, with section 0.
        final int sectionId = getIntent().getIntExtra("section_id", 0);
        // Passing this makes getItemViewType and bindView below the row factory for the list.
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MicroBlogDetail>(mFragment) {
            @Override
            public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                // Each call requests the page at the fragment's current cursor and converts the
                // answer with ToRxData.
                return MicroBlogApi.getSectionHots(mFragment.PAGE_COUNT, mFragment.cursor, sectionId).map(new ToRxData());
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroBlogDetail item, int position) {
                // A null item leaves the card as it is.
                if (item != null) {
                    ((AudioCard) holder.itemView).setData(item);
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
        // The card is built with this activity as its context, and 5 is passed through unchanged;
        // parent is not used.
        return new RxSimpleViewHolder(new AudioCard(this, 5));
    }

    /**
     * The section lists answer count and list, which the list fragment reads as RxBaseData.
     */
    static class ToRxData implements Func1<MicroBlogList, RxBaseData<MicroBlogDetail>> {
        /**
         * The count and the list reference are copied as they are, so the list object is shared
         * and not cloned. A null answer throws here.
         */
        @Override
        public RxBaseData<MicroBlogDetail> call(MicroBlogList microBlogList) {
            RxBaseData<MicroBlogDetail> data = new RxBaseData<>();
            data.count = microBlogList.count;
            data.list = microBlogList.list;
            return data;
        }
    }
}
