/*
 * Shows one channel as four swipeable list pages kept in step with a tab bar, plus buttons to go
 * back, write a post in the channel and search it. onCreate injects views, links the tab bar to
 * the pager, builds the pager's four page entries and then reads the channel id and title from the
 * launch extras. The pager adapter creates each page fragment on first display and binds it to a
 * data source chosen by position; each fetch reads mChannelId and the fragment's cursor when it
 * runs. newMb refreshes account state through an observable before opening the editor, and
 * onDestroy cancels that request.
 */
package com.telrotro.jinghan.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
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
import com.telrotro.jinghan.ui.rx.fragment.RxListFragment;
import com.telrotro.jinghan.ui.search.SearchActivity;
import com.telrotro.jinghan.ui.search.SearchHomeSectionAdapter;
import com.telrotro.jinghan.util.NoDoubleClickUtils;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.ChannelTabButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChannelMicroblogListActivity_7_2 extends ActionBarBaseActivity{
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_TITLE = "channel_title";
    /**
     * Stays -1 unless the launch extras carry CHANNEL_ID; newMb opens the editor only when it
     * differs from -1.
     */
    public int mChannelId = -1;
    /**
     * Page size passed to every list request made by this activity's pages.
     */
    public static final int MAX_COUNT             = 20;

    @InjectView(R.id.tab_button)
    ChannelTabButton mTabButton;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    private FragmentViewPagerAdapter myViewPagerAdapter;
    private Subscription mUserInfoSubscription;
    private List<PagerInfo> fragmentList;
    /**
     * Caches each bound page fragment by its Integer position, so a page is bound to its data
     * source only once while it stays instantiated; destroyItem removes the entry.
     */
    private HashMap<Object, RxListFragment> fragmentWeakContainer = new HashMap<>();

    /**
     * One page entry, holding only the fragment class to instantiate for that position.
     */
    class PagerInfo {
        public final Class<?>                  aClass;

        public PagerInfo(Class<?> cls) {
            aClass = cls;
        }
    }
    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Registers itself on mViewPager, so ButterKnife.inject must have run and fragmentList
         * must already exist; initViewPager creates the list first.
         */
        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mViewPager.setAdapter(this);
        }


        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE for every item makes each notifyDataSetChanged, as addItem
            // calls, discard and rebuild the current pages.
            return POSITION_NONE;
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the fragment cached by instantiateItem if there is one; otherwise it creates
            // a fresh instance of the page's class with empty arguments for the base adapter to
            // add.
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null) {
                Bundle args = new Bundle();
                mWeakFragment = Fragment.instantiate(getApplicationContext(), fragmentList.get(position).aClass.getName(),
                        args);

            }
            return mWeakFragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Binding happens only when no fragment is cached for the position; a cached one is
            // returned as is, already bound.
            RxListFragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null) {
                // The cast needs each page class to be an RxListFragment; initViewPager adds
                // RxLinearListFragment for all four.
                mWeakFragment = (RxListFragment) super.instantiateItem(container, position);
                // Positions 0 and 1 load microblogs with tags 0 and 1, position 2 loads sections
                // and 3 loads dub posts; any later position would be cached unbound.
                switch (position) {
                    case 0:
                        bindProgramFragment(mWeakFragment, 0);
                        break;
                    case 1:
                        bindProgramFragment(mWeakFragment, 1);
                        break;
                    case 2:
                        bindSectionFragment(mWeakFragment);
                        break;
                    case 3:
                        bindDubFragment(mWeakFragment);
                        break;
                }
                fragmentWeakContainer.put(position, mWeakFragment);
            }
            return mWeakFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the cache entry after the base adapter removes the fragment means the next
            // instantiateItem for that position creates and binds a new one.
            super.destroyItem(container, position, object);
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        /**
         * Each call appends a page and rebuilds the pager's pages through notifyDataSetChanged.
         */
        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            notifyDataSetChanged();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_microblog_list_new);
        // Must run before mTabButton, mViewPager or mTitle are touched below, since they stay null
        // until injected.
        ButterKnife.inject(this);

        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        // Tab 0 is selected to match the pager's first page; tab taps move the pager, and
        // onPageSelected in initViewPager moves the tab back.
        mTabButton.changeTab(0);
        mTabButton.setEvent(new ChannelTabButton.Event() {
            @Override
            public void changeTab(int index) {
                mViewPager.setCurrentItem(index);
            }
        });
        // Each bindData reads mChannelId every time it is called, so fetches made after onCreate
        // see the id read from the extras below.
        initViewPager();
        Bundle bundle =getIntent().getExtras();
        if(null != bundle &&	bundle.containsKey(CHANNEL_ID)){
            // Without extras or this key, mChannelId stays -1, so newMb will not open the editor
            // and search passes -1.
            mChannelId =bundle.getInt(CHANNEL_ID);
        }
        if(null!=bundle && bundle.containsKey(CHANNEL_TITLE)){
            mTitle.setText(bundle.getString(CHANNEL_TITLE));
        }
    }


    @OnClick(R.id.cancel_button_wrapper)
    public void back(){
        // Closes this screen directly rather than going through back-press handling.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a user-info request from newMb that is still in flight, so its callbacks cannot
        // show dialogs or start activities after the screen is gone.
        if (mUserInfoSubscription != null) {
            mUserInfoSubscription.unsubscribe();
            mUserInfoSubscription = null;
        }
        super.onDestroy();
    }

    private void initViewPager() {
        // Created before the adapter, because the adapter's constructor attaches it to the pager,
        // which can query getCount.
        fragmentList = new ArrayList<>();
        myViewPagerAdapter = new FragmentViewPagerAdapter();
        // All four pages use the same list fragment class; they differ only in the data source
        // that instantiateItem binds per position.
        PagerInfo programInfo = new PagerInfo(RxLinearListFragment.class);
        myViewPagerAdapter.addItem(programInfo);
        programInfo = new PagerInfo(RxLinearListFragment.class);
        myViewPagerAdapter.addItem(programInfo);
        programInfo = new PagerInfo(RxLinearListFragment.class);
        myViewPagerAdapter.addItem(programInfo);
        programInfo = new PagerInfo(RxLinearListFragment.class);
        myViewPagerAdapter.addItem(programInfo);
        // Keeps the tab bar on the page the user swiped to, the counterpart of the tab event set
        // in onCreate.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                mTabButton.changeTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With four pages, keeping three on each side of the current one means no page is
        // destroyed once created, so each page is bound only once.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);

    }


    @OnClick(R.id.new_mb_wrapper)
    public void newMb() {
        // Ignores a tap that NoDoubleClickUtils reports as a repeat, on top of the listener's own
        // debouncing.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // There are three cases. An inactive account refreshes its user info and must have email
        // activated. A guest refreshes and is sent to account management if still a guest. Anyone
        // else goes straight to the editor. If the refresh fails, its error is shown.
        if (!Personalization.get().getAuthInfo().isActive()) {
            // Stored so onDestroy can unsubscribe; responses are delivered on the main thread
            // because the callbacks show dialogs and start activities.
            mUserInfoSubscription = UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed refresh only shows the error message in a toast, and no
                            // screen opens.
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onNext(UserInfo use) {
                            Personalization.get().setUserInfo(use);
                            // Without email activation the binding dialog is shown instead of the
                            // editor.
                            if (!use.email_activation) {
                                UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                            } else {
                                // With no channel id there is nothing to post to, so the tap ends
                                // silently.
                                if(mChannelId != -1) {
                                    AppEvent.onEvent("edit_forum_program_page_7_0");
                                    Intent it = new Intent(ChannelMicroblogListActivity_7_2.this, MicroblogEditActivity.class);
                                    Bundle bundle =new Bundle();
                                    bundle.putString("belong_type","channel");
                                    // The int id is widened to a long under the key channel_id,
                                    // the same text as CHANNEL_ID.
                                    bundle.putLong("channel_id",mChannelId);
                                    it.putExtras(bundle);
                                    ChannelMicroblogListActivity_7_2.this.startActivity(it);
                                }
                            }
                        }
                    });
        } else {
            if (Personalization.get().getAuthInfo().isGuest()) {
                mUserInfoSubscription = UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserInfo>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onNext(UserInfo user) {
                                Personalization.get().setUserInfo(user);
                                // Guest status is read again after setUserInfo, so the choice
                                // between account management and the editor follows the refreshed
                                // info.
                                if (Personalization.get().getAuthInfo().isGuest()) {
                                    startActivity(new Intent(ChannelMicroblogListActivity_7_2.this, AccountManagementActivity.class));
                                } else {
                                    if(mChannelId != -1) {
                                        AppEvent.onEvent("edit_forum_program_page_7_0");
                                        Intent it = new Intent(ChannelMicroblogListActivity_7_2.this, MicroblogEditActivity.class);
                                        Bundle bundle =new Bundle();
                                        bundle.putString("belong_type","channel");
                                        bundle.putLong("channel_id",mChannelId);
                                        it.putExtras(bundle);
                                        ChannelMicroblogListActivity_7_2.this.startActivity(it);
                                    }
                                }
                            }
                        });


            } else {
                // Active non-guest accounts skip the refresh and open the editor at once, still
                // only with a known channel id.
                if(mChannelId != -1) {
                    AppEvent.onEvent("edit_forum_program_page_7_0");
                    Intent it = new Intent(this, MicroblogEditActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putString("belong_type","channel");
                    bundle.putLong("channel_id",mChannelId);
                    it.putExtras(bundle);
                    startActivity(it);
                }
            }
        }
    }


    @OnClick(R.id.search_mb_wrapper)
    public void search(){
        // Unlike newMb, search runs even when mChannelId is -1 and passes that value as the
        // channel extra.
        AppEvent.onEvent("search_forum_program_page_7_0");
        Intent searchIntent = new Intent(this, SearchActivity.class);
        searchIntent.putExtra("channel", mChannelId);
        searchIntent.putExtra("type", SearchActivity.TYPECHANNEL);
        startActivity(searchIntent);
    }

    private void bindSectionFragment(final RxListFragment fragment){
        RxListFragmentBind
                .bindFragment(fragment)
                .bindAdapter(new SearchHomeSectionAdapter(this))
                .subscribe(new RxListBaseDataSubscriber<Section>(fragment) {
                    @Override
                    public Observable<RxBaseData<Section>> bindData() {
                        // Requests MAX_COUNT sections from fragment.cursor; this call takes the
                        // cursor before the count, unlike fetchRxChannelMicroblog.
                        return  MicroBlogApi.getRxSectionListInChannel(mChannelId,fragment.cursor,MAX_COUNT);
                    }
                });
    }

    /**
     * Used for pages 0 and 1; tag goes in as the first argument of fetchRxChannelMicroblog, so the
     * two pages differ only by that value.
     */
    private void bindProgramFragment(final RxListFragment fragment,final int tag) {
        RxListFragmentBind
                .bindFragment(fragment)
                .bindAdapter(new ChannelMicroblogAdapter(this))
                .subscribe(new RxListBaseDataSubscriber<DataType>(fragment) {
                    @Override
                    public Observable<RxBaseData<DataType>> bindData() {
                        return MicroBlogApi.fetchRxChannelMicroblog(tag,mChannelId,MAX_COUNT,fragment.cursor);
                    }
                });
    }

    /**
     * Binds page 3 to the channel's dub list, paged like the section page with the cursor followed
     * by MAX_COUNT.
     */
    private void bindDubFragment(final RxListFragment fragment) {
        RxListFragmentBind
                .bindFragment(fragment)
                .bindAdapter(new ChannelDubShowAdapter(this))
                .subscribe(new RxListBaseDataSubscriber<MicroBlogDetail>(fragment) {
                    @Override
                    public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                        return MicroBlogApi.getRxDubListInChannel(mChannelId,fragment.cursor,MAX_COUNT);
                    }
                });
    }
}
