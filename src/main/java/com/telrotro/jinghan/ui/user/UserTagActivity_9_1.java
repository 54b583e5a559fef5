/*
 * Runs a two-page flow: one combined tag step followed by a recommendation page. On creation the
 * activity sets its own first-show flag to false and builds the pager on the first page. The tag
 * step reports both identity and interest ids through the five-argument next, which loads
 * Album2User data, moves to the second page and hands the data to that page's fragment. The
 * recommendation step ends the activity through skip. Page fragments are cached by position while
 * they are instantiated.
 */
package com.telrotro.jinghan.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.dao.Album2User;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.UserApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.NOScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 注册/关注推荐
 */
public class UserTagActivity_9_1 extends ActionBarBaseActivity implements NextEvent {
    private final static String TAG = "UserTagActivity";
    /**
     * Uses a separate preferences key, so this activity's first-show state is tracked apart from
     * UserTagActivity's.
     */
    public static final String USER_TAG_ACTIVITY_FLAG = "UserTagActivity_9_1";
    @InjectView(R.id.view_pager)
    NOScrollViewPager mViewPager;
    private FragmentViewPagerAdapter myViewPagerAdapter;
    /**
     * Holds instantiated fragments keyed by boxed Integer position. Entry 1 is the recommendation
     * page that next reads.
     */
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<>();
    private List<PagerInfo> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG,"onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_tag_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Injection must come before initViewPager, because the adapter constructor sets itself on
        // mViewPager.
        ButterKnife.inject(this);
        // commit writes synchronously, so isFirstShow returns false from now on.
        Database.getSharedPreferences().edit().putBoolean(USER_TAG_ACTIVITY_FLAG, false).commit();
        initViewPager();
    }

    /**
     * Returns true until this activity is first created, because the key defaults to true.
     */
    public static boolean isFirstShow() {
        return Database.getSharedPreferences().getBoolean(USER_TAG_ACTIVITY_FLAG, true);
    }

    /**
     * Page order matters: index 0 is the tag step and index 1 is the recommendation page, which
     * next addresses by number. fragmentList must exist before the adapter is built.
     */
    private void initViewPager() {
        fragmentList = new ArrayList<>();
        myViewPagerAdapter = new FragmentViewPagerAdapter();
        PagerInfo pagerInfo = new PagerInfo(UserStep1Fragment_9_1.class);
        myViewPagerAdapter.addItem(pagerInfo);
        pagerInfo = new PagerInfo(UserStep3Fragment.class);
        myViewPagerAdapter.addItem(pagerInfo);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A limit of 2 with two pages keeps both fragments alive and in the map.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0,false);
    }

    @Override
    public void next(BaseFragment fragment, String tag_ids, String content) {

    }

    /**
     * Called by the tag step with both id lists and their text; only the ids are sent when loading
     * related data. On error nothing changes and the tag step stays on screen.
     */
    @Override
    public void next(BaseFragment fragment, String tag_ide_ids, String ide_content, String tag_int_ids, String int_content) {
        if (fragment instanceof UserStep1Fragment_9_1) {
            UserApi.getTagRelatives(tag_ide_ids, tag_int_ids)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<Album2User>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(Album2User item) {
                            super.doOnNext(item);
                            // Moves to the recommendation page, then refreshes its fragment with
                            // the data if the fragment is in the map.
                            mViewPager.setCurrentItem(1, false);
                            UserStep3Fragment fragment = (UserStep3Fragment) fragmentWeakContainer.get(1);
                            if (fragment != null) {
                                fragment.setAlbum2User(item);
                                fragment.refresh(new Bundle());
                            }

                        }
                    });
        }
        // The recommendation step's next ends the activity the same way as skipping.
        if (fragment instanceof UserStep3Fragment) {
            skip();
        }
    }

    @Override
    public void skip() {
        // Logs the skip event, then closes the activity.
        AppEvent.onEvent("register_follow_up_recommendation_skip_9_0");
        finish();
    }

    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Sets itself on mViewPager, so injection and the creation of fragmentList must come
         * first.
         */
        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mViewPager.setAdapter(this);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged rebuild all pages.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment, or a fresh one built from the page class name with an
            // empty Bundle.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null) {
                Bundle b = new Bundle();
                mWeakFragment = Fragment.instantiate(getApplicationContext(), fragmentList.get(position).aClass.getName(), b);
            }
            return mWeakFragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Caches the fragment by position. On each call, including reuse, the tag step is
            // given this activity as its NextEvent.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null) {
                mWeakFragment = (Fragment) super.instantiateItem(container, position);
                fragmentWeakContainer.put(position, mWeakFragment);
            }
            if (mWeakFragment instanceof UserStep1Fragment_9_1) {
                ((UserStep1Fragment_9_1) mWeakFragment).setEvent(UserTagActivity_9_1.this);
            }
            if (mWeakFragment instanceof UserStep3Fragment) {

            }

            return mWeakFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry makes lookups return null until the page is instantiated again.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        /**
         * Each addition notifies the pager, which rebuilds its pages because of POSITION_NONE.
         */
        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            notifyDataSetChanged();
        }
    }

}
