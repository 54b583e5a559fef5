/*
 * Shows a favorites screen as three swipeable tab pages, each a ShowContentFragment that
 * CatalogAdapter creates lazily and caches weakly in mPageMap by position. The REFERER extra read
 * in onCreate selects the mode. When it equals REFERER_NEW_MICROBLOG, the pages use the NEW_ show
 * types, the edit button is hidden, and onActivityResult returns a chosen section to the caller
 * with result code 21. In the normal mode, the edit button toggles a delete state and refreshes
 * the current page, and a page change stops video on the previous page and refreshes the new one.
 * The activity joins two share event buses in initListener and leaves them in onDestroy.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.section.SectionItem;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.wxapi.WXEntryActivity;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements OnIndicatorPageChangeListener, so init can hand the activity to the indicator to
 * receive tab switches in onIndicatorPageChange.
 */
public class MyFavoritesActivity extends ActionBarBaseActivity implements IndicatorViewPager.OnIndicatorPageChangeListener {
    public static final String REQUEST_FAV_SECTION = "request_fav_section";
    public static final String REQUEST_FAV_PROGRAM = "request_fav_program";
    public static final String REQUEST_FAV_DUBSHOW = "request_fav_dubshow";
    /**
     * Keys of the result intent: in picker mode onActivityResult puts REQUEST_FAV_SECTION under
     * REQUEST_MY_FAV_TYPE and the section's string form under REQUEST_MY_FAV_DATA.
     */
    public static final String REQUEST_MY_FAV_TYPE = "request_my_fav_type";
    public static final String REQUEST_MY_FAV_DATA = "request_my_fav_data";

    /**
     * REFERER is the intent-extra key, and this value is the one that switches the screen into
     * picker mode.
     */
    public static final String REFERER_NEW_MICROBLOG = "referer_new_microblog";
    public static final String REFERER = "referer";

    @InjectView(R.id.myfavorities_return_view)
    FrameLayout mMyfavoritiesReturnView;
    @InjectView(R.id.myfavorities_main_viewPager)
    ViewPager mMyfavoritiesMainViewPager;
    @InjectView(R.id.myfavorities_main_indicator)
    ScrollIndicatorView mMyfavoritiesMainIndicator;
    @InjectView(R.id.edit)
    TextView mEdit;
    @InjectView(R.id.editbtn)
    RelativeLayout mEditbtn;
    @InjectView(R.id.sectionListPlaceHolder)
    public FrameLayout mSectionListPlaceHolder;
    
    /**
     * Position of the last tab whose transition reached selectPercent 1. getViewForTab reads it to
     * draw the cursor, and onActivityResult reads it to find the page.
     */
    private int mSelectedItem = 0;

    IndicatorViewPager indicator;
    LayoutInflater inflater;
    private long mSectionId;

    /**
     * Weak references let cached fragments be collected. An entry can therefore hold a cleared
     * reference, and every reader checks get() for null.
     */
    HashMap<Integer, WeakReference<BaseFragment>> mPageMap = new HashMap<>();
    /**
     * Tab titles. Its length sets the page count, and positions 0 to 2 match the cases in
     * getFragmentForPage.
     */
    private int[] menus = {R.string.fav_section_title,
            R.string.fav_dub_title,
            R.string.my_fav_microblog_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfavorities_main);
        // Must follow setContentView, because injection looks the ids up in the inflated layout.
        ButterKnife.inject(this);

        // mReferer stays "" when the extra is absent, which sends every REFERER_NEW_MICROBLOG
        // check down the normal branch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(REFERER)) {
            mReferer = bundle.getString(REFERER);
        }

        // init reads both the injected views and mReferer, so it runs after injection and after
        // the extra is read.
        init();
        initListener();
    }

    private void initListener() {
        // Each bus is unregistered just before the register call, so the activity's registration
        // is reset on each call. onDestroy removes both registrations.
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWBShare().register(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().register(this);
    }

    public void onEventMainThread(WXEntryActivity.WXShareComplete event){

    }

    public void onEventMainThread(WXEntryActivity.WBShareComplete event){

    }

    /**
     * Flipped by the edit button. While it is true, the button label shows fav_done.
     */
    boolean isDeleteState = false;
    /**
     * Set on every page change, and the edit button acts on this page. It starts at 0, before any
     * change is reported.
     */
    int currentPageNum = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In picker mode, result code 30 with non-null data finishes the activity with result 21.
        // If the returned extras lack "section", an empty intent is still returned. If data is
        // null, nothing happens.
        if (mReferer.equals(REFERER_NEW_MICROBLOG)) {
            if (resultCode == 30) {
                Intent intent = new Intent();
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("section")) {
                        intent.putExtra(REQUEST_MY_FAV_TYPE, REQUEST_FAV_SECTION);
                        // String.valueOf turns any stored object into its string form, and a
                        // stored null becomes "null".
                        intent.putExtra(REQUEST_MY_FAV_DATA, String.valueOf(bundle.get("section")));
                    }
                    setResult(21, intent);
                    finish();
                }
            }
        } else {
            // In normal mode a value above -1 marks a remembered item. The page at mSelectedItem
            // is looked up, and that item's play button is clicked again.
            if (MEApplication.get().gSelectedItemPosition > -1) {
                WeakReference<BaseFragment> weakReference = mPageMap.get(mSelectedItem);
                if (weakReference != null) {
                    BaseFragment fragment = weakReference.get();
                    if (fragment != null && (fragment instanceof ShowContentFragment)) {
                        ShowContentFragment _fragment = (ShowContentFragment) fragment;
                        if (_fragment.mShowType == ShowContentFragment.SECTIONTYPE) {
                            HashMap<Long, WeakReference<MyfavoriteSectionsAdapter.ViewHolder>> weakViewMap = _fragment.sectionsAdapter.getSectionWeakViewMap();
                            // Held as a long so that get boxes it to Long, matching the map's key
                            // type. An Integer key would never equal a Long key.
                            long selectedPostion = MEApplication.get().gSelectedItemPosition;
                            if (weakViewMap != null && weakViewMap.get(selectedPostion) != null) {
                                MyfavoriteSectionsAdapter.ViewHolder viewHolder = weakViewMap.get(selectedPostion).get();
                                if (viewHolder != null) {
                                    // performClick reuses the play button's own click handling
                                    // rather than starting playback here.
                                    viewHolder.mVideoPlayBtn.performClick();
                                }
                            }
                        } else if (_fragment.mShowType == ShowContentFragment.DUBSHOWTYPE) {
                            // Same lookup as the SECTIONTYPE branch, but through the dub show
                            // adapter's view map and its item play button.
                            HashMap<Long, WeakReference<DubShowAdapter.DubShowViewHolder>> weakViewMap = _fragment.dubShowAdapter.getSectionWeakViewMap();
                            long selectedPostion = MEApplication.get().gSelectedItemPosition;
                            if (weakViewMap != null && weakViewMap.get(selectedPostion) != null) {
                                DubShowAdapter.DubShowViewHolder viewHolder = weakViewMap.get(selectedPostion).get();
                                if (viewHolder != null) {
                                    viewHolder.mItemVideoPlayBtn.performClick();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the action bar, then wires the indicator, the pager, the adapter and the edit button.
     */
    protected void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        int selectColorId = R.color.dubbing_show_tab_selected;
        int unSelectColorId = R.color.dubbing_show_tab_normal;

        mMyfavoritiesMainIndicator.setOnTransitionListener(new MyOnTransitionListener().setColorId(this, selectColorId, unSelectColorId));
        // Keeps one page on each side of the current page alive in the pager.
        mMyfavoritiesMainViewPager.setOffscreenPageLimit(1);
        indicator = new IndicatorViewPager(
                mMyfavoritiesMainIndicator, mMyfavoritiesMainViewPager);
        // Assigned before setAdapter, because getViewForTab inflates each tab through it.
        inflater = LayoutInflater.from(this);
        indicator.setAdapter(new CatalogAdapter(getSupportFragmentManager()));
        indicator.setOnIndicatorPageChangeListener(this);

        // In picker mode the edit button is hidden, but its listener is still attached below.
        if (mReferer.equals(REFERER_NEW_MICROBLOG)) {
            mEditbtn.setVisibility(View.GONE);
        } else {
            mEditbtn.setVisibility(View.VISIBLE);
        }
            mEditbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click flips the state and swaps the label between fav_done and
                    // fav_edit.
                    isDeleteState = !isDeleteState;
                    if (isDeleteState == true) {
                        mEdit.setText(getResources().getString(R.string.fav_done));
                    } else {
                        mEdit.setText(getResources().getString(R.string.fav_edit));
                    }

                    // Only the page at currentPageNum is refreshed, and only if its fragment is
                    // still reachable. Show pages also stop their video.
                    WeakReference<BaseFragment> weakReference = mPageMap.get(currentPageNum);
                    if (weakReference != null) {
                        BaseFragment fragment = weakReference.get();
                        if (fragment != null && (fragment instanceof ShowContentFragment)) {
                            ShowContentFragment _fragment = (ShowContentFragment) fragment;
                            _fragment.notifyDataSetChanged();
                            _fragment.stopVideo();
                        } else if (fragment != null && (fragment instanceof WordContentFragment)) {
                            WordContentFragment _fragment = (WordContentFragment) fragment;
                            _fragment.notifyDataSetChanged();
                        }
                    }
                }
            });
    }

    /**
     * The return view's click is bound by the injector, and it closes the screen.
     */
    @OnClick(R.id.myfavorities_return_view)
    public void onClick(View view) {
        finish();
    }

    /**
     * Defaults to "" so that the equals calls in init, onActivityResult and getFragmentForPage
     * have a string to compare when no REFERER extra was given.
     */
    private String mReferer = "";

    @Override
    public void onIndicatorPageChange(int prePosition, int currentItem) {
        currentPageNum = currentItem;
        if (currentItem == 0) {
            MEApplication.get().gPreviewedSections.clear();
        }

        WeakReference<BaseFragment> weakReference = mPageMap.get(prePosition);
        if (weakReference != null) {
            BaseFragment fragment = weakReference.get();
            if (fragment != null && (fragment instanceof ShowContentFragment)) {
                ShowContentFragment _fragment = (ShowContentFragment) fragment;
                _fragment.stopVideo();
            }
        }

        weakReference = mPageMap.get(currentItem);
        if (weakReference != null) {
            BaseFragment fragment = weakReference.get();
            if (fragment != null && (fragment instanceof ShowContentFragment)) {
                ShowContentFragment _fragment = (ShowContentFragment) fragment;
                _fragment.notifyDataSetChanged();
            } else if (fragment != null && (fragment instanceof WordContentFragment)) {
                WordContentFragment _fragment = (WordContentFragment) fragment;
                _fragment.notifyDataSetChanged();
            }
        }
    }

    /**
     * Supplies the tab views and page fragments. It also acts as the EventListener of page 0, to
     * record shared sections.
     */
    private class CatalogAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter implements ShowContentFragment.EventListener{

        public CatalogAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return menus.length;
        }

        /**
         * Returns the tab title string rather than a fragment, and getViewForTab casts it back to
         * a String.
         */
        public Object getItem(int position) {
            return getResources().getString(menus[position]);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            String menu = (String) getItem(position);
            ViewHolder vh;
            // A new tab view gets its ViewHolder stored as the tag, and a recycled view reuses
            // that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.myfavorities_tab_top, container, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Each tab gets an equal share of the screen width. Example: 1080 px / 3 = 360 px, and
            // integer division drops any remainder, so 1081 px also gives 360.
            int width = DisplayAdapter.getWidthPixels();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / getCount(), LinearLayout.LayoutParams.WRAP_CONTENT);
            vh.mContentView.setLayoutParams(lp);
            vh.mCatName.setText(menu);

            // The cursor is chosen from mSelectedItem when the tab is built, and
            // MyOnTransitionListener updates it afterwards.
            if (mSelectedItem == position) {
                vh.mCourseTabBottom.setBackgroundResource(R.drawable.pic_performance_tablebar_cursor_bg_fix);
            } else {
                vh.mCourseTabBottom.setBackgroundResource(R.drawable.course_tab_top_bottom_bg);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A live cached fragment is returned as is. Otherwise a new one is made for positions
            // 0 to 2, with its show type chosen by mode, and cached.
            BaseFragment fragment = null;
            WeakReference<BaseFragment> weakReference = mPageMap.get(position);
            if (weakReference != null && weakReference.get() != null) {
                fragment = weakReference.get();
            } else {
                switch (position) {
                    case 0:
                        fragment = new ShowContentFragment();
                        ((ShowContentFragment)fragment).setEventListener(this);
                        if (mReferer.equals(REFERER_NEW_MICROBLOG)) {
                            ((ShowContentFragment)fragment).setmShowType(ShowContentFragment.NEW_SECTIONTYPE);
                        } else {
                            ((ShowContentFragment)fragment).setmShowType(ShowContentFragment.SECTIONTYPE);
                        }
                        break;
                    case 1:
                        fragment = new ShowContentFragment();
                        if (mReferer.equals(REFERER_NEW_MICROBLOG)) {
                            ((ShowContentFragment)fragment).setmShowType(ShowContentFragment.NEW_DUBSHOWTYPE);
                        } else {
                            ((ShowContentFragment)fragment).setmShowType(ShowContentFragment.DUBSHOWTYPE);
                        }
                        break;
                    case 2:
                        fragment = new ShowContentFragment();
                        if (mReferer.equals(REFERER_NEW_MICROBLOG)) {
                            ((ShowContentFragment)fragment).setmShowType(ShowContentFragment.NEW_EXPLAINTYPE);
                        } else {
                            ((ShowContentFragment)fragment).setmShowType(ShowContentFragment.EXPLAINTYPE);
                        }
                        break;
                    default:
                        break;
                }
                // Replaces any cleared entry for this position with a reference to the new
                // fragment.
                weakReference = new WeakReference<BaseFragment>(fragment);
                mPageMap.put(position, weakReference);
            }
            return fragment;
        }

        @Override
        public void share(SectionItem section) {
            mSectionId = section.section_id;
        }
    }

    /**
     * Keeps the cursor view and text view of the last fully selected tab, so computeScroll can
     * reapply its selected look.
     */
    class MyOnTransitionListener extends OnTransitionTextListener {
        private TextView textView;

        private ImageView bottom;

        @Override
        public TextView getTextView(View tabItemView, int position) {
            // Looks up the tab's title view by program_tab_name.
            return (TextView) tabItemView.findViewById(R.id.program_tab_name);
        }

        @Override
        public void onTransition(View view, int position, float selectPercent) {
            // The base transition runs first. At the exact endpoints 0 and 1, this method then
            // sets the cursor drawable and text color itself.
            super.onTransition(view, position, selectPercent);
            TextView selectTextView = getTextView(view, position);

            if (selectPercent == 1) {
                // Updating mSelectedItem here changes which page onActivityResult uses and which
                // tab getViewForTab draws with the cursor.
                mSelectedItem = position;
                view.findViewById(R.id.course_tab_bottom).setBackgroundResource(R.drawable.pic_performance_tablebar_cursor_bg_fix);

                bottom = (ImageView) view.findViewById(R.id.course_tab_bottom);
                textView = selectTextView;

                selectTextView.setTextColor(getResources().getColor(
                        R.color.dubbing_show_tab_selected));
            }

            // At selectPercent 0 the tab is fully deselected and gets the normal cursor background
            // and color. Values in between get only the base behavior.
            if (selectPercent == 0) {
                view.findViewById(R.id.course_tab_bottom).setBackgroundResource(R.drawable.course_tab_top_bottom_bg);

                selectTextView.setTextColor(getResources().getColor(
                        R.color.dubbing_show_tab_normal));
                
            }
        }

        /**
         * Does nothing until some tab has reached selectPercent 1, because both fields start as
         * null.
         */
        @Override
        public void computeScroll() {
            // Re-apply the selected tab's cursor and text color
            if (bottom != null) {
                bottom.setBackgroundResource(R.drawable.pic_performance_tablebar_cursor_bg_fix);
            }
            if (textView != null) {
                textView.setTextColor(getResources().getColor(R.color.dubbing_show_tab_selected));
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register calls in initListener, so the finished activity receives no more
        // share events.
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);
    }

    /**
     * Holds one tab item's views. It is filled by ButterKnife in the constructor and kept as the
     * tab view's tag.
     */
    class ViewHolder {
        @InjectView(R.id.program_tab_name)
        TextView mCatName;
        @InjectView(R.id.course_left_bottom)
        ImageView mCourseLeftBottom;
        @InjectView(R.id.course_right_bottom)
        ImageView mCourseRightBottom;
        @InjectView(R.id.course_tab_bottom)
        ImageView mCourseTabBottom;
        @InjectView(R.id.content_view)
        LinearLayout mContentView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
