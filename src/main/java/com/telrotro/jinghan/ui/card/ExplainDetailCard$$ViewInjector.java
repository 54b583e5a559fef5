/*
 * Binds the views of an ExplainDetailCard's inflated header layout to that card's fields, and
 * later clears them. inject looks up each id in the source through ButterKnife's Finder, casts the
 * view to the field's declared type and stores it on the target. reset sets each of those same
 * fields back to null. inject must run after the layout is inflated, because every lookup uses the
 * required variant; the card does this in its init step.
 */
package com.telrotro.jinghan.ui.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.widget.ExplTagView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExplainDetailCard$$ViewInjector {
  /**
   * Holds no state; both entry points are static.
   */
  public ExplainDetailCard$$ViewInjector() {
  }

  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids fails here, and the
   * error text names the field (for example "field 'mName'"). The cast that follows each lookup
   * fails in the same way if the layout declares a different widget type under that id. The shared
   * local is reused for every lookup, so the lookups do not depend on each other's order.
   */
  public static void inject(ButterKnife.Finder finder, final ExplainDetailCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.microblog_title, "field 'mMicroblogTitle'");
    target.mMicroblogTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.thumbnails, "field 'mThumbnails'");
    target.mThumbnails = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.publish_time, "field 'mPublishTime'");
    target.mPublishTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.userContentWrapper, "field 'mUserContentWrapper'");
    target.mUserContentWrapper = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.channel_icon, "field 'mChannelIcon'");
    target.mChannelIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.channel_name, "field 'mChannelName'");
    target.mChannelName = (TextView) view;
    view = finder.findRequiredView(source, R.id.channel_wrapper, "field 'mChannelWrapper'");
    target.mChannelWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.headerSplitLine, "field 'mHeaderSplitLine'");
    target.mHeaderSplitLine = (ImageView) view;
    view = finder.findRequiredView(source, R.id.explainTopWrapper, "field 'mExplainTopWrapper'");
    target.mExplainTopWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.explain_content_wrapper, "field 'mExplainContentWrapper'");
    target.mExplainContentWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.live_content_wrapper, "field 'mLiveContentWrapper'");
    target.mLiveContentWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.last_update_time, "field 'mLastUpdateTime'");
    target.mLastUpdateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.praise_img, "field 'mPraiseImg'");
    target.mPraiseImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.praise_count, "field 'mPraiseCount'");
    target.mPraiseCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.praise_wrapper, "field 'mPraiseWrapper'");
    target.mPraiseWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = (TextView) view;
    // mSplitLine is declared as a plain View, so this is the one assignment that needs no cast.
    view = finder.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    target.mSplitLine = view;
    view = finder.findRequiredView(source, R.id.hot_show_count, "field 'mHotShowCount'");
    target.mHotShowCount = (TextView) view;
    // The tag view is the app's own ExplTagView, so the layout must declare that class under
    // tag_view.
    view = finder.findRequiredView(source, R.id.tag_view, "field 'mTagView'");
    target.mTagView = (ExplTagView) view;
    view = finder.findRequiredView(source, R.id.tags_wrapper, "field 'mTagsWrapper'");
    target.mTagsWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.gender, "field 'mGender'");
    target.mGender = (ImageView) view;
    view = finder.findRequiredView(source, R.id.photos_wrapper, "field 'mPhotosWrapper'");
    target.mPhotosWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.expl_state_hidden, "field 'mExplStateHidden'");
    target.mExplStateHidden = (TextView) view;
    view = finder.findRequiredView(source, R.id.expl_state_image, "field 'mExplStateImage'");
    target.mExplStateImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.expl_state_wrapper, "field 'mExplStateWrapper'");
    target.mExplStateWrapper = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.album_name, "field 'mAlbumName'");
    target.mAlbumName = (TextView) view;
    view = finder.findRequiredView(source, R.id.album_subcribe_count, "field 'mAlbumSubcribeCount'");
    target.mAlbumSubcribeCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.subcribe_btn, "field 'mSubcribeBtn'");
    target.mSubcribeBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.album_subcribe_wrapper, "field 'mAlbumSubcribeWrapper'");
    target.mAlbumSubcribeWrapper = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.album_wrapper, "field 'mAlbumWrapper'");
    target.mAlbumWrapper = (RelativeLayout) view;
  }

  /**
   * Nulls every field that inject filled, so the card holds no references to the old views
   * afterwards. A card that is reset must be injected again before any of these fields is used.
   */
  public static void reset(ExplainDetailCard target) {
    target.mMicroblogTitle = null;
    target.mThumbnails = null;
    target.mName = null;
    target.mPublishTime = null;
    target.mUserContentWrapper = null;
    target.mChannelIcon = null;
    target.mChannelName = null;
    target.mChannelWrapper = null;
    target.mHeaderSplitLine = null;
    target.mExplainTopWrapper = null;
    target.mExplainContentWrapper = null;
    target.mLiveContentWrapper = null;
    target.mLastUpdateTime = null;
    target.mPraiseImg = null;
    target.mPraiseCount = null;
    target.mPraiseWrapper = null;
    target.mCommentCount = null;
    target.mSplitLine = null;
    target.mHotShowCount = null;
    target.mTagView = null;
    target.mTagsWrapper = null;
    target.mGender = null;
    target.mPhotosWrapper = null;
    target.mExplStateHidden = null;
    target.mExplStateImage = null;
    target.mExplStateWrapper = null;
    target.mAlbumName = null;
    target.mAlbumSubcribeCount = null;
    target.mSubcribeBtn = null;
    target.mAlbumSubcribeWrapper = null;
    target.mAlbumWrapper = null;
  }
}
