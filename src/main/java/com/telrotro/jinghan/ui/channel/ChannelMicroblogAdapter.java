/*
 * Shows a list of DataType entries in a RecyclerView, one row per entry, where each row holds
 * three cards and at most one is visible. Binding decodes the entry's data with the API's Gson
 * into a Program for type "expl" or an Album for type "album". It then uses the top card when the
 * item's tag has top equal to 1, and the plain program or album card otherwise. The list is filled
 * from outside through the RxAdapterAble methods: clear and addAll do not notify, so callers must
 * follow them with notifyChanged.
 */
package com.telrotro.jinghan.ui.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.dto.card.DataType;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.ui.card.AlbumCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.card.ProgramTopCard;
import com.telrotro.jinghan.ui.rx.adapter.RxAdapterAble;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelMicroblogAdapter extends RecyclerView.Adapter<ChannelMicroblogAdapter.ProgramViewHolder> implements RxAdapterAble<DataType>
{
    private Context mContext;
    /**
     * Public and also returned by getList, so outside code can change it directly; any change
     * needs notifyChanged before rows update.
     */
    public List<DataType> mMicroblogs ;

    public ChannelMicroblogAdapter (Context context)
    {
        mMicroblogs =  new ArrayList();
        mContext = context;
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With a null parent, the layout_ attributes on the row's root element are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.channel_microblog_item, null);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, int position)
    {
        DataType dataType = mMicroblogs.get(position);
        // All cards are hidden first because holders are reused, so a recycled row cannot keep a
        // card from an earlier item. Entries that are null, lack data or type, or carry any other
        // type stay blank.
        holder.mProgramCard.setVisibility(View.GONE);
        holder.mAlbumCard.setVisibility(View.GONE);
        holder.mProgramTopCard.setVisibility(View.GONE);
        if (dataType == null || dataType.data == null || dataType.type == null)
        {
            return;
        }
        String type = dataType.type;
        if (type.equals("expl"))
        {
            showProgram(dataType, position, holder);
        }
        else if (type.equals("album"))
        {
            showAlbum(dataType, position, holder);
        }
    }

    private void showAlbum(DataType dataType, int position, ProgramViewHolder programViewHolder)
    {
        // Parsed again on every bind; nothing is cached, so scrolling back repeats the decode.
        Album album = Api.apiGson().fromJson(dataType.data, Album.class);
        if (album != null)
        {
            if (album.tag != null && album.tag.top == 1)
            {
                programViewHolder.mProgramTopCard.setVisibility(View.VISIBLE);
                programViewHolder.mProgramTopCard.setData(album, "channel");
                // The top divider shows only at position 0, so pinned items at positions 0 and 1
                // draw it once.
                if (position > 0)
                {
                    programViewHolder.mProgramTopCard.mTopLine.setVisibility(View.GONE);
                }
                else
                {
                    programViewHolder.mProgramTopCard.mTopLine.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                programViewHolder.mAlbumCard.setVisibility(View.VISIBLE);
                programViewHolder.mAlbumCard.setData(album);
            }
        }
    }

    private void showProgram(DataType dataType, int position, ProgramViewHolder programViewHolder)
    {
        Program program = Api.apiGson().fromJson(dataType.data, Program.class);
        if (program != null)
        {
            // Every program decoded here gets free set to 1 before either card receives it.
            program.free = 1;
            if (program.tag != null && program.tag.top == 1)
            {
                programViewHolder.mProgramTopCard.setVisibility(View.VISIBLE);
                programViewHolder.mProgramTopCard.setData(program, "channel");
                if (position > 0)
                {
                    programViewHolder.mProgramTopCard.mTopLine.setVisibility(View.GONE);
                }
                else
                {
                    programViewHolder.mProgramTopCard.mTopLine.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                programViewHolder.mProgramCard.setVisibility(View.VISIBLE);
                programViewHolder.mProgramCard.setData(program, true, "channel");
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return mMicroblogs.size();
    }

    @Override
    public void clear()
    {
        this.mMicroblogs.clear();
    }

    @Override
    public void addAll(Object list)
    {
        // The cast is unchecked: a non-Collection argument throws here, while wrong element types
        // surface later when a row binds.
        this.mMicroblogs.addAll((Collection<? extends DataType>) list);
    }

    @Override
    public int size()
    {
        return this.mMicroblogs.size();
    }

    @Override
    public void notifyChanged()
    {
        notifyDataSetChanged();
    }

    @Override
    public List<DataType> getList()
    {
        return mMicroblogs;
    }

    public static class ProgramViewHolder extends RecyclerView.ViewHolder
    {
        @InjectView(R.id.program_top)
        ProgramTopCard mProgramTopCard;

        @InjectView(R.id.program_card)
        ProgramCard mProgramCard;
        @InjectView(R.id.album_card)
        AlbumCard mAlbumCard;

        /**
         * Injection in the constructor sets the three card fields before any bind reads them.
         */
        public ProgramViewHolder(View view)
        {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
