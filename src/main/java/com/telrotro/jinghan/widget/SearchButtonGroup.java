/*
 * Holds a row of four search-range tabs built from the search_button_group layout, and tracks
 * which range is chosen: all, section, micro or user. A tap on a tab's wrapper or its text runs
 * changeState. changeState returns every tab to the normal colour with a hidden underline,
 * highlights the chosen one, logs an AppEvent for three of the four and reports the range string
 * to the EventListener. setCurSearchRange selects a tab from code through the same path. The
 * object is not a View itself, so the caller adds getViewRoot() to its own hierarchy.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.event.AppEvent;

public class SearchButtonGroup {

    @InjectView(R.id.searchAllWrapper) public RelativeLayout search_all_wrapper;
    @InjectView(R.id.searchCourseWrapper) public RelativeLayout search_course_wrapper;
    @InjectView(R.id.searchUserWrapper) public RelativeLayout search_user_wrapper;
    @InjectView(R.id.searchExplainWrapper) public RelativeLayout search_explain_wrapper;
    @InjectView(R.id.btnSearchExplain) TextView btn_search_explain;
    @InjectView(R.id.bottomLineWrapperExplain) ImageView bottom_line_explain;
    @InjectView(R.id.buttonGroupWrapper) LinearLayout button_group_wrapper;
    @InjectView(R.id.btnSearchAll) TextView btn_search_all;
    @InjectView(R.id.btnSearchCourse) TextView btn_search_course;
    @InjectView(R.id.btnSearchUser) TextView btn_search_user;
    @InjectView(R.id.bottomLineWrapperAll) ImageView bottom_line_all;
    @InjectView(R.id.bottomLineWrapperCourse) ImageView bottom_line_course;
    @InjectView(R.id.bottomLineWrapperUser) ImageView bottom_line_user;
    /**
     * Last chosen range string. The constructor sets it to "all" without calling changeState, so
     * the tab styling stays as the layout declares until a tap or setCurSearchRange.
     */
    private String current_range;
    private Context context;
    private View view_root;
    private EventListener eventListener;

    public interface EventListener{
        void onButtonStateChange(String range);
    }

    /**
     * Both a wrapper and its TextView are listed, so a tap anywhere on a tab selects it. An
     * EventListener must be set before the first tap, because getEventListener()'s result is
     * called without a null check.
     */
    @OnClick({R.id.searchCourseWrapper, R.id.btnSearchUser, R.id.searchExplainWrapper, R.id.btnSearchCourse, R.id.btnSearchAll, R.id.searchAllWrapper, R.id.btnSearchExplain, R.id.searchUserWrapper })
    public void changeState(View v){
        // Every tab is reset first, so exactly one ends up highlighted after the switch.
        btn_search_all.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_nor));
        btn_search_explain.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_nor));
        btn_search_course.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_nor));
        btn_search_user.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_nor));

        bottom_line_all.setVisibility(View.GONE);
        bottom_line_course.setVisibility(View.GONE);
        bottom_line_user.setVisibility(View.GONE);
        bottom_line_explain.setVisibility(View.GONE);

        // The listener is called before current_range is updated. Inside onButtonStateChange,
        // getCurSearchRange therefore still returns the previous range, unless setCurSearchRange
        // stored the new value beforehand.
        switch (v.getId()){
            case R.id.searchExplainWrapper:
            case R.id.btnSearchExplain:
                AppEvent.onEvent("switch_program_search_homepage_7_0");
                btn_search_explain.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_selected));
                bottom_line_explain.setVisibility(View.VISIBLE);
                getEventListener().onButtonStateChange("micro");
                current_range = "micro";
                break;
            case R.id.searchUserWrapper:
            case R.id.btnSearchUser:
                AppEvent.onEvent("switch_friend_search_homepage_7_0");
                btn_search_user.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_selected));
                bottom_line_user.setVisibility(View.VISIBLE);
                getEventListener().onButtonStateChange("user");
                current_range = "user";
                break;
            case R.id.searchCourseWrapper:
            case R.id.btnSearchCourse:
                btn_search_course.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_selected));
                bottom_line_course.setVisibility(View.VISIBLE);
                getEventListener().onButtonStateChange("section");
                current_range = "section";
                // In this case the analytics event is logged after the listener call, not before
                // it.
                AppEvent.onEvent("switch_section_search_homepage_7_0");
                break;
            // btnSearchAll has no case of its own and lands here, as does any id that is not
            // listed; an unlisted view therefore selects "all".
            case R.id.searchAllWrapper:
            default:
                btn_search_all.setTextColor(context.getResources().getColor(R.color.search_type_title_txt_color_selected));
                bottom_line_all.setVisibility(View.VISIBLE);
                getEventListener().onButtonStateChange("all");
                current_range = "all";
                break;
        }
    }

    public SearchButtonGroup(Context context){
        this.context = context;

        current_range = "all";
        // Inflated with no parent, so the root's layout attributes from XML are not applied here.
        // The container that adds getViewRoot() supplies the layout params.
        view_root = LayoutInflater.from(context).inflate(R.layout.search_button_group, null);
        // Injection must follow inflation because it looks up each view inside view_root; after
        // this call every tab field is non-null.
        ButterKnife.inject(this, view_root);
    }

    public View getViewRoot(){
        return view_root;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public String getCurSearchRange() {
        return current_range;
    }

    /**
     * range must not be null. Known values are routed to the matching TextView and anything else
     * to btn_search_all, and the listener is notified each time. Because changeState overwrites
     * current_range, an unknown value such as "foo" ends up stored as "all". For "micro",
     * changeState takes the btnSearchExplain case and the listener hears "micro".
     */
    public void setCurSearchRange(String range) {
        current_range = range;
        if(range.equals("user"))
            changeState(btn_search_user);
        else if(range.equals("micro"))
            changeState(btn_search_explain);
        else if(range.equals("section"))
            changeState(btn_search_course);
        else
          changeState(btn_search_all);
    }
}
