/*
 * Fills a card from one Boutiques item. The title goes into the name view. A tag drawable is
 * picked from the item's type and, for live items, from its status. The image is sized to nearly
 * the full screen width at a fixed aspect and loaded from the thumbnail URI. The view fields are
 * assigned by the matching injector and must be set before setData runs.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.home.Boutiques;
import com.telrotro.jinghan.ui.cardutil.BaseCardFrameCard;

public class GoodCardFrameCard extends BaseCardFrameCard<Boutiques> {

    @InjectView(R.id.program_card_image)
    SimpleDraweeView mProgramCardImage;
    @InjectView(R.id.tag)
    ImageView mTag;
    @InjectView(R.id.name)
    TextView mName;
    Event mEvent;

    public GoodCardFrameCard(Context context) {
        super(context);
    }

    public GoodCardFrameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.good_card;
    }

    @Override
    public void setData(Boutiques data) {
        mName.setText(data.title);
        // Types other than the three cases leave the tag's background as it was.
        switch (data.type){
            case Boutiques.ALBLUM:
                mTag.setBackgroundResource(R.drawable.tag_recommendedz_album_copy);
                break;
            case Boutiques.ARTICLE :
                mTag.setBackgroundResource(R.drawable.tag_recommended_reservation);
                break;
            case Boutiques.LIVE:
                // Live status 0 and 1 each get their own tag drawable; any other status hides the
                // tag view.
                if(data.status == 0){
                    mTag.setBackgroundResource(R.drawable.tag_recommended_reservation);
                }else if(data.status == 1){
                    mTag.setBackgroundResource(R.drawable.tag_recommended_living);
                }else{
                    mTag.setVisibility(GONE);
                }
                break;
        }


        int maxWidth = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(20);
        // Height keeps a 710:264 width-to-height ratio; for a maxWidth of 1020 it is 1020*264/710
        // = 379.27, truncated by the cast to 379.
        int TmaxHeight = (int) ((maxWidth * 264.0) / 710.0);

        FrameLayout.LayoutParams lp2card = new FrameLayout.LayoutParams(maxWidth, TmaxHeight);
        mProgramCardImage.setLayoutParams(lp2card);
        mProgramCardImage.setImageURI(Uri.parse(data.thumbnail));

    }

    public void setEvent(Event event){
        this.mEvent = event;
    }
    public interface Event {
        void onCardClick();
    }
}
