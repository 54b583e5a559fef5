/*
 * Shows one channel as a row with a thumbnail, name and description, and opens that channel's
 * message list when tapped. Both constructors inflate channel_card into this LinearLayout and bind
 * the fields, so setData can be called once the view exists. setData fills the views from a
 * ChannelInfo and installs a click handler that logs an event and passes the channel's id and name
 * to the list screen.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.channel.ChannelInfo;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.channel.ChannelMicroblogListActivity_7_2;

public class ChannelCard extends LinearLayout {

    private View view;
    private Context mContext;

    @InjectView(R.id.image)
    public SimpleDraweeView mImage;
    @InjectView(R.id.name)
    public TextView mName;
    @InjectView(R.id.desc)
    public TextView mDesc;
    @InjectView(R.id.line)
    public View mLine;

    public ChannelCard(Context context) {
        super(context);
        init(context);
    }

    public ChannelCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Because the layout is attached to this, the returned view is the ChannelCard itself, and
        // the click listener set later covers the whole card.
        view = LayoutInflater.from(context).inflate(R.layout.channel_card, this, true);
        ButterKnife.inject(this, view);
    }

    public void setData(final ChannelInfo info) {
        String imageUrl = info.getThumbnailBySize(info.thumbnail, "90x90");
        mImage.setImageURI(Uri.parse(imageUrl));
        mName.setText(info.name);
        mDesc.setText(info.content);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a card whose name is null or empty does nothing, and no event is
                // logged.
                if (TextUtils.isEmpty(info.name)) {
                    return;
                }
                AppEvent.onEvent("forum_program_page_7_0");
                Intent intent = new Intent(mContext, ChannelMicroblogListActivity_7_2.class);
                Bundle bundle = new Bundle();
                bundle.putInt("channel_id", info.id);
                bundle.putString("channel_title", info.name);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

}
