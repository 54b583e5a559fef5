/*
 * Binds the six view fields of a favourite-section row's view holder to views found by id, and
 * clears them again. inject looks each id up in source through the ButterKnife Finder and casts
 * the result to the field's declared type. reset sets the same fields back to null, so the holder
 * no longer holds the views.
 */
package com.telrotro.jinghan.ui.myfavorite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.ui.card.SectionCard;

public class MFSectionAdapter_7_2$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final MFSectionAdapter_7_2.ViewHolder target, Object source)
    {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted field name
        // appears in that failure's message. A view of the wrong type fails at the cast instead.
        view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
        target.mDeleteBtn = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.section_card, "field 'mSectionCard'");
        target.mSectionCard = (SectionCard)view;
        view = finder.findRequiredView(source, R.id.contentView, "field 'mContentView'");
        target.mContentView = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.section_wrapper, "field 'mSectionWrapper'");
        target.mSectionWrapper = (FrameLayout)view;
        view = finder.findRequiredView(source, R.id.cancel_fav, "field 'mCancelFav'");
        target.mCancelFav = (TextView)view;
        view = finder.findRequiredView(source, R.id.work_deleted_wrapper, "field 'mWorkDeletedWrapper'");
        target.mWorkDeletedWrapper = (LinearLayout)view;
    }

    public static void reset(MFSectionAdapter_7_2.ViewHolder target)
    {
        target.mDeleteBtn = null;
        target.mSectionCard = null;
        target.mContentView = null;
        target.mSectionWrapper = null;
        target.mCancelFav = null;
        target.mWorkDeletedWrapper = null;
    }
}
