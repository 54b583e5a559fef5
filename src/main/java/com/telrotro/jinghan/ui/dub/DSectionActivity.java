/*
 * Lists the sections of one course, paged through CourseApi, and opens SectionDetailActivity for a
 * tapped section. The course id arrives as the COURSE_ID long extra, which DAlbumActivity sets.
 * onCreate stores it, and bindData uses it together with the fragment's cursor and page size for
 * each page request. bindView supplies one SectionCard8 type whose dub button is hidden.
 */
package com.telrotro.jinghan.ui.dub;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.server.api3.CourseApi;
import com.telrotro.jinghan.ui.card.SectionCard8;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;

import rx.Observable;

public class DSectionActivity extends RxListActivity implements RxAdapterBindView {


    /**
     * Read once in onCreate; it is 0 when the intent has no COURSE_ID extra.
     */
    private long course_id;

    /**
     * Extra key shared with callers such as DAlbumActivity, which must store the id as a long for
     * getLongExtra to find it.
     */
    public static final String COURSE_ID = "COURSE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course_id = getIntent().getLongExtra(COURSE_ID, 0);
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Section>(mFragment) {
            @Override
            public Observable<RxBaseData<Section>> bindData() {
                mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                // The cursor and page count are read from the fragment on every call, so the
                // paging state lives in the fragment, not in this activity.
                return CourseApi.getSectionsById(course_id, mFragment.cursor, mFragment.PAGE_COUNT);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Section item, int position) {
                // Null items are skipped without touching the card.
                if (item != null) {
                    ((SectionCard8) holder.itemView).setData(item);
                    ((SectionCard8) holder.itemView).setOnCardOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DSectionActivity.this, SectionDetailActivity.class);
                            // section_id is passed with item.id's own type, so
                            // SectionDetailActivity must read it with the matching getter.
                            intent.putExtra("section_id", item.id);
                            startActivity(intent);
                        }
                    });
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
        SectionCard8 view = new SectionCard8(this);
        // INVISIBLE rather than GONE keeps the dub button's space in the layout, so the card's
        // layout does not shift.
        view.mDubBt.setVisibility(View.INVISIBLE);
        return new RxSimpleViewHolder(view);
    }
}
