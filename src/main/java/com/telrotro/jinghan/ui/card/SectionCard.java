/*
 * A list card that shows one section: a thumbnail, the title, a source line, the duration, icons
 * for background audio and multiple roles, and a strip of tag chips. Every constructor inflates
 * the layout into the card and binds the fields. setData then fills them from either a Section or
 * a SectionItem, and it can run again on the same card, so most of its steps overwrite or clear
 * what a previous bind left. Tapping either icon opens a small tip popup above it. The background
 * and click setters act on the inner root view, not on the card itself.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.section.SectionItem;
import com.telrotro.jinghan.widget.ResourceUtils;

public class SectionCard extends LinearLayout {
    @InjectView(R.id.sectionPhoto)
    SimpleDraweeView mSectionPhoto;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.moyinIndicator)
    ImageButton mMoyinIndicator;
    @InjectView(R.id.categoryRole)
    ImageButton mCategoryRole;
    @InjectView(R.id.role_panel)
    LinearLayout mRolePanel;
    @InjectView(R.id.title_panel)
    LinearLayout mTitlePanel;
    @InjectView(R.id.from)
    TextView mFrom;
    @InjectView(R.id.difficulty_indicator)
    LinearLayout mDifficultyIndicator;
    @InjectView(R.id.content)
    LinearLayout mContent;
    @InjectView(R.id.rootView)
    RelativeLayout mRootView;
    @InjectView(R.id.timeLength)
    TextView mTimeLength;
    @InjectView(R.id.bottom_line)
    public View mBottomLine;
    /**
     * Holds only the most recent tip. Each icon tap builds a new popup and replaces this
     * reference.
     */
    private TipsPopupWin mTipPopupWin;
    private View view;
    private Context context;
    EventListener eventListener;


    public interface EventListener {
        void onClickCallBack();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public SectionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SectionCard(Context context) {
        super(context);
        init(context);
    }

    /**
     * inflate with attachToRoot true adds the layout under this card and returns the card itself.
     * ButterKnife therefore searches the card's whole tree when it fills the annotated fields.
     */
    private void init(final Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.section_card_item, this, true);
        ButterKnife.inject(this, view);
        // Both icons start visible. setData later hides each one according to the section's flags.
        mMoyinIndicator.setVisibility(VISIBLE);
        mMoyinIndicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh popup on every tap. The "moyin" type selects which image inside
                // section_tips is shown.
                mTipPopupWin = new TipsPopupWin(context, "moyin");
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // show the tip just above the tapped icon, roughly centred on it
                mTipPopupWin.showAtLocation(v, 0, location[0] - mTipPopupWin.getWidth() / 2
                        + DisplayAdapter.dip2px(context, 7), location[1] - mTipPopupWin.getHeight());
                mTipPopupWin.update();
            }
        });
        mCategoryRole.setVisibility(VISIBLE);
        mCategoryRole.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipPopupWin = new TipsPopupWin(context, "roles");
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // show the tip just above the tapped icon, roughly centred on it
                mTipPopupWin.showAtLocation(v, 0, location[0] - mTipPopupWin.getWidth() / 2
                        + DisplayAdapter.dip2px(context, 7), location[1] - mTipPopupWin.getHeight());
                mTipPopupWin.update();
            }
        });
    }

    /**
     * Formats a millisecond count as zero-padded minutes and seconds. For 125000, minute is 2 and
     * second is 125 % 60 = 5, giving "02:05". Minutes are not capped at 59, so 3725000 gives
     * "62:05".
     */
    private String setTime(int mill) {
        int minute = (mill / (1000 * 60));
        String s_minute;
        if (minute < 10) {
            s_minute = "0" + minute;
        } else {
            s_minute = "" + minute;
        }

        int second = (mill / (1000)) % 60;
        String s_second;
        if (second < 10) {
            s_second = "0" + second;
        } else {
            s_second = "" + second;
        }
        return s_minute + ":" + s_second;
    }

    public void setData(Section section) {
        // The title gets whatever screen width remains after the image, seven collection margins
        // and two role slots. For example, with a width of 1080, an image of 300, a margin of 20
        // and a role of 60, the result is 1080 - 300 - 80 - 120 - 60 = 520 pixels.
        int maxWidth = DisplayAdapter.getWidthPixels() - getResources().getDimensionPixelSize(R.dimen.section_img_width) - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 4 - getResources().getDimensionPixelSize(R.dimen.section_role_width) * 2 - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 3;
        mTitle.setMaxWidth(maxWidth);
        // INVISIBLE hides the line but keeps its space in the layout, unlike GONE.
        mBottomLine.setVisibility(View.INVISIBLE);
        // section must be non-null, since its fields are read from this point on. An empty or null
        // movie_name selects the alternate source text.
        if (!TextUtils.isEmpty(section.movie_name)) {
            mFrom.setText(String.format(context.getString(R.string.from_info), section.movie_name));
        } else {
            mFrom.setText(context.getString(R.string.from_info_no));
        }

        // The duration is written only when an mp4 file is present. Otherwise mTimeLength keeps
        // whatever text a previous bind left.
        if (section.video_mp4 != null && section.video_mp4.file != null) {
            mTimeLength.setText(setTime(section.video_mp4.time_length));
        }

        // Only a value of exactly 0 hides the icon; any other value shows it.
        if (section.has_bg_audio == 0) {
            mMoyinIndicator.setVisibility(GONE);
        } else {
            mMoyinIndicator.setVisibility(VISIBLE);
        }

        if (section.has_multi_role == 0) {
            mCategoryRole.setVisibility(GONE);
        } else {
            mCategoryRole.setVisibility(VISIBLE);
        }
        mTitle.setText(section.name);
        mSectionPhoto.setImageURI(Uri.parse(section.getThumbnail_260x160()));
        // Replaces any listener on the root with one that does nothing. A listener from
        // setOnCardOnClickListener must therefore be set again after this overload runs.
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ResourceUtils.getDifficultyIndicator(context, section.difficulty_level);


        // The strip is emptied first, so binding the card again does not stack chips from earlier
        // sections.
        mDifficultyIndicator.removeAllViews();
        TipCard tipCard = new TipCard(context);
        if (section != null && section.tags != null) {
            // A chip card is added only for a non-empty tag list, so an empty list leaves the
            // strip blank.
            if (section.tags.size() > 0) {
                tipCard.addTips(section.tags);
                mDifficultyIndicator.addView(tipCard);
            }
        }
    }

    /**
     * Fills the same views from a SectionItem. Unlike the Section overload, it leaves the root's
     * click listener alone, and it reads the duration from time_length, cast to int, whenever
     * video is non-null.
     */
    public void setData(SectionItem section) {
        int maxWidth = DisplayAdapter.getWidthPixels() - getResources().getDimensionPixelSize(R.dimen.section_img_width) - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 4 - getResources().getDimensionPixelSize(R.dimen.section_role_width) * 2 - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 3;
        mTitle.setMaxWidth(maxWidth);
        mBottomLine.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(section.movie_name)) {
            mFrom.setText(String.format(context.getString(R.string.from_info), section.movie_name));
        } else {
            mFrom.setText(context.getString(R.string.from_info_no));
        }
        if (section.video != null) {
            mTimeLength.setText(setTime((int) section.time_length));
        }

        if (section.has_bg_audio == 0) {
            mMoyinIndicator.setVisibility(GONE);
        } else {
            mMoyinIndicator.setVisibility(VISIBLE);
        }

        if (section.has_multi_role == 0) {
            mCategoryRole.setVisibility(GONE);
        } else {
            mCategoryRole.setVisibility(VISIBLE);
        }
        // An empty name is skipped, so the title shown by a previous bind stays.
        if (!TextUtils.isEmpty(section.name)) {
            mTitle.setText(section.name);
        }
        // A null thumbnail is skipped, so the previously loaded image stays. Otherwise the URL is
        // requested at the 260x160 size.
        if (section.thumbnail != null) {
            String url = DisplayAdapter.getThumbnailBySize(section.thumbnail, "260x160");
            mSectionPhoto.setImageURI(Uri.parse(url));
        }
        mDifficultyIndicator.removeAllViews();
        TipCard tipCard = new TipCard(context);
        if (section != null && section.tags != null) {
            if (section.tags.size() > 0) {
                tipCard.addTips(section.tags);
                mDifficultyIndicator.addView(tipCard);
            }
        }

    }

    public void setOnCardOnClickListener(OnClickListener l) {
        // The check covers the state after the injector's reset, which nulls mRootView.
        if(mRootView != null) {
            mRootView.setOnClickListener(l);
        }
    }

    /**
     * A tip window whose content is the section_tips layout. The type string decides which of its
     * three images is made visible.
     */
    private class TipsPopupWin extends PopupWindow {
        private View mTipView;
        private ImageView mMoyinTip;
        private ImageView mTeachTip;
        private ImageView mRolesTip;

        public TipsPopupWin(Context context, String type) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTipView = inflater.inflate(R.layout.section_tips, null);
            mMoyinTip = (ImageView) mTipView.findViewById(R.id.moyinTip);
            mTeachTip = (ImageView) mTipView.findViewById(R.id.teachTip);
            mRolesTip = (ImageView) mTipView.findViewById(R.id.rolesTip);
            // A non-null background is set below together with outside touchability, so a tap
            // outside the tip can dismiss it.
            this.setOutsideTouchable(true);
            this.setContentView(mTipView);
            this.setWidth(DisplayAdapter.dip2px(context, 204));
            this.setHeight(DisplayAdapter.dip2px(context, 53));
            this.setBackgroundDrawable(new BitmapDrawable());
            // Any other type string makes none of the images visible. The icon clicks in this
            // class pass only "moyin" or "roles".
            if (type.equals("moyin")) {
                mMoyinTip.setVisibility(VISIBLE);
            } else if (type.equals("teach")) {
                mTeachTip.setVisibility(VISIBLE);
            } else if (type.equals("roles")) {
                mRolesTip.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Takes a drawable resource id and applies it to the inner root view. This is an overload with
     * an int parameter, not an override of View.setBackground.
     */
    public void setBackground(int drawable) {
        mRootView.setBackgroundResource(drawable);
    }

    /**
     * Paints the inner root view instead of the card, so a color set this way covers the root
     * layout's area.
     */
    @Override
    public void setBackgroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }
}
