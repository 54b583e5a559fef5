/*
 * Shows one course's lessons with a course header card on top, plus a buy/renew bar, sorting,
 * comments and sharing. The list fragment pulls pages through bindData. The first page zips the
 * course detail with the lessons so the course sits at position 0 and is cached in mStudyCourse,
 * which initBuy, share and the header rely on; later pages add only lessons. Sorting flips mOrder
 * and rewrites the adapter list behind the header in place. Buying opens the detail screen for a
 * result, and a successful purchase reloads from page zero and makes the back press report
 * RESULT_OK.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.study.StudyCourse;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.course.LessionCardView;
import com.telrotro.jinghan.ui.card.course.LessonHeaderCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;
import com.telrotro.jinghan.ui.share.CommonShareParamsEx;
import com.telrotro.jinghan.ui.share.NewShareFragment;
import com.telrotro.jinghan.ui.study4course.SPathFragment;
import com.telrotro.jinghan.ui.study4learn.CommentDialog;
import com.telrotro.jinghan.util.ShareContentRouter;
import com.telrotro.jinghan.util.SubscriberBase;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

public class LessonListActivity extends RxListActivity implements RxAdapterBindView<Object> {
    public static final String COURSE_ID="course_id";
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.comment)
    TextView mComment;
    @InjectView(R.id.menu)
    FrameLayout mMenu;
    @InjectView(R.id.content_wrapper)
    FrameLayout mContentWrapper;
    @InjectView(R.id.buy_btn)
    TextView mBuyBtn;
    @InjectView(R.id.buy_lesson_wrapper)
    LinearLayout mBuyLessonWrapper;
    @InjectView(R.id.activity_main_root)
    FrameLayout mActivityMainRoot;
    /**
     * Horizontal padding applied to both sides of the list fragment in onCreate; zero lets the
     * list span the full width.
     */
    private int margin = 0;

    /**
     * View types returned by getItemViewType and used by bindView and onBindViewHolder; the header
     * row holds the StudyCourse and item rows hold StudyLession objects.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private StudyCourse mStudyCourse;
    private long mCourseId;
    private CommentDialog dialog;
    /**
     * Passed as the order argument to StudyApi.sectionListSort; the list starts descending and
     * sort toggles between the two values.
     */
    public static final int COMMENT_ORDER_ASC = 0;
    public static final int COMMENT_ORDER_DESC = 1;
    private int mOrder = COMMENT_ORDER_DESC;
    /**
     * Set once a purchase returns RESULT_OK; onBackPressed then hands RESULT_OK back to whoever
     * started this screen.
     */
    private boolean isPayed = false;
    /**
     * One instance is kept for the activity's lifetime, so every share tap calls toggleFragment on
     * the same fragment.
     */
    private NewShareFragment shareFragment = new NewShareFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment.setPadding(margin, 0, margin, 0);
        // A missing extra leaves the id at -1, and that value is then sent as is to every StudyApi
        // call and to the share URL.
        mCourseId=getIntent().getLongExtra(COURSE_ID,-1);
    }

    @OnClick(R.id.cancel_button_wrapper)
    @Override
    public void back() {
        onBackPressed();
    }

    /**
     * Runs only after a load completes with mStudyCourse set. is_paid 0 shows the buy bar with its
     * layout text. is_paid 1 or 2 rewrites the button text from bought_info and shows the bar. Any
     * other value leaves the bar as the layout sets it.
     */
    private void initBuy() {
        if (mStudyCourse.is_paid==0) {
            //未购买
            mBuyLessonWrapper.setVisibility(View.VISIBLE);
        }

        if (mStudyCourse.is_paid==1 || mStudyCourse.is_paid==2) {
            StringBuffer buffer = new StringBuffer();
            if (mStudyCourse.bought_info != null) {
                // Worked cases: limit_day 5 gives "有效期剩余5天,续购课程 >>". limit_day 0 gives the expired
                // text. limit_day 30 or a negative value falls through to the expire_time branch.
                if (mStudyCourse.bought_info.limit_day <= 10 && mStudyCourse.bought_info.limit_day > 0) {
                    buffer.append("有效期剩余");
                    buffer.append(mStudyCourse.bought_info.limit_day);
                    buffer.append("天,");
                    buffer.append("续购课程").append(" >>");
                } else if (mStudyCourse.bought_info.limit_day == 0) {
                    buffer.setLength(0);
                    buffer.append("已过有效期").append("，续购课程").append(" >>");
                } else if(!TextUtils.isEmpty(mStudyCourse.bought_info.expire_time)){
                    buffer.append("课程有效期至");
                    // Keeps only the text before the first space of expire_time, dropping any
                    // time-of-day part.
                    buffer.append(mStudyCourse.bought_info.expire_time.split(" ")[0]);
                    buffer.append(",");
                    buffer.append("续购课程").append(" >>");
                }
            }
            // If bought_info is null, or no branch matched, the buffer is empty and the button
            // shows no text.
            mBuyBtn.setText(buffer.toString());
            mBuyLessonWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int Rid() {
        return R.layout.lession_list_activity;
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        // The subscriber supplies both the data source and the row binding for mFragment.
        // doOnCompleted runs initBuy once a load finishes and the course is known.
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Object>(mFragment) {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                if(mStudyCourse!=null)
                    initBuy();
            }

            @Override
            public Observable<RxBaseData<Object>> bindData() {
                // Page zero also needs the course header, so the detail and lesson requests are
                // zipped and emit only after both have answered; if either request fails, the
                // whole page fails.
                if (mFragment.cursor == 0) {
                    // The offset argument is cursor minus one, so the first page sends -1.
                    // PreLessonListActivity sends its cursor unchanged.
                    return Observable.zip(StudyApi.getCourseDetail(mCourseId), StudyApi.sectionListSort(mCourseId,mOrder,mFragment.PAGE_COUNT,mFragment.cursor-1,0), new Func2<StudyCourse, RxBaseData<StudyLession>, RxBaseData<Object>>() {
                        @Override
                        public RxBaseData<Object> call(StudyCourse course, RxBaseData<StudyLession> data) {
                            RxBaseData<Object> data1 = new RxBaseData<>();
                            data1.list = new ArrayList<>();
                            // The course goes first so it lands at position 0 and is drawn as the
                            // header. count comes from the lesson data alone, so the header row is
                            // not counted.
                            data1.list.add(course);
                            // Cached for initBuy, share and the share callback. It stays null
                            // until the first page arrives, and share returns early until then.
                            mStudyCourse=course;
                            data1.list.addAll(data.list);
                            data1.count = data.count;
                            return data1;
                        }
                    });
                } else {
                    // Later pages copy the lessons into an Object list so they can be appended
                    // after the header under the same RxBaseData<Object> type.
                    return StudyApi.sectionListSort(mCourseId,mOrder,mFragment.PAGE_COUNT,mFragment.cursor-1,0)
                            .flatMap(new Func1<RxBaseData<StudyLession>, Observable<RxBaseData<Object>>>() {
                                @Override
                                public Observable<RxBaseData<Object>> call(RxBaseData<StudyLession> data) {
                                    RxBaseData<Object> data1 = new RxBaseData<>();
                                    data1.list = new ArrayList<>();
                                    data1.list.addAll(data.list);
                                    data1.count = data.count;
                                    return Observable.just(data1);
                                }
                            });
                }
            }



            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final Object item, int position) {
                // Each time a header row binds, the sort listener is attached again and handed the
                // card, so sort can change that card's label.
                switch (getItemViewType(item, position)) {
                    case VIEW_TYPE_HEADER:
                        ((LessonHeaderCard)holder.itemView).setData((StudyCourse)item);
                        ((LessonHeaderCard)holder.itemView).mSortWrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sort((LessonHeaderCard) holder.itemView);
                            }
                        });
                        break;
                    case VIEW_TYPE_ITEM:
                        ((LessionCardView) holder.itemView).setData((StudyLession) item);
                        break;
                }
        }
        });
    }

    @Override
    public int getItemViewType(Object data, int position) {
        // Anything that is neither a course nor a lesson falls back to the header type.
        if (data instanceof StudyCourse) {
            return VIEW_TYPE_HEADER;
        } else if(data instanceof StudyLession){
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view;
        // Unknown view types fall back to a lesson card.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view=new LessonHeaderCard(this);
                break;
            case VIEW_TYPE_ITEM:
                view = new LessionCardView(this);
                break;
            default:
                view = new LessionCardView(this);
                break;
        }
        return new RxSimpleViewHolder(view);
    }

    @OnClick(R.id.buy_btn)
    public void buy() {
        // Request code 1 is the code onActivityResult checks to detect a completed purchase.
        Intent in = new Intent(this, CourseDetailActivity.class);
        in.putExtra(COURSE_ID, mCourseId);
        startActivityForResult(in, 1);
    }


    @OnClick(R.id.comment)
    public void comment() {
        // Each tap builds a new CommentDialog with the course id as a string and adds it without a
        // container. commitAllowingStateLoss lets the commit go through even after the activity
        // state has been saved.
        AppEvent.onEvent("learning_course_details_comment_button_click_9_0");
        //底部评论
        dialog = CommentDialog.newInstance(mCourseId + "");

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.add(dialog,"comment");
        ft.commitAllowingStateLoss();
    }
    /**
     * The caller must be an ActionBarBaseActivity, or the cast throws ClassCastException. The
     * result comes back under SPathFragment.SETDATACODE, and onCreate reads only the course_id
     * extra.
     */
    public static void startActivity(Context context, StudyLession course){
        Intent intent = new Intent(context, LessonListActivity.class);
        intent.putExtra("section_id",course.id);
        intent.putExtra("section_intro",course.intro);
        intent.putExtra("section_thumbnail",course.getThumbnail_720x405());
        intent.putExtra("course_id",course.course_id);
        intent.putExtra("is_paid",course.is_paid);
        intent.putExtra("limit_day",course.limit_day);
        intent.putExtra("expire_time",course.expire_time);
        ((ActionBarBaseActivity)context).startActivityForResult(intent, SPathFragment.SETDATACODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setting cursor to 0 before refresh sends the next load down the zipped first-page path,
        // so the header and buy bar are rebuilt with the new paid state.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //付款成功回来
            mFragment.cursor = 0;
            mFragment.refresh();
            isPayed = true;
        }
    }

    /**
     * Toggles mOrder and the header label, then fetches page zero in the new order directly rather
     * than through the list fragment, so the header card stays in place.
     */
    private void sort(LessonHeaderCard holder){
        if(mOrder==COMMENT_ORDER_ASC){
            mOrder=COMMENT_ORDER_DESC;
            holder.mSortText.setText("倒序");
        }else{
            mOrder=COMMENT_ORDER_ASC;
            holder.mSortText.setText("正序");
        }
        AppEvent.onEvent("learning_set_study_goal_study_alarm_switch_on_9_0");
        mFragment.cursor = 0;
        StudyApi.sectionListSort(mCourseId,mOrder,mFragment.PAGE_COUNT,mFragment.cursor-1,0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<RxBaseData<StudyLession>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(RxBaseData<StudyLession> item) {
                        super.doOnNext(item);
                        // A null or empty response leaves the old lessons in place; only the
                        // redraw below still runs.
                        if(item!=null && item.list!=null && item.list.size()>0){
                            // position 0 holds the header card, lessons start at 1
                            while(mFragment.adapter.getList().size()>1){
                                mFragment.adapter.getList().remove(mFragment.adapter.getList().size()-1);
                            }
                            for(int i=0;i<item.list.size();i++){
                                mFragment.adapter.getList().add(i+1,item.list.get(i));
                            }
                        }
                        // observeOn above puts this on the main thread, where adapter
                        // notifications that touch views must run.
                        mFragment.adapter.notifyChanged();
                    }
                });
    }

    @OnClick(R.id.menu)
    public void share() {
        //分享
        AppEvent.onEvent("learning_course_introduction_share_clicks_9_0");
        // Nothing can be shared until the first page has loaded the course.
        if (mStudyCourse == null) {
            return;
        }
        CommonShareParamsEx commonShareParams = new CommonShareParamsEx();
        // The share link is the API host plus the course id and the installed app's version name.
        String url= AppConfig.getApiHost()+"/app/share_course_detail?id="+mCourseId+"&v=android_"+ MEApplication.getPackageInfo().versionName;
        commonShareParams.setTitle(mStudyCourse.name);
        commonShareParams.setShare_url(url);
        commonShareParams.content_type = ShareContentRouter.SHARE_CONTENT_TYPE_COURSE;
        commonShareParams.course_name = mStudyCourse.name;
        commonShareParams.course_intro = mStudyCourse.intro;
        commonShareParams.course_id = mStudyCourse.id;

        shareFragment.isShowPrivate = false;
        shareFragment.toggleFragment(getSupportFragmentManager(), this, mActivityMainRoot, R.id.activity_main_root, commonShareParams, new ShareContentRouter.OnShareListener() {
            @Override
            public void onShareStart() {

            }

            @Override
            public void onShareComplete() {
                // After a finished share, the loading dialog is hidden and the course detail
                // screen opens through startActivityHideShare.
                hideLoadingDialog();
                CourseDetailActivity.startActivityHideShare(LessonListActivity.this,mStudyCourse);
            }

            @Override
            public void onShareCancel() {
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish is called directly, so the parent's back handling never runs. RESULT_OK is set
        // only after a purchase during this visit.
        if(isPayed){
            setResult(RESULT_OK);
        }
        finish();
    }
}
