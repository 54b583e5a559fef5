/*
 * Wraps one CustomAudioPlayer for an item at a given position and mirrors its playback on a
 * DonutProgress ring. startPlay() stops any current playback, sets the source and starts; the
 * player callbacks update isPlay and isPause, the ring's max, progress and visibility, and call
 * the optional EventListener on prepare and stop. stopPlay() discards the player and only the
 * constructor creates one, so once stopped (also after a track completes) startPlay only shows a
 * debug toast.
 */
package com.telrotro.jinghan.ui.live.widget;

import android.content.Context;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.CustomAudioPlayer;

public class LiveAudio {
	/**
	 * isPlay is PLAY while playing, STOP after pause or release, and NONE while restarting or
	 * after stopPlay while an inner player exists.
	 */
	public static final int STOP = 2;
	public static final int PLAY = 1;
	public static final int NONE = 3;
	public int isPlay = STOP;
	public boolean isPause = false;
	private CustomAudioPlayer audioPlayer;
	private Context context;
	private String mediaPath;
	public int position = 0;
	private long progress;
	private DonutProgress mDonutProgress;
	public EventListener OnAudioEvent;

	public interface EventListener {
		void OnStop();
		void OnPrepared();
	}

	public LiveAudio(Context context, DonutProgress mDonutProgress, int position) {
		this.context = context;
		this.mDonutProgress = mDonutProgress;
		this.position = position;
		init();
	}

	private synchronized void init() {
		CustomAudioPlayer audioPlayer = new CustomAudioPlayer(context);
		setAudioPlayer(audioPlayer);
	}

	private void setAudioPlayer(CustomAudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	/**
	 * Returns false only when the same path is set again, and then also stops the inner player; a
	 * first or different path returns true. Example: "a" then "a" gives false and a stop, "a" then
	 * "b" gives true.
	 */
	public boolean setMediaPath(String mediaPath) {
		boolean path = true;
		if (this.mediaPath == null) {
			this.mediaPath = mediaPath;
		} else {
			if (this.mediaPath.equals(mediaPath)) {
				this.mediaPath = mediaPath;
				if (audioPlayer != null && audioPlayer.getMediaPlayerCompat() != null) {
					audioPlayer.getMediaPlayerCompat().stop();
				}
				path = false;
			} else {
				this.mediaPath = mediaPath;
			}
		}
		return path;
	}

	public void seekTo(long progress) {
		if (audioPlayer != null && audioPlayer.getMediaPlayerCompat() != null) {
			audioPlayer.getMediaPlayerCompat().seekTo(progress);
		}
		// The ring moves even when there is no inner player; the long is truncated to int.
		mDonutProgress.setProgress((int) progress);
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public long getProgress() {
		if (audioPlayer != null && audioPlayer.getMediaPlayerCompat() != null) {
			return audioPlayer.getMediaPlayerCompat().getCurrentPosition();
		} else {
			return 0;
		}
	}

	public void setDonutProgress(DonutProgress donutProgress) {
		mDonutProgress = donutProgress;
	}

	public void resumePlay() {
		audioPlayer.start();
	}

	public void startPlay() {
		if (getMediaPath() != null && !getMediaPath().equals("")) {
			if (audioPlayer == null) {
				ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_player), 1000);
				return;
			} else {
				// NONE covers the gap between stopping the old playback and the onStart callback.
				isPlay = NONE;
				audioPlayer.stop();

				setDonutProgress(mDonutProgress);
				// The path is unchanged here, so this takes the equal-path branch and stops the
				// inner player again; its false result is ignored.
				setMediaPath(getMediaPath());
				audioPlayer.setDataSourse(getMediaPath());
				audioPlayer.play(new MediaPlayerCompat.EventListener() {
					@Override
					public void onStart() {
						isPlay = PLAY;
						isPause = false;
					}

					@Override
					public void onPause() {
						isPause = true;
					}

					@Override
					public void onStop() {
						// The ring is shown on prepare and hidden on stop and on completion.
						mDonutProgress.setAlpha(0);
						if (OnAudioEvent != null) {
							OnAudioEvent.OnStop();
						}
						isPause = false;
					}

					@Override
					public void onRelease() {
						isPlay = STOP;
					}

					@Override
					public void onPlayComplete() {
						mDonutProgress.setProgress(0);
						mDonutProgress.setAlpha(0);
						// stopPlay drops the player, so after a track finishes this object cannot
						// start again.
						stopPlay();
						if (OnAudioEvent != null) {
							OnAudioEvent.OnStop();
						}
						isPause = false;
					}

					@Override
					public void onReset() {

					}

					@Override
					public void onPrepared() {
						mDonutProgress.setAlpha(1);
						mDonutProgress.setProgress((int) progress);

						if (audioPlayer != null && audioPlayer.getMediaPlayerCompat() != null) {
							audioPlayer.getMediaPlayerCompat().seekTo(progress);
							audioPlayer.getMediaPlayerCompat().start();
						}
						
						if (OnAudioEvent != null) {
							OnAudioEvent.OnPrepared();
						}
					}

					@Override
					public void onPositionUpdate(long newPosition, long max) {
						// Both values are truncated to int for the ring.
						mDonutProgress.setMax((int) max);
						mDonutProgress.setProgress((int) newPosition);
					}

					@Override
					public void onVolumeChanged(float vl, float vr) {
					}

					@Override
					public void onError(Exception e) {
						// Resets the inner player and the ring but leaves isPlay and isPause as
						// they were.
						audioPlayer.getMediaPlayerCompat().reset();
						mDonutProgress.setProgress(0);
					}

					@Override
					public void onVideoSizeChanged(int width, int height) {
					}

					@Override
					public void onBuffering(int percent) {
					}

					@Override
					public void onSeekComplete(long position) {
					}
				});
			}
		} else {
			ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_audio_path), 1000);
		}
	}

	/** 获取position */
	public int getPosition() {
		return position;
	}

	public boolean isPause() {
		return isPause;
	}

	/**
	 * Without an inner player nothing changes; otherwise the state becomes STOP and paused.
	 */
	public void pausePlay() {
		if (audioPlayer != null && audioPlayer.getMediaPlayerCompat() != null) {
			audioPlayer.pause();
			isPlay = STOP;
			isPause = true;
		}
	}

	public void stopPlay() {
		if (mDonutProgress != null) {
			mDonutProgress.setProgress(0);
		}
		// STOP only when a player exists without an inner player; NONE otherwise, including when
		// the player is already null.
		if (audioPlayer != null && audioPlayer.getMediaPlayerCompat() == null) {
			isPlay = STOP;
		} else
			isPlay = NONE;
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer = null;
		}
		isPause = false;
	}
	public void setOnAudioEventListener(EventListener listener) {
		OnAudioEvent = listener;
	}
}
