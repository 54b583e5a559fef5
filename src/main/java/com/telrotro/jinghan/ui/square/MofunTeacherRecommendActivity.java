/*
 * Screen that hides the action bar, shows a custom title bar in its place and hosts a
 * ProgramBillboardFragment in the content frame, with its menu set to RECOMMEND_EXPLAIN. The title
 * bar's back event finishes the screen.
 */
package com.telrotro.jinghan.ui.square;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.widget.TitleView;

public class MofunTeacherRecommendActivity extends ActionBarBaseActivity implements TitleView.EventListener{
    @InjectView(R.id.title_placeholder)
    FrameLayout mTitlePlaceholder;
    @InjectView(R.id.course_content)
            FrameLayout mCourseContent;
            TitleView titleView;
            ProgramBillboardFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_list);
        // inject must run after setContentView, because it looks up views in the layout just set.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        titleView = new TitleView(this);
        titleView.setEventListener(this);
        titleView.setTitleName(getResources().getString(R.string.teacher_recommend));
        titleView.setEventListener(this);
        mTitlePlaceholder.addView(titleView.getViewRoot());

        // On recreation the fragment manager has already restored the fragment, so the existing
        // one is looked up instead of a second one being added.
        if (savedInstanceState != null) {
            fragment = (ProgramBillboardFragment) getSupportFragmentManager().findFragmentById(R.id.course_content);
            return;
        }
        fragment=new ProgramBillboardFragment();
        Bundle data = new Bundle();
        data.putInt("menu", HomeFragment.RECOMMEND_EXPLAIN);
        fragment.setArguments(data);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of leaving it out of that saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.course_content,fragment).commitAllowingStateLoss();
    }

    @Override
    public void OnBackHistory() {
        finish();
    }

    /**
     * Edit clicks from the title bar are ignored.
     */
    @Override
    public void onEditClick(boolean isEdit) {

    }
}
