/*
 * Search screen that hosts a SearchInput widget, a history fragment that is always added, and one
 * result fragment chosen from the intent's type extra. A query from the keyboard search action,
 * the search button, a history item or a preset keyword ends in goToSearch. goToSearch fills a
 * Bundle with channel, range, keyword and tag flag and passes it to
 * MESearchConfig.searchFragmentRouter together with the history and result fragments. isFinished
 * records that a search has run, which decides whether an empty button tap goes back to results or
 * closes the screen. The activity registers on two share event buses in initListener and
 * unregisters in onDestroy. When a launched screen returns RESULT_SECTION, it passes the section
 * on as its own result and finishes.
 */
package com.telrotro.jinghan.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.section.SectionItem;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.widget.SearchInput;
import com.telrotro.jinghan.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends ActionBarBaseActivity implements
        SearchInput.EventListener,
        SearchHistorysFragment.EventListener,
        SearchResultsFragment.EventListener {

    private SearchInput search_input; //搜索框view组件
    public static final String TAG = "SearchNewActivity";
    public static final String CHANNEL = "channel";
    public static final String RANGE = "range";
    public static final String KEYWORD = "keyword";
    public static final String TYPE = "type";//0首页，1帖子，2片单
    public static final String IS_TAG_SEARCH = "is_tag_search";
    /**
     * -1 means no channel was given; goToSearch passes it on as the string "-1".
     */
    private int channel = -1;
    private String keyword;
    private String range;
    private int type;
    private int is_tag_search;
    @InjectView(R.id.searchInputPlaceHolder) FrameLayout search_input_placeholder;
    @InjectView(R.id.sectionListPlaceHolder) FrameLayout mSectionListPlaceHolder;
    private SearchHistorysFragment history; //搜索历史记录fragment
    private BaseFragment result; //搜索结果fragment
    /**
     * Values of the TYPE extra. TYPESECTIONNoEdit uses the same section result fragment as
     * TYPESECTION and only changes the input hint.
     */
    public static final int TYPEHOME = 0;
    public static final int TYPECHANNEL = 1;
    public static final int TYPESECTION = 2;
    public static final int TYPESECTIONNoEdit = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        // Must run before search_input_placeholder is used below, since ButterKnife fills that
        // field here.
        ButterKnife.inject(this);
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();
        search_input = new SearchInput(this);
        search_input.setEventListener(this);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        search_input.getViewRoot().setLayoutParams(layout);
        search_input_placeholder.addView(search_input.getViewRoot());
        setHistoryFragment();     //设置搜索历史列表
        // Default for type values outside 0 to 3; for example, type 7 still gets the overall
        // results fragment.
        result = new SearchResultsNewFragment();//先创建整体搜索页面
        Intent intent = getIntent();
        channel = intent.getIntExtra(CHANNEL, -1);
        type = intent.getIntExtra(TYPE, TYPEHOME);
        range = intent.getStringExtra(RANGE);
        // A missing or empty range becomes "all".
        if(TextUtils.isEmpty(range))
            range = "all";
        if (type == TYPEHOME) {
            result = new SearchResultsNewFragment();
        }
        if (type == TYPECHANNEL) {
            result = new SearchMicroResultFragment();
        }
        if (type == TYPESECTION ||type == TYPESECTIONNoEdit) {
            result = new SearchSectionResultsFragment();
        }
        if (type == TYPESECTIONNoEdit) {
            search_input.getEditTextSearch().setHint("片段名、影片名");
        }
        // Reads the same key as KEYWORD; a non-empty value makes onResume start a search
        // automatically.
        keyword = getIntent().getStringExtra("keyword");
        is_tag_search = getIntent().getIntExtra("is_tag_search", 0);
        search_input.getEditTextSearch().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Other editor actions return false, so the system handles them as usual; the
                // trimmed text is written back before the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = search_input.getEditTextSearch().getText().toString().trim();
                    search_input.setEditTextSearch(search);
                    search_input.search();
                    handled = true;
                }
                return handled;
            }
        });
        initListener();
    }

    public int getType() {
        return type;
    }

    public void setRange(String range)
    {
        this.range = range;
    }
    public String getRange()
    {
        return range;
    }

    private void initListener() {

        // Unregistering first keeps a repeated call from registering the activity twice on either
        // bus.
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWBShare().register(this);

        WXEntryActivity.getEventBusWXShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().register(this);
    }

    public void onEventMainThread(WXEntryActivity.WXShareComplete completeEvent) {
    }

    public void onEventMainThread(WXEntryActivity.WBShareComplete completeEvent) {
    }

    /* ---------------------- 搜索框部件 -------------------------*/
    public void OnSearchInputTouched(Fragment from) {
        search_input.getViewRoot().setBackgroundResource(R.drawable.search_btn_grp_bg);
        // With a source fragment, that fragment and history go to the router; with none, history
        // is simply shown.
        if(from!=null)
            MESearchConfig.searchFragmentRouter((BaseFragment) from, history, new Bundle());
        else
            getSupportFragmentManager().beginTransaction().show(history).commitAllowingStateLoss();
    }

    public void OnSearchButtonClicked(String search) {
        // A non-empty query is searched first and then saved to history.
        if(!TextUtils.isEmpty(search))
        {
            goToSearch(search, range);
            history.appendSearchHistory(search);
        }
        else
        {
            // An empty query after a search toggles back: visible history is hidden and results
            // are shown, and if history is already hidden the activity closes. If no search has
            // run yet, an empty tap closes the screen at once.
            if(result != null && isFinished)
            {
                if(!history.isHidden())
                {
                    search_input.getViewRoot().setBackgroundColor(Color.parseColor("#ffffff"));
                    getSupportFragmentManager().beginTransaction().hide(history).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().show(result).commitAllowingStateLoss();
                }
                else
                {
                    finish();
                }
            }else {
                finish();
            }
        }

    }
    /* ---------------------- 搜索结果结果 -------------------------*/
    public void OnBackHistory() {
        finish();
    }


    private void setHistoryFragment() {
        // In onCreate, history is still null, so the fragment is created and added under the tag
        // "history"; any later call only refreshes it.
        if (history == null) {
            history = new SearchHistorysFragment();
            history.setEventListener(this);
            history.setArguments(new Bundle());
            if (!history.isAdded())
                getSupportFragmentManager().beginTransaction().add(R.id.searchHistoryPlaceHolder, history, "history").commitAllowingStateLoss();

        } else {
            history.refresh(new Bundle());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wake lock is released here and taken again in onResume, so it is held only while
        // this screen is in front.
        DisplayAdapter.releaseWakeLock(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);
        MobclickAgent.onResume(this);
        // This runs on every resume, and goToSearch stores the last query in keyword, so returning
        // to this screen repeats the latest search after a 500 ms delay.
        if (!TextUtils.isEmpty(keyword))
            search_input_placeholder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToSearch(keyword, range);
                }
            }, 500);
    }

    public void OnHistoryItemClick(String item) {
        goToSearch(item, range);
    }

    /**
     * Set once any search has run; OnSearchButtonClicked uses it to decide whether an empty tap
     * returns to results.
     */
    private boolean isFinished;

    private void goToSearch(String search, String range) {
        // Saving the query here is what lets onResume repeat it later.
        keyword = search;
        isFinished = true;
        search_input.getViewRoot().setBackgroundColor(Color.parseColor("#ffffff"));
        search_input.hideSoftInput();
        search_input.setFromFragment(result);
        search_input.setEditTextSearch(search);
        // Moves the caret to the end of the text just set.
        CharSequence text = search_input.getEditTextSearch().getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable)text;
            Selection.setSelection(spanText, text.length());
        }
        Bundle bundle = new Bundle();
        // The channel is sent as a string; for example, -1 becomes "-1".
        bundle.putString(CHANNEL, "" + channel);
        bundle.putString(RANGE, range);
        bundle.putString(KEYWORD, search);
        bundle.putInt(IS_TAG_SEARCH, is_tag_search);
        MESearchConfig.searchFragmentRouter(history, result, bundle);
    }
    private long mSectionId = 0;
    @Override
    public void share(SectionItem section) {
        mSectionId = section.section_id;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registrations made in initListener.
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_SECTION is handled; with no data, nothing happens and the activity stays
        // open.
        if(resultCode== FilmActivity.RESULT_SECTION ){
            Intent intent = new Intent();
            if (data != null) {
                Bundle b = data.getExtras();
                if(b != null)
                {
                    if(b.containsKey("section"))
                    {
                        // The section value is passed on in its string form. If the key is absent,
                        // an empty intent is still returned and the activity closes.
                        intent.putExtra("section", String.valueOf(b.get("section")));
                    }
                }
                setResult(FilmActivity.RESULT_SECTION, intent);
                finish();
            }
        }
    }
}
