/*
 * Shows one course as a list, with a header card holding the course data followed by its comments,
 * above a bottom bar whose buy, renew or hidden state depends on the course's package and payment
 * fields. onCreate reads the course id and share flag from the intent and registers on the
 * EventBus. On the first page, bindData zips the course detail and comment requests into one list
 * with the course at index 0. When loading completes, initBuy runs 500 ms later and picks
 * initBuyOver or initBuySub from have_package. Payment events close the price panel and refetch
 * the course, which updates both the header item and the buy bar through the shared mStudyCourse
 * field.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.gallabex.me.mpay.module.PayMessageEvent;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.study.StudyComment;
import com.telrotro.jinghan.dto.study.StudyCourse;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.course.CourseDetailCard;
import com.telrotro.jinghan.ui.card.course.StudyCommentCard;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListActivity;
import com.telrotro.jinghan.ui.share.CommonShareParamsEx;
import com.telrotro.jinghan.ui.share.NewShareFragment;
import com.telrotro.jinghan.ui.study4course.SPathFragment;
import com.telrotro.jinghan.ui.study4course.widget.PriceListViewCard;
import com.telrotro.jinghan.util.ShareContentRouter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 *  课程详情页面：课程信息、评论列表、购买与分享
 */
public class CourseDetailActivity extends RxListActivity
        implements RxAdapterBindView<Object> {
    /**
     * Set from the HIDE_SHARE extra in onCreate; only startActivityHideShare puts that extra, and
     * when it is true the share button is removed from layout.
     */
    private boolean hide_share;

    @InjectView(R.id.content_wrapper) FrameLayout mContentWrapper;
    @InjectView(R.id.buy_help) TextView mBuyHelp;
    @InjectView(R.id.buy_btn) TextView mBuyBtn;
    @InjectView(R.id.buy_wrapper) LinearLayout mBuyWrapper;
    @InjectView(R.id.price_view) PriceListViewCard mPriceView;
    @InjectView(R.id.praid_wrapper) LinearLayout mPraidWrapper;
    @InjectView(R.id.buy_agan) TextView mBuyAgan;
    @InjectView(R.id.activity_main_root) FrameLayout mActivityMainRoot;
    @InjectView(R.id.share) LinearLayout mShare;
    @InjectView(R.id.share_image) ImageView mShareImage;
    @InjectView(R.id.back_image) ImageView mBackImage;
    @InjectView(R.id.buy_action_wrapper) FrameLayout mBuyActionWrapper;
    @InjectView(R.id.content_list_wrapper) LinearLayout mContentListWrapper;

    private NewShareFragment shareFragment = new NewShareFragment();

    private static final String TAG = "CourseDetailActivity";

    /**
     * View types returned by getItemViewType and switched on in bindView and onBindViewHolder: the
     * course header versus each comment after it.
     */
    public static final int head_type = 0;
    public static final int comment_type = 1;

    public static final String COURSE_ID = "course_id";
    public static final String HIDE_SHARE = "hide_share";

    /**
     * Read once in onCreate; it stays -1 when the intent carries no course id in either int or
     * long form.
     */
    private long mCourseId;
    /**
     * Latest course detail, written by the first-page zip and by refreshCourseDetail. It is null
     * until a load succeeds, so initBuy and share return early until then.
     */
    private StudyCourse mStudyCourse;


    /**
     * margin is the horizontal padding applied to the list fragment. marginTop holds dp until
     * onCreate converts it to pixels.
     */
    private int margin = 0;
    private int marginTop = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment.setPadding(margin, 0, margin, 0);
        marginTop = DisplayAdapter.dip2px(this, marginTop);
        // getIntExtra returns the default -1 when the extra was stored as a long, so the long read
        // is tried next. A real id of -1 cannot be told apart from a missing one.
        mCourseId = getIntent().getIntExtra(COURSE_ID, -1);
        if (mCourseId == -1)
            mCourseId = getIntent().getLongExtra(COURSE_ID, -1);

        hide_share = getIntent().getBooleanExtra(HIDE_SHARE, false);
        initEventBus();
        // Tints the share icon with a fixed blue so it shows in that color whatever the drawable's
        // own color is.
        mShareImage.setColorFilter(Color.parseColor("#0093fe"));
        if (hide_share)
            mShare.setVisibility(View.GONE);

    }

    /**
     * In EventBus, registering a subscriber that is already registered fails, so unregistering
     * first makes a repeated call harmless.
     */
    private void initEventBus() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }


    @Override
    @OnClick(R.id.cancel_button_wrapper)
    public void back() {
        // Routed through onBackPressed so that an open price panel is closed first instead of
        // leaving the screen.
        onBackPressed();
    }

    @Override
    public int Rid() {
        return R.layout.course_detail_activity;
    }


    @Override
    public void bindDubFragment() {
        // Binds this activity as the item view provider, then subscribes the fragment to the data
        // source and item binding defined below.
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment) {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Posting on the buy bar's view runs initBuy on the main thread 500 ms
                        // after loading completes, by which time bindData has set mStudyCourse if
                        // the course request succeeded.
                        mBuyWrapper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initBuy();
                            }
                        }, 500);
                    }

                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        Observable ob = null;
                        // Cursor 0 is the first page, where both requests are made and combined.
                        // Any later page gets an empty list with count 0, so only the first page
                        // carries data.
                        if (mFragment.cursor == 0) {
                            ob = Observable
                                    .zip(StudyApi.getCourseDetail(mCourseId), StudyApi.getCourseComments(mCourseId), new Func2<StudyCourse, RxBaseData<StudyComment>, RxBaseData<Object>>() {
                                        @Override
                                        public RxBaseData<Object> call(StudyCourse studyCourse, RxBaseData<StudyComment> studyCommentRxBaseData) {
                                            RxBaseData<Object> data = new RxBaseData<Object>();
                                            data.list = new ArrayList<Object>();
                                            if (studyCourse != null) {
                                                data.list.add(studyCourse);
                                                mStudyCourse = studyCourse;
                                            }
                                            if (studyCommentRxBaseData != null
                                                    && studyCommentRxBaseData.list != null) {
                                                data.list.addAll(studyCommentRxBaseData.list);
                                            }
                                            return data;
                                        }
                                    }).onErrorReturn(new Func1<Throwable, RxBaseData<Object>>() {
                                        @Override
                                        public RxBaseData<Object> call(Throwable throwable) {
                                            RxBaseData<Object> data = new RxBaseData<Object>();
                                            data.list = new ArrayList<Object>();
                                            data.count = 0;
                                            return data;
                                        }
                                    });
                        } else {
                            RxBaseData<Object> data = new RxBaseData<Object>();
                            data.list = new ArrayList<Object>();
                            data.count = 0;
                            ob = Observable.just(data);
                        }
                        return ob;
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o, int position) {
                        int type = getItemViewType(o, position);
                        switch (type) {
                            case head_type:
                                if (holder.itemView instanceof CourseDetailCard)
                                    ((CourseDetailCard) holder.itemView).setData((StudyCourse) o);
                                break;
                            case comment_type:
                                if (holder.itemView instanceof StudyCommentCard) {
                                    // Position 1 is the first comment when the header sits at 0.
                                    // It shows the comments section header and hides the top
                                    // divider, while later comments do the reverse.
                                    if (position == 1) {
                                        ((StudyCommentCard)holder.itemView).mHeaderWrapper.setVisibility(View.VISIBLE);
                                        ((StudyCommentCard)holder.itemView).mTopLine.setVisibility(View.GONE);
                                    } else {
                                        ((StudyCommentCard)holder.itemView).mHeaderWrapper.setVisibility(View.GONE);
                                        ((StudyCommentCard)holder.itemView).mTopLine.setVisibility(View.VISIBLE);
                                    }
                                    ((StudyCommentCard) holder.itemView).setData((StudyComment) o);
                                }
                            // The comment case has no break and falls through to default, which
                            // only breaks.
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 处理购买套餐信息
     */
    private void initBuy() {
        Log.e(TAG, "initBuy: ");
        if (mStudyCourse == null)
            return;
        // have_package 0 takes the fixed-price path in initBuyOver and 1 takes the
        // selectable-package path in initBuySub. Any other value leaves the buy bar as it was.
        switch (mStudyCourse.have_package) {
            case 0:
                initBuyOver(mStudyCourse);
                break;
            case 1:
                initBuySub(mStudyCourse);
                break;
            default:
                break;
        }
    }

    /**
     * 处理 套餐可以选择的状态
     * 当前套餐套餐未购买情况 显示购买信息
     * 当前套餐套餐已经购买情况 显示套餐信息
     */
    private void initBuySub(StudyCourse mStudyCourse) {
        // is_paid 1 or 2 counts as bought here: the buy button is hidden and the renew line is
        // shown in its place.
        if (mStudyCourse.is_paid == 1
                || mStudyCourse.is_paid == 2) {
            mBuyWrapper.setVisibility(View.GONE);
            mBuyAgan.setVisibility(View.VISIBLE);
            mPraidWrapper.setVisibility(View.GONE);
            StringBuffer stringBuffer = new StringBuffer();
            if (mStudyCourse.bought_info != null) {
                // limit_day from 1 to 10 shows the remaining days; for example 3 gives
                // "有效期剩余3天,续购课程 >>". 0 shows the expired text, and otherwise the part of
                // expire_time before its first space is used. If none of these applies, the renew
                // line shows empty text.
                if (mStudyCourse.bought_info.limit_day <= 10 && mStudyCourse.bought_info.limit_day > 0) {
                    stringBuffer.append("有效期剩余");
                    stringBuffer.append(mStudyCourse.bought_info.limit_day);
                    stringBuffer.append("天,");
                    stringBuffer.append("续购课程 >>");
                } else if (mStudyCourse.bought_info.limit_day == 0) {
                    stringBuffer.setLength(0);
                    stringBuffer.append("已过有效期，续购课程 >>");
                } else if (! TextUtils.isEmpty(mStudyCourse.bought_info.expire_time)) {
                    stringBuffer.append("课程有效期至");
                    stringBuffer.append(mStudyCourse.bought_info.expire_time.split(" ")[0]);
                    stringBuffer.append(",");
                    stringBuffer.append("续购课程 >>");
                }
                mBuyAgan.setText(stringBuffer.toString());
                // A tap on the renew line only opens the price panel; choosing a package and
                // paying happen inside PriceListViewCard.
                mBuyAgan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppEvent.onEvent("learning_course_introduction_buying_button_clicks_9_0");
                        mPriceView.setVisibility(View.VISIBLE);
                    }
                });
                // The action wrapper is made visible only when bought_info is present.
                mBuyActionWrapper.setVisibility(View.VISIBLE);
            }
        } else {
            mBuyAgan.setVisibility(View.GONE);
            mPraidWrapper.setVisibility(View.GONE);
            mBuyWrapper.setVisibility(View.VISIBLE);
            mBuyActionWrapper.setVisibility(View.VISIBLE);
            mBuyWrapper.setVisibility(View.VISIBLE);
            mBuyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("learning_course_introduction_buying_button_clicks_9_0");
                    mPriceView.setVisibility(View.VISIBLE);
                }
            });
        }
        // With two or more packages, each package's original price is derived from the first
        // package's rate as round(limit_day / first limit_day) times the first price. For example,
        // with a first package of 30 days at 20, a 90-day package gets round(3.0) × 20 = 60 and a
        // 45-day one gets round(1.5) × 20 = 40.
        if (mStudyCourse.packages != null
                && mStudyCourse.packages.size() > 1) {
            StudyCourse.PackagesBean month = mStudyCourse.packages.get(0);
            float monthPrice = month.price;
            float limit = month.limit_day;
            // The first package keeps its own price as its original price, so it shows no
            // discount.
            mStudyCourse.packages.get(0).ori_price = month.price;
            for (int i = 1; i < mStudyCourse.packages.size(); i++) {
                StudyCourse.PackagesBean packagesBean = mStudyCourse.packages.get(i);
                packagesBean.ori_price = Math.round(packagesBean.limit_day / limit) * monthPrice;
            }
        }
        // The price panel always receives the course with the ori_price values just derived.
        if (mStudyCourse != null)
            mPriceView.setData(mStudyCourse);
    }

    /**
     * 处理 套餐不可以选择的状态
     * 当前套餐未购买时候显示
     */
    private void initBuyOver(final StudyCourse mStudyCourse) {
        mBuyAgan.setVisibility(View.GONE);
        mPraidWrapper.setVisibility(View.GONE);
        // Any is_paid value other than 1 shows the buy path. A price above 0 labels the button
        // with the price, while a price of 0 or less hides the buy bar.
        if (mStudyCourse.is_paid != 1) {
            if (mStudyCourse.price > 0)
                mBuyBtn.setText("￥" + mStudyCourse.price + " 购买课程");
            else {
                mBuyWrapper.setVisibility(View.GONE);
                mBuyAgan.setVisibility(View.GONE);
                mPraidWrapper.setVisibility(View.GONE);
            }
            mBuyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("learning_course_introduction_buying_button_clicks_9_0");
                    // The panel gets the course before the pay dialog opens with the price passed
                    // as a string.
                    mPriceView.setData(mStudyCourse);
                    mPriceView.payDialog(mStudyCourse.price + "");
                }
            });
        } else {
            mBuyWrapper.setVisibility(View.GONE);
            mBuyAgan.setVisibility(View.GONE);
            mPraidWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * 试听
     */
    @OnClick(R.id.buy_help)
    public void buyHelp() {
        AppEvent.onEvent("learning_course_introduction_free_trial_button_clicks_9_0");
        PreLessonListActivity.startActivity(this, mStudyCourse);
    }


    @Override
    public int getItemViewType(Object o, int position) {

        int type = -1;
        // Anything that is not a StudyCourse is treated as a comment, so the list must contain
        // only courses and comments.
        if (o instanceof StudyCourse)
            type = head_type;
        else
            type = comment_type;
        return type;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int i) {
        View v = null;
        switch (i) {
            case head_type:
                // Cards are built in code with this activity as context and wrapped in
                // RxSimpleViewHolder, since no layout is inflated.
                v = new CourseDetailCard(this);
                break;
            case comment_type:
                v = new StudyCommentCard(this);
            default:
                break;
        }
        return new RxSimpleViewHolder(v);
    }

    /**
     * 支付结果回调
     */
    public void onEventMainThread(PayMessageEvent event) {
        if (mPriceView != null) {
            mPriceView.payOver(event);
        }
        if (mPriceView.getVisibility() == View.VISIBLE)
            mPriceView.setVisibility(View.GONE);
        refreshCourseDetail();
    }
    public void onSuccess() {
        // After 500 ms, closes the price panel, starts a refetch, sets RESULT_OK and finishes. A
        // caller that used startActivityForResult receives that result.
        mPraidWrapper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPriceView.getVisibility() == View.VISIBLE)
                    mPriceView.setVisibility(View.GONE);
                refreshCourseDetail();
                setResult(RESULT_OK);
                finish();
            }
        }, 500);
    }

    private void refreshCourseDetail() {
        // Only the course detail is refetched, not the comments.
        StudyApi
                .getCourseDetail(mCourseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StudyCourse>() {
                    @Override
                    public void onCompleted() {
                        initBuy();
                    }

                    // Errors are ignored, so the header and buy bar keep their current state.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(StudyCourse studyCourse) {
                        // The header at index 0 is replaced only if the list already starts with a
                        // course; onCompleted then reruns initBuy with the new data.
                        mStudyCourse = studyCourse;
                        List<Object> mList = mFragment.adapter.getList();
                        if (mList != null && mList.size() > 0
                                && mList.get(0) instanceof StudyCourse) {
                            mList.set(0, studyCourse);
                            mFragment.adapter.notifyChanged();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back closes the price panel when it is showing and only leaves the screen when it is
        // hidden.
        if (mPriceView.getVisibility() == View.VISIBLE)
            mPriceView.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    @OnClick(R.id.share)
    public void share() {
        AppEvent.onEvent("learning_course_introduction_share_clicks_9_0");
        if (mStudyCourse == null)
            return;
        CommonShareParamsEx share = new CommonShareParamsEx();
        // The link joins the API host, the course id and the app version name, for example
        // "/app/share_course_detail?id=42&v=android_" followed by the versionName.
        String link = AppConfig.getApiHost()
                + "/app/share_course_detail?id=" + mCourseId
                + "&v=android_" + MEApplication.getPackageInfo().versionName;
        share.setTitle(mStudyCourse.name);
        share.setShare_url(link);
        share.content_type = ShareContentRouter.SHARE_CONTENT_TYPE_COURSE;
        share.course_name = mStudyCourse.name;
        share.course_intro = mStudyCourse.intro;
        share.course_id = mStudyCourse.id;
        shareFragment.isShowPrivate = false;
        // The share fragment is toggled inside activity_main_root. Completing or cancelling a
        // share hides the loading dialog.
        shareFragment.toggleFragment(getSupportFragmentManager(), this, mActivityMainRoot, R.id.activity_main_root, share, new ShareContentRouter.OnShareListener() {
            @Override
            public void onShareStart() {

            }

            @Override
            public void onShareComplete() {
                hideLoadingDialog();
            }

            @Override
            public void onShareCancel() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 查看课程详情页面
     *
     * @param context 上下文对象
     * @param studyCourse  课程
     * */
    public static void startActivity(Context context, StudyCourse studyCourse) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(COURSE_ID, studyCourse.id);
        // An ActionBarBaseActivity caller starts this screen for a result with SETDATACODE, so it
        // can receive the RESULT_OK set in onSuccess. Other contexts start it plainly.
        if (context instanceof ActionBarBaseActivity)
            ((ActionBarBaseActivity) context).startActivityForResult(intent, SPathFragment.SETDATACODE);
        else
            context.startActivity(intent);
    }

    /**
     * 查看课程详情页面 隐藏分享功能
     *
     * @param context 上下文对象
     * @param studyCourse  课程
     * */
    public static void startActivityHideShare(Context context, StudyCourse studyCourse) {
        // Unlike startActivity, this always starts the screen without asking for a result,
        // whatever the context type.
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(COURSE_ID, studyCourse.id);
        intent.putExtra(HIDE_SHARE, true);
        context.startActivity(intent);
    }
}
