/*
 * Loads the study home list and binds each item to a card. On the first page, bindData waits on
 * four requests at once: learning goal, lessons, home lives and user info. It merges their results
 * into one list, and later pages add nothing. getItemViewType picks a card type from each item's
 * class, bindView builds that card and onBindViewHolder fills it. Returning from a settings screen
 * either reloads from cursor 0 or swaps the identity string in place. Each onResume re-fetches the
 * learning goal into index 0, relying on the fixed item order that bindData builds.
 */
package com.telrotro.jinghan.ui.study4course;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.live.Live;
import com.telrotro.jinghan.dto.study.StudyComplete;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.LiveApi;
import com.telrotro.jinghan.server.api3.StudyApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.card.LiveCard;
import com.telrotro.jinghan.ui.card.course.LessionCardNoProgressCard;
import com.telrotro.jinghan.ui.card.course.StudyEditCard;
import com.telrotro.jinghan.ui.card.course.StudyPunchedCard;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.SRxListFragmentBind;
import com.telrotro.jinghan.ui.rx.SRxSubscriber;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterBindView;
import com.telrotro.jinghan.ui.rx.adapter.RxSimpleViewHolder;
import com.telrotro.jinghan.ui.rxutil.RxListUtilFragment;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.util.SubscriberBase;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func4;

/**
 * Home list of mixed items: the learning-goal summary first, then lessons and lives, then the
 * identity tag as a String last. getItemViewType maps each item to one of four card types.
 */
public class SPathFragment extends RxListUtilFragment implements RxAdapterBindView<Object> {
    private static final String TAG = "SPathFragment";
    /**
     * Extra key under which the result Intent for SETEDITCODE carries the new identity tag string.
     */
    public static final String IDENTITY = "USERTAG_IDENTITY";
    public static final int code = 1;
    /**
     * Request codes matched in onActivityResult: 17 and 18 reload the list from the first page,
     * and 19 replaces the identity tag.
     */
    public static final int SETTIMECODE = 17;
    public static final int SETDATACODE = 18;
    public static final int SETEDITCODE = 19;

    @InjectView(R.id.content_list_wrapper)
    FrameLayout mContentListWrapper;
    /**
     * These public fields hide the base class fields of the same names, so onFragmentDataBind
     * copies the injected views up for the base class code.
     */
    @InjectView(R.id.content_wrapper)
    public View mContentWrapper;
    @InjectView(R.id.no_web_wrapper)
    public View mNoWebWrapper;

    /**
     * Last StudyEditCard bound in onBindViewHolder, kept so onActivityResult can push an edited
     * identity into it; null until a type 3 item has been bound.
     */
    private StudyEditCard mStudyEditCard;

    /**
     * Pixel margin placed above and below the edit card, set from 5dp in onFragmentDataBind and 0
     * before that.
     */
    private int topMargin;
    private int mPosition;
    private UserInfo mUserInfo;

    private LinearLayout.LayoutParams layoutParams;

    private FrameLayout.LayoutParams params;

    /**
     * Same FrameLayout that the injector stores in mContentListWrapper.
     */
    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }


    @InjectView(R.id.pic_noweb)
    ImageView mPicNoweb;

    @Override
    public int getContentView() {
        // SResourceFragment inflates this same layout, so both rely on the same four view ids.
        return R.layout.fragment_spath;
    }

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        // dip2px converts 5dp to pixels for the current screen density, so the gap scales with the
        // device.
        topMargin = DisplayAdapter.dip2px(getActivity(), 5);
        // Without this copy the base class would still see its own fields, not the views injected
        // into this subclass.
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;
    }

    @OnClick(R.id.pic_noweb)
    public void click(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.pic_noweb:
                noWebclick();
                break;
        }
    }

    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment) {
                    @Override
                    public void onStart() {
                        Log.e(TAG, "onStart: ");
                        if (NetworkUtil.isNetConnecting()) {
                            changeWeb();
                        } else {
                            changeNoWeb();
                        }
                    }


                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        Log.e(TAG, "doOnCompleted: ");
                    }

                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        Observable<RxBaseData<Object>> mView = null;
                        if (mFragment.cursor==0) {
                            // zip waits for one value from each of the four sources before
                            // combining them, and if any one fails the whole result fails.
                            mView = Observable.zip(StudyApi.getLearningGoal(),StudyApi.updateNotify(),
                                    LiveApi.getHomeLiveList(0, 20),
                                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false), new Func4<StudyComplete, RxBaseData<StudyLession>, RxBaseData<Live>, UserInfo, RxBaseData<Object>>() {
                                @Override
                                public RxBaseData<Object> call(StudyComplete studyComplete, RxBaseData<StudyLession> studyCourseRxBaseData, RxBaseData<Live> liveRxBaseData, UserInfo userInfo) {
                                    RxBaseData<Object> mObjectRxBaseData = new RxBaseData<Object>();
                                    mObjectRxBaseData.list = new ArrayList<Object>();
                                    mObjectRxBaseData.list.add(studyComplete);
                                    mObjectRxBaseData.list.addAll(studyCourseRxBaseData.list);
                                    mObjectRxBaseData.list.addAll(liveRxBaseData.list);
                                    // The tag falls to view type 3 because it is none of the three
                                    // DTO classes, and it is cast to String when bound.
                                    mObjectRxBaseData.list.add(userInfo.tags.identity_tag);
                                    return mObjectRxBaseData;
                                }
                            }).onErrorResumeNext(new Func1<Throwable, Observable<RxBaseData<Object>>>() {
                                @Override
                                public Observable<RxBaseData<Object>> call(Throwable throwable) {
                                    Log.e(TAG, "bindData: first page failed", throwable);
                                    return Observable.error(throwable);
                                }
                            });
                        } else {
                            RxBaseData<Object> mObjectRxBaseData = new RxBaseData<Object>();
                            mObjectRxBaseData.list = new ArrayList<Object>();
                            mView = Observable.just(mObjectRxBaseData);
                        }
                        return mView;
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
                        RxSimpleViewHolder rxHolder = (RxSimpleViewHolder) holder;
                        int i = getItemViewType(item, position);
                        switch (i) {
                            case 0: {
                                if (rxHolder.view instanceof StudyPunchedCard) {
                                    ((StudyPunchedCard) (rxHolder.view)).setData((StudyComplete) item);
                                }
                                break;
                            }
                            case 1: {
                                if (rxHolder.view instanceof LessionCardNoProgressCard) {
                                    ((LessionCardNoProgressCard) (rxHolder.view)).setData((StudyLession) item);
                                }
                                break;
                            }
                            case 2:
                                if (rxHolder.view instanceof LiveCard) {
                                    ((LiveCard) (rxHolder.view)).setData((Live) item, false);
                                    ((LiveCard) (rxHolder.view)).setOnItemClickListener(new LiveCard.OnItemClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent mIntent = new Intent(getActivity(), MicroblogContentActivity.class);
                                            mIntent.putExtra("msg_id",((Live)item).msg_id);
                                            startActivity(mIntent);
                                        }
                                    });
                                }
                                break;
                            case 3:
                                if (rxHolder.view instanceof StudyEditCard) {
                                    // Kept so an edit result can update the visible card without
                                    // rebinding the list.
                                    mStudyEditCard = (StudyEditCard) rxHolder.view;
                                    mStudyEditCard.setData((String) item);

                                }
                                break;
                        }
                    }
                });
    }


    @Override
    public int getItemViewType(Object data, int position) {
        int ret = 0;
        if (data instanceof StudyComplete) {
            ret = 0;
        } else if (data instanceof StudyLession) {
            ret = 1;
        } else if (data instanceof Live) {
            ret = 2;
        } else {
            ret = 3;
        }
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View item = null;
        switch (viewType) {
            case 0: {
                item = new StudyPunchedCard(getActivity());
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(params);
                break;
            }
            case 1:
                item = new LessionCardNoProgressCard(getActivity());
                break;
            case 2:
                item = new LiveCard(getActivity());
                break;
            case 3:
                item = new StudyEditCard(getActivity());
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Reads topMargin here, so onFragmentDataBind must have run before the first type
                // 3 card is created.
                layoutParams.setMargins(0, topMargin, 0, topMargin);
                item.setLayoutParams(layoutParams);
                break;
        }

        return new RxSimpleViewHolder(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SPathFragment.SETTIMECODE:
                // Reloads whether or not the activity returned RESULT_OK; resetting cursor to 0
                // makes bindData issue the four requests again.
                mFragment.cursor = 0;
                mFragment.refresh();
                break;
            case SPathFragment.SETDATACODE:
                // Data settings trigger a reload only when the activity reports RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    mFragment.cursor = 0;
                    mFragment.refresh();
                }

                break;
            case SPathFragment.SETEDITCODE:
                // Updates the card and the adapter's backing list without reloading, so a later
                // rebind of the card shows the new tag rather than the old one.
                if (data != null) {
                    String str = data.getStringExtra(IDENTITY);
                    if (mStudyEditCard != null) {
                        mStudyEditCard.setData(str);
                        List<Object> mList = mFragment.adapter.getList();
                        // the identity tag is always the last item of the list
                        if (mList != null && mList.size() > 0 && mList.get(mList.size() - 1) instanceof String) {
                            // Replaces the last entry in place; with 7 items, the string at index
                            // 6 is removed and the new one appended. An empty list or a non-String
                            // last item is left untouched.
                            mList.remove(mList.size() - 1);
                            mList.add(str);
                        }

                    }
                }
                break;
        }

    }

    @Override
    public void onResume() {
        // Skipped until mFragment exists; after that, the summary card is refreshed every time the
        // fragment comes back to the foreground.
        super.onResume();
        if (mFragment != null) {
            changeData();
        }
    }

    /**
     * Fetches only the learning goal and overwrites index 0, where bindData puts the
     * StudyComplete, leaving the rest of the list as it is. Returns early with no adapter or an
     * empty list, so no request is made before the first load has filled anything.
     */
    private void changeData() {
        if (mFragment.adapter == null) {
            return;
        }
        final List<Object> list = mFragment.adapter.getList();
        if (list.size() == 0) {
            return;
        }
        StudyApi.getLearningGoal()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<StudyComplete>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(StudyComplete item) {
                        super.doOnNext(item);
                        // Checked again because the same list object may have changed between
                        // sending the request and receiving the reply.
                        if (list.size() > 0) {
                            list.set(0, item);
                        }
                        mFragment.adapter.notifyChanged();
                    }
                });
    }


}
