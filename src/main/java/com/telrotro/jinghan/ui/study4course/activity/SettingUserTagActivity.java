/*
 * Lets the user pick profile tags from two grids, identity tags and interest tags. onCreate
 * injects the views, attaches one TagSmallAdapter per grid and then calls fetchTigs. fetchTigs
 * loads the user's profile and the full tag catalogue together, and marks as checked each tag that
 * the profile already names. On OK, ok() builds id strings from the checked items and requires
 * both to be non-empty. It then sends them to the server and, once that request completes, returns
 * the chosen identity name to the caller. The three StringBuffers are shared between ok() and its
 * completion callback.
 */
package com.telrotro.jinghan.ui.study4course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dao.Album2User;
import com.telrotro.jinghan.dao.UserTags;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.user.adapter.TagSmallAdapter;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.NonScrollableGridView;

import java.util.Iterator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class SettingUserTagActivity extends ActionBarBaseActivity {
    /**
     * identity_ids receives the id of the selected identity tag, interest_ids the comma-joined ids
     * of checked interest tags, and content the selected identity tag's name for the result
     * intent.
     */
    StringBuffer identity_ids = new StringBuffer();
    StringBuffer interest_ids = new StringBuffer();
    StringBuffer content = new StringBuffer();
    @InjectView(R.id.identity_grid)
    NonScrollableGridView mIdentityGrid;
    @InjectView(R.id.interest_grid)
    NonScrollableGridView mInterestGrid;
    TagSmallAdapter mAdapter_ide;
    TagSmallAdapter mAdapter_int;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_user_tag_activity);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        // Injection must come before the setAdapter calls below, because they dereference the
        // injected grid fields.
        ButterKnife.inject(this);
        mAdapter_ide = new TagSmallAdapter(this);
        mAdapter_int = new TagSmallAdapter(this);
        mIdentityGrid.setAdapter(mAdapter_ide);
        mInterestGrid.setAdapter(mAdapter_int);
        fetchTigs();
    }

    /**
     * zip waits for one item from each request and combines them on the io scheduler, then
     * delivers the marked catalogue on the main thread. The loading animation shown here is hidden
     * on either completion or error.
     */
    private void fetchTigs() {
        showLoadingAnim();
        Observable.zip(UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false), UserApi.getUserTags(), new Func2<UserInfo, UserTags, UserTags>() {
            @Override
            public UserTags call(UserInfo userInfo, UserTags userTags) {
                // When the profile or its tags object is null, the catalogue is returned with no
                // tag marked. Matching is a substring test on the profile string: an identity_tag
                // of "student,teacher" checks a tag named "teacher", and also one named "teach".
                if (userInfo != null && userInfo.tags != null) {
                    if (!TextUtils.isEmpty(userInfo.tags.identity_tag)) {
                        // When the profile's identity_tag is non-empty, the catalogue's
                        // identity_tags list must be non-null, since it is iterated here without a
                        // check.
                        for (int i = 0; i < userTags.identity_tags.size(); i++) {
                            UserTags.IdentityTagsBean item = userTags.identity_tags.get(i);
                            if (userInfo.tags.identity_tag.contains(item.tag_name)){
                                item.checked = true;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(userInfo.tags.interest_tag)) {
                        for (int i = 0; i < userTags.interest_tags.size(); i++) {
                            UserTags.InterestTagsBean item = userTags.interest_tags.get(i);
                            if (userInfo.tags.interest_tag.contains(item.tag_name)){
                                item.checked = true;
                            }
                        }
                    }
                }
                return userTags;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SubscriberBase<UserTags>() {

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
                    public void doOnNext(UserTags item) {
                        super.doOnNext(item);
                        if (item != null) {
                            mAdapter_ide.mList.addAll(item.identity_tags);
                            mAdapter_int.mList.addAll(item.interest_tags);
                            for (int i = 0; i < item.identity_tags.size(); i++) {
                                if (item.identity_tags.get(i).checked){
                                    mAdapter_ide.mChecked.add(i);
                                }
                            }

                            for (int i = 0; i < item.interest_tags.size(); i++) {
                                if (item.interest_tags.get(i).checked){
                                    mAdapter_int.mChecked.add(i);
                                }
                            }
                            // Both grids are refreshed only after their lists and checked
                            // positions are fully filled.
                            mAdapter_ide.notifyDataSetChanged();
                            mAdapter_int.notifyDataSetChanged();
                        }
                    }
                }
        );
    }

    /**
     * No result is set before going back, so the caller receives Android's default canceled
     * result.
     */
    @OnClick(R.id.cancel_button_wrapper)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.okButton)
    public void ok() {
        // start from empty buffers so repeated taps don't accumulate earlier selections
        identity_ids.setLength(0);
        interest_ids.setLength(0);
        content.setLength(0);

        // Items that are not IdentityTagsBean are skipped by the instanceof test. The loop stops
        // at the first checked identity, so at most one identity id and one name are collected.
        Iterator<Object> iterator = mAdapter_ide.mList.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof UserTags.IdentityTagsBean){
                UserTags.IdentityTagsBean item = (UserTags.IdentityTagsBean) object;
                if (item.checked){
                    identity_ids.append(item.tag_id);
                    content.append(item.tag_name);
                    break;
                }
            }
        }

        // Every checked interest is collected, and a comma is added only when the buffer already
        // has text. For example, checked ids 4 and 9 give "4,9" with no leading comma.
        Iterator<Object> iterator2 = mAdapter_int.mList.iterator();
        while (iterator2.hasNext()) {
            Object object = iterator2.next();
            if (object instanceof UserTags.InterestTagsBean){
                UserTags.InterestTagsBean item = (UserTags.InterestTagsBean) object;
                if (item.checked){
                    if (interest_ids.length() > 0) {
                        interest_ids.append(",");
                    }
                    interest_ids.append(item.tag_id);
                }
            }
        }
        // Identity is checked before interest, so when both are missing only the identity toast
        // appears and no request is sent.
        if (TextUtils.isEmpty(identity_ids.toString())) {
            ToastUtils.show("请选择身份", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(interest_ids.toString())) {
            ToastUtils.show("请选择兴趣或学习目的", Toast.LENGTH_SHORT);
            return;
        }
        // Only observeOn is applied, so the thread that does the request depends on what UserApi
        // returns. On completion the identity name goes back with RESULT_OK and the screen closes.
        // On error only the base handling runs and the screen stays open.
        UserApi.getTagRelatives(identity_ids.toString(),interest_ids.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<Album2User>() {

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        Intent intent = new Intent();
                        intent.putExtra("USERTAG_IDENTITY", content.toString());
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
