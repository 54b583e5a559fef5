/*
 * A section card variant that shows the thumbnail, title, source line, audio and role icons, a
 * participant count and a dub button view, with a tag strip when bound from a SectionItem. The
 * constructors inflate section_card_8_0 into the card and bind the fields. Either setData overload
 * then fills them, and it can run again on a reused card. The icon taps, the tip popup, and the
 * background and click setters behave as in SectionCard, all acting on the inner root view.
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

public class SectionCard8 extends LinearLayout {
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
    @InjectView(R.id.count)
    TextView mCount;
    @InjectView(R.id.content)
    LinearLayout mContent;
    @InjectView(R.id.rootView)
    RelativeLayout mRootView;
    @InjectView(R.id.dub_bt)
    public TextView mDubBt;
    @InjectView(R.id.bottom_line)
    public View mBottomLine;
    /**
     * Holds only the most recent tip. Each icon tap replaces it with a new popup.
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

    public SectionCard8(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionCard8(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SectionCard8(Context context) {
        super(context);
        init(context);
    }


    /**
     * inflate with attachToRoot true places the layout under this card and returns the card, so
     * ButterKnife searches the card's whole tree.
     */
    private void init(final Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.section_card_8_0, this, true);
        ButterKnife.inject(this, view);
        // Both icons start visible until setData applies the section's flags.
        mMoyinIndicator.setVisibility(VISIBLE);
        mMoyinIndicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * section must be non-null. This overload does not touch mBottomLine or mDifficultyIndicator,
     * so both keep whatever a previous bind left.
     */
    public void setData(Section section) {
        // The title's width is the screen width minus the image, seven collection margins and two
        // role slots. For example, 1080 - 300 - 7*20 - 2*60 gives 520 pixels.
        int maxWidth = DisplayAdapter.getWidthPixels() - getResources().getDimensionPixelSize(R.dimen.section_img_width) - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 4 - getResources().getDimensionPixelSize(R.dimen.section_role_width) * 2 - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 3;
        mTitle.setMaxWidth(maxWidth);
        if (!TextUtils.isEmpty(section.movie_name)) {
            mFrom.setText(String.format(context.getString(R.string.from_info), section.movie_name));
        } else {
            mFrom.setText(context.getString(R.string.from_info_no));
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
        // The count is concatenated with a fixed suffix, so a preview_count of 12 shows as 12
        // followed by that suffix.
        mCount.setText(section.preview_count + "人参与");
        // Replaces any listener on the root with one that does nothing. setOnCardOnClickListener
        // must therefore be called again after this overload.
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setData(SectionItem section) {
        int maxWidth = DisplayAdapter.getWidthPixels() - getResources().getDimensionPixelSize(R.dimen.section_img_width) - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 4 - getResources().getDimensionPixelSize(R.dimen.section_role_width) * 2 - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 3;
        mTitle.setMaxWidth(maxWidth);
        // INVISIBLE hides the line but keeps its space in the layout.
        mBottomLine.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(section.movie_name)) {
            mFrom.setText(String.format(context.getString(R.string.from_info), section.movie_name));
        } else {
            mFrom.setText(context.getString(R.string.from_info_no));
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
        mCount.setText(section.preview_count + "人参与");
        // Unlike SectionCard, the name is set without an emptiness check.
        mTitle.setText(section.name);
        // A null thumbnail is skipped, so the previously loaded image stays.
        if (section.thumbnail != null) {
            String url = DisplayAdapter.getThumbnailBySize(section.thumbnail, "260x160");
            mSectionPhoto.setImageURI(Uri.parse(url));
        }

        // The strip is emptied before chips are added, so rebinding never stacks chips. A chip
        // card is added only for a non-empty tag list.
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
            // Outside touchability and the non-null background set below let a tap outside the tip
            // dismiss it.
            this.setOutsideTouchable(true);
            this.setContentView(mTipView);
            this.setWidth(DisplayAdapter.dip2px(context, 204));
            this.setHeight(DisplayAdapter.dip2px(context, 53));
            this.setBackgroundDrawable(new BitmapDrawable());
            // Any other type string makes no image visible. This class's icon clicks pass only
            // "moyin" or "roles".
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
     * Paints the inner root view instead of the card itself.
     */
    @Override
    public void setBackgroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }
}
