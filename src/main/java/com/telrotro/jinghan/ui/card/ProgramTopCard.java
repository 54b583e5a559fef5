/*
 * A LinearLayout header that inflates program_top_card into itself, shows a title and, on tap,
 * opens either a program's content screen or an album's list. The DataType overload reads a type
 * string and parses its data payload into a Program or an Album with the shared Gson from
 * Api.apiGson. The two typed overloads take those objects directly and install the same handlers.
 * The program path starts MicroblogContentActivity for a result, while the album path logs an
 * event and starts AlbumMicroblogListActivity_7_2.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.expl.MicroblogContentActivity;
import com.telrotro.jinghan.ui.microblog.AlbumMicroblogListActivity_7_2;

public class ProgramTopCard extends LinearLayout {

    @InjectView(R.id.top_line)
    public View mTopLine;
    @InjectView(R.id.program_name)
    public TextView mProgramName;
    @InjectView(R.id.bottom_line)
    public View mBottomLine;
    /**
     * This is what inflate returned with attachToRoot true, which is this card, so a handler set
     * on it covers the whole card.
     */
    private View mRoot;
    private Context mContext;

    public ProgramTopCard(Context context) {
        // Delegates with null attrs so that both constructors inflate and bind.
        this(context,null);
    }

    public ProgramTopCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mRoot = LayoutInflater.from(context).inflate(R.layout.program_top_card, this, true);
        ButterKnife.inject(this,mRoot);
    }

    /**
     * Returns without change on a null DataType or payload. A type other than expl or album also
     * leaves the name and click handler as they were.
     */
    @NonNull
    public void setData(final DataType data, String referer) {
        if (data == null || null == data.data) {
            return;
        }
        String type = data.type;
        if (type.equals("expl")) {
            // If fromJson yields null, the title and handler are not touched.
            final Program program = Api.apiGson().fromJson(data.data, Program.class);
            if (program != null) {
                mProgramName.setText(program.title);
                mRoot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MicroblogContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("msg_id", program.msg_id);
                        bundle.putString("referer",referer);
                        // The next call requires mContext to be an ActionBarBaseActivity,
                        // otherwise the cast throws ClassCastException. Request code 1 comes back
                        // to that activity's onActivityResult.
                        intent.putExtras(bundle);
                        ((ActionBarBaseActivity) mContext).startActivityForResult(intent, 1);
                    }
                });
            }
        } else if (type.equals("album")) {
            final Album album = Api.apiGson().fromJson(data.data, Album.class);
            if (album != null) {
                mProgramName.setText(album.name);
                mRoot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the collections_7_0 event before building the intent.
                        AppEvent.onEvent("collections_7_0");
                        Intent intent = new Intent(mContext, AlbumMicroblogListActivity_7_2.class);
                        Bundle bundle = new Bundle();
                        // album_top carries the simple class name of the hosting activity, so a
                        // host class named MainActivity would send "MainActivity". The cast again
                        // requires an ActionBarBaseActivity.
                        bundle.putString("album_top",
                                ((ActionBarBaseActivity) mContext).getClass().getSimpleName());
                        bundle.putInt("album_id", album.id);
                        intent.putExtras(bundle);
                        // Started with plain startActivity, so unlike the program path no result
                        // comes back.
                        mContext.startActivity(intent);
                    }
                });
            }
        }

    }

    /**
     * Same title and handler as the expl branch, for a Program that is already parsed; a null
     * program changes nothing.
     */
    @NonNull
    public void setData(final Program program, String referer) {
            if (program != null) {
                mProgramName.setText(program.title);
                mRoot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MicroblogContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("msg_id", program.msg_id);
                        bundle.putString("referer",referer);
                        intent.putExtras(bundle);
                        ((ActionBarBaseActivity) mContext).startActivityForResult(intent, 1);
                    }
                });
            }

    }

    /**
     * Same as the album branch, for an Album that is already parsed; null is ignored.
     */
    @NonNull
    public void setData(final Album album, String referer) {
        if (album != null) {
            mProgramName.setText(album.name);
            mRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("collections_7_0");
                    Intent intent = new Intent(mContext, AlbumMicroblogListActivity_7_2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("album_top",
                            ((ActionBarBaseActivity) mContext).getClass().getSimpleName());
                    bundle.putInt("album_id", album.id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

    }


}
