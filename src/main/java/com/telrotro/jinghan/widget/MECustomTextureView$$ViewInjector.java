/*
 * Binds MECustomTextureView's four annotated fields from the views under source by id, with
 * findRequiredView failing when an id is absent. It also wires the play button through a click
 * listener to target.play(). reset clears the same four fields.
 */
package com.telrotro.jinghan.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrotro.jinghan.R;

public class MECustomTextureView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MECustomTextureView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_play_holder, "field 'mVideoPlayHolder'");
    target.mVideoPlayHolder = (TextureVideoView) view;
    view = finder.findRequiredView(source, R.id.mfs_video_mask, "field 'mMfsVideoMask'");
    target.mMfsVideoMask = (ImageView) view;
    view = finder.findRequiredView(source, R.id.video_controller_view, "field 'mVideoControllerView'");
    target.mVideoControllerView = (VideoControllerView) view;
    view = finder.findRequiredView(source, R.id.video_play, "field 'mVideoPlay' and method 'play'");
    target.mVideoPlay = (ImageButton) view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not call play() twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.play();
        }
      });
  }

  public static void reset(MECustomTextureView target) {
    target.mVideoPlayHolder = null;
    target.mMfsVideoMask = null;
    target.mVideoControllerView = null;
    target.mVideoPlay = null;
  }
}
