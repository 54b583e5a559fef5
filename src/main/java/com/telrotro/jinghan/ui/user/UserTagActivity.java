/*
 * Runs a three-page tag flow in a pager, driven by the identity and interest steps through the
 * NextEvent callbacks and ending on a recommendation page. On creation it reads from the intent
 * the start page, a single-page flag and tag text used to preselect tags. It then sets the
 * first-show flag to false and builds the pager, which also starts loading the tag lists. Fetched
 * tags are preselected against the passed text and handed to the cached page fragments. In
 * single-page mode a step posts its tags and returns the chosen text as the activity result;
 * otherwise the steps advance page by page, and the interest step loads Album2User data for the
 * last page.
 */
package com.telrotro.jinghan.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.dao.Album2User;
import com.telrotro.jinghan.dao.UserTags;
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
public class UserTagActivity extends ActionBarBaseActivity implements NextEvent {
    /**
     * Page indexes match the order in which initViewPager adds the fragments: identity first,
     * interest second, and PagerInfo.PAGE_Recommend third.
     */
    public static final int PAGE_IDENTIFY = 0;
    public static final int PAGE_INTEREST = 1;
    /**
     * Intent extra keys read in onCreate. PAGE_N picks the start page, PAGE_ONLY turns on
     * single-page mode, and the two string extras carry the tag text used for preselection.
     */
    public static final String PAGE_N = "PAGE_N";
    public static final String PAGE_ONLY = "PAGE_ONLY";
    public static final String IDENTITY_STRS = "IDENTITY_STRS";
    public static final String INTEREST_STRS = "INTEREST_STRS";
    private final static String TAG = "UserTagActivity";
    /**
     * Preferences key that onCreate sets to false; isFirstShow reads it with a default of true.
     */
    public static final String USER_TAG_ACTIVITY_FLAG = "UserTagActivity8.0";
    @InjectView(R.id.view_pager)
    NOScrollViewPager mViewPager;
    private FragmentViewPagerAdapter myViewPagerAdapter;
    /**
     * Holds the instantiated page fragments, keyed by their boxed Integer position. It is filled
     * in instantiateItem and cleared in destroyItem. Lookups with an int index autobox to the same
     * key, so a page that is not currently instantiated reads as null.
     */
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<>();
    /**
     * Holds the page classes in pager order. It is created in initViewPager before the adapter
     * reads its size.
     */
    private List<PagerInfo> fragmentList;

    /**
     * Tag ids last submitted by the identity and interest steps. Both are sent when related data
     * is requested, and either stays null if its step never called next.
     */
    private String identity_ids;
    private String interest_ids;

    /**
     * Start page and single-page flag from the intent. They default to the identity page and
     * false.
     */
    private int page_n;
    private boolean pageOnly;

    /**
     * Tag text passed in by the caller. It is null when the extra is absent, and then no
     * preselection is done.
     */
    private String identity_str,interest_str;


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
        page_n = getIntent().getIntExtra(PAGE_N,PAGE_IDENTIFY);
        pageOnly = getIntent().getBooleanExtra(PAGE_ONLY,false);
        identity_str = getIntent().getStringExtra(IDENTITY_STRS);
        interest_str = getIntent().getStringExtra(INTEREST_STRS);

        // commit writes synchronously, so isFirstShow returns false from here on.
        Database.getSharedPreferences().edit().putBoolean(USER_TAG_ACTIVITY_FLAG, false).commit();
        initViewPager();
    }

    /**
     * Loads both tag lists and hands each to its page fragment. observeOn makes the callbacks run
     * on the main thread, so the fragments can be updated directly. The loading animation is
     * hidden on both completion and error.
     */
    private void fetchTigs(){
        showLoadingAnim();
        UserApi.getUserTags()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserTags>() {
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
                            {
                                // If this page has not been instantiated yet, the map returns null
                                // and the result is not applied to it.
                                UserStep1Fragment fragment = (UserStep1Fragment) fragmentWeakContainer.get(PAGE_IDENTIFY);
                                if (fragment != null) {
                                    // Preselection matches tag names in the passed string, ignoring
                                    // a match that lies only inside a longer tag's name. For
                                    // example, a tag named "art" is not checked by "smart art".
                                    if (!TextUtils.isEmpty(identity_str)) {
                                        // Collects the names of every identity tag so that
                                        // containsTag can tell a real match from one lying inside
                                        // a longer tag name.
                                        List<String> names = new ArrayList<>();
                                        for (UserTags.IdentityTagsBean b : item.identity_tags) names.add(b.tag_name);
                                        for (int i = 0; i < item.identity_tags.size(); i++) {
                                            UserTags.IdentityTagsBean bean = item.identity_tags.get(i);
                                            if (containsTag(identity_str, bean.tag_name, names)) {
                                                bean.checked = true;
                                            }
                                        }
                                    }
                                    // The checked flags are set on the beans before the list is
                                    // handed over, so the refresh shows those tags preselected.
                                    fragment.setIdentityTagsBean(item.identity_tags);
                                    fragment.refresh(new Bundle());
                                }
                            }
                            {
                                UserStep2Fragment fragment = (UserStep2Fragment) fragmentWeakContainer.get(PAGE_INTEREST);
                                if (fragment != null) {
                                    if (!TextUtils.isEmpty(interest_str)) {
                                        List<String> names = new ArrayList<>();
                                        for (UserTags.InterestTagsBean b : item.interest_tags) names.add(b.tag_name);
                                        for (int i = 0; i < item.interest_tags.size(); i++) {
                                            UserTags.InterestTagsBean bean = item.interest_tags.get(i);
                                            if (containsTag(interest_str, bean.tag_name, names)) {
                                                bean.checked = true;
                                            }
                                        }
                                    }
                                    fragment.setInterestTagsBean(item.interest_tags);
                                    fragment.refresh(new Bundle());
                                }
                            }
                        }

                    }
                });
    }



    /**
     * Returns true when name occurs in str at least once outside every occurrence of each longer
     * tag name that contains it. Each occurrence of name, overlapping ones included, is tested
     * against each occurrence of each such longer name, and the first uncovered occurrence ends
     * the search. Example: for str "smart art, art" with names "art" and "smart art", "art" at 2
     * and at 6 lies inside "smart art" spanning 0 to 9, but "art" at 11 does not, so the result is
     * true.
     */
    private static boolean containsTag(String str, String name, List<String> names) {
        int from = str.indexOf(name);
        while (from >= 0) {
            boolean covered = false;
            for (String other : names) {
                // Null names, names not longer than name, and names that do not contain name
                // cannot cover a match, so they are skipped.
                if (other == null || other.length() <= name.length() || !other.contains(name)) continue;
                int start = str.indexOf(other);
                while (start >= 0 && !covered) {
                    // A longer name covers the match when its span from start to start plus its
                    // length holds the whole span of the match.
                    if (start <= from && from + name.length() <= start + other.length()) covered = true;
                    start = str.indexOf(other, start + 1);
                }
            }
            if (!covered) return true;
            from = str.indexOf(name, from + 1);
        }
        return false;
    }

    /**
     * Returns true until this activity has been created once, because the key is absent until
     * onCreate writes false.
     */
    public static boolean isFirstShow() {
        return Database.getSharedPreferences().getBoolean(USER_TAG_ACTIVITY_FLAG, true);
    }

    /**
     * Builds the adapter and adds the three step pages in the order the PAGE_ constants expect. It
     * then jumps to the start page without animation and starts the tag fetch.
     */
    private void initViewPager() {
        // fragmentList must exist before the adapter is built, because the adapter constructor
        // attaches itself to the pager, which reads getCount.
        fragmentList = new ArrayList<>();
        myViewPagerAdapter = new FragmentViewPagerAdapter();
        PagerInfo pagerInfo = new PagerInfo(UserStep1Fragment.class);
        myViewPagerAdapter.addItem(pagerInfo);
        pagerInfo = new PagerInfo(UserStep2Fragment.class);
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
        // A limit of 3 with three pages keeps every page alive, so each fragment stays in
        // fragmentWeakContainer for the fetch and next callbacks.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(page_n,false);
        fetchTigs();
    }

    @Override
    public void next(BaseFragment fragment, String tag_ids, final String content) {
        if (fragment instanceof UserStep1Fragment) {
            identity_ids = tag_ids;
            if(pageOnly){
                UserApi.setUserIdentityTags(identity_ids)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<HashMap>() {
                            @Override
                            public void doOnCompleted() {
                                // The result is set and the activity finished only on completion.
                                // On error the activity stays open on this page.
                                super.doOnCompleted();
                                Intent intent = new Intent();
                                // content is final so that this callback can put it into the
                                // result intent.
                                intent.putExtra("USERTAG_IDENTITY",content);
                                setResult(RESULT_OK,intent);
                                finish();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(HashMap item) {
                                super.doOnNext(item);

                            }
                        });
            }else {
                mViewPager.setCurrentItem(PAGE_INTEREST, false);
            }
        }
        if (fragment instanceof UserStep2Fragment) {
            interest_ids = tag_ids;
            if(pageOnly){
                UserApi.setUserInterestTags(interest_ids)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<HashMap>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                Intent intent = new Intent();
                                intent.putExtra("USERTAG_INTEREST",content);
                                setResult(RESULT_OK,intent);
                                finish();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(HashMap item) {
                                super.doOnNext(item);

                            }
                        });
            }else {
                // Sends both id strings. identity_ids holds whatever the identity step last
                // submitted.
                UserApi.getTagRelatives(identity_ids, interest_ids)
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
                                // The pager moves to the recommendation page first. The fragment
                                // for that page, kept alive by the offscreen limit, is then given
                                // the data and refreshed.
                                mViewPager.setCurrentItem(PagerInfo.PAGE_Recommend, false);
                                UserStep3Fragment fragment = (UserStep3Fragment) fragmentWeakContainer.get(PagerInfo.PAGE_Recommend);
                                if (fragment != null) {
                                    fragment.setAlbum2User(item);
                                    fragment.refresh(new Bundle());
                                }

                            }
                        });
            }
        }
        if (fragment instanceof UserStep3Fragment) {
            skip();
        }
    }

    @Override
    public void next(BaseFragment fragment, String tag_ide_ids, String ide_content, String tag_int_ids, String int_content) {

    }

    @Override
    public void skip() {
        AppEvent.onEvent("register_follow_up_recommendation_skip_9_0");
        finish();
    }

    /**
     * Page entry holding the fragment class that getItem instantiates by name.
     */
    class PagerInfo {
        /**
         * Index of the recommendation page, the third page added.
         */
        public final static int PAGE_Recommend = 2;
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Attaches itself to mViewPager on construction, so mViewPager must already be injected
         * and fragmentList created.
         */
        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mViewPager.setAdapter(this);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged, such as the one in
            // addItem, drop and rebuild each page.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment for the position. If none is cached, it instantiates a
            // new one from the page's class name with an empty argument Bundle.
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
            // Reuses the cached fragment, or lets the base adapter create or restore one and then
            // caches it by position. On every call, including reuse, the identity and interest
            // steps are given this activity as their NextEvent and the single-page flag.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null) {
                mWeakFragment = (Fragment) super.instantiateItem(container, position);
                fragmentWeakContainer.put(position, mWeakFragment);
            }
            if (mWeakFragment instanceof UserStep1Fragment) {
                ((UserStep1Fragment) mWeakFragment).setEvent(UserTagActivity.this);
                ((UserStep1Fragment) mWeakFragment).setPageOnly(pageOnly);
            }
            if (mWeakFragment instanceof UserStep2Fragment) {
                ((UserStep2Fragment) mWeakFragment).setEvent(UserTagActivity.this);
                ((UserStep2Fragment) mWeakFragment).setPageOnly(pageOnly);
            }
            if (mWeakFragment instanceof UserStep3Fragment) {

            }

            return mWeakFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Drops the cache entry so that a later lookup returns null until the page is
            // instantiated again.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        public void addItem(PagerInfo pagerInfo) {
            // Each addition notifies the pager, which rebuilds its pages because of POSITION_NONE.
            fragmentList.add(pagerInfo);
            notifyDataSetChanged();
        }
    }
}
