/*
 * Shows a read-only profile for the user whose id arrives in the launching intent's extras.
 * onCreate binds the views, starts a loading animation and subscribes to UserApi.getUserInfo on an
 * io thread, with results delivered on the main thread. onNext stores the result in mUserInfo and
 * fills the views through initView, and completion or error hides the animation. Tapping the photo
 * opens MPhotoPagerActivity with one larger image. onDestroy unsubscribes so that a late response
 * does not reach a finished activity.
 */
package com.telrotro.jinghan.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.photoAlbum.MPhotoPagerActivity;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoShowActivity extends ActionBarBaseActivity{
    @InjectView(R.id.setting_user_info_photo)
    CircleImageView mSettingUserInfoPhoto;
    @InjectView(R.id.setting_user_info_nick_name)
    TextView mSettingUserInfoNickName;
    @InjectView(R.id.gender_select)
    TextView mGenderSelect;
    @InjectView(R.id.birthday)
    TextView mBirthday;
    @InjectView(R.id.setting_city)
    TextView mSettingCity;
    @InjectView(R.id.setting_user_info_lines)
    TextView mSettingUserInfoLines;
    @InjectView(R.id.identity_tag)
    TextView mIdentityTag;
    @InjectView(R.id.interest_tag)
    TextView mInterestTag;
    @InjectView(R.id.mofunteacher_wrapper)
    LinearLayout mMofunteacherWrapper;
    @InjectView(R.id.how_wrapper)
    LinearLayout mHowWrapper;

    /**
     * Extra key read in onCreate; callers put a long under it.
     */
    public static final String USER_ID = "user_id";

    /**
     * Stays 0 when the extra is missing. It is narrowed to int for the request, so only values
     * within int range pass unchanged.
     */
    private long mUserId;
    /**
     * Null until onNext delivers a result; showUserImage checks it before use.
     */
    private UserInfo mUserInfo;
    private Subscription mSubscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        // Must follow setContentView so that the layout's views exist when they are injected.
        ButterKnife.inject(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        showLoadingAnim();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey(USER_ID)){
            mUserId = bundle.getLong(USER_ID);
        }

        // subscribeOn runs the request on an io thread, and observeOn delivers every callback on
        // the main thread, where views may be touched. The subscription is kept so onDestroy can
        // cancel it.
        mSubscription = UserApi.getUserInfo((int)mUserId, true).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
                // initView also runs from onNext, so here the views are filled a second time from
                // the same mUserInfo.
                initView();
                hideLoadingAnim();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideLoadingAnim();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                mUserInfo = userInfo;
                initView();
            }
        });

    }

    /**
     * Copies mUserInfo into the views and expects it to be set already; it is called only from the
     * subscription callbacks.
     */
    void initView(){
        //处理性别显示
        String mSelectedGender = getString(R.string.gender_unknown);
        if(mUserInfo.getGender()==0){
            //未填写
            mSelectedGender = getString(R.string.gender_unknown);
        }else if(mUserInfo.getGender()==1){
            //男
            mSelectedGender = getString(R.string.gender_male);
        }else if(mUserInfo.getGender()==2){
            //女
            mSelectedGender = getString(R.string.gender_female);
        }

        if(mUserInfo.getApprove() == 1){
            //如果是教师, 显示关于我是如何成为金牌教师的信息
            mMofunteacherWrapper.setVisibility(View.VISIBLE);
        }else{
            //否则, 隐藏"关于我是如何成为金牌教师的"信息
            mHowWrapper.setVisibility(View.GONE);
        }

        // Falls back to a fixed placeholder when tags is null or its entry is empty; the interest
        // tag below follows the same rule.
        if(mUserInfo.tags != null && !TextUtils.isEmpty(mUserInfo.tags.identity_tag)){
            mIdentityTag.setText(mUserInfo.tags.identity_tag);
        }else{
            mIdentityTag.setText("未知");
        }

        if(mUserInfo.tags != null && !TextUtils.isEmpty(mUserInfo.tags.interest_tag)){
            mInterestTag.setText(mUserInfo.tags.interest_tag);
        }else{
            mInterestTag.setText("未知");
        }

        mGenderSelect.setText(mSelectedGender);
        mSettingUserInfoNickName.setText(mUserInfo.getName());

        // The thumbnail is read from photo under the key "180x180", while showUserImage uses
        // "240x240" for the larger view.
        String path = GsonHelper.getAsString(mUserInfo.photo,"180x180");
        PicassoEx.with(this).load(path).into(mSettingUserInfoPhoto);
        mSettingUserInfoLines.setText(mUserInfo.getIntro());
        mBirthday.setText(mUserInfo.birthday);
        mSettingCity.setText(mUserInfo.getAddress());
    }




    @OnClick(R.id.back_button_wrapper)
    public void back(){
        this.finish();
    }

    /**
     * Takes a View so that it matches the signature of a layout onClick handler.
     */
    public void cancel(View view) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops further callbacks, so initView never runs against the views of a
        // destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

    }

    @OnClick(R.id.setting_user_info_photo)
    public void showUserImage(){
        // Does nothing until the profile has loaded and carries a photo.
        if(mUserInfo!=null && mUserInfo.photo!=null){
            String photo = GsonHelper.getAsString(mUserInfo.photo,"240x240");
            ArrayList<String> photos = new ArrayList<>();
            photos.add(photo);
            Intent intent = new Intent(this, MPhotoPagerActivity.class);
            // The pager opens on index 0, the only entry in the one-element list.
            intent.putExtra("current_item",0);
            intent.putExtra("photos",photos);
            startActivity(intent);
        }
    }



}
