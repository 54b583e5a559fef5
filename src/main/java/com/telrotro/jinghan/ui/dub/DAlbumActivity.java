/*
 * Shows a paged grid of albums from DubApi inside the fragment supplied by RxSGridActivity, and
 * opens DSectionActivity for the album tapped. bindDubFragment wires the fragment to an
 * SRxSubscriber: its bindData fetches each page using the fragment's page size and cursor, and its
 * onBindViewHolder fills the cards. bindView and getItemViewType give the adapter a single card
 * type. onCreate adds side padding to the fragment once the parent's onCreate has run.
 */
package com.telrotro.jinghan.ui.dub;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.server.api3.DubApi;
import com.telrotro.jinghan.ui.card.AlbumCard_8_0;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxSGridActivity;

import rx.Observable;

public class DAlbumActivity extends RxSGridActivity implements RxAdapterBindView {
    /**
     * Horizontal padding in pixels; it stays 0 until onCreate converts 5 dp.
     */
    private int margin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 5 dp value is converted with DisplayAdapter.dip2px and applied to the left and right
        // edges only.
        margin = DisplayAdapter.dip2px(this, 5f);
        mFragment.setPadding(margin, 0, margin, 0);
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Album>(mFragment) {
                    @Override
                    public Observable<RxBaseData<Album>> bindData() {
                        // The background is set to white each time bindData is called.
                        mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                        // Arguments are page size then cursor, the reverse of the
                        // cursor-then-count order CourseApi.getSectionsById takes in
                        // DSectionActivity.
                        return DubApi.getCoursDataMore(mFragment.PAGE_COUNT, mFragment.cursor);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, Album item, int position) {
                        if (item != null) {
                            ((AlbumCard_8_0) holder.itemView).setData(item);
                            ((AlbumCard_8_0) holder.itemView).setOnCardOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DAlbumActivity.this, DSectionActivity.class);
                                    // The id is cast to long because DSectionActivity reads
                                    // COURSE_ID with getLongExtra, which returns the default 0 for
                                    // an extra stored as an int.
                                    intent.putExtra(DSectionActivity.COURSE_ID, (long) item.id);
                                    intent.putExtra("TITLE", item.name);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });

    }

    @Override
    public int getItemViewType(Object data, int position) {
        // Every item uses view type 0, so bindView always builds the same album card.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        AlbumCard_8_0 view = new AlbumCard_8_0(this);
        // Both count views on each album card are hidden in this grid.
        view.mAlbumViewCount.setVisibility(View.GONE);
        view.mAlbumCountView.setVisibility(View.GONE);
        return new RxSimpleViewHolder(view);
    }


}
