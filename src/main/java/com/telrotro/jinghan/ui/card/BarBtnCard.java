/*
 * Builds a card holding six icon-and-label buttons in one LinearLayout, each opening a different
 * discovery or search screen when tapped. init creates every button through getBarBtnItem, which
 * sets the item's background drawable, label and click listener, and then appends the buttons to
 * the wrapper. Every click handler first logs a named event through AppEvent and then starts an
 * activity with the context inherited from BaseCardFrameCard. setData ignores its argument, so the
 * card's content is fixed once init has run.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.WebViewActivity;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.discovery.activity.ArticleActivity;
import com.telrotro.jinghan.ui.discovery.activity.CoperationActivity;
import com.telrotro.jinghan.ui.discovery.activity.HotDubActivity;
import com.telrotro.jinghan.ui.discovery.activity.RecommendActivity;
import com.telrotro.jinghan.ui.search.FilmActivity;
import com.telrotro.jinghan.ui.search.SearchActivity;

public class BarBtnCard extends BaseCardFrameCard {

    @InjectView(R.id.content_wrapper)
    LinearLayout mContentWrapper;


    public BarBtnCard(Context context) {
        super(context);
    }

    public BarBtnCard(Context context, int type) {
        super(context, type);
    }

    public BarBtnCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the bar_btn layout id; the content_wrapper view inside it is the one bound to
     * mContentWrapper.
     */
    @Override
    public int Rid() {
        return R.layout.bar_btn;
    }

    /**
     * Left empty because the buttons take no per-item data, so calling it has no effect.
     */
    @Override
    public void setData(Object data) {

    }

    @Override
    public void init() {
        // Base setup runs first; the addView calls at the end need mContentWrapper to be non-null,
        // or they throw a NullPointerException.
        super.init();
        BarBtnItem item1 = getBarBtnItem(R.drawable.pic_dubbing_material, "配音素材", new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("discovery_video_clips_button_click_9_0");
                Intent i = new Intent();
                i.setClass(context, FilmActivity.class);
                // FilmActivity is told which mode to open in through the type extra, using the
                // constant defined on SearchActivity.
                i.putExtra("type", SearchActivity.TYPESECTIONNoEdit);
                context.startActivity(i);
            }
        });

        BarBtnItem item2 = getBarBtnItem(R.drawable.pic_programrank, "节目榜", new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("discovery_hot_articles_list_button_click_9_0");
                Intent i = new Intent();
                i.setClass(context, ArticleActivity.class);
                i.putExtra("TITLE", "节目榜");
                context.startActivity(i);
            }
        });

        BarBtnItem item3 = getBarBtnItem(R.drawable.pic_dubbingrank, "配音榜", new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("discovery_hot_dub_show_list_button_click_9_0");
                Intent i = new Intent();
                i.setClass(context, HotDubActivity.class);
                i.putExtra("TITLE", "配音榜");
                context.startActivity(i);
            }
        });

        BarBtnItem item4 = getBarBtnItem(R.drawable.pic_coperation, "求合作", new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("discovery_seek_cooperation_list_button_click_9_0");
                Intent i = new Intent();
                i.setClass(context, CoperationActivity.class);
                // This screen receives both a type extra and a TITLE, and the title passed here
                // differs from the button's own label.
                i.putExtra("type", CoperationActivity.TYPE_COO);
                i.putExtra("TITLE", "合作榜");
                context.startActivity(i);
            }
        });

        BarBtnItem item5 = getBarBtnItem(R.drawable.pic_moteacher, "外教推荐", new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("discovery_teacher_recommendation_dub_show_list_button_click_9_0");
                Intent i = new Intent();
                i.setClass(context, RecommendActivity.class);
                i.putExtra("TITLE", "外教推荐");
                context.startActivity(i);
            }
        });

        BarBtnItem item6 = getBarBtnItem(R.drawable.pic_activity, "活动", new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("discovery_dubbing_activities_button_click_9_0");
                // Unlike the other handlers, this one builds the intent with the two-argument
                // constructor and hands the web view screen a fixed url extra.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://www.dubbing-platform.example/platform_app/search");
                context.startActivity(intent);
            }
        });

        // Items are appended in this order, and that is the order they appear in the wrapper.
        mContentWrapper.addView(item1);
        mContentWrapper.addView(item2);
        mContentWrapper.addView(item3);
        mContentWrapper.addView(item4);
        mContentWrapper.addView(item5);
        mContentWrapper.addView(item6);
    }

    @NonNull
    private BarBtnItem getBarBtnItem(int rid, String text, OnClickListener onClickListener) {
        // A new item is made on each call, so running init a second time would add another six
        // buttons to the wrapper.
        BarBtnItem item1 = new BarBtnItem(context);
        // The icon is set as the view's background rather than its image source, so it is scaled
        // to the view's bounds.
        item1.mImage.setBackgroundResource(rid);
        item1.mText.setText(text);
        item1.setOnClickListener(onClickListener);
        return item1;
    }
}
