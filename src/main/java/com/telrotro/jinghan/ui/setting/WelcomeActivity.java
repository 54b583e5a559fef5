/*
 * Shows a three-page swipeable intro with a fading image on each page, and offers the ways in:
 * register, login, guest access, or a single continue button for users who are already signed in.
 * onCreate inflates the pages into SimpleViewPagerAdapter and stores that the intro has been seen.
 * It then chooses buttons from the stored auth state, and lets the intent action override that
 * choice or forward straight to login. bindListener wires the buttons. The guest button creates an
 * anonymous account on the server, stores its id and token, binds the device and push alias, and
 * closes the screen.
 */
package com.telrotro.jinghan.ui.setting;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonObject;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DeviceUuidFactory;
import com.telrotro.jinghan.dto.UserAuthInfo;
import com.telrotro.jinghan.miapi.MiPushApi;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.auth.LoginActivity;
import com.telrotro.jinghan.ui.auth.RegisterActivity;
import com.telrotro.jinghan.util.ExceptionUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.wxapi.WXEntryActivity;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends ActionBarBaseActivity {
    /**
     * Preference key for the first-show flag. isFirstShow reads it with a default of true, and
     * onCreate stores false under it.
     */
    public static final String WELCOME_ACTIVITY_FLAG = "WelcomeActivityFlag9.0.0";
    public static final int RESULT_WELCOME_COMPLETE = 100;
    /**
     * Intent actions checked in onCreate. ACTION_WAIT_LOGIN forwards on to LoginActivity.
     * ACTION_JUMP_BACK stays here and shows the sign-in options on the last page.
     */
    public static final String ACTION_WAIT_LOGIN = "ACTION_WAIT_LOGIN";
    public static final String ACTION_JUMP_BACK = "ACTION_JUMP_BACK";
    private static final String TAG = "WelcomeActivity";

    @InjectView(R.id.welcome_viewpager)
    ViewPager welcome_viewpager;
    @InjectView(R.id.welcome_vpindicator)
    CirclePageIndicator welcome_vpindicator;
    @InjectView(R.id.btn_register)
    Button mBtnRegister;
    @InjectView(R.id.btn_login)
    Button mBtnLogin;
    @InjectView(R.id.btn_visitor)
    RelativeLayout mBtnVisitor;
    @InjectView(R.id.option_wrapper)
    LinearLayout mOptionWrapper;
    @InjectView(R.id.btn_coming)
    Button mBtnComing;
    @InjectView(R.id.coming_wrapper)
    LinearLayout mComingWrapper;

    /**
     * Kept as a field so the page-change listener set in onCreate can start the animation on it.
     */
    SimpleViewPagerAdapter simpleViewPagerAdapter;


    /**
     * Returns true until onCreate has run once, because a key that has never been written falls
     * back to true.
     */
    public static boolean isFirstShow() {
        return Database.getSharedPreferences().getBoolean(WELCOME_ACTIVITY_FLAG, true);
    }

    public void bindPushAlias() {
        MiPushApi.bindPushAlias(this);
    }


    /**
     * Pager adapter over a fixed list of pages that are already inflated. Every page must contain
     * a view with id introduction_image, because doSelectedAnim looks it up on each one.
     */
    public class SimpleViewPagerAdapter extends PagerAdapter {

        private List<View> viewList = new ArrayList<View>();

        public SimpleViewPagerAdapter(List<View> viewList) {
            super();

            // Copies the references into its own list, so later changes to the caller's list do
            // not change the page count.
            this.viewList.addAll(viewList);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Detaches the page from the pager before adding it, so the same view is never added
         * twice. It gives the page fresh pager layout params and returns the view itself as the
         * page key, which is the identity that isViewFromObject compares against.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ((ViewPager) container).removeView(viewList.get(position));

            viewList.get(position).setLayoutParams(new ViewPager.LayoutParams());
            ((ViewPager) container).addView(viewList.get(position));
            return viewList.get(position % viewList.size());
        }

        /**
         * Leaves pages attached; instantiateItem removes a page before adding it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }


        /**
         * First hides the image on every page, so that pages left mid-fade go blank. It then fades
         * in only the selected page's image, from alpha 0 to 1 over 2000 ms after a 100 ms delay.
         */
        public void doSelectedAnim(final int position) {
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).findViewById(R.id.introduction_image).setAlpha(0);
            }
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1.0f);
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    viewList.get(position).findViewById(R.id.introduction_image).setAlpha((Float) animation.getAnimatedValue());
                    // Scale is value / 10 + 0.9, so it runs from 0.9 at value 0 through 0.95 at
                    // value 0.5 to 1.0 at the end. The image grows by a tenth as it fades in.
                    viewList.get(position).findViewById(R.id.introduction_image).setScaleY((Float) animation.getAnimatedValue() / 10 + 0.9f);
                    viewList.get(position).findViewById(R.id.introduction_image).setScaleX((Float) animation.getAnimatedValue() / 10 + 0.9f);
                }
            });
            valueAnimator.setStartDelay(100);
            valueAnimator.start();

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        ButterKnife.inject(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Hides the status bar so the intro fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        List<View> views = new ArrayList<View>();
        View guide_1 = getLayoutInflater().inflate(R.layout.welcome_guide_1, null);
        View guide_2 = getLayoutInflater().inflate(R.layout.welcome_guide_2, null);
        View guide_3 = getLayoutInflater().inflate(R.layout.welcome_guide_3, null);
        views.add(guide_1);
        views.add(guide_2);
        views.add(guide_3);

        // With three pages, a limit of 3 keeps every page in memory while swiping.
        welcome_viewpager.setOffscreenPageLimit(3);
        simpleViewPagerAdapter = new SimpleViewPagerAdapter(views);
        welcome_viewpager.setAdapter(simpleViewPagerAdapter);
        welcome_vpindicator.setViewPager(welcome_viewpager);

        welcome_vpindicator.setCurrentItem(0);
        welcome_vpindicator.setFillColor(Color.parseColor("#0fa2f9"));
        welcome_vpindicator.setPageColor(Color.parseColor("#D6D6D6"));
        welcome_vpindicator.setStrokeColor(Color.TRANSPARENT);
        welcome_vpindicator.setStrokeWidth(0);

        // Clears the first-show flag as soon as the screen is built. commit writes synchronously,
        // so isFirstShow returns false from here on.
        Database.getSharedPreferences().edit().putBoolean(WELCOME_ACTIVITY_FLAG, false).commit();
        welcome_vpindicator.setCurrentItem(0);
        // The first page gets its animation here, because the page listener that animates later
        // pages is only attached further down.
        simpleViewPagerAdapter.doSelectedAnim(0);
        mBtnVisitor.setVisibility(View.GONE);

        // Signed-out users see the register and login options. Signed-in users see only the
        // continue button, which returns RESULT_OK to the caller and closes this screen.
        if (!Personalization.get().isAuthorized()) {
            mOptionWrapper.setVisibility(View.VISIBLE);
            mComingWrapper.setVisibility(View.GONE);
        } else {
            mComingWrapper.setVisibility(View.VISIBLE);
            mOptionWrapper.setVisibility(View.GONE);
            mBtnComing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }


        // The listener goes on the indicator, which passes on the pager's page events, so the dots
        // keep tracking the current page.
        welcome_vpindicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                if (simpleViewPagerAdapter != null) {
                    simpleViewPagerAdapter.doSelectedAnim(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Starts LoginActivity with action ACTION_ALREADY_LOGOUT and LOGIN_TYPE false, then closes
        // this screen at once. The view changes just before have no visible effect once finish
        // runs.
        if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_WAIT_LOGIN)) {
            mOptionWrapper.setVisibility(View.VISIBLE);
            mBtnVisitor.setVisibility(View.VISIBLE);
            welcome_viewpager.setCurrentItem(2);
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            intent.setAction("ACTION_ALREADY_LOGOUT");
            intent.putExtra("LOGIN_TYPE", false);
            startActivity(intent);

            finish();
        }

        // Stays on this screen, showing the sign-in options and the guest button on page index 2,
        // the last of the three pages.
        if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_JUMP_BACK)) {
            mOptionWrapper.setVisibility(View.VISIBLE);
            mBtnVisitor.setVisibility(View.VISIBLE);
            welcome_viewpager.setCurrentItem(2);
        }

        // Subscribes this activity to the event bus exposed by WXEntryActivity; onDestroy
        // unregisters it.
        WXEntryActivity.getEventBus().unregister(this);
        WXEntryActivity.getEventBus().register(this);
        bindListener();
    }


    /**
     * Wires the guest, login and register buttons. Each of them ends by finishing this activity,
     * the guest button only after a successful server response.
     */
    private void bindListener() {
        //guest login
        mBtnVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest account is keyed by the device UUID, turned into a string for the
                // bindAnonymousUser request.
                DeviceUuidFactory factory = new DeviceUuidFactory(getApplicationContext());
                String uuid = String.valueOf(factory.getDeviceUuid());
                Api.User().bindAnonymousUser(uuid)
                        .subscribe(new Observer<JsonObject>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(final Throwable throwable) {
                                // Failures are handed to ExceptionUtil. The screen stays open, so
                                // the user can pick another option.
                                if (WelcomeActivity.this != null) {
                                    ExceptionUtil.handleException(WelcomeActivity.this, throwable);
                                }
                            }

                            @Override
                            public void onNext(final JsonObject args) {
                                // Builds guest auth info from the id and token fields of the
                                // response and stores it through Personalization. It then reports
                                // the id to TalkingData as both a registration and a login.
                                if (WelcomeActivity.this != null) {
                                    UserAuthInfo newauthInfo = new UserAuthInfo();
                                    newauthInfo.setId(args.get("id").getAsInt());
                                    newauthInfo.setToken(args.get("token").getAsString());
                                    newauthInfo.setGuest(true);
                                    Personalization.get().setAuthInfo(newauthInfo);
                                    TalkingDataAppCpa.onRegister(String.valueOf(newauthInfo.getId()));
                                    TalkingDataAppCpa.onLogin(String.valueOf(newauthInfo.getId()));

                                    // Device binding runs on the io scheduler and is not awaited.
                                    // Its response is only shown as a debug toast, so the screen
                                    // closes whether or not binding succeeds.
                                    Api.User().bindDevice(MEApplication.get())
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(new SubscriberBase<JsonObject>() {
                                                @Override
                                                public void doOnNext(JsonObject item) {
                                                    ToastUtils.showWhenDebug(item == null ? "" : item.toString(), Toast.LENGTH_SHORT);
                                                }
                                            });

                                    // Binds the push alias after the auth info is stored, then
                                    // closes the intro.
                                    bindPushAlias();
                                    finish();
                                }
                            }
                        });
            }
        });
        // Login and register each open their screen with an action string telling it where the
        // user came from, then close this screen.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), LoginActivity.class);
                intent.setAction("ACTION_LOGIN_CLICK");
                startActivity(intent);
                finish();
            }
        });

        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), RegisterActivity.class);
                intent.setAction("ACTION_FROM_WELCOME");
                startActivity(intent);
                finish();
            }
        });

    }


    /**
     * Umeng session tracking: onResume and onPause must be called in pairs for the session time to
     * be counted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Matches the event bus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WXEntryActivity.getEventBus().unregister(this);
    }


    @Override
    public void onBackPressed() {
        // Back is disabled on this screen
    }

    /**
     * Key presses take the default path, which routes Back to the empty onBackPressed above.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
