/*
 * Binds the four annotated views of SearchUserView: inject looks each one up by id in the source
 * through the ButterKnife finder and casts it to the field's type, and reset clears the same
 * fields. SearchUserView.init triggers inject after inflating its layout, so each id must exist in
 * whichever layout was inflated.
 */
package com.telrotro.jinghan.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchUserView$$ViewInjector {

    /**
     * A required lookup fails instead of leaving a field null.
     */
    public static void inject(ButterKnife.Finder finder, SearchUserView target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.imgUserThumbnails, "field 'mImgUserThumbnails'");
        target.mImgUserThumbnails = (CircleImageView) view;

        view = finder.findRequiredView(source, R.id.txtUserName, "field 'mTxtUserName'");
        target.mTxtUserName = (TextView) view;

        view = finder.findRequiredView(source, R.id.user_panel_wrapper, "field 'mUserPanelWrapper'");
        target.mUserPanelWrapper = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.gender, "field 'mGender'");
        target.mGender = (ImageView) view;

    }

    public static void reset(SearchUserView target) {
        target.mImgUserThumbnails = null;
        target.mTxtUserName = null;
        target.mUserPanelWrapper = null;
        target.mGender = null;

    }

}
