/*
 * A card that shows one Section as a thumbnail with its name beneath, sized so that two cards fit
 * side by side across the screen. Rid returns the layout resource for the card. setData sizes the
 * wrapper and image, loads the thumbnail URI and sets the name. It then installs a click handler
 * that logs an event and opens the section's detail screen, passing the section's id.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;

public class SectionCard_9_0 extends BaseCardFrameCard<Section> {
    @InjectView(R.id.audio_card_video_mask)
    SimpleDraweeView mAudioCardVideoMask;
    @InjectView(R.id.audio_card_username)
    TextView mAudioCardUsername;
    @InjectView(R.id.video_mask_wrapper)
    FrameLayout mVideoMaskWrapper;

    public SectionCard_9_0(Context context) {
        super(context);
    }

    public SectionCard_9_0(Context context, int Rid) {
        super(context, Rid);
    }

    public SectionCard_9_0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.section_card_9_0;
    }

    @Override
    public void setData(final Section section) {

        // Screen width minus three 10dp gaps, split in half. For example, on a 1080px screen where
        // 10dp converts to 30px, (1080 - 90) / 2 = 495.
        int width = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 10) * 3) / 2.0);
        // 计算高度
        int height = (int) (width * 195.0 / 345.0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        mVideoMaskWrapper.setLayoutParams(lp);
        // The image gets the same width and height as its wrapper, so it fills the wrapper
        // exactly.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
        mAudioCardVideoMask.setLayoutParams(fp);
        mAudioCardVideoMask.setImageURI(Uri.parse(section.getThumbnail_690x370()));
        mAudioCardUsername.setText(section.name);
        // The listener is set on the card's root view, so a tap anywhere on the card opens the
        // detail screen. It captures this section, so each setData call replaces the previous
        // listener with one for the new section.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("discovery_recommend_video_clips_click_9_0");
                Intent intent = new Intent(context, SectionDetailActivity.class);
                // Only the id is passed, under the key section_id, which the detail screen has to
                // read.
                intent.putExtra("section_id", section.id);
                context.startActivity(intent);
            }
        });
    }
}
