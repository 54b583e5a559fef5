/*
 * Keeps a single video view, a SurfaceView with a controller bar along its bottom, and moves it
 * between list item frames. Each playOn releases the previous MfsDetailMediaController, moves the
 * root into the given frame, resets the bar and loads the url into a new controller, which starts
 * playing once prepared. The surface callback and loadMedia share the surface holder and the
 * current controller, so the display is attached whichever of the two comes first. Controller bar
 * events go to the current controller, and playback events flow back to the bar and to the
 * EventListener.
 */
package com.telrotro.jinghan.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.media.MPCEvtListenerBase;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.util.DateUtil;

/**
 * The video player of list items: playOn moves its view (the video and a controller bar) into an
 * item's frame and plays a video url there; the next playOn moves it on. The EventListener is told
 * when the video ends (or loops, with the repeat switch on) and of the switches.
 */
public class MEItemMediaPlayer {

    public interface EventListener {
        void OnSetMediaPlayer(MEItemMediaPlayer player);

        void switchFullScreen(boolean isEnter);

        void playComplete();

        void loop();

        void favIcon(boolean mIsShow);

        void repeatSwitc(boolean isChecked);
    }

    private final RelativeLayout mViewRoot;
    private final SurfaceView mVideoView;
    private final VideoControllerView mVideoControllerView;
    private EventListener mEventListener;
    private MfsDetailMediaController mController;
    private SurfaceHolder mSurfaceHolder;
    private long mSectionId;
    /**
     * -1 is the value playOn treats as no favourite state.
     */
    private int mSectionFavStat = -1;
    /**
     * Set only by the playOn that takes an activity; when null, the full-screen switch only tells
     * the listener.
     */
    private ActionBarBaseActivity mHost;

    public MEItemMediaPlayer(Activity activity) {
        mViewRoot = new RelativeLayout(activity);
        // Callers size the root before it is placed (MaterialPreviewActivity).
        mViewRoot.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoView = new SurfaceView(activity);
        mViewRoot.addView(mVideoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoControllerView = new VideoControllerView(activity);
        RelativeLayout.LayoutParams controllerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        controllerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mViewRoot.addView(mVideoControllerView, controllerParams);
        mVideoControllerView.disableSubtitleSwitch();

        mVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Kept for controllers made later; a player that already exists gets the new
                // surface now, which covers a surface created after loadMedia.
                mSurfaceHolder = holder;
                if (mController != null && mController.mVideoPlayer != null) {
                    mController.mVideoPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared so a later loadMedia doesn't hand the player a destroyed surface.
                mSurfaceHolder = null;
            }
        });
        mViewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoControllerView.isShown()) {
                    mVideoControllerView.hide();
                } else {
                    mVideoControllerView.show();
                }
            }
        });
        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController == null) {
                    return;
                }
                // startVideo does nothing before the player is prepared, so an early tap on play
                // waits for onPrepared, which starts playback itself.
                if (mController.isVideoPlaying()) {
                    mController.pauseVideo();
                } else {
                    mController.startVideo();
                }
            }
        });
        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's max is the duration in ms, so progress is a position in ms. Only user
                // drags seek: onPositionUpdate also sets progress, which calls back here with
                // fromUser false and must not seek the player to where it already is.
                if (fromUser && mController != null) {
                    mController.seekVideoTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mVideoControllerView.mVideoControllerRepeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mEventListener != null) {
                    mEventListener.repeatSwitc(isChecked);
                }
            }
        });
        mVideoControllerView.mVideoControllerFullscreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mHost != null) {
                    mHost.setRequestedOrientation(isChecked ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (mEventListener != null) {
                    mEventListener.switchFullScreen(isChecked);
                }
            }
        });
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Plays url in component, for an item of a list: name is the section's name, sectionId its id,
     * position the item's place in its list, favStat the section's favourite state (-1 when the
     * item has none) and type the kind of item.
     */
    public void playOn(ViewGroup component, String url, String name, long sectionId, String thumbnail,
                       int position, int favStat, String type) {
        // Stored before play, and favIcon is sent after OnSetMediaPlayer, so the listener already
        // has this player when it hears whether the item has a favourite state.
        mSectionFavStat = favStat;
        play(component, url, sectionId, null);
        if (mEventListener != null) {
            mEventListener.favIcon(favStat != -1);
        }
    }

    /**
     * Plays url in component; the full-screen switch turns host sideways when it is given.
     */
    public void playOn(ViewGroup component, String url, long sectionId, String thumbnail, ActionBarBaseActivity host) {
        play(component, url, sectionId, host);
    }

    private void play(ViewGroup component, String url, long sectionId, ActionBarBaseActivity host) {
        // The previous video is released before the next one loads.
        if (mController != null) {
            mController.releaseVideo();
        }
        mSectionId = sectionId;
        mHost = host;
        // A view can have only one parent, so the root leaves its previous frame before it is
        // added to component.
        if (mViewRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mViewRoot.getParent()).removeView(mViewRoot);
        }
        component.addView(mViewRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Resets the bar to position 0 before the new video reports its duration.
        mVideoControllerView.mVideoControllerProgress.setProgress(0);
        mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
        mVideoControllerView.show();
        mVideoControllerView.stop();
        // A fresh controller each time; listeners of earlier controllers compare themselves with
        // mController and ignore their own prepare.
        mController = new MfsDetailMediaController();
        mController.loadMedia(url);
        if (mEventListener != null) {
            // The listener gets the player once loading has begun, not once it is prepared.
            mEventListener.OnSetMediaPlayer(this);
        }
    }

    public MfsDetailMediaController getMfsDetailMediaController() {
        return mController;
    }

    public VideoControllerView getVideoControllerView() {
        return mVideoControllerView;
    }

    public View getMfsVideoTextureView() {
        return mVideoView;
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    public long getSectionId() {
        return mSectionId;
    }

    public void setSectionFavStat(int favStat) {
        mSectionFavStat = favStat;
    }

    /**
     * How far the video has played, from 0 to 1; 0 when nothing plays.
     */
    public double getPlayProgress() {
        // A duration of 0 or less gives 0 instead of being divided by.
        if (mController == null || mController.getVideoDuration() <= 0) {
            return 0;
        }
        // Cast to double so 15000 of 60000 ms gives 0.25 instead of integer 0.
        return (double) mController.getCurrentVideoPosition() / mController.getVideoDuration();
    }

    /**
     * The player of one video; it ends with releaseVideo.
     */
    public class MfsDetailMediaController {
        /**
         * Null before loadMedia and after releaseVideo; every other method checks it, so calls on
         * a released controller do nothing.
         */
        MediaPlayerCompat mVideoPlayer;

        void loadMedia(String url) {
            try {
                // The listener is added before prepareAsync so it is in place for onPrepared; an
                // exception here is printed and leaves the controller without a prepared player.
                mVideoPlayer = MediaPlayerCompat.sysMediaPlayerInstance();
                mVideoPlayer.addListener(new Listener());
                mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mVideoPlayer.setDataSource(MEApplication.get(), url);
                // Attaches the display now if the surface already exists; otherwise surfaceCreated
                // does it later.
                if (mSurfaceHolder != null) {
                    mVideoPlayer.setDisplay(mSurfaceHolder);
                }
                mVideoPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Nulling the field after release makes a second call a no-op.
         */
        public synchronized void releaseVideo() {
            if (mVideoPlayer != null) {
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }

        public void startVideo() {
            if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
                mVideoPlayer.start();
            }
        }

        public void pauseVideo() {
            if (mVideoPlayer != null) {
                mVideoPlayer.pause();
            }
        }

        public void seekVideoTo(long position) {
            if (mVideoPlayer != null) {
                mVideoPlayer.seekTo(position);
            }
        }

        public boolean isVideoPlaying() {
            return mVideoPlayer != null && mVideoPlayer.isPlaying();
        }

        public long getCurrentVideoPosition() {
            return mVideoPlayer == null ? 0 : mVideoPlayer.getCurrentPosition();
        }

        public long getVideoDuration() {
            return mVideoPlayer == null ? 0 : mVideoPlayer.getDuration();
        }

        private class Listener extends MPCEvtListenerBase {
            @Override
            public void onPrepared() {
                // A controller replaced by a later playOn ignores its own prepare, so an old video
                // neither starts nor resets the bar.
                if (mController != MfsDetailMediaController.this) {
                    return;
                }
                // The bar's max becomes the duration in ms, the same unit onPositionUpdate sets
                // progress in; for example, 90000 ms makes 45000 the midpoint.
                mVideoControllerView.mVideoControllerProgress.setMax((int) getVideoDuration());
                mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) getVideoDuration()));
                // Playback starts as soon as the player is prepared, with no tap needed.
                startVideo();
            }

            /**
             * The bar follows the player's own start and pause events, whether they come from the
             * play button or from onPrepared.
             */
            @Override
            public void onStart() {
                mVideoControllerView.start();
            }

            @Override
            public void onPause() {
                mVideoControllerView.stop();
            }

            @Override
            public void onPositionUpdate(long position, long duration) {
                mVideoControllerView.mVideoControllerProgress.setProgress((int) position);
                mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) position));
            }

            @Override
            public void onPlayComplete() {
                mVideoControllerView.stop();
                if (mEventListener == null) {
                    return;
                }
                // Nothing here restarts the video: with repeat on, the listener's loop decides
                // what plays next; otherwise the listener gets playComplete.
                if (mVideoControllerView.mVideoControllerRepeatSwitch.isChecked()) {
                    mEventListener.loop();
                } else {
                    mEventListener.playComplete();
                }
            }
        }
    }
}
