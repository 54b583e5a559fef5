package com.telrotro.jinghan.media;

import android.media.AudioManager;
import android.view.SurfaceHolder;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.utils.FileUtil;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.section.SectionDetail;

import java.io.File;

/**
 * Owns the players of a learning screen: the video shown on the given surface and, when the
 * section has one on disk, its background audio (the track without voices, played while the
 * user dubs). The video player exists from construction, so controllers can take it over before
 * a section is loaded; loading prepares it asynchronously.
 */
public class SectionVideoLoader {
    private final SurfaceHolder mSurfaceHolder;
    private final MediaPlayerCompat mVideoPlayer;
    private MediaPlayerCompat mBgAudioMediaPlayer;
    private SectionDetail mSectionDetail;

    public SectionVideoLoader(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
        mVideoPlayer = MediaPlayerCompat.sysMediaPlayerInstance();
    }

    public MediaPlayerCompat getVideoPlayer() {
        return mVideoPlayer;
    }

    /**
     * Null while the loaded section has no background audio file.
     */
    public MediaPlayerCompat getBgAudioMediaPlayer() {
        return mBgAudioMediaPlayer;
    }

    /**
     * The section's own video, as the downloaders store it.
     */
    public void loadSection(SectionDetail sectionDetail) {
        loadSection(sectionDetail, sectionDetail.getStoreDir() + File.separator
                + FileUtil.extractFileNameFromURI(sectionDetail.video_mp4.file));
    }

    /**
     * The section with another video file, such as the partner's dub merged into it.
     */
    public void loadSection(SectionDetail sectionDetail, String videoPath) {
        mSectionDetail = sectionDetail;
        loadBgAudio(sectionDetail);
        loadLocalVideo(videoPath);
    }

    public void loadLocalVideo(String videoPath) {
        mVideoPlayer.reset();
        mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mVideoPlayer.setDataSource(null, videoPath);
        if (mSurfaceHolder != null) {
            mVideoPlayer.setDisplay(mSurfaceHolder);
        }
        mVideoPlayer.prepareAsync();
    }

    /**
     * The video's duration in ms once it is prepared, before that the section's stated length.
     */
    public long getRealDuration() {
        long duration = mVideoPlayer.getDuration();
        if (duration <= 0 && mSectionDetail != null && mSectionDetail.video_mp4 != null) {
            duration = mSectionDetail.video_mp4.time_length;
        }
        return duration;
    }

    private void loadBgAudio(SectionDetail sectionDetail) {
        if (mBgAudioMediaPlayer != null) {
            mBgAudioMediaPlayer.release();
            mBgAudioMediaPlayer = null;
        }
        if (sectionDetail.bg_audio_aac == null || sectionDetail.bg_audio_aac.file == null) {
            return;
        }
        File bgFile = new File(AppConfig.getMediaDir() + sectionDetail.id + File.separator
                + FileUtil.extractFileNameFromURI(sectionDetail.bg_audio_aac.file));
        if (bgFile.exists()) {
            mBgAudioMediaPlayer = MediaPlayerCompat.sysMediaPlayerInstance();
            mBgAudioMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mBgAudioMediaPlayer.setDataSource(null, bgFile.getAbsolutePath());
            mBgAudioMediaPlayer.prepareAsync();
        }
    }
}
