/*
 * Lists the lessons of one course as plain LessonItemCard rows with a single view type. The course
 * id comes from the intent. bindData fetches each page in order 0, passes the fragment's cursor
 * unchanged and uses 1 as the last sort argument.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrotro.jinghan.dto.study.StudyCourse;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.ui.card.course.LessonItemCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;

import rx.Observable;

public class PreLessonListActivity extends RxListActivity implements RxAdapterBindView<StudyLession> {
    public static final String COURSE_ID="course_id";
    private int mCourseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read as an int, so a missing extra gives -1; startActivity writes course.id under the
        // same key.
        mCourseId=getIntent().getIntExtra(COURSE_ID,-1);
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<StudyLession>(mFragment) {
            @Override
            public Observable<RxBaseData<StudyLession>> bindData() {
                return StudyApi.sectionListSort(mCourseId,0,mFragment.PAGE_COUNT,mFragment.cursor,1);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, StudyLession item, int position) {
                ((LessonItemCard) holder.itemView).setData(item);
            }
        });
    }

    @Override
    public int getItemViewType(StudyLession data, int position) {
        // Every row uses the one card type, so the type is always 0 and bindView ignores viewType.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        return new RxSimpleViewHolder(new LessonItemCard(this));
    }

    public static void startActivity(Context ctx, StudyCourse course){
        Intent intent = new Intent(ctx, PreLessonListActivity.class);
        intent.putExtra(COURSE_ID,course.id);
        // The course name goes under "TITLE". Plain startActivity is used, so no result comes back
        // to the caller.
        intent.putExtra("TITLE", course.name);
        ctx.startActivity(intent);
    }
}
