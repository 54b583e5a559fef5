/*
 * Shows one recommended dubbing post on the home feed. A type value (PADDING or LINE) chooses the
 * layout at construction, and the injector then binds the views. Either setData overload fills the
 * editor avatar, a highlighted editor line, the description, the author's name, the section title
 * and thumbnail, and a click handler that opens DubbingShowActivity with the post's msg_id. The
 * two overloads do the same work on different DTOs, one reading dub_info and the other msg_info.
 * Each part of the card is written only when its source object is non-null, so otherwise earlier
 * content stays.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.card.HomeRecommendWrapper;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.dto.square.RecommendMsgInfoItem;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeRecommendCard extends FrameLayout {
    /**
     * Layout selector values for type; init handles only these two.
     */
    public static final int PADDING = 1;
    public static final int LINE = 2;
    /**
     * Read once by init; changing it later has no effect on the inflated layout.
     */
    private int type;
    /**
     * Root of the inflated layout; both setData overloads and setOnCardOnClickListener attach
     * click listeners to it.
     */
    private View view;
    private Context context;
    public View line;

    @InjectView(R.id.recommend_card_user_photo)
    CircleImageView recommendCardUserPhoto;
    @InjectView(R.id.recommend_card_teacher_icon)
    ImageView recommendCardTeacherIcon;
    @InjectView(R.id.recommend_card_username)
    TextView recommendCardTeacherName;
    @InjectView(R.id.recommend_card_des)
    TextView recommendCardDes;
    @InjectView(R.id.thumbnails_wrapper)
    RelativeLayout thumbnailsWrapper;
    @InjectView(R.id.recommend_card_image)
    SimpleDraweeView recommendCardImage;
    @InjectView(R.id.recommend_card_title)
    TextView recommendCardTitle;
    @InjectView(R.id.recommend_card_user)
    TextView recommendCardUser;
    @InjectView(R.id.recommend_card_rootView)
    RelativeLayout recommendCardRootView;

    public interface EventListener {
        void onClickCallBack();
    }

    public EventListener eventListener;


    public HomeRecommendCard(Context context) {
        super(context);
        this.context = context;
        this.type = PADDING;
        init();
    }

    public HomeRecommendCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.show_attr);
        // An absent show_type_3 attribute gives 0, which matches neither PADDING nor LINE in init.
        this.type = a.getInt(R.styleable.show_attr_show_type_3, 0);
        a.recycle();
        init();
    }
    /**
     * Lets code pick PADDING or LINE directly instead of through XML attributes.
     */
    public HomeRecommendCard(Context context,int mType) {
        super(context);
        this.context = context;
        this.type = mType;
        init();
    }
    public void init() {
        switch (type) {
            case PADDING: {
                view = LayoutInflater.from(context).inflate(R.layout.home_item_view_recommended_show, this, true);
                break;
            }
            // line is set only for this layout and stays null otherwise.
            case LINE: {
                view = LayoutInflater.from(context).inflate(R.layout.home_item_dub_recommended_line, this, true);
                line = view.findViewById(R.id.line);
                break;
            }
        }
        // Must run after inflation, since the injector looks up the IDs inside view.
        ButterKnife.inject(this, view);
    }

    public void setData(final HomeRecommendWrapper.HomeData homeData) {
        if (homeData != null) {
            if (homeData.content != null) {
                recommendCardDes.setText(homeData.content);
            }
            if (homeData.editor_info != null) {
                UserInfo editor = homeData.editor_info;
                // The avatar requests an 80x80 thumbnail and falls back to pic_avarta if loading
                // fails.
                PicassoEx.with(context).load(DisplayAdapter.getThumbnailBySize(editor.photo,"80x80"))
                        .error(R.drawable.pic_avarta).into(recommendCardUserPhoto);
                String notice = "外教 " + editor.getName() + " 推荐作品";
                SpannableString notice2 = new SpannableString(notice);
                // The colour span runs from index 3 to length-5, skipping the three-character
                // prefix and five-character suffix so only the editor's name is coloured; for a
                // three-character name the text is 11 long and the span covers indexes 3 to 6.
                notice2.setSpan(new ForegroundColorSpan(Color.parseColor("#2e7bc6")), 3, notice2.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                recommendCardTeacherName.setText(notice2);
            }
            if (homeData.dub_info != null) {
                final MicroBlogDetail dub = homeData.dub_info;
                recommendCardUser.setText(dub.user_info.getName());
                // This listener replaces any one set earlier on the root, including one from
                // setOnCardOnClickListener, so the last call wins.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), DubbingShowActivity.class);
                        intent.putExtra("msg_id", dub.msg_id);
                        context.startActivity(intent);
                    }
                });
                // Title and thumbnail change only when section_info is present; otherwise the
                // previous values remain.
                if (dub.attachment.dub.section_info != null) {
                    recommendCardTitle.setText(dub.attachment.dub.section_info.name);
                    recommendCardImage.setImageURI(Uri.parse(dub.attachment.dub.section_info.getThumbnail_260x160()));
                }
            }

        }

    }

    /**
     * Performs the same steps as the other overload, reading msg_info where that one reads
     * dub_info, so a change to either one must be made in both.
     */
    public void setData(final RecommendMsgInfoItem homeData) {
        if (homeData != null) {
            if (homeData.content != null) {
                recommendCardDes.setText(homeData.content);
            }
            if (homeData.editor_info != null) {
                UserInfo editor = homeData.editor_info;
                PicassoEx.with(context).load(DisplayAdapter.getThumbnailBySize(editor.photo,"80x80"))
                        .error(R.drawable.pic_avarta).into(recommendCardUserPhoto);
                String notice = "外教 " + editor.getName() + " 推荐作品";
                SpannableString notice2 = new SpannableString(notice);
                // Same index arithmetic as above: index 3 and length-5 bracket the editor name.
                notice2.setSpan(new ForegroundColorSpan(Color.parseColor("#2e79c5")), 3, notice2.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                recommendCardTeacherName.setText(notice2);
            }
            if (homeData.msg_info != null) {
                final MicroBlogDetail dub = homeData.msg_info;
                recommendCardUser.setText(dub.user_info.getName());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), DubbingShowActivity.class);
                        intent.putExtra("msg_id", dub.msg_id);
                        context.startActivity(intent);
                    }
                });
                if (dub.attachment.dub.section_info != null) {
                    recommendCardTitle.setText(dub.attachment.dub.section_info.name);
                    recommendCardImage.setImageURI(Uri.parse(dub.attachment.dub.section_info.getThumbnail_260x160()));
                }
            }

        }

    }

    /**
     * Does nothing while view is null. Otherwise it overrides the listener that setData installs,
     * and a later setData call overrides it back.
     */
    public void setOnCardOnClickListener(OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
}
