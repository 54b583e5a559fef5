/*
 * Loads the signed-in user's profile and the full list of identity tags together, marks the tags
 * the user already has, and shows them in a UserTagCard where an identity and its interests are
 * picked. The next button's selected state follows whether both an identity and an interest are
 * chosen, set after loading and on each card selection. Next or confirm checks both choices and
 * passes ids and content to the NextEvent listener. The pending load is cancelled and view fields
 * cleared in onDestroyView.
 */
package com.telrotro.jinghan.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.IdentityTagsBean_9_1;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.card.UserTagCard;
import com.telrotro.jinghan.ui.user.adapter.TagAdapter;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class UserStep1Fragment_9_1 extends BaseFragment implements TagAdapter.Event {

    private static final String TAG = "UserStep1Fragment_9_1";
    @InjectView(R.id.title_wrapper)
    LinearLayout mTitleWrapper;
    @InjectView(R.id.user_tag)
    UserTagCard mUserTag;
    @InjectView(R.id.bt_next)
    TextView mBtNext;
    @InjectView(R.id.back_wrapper)
    FrameLayout mBackWrapper;
    @InjectView(R.id.bt_confirm)
    TextView mBtConfirm;
    @InjectView(R.id.btn_wrapper)
    LinearLayout mBtnWrapper;
    @InjectView(R.id.click_skip_btn)
    TextView mClickSkipBtn;
    @InjectView(R.id.content_wrapper)
    ScrollView mContentWrapper;

    /**
     * Set by the host through setEvent; when null, skip does nothing and a valid next or confirm
     * is dropped.
     */
    NextEvent mEvent;

    /**
     * Holds the load started on data bind so onDestroyView can cancel it.
     */
    private Subscription mSubscription;

    public void setEvent(NextEvent event) {
        mEvent = event;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.user_one_step_1_9_1);
        ButterKnife.inject(this, getFragmentViewRoot());

        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFragmentDataBind() {
        // Registered before loading starts so later selections on the card update mBtNext straight
        // away.
        mUserTag.setEvent(new UserTagCard.Event() {
            @Override
            public void selectCallBack(String identity_ids, String interest_ids) {
                if(TextUtils.isEmpty(identity_ids) || TextUtils.isEmpty(interest_ids)){
                    mBtNext.setSelected(false);
                }else {
                    mBtNext.setSelected(true);
                }
            }
        });


        Log.e(TAG, "onFragmentDataBind: " );

        // The dialog is hidden on both completion and error, so a failed load does not leave it
        // showing.
        showLoadingDialogAnim();
        // zip waits for one item from each request and calls the merge function with both; if
        // either fails, doOnError runs and the card is never filled.
        mSubscription = Observable.zip(UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false),
                UserApi.getIdentityTagsAll(), new Func2<UserInfo, List<IdentityTagsBean_9_1>, List<IdentityTagsBean_9_1>>() {
                    @Override
                    public List<IdentityTagsBean_9_1> call(UserInfo userInfo, List<IdentityTagsBean_9_1> identityTags) {
                        if(userInfo != null && userInfo.tags != null){
                            // index stays 0 unless an identity matches, and in that case interests
                            // are marked against the first identity.
                            int index = 0;
                            if(!TextUtils.isEmpty(userInfo.tags.identity_tag)){
                                for (int i = 0; i < identityTags.size();i++) {
                                    IdentityTagsBean_9_1 identityTagsBean = identityTags.get(i);
                                    // Matching is by substring: a tag is checked when the user's
                                    // identity_tag text contains its identity_name. Every match is
                                    // checked, but index keeps the last one, so matches at 1 and 3
                                    // leave index at 3.
                                    if (userInfo.tags.identity_tag.contains(identityTagsBean.identity_name)) {
                                        identityTagsBean.checked = true;
                                        index = i;
                                    }
                                }
                            }
                            if(!TextUtils.isEmpty(userInfo.tags.interest_tag)){
                                // Only the interests of the identity at index are marked, each by
                                // the same containment test against interest_tag.
                                for (int i = 0 ; i < identityTags.get(index).interests.size(); i++) {
                                    IdentityTagsBean_9_1.InterestTagsBean interestTagsBean = identityTags.get(index).interests.get(i);
                                    if (userInfo.tags.interest_tag.contains(interestTagsBean.interest_name)) {
                                        interestTagsBean.checked = true;
                                    }
                                }
                            }
                        }
                        return identityTags;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<List<IdentityTagsBean_9_1>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingDialogAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingDialogAnim();
                    }

                    @Override
                    public void doOnNext(List<IdentityTagsBean_9_1> identityTagsBeans) {
                        super.doOnNext(identityTagsBeans);
                        mUserTag.setData(identityTagsBeans);
                        // Sets the button state from the card's ids after loading, by the same
                        // rule as the card callback: selected only when both identity and interest
                        // ids are non-empty.
                        if(TextUtils.isEmpty(mUserTag.identity_ids.toString()) || TextUtils.isEmpty(mUserTag.interest_ids.toString())){
                            mBtNext.setSelected(false);
                        }else {
                            mBtNext.setSelected(true);
                        }
                    }
                });





    }

    /**
     * Left empty; selection on this page arrives through the UserTagCard callback instead.
     */
    @Override
    public void selectCallBack(List<Integer> mChecked) {

    }

    @OnClick({R.id.bt_next, R.id.bt_confirm, R.id.back_wrapper, R.id.click_skip_btn})
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.click_skip_btn:
                if(mEvent != null) {
                    AppEvent.onEvent("register_choose_user_tag_page_one_skip_8_0");
                    AppEvent.onEvent("register_choose_user_tag_skip_9_0");
                    mEvent.skip();
                }
                break;

            case R.id.bt_next:
            case R.id.bt_confirm:


                    // Identity is checked before interest, so with neither chosen only the
                    // identity toast shows; the checks and toasts run even when no listener is
                    // set.
                    if (TextUtils.isEmpty(mUserTag.identity_ids.toString())) {
                        ToastUtils.show("请选择身份", Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(mUserTag.interest_ids.toString())) {
                        ToastUtils.show("请选择兴趣或学习目的", Toast.LENGTH_SHORT);
                    } else {
                        if (mEvent != null){
                            // Passes the card's identity ids and content, then its interest ids
                            // and content, as they stand at the moment of the click.
                            mEvent.next(this, mUserTag.identity_ids.toString(), mUserTag.ide_content.toString(),
                                    mUserTag.interest_ids.toString(), mUserTag.int_content.toString());
                        }
                    }
                    break;

            case R.id.back_wrapper:
                // Back finishes the hosting activity rather than just this fragment.
                getActivity().finish();
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops the pending load from calling back into views that are gone, and
        // nulling it makes a second call do nothing.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // Clears the bound view fields once the views are released.
        ButterKnife.reset(this);
    }
}
