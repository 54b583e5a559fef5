package com.telrotro.jinghan.ui.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.ui.MessageService;
import com.telrotro.jinghan.ui.expl.MicroblogEditActivity;
import com.telrotro.jinghan.ui.personal.MessageCenterActivity;
import com.telrotro.jinghan.ui.search.SearchActivity;
import com.telrotro.jinghan.widget.tab.ViewPagerTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoveryFragment_9_0 extends BaseFragment {
    @InjectView(R.id.btn_history_wrapper)
    RelativeLayout mBtnHistoryWrapper;
    @InjectView(R.id.search_view)
    LinearLayout mSearchView;
    @InjectView(R.id.message_image_view)
    ImageView mMessageImageView;
    @InjectView(R.id.message_view)
    FrameLayout mMessageView;
    @InjectView(R.id.tab)
    ViewPagerTab mTab;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.remind_text)
    TextView mRemindText;
    @InjectView(R.id.remind_more)
    ImageView mRemindMore;
    @InjectView(R.id.remind_wrapper)
    RelativeLayout mRemindWrapper;
    @InjectView(R.id.content_wrapper)
    FrameLayout mContentWrapper;
    @InjectView(R.id.pic_noweb)
    ImageView mPicNoweb;
    @InjectView(R.id.no_web_wrapper)
    LinearLayout mNoWebWrapper;
    @InjectView(R.id.message_red)
    ImageView mMessageRed;
    @InjectView(R.id.edit_image)
    ImageView mEditImage;
    public static final int INDEX_PATH = 0;

    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(final Class<?> aClass) {
            this.aClass = aClass;
        }
    }

    private List<PagerInfo> fragmentList;
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<>();
    private FragmentViewPagerAdapter myViewPagerAdapter;

    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
        public FragmentViewPagerAdapter() {
            super(getChildFragmentManager());
            mViewPager.setAdapter(this);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mWeakFragment = fragmentWeakContainer.get(position);
            if (mWeakFragment == null) {
                Bundle bundle = new Bundle();
                mWeakFragment = Fragment.instantiate(getActivity().getApplicationContext(),
                        fragmentList.get(position).aClass.getName(), bundle);
            }
            return mWeakFragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment mWeakFragment = fragmentWeakContainer.get(position);

            if (mWeakFragment == null) {
                mWeakFragment = (Fragment) super.instantiateItem(container, position);
                if (mWeakFragment instanceof DActivityFragment){
                    ((DActivityFragment) mWeakFragment).setUrl("http://www.mofunshow.com/platform_app/search");
                }
                if(mWeakFragment instanceof DHomeFragment){
                    ((DHomeFragment) mWeakFragment).setViewPager(mViewPager);
                }
                fragmentWeakContainer.put(position, mWeakFragment);
            }
            return mWeakFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Fragment mWeakFragment = fragmentWeakContainer.get(position);

            if (mWeakFragment != null) {
                fragmentWeakContainer.remove(position);
            }
        }

        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.discovery_fragment);
        ButterKnife.inject(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.inject(this, getFragmentViewRoot());
        mTab.addItem(getString(R.string.study_tab_path), INDEX_PATH);
        mTab.changeTab(INDEX_PATH);
        mTab.setVisibility(View.GONE);
        initViewPager();
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
        mEditImage.setColorFilter(Color.parseColor("#ffffff"));
    }

    @OnClick({R.id.btn_history_wrapper, R.id.search_view, R.id.message_view})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_history_wrapper:
                AppEvent.onEvent("discovery_posting_button_click_9_0");
                Intent intent = new Intent();
                intent.setClass(getActivity(), MicroblogEditActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.search_view:
                AppEvent.onEvent("discovery_search_button_click_9_0");
                Intent intent1 = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent1);
                break;
            case R.id.message_view:
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal_white);
                Intent intent2 = new Intent(getActivity(), MessageCenterActivity.class);
                if (msgNotices != null) {
                    intent2.putExtra("KEY_MSG_JSON", msgNotices.toString());
                }
                AppEvent.onEvent("discovery_message_button_click_9_0");
                startActivity(intent2);
                break;
        }
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        myViewPagerAdapter = new FragmentViewPagerAdapter();
        final PagerInfo pagerInfo = new PagerInfo(DHomeFragment_9_0.class);
        myViewPagerAdapter.addItem(pagerInfo);

        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setCurrentItem(INDEX_PATH);
        mTab.setEvent(new ViewPagerTab.Event() {
            @Override
            public void changeTab(int index) {
                switch (index) {
                    case R.id.INNER_DUBSHOW:
                        AppEvent.onEvent("discovery_page_show_tab_8_0");
                        break;
                    default:
                        break;
                }
                mViewPager.setCurrentItem(index);
            }
        });
    }

    private JsonArray msgNotices;
    int msgTotal = 0;

    @Override
    protected void onFragmentDataBind() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void onEventMainThread(MessageService.MessageReceivedEvent event) {
        msgNotices = event.arg;
        if (msgNotices == null) {
            mMessageRed.setVisibility(View.GONE);
        } else {
            msgTotal = 0;
            int msgNewFans = 0;
            for (JsonElement ele : msgNotices) {
                int msgType = ele.getAsJsonObject().get("type").getAsInt();
                int msgCount = ele.getAsJsonObject().get("count").getAsInt();
                if (msgType == 4 || msgType == 5 || msgType == 2 || msgType == 9) {
                    msgTotal += msgCount;
                }
                if (msgType == 1) {
                    msgNewFans += msgCount;
                }
            }
            if (msgTotal > 0) {
                mMessageRed.setVisibility(View.VISIBLE);
            } else {
                mMessageRed.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (msgTotal > 0) {
            mMessageRed.setVisibility(View.VISIBLE);
        } else {
            mMessageRed.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageService.getEventBus().unregister(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(fragmentWeakContainer.get(0) != null){
            fragmentWeakContainer.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }
}
