/*
 * Shows one Ads item as a full-width banner that opens the ad's target when tapped, and reports
 * taps and close requests through an optional Event callback. Rid names the card's layout
 * resource, and setData sizes the image, loads it and wires both click listeners. setEvent may be
 * called before or after setData, because the listeners read mEvent only when a click happens.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.home.Ads;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;
import com.telrotro.jinghan.ui.dispatcher.DispatcherActivityUtils;

public class AdCardFrameCard extends BaseCardFrameCard<Ads> {

    @InjectView(R.id.ad_image)
    SimpleDraweeView mAdImage;

    @InjectView(R.id.close)
    LinearLayout mClose;

    Event mEvent;

    public AdCardFrameCard(Context context) {
        super(context);
    }

    public AdCardFrameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int Rid() {
        return R.layout.ad_card;
    }

    @Override
    public void setData(final Ads o) {
        if(o == null){return;}
        int width = DisplayAdapter.getWidthPixels();
        // Keeps a 748:160 aspect ratio; e.g. a 1080 px wide screen gives 1080*160/748 = 231 px.
        int height = (int) (width * 160.0 / 748.0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        mAdImage.setLayoutParams(params);
        mAdImage.setImageURI(Uri.parse(o.getThumbnail_1242x700()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent != null) {
                    mEvent.click();
                }
                DispatcherActivityUtils.startActivityForData(context, o.target.toString());

            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent != null) {
                    // The card does not hide itself; removing it is left to the Event
                    // implementation.
                    mEvent.remove();
                }
            }
        });
    }

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    public interface Event {
        void remove();

        void click();
    }
}
