/*
 * A LinearLayout that inflates its own four-tab bar into itself and keeps at most one tab marked
 * as selected. A tap on one of four wrapper frames is mapped by id to an index from 0 to 3 and
 * passed to changeTab. changeTab clears every selected flag, tells the optional Event listener,
 * then selects that tab's layout and text. Tabs 2 and 3 also record a named event through AppEvent
 * before switching.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.event.AppEvent;

public class ChannelTabButton extends LinearLayout{

    @InjectView(R.id.tab_program_wrapper)
    FrameLayout mTabProgramWrapper;
    @InjectView(R.id.tab_recommend_wrapper)
    FrameLayout mTabRecommendWrapper;
    @InjectView(R.id.tab_section_wrapper)
    FrameLayout mTabSectionWrapper;
    @InjectView(R.id.tab_show_wrapper)
    FrameLayout mTabShowWrapper;
    @InjectView(R.id.program_text)
    TextView mProgramText;
    @InjectView(R.id.program_layout)
    FrameLayout mProgramLayout;
    @InjectView(R.id.recommend_text)
    TextView mRecommendText;
    @InjectView(R.id.recommend_layout)
    FrameLayout mRecommendLayout;
    @InjectView(R.id.section_text)
    TextView mSectionText;
    @InjectView(R.id.section_layout)
    FrameLayout mSectionLayout;
    @InjectView(R.id.show_text)
    TextView mShowText;
    @InjectView(R.id.show_layout)
    FrameLayout mShowLayout;
    private Context mContext;

    /**
     * Receives the index on every changeTab call, including calls made directly by code rather
     * than by a tap.
     */
    public interface  Event {
        void changeTab(int index);
    }

    private Event mEvent;

    public ChannelTabButton(Context context){
        this(context,null);
    }

    public ChannelTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // attachToRoot is true, so the inflated children become children of this layout and the
        // returned view is this layout itself, which ButterKnife then searches.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_tab_button, this,true);
        // Binding has to finish inside the constructor because changeTab and chaneNormal use the
        // fields without null checks.
        ButterKnife.inject(this, view);
    }

    public void setEvent(Event event){
       mEvent = event;
    }

    @OnClick({R.id.tab_program_wrapper,R.id.tab_recommend_wrapper,
                R.id.tab_section_wrapper,R.id.tab_show_wrapper})
    public void click(View view) {
        // Ids other than the four wrappers fall through with no effect. Example: a tap on
        // tab_section_wrapper records its event and then calls changeTab(2).
        switch (view.getId()) {
            case R.id.tab_program_wrapper:
                changeTab(0);
                break;
            case R.id.tab_recommend_wrapper:
                changeTab(1);
                break;
            case R.id.tab_section_wrapper:
                AppEvent.onEvent("channel_clips_7_1_4");
                changeTab(2);
                break;
            case R.id.tab_show_wrapper:
                AppEvent.onEvent("channel_show_7_1_4");
                changeTab(3);
                break;
        }
    }

    /**
     * The listener runs after all tabs are cleared but before the new one is selected. A flag
     * outside 0..3, such as 4, still reaches the listener but leaves every tab unselected.
     */
    public void changeTab(int flag){
        chaneNormal();
        if(mEvent!=null) {
            mEvent.changeTab(flag);
        }
        switch (flag){
            case 0:
                mProgramLayout.setSelected(true);
                mProgramText.setSelected(true);
                break;
            case 1:
                mRecommendLayout.setSelected(true);
                mRecommendText.setSelected(true);
                break;
            case 2:
                mSectionLayout.setSelected(true);
                mSectionText.setSelected(true);
                break;
            case 3:
                mShowLayout.setSelected(true);
                mShowText.setSelected(true);
                break;
        }
    }

    /**
     * Clears all eight layout and text views, so the selection that follows leaves only one tab
     * marked.
     */
    public void chaneNormal(){
        mProgramLayout.setSelected(false);
        mProgramText.setSelected(false);
        mRecommendLayout.setSelected(false);
        mRecommendText.setSelected(false);
        mSectionLayout.setSelected(false);
        mSectionText.setSelected(false);
        mShowLayout.setSelected(false);
        mShowText.setSelected(false);
    }

}
