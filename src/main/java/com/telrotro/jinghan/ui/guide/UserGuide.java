/*
 * Shows one-time coach-mark overlays that point at a given view, and records in shared preferences
 * that each one has been shown. Every check reads a boolean key that defaults to true when absent,
 * and every show method writes false to that key with commit() right after calling show(), so a
 * guide appears at most once per key. The recording, search-word, change-speed and
 * watch-explanation checks form a chain: each later guide is offered only after the earlier key
 * has been cleared. The index-search and card-switch guides wait 500 ms before reading the
 * target's screen position, then add a positioned hint image to the overlay. The flip guide only
 * toggles a caller-supplied layout.
 */
package com.telrotro.jinghan.ui.guide;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseBuilderEx;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.devices.DisplayAdapter;

/**
 * Holds only static methods and preference keys; the shared preferences from Database are the only
 * state, shared by all guides.
 */
public class UserGuide {

    /**
     * 检查是否要显示第一次录制引导；如果是第一次，显示后对当前APP的设置中恢复到否，就是下次不在显示
     */
    public static void showRecordingGuideWhenFirstTime(final Activity pContext, View targetView , OnShowcaseEventListener onShowcaseEventListener) {
        // First link of the chain: no other key is checked, so this guide is eligible on a fresh
        // install.
        if (isFirstRecording()) {
            ViewTarget viewTarget = new ViewTarget(targetView);
            // The four offsets are dp values converted to pixels for the current density before
            // they are passed to attach; each guide passes its own singleShot id (9, 3, 4, 5, 1,
            // 2), and no two are equal.
            ShowcaseView showcaseView = new ShowcaseBuilderEx(pContext, true)
                    .setTarget(viewTarget)
                    .setContentTitle(R.string.press_for_recording)
                    .setContentText(R.string.recommend_plugin_earphone)
                    .hideOnTouchOutside()
                    .setStyle(R.style.CustomShowcaseTheme)
                    .attach(targetView
                            , new float[]{0 , -DisplayAdapter.dip2px(pContext , 125) , DisplayAdapter.dip2px(pContext , 250) , -DisplayAdapter.dip2px(pContext , 100)})
                    .singleShot(9)
                    .hideButton()
                    .build();
            // The listener is optional; with null the overlay is shown without callbacks.
            if (onShowcaseEventListener != null) {
                showcaseView.setOnShowcaseEventListener(onShowcaseEventListener);
            }
            showcaseView.show();
            // Clearing this key both stops this guide from returning and makes isFirstSearchWord
            // able to return true, which unlocks the next guide.
            Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_RECODING, false).commit();
        }
    }
    /**
     * 检查是否要显示第一次点击单词查询引导；如果是第一次，显示后对当前APP的设置中恢复到否，就是下次不在显示
     */
    public static void showSearchWordGuideWhenFirst(final Activity pContext, View targetView , OnShowcaseEventListener onShowcaseEventListener) {
        // True only once the recording key has been cleared, so this guide cannot appear before
        // the recording guide has been shown.
        if (isFirstSearchWord()) {
            ViewTarget viewTarget = new ViewTarget(targetView);
            ShowcaseView showcaseView = new ShowcaseBuilderEx(pContext, true)
                    .setTarget(viewTarget)
                    .setContentTitle(R.string.press_for_search_word)
                    .hideOnTouchOutside()
                    .setStyle(R.style.CustomShowcaseTheme)
                    .attach(targetView
                            , new float[]{DisplayAdapter.dip2px(pContext , 80) , DisplayAdapter.dip2px(pContext , 100) , DisplayAdapter.dip2px(pContext , 250) , DisplayAdapter.dip2px(pContext , 100)})
                    .singleShot(3)
                    .hideButton()
                    .build();
            if (onShowcaseEventListener != null) {
                showcaseView.setOnShowcaseEventListener(onShowcaseEventListener);
            }
            showcaseView.show();
            // Clearing this key is what lets isFirstChangePlaySpeed return true.
            Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_SEARCH_WORD , false).commit();
        }
    }
    /**
     * 检查是否要显示第一次点解释引导；如果是第一次，显示后对当前APP的设置中恢复到否，就是下次不在显示
     */
    public static void showWatchExplGuideWhenFirst(final Activity pContext, View targetView , OnShowcaseEventListener onShowcaseEventListener) {
        // Eligible only after the change-speed key is false, making this the last link of the
        // chain.
        if (isFirstWatchExpl()) {
            ViewTarget viewTarget = new ViewTarget(targetView);
            ShowcaseView showcaseView = new ShowcaseBuilderEx(pContext, true)
                    .setTarget(viewTarget)
                    .setContentTitle(R.string.press_for_watch_expl)
                    .hideOnTouchOutside()
                    .setStyle(R.style.CustomShowcaseTheme)
                    .attach(targetView
                            , new float[]{0 , DisplayAdapter.dip2px(pContext , -100) , DisplayAdapter.dip2px(pContext , 200) , DisplayAdapter.dip2px(pContext , 100)})
                    .singleShot(4)
                    .hideButton()
                    .build();
            if (onShowcaseEventListener != null) {
                showcaseView.setOnShowcaseEventListener(onShowcaseEventListener);
            }
            showcaseView.show();
            Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_WATCH_EXPL , false).commit();
        }
    }
    /**
     * 检查是否要显示第一次点播放速度切换引导；如果是第一次，显示后对当前APP的设置中恢复到否，就是下次不在显示
     */
    public static void showChangeSpeedGuideWhenFirst(final Activity pContext, View targetView , OnShowcaseEventListener onShowcaseEventListener) {
        // Eligible only after the search-word key is false, so it follows the search-word guide.
        if (isFirstChangePlaySpeed()) {
            ViewTarget viewTarget = new ViewTarget(targetView);
            ShowcaseView showcaseView = new ShowcaseBuilderEx(pContext, true)
                    .setTarget(viewTarget)
                    .setContentTitle(R.string.press_for_change_speed)
                    .hideOnTouchOutside()
                    .setStyle(R.style.CustomShowcaseTheme)
                    .attach(targetView
                            , new float[]{-DisplayAdapter.dip2px(pContext , 100) , DisplayAdapter.dip2px(pContext , 70) , DisplayAdapter.dip2px(pContext , 200) , DisplayAdapter.dip2px(pContext , 50)})
                    .singleShot(5)
                    .hideButton()
                    .build();
            if (onShowcaseEventListener != null) {
                showcaseView.setOnShowcaseEventListener(onShowcaseEventListener);
            }
            showcaseView.show();
            // Clearing this key unlocks the watch-explanation guide.
            Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_CHANGE_SPEED , false).commit();
        }
    }
    /**
     * 框内查询 检查是否要显示点击框内查询引导；如果是第一次，显示后对当前APP的设置中恢复到否，就是下次不在显示
     */
    public static void showIndexSearchGuideWhenFirstTime(final Activity pContext, final View targetView , final OnShowcaseEventListener onShowcaseEventListener) {
        // The flag is read now, but it is cleared only inside the delayed runnable.
        if (isFirstIndexSearch()) {
            // The runnable runs on the UI thread 500 ms later, and the screen location and size of
            // targetView are read at that time, not at call time.
            targetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView view = new ImageView(pContext);
                    view.setBackgroundResource(R.drawable.guide_index_search);
                    int[] location = new int[2];
                    targetView.getLocationOnScreen(location);
                    // The hint image is fixed at 175 x 55 dp, converted to pixels.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayAdapter.dip2px(pContext, 175), DisplayAdapter.dip2px(pContext, 55));
                    // Left margin = x - 2.5 widths, with width / 2 truncated; for example x = 600
                    // and width 80 give 600 - 160 - 40 = 400 px. Top margin = y + height + 30 dp;
                    // for example y = 100 and height 60 at density 2 give 100 + 60 + 60 = 220 px,
                    // so the image sits just below the target.
                    lp.setMargins(location[0] -  targetView.getWidth() * 2 -  targetView.getWidth() / 2
                            , location[1] + targetView.getHeight() + DisplayAdapter.dip2px(pContext, 30), 0, 0);
                    view.setLayoutParams(lp);
                    ViewTarget viewTarget = new ViewTarget(targetView);
                    // The title is empty, so the overlay's only content is the image passed to
                    // addView.
                    ShowcaseView showcaseView = new ShowcaseBuilderEx(pContext, true)
                            .setTarget(viewTarget)
                            .setContentTitle("")
                            .hideOnTouchOutside()
                            .setStyle(R.style.CustomShowcaseTheme)
                            .attach(targetView
                                    , new float[]{-DisplayAdapter.dip2px(pContext , 100) , DisplayAdapter.dip2px(pContext , 70) , DisplayAdapter.dip2px(pContext , 200) , DisplayAdapter.dip2px(pContext , 50)})
                            .singleShot(1)
                            .hideButton()
                            .addView(view)
                            .build();

                    if (onShowcaseEventListener != null) {
                        showcaseView.setOnShowcaseEventListener(onShowcaseEventListener);
                    }
                    showcaseView.show();

                    // Written only after show(), so an exception before this point leaves the
                    // guide eligible again.
                    Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_INDEX_SEARCH , false).commit();

                }

            } , 500);

        }
    }

    /**
     * 框间切换 检查是否要显示框间切换引导；如果是第一次，显示后对当前APP的设置中恢复到否，就是下次不在显示
     */
    public static void showCardSwitchGuideWhenFirstTime(final Activity pContext, final View targetView , final OnShowcaseEventListener onShowcaseEventListener) {
        // As with the index-search guide, the check happens now and the key is cleared only when
        // the delayed runnable runs.
        if (isFirstCardSwitch()) {
            targetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView view = new ImageView(pContext);
                    view.setBackgroundResource(R.drawable.guide_cards_swith);
                    int[] location = new int[2];
                    targetView.getLocationOnScreen(location);
                    // The image is 200 x 55 dp, wider than the index-search hint.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayAdapter.dip2px(pContext, 200), DisplayAdapter.dip2px(pContext, 55));
                    // Left margin = x - 3 widths; for example x = 600 and width 80 give 360 px.
                    // Together with ALIGN_PARENT_BOTTOM, the bottom margin of height + 30 dp lifts
                    // the image above the parent's bottom edge; for example height 60 at density 2
                    // gives 120 px.
                    lp.setMargins(location[0] -  targetView.getWidth() * 3
                            , 0 , 0, targetView.getHeight() + DisplayAdapter.dip2px(pContext, 30));
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    view.setLayoutParams(lp);
                    ViewTarget viewTarget = new ViewTarget(targetView);
                    ShowcaseView showcaseView = new ShowcaseBuilderEx(pContext, true)
                            .setTarget(viewTarget)
                            .setContentTitle("")
                            .hideOnTouchOutside()
                            .setStyle(R.style.CustomShowcaseTheme)
                            .attach(targetView
                                    , new float[]{-DisplayAdapter.dip2px(pContext , 100) , DisplayAdapter.dip2px(pContext , 70) , DisplayAdapter.dip2px(pContext , 200) , DisplayAdapter.dip2px(pContext , 50)})
                            .singleShot(2)
                            .hideButton()
                            .addView(view)
                            .build();

                    if (onShowcaseEventListener != null) {
                        showcaseView.setOnShowcaseEventListener(onShowcaseEventListener);
                    }
                    showcaseView.show();

                    Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_CARD_SWITCH , false).commit();

                }

            } , 500);

        }
    }

    /**
     * Requires the search-word key to be false already; the change-speed key defaults to true.
     */
    public static boolean isFirstChangePlaySpeed() {
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_CHANGE_SPEED , true) && !Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_SEARCH_WORD , true);
    }

    /**
     * Requires the change-speed key to be false already.
     */
    public static boolean isFirstWatchExpl() {
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_WATCH_EXPL , true) && !Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_CHANGE_SPEED , true);
    }

    /**
     * Delegates to isFirstRecording, so the whole recording to search-word dependency lives here.
     */
    public static boolean isFirstSearchWord() {
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_SEARCH_WORD , true) && !isFirstRecording() ;
    }

    public static boolean isFirstRecording() {
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_RECODING , true);
    }

    /**
     * Not called by showFlipGuidWhenFirst, so callers must check it themselves before showing the
     * flip guide.
     */
    public static boolean isFirstFliping() {
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_FLIP , true);
    }

    public static boolean isFirstIndexSearch() {
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_INDEX_SEARCH , true);
    }

    public static boolean isFirstCardSwitch() {
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_CARD_SWITCH , true);
    }

    /**
     * All keys default to true when missing, so renaming any key makes that guide show again for
     * every user.
     */
    public static final String FIRST_USER_GUIDE_RECODING = "FIRST_USER_GUIDE_RECODING7.1";
    public static final String FIRST_USER_GUIDE_SEARCH_WORD = "FIRST_USER_GUIDE_SEARCH_WORD7.1";
    public static final String FIRST_USER_GUIDE_WATCH_EXPL = "FIRST_USER_GUIDE_WATCH_EXPL7.1";
    public static final String FIRST_USER_GUIDE_CHANGE_SPEED = "FIRST_USER_GUIDE_CHANGE_SPEED7.1";
    public static final String FIRST_USER_GUIDE_FLIP = "FIRST_USER_GUIDE_FLIP7.1";
    public static final String FIRST_USER_GUIDE_INDEX_SEARCH = "FIRST_USER_GUIDE_INDEX_SEARCH7.1";
    public static final String FIRST_USER_GUIDE_CARD_SWITCH = "FIRST_USER_GUIDE_CARD_SWITCH7.1";
    /**
     * Shows the layout, hides it on its first click and clears the flip key at once, before any
     * click. It does no eligibility check of its own.
     */
    public static void showFlipGuidWhenFirst(final View layout) {
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setVisibility(View.GONE);
            }
        });
        Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_FLIP , false).commit();

    }
}
