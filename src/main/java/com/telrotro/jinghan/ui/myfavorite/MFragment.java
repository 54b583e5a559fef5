/*
 * Shows one kind of favourites list, sections or programs as chosen by type, inside a child list
 * fragment, and swaps it for a placeholder picture when there is no network or no data.
 * onFragmentDataBind creates the child fragment once, binds the adapter for the current type to a
 * paged MyFavoritiesApi source, then picks the visible view from the network state. Each load's
 * completion repeats that choice and shows the empty picture when the total count is zero. The
 * host activity must be an MFActivity_7_2, whose isDeleteState is copied into the adapter.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.MyFavorite;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MyFavoritiesApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.RxListBaseDataSubscriber;
import com.telrotro.jinghan.ui.rx.RxListFragmentBind;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;
import com.telrotro.jinghan.ui.rx.fragment.RxListFragment;
import com.telrotro.jinghan.util.NetworkUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class MFragment extends BaseFragment {
    /**
     * Values for type. Any other value leaves the child fragment with no adapter bound.
     */
    public final static int PROGRAMTYPE = 2;
    public final static int SECTIONTYPE = 0;

    int userId;
    RxListFragment mFragment;
    /**
     * Must be set through setType before onFragmentDataBind first runs, because the adapter is
     * chosen only when the child fragment is created. noDataPic and notifyChange also read it
     * later.
     */
    public int type = 0;

    private MFSectionAdapter_7_2 mSectionAdpater;
    private MFProgramAdapter_7_2 mProgramAdpater;

    @InjectView(R.id.content_wrapper)
    FrameLayout mContentWrapper;
    @InjectView(R.id.no_web_wrapper)
    LinearLayout mNoWeb;
    @InjectView(R.id.pic_noweb)
    ImageView mPicNoweb;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.myfavorites_fragment_program_7_2);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Injection runs again here, pointing the fields at the current view root.
        ButterKnife.inject(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        userId = Personalization.get().getUserAuthInfo().getId();
        mPicNoweb.setBackgroundResource(R.drawable.pic_collect_nosection);
        // The child list fragment and its binding are created only once; later calls only update
        // the network view.
        if(mFragment==null){
            mFragment = new RxLinearListFragment();
            bindFragment();
            // commitAllowingStateLoss lets the add go through even after the state has been saved,
            // at the cost of it possibly being lost on restore.
            getChildFragmentManager().beginTransaction().add(R.id.content_wrapper, mFragment, "program")
                    .commitAllowingStateLoss();
        }
        if(NetworkUtil.isNetConnecting()){
            changeWeb();
        }else{
            changeNoWeb();
        }
    }

    public void setType(int type){
        this.type = type;
    }

    private void bindFragment() {
        if(type == SECTIONTYPE) {
            bindSection();
        }

        if(type == PROGRAMTYPE){
            bindPrgram();
        }
    }

    private void bindPrgram(){
        if(mProgramAdpater==null){
            mProgramAdpater = new MFProgramAdapter_7_2(getActivity());
            // The delete state is copied once, when the adapter is made. Later changes reach it
            // only through notifyChange.
            mProgramAdpater.isDeleteState = ((MFActivity_7_2)getActivity()).isDeleteState;
        }
        RxListFragmentBind.bindFragment(mFragment)
                .bindAdapter(mProgramAdpater)
                .subscribe(new RxListBaseDataSubscriber<MyFavorite>(mFragment) {
                    @Override
                    public Observable<RxBaseData<MyFavorite>> bindData() {
                        // Called for each load, reading the child fragment's page size and cursor
                        // at that moment.
                        return MyFavoritiesApi.getFavExplListRx(userId, mFragment.PAGE_COUNT, mFragment.cursor);
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // After each load the view is chosen again: no network shows the retry
                        // picture, zero total items shows the empty picture, and anything else
                        // shows the list.
                        if(NetworkUtil.isNetConnecting()) {
                            if (mFragment.TOTAL_COUNT == 0) {
                                noDataPic();
                            } else {
                                changeWeb();
                            }
                        }else{
                            changeNoWeb();
                        }
                    }
                });
    }


    private void bindSection(){
        if(mSectionAdpater==null){
            mSectionAdpater = new  MFSectionAdapter_7_2(getActivity());
            mSectionAdpater.isDeleteState = ((MFActivity_7_2)getActivity()).isDeleteState;
        }
        RxListFragmentBind.bindFragment(mFragment)
                .bindAdapter(mSectionAdpater)
                .subscribe(new RxListBaseDataSubscriber<MyFavorite>(mFragment) {
                    @Override
                    public Observable<RxBaseData<MyFavorite>> bindData() {
                        return MyFavoritiesApi.getNewSectionListRx(userId, mFragment.PAGE_COUNT, mFragment.cursor);
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        if(NetworkUtil.isNetConnecting()) {
                            if (mFragment.TOTAL_COUNT == 0) {
                                noDataPic();
                            } else {
                                changeWeb();
                            }
                        }else{
                            changeNoWeb();
                        }
                    }
                });
    }

    /**
     * The retry picture replaces the list, and tapping it reloads once the network is back.
     */
    private void changeNoWeb(){
        mPicNoweb.setBackgroundResource(R.drawable.pic_noweb);
        mNoWeb.setVisibility(View.VISIBLE);
        mContentWrapper.setVisibility(View.GONE);
        mPicNoweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading dialog is shown on every tap and hidden 200 ms later, whether or not
                // the network returned or the refresh has finished.
                showLoadingDialog();
                if(NetworkUtil.isNetConnecting()){
                    changeWeb();
                    // changeWeb runs first so the list is visible while refresh reloads it.
                    mFragment.refresh();
                }
                Observable.just("").delay(200, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                hideLoadingDialog();
                            }
                        });
            }
        });
    }

    private void changeWeb(){
        mNoWeb.setVisibility(View.GONE);
        mContentWrapper.setVisibility(View.VISIBLE);
    }

    private void noDataPic(){
        mNoWeb.setVisibility(View.VISIBLE);
        mContentWrapper.setVisibility(View.GONE);
        switch (type){
            case SECTIONTYPE:
                mPicNoweb.setBackgroundResource(R.drawable.pic_collect_nosection);
                break;
            case PROGRAMTYPE:
                mPicNoweb.setBackgroundResource(R.drawable.pic_collect_noprogram);
                break;
        }
        // The listener is cleared so the empty picture no longer acts as the retry button left by
        // changeNoWeb.
        mPicNoweb.setOnClickListener(null);
    }

    /**
     * Copies the host activity's current delete state into the adapter for the current type and
     * redraws its rows. An adapter not yet created is skipped.
     */
    public void notifyChange(){
        if(type == SECTIONTYPE && mSectionAdpater!=null){
            mSectionAdpater.isDeleteState = ((MFActivity_7_2)getActivity()).isDeleteState;
            mSectionAdpater.notifyChanged();
        }
        if(type == PROGRAMTYPE && mProgramAdpater!=null){
            mProgramAdpater.isDeleteState = ((MFActivity_7_2)getActivity()).isDeleteState;
            mProgramAdpater.notifyChanged();
        }

    }
}
