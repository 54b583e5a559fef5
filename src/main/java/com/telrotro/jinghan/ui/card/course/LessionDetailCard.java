/*
 * Shows a StudyLession as a detail card with an image, an optional title, a free tag and an
 * optional description. setData chooses the image source and hides each text view whose text is
 * empty, so a reused card never keeps a stale title or description.
 */
package com.telrotro.jinghan.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.study.StudyLession;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;

public class LessionDetailCard extends BaseCardFrameCard<StudyLession> {
    @InjectView(R.id.ad_image)
    SimpleDraweeView mAdImage;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.desc)
    TextView mDesc;
    @InjectView(R.id.content_wrapper)
    LinearLayout mContentWrapper;
    @InjectView(R.id.free_tg)
    TextView mFreeTg;

    public LessionDetailCard(Context context) {
        super(context);
    }

    public LessionDetailCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_detail_card;
    }

    @Override
    public void setData(StudyLession s) {
        mAdImage.setLayoutParams(getScaleParasLinearLayout(16, 9, 10));
        // Both sources can apply in one call: the getThumbnail_720x405() URL is set when thumbnail
        // is non-null, then a non-empty thumbnail_str replaces it, so thumbnail_str wins. If
        // neither is present, the view keeps the image from an earlier bind.
        if (s.thumbnail != null) {
            mAdImage.setImageURI(Uri.parse(s.getThumbnail_720x405()));
        }
        if (!TextUtils.isEmpty(s.thumbnail_str))
            mAdImage.setImageURI(Uri.parse(s.thumbnail_str));
        // TextUtils.isEmpty treats null and "" alike, so a missing name hides the title instead of
        // leaving an empty line.
        if (TextUtils.isEmpty(s.name)) {
            mTitle.setVisibility(GONE);
        } else {
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(s.name);
        }
        if (s.is_free == 1) {
            mFreeTg.setVisibility(VISIBLE);
        } else {
            mFreeTg.setVisibility(GONE);
        }
        // The description follows the same rule as the title: null or empty intro hides mDesc,
        // anything else shows it with that text.
        if (TextUtils.isEmpty(s.intro)) {
            mDesc.setVisibility(GONE);
        } else {
            mDesc.setVisibility(VISIBLE);
            mDesc.setText(s.intro);
        }

    }
}
