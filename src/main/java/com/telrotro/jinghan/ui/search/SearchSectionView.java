/*
 * A RelativeLayout that inflates the section_item layout into itself and fills it from one
 * SectionItem. Every constructor calls init, which inflates and binds the child views that setData
 * relies on. setData picks one of two presentations from has_card. It sizes the video area to 16:9
 * of the screen width less 30dp. It also wires a favourite toggle that calls the course API and
 * writes the result back into the item's is_fav.
 */
package com.telrotro.jinghan.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.section.SectionItem;
import com.telrotro.jinghan.server.Api2;
import com.telrotro.jinghan.ui.course.NoCardLearningActivity;
import com.telrotro.jinghan.ui.microblog.DubbingShowListActivity;
import com.telrotro.jinghan.ui.microblog.ExplShowListActivity;
import com.telrotro.jinghan.ui.section.RoleSelectPanel;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.ResourceUtils;

import java.util.List;

public class SearchSectionView extends RelativeLayout {
    /**
     * Kept from construction and used to read strings, scale dp values and start activities from
     * click handlers.
     */
    private Context mContext;
    private View    mRootView;
    @InjectView(R.id.centerWrapper) LinearLayout mCenterWrapper;
    @InjectView(R.id.mfs_mp_component) RelativeLayout mMfsMpComponent;
    @InjectView(R.id.item_mfs_video_mask) ImageView mItemMfsVideoMask;
    @InjectView(R.id.item_video_play_btn) ImageButton mItemVideoPlayBtn;
    @InjectView(R.id.mfs_comp_wrapper) RelativeLayout mMfsCompWrapper;
    @InjectView(R.id.txtSectionName) TextView mTxtSectionName;
    @InjectView(R.id.moyinIndicator) ImageButton mMoyinIndicator;
    @InjectView(R.id.categoryRole) ImageButton mCategoryRole;
    @InjectView(R.id.contentWrapper) LinearLayout mContentWrapper;
    @InjectView(R.id.btnPlay) Button mBtnPlay;
    @InjectView(R.id.nail) View mNail;
    @InjectView(R.id.txtSectionLvlName) TextView mTxtSectionLvlName;
    @InjectView(R.id.difficulty_indicator) LinearLayout mDifficultyIndicator;
    @InjectView(R.id.attendanceCount) TextView mAttendanceCount;
    @InjectView(R.id.watch_count) TextView mWatchCount;
    @InjectView(R.id.show_more_dub) LinearLayout mShowMoreDub;
    @InjectView(R.id.show_more_splitline) LinearLayout mShowMoreSplitline;
    @InjectView(R.id.show_more_expl) LinearLayout mShowMoreExpl;
    @InjectView(R.id.show_more_btn_grp) LinearLayout mShowMoreBtnGrp;
    @InjectView(R.id.bottom_placeholder) LinearLayout mBottomPlaceholder;
    @InjectView(R.id.show_more_wrapper) LinearLayout mShowMoreWrapper;
    @InjectView(R.id.share_dubbing_show) ImageView mShareDubbingShow;
    @InjectView(R.id.share_section_wrapper) LinearLayout mShareSectionWrapper;
    @InjectView(R.id.fav_dubbing_show) ImageView mFavDubbingShow;
    @InjectView(R.id.fav_section_wrapper) LinearLayout mFavSectionWrapper;
    private RoleSelectPanel mSelectRolesPopupWin;
    public SearchSectionView(Context context) {
        super(context);
        init(context);
    }

    public SearchSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;
        // With attachToRoot true, the layout's views become children of this view and the returned
        // root is this view itself, so the bindings search this view's own children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.section_item, this, true);
        ButterKnife.inject(this, mRootView);
    }

    /**
     * Views that are toggled are set both ways in each branch, and the difficulty images are
     * rebuilt, so calling setData again with another item leaves none of the previous item's
     * visibility behind.
     */
    public void setData(final SectionItem c) {
        mTxtSectionName.setText(c.name);
        // Each flag counts only when it equals 1; any other value hides the matching indicator.
        if (c.has_multi_role == 1) {
            mCategoryRole.setVisibility(View.VISIBLE);
        }
        else
        {
            mCategoryRole.setVisibility(View.GONE);
        }

        if (c.has_bg_audio == 1) {
            mMoyinIndicator.setVisibility(View.VISIBLE);
        }
        else
        {
            mMoyinIndicator.setVisibility(View.GONE);
        }
        List<ImageView> images = ResourceUtils.getDifficultyIndicator(mContext, c.difficulty_level);
        // Old images are removed first so repeated calls do not stack indicators.
        mDifficultyIndicator.removeAllViews();
        for (ImageView img:images) {
            mDifficultyIndicator.addView(img);
        }

        mBottomPlaceholder.setVisibility(View.VISIBLE);
        // Sections with cards show the play label, the show-more links, the level and the learn
        // count. Other sections show a watch button and a watch count instead.
        if (c.has_card == 1) {
            mBtnPlay.setText(getResources().getString(R.string.search_goto_play));
            mBtnPlay.setBackgroundResource(R.drawable.go_play_button_bg);
            // Clears any listener left from an earlier no-card item, so the play button itself
            // opens nothing in this branch.
            mBtnPlay.setOnClickListener(null);
            mShowMoreBtnGrp.setVisibility(View.VISIBLE);
            mShowMoreDub.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DubbingShowListActivity.class);
                    Bundle bundle = new Bundle();
                    // The id is cast to int for the bundle, while the no-card branch passes
                    // section_id as declared, so each receiving activity has to read the matching
                    // type.
                    bundle.putInt("section_id", (int) c.section_id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            mShowMoreExpl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ExplShowListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("section_id", (int) c.section_id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            mTxtSectionLvlName.setVisibility(View.VISIBLE);
            mDifficultyIndicator.setVisibility(View.VISIBLE);
            mAttendanceCount.setVisibility(View.VISIBLE);
            mWatchCount.setVisibility(View.GONE);
            // preview_count fills the learn-count string here and the watch-count string in the
            // other branch.
            mAttendanceCount.setText(String.format(mContext.getString(R.string.section_learn_count), c.preview_count));
        }
        else{
            mBtnPlay.setText(mContext.getString(R.string.goto_watch));
            mBtnPlay.setBackgroundResource(R.drawable.go_watch_button_bg);
            mBtnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NoCardLearningActivity.class);
                    intent.putExtra("section_id", c.section_id);
                    mContext.startActivity(intent);
                }
            });
            mShowMoreBtnGrp.setVisibility(View.GONE);
            mTxtSectionLvlName.setVisibility(View.GONE);
            mDifficultyIndicator.setVisibility(View.GONE);
            mAttendanceCount.setVisibility(View.GONE);
            mWatchCount.setVisibility(View.VISIBLE);
            mWatchCount.setText(String.format(mContext.getString(R.string.section_watch_count), c.preview_count));
        }
        // For a 1080px screen at density 3, 30dp is 90px, so width is 990 and height is 990 * 9 /
        // 16 = 556 after integer division.
        int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30);
        int height = width * 9 / 16;
        // The same params object goes to both the mask and the player area, so both fill the
        // parent's width at that one height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
        mItemMfsVideoMask.setLayoutParams(lp);
        mMfsMpComponent.setLayoutParams(lp);

        // Three 20dp margins and the play button's layout width are taken off: 990 - 180 - 240 =
        // 570 for a 240px button. A negative wrap or match constant would be subtracted as it is.
        int itemWidth = DisplayAdapter.dip2px(mContext, 20) * 3;
        itemWidth = width - itemWidth - mBtnPlay.getLayoutParams().width;
        mTxtSectionName.setMaxWidth(itemWidth);
        c.thumbnail.get("590x332").getAsString();
        //if has fav section
        if (c.is_fav == 1)
            mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_selected);
        else
            mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_normal);

        // The handler reads c.is_fav when clicked, so each click acts on the state stored by the
        // last completed request.
        mFavSectionWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already a favourite, so removal is requested. A true reply shows the normal icon
                // and stores 0, and a false reply restores the selected icon and 1.
                if (c.is_fav == 1) {
                    mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_selected);
                    Api2.Course().removeFavSection(c.section_id)
                            .subscribe(new SubscriberBase<Boolean>() {
                                // Completion and error only pass through to SubscriberBase, so
                                // after a failed request the icon and is_fav stay as they were
                                // before it.
                                @Override
                                public void doOnCompleted() {
                                    super.doOnCompleted();
                                }

                                @Override
                                public void doOnError(Throwable e) {
                                    super.doOnError(e);
                                }

                                @Override
                                public void doOnNext(Boolean item) {
                                    if (item) {
                                        mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_normal);
                                        c.is_fav = 0;
                                    }
                                    else {
                                        mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_selected);
                                        c.is_fav = 1;
                                    }

                                }
                            });
                } else {
                    // Not a favourite, so an add is requested. A true reply shows the selected
                    // icon and stores 1, and a false reply keeps the normal icon and stores 0.
                    mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_normal);
                    Api2.Course().addSectionToFav(c.section_id).subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(Boolean item) {
                            if (item) {
                                mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_selected);
                                c.is_fav = 1;
                            }
                            else {
                                mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_normal);
                                c.is_fav = 0;
                            }
                        }
                    });
                }
            }
        });
    }
}
