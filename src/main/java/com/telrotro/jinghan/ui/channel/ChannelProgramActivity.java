/*
 * Shows one channel's microblog list in a single fragment, with a back button and a button to
 * write a post in the channel. onCreate injects views, creates the list fragment, binds it to the
 * channel microblog source and places it in the content area, then reads the channel id and title
 * from the launch extras. newMb checks the account state, refreshing user info through an
 * observable when needed, before opening the editor.
 */
package com.telrotro.jinghan.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.auth.AccountManagementActivity;
import com.telrotro.jinghan.ui.auth.UserBindFragment;
import com.telrotro.jinghan.ui.expl.MicroblogEditActivity;
import com.telrotro.jinghan.ui.rx.RxBaseData;
import com.telrotro.jinghan.ui.rx.RxListBaseDataSubscriber;
import com.telrotro.jinghan.ui.rx.RxListFragmentBind;
import com.telrotro.jinghan.ui.rx.fragment.RxLinearListFragment;
import com.telrotro.jinghan.util.NoDoubleClickUtils;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class ChannelProgramActivity extends ActionBarBaseActivity {
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_TITLE = "channel_title";
    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @InjectView(R.id.new_mb)
    ImageButton mNewMb;
    @InjectView(R.id.new_mb_wrapper)
    LinearLayout mNewMbWrapper;
    @InjectView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @InjectView(R.id.content_wrapper)
    FrameLayout mContentWrapper;
    @InjectView(R.id.title)
    TextView mTitle;
    /**
     * The one list shown in content_wrapper; bindDubFragment reads its cursor and PAGE_COUNT for
     * each fetch.
     */
    public RxLinearListFragment mFragment;
    /**
     * Stays -1 unless the extras carry CHANNEL_ID; newMb opens the editor only for another value.
     */
    public int mChannelId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_program);
        // Must run before mTitle is used below.
        ButterKnife.inject(this);
        if (getSupportActionBar() !=null) {
            this.getSupportActionBar().hide();
        }
        // bindData reads mChannelId each time it runs, so fetches made after onCreate use the id
        // read from the extras below.
        mFragment = new RxLinearListFragment();
        bindDubFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_wrapper, mFragment).commit();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey(CHANNEL_ID)) {
            mChannelId = bundle.getInt(CHANNEL_ID);
        }
        if (null != bundle && bundle.containsKey(CHANNEL_TITLE)) {
            mTitle.setText(bundle.getString(CHANNEL_TITLE));
        }
    }

    /**
     * Binds mFragment to the channel microblog source with tag 0 and a ChannelMicroblogAdapter,
     * the same pairing as page 0 of the tabbed channel activity.
     */
    public void bindDubFragment() {
        RxListFragmentBind
                .bindFragment(mFragment)
                .bindAdapter(new ChannelMicroblogAdapter(this))
                .subscribe(new RxListBaseDataSubscriber<DataType>(mFragment) {
                    @Override
                    public Observable<RxBaseData<DataType>> bindData() {
                        // Page size comes from the fragment's PAGE_COUNT rather than from a
                        // constant of this activity.
                        return MicroBlogApi.fetchRxChannelMicroblog(0,mChannelId,mFragment.PAGE_COUNT,mFragment.cursor);
                    }
                });
    }

    @OnClick(R.id.cancel_button_wrapper)
    public void back() {
        // Goes through onBackPressed, so back-press handling, which by default finishes the
        // activity, decides what happens.
        this.onBackPressed();
    }

    @OnClick(R.id.new_mb_wrapper)
    public void newMb() {
        // Drops taps that NoDoubleClickUtils reports as repeats.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // Inactive accounts refresh user info and need email activation, guests refresh and go to
        // account management if still guests, and other accounts open the editor directly.
        if (!Personalization.get().getAuthInfo().isActive()) {
            // Responses arrive on the main thread because the callbacks show a dialog or start an
            // activity.
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        // A failed refresh does nothing visible, so the tap simply has no effect.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(UserInfo use) {
                            Personalization.get().setUserInfo(use);
                            // Without email activation the binding dialog opens instead of the
                            // editor.
                            if (!use.email_activation) {
                                UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                            } else {
                                // No editor opens without a channel id from the extras.
                                if (mChannelId != -1) {
                                    AppEvent.onEvent("edit_forum_program_page_7_0");
                                    Intent it = new Intent(ChannelProgramActivity.this, MicroblogEditActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("belong_type", "channel");
                                    // The int channel id is widened to a long under the key
                                    // channel_id.
                                    bundle.putLong("channel_id", mChannelId);
                                    it.putExtras(bundle);
                                    ChannelProgramActivity.this.startActivity(it);
                                }
                            }
                        }
                    });
        } else {
            if (Personalization.get().getAuthInfo().isGuest()) {
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserInfo>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(UserInfo user) {
                                Personalization.get().setUserInfo(user);
                                // Guest status is checked again after the refreshed info is
                                // stored, and that check decides between account management and
                                // the editor.
                                if (Personalization.get().getAuthInfo().isGuest()) {
                                    startActivity(new Intent(ChannelProgramActivity.this, AccountManagementActivity.class));
                                } else {
                                    if (mChannelId != -1) {
                                        AppEvent.onEvent("edit_forum_program_page_7_0");
                                        Intent it = new Intent(ChannelProgramActivity.this, MicroblogEditActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("belong_type", "channel");
                                        bundle.putLong("channel_id", mChannelId);
                                        it.putExtras(bundle);
                                        ChannelProgramActivity.this.startActivity(it);
                                    }
                                }
                            }
                        });


            } else {
                // Active non-guest accounts open the editor without a refresh, given a known
                // channel id.
                if (mChannelId != -1) {
                    AppEvent.onEvent("edit_forum_program_page_7_0");
                    Intent it = new Intent(this, MicroblogEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("belong_type", "channel");
                    bundle.putLong("channel_id", mChannelId);
                    it.putExtras(bundle);
                    startActivity(it);
                }
            }
        }
    }

}
