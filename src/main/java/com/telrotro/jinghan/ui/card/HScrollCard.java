/*
 * Builds a titled horizontal row of album cards. Construction inflates the layout into this view
 * and binds the view fields, and setTitle sets the heading. setData appends one AlbumCard_8_0 per
 * album to the content container, and each card sends an analytics event when clicked. setData
 * only adds, so calling clearAll first replaces the row instead of extending it.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.event.AppEvent;

import java.util.List;

public class HScrollCard extends LinearLayout {
    Context mContext;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.more_btn)
    public TextView mMoreBtn;
    @InjectView(R.id.content)
    LinearLayout mContent;

    View mRootView;
    public HScrollCard(Context context) {
        super(context);
        init(context);
    }

    public HScrollCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        mContext = context;

        // With attachToRoot true, inflate returns this view itself, so the binding below searches
        // this card's own children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.remenned_album_view, this,true);
        ButterKnife.inject(this, mRootView);

    }

    public void clearAll(){
        mContent.removeAllViews();
    }

    public void setTitle(String title){
        mTitle.setText(title);
    }

    public void setData(List<Album> datas){
        for(Album data : datas){
            AlbumCard_8_0 view = new AlbumCard_8_0(mContext,AlbumCard_8_0.NO_TAG);
            if(datas != null){
                view.setData(data);
                view.setEvent(new AlbumCard_8_0.Event(){
                    @Override
                    public void onCardOnClick() {
                        // The same event name is sent for every album, so the event does not
                        // record which album was tapped.
                        AppEvent.onEvent("discovery_hot_album_click_9_0");
                    }
                });
            }
            mContent.addView(view);
        }

    }
}
