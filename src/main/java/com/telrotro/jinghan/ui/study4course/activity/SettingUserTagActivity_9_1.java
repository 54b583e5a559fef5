/*
 * Tag picker in which each identity carries its own list of interests. fetchTigs zips the user's
 * profile with the full identity list and marks the profile's identity and its interests. It then
 * hands the list to UserTagCard, which displays it and keeps the selected ids and names in its
 * buffers. ok() reads those buffers from the card, requires an identity and an interest, posts
 * them to the server, and returns both names to the caller. The load subscription is kept so that
 * onDestroy can cancel it.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.Album2User;
import com.telrotro.jinghan.dao.IdentityTagsBean_9_1;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.UserTagCard;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class SettingUserTagActivity_9_1 extends ActionBarBaseActivity {
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.user_tag)
    UserTagCard mUserTag;
    @InjectView(R.id.okButton)
    TextView mOkButton;

    /**
     * Assigned once in fetchTigs. It is held only so that onDestroy can cancel a load that is
     * still pending.
     */
    private Subscription mTagsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_tag_9_1);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        ButterKnife.inject(this);
        fetchTigs();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps a late result from reaching mUserTag or
        // hideLoadingAnim after the activity is gone.
        if (mTagsSubscription != null && !mTagsSubscription.isUnsubscribed()) {
            mTagsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void fetchTigs() {
        showLoadingAnim();
        // zip combines the profile and the identity list on the io scheduler, then delivers the
        // result on the main thread. The loading animation is hidden on either completion or
        // error.
        mTagsSubscription = Observable.zip(UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false), UserApi.getIdentityTagsAll(), new Func2<UserInfo, List<IdentityTagsBean_9_1>, List<IdentityTagsBean_9_1>>() {
            @Override
            public List<IdentityTagsBean_9_1> call(UserInfo userInfo, List<IdentityTagsBean_9_1> userTags) {
                if (userInfo != null && userInfo.tags != null) {
                    // v ends as the index of the last identity whose name occurs as a substring of
                    // the profile's identity_tag. If identities 1 and 3 match, v is 3. With no
                    // match, or an empty identity_tag, v stays 0.
                    int v = 0;
                    if (!TextUtils.isEmpty(userInfo.tags.identity_tag)) {
                        for (int i = 0; i < userTags.size(); i++) {
                            IdentityTagsBean_9_1 item = userTags.get(i);
                            if (userInfo.tags.identity_tag.contains(item.identity_name)){
                                item.checked = true;
                                v = i;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(userInfo.tags.interest_tag)) {
                        // Only the interests of identity v are examined, so interests under other
                        // identities stay unchecked. When interest_tag is non-empty, get(v)
                        // requires the identity list to have at least one element.
                        for (int i = 0; i < userTags.get(v).interests.size(); i++) {
                            IdentityTagsBean_9_1.InterestTagsBean item = userTags.get(v).interests.get(i);
                            if (userInfo.tags.interest_tag.contains(item.interest_name)){
                                item.checked = true;
                            }
                        }
                    }
                }
                return userTags;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SubscriberBase<List<IdentityTagsBean_9_1>>() {

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnNext(List<IdentityTagsBean_9_1> item) {
                        super.doOnNext(item);
                        // From here on the card owns the checked state, and ok() reads the
                        // selection back from it.
                        mUserTag.setData(item);
                    }
                }
        );
    }

    @OnClick(R.id.cancel_button_wrapper)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.okButton)
    public void ok() {
        // Identity is validated before interest, so with both empty only the identity toast shows
        // and no request is made.
        if (TextUtils.isEmpty(mUserTag.identity_ids.toString())) {
            ToastUtils.show("请选择身份", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(mUserTag.interest_ids.toString())) {
            ToastUtils.show("请选择兴趣或学习目的", Toast.LENGTH_SHORT);
            return;
        }
        // On completion both names from the card go back under USERTAG_IDENTITY and
        // USERTAG_INTEREST with RESULT_OK. On error only the base handling runs and the activity
        // stays open.
        UserApi.getTagRelatives(mUserTag.identity_ids.toString(), mUserTag.interest_ids.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<Album2User>() {

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        Intent intent = new Intent();
                        intent.putExtra("USERTAG_IDENTITY", mUserTag.ide_content.toString());
                        intent.putExtra("USERTAG_INTEREST", mUserTag.int_content.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(Album2User item) {
                        super.doOnNext(item);
                    }
                });
    }
}
