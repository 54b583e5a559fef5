/*
 * Looks up the fragment's content wrapper, no-network wrapper and picture by id in source, and
 * casts each into its field through the ButterKnife Finder, failing if any id is absent. reset
 * sets the three fields back to null.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

public class MFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final MFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
        target.mContentWrapper = (FrameLayout)view;
        view = finder.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWeb'");
        target.mNoWeb = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb'");
        target.mPicNoweb = (ImageView)view;
    }

    public static void reset(MFragment target)
    {
        target.mContentWrapper = null;
        target.mNoWeb = null;
        target.mPicNoweb = null;
    }
}
