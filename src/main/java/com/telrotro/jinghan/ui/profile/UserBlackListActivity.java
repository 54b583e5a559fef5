/*
 * Screen that shows a BlackListFragment under a custom TitleView header. onCreate inflates
 * course_list, hides the support action bar and injects the three containers. It then places the
 * title view in mTitlePlaceholder. On a fresh start it adds a new fragment to course_content;
 * after recreation it picks up the fragment the fragment manager restored. The title's back event
 * closes the screen, and edit clicks are ignored.
 */
package com.telrotro.jinghan.ui.profile;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.BaseFragment;
import com.telrotro.jinghan.widget.TitleView;

public class UserBlackListActivity extends ActionBarBaseActivity implements TitleView.EventListener{

    TitleView titleView;
    BaseFragment fragment;

    @InjectView(R.id.title_placeholder)         FrameLayout mTitlePlaceholder;
    @InjectView(R.id.course_content)            FrameLayout mCourseContent;
    @InjectView(R.id.play_place_holder)         FrameLayout mPlayPlaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_list);
        //隐藏自带的Action Bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must come after setContentView, because the injector looks the containers up in the
        // inflated layout; mTitlePlaceholder is null until then.
        ButterKnife.inject(this);
        titleView = new TitleView(UserBlackListActivity.this);
        RelativeLayout.LayoutParams layout =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView.getViewRoot().setLayoutParams(layout);
        titleView.setEventListener(this);
        mTitlePlaceholder.addView(titleView.getViewRoot());
        // A non-null bundle means the fragment manager has already restored the fragment into
        // course_content, so adding another here would put a duplicate on top of it.
        if (savedInstanceState == null) {
            fragment = new BlackListFragment();

            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of the transaction not being kept if state is restored later.
            getSupportFragmentManager().beginTransaction().add(R.id.course_content,fragment).commitAllowingStateLoss();
        } else {
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.course_content);
        }


    }

    @Override
    public void OnBackHistory() {
        finish();
    }

    @Override
    public void onEditClick(boolean isEdit) {

    }
}
