/*
 * A FrameLayout card that inflates photo_card into itself and binds the name, avatar, time, image
 * and praise-count views with ButterKnife. These fields are public, and callers fill them
 * directly. Only the constructor taking an AttributeSet inflates and binds.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;

public class PhotoCard extends FrameLayout {

    @InjectView(R.id.photo_card_username)
    public TextView username;
    @InjectView(R.id.photo_card_user_photo)
    public SimpleDraweeView userPhoto;
    @InjectView(R.id.photo_card_time)
    public TextView time;
    @InjectView(R.id.photo_card_image)
    public SimpleDraweeView image;
    @InjectView(R.id.question_card_praise_count)
    public TextView praiseCount;
    /**
     * Optional callback stored by setEventListener; it may remain null.
     */
    EventListener eventListener;

    private View view;
    private Context context;

    /**
     * Inflates nothing and stores no context, so every public view field stays null.
     */
    public PhotoCard(Context context) {
        super(context);
    }

    /**
     * Used when the card is declared in XML. With attachToRoot true, inflate returns the card, so
     * view is this card and the ids are searched among its new children.
     */
    public PhotoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.photo_card, this, true);
        ButterKnife.inject(this, view);
    }

    public void setData() {

    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public static interface EventListener {
        public void onClickCallBack();
    }
}
