/*
 * Loads the profile once through UserApi.getUserInfo and copies the name, gender, intro and
 * birthday into four fields that mirror what the server holds. Each edit dialog calls save() with
 * those fields and one new value. Only after the server answers does save's callback copy the
 * values into the fields and redraw them through showValues, so a failed request leaves the fields
 * and the screen as they were. Photo changes go through savePhoto, and tag pages return their text
 * through onActivityResult. send() is the shared path for both kinds of save: it shows the loading
 * animation, runs the request and sets RESULT_OK on success.
 */
package com.telrotro.jinghan.ui.setting;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.IUpload;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.user.UserTagActivity;
import com.telrotro.jinghan.util.SubscriberBase;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Edits the signed-in user's profile on the user_info screen: tapping the nickname, gender,
 * birthday or signature edits it and saves it to the server at once; tapping the photo picks a
 * picture, uploads it and makes it the user's photo; tapping a tag row opens that page of
 * UserTagActivity. Returns RESULT_OK once something was saved.
 */
public class UserInfoActivity extends ActionBarBaseActivity implements UserSignatureFragment.TextInputListener {
    /**
     * Request codes tell the three kinds of result apart in onActivityResult.
     */
    private static final int REQUEST_IDENTITY = 1;
    private static final int REQUEST_INTEREST = 2;
    private static final int REQUEST_PHOTO = 3;

    private ImageView mPhoto;
    private TextView mName, mGender, mBirthday, mCity, mSignature, mIdentity, mInterest;
    private int mUserId;
    /**
     * These hold the last values the server confirmed. Each save sends all four together, so any
     * unchanged field is sent again as it stands.
     */
    private String mNameValue, mIntroValue, mBirthdayValue;
    /**
     * 1 is male, 2 is female, and any other value shows as unknown.
     */
    private int mGenderValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The extra is read as a long and narrowed to int. Without it, the id from
        // Personalization's auth info is used, so the screen edits the signed-in user.
        mUserId = (int) getIntent().getLongExtra(UserInfoShowActivity.USER_ID, Personalization.get().getAuthInfo().getId());
        mPhoto = (ImageView) findViewById(R.id.setting_user_info_photo);
        mName = (TextView) findViewById(R.id.setting_user_info_nick_name);
        mGender = (TextView) findViewById(R.id.gender_select);
        mBirthday = (TextView) findViewById(R.id.birthday);
        mCity = (TextView) findViewById(R.id.setting_city);
        mSignature = (TextView) findViewById(R.id.setting_user_info_lines);
        mIdentity = (TextView) findViewById(R.id.identity_tag);
        mInterest = (TextView) findViewById(R.id.interest_tag);
        findViewById(R.id.back_button_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerIntent intent = new PhotoPickerIntent(UserInfoActivity.this);
                // Only one picture may be picked, and onActivityResult reads just the first path.
                intent.setPhotoCount(1);
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editName();
            }
        });
        mGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editGender();
            }
        });
        mBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editBirthday();
            }
        });
        mSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signature dialog gets the screen's pixel size and is prefilled with
                // mIntroValue; its text comes back through OnTextInputComplete.
                UserSignatureFragment.newInstance(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels, mIntroValue).show(getSupportFragmentManager(), "signature");
            }
        });
        mIdentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTags(UserTagActivity.PAGE_IDENTIFY, REQUEST_IDENTITY);
            }
        });
        mInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTags(UserTagActivity.PAGE_INTEREST, REQUEST_INTEREST);
            }
        });
        showLoadingAnim();
        // Results are moved to the main thread because doOnNext writes to views.
        UserApi.getUserInfo(mUserId, false).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<UserInfo>() {
            @Override
            public void doOnCompleted() {
                hideLoadingAnim();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                hideLoadingAnim();
            }

            @Override
            public void doOnNext(UserInfo userInfo) {
                mNameValue = userInfo.getName();
                mGenderValue = userInfo.getGender();
                mIntroValue = userInfo.getIntro();
                mBirthdayValue = userInfo.birthday;
                mCity.setText(userInfo.getAddress());
                // Loads the 240x240 entry of the photo value through GsonHelper, with the
                // placeholder shown while it loads.
                PicassoEx.with(UserInfoActivity.this).load(GsonHelper.getAsString(userInfo.photo, "240x240"))
                        .placeholder(R.drawable.pic_avatar_placeholder).into(mPhoto);
                // When tags is null, both tag rows keep the text from the layout.
                if (userInfo.tags != null) {
                    mIdentity.setText(userInfo.tags.identity_tag);
                    mInterest.setText(userInfo.tags.interest_tag);
                }
                // City, photo and tags are set directly above; the four editable values go through
                // showValues so saves can redraw them the same way.
                showValues();
            }
        });
    }

    private void showValues() {
        mName.setText(mNameValue);
        // For example, 1 shows male, 2 shows female, and 0 shows unknown.
        mGender.setText(mGenderValue == 1 ? R.string.gender_male : mGenderValue == 2 ? R.string.gender_female : R.string.gender_unknown);
        mBirthday.setText(mBirthdayValue);
        mSignature.setText(mIntroValue);
    }

    private void editName() {
        final EditText editText = new EditText(this);
        editText.setText(mNameValue);
        new AlertDialog.Builder(this).setTitle(R.string.home_nickname_label).setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editText.getText().toString().trim();
                        // A name that is empty after trimming, such as "   ", is dropped without
                        // sending a request.
                        if (!TextUtils.isEmpty(name)) {
                            save(name, mGenderValue, mIntroValue, mBirthdayValue);
                        }
                    }
                }).show();
    }

    private void editGender() {
        String[] genders = {getString(R.string.gender_male), getString(R.string.gender_female)};
        new AlertDialog.Builder(this).setTitle(R.string.home_gender).setItems(genders, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // List index 0 (male) becomes 1 and index 1 (female) becomes 2, matching
                // showValues' codes; unknown can't be picked here.
                save(mNameValue, which + 1, mIntroValue, mBirthdayValue);
            }
        }).show();
    }

    private void editBirthday() {
        // The picker opens on 1 January 1990 by default; month is zero-based, as DatePickerDialog
        // expects.
        int year = 1990, month = 0, day = 1;
        // Only a year-month-day string is parsed. For example, "1988-7-3" gives year 1988, month 6
        // and day 3, and anything else opens on the defaults.
        if (mBirthdayValue != null && mBirthdayValue.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] parts = mBirthdayValue.split("-");
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]) - 1;
            day = Integer.parseInt(parts[2]);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's zero-based month is shifted back and zero-padded, so 1988, 6, 3 is
                // saved as "1988-07-03".
                save(mNameValue, mGenderValue, mIntroValue, String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, year, month, day).show();
    }

    private void editTags(int page, int requestCode) {
        Intent intent = new Intent(this, UserTagActivity.class);
        intent.putExtra(UserTagActivity.PAGE_N, page);
        // Opens the tag screen on the single page given, with PAGE_ONLY set; its result returns
        // under requestCode.
        intent.putExtra(UserTagActivity.PAGE_ONLY, true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void OnTextInputComplete(String signature) {
        // The signature from the dialog is saved the same way as the other fields.
        save(mNameValue, mGenderValue, signature, mBirthdayValue);
    }

    /**
     * Sends the whole profile with one field changed; the screen shows the new values once the
     * server has taken them.
     */
    private void save(final String name, final int gender, final String intro, final String birthday) {
        // The callback runs only when the server sends back a value, so a failed save never
        // touches the local fields.
        send(AccountApi.userSetInfo(mUserId, name, gender, intro, birthday), new Action0() {
            @Override
            public void call() {
                mNameValue = name;
                mGenderValue = gender;
                mIntroValue = intro;
                mBirthdayValue = birthday;
                showValues();
            }
        });
    }

    /**
     * Uploads the picture as the home page's background is uploaded (the picked file stays on the
     * device), makes it the user's photo and shows it.
     */
    private void savePhoto(final File picture) {
        // The upload blocks, so it runs inside fromCallable on Schedulers.io(); the file name it
        // returns is then passed to userSetPhoto through flatMap.
        send(Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return Api.Upload().upload(picture, IUpload.FileType.jpeg, false).getFilename();
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Func1<String, Observable<AccountApi.AuthInfo>>() {
            @Override
            public Observable<AccountApi.AuthInfo> call(String filename) {
                return AccountApi.userSetPhoto(filename);
            }
        }), new Action0() {
            @Override
            public void call() {
                // Shows the local picked file rather than the server's copy, so the new photo
                // appears without another download.
                PicassoEx.with(UserInfoActivity.this).load(picture).into(mPhoto);
            }
        });
    }

    /** Sends the change; once the server has taken it, onSaved shows it. */
    private void send(Observable<AccountApi.AuthInfo> request, final Action0 onSaved) {
        // The animation is hidden on completion and on error, so it goes away whichever way the
        // request ends.
        showLoadingAnim();
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.AuthInfo>() {
                    @Override
                    public void doOnCompleted() {
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnNext(AccountApi.AuthInfo item) {
                        onSaved.call();
                        // The caller gets RESULT_OK after any successful save, photo saves
                        // included.
                        setResult(RESULT_OK);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked photo counts only with RESULT_OK, a non-null intent and at least one path; a
        // cancelled pick does nothing.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            List<String> photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            if (photos != null && !photos.isEmpty()) {
                savePhoto(new File(photos.get(0)));
            }
        } else if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_IDENTITY) {
                mIdentity.setText(data.getStringExtra("USERTAG_IDENTITY"));
            } else if (requestCode == REQUEST_INTEREST) {
                mInterest.setText(data.getStringExtra("USERTAG_INTEREST"));
            }
            setResult(RESULT_OK);
        }
    }
}
