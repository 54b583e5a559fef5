/*
 * Lists the sections kept on the device, each row either playing its finished video in place or
 * driving its unfinished download. onBindViewHolder picks the mode for each row by comparing the
 * video file's length with the size the section declares. One MEItemMediaPlayer serves every row:
 * play() attaches it to a row and stopVideo() detaches it, with mSelectedItem recording the one
 * row that holds it. Edit mode is a flag that each bind reads to show the delete buttons. delete()
 * stops playback and the download before removing the section's folder and its list entry.
 */
package com.telrotro.jinghan.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mofun.utils.FileUtil;
import com.squareup.picasso.PicassoEx;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.provider.downloader.SectionDownloader;
import com.telrotro.jinghan.ui.course.SectionDetailActivity;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * The sections stored on this device (LocalSectionsActivity). A row plays the section's video from
 * its store dir in place, or, while the video is not all there, shows the download's progress and
 * a button that pauses or goes on with it; the activity gets the download's events. The edit
 * button switches to edit mode, where each row can delete its section's files.
 */
public class LocalSectionsAdapter extends RecyclerView.Adapter<LocalSectionsAdapter.LocalSectionViewHolder>
        implements MEItemMediaPlayer.EventListener {

    /**
     * The caller's own list, not a copy: delete() removes entries from it directly.
     */
    private final List<SectionDetail> mSections;
    private final Activity mActivity;
    private final TextView mEditText;
    /**
     * A single player for all rows, so at most one row shows video at a time; its callbacks come
     * back to this adapter.
     */
    private final MEItemMediaPlayer mPlayer;
    private EventListener mEventListener;
    /**
     * Read only in onBindViewHolder, so a change takes effect only after the rows are rebound.
     */
    private boolean mIsEditing;
    /**
     * The row whose video plays, or null.
     */
    private LocalSectionViewHolder mSelectedItem;
    /**
     * Keyed by the row position widened to long, not by section id; a later bind at the same
     * position replaces the entry.
     */
    private HashMap<Long, WeakReference<LocalSectionViewHolder>> mSectionWeakViewMap = new HashMap<>();

    public interface EventListener {
        /**
         * Told the position of the row whose video just started.
         */
        void setOnClickItem(int position);
    }

    public LocalSectionsAdapter(List<SectionDetail> sections, RecyclerView recyclerView, Activity activity,
                                RelativeLayout editButton, TextView editText) {
        mSections = sections;
        mActivity = activity;
        mEditText = editText;
        mPlayer = new MEItemMediaPlayer(activity);
        mPlayer.setEventListener(this);
        // getItemId returns the section id, so RecyclerView can match rows across
        // notifyDataSetChanged; this relies on the ids being distinct.
        setHasStableIds(true);
        // Starts in the non-editing label, matching mIsEditing's initial false.
        mEditText.setText(R.string.local_sections_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!mIsEditing);
            }
        });
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Rows by adapter position, as last bound.
     */
    public HashMap<Long, WeakReference<LocalSectionViewHolder>> getSectionWeakViewMap() {
        return mSectionWeakViewMap;
    }

    private void setEditing(boolean editing) {
        mIsEditing = editing;
        mEditText.setText(editing ? R.string.local_sections_done : R.string.local_sections_edit);
        // A full rebind is needed because each row reads mIsEditing only while it is being bound.
        notifyDataSetChanged();
    }

    /**
     * The back key leaves edit mode; returns whether it was taken.
     */
    public boolean onBack(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsEditing) {
            setEditing(false);
            return true;
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        return mSections.get(position).id;
    }

    @Override
    public int getItemCount() {
        return mSections.size();
    }

    @Override
    public LocalSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_local_section_item, parent, false);
        return new LocalSectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LocalSectionViewHolder holder, int position) {
        final SectionDetail section = mSections.get(position);
        // The row is recorded on every bind, so the entry for a position follows whichever holder
        // was last bound there.
        mSectionWeakViewMap.put((long) position, new WeakReference<>(holder));
        holder.mName.setText(section.name);
        String thumbnail = DisplayAdapter.getThumbnailBySize(section.thumbnail, "690x370");
        PicassoEx.with(mActivity).load(thumbnail).into(holder.mVideoMask);
        holder.mDelete.setVisibility(mIsEditing ? View.VISIBLE : View.GONE);
        // The listener captures the section object rather than its position, so delete() still
        // removes the right entry after the list has shifted.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(section);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SectionDetailActivity.class);
                intent.putExtra("section_id", section.id);
                mActivity.startActivity(intent);
            }
        });

        // A null here, meaning the section names no video file, falls into the download branch
        // below.
        final File video = getLocalVideo(section);
        // A final copy of the bind-time position for the click listener; it stays correct because
        // every removal is followed by notifyDataSetChanged, which rebinds all rows.
        final int index = position;
        // Example: if video_mp4.size is 5,000,000, a 4,200,000-byte file gets the download
        // controls, and a 5,000,000-byte file gets the play button.
        if (video != null && isComplete(section, video)) {
            holder.downloadstate.setVisibility(View.GONE);
            holder.local_section_progress.setVisibility(View.GONE);
            holder.mVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(holder, section, video, index);
                }
            });
        } else {
            // Not all there: the download goes on from here, and the activity shows its events.
            final SectionDownloader downloader = SectionDownloader.get(section.id);
            // The check avoids registering the activity again each time a row for the same section
            // is rebound.
            if (!downloader.getEventBus().isRegistered(mActivity)) {
                downloader.getEventBus().register(mActivity);
            }
            holder.downloadstate.setVisibility(View.VISIBLE);
            holder.local_section_progress.setVisibility(View.VISIBLE);
            // The icon shows the state at bind time only; the click below reads isDownloading()
            // again, so it acts on the current state even when the icon is stale.
            holder.downloadstate.setImageResource(downloader.isDownloading() ? R.drawable.btn_stop : R.drawable.btn_play);
            holder.downloadstate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloader.isDownloading()) {
                        downloader.pause();
                    } else {
                        downloader.start();
                    }
                }
            });
            // Holders are recycled, so a play listener left by an earlier complete section must be
            // cleared here.
            holder.mVideoPlayBtn.setOnClickListener(null);
        }
    }

    /**
     * Where the downloader stores the section's video, or null when the section names none.
     */
    private File getLocalVideo(SectionDetail section) {
        if (section.video_mp4 == null || TextUtils.isEmpty(section.video_mp4.file)) {
            return null;
        }
        // The file name is taken from the video's URL and placed in the section's store directory.
        return new File(section.getStoreDir(), FileUtil.extractFileNameFromURI(section.video_mp4.file));
    }

    private boolean isComplete(SectionDetail section, File video) {
        // Uses >= so a file at or above the declared size counts as complete.
        return video.exists() && video.length() >= section.video_mp4.size;
    }

    private void play(LocalSectionViewHolder holder, SectionDetail section, File video, int position) {
        // The player is first removed from the previous row, which gets its cover back, before it
        // is attached to this row.
        stopVideo();
        mSelectedItem = holder;
        mPlayer.playOn(holder.mVideoComponent, video.getAbsolutePath(), section.name, section.id, null, position, -1, "section");
        holder.mVideoMask.setVisibility(View.GONE);
        holder.mVideoPlayBtn.setVisibility(View.GONE);
        if (mEventListener != null) {
            mEventListener.setOnClickItem(position);
        }
    }

    /**
     * Stops the playing video and gives its row back its cover.
     */
    public void stopVideo() {
        if (mPlayer.getMfsDetailMediaController() != null) {
            mPlayer.getMfsDetailMediaController().releaseVideo();
        }
        if (mSelectedItem != null) {
            // Detaches the shared player view from the old row's container so that play() can
            // attach it elsewhere.
            mSelectedItem.mVideoComponent.removeView(mPlayer.getViewRoot());
            mSelectedItem.mVideoMask.setVisibility(View.VISIBLE);
            mSelectedItem.mVideoPlayBtn.setVisibility(View.VISIBLE);
            mSelectedItem = null;
        }
    }

    private void delete(SectionDetail section) {
        // The steps run in this order: playback stops, the download pauses and the activity stops
        // getting its events, all before the folder they use is deleted.
        stopVideo();
        SectionDownloader downloader = SectionDownloader.get(section.id);
        if (downloader.isDownloading()) {
            downloader.pause();
        }
        downloader.getEventBus().unregister(mActivity);
        FileUtil.delFolder(section.getStoreDir());
        // List.remove(Object) finds the entry by equals, and the full rebind renumbers every row's
        // position and index.
        mSections.remove(section);
        notifyDataSetChanged();
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {
    }

    @Override
    public void switchFullScreen(boolean isEnter) {
    }

    @Override
    public void playComplete() {
        // Puts the cover and play button back once the video ends.
        stopVideo();
    }

    @Override
    public void loop() {
        if (mSelectedItem != null) {
            // Re-runs that row's play listener, so play() stops the video and starts the same file
            // again; only complete rows have that listener, and mSelectedItem is set only by
            // play().
            mSelectedItem.mVideoPlayBtn.performClick();
        }
    }

    @Override
    public void favIcon(boolean mIsShow) {
    }

    @Override
    public void repeatSwitc(boolean isChecked) {
    }

    /**
     * Holds the views of one personal_local_section_item row; the adapter switches their
     * visibility per mode.
     */
    public class LocalSectionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mVideoComponent;
        ImageView mVideoMask;
        ImageButton mVideoPlayBtn;
        TextView mName;
        ImageView downloadstate;
        ProgressBar local_section_progress;
        TextView mDelete;

        LocalSectionViewHolder(View view) {
            super(view);
            mVideoComponent = (RelativeLayout) view.findViewById(R.id.mfs_mp_component);
            mVideoMask = (ImageView) view.findViewById(R.id.item_mfs_video_mask);
            mVideoPlayBtn = (ImageButton) view.findViewById(R.id.item_video_play_btn);
            mName = (TextView) view.findViewById(R.id.local_section_name);
            downloadstate = (ImageView) view.findViewById(R.id.local_section_download_state);
            local_section_progress = (ProgressBar) view.findViewById(R.id.local_section_progress);
            mDelete = (TextView) view.findViewById(R.id.local_section_delete);
        }
    }
}
