/*
 * Pages between two MofunTeacherFragment lists with a ViewPager, giving each page its index as the
 * MENU argument. The two header TextViews act as tabs in both directions: a tap moves the pager,
 * and a page change marks the matching tab selected.
 */
package com.telrotro.jinghan.ui.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;

/**
 * The teacher's comment tasks in two tabs: the works not yet commented (MofunTeacherFragment
 * menu 0, with the system task on top) and those commented (menu 1). Each page writes its count
 * into its tab title.
 */
public class MofunTeacherActivity extends ActionBarBaseActivity {

    TextView non_comment;
    TextView commented;
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mofun_teacher_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        non_comment = (TextView) findViewById(R.id.non_comment);
        commented = (TextView) findViewById(R.id.commented);
        mPager = (ViewPager) findViewById(R.id.mofun_teacher_pager);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        non_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(0);
            }
        });
        commented.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(1);
            }
        });
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that position, so each page's arguments are set once.
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                MofunTeacherFragment fragment = new MofunTeacherFragment();
                Bundle bundle = new Bundle();
                // The page position doubles as the MENU value, so the page order decides which
                // list each tab shows.
                bundle.putInt(MofunTeacherFragment.MENU, position);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                // Fixed at two pages, matching the two tabs and the 0 and 1 that selectTab checks.
                return 2;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // ViewPager does not report its initial page through onPageSelected, so the first tab is
        // selected here by hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        // Exactly one tab is selected for position 0 or 1.
        non_comment.setSelected(position == 0);
        commented.setSelected(position == 1);
    }
}
