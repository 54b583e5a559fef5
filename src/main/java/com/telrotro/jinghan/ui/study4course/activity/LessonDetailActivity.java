/*
 * Shows one lesson as a two-row list: a header card on top, then a grid of the lesson's modules.
 * onCreate reads the lesson id, bindDubFragment loads the lesson through StudyApi, and the loaded
 * StudyLession is kept in mStudyLession. The row builders, the buy, share and next-lesson
 * handlers, and the bottom bar set-up all read that shared object. Once loading completes, the
 * bottom bar shows either a buy section or a next-lesson/share section, chosen by is_paid.
 * Returning from any activity started for a result reloads the whole list.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.study.StudyCollection;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.course.LessionDetailCard;
import com.telrotro.jinghan.ui.primsg.PriMsgsDetailsActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;
import com.telrotro.jinghan.ui.study4course.SPathFragment;
import com.telrotro.jinghan.ui.study4course.ShareLessonDialog;
import com.telrotro.jinghan.ui.study4course.adpter.LessionLockCardAdapter;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.NonScrollableGridView;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;
import rx.functions.Func1;

public class LessonDetailActivity extends RxListActivity implements RxAdapterBindView<Object> {
    @InjectView(R.id.cancel_button_wrapper) LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.menu) FrameLayout mMenu;
    /**
     * Keeps the share dialog created by the most recent shareStudy call.
     */
    private ShareLessonDialog dialog;

    /**
     * Reused by bindView for each row it builds, so it only ever holds the last layout params
     * created.
     */
    LinearLayout.LayoutParams params;
    @InjectView(R.id.content_wrapper) FrameLayout mContentWrapper;

    public static final String SECTION_ID = "section_id";
    public static final String SECTION_INTRO = "section_intro";
    public static final String SECTION_TITLE = "section_title";
    public static final String SECTION_Thumbnail = "section_thumbnail";
    public static final String COURSE_ID = "course_id";
    public static final String IS_PAID = "is_paid";
    public static final String LIMIT_DAY = "limit_day";
    public static final String EXPIRE_TIME = "expire_time";

    /**
     * These values are both view types and list positions, because getItemViewType returns the
     * position itself. The header is always at index 0 and the module grid at index 1.
     */
    public static final int head_type = 0;
    public static final int lock_type = 1;
    @InjectView(R.id.buy_btn) TextView mBuyBtn;
    @InjectView(R.id.buy_lesson_wrapper) LinearLayout mBuyLessonWrapper;
    @InjectView(R.id.share_wrapper) LinearLayout mShareWrapper;
    @InjectView(R.id.desc_wrapper) LinearLayout mDescWrapper;
    @InjectView(R.id.history_wrapper) LinearLayout mHistoryWrapper;
    @InjectView(R.id.menu_wrapper) FrameLayout mMenuWrapper;
    private int mSetionId;
    @InjectView(R.id.next_lesson) TextView mNextLesson;
    @InjectView(R.id.next_lesson_wrapper) TextView mNextLessonWrapper;
    @InjectView(R.id.share_study) TextView mShareStudy;
    @InjectView(R.id.next_share_wrapper) LinearLayout mNextShareWrapper;
    @InjectView(R.id.share_study_wrapper) TextView mShareStudyWrapper;
    @InjectView(R.id.main_root) FrameLayout mMainRoot;
    private StudyLession mStudyLession;
    private LessionLockCardAdapter mAdapter;

    /**
     * Stays 0, so the list gets no side padding and only the bottom inset set in onCreate.
     */
    private int margin = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves 47dp clear at the bottom of the list, converted to pixels for the current screen
        // density.
        mFragment.setPadding(margin, 0, margin, DisplayAdapter.dip2px(47));
        // An intent without SECTION_ID gives lesson id 0.
        mSetionId = getIntent().getIntExtra(SECTION_ID, 0);

    }

    /**
     * Does nothing until the lesson has loaded.
     */
    private void initBuy() {
        if (mStudyLession != null) {

            // An unpaid lesson (is_paid 0) shows the buy section and hides the next/share bar.
            if (mStudyLession.is_paid == 0) {
                mBuyLessonWrapper.setVisibility(View.VISIBLE);
                mNextShareWrapper.setVisibility(View.GONE);
            }
            // is_paid 1 or 2 shows the next/share bar instead, and any other value leaves both
            // sections as they were.
            if (mStudyLession.is_paid == 1 || mStudyLession.is_paid == 2) {
                mBuyLessonWrapper.setVisibility(View.GONE);
                mNextShareWrapper.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens a private-message screen with a fixed recipient name and user id passed as extras.
     */
    @OnClick(R.id.buy_help)
    public void click(View view) {
        Intent intent = new Intent(this, PriMsgsDetailsActivity.class);
        intent.putExtra("recipient_name","咨询小魔");
        intent.putExtra("user_id",118944);
        startActivity(intent);
    }

    /**
     * A new dialog is created on every tap and given the currently loaded lesson.
     */
    @OnClick({R.id.share_study, R.id.share_study_wrapper})
    public void shareStudy(){
        dialog=ShareLessonDialog.newInstance();
        dialog.setStudyLession(mStudyLession);
        FragmentManager fm=getFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        ft.add(dialog,"comment");
        // Committing this way still works after the activity's state has been saved, where a
        // normal commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * Called only for lessons with is_paid other than 0. It reads mStudyLession without a null
     * check, so it relies on the lesson having loaded.
     */
    private void initNextAction() {
        // the next lesson unlocks only when every module of this one is finished
        boolean isNext = true;
        // Missing or empty module lists leave isNext true. For example, states [2, 2, 1] stop the
        // loop at the third module and lock the button.
        if (mStudyLession.collections != null && mStudyLession.collections.list != null) {
            for (StudyCollection collection : mStudyLession.collections.list) {
                if (collection.state != 2){
                    isNext = false;
                    break;
                }
            }
        }
        // A positive next_section_id means a next lesson exists, so the next button is shown in
        // place of the standalone share button.
        if (mStudyLession.next_section_id > 0) {
            mNextShareWrapper.setVisibility(View.VISIBLE);
            mShareStudyWrapper.setVisibility(View.GONE);
            // The colour and the listener change together: an unlocked button opens the next
            // lesson and closes this screen, and a locked one only shows a toast.
            if (isNext) {
                mNextLessonWrapper.setTextColor(Color.parseColor("#0EA2F8"));
                mNextLessonWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(LessonDetailActivity.this,mStudyLession.next_section_id);
                    }
                });
            } else {
                mNextLessonWrapper.setTextColor(Color.parseColor("#aaaaaa"));
                mNextLessonWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.show("要完成所有模块的学习才能学习下一课哦~", Toast.LENGTH_SHORT);
                    }
                });
            }
        } else {
            // With no next lesson, only the share button stays visible.
            mNextShareWrapper.setVisibility(View.GONE);
            mShareStudyWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int Rid() {
        return R.layout.lession_detail_activity;
    }

    /**
     * Connects the list fragment to this activity's row builders and data source. Loading and
     * binding run through the anonymous subscriber below.
     */
    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Object>(mFragment) {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                // Waits 500 ms after loading completes before updating the bottom bar. It posts on
                // the buy wrapper so the update runs on the UI thread.
                mBuyLessonWrapper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initBuy();
                        // Only paid lessons (non-zero is_paid) go on to the next-lesson set-up.
                        if (mStudyLession.is_paid != 0){
                            initNextAction();
                        }
                    }
                },500);
            }

            @Override
            public Observable<RxBaseData<Object>> bindData() {
                LessonDetailActivity.this.mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                Observable<RxBaseData<Object>> observable;
                if (LessonDetailActivity.this.mFragment.cursor == 0){
                    observable = StudyApi
                            .getLessionDetail(mSetionId)
                            .flatMap(new Func1<StudyLession, Observable<RxBaseData<Object>>>() {
                                @Override
                                public Observable<RxBaseData<Object>> call(StudyLession studyLession) {
                                    // header item first, then the module grid if there are modules
                                    RxBaseData<Object> data=new RxBaseData<Object>();
                                    // For a lesson with three modules, the list becomes [0,
                                    // moduleList] with count 2. A lesson with no modules yields
                                    // just [0] with count 1.
                                    data.list=new ArrayList<>();
                                    data.list.add(0);
                                    data.count++;
                                    // Stored here, before the rows are bound, so the header,
                                    // initBuy and initNextAction all read the lesson fetched by
                                    // this request.
                                    mStudyLession=studyLession;
                                    if (studyLession.collections!=null&&studyLession.collections.list!=null&&studyLession.collections.list.size()>0){
                                        // Marks the first module so that item can be treated
                                        // differently from the rest in the grid.
                                        studyLession.collections.list.get(0).isFirst = true;
                                        data.list.add(studyLession.collections.list);
                                        data.count++;
                                    }
                                    return Observable.just(data);
                                }
                            });
                } else {
                    // Later pages get an empty result, so the list ends after the first page.
                    RxBaseData<Object> data=new RxBaseData<Object>();
                    data.list=new ArrayList<>();
                    observable = Observable.just(data);
                }

                return observable;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
                // Because the type equals the position, row 0 takes the header branch and row 1
                // takes the grid branch.
                int type = LessonDetailActivity.this.getItemViewType(item,position);
                switch (type){
                    case head_type:
                        if (holder.itemView instanceof LessionDetailCard){
                            ((LessionDetailCard) holder.itemView).setData(mStudyLession);
                        }
                        break;
                    case lock_type:
                        if (holder.itemView instanceof NonScrollableGridView){
                            // The grid adapter is created once, and is_free is copied only at that
                            // point. A reload reuses the adapter and keeps the first value.
                            if (mAdapter == null){
                                mAdapter = new LessionLockCardAdapter(LessonDetailActivity.this);
                                mAdapter.is_free = mStudyLession.is_free;
                            }
                            // The list is cleared first so that a rebind replaces the modules
                            // instead of appending to them.
                            mAdapter.mList.clear();
                            mAdapter.mList.addAll((Collection) item);
                            ((NonScrollableGridView)holder.itemView).setAdapter(mAdapter);

                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns the position as the view type, which only matches head_type and lock_type for the
     * two rows built in bindData.
     */
    @Override
    public int getItemViewType(Object data, int position) {
        return position;
    }

    /**
     * Builds a full-width, wrap-height header card for type 0 and a non-scrolling grid for type 1.
     * Any other type leaves the view null.
     */
    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case head_type:
                view = new LessionDetailCard(this);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                break;
            case lock_type:
                view = new NonScrollableGridView(this,null);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                break;

        }
        return new RxSimpleViewHolder(view);

    }

    @OnClick(R.id.cancel_button_wrapper)
    @Override
    public void back() {
        onBackPressed();
    }

    /**
     * These are static, so the value is shared by every instance of this screen. buy compares it
     * with the two constants to choose which analytics events to log.
     */
    public static int from_start_type = 0;
    public static int FREE_START_TYPE = 17;
    public static int UPDATE_START_TYPE = 18;

    /**
     * Logs a repurchase event when is_paid is 1, and a source event for the free or update start
     * types. It then opens the course page for this lesson's course.
     */
    @OnClick(R.id.buy_btn)
    public void buy() {
        if (mStudyLession.is_paid ==  1){
            AppEvent.onEvent("learning_course_details_repurchase_button_click_9_0");
        }
        if (from_start_type == FREE_START_TYPE){
            AppEvent.onEvent("learning_course_introduction_free_trial_lesson_detail_buying_button_clicks_9_0");
        }
        if (from_start_type == UPDATE_START_TYPE){
            AppEvent.onEvent("learning_course_introduction_last_update_lesson_detail_buying_button_clicks_9_0");
        }
        Intent intent=new Intent(this, CourseDetailActivity.class);
        intent.putExtra(COURSE_ID, mStudyLession.course_id);
        // The result that comes back goes to onActivityResult, which reloads the lesson, for
        // example after a purchase.
        startActivityForResult(intent, 1);

    }

    /**
     * Only opens the menu; the overlay itself (menu_wrapper) closes it through hideMenu.
     */
    @OnClick(R.id.menu)
    public void showMenu(){
        if (mMenuWrapper.getVisibility() == View.GONE)
            mMenuWrapper.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.menu_wrapper)
    public void hideMenu(){
        mMenuWrapper.setVisibility(View.GONE);
    }

    /**
     * Every result reloads the lesson, whatever the request or result code. It clears the rows and
     * resets the cursor to 0 so that bindData fetches from the server again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFragment.adapter.clear();
        mFragment.cursor=0;
        mFragment.refresh(new Bundle());
    }

    /**
     * The context must be an ActionBarBaseActivity, because it is cast to one in order to start
     * for a result. Of the extras written here, onCreate reads only SECTION_ID.
     */
    public static void startActivity(Context context, StudyLession course) {
        Intent intent=new Intent(context, LessonDetailActivity.class);
        intent.putExtra(SECTION_ID, course.id);
        intent.putExtra(SECTION_INTRO, course.intro);
        intent.putExtra(SECTION_Thumbnail, course.getThumbnail_720x405());
        intent.putExtra(COURSE_ID, course.course_id);
        intent.putExtra(IS_PAID, course.is_paid);
        intent.putExtra(LIMIT_DAY, course.limit_day);
        intent.putExtra(EXPIRE_TIME, course.expire_time);
        ((ActionBarBaseActivity)context).startActivityForResult(intent, SPathFragment.SETDATACODE);
    }

    /**
     * The context must be an ActionBarActivity, because it is cast to one and finished. Used by
     * the next-lesson button, so the new lesson replaces the current screen instead of stacking on
     * top of it.
     */
    public static void startActivity(Context context, int lessonId) {
        Intent intent=new Intent(context, LessonDetailActivity.class);
        intent.putExtra(SECTION_ID, lessonId);
        context.startActivity(intent);
        ((ActionBarActivity)context).finish();
    }
}
