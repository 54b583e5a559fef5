/*
 * Renders one private message as a chat row and handles the actions available on it. The
 * constructor adopts or inflates a layout holding a sender half and a recipient half, shows one by
 * comparing sender_id with owner_id, and copies that half's views into side-neutral fields. init
 * then fills those fields from the PriMsgBean: year and date labels, one content block chosen by
 * type, and unread, sending and failed indicators. A long press opens a type-dependent option
 * dialog. Delete and report go through PrimsgApi and ReportApi, and every outcome reaches the
 * EventListener.
 */
package com.telrotro.jinghan.ui.primsg;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.FeedBack;
import com.telrotro.jinghan.dto.primsg.PriMsgBean;
import com.telrotro.jinghan.provider.personal.Personalization;
import com.telrotro.jinghan.server.api3.PrimsgApi;
import com.telrotro.jinghan.server.api3.ReportApi;
import com.telrotro.jinghan.ui.dispatcher.DispatcherActivityUtils;
import com.telrotro.jinghan.ui.expl.ExplianDialog;
import com.telrotro.jinghan.ui.photoAlbum.MPhotoPagerActivity;
import com.telrotro.jinghan.ui.profile.UserProfileActivity;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.widget.PrimsgAudioItem;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Is itself the LinearLayout holding the row only when it inflates its own layout. When the caller
 * supplies viewRoot, that view is bound instead and this LinearLayout gets no children.
 */
public class PrimsgItem extends LinearLayout {

    /**
     * Width cap for an image bubble, applied before any dp conversion. Both the first sizing in
     * init and the sizing in showImage clamp to it.
     */
    public static final int MAX_THUMBNAIL_WIDTH = 135;
    public static final int MAX_THUMBNAIL_HEIGHT = 140;

    /**
     * The message shown. showImage writes its computed bubble size back into data.file_s_width and
     * data.file_s_height, so this bean is modified in place.
     */
    private PriMsgBean mPrimsg;

    private Context mContext;
    private String mThumbnail;
    /**
     * Row index handed back through OnDelSuccess so the listener knows which row to remove.
     */
    private int mPosition;
    /**
     * Timestamp the caller passes for the year comparison in init; only its first four characters
     * are read, as a year.
     */
    private String mLastTime;

    /**
     * Values compared with mPrimsg.status. SENDING shows the progress bar. FAILED shows the
     * failure icon, offers resend, and makes delete skip the server. SUCCESS is not tested in this
     * class.
     */
    public static final int PRIMSG_STATUS_SENDING = 33;
    public static final int PRIMSG_STATUS_FAILED = 35;
    public static final int PRIMSG_STATUS_SUCCESS = 36;

    /**
     * Localized option labels, loaded in the constructor. They are both the dialog's item text and
     * the keys the dialog handler compares against, so the four strings must differ from each
     * other.
     */
    private String PRIMSG_FUNC_TYPE_COPY;
    private String PRIMSG_FUNC_TYPE_DELE;
    private String PRIMSG_FUNC_TYPE_RESEND;
    private String PRIMSG_FUNC_TYPE_REPORT;

    /**
     * Callbacks through which the item reports to its owner. Every call site checks for null
     * first, so an item without a listener still works, but none of its results are reported
     * anywhere.
     */
    public interface EventListener {

        /**
         * Fired after a server delete succeeds, or at once for a failed message, in both cases
         * with mPosition.
         */
        void OnDelSuccess(int position);

        void OnDelError(MEException.MEUserFriendlyException e);

        void OnDelComplete();

        void OnDelStart();

        void OnReportSuccess();

        /**
         * Receives the report error's message wrapped as a user-friendly exception. Under the Rx
         * contract onError ends the stream, so OnReportComplete does not follow it.
         */
        void OnReportError(MEException.MEUserFriendlyException e);

        void OnReportComplete();

        /**
         * Called first in report, before the request is built.
         */
        void OnReportStart();

        /**
         * Called from init for audio messages so the owner can attach playback to the given
         * PrimsgAudioItem. It fires only if the listener was set before init ran.
         */
        void OnInitAudioInstance(PrimsgAudioItem audio, PriMsgBean msg);

        /**
         * Asks the owner to send msg again; the item makes no network call for resend itself.
         */
        void OnResend(PriMsgBean msg);
    }

    /**
     * Public and read at call time. init reads it once for the audio hook, while click and network
     * callbacks read it when they fire.
     */
    public EventListener OnPrimsgItemEvent;
    /**
     * The view tree the injected fields are taken from: either the caller's view or this item
     * after it inflates its own layout.
     */
    private View mViewRoot;
    /**
     * These side-neutral aliases are filled by the constructor from either the sender or the
     * recipient fields. init and the click handlers use only these aliases.
     */
    private CircleImageView mUserPhoto;
    private TextView mPrimsgReplyDate;
    private EmojiconTextView mContent;
    private LinearLayout mAudioWrapper;
    private SimpleDraweeView mBubbleImageView;
    private FrameLayout mBubbleImageviewWrapper;
    private FrameLayout mShowOutterWrapper;
    private FrameLayout mProgramOutterWrapper;
    private ImageView mImageCover;
    private PrimsgAudioItem mAudioItem;
    private ImageView mNewAudio;
    private TextView mShareRightTitle;
    private TextView mShareVideoDescribe;
    private TextView mShareTitleTop;
    private ImageView mShareVideoThumbnail;
    private TextView mShareProgramDescribe;
    private ImageView mShareProgramThumbnail;
    private ProgressBar mProgress;
    private ImageView mFailedView;
    private TextView mPrimsgReplyYear;
    /**
     * Set by ButterKnife.inject through PrimsgItem$$ViewInjector. The fields are package-private
     * so that class can assign them directly.
     */
    @InjectView(R.id.recipient_primsg_reply_year)
    TextView mRecipientPrimsgReplyYear;
    @InjectView(R.id.recipient_primsg_reply_date)
    TextView mRecipientPrimsgReplyDate;
    @InjectView(R.id.recipient_date_wrapper)
    RelativeLayout mRecipientDateWrapper;
    @InjectView(R.id.recipient_user_photo)
    CircleImageView mRecipientUserPhoto;
    @InjectView(R.id.recipient_content)
    EmojiconTextView mRecipientContent;
    @InjectView(R.id.recipient_audio_item)
    PrimsgAudioItem mRecipientAudioItem;
    @InjectView(R.id.recipient_new_audio)
    ImageView mRecipientNewAudio;
    @InjectView(R.id.recipient_audio_wrapper)
    LinearLayout mRecipientAudioWrapper;
    @InjectView(R.id.recipient_bubble_imageview)
    SimpleDraweeView mRecipientBubbleImageview;
    @InjectView(R.id.recipient_image_cover)
    ImageView mRecipientImageCover;
    @InjectView(R.id.recipient_bubble_imageview_wrapper)
    FrameLayout mRecipientBubbleImageviewWrapper;
    @InjectView(R.id.recipient_share_title_top)
    TextView mRecipientShareTitleTop;
    @InjectView(R.id.recipient_share_program_thumbnail)
    ImageView mRecipientShareProgramThumbnail;
    @InjectView(R.id.recipient_share_program_describe)
    TextView mRecipientShareProgramDescribe;
    @InjectView(R.id.recipient_program_wrapper)
    LinearLayout mRecipientProgramWrapper;
    @InjectView(R.id.recipient_program_outter_wrapper)
    FrameLayout mRecipientProgramOutterWrapper;
    @InjectView(R.id.recipient_share_video_thumbnail)
    ImageView mRecipientShareVideoThumbnail;
    @InjectView(R.id.recipient_share_right_title)
    TextView mRecipientShareRightTitle;
    @InjectView(R.id.recipient_share_video_describe)
    TextView mRecipientShareVideoDescribe;
    @InjectView(R.id.recipient_video_wrapper)
    LinearLayout mRecipientVideoWrapper;
    @InjectView(R.id.recipient_show_outter_wrapper)
    FrameLayout mRecipientShowOutterWrapper;
    @InjectView(R.id.recipient_progress)
    ProgressBar mRecipientProgress;
    @InjectView(R.id.recipient_failed_view)
    ImageView mRecipientFailedView;
    @InjectView(R.id.recipient_msg_wrapper)
    LinearLayout mRecipientMsgWrapper;
    @InjectView(R.id.recipient_wrapper)
    LinearLayout mRecipientWrapper;
    /**
     * The sender fields mirror the recipient ones id for id.
     */
    @InjectView(R.id.sender_primsg_reply_year)
    TextView mSenderPrimsgReplyYear;
    @InjectView(R.id.sender_primsg_reply_date)
    TextView mSenderPrimsgReplyDate;
    @InjectView(R.id.sender_date_wrapper)
    RelativeLayout mSenderDateWrapper;
    @InjectView(R.id.sender_progress)
    ProgressBar mSenderProgress;
    @InjectView(R.id.sender_failed_view)
    ImageView mSenderFailedView;
    @InjectView(R.id.sender_content)
    EmojiconTextView mSenderContent;
    @InjectView(R.id.sender_new_audio)
    ImageView mSenderNewAudio;
    @InjectView(R.id.sender_audio_item)
    PrimsgAudioItem mSenderAudioItem;
    @InjectView(R.id.sender_audio_wrapper)
    LinearLayout mSenderAudioWrapper;
    @InjectView(R.id.sender_bubble_imageview)
    SimpleDraweeView mSenderBubbleImageview;
    @InjectView(R.id.sender_image_cover)
    ImageView mSenderImageCover;
    @InjectView(R.id.sender_bubble_imageview_wrapper)
    FrameLayout mSenderBubbleImageviewWrapper;
    @InjectView(R.id.sender_share_title_top)
    TextView mSenderShareTitleTop;
    @InjectView(R.id.sender_share_program_thumbnail)
    ImageView mSenderShareProgramThumbnail;
    @InjectView(R.id.sender_share_program_describe)
    TextView mSenderShareProgramDescribe;
    @InjectView(R.id.sender_program_wrapper)
    LinearLayout mSenderProgramWrapper;
    @InjectView(R.id.sender_program_outter_wrapper)
    FrameLayout mSenderProgramOutterWrapper;
    @InjectView(R.id.sender_share_video_thumbnail)
    ImageView mSenderShareVideoThumbnail;
    @InjectView(R.id.sender_share_right_title)
    TextView mSenderShareRightTitle;
    @InjectView(R.id.sender_share_video_describe)
    TextView mSenderShareVideoDescribe;
    @InjectView(R.id.sender_video_wrapper)
    LinearLayout mSenderVideoWrapper;
    @InjectView(R.id.sender_show_outter_wrapper)
    FrameLayout mSenderShowOutterWrapper;
    @InjectView(R.id.sender_user_photo)
    CircleImageView mSenderUserPhoto;
    @InjectView(R.id.sender_msg_wrapper)
    LinearLayout mSenderMsgWrapper;
    @InjectView(R.id.sender_wrapper)
    LinearLayout mSenderWrapper;

    /**
     * primsg must be non-null. viewRoot may be null, in which case R.layout.item is inflated into
     * this item.
     */
    public PrimsgItem(Context context, PriMsgBean primsg, View viewRoot) {
        super(context);
        mContext = context;
        mViewRoot = viewRoot;

        // Resolved once, in the context's current locale, and reused by every dialog this item
        // opens.
        PRIMSG_FUNC_TYPE_COPY = mContext.getString(R.string.primsg_func_copy);
        PRIMSG_FUNC_TYPE_DELE = mContext.getString(R.string.primsg_func_del);
        PRIMSG_FUNC_TYPE_RESEND = mContext.getString(R.string.primsg_resend);
        PRIMSG_FUNC_TYPE_REPORT = mContext.getString(R.string.primsg_func_feedback);

        mPrimsg = primsg;

        // With this as root and attach set to true, inflate returns this item, so mViewRoot
        // becomes the item holding the layout.
        if (mViewRoot == null) {
            mViewRoot = LayoutInflater.from(mContext).inflate(R.layout.item, this, true);
        }

        // Binding must precede every field access below. It throws if the view tree lacks any id
        // listed in the injector.
        ButterKnife.inject(this, mViewRoot);
        // Both halves start hidden so that exactly one is shown after the branch below.
        mSenderWrapper.setVisibility(View.GONE);
        mRecipientWrapper.setVisibility(View.GONE);

        // The sender half is used when the bean's sender is its recorded owner. The long-press
        // menu instead compares sender_id with the logged-in user's id.
        if (primsg.sender_id == primsg.owner_id) {
            mSenderWrapper.setVisibility(View.VISIBLE);

            mUserPhoto = mSenderUserPhoto;
            mPrimsgReplyDate = mSenderPrimsgReplyDate;
            mContent = mSenderContent;
            mAudioWrapper = mSenderAudioWrapper;
            mBubbleImageView = mSenderBubbleImageview;
            mBubbleImageviewWrapper = mSenderBubbleImageviewWrapper;
            mShowOutterWrapper = mSenderShowOutterWrapper;
            mProgramOutterWrapper = mSenderProgramOutterWrapper;
            mImageCover = mSenderImageCover;
            mAudioItem = mSenderAudioItem;
            mNewAudio = mSenderNewAudio;
            mShareRightTitle = mSenderShareRightTitle;
            mShareVideoDescribe = mSenderShareVideoDescribe;
            mShareTitleTop = mSenderShareTitleTop;
            mShareVideoThumbnail = mSenderShareVideoThumbnail;
            mShareProgramDescribe = mSenderShareProgramDescribe;
            mShareProgramThumbnail = mSenderShareProgramThumbnail;
            mProgress = mSenderProgress;
            mFailedView = mSenderFailedView;
            mPrimsgReplyYear = mSenderPrimsgReplyYear;
        } else {
            // Every other sender gets the recipient half. The aliasing below matches the sender
            // branch field for field.
            mRecipientWrapper.setVisibility(View.VISIBLE);

            mUserPhoto = mRecipientUserPhoto;
            mPrimsgReplyDate = mRecipientPrimsgReplyDate;
            mContent = mRecipientContent;
            mAudioWrapper = mRecipientAudioWrapper;
            mBubbleImageView = mRecipientBubbleImageview;
            mBubbleImageviewWrapper = mRecipientBubbleImageviewWrapper;
            mShowOutterWrapper = mRecipientShowOutterWrapper;
            mProgramOutterWrapper = mRecipientProgramOutterWrapper;
            mImageCover = mRecipientImageCover;
            mAudioItem = mRecipientAudioItem;
            mNewAudio = mRecipientNewAudio;
            mShareRightTitle = mRecipientShareRightTitle;
            mShareVideoDescribe = mRecipientShareVideoDescribe;
            mShareTitleTop = mRecipientShareTitleTop;
            mShareVideoThumbnail = mRecipientShareVideoThumbnail;
            mShareProgramDescribe = mRecipientShareProgramDescribe;
            mShareProgramThumbnail = mRecipientShareProgramThumbnail;
            mProgress = mRecipientProgress;
            mFailedView = mRecipientFailedView;
            mPrimsgReplyYear = mRecipientPrimsgReplyYear;
        }
    }

    /**
     * When the constructor inflated its own layout, the returned view is this item.
     */
    public View getViewRoot() {
        return mViewRoot;
    }

    /**
     * Fills the chosen half from mPrimsg; call it after the constructor. mPrimsg.time, and
     * lastTime when non-empty, must start with four digits, or substring or parseInt throws.
     * thumbnail must be non-null, since Uri.parse throws on null. The listener must be set first
     * if audio messages need OnInitAudioInstance.
     */
    public void init(String thumbnail, int position, String lastTime) {
        mThumbnail = thumbnail;
        mPosition = position;
        mLastTime = lastTime;

        // Card width for the shared-content layouts: the screen width in pixels less 100dp
        // converted to pixels.
        int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 100.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Loads the avatar into whichever half is shown. pic_avarta is used both while loading and
        // when the load fails.
        PicassoEx.with(mContext).load(Uri.parse(mThumbnail)).error(R.drawable.pic_avarta).placeholder(R.drawable.pic_avarta).into(mUserPhoto);

        String currYear;
        // Shows the year only when it is later than lastTime's. Example: lastTime 2015-12-31 and
        // time 2016-01-01 give 2016 - 2015 = 1 > 0, so 2016 is shown. The same year or an earlier
        // one gives 0 or less and hides the label. With an empty lastTime the year is always
        // shown.
        if (!TextUtils.isEmpty(mLastTime)) {
            String lastYear = mLastTime.substring(0, 4);
            currYear = mPrimsg.time.substring(0, 4);

            int currentYear = Integer.parseInt(currYear);
            int compareYear = Integer.parseInt(lastYear);

            if (currentYear - compareYear > 0) {
                setCurrentYear(currYear);
            } else {
                setCurrentYear("");
            }
        } else {
            currYear = mPrimsg.time.substring(0, 4);
            setCurrentYear(currYear);
        }

        // time_tag is shown as given; null hides the date line.
        if (mPrimsg.time_tag != null) {
            mPrimsgReplyDate.setVisibility(View.VISIBLE);
            mPrimsgReplyDate.setText(mPrimsg.time_tag);
        } else {
            mPrimsgReplyDate.setVisibility(View.GONE);
        }

        // Every content block is hidden first, so only the one chosen by type is visible, also
        // when init runs again on the same item.
        mContent.setVisibility(View.GONE);
        mAudioWrapper.setVisibility(View.GONE);
        mBubbleImageView.setVisibility(View.GONE);
        mBubbleImageviewWrapper.setVisibility(View.GONE);
        mShowOutterWrapper.setVisibility(View.GONE);
        mProgramOutterWrapper.setVisibility(View.GONE);

        // Type codes handled: 0 text, 1 image, 2 audio, 3 and 5 one shared card, 4 the other. Any
        // other code shows no content but still gets the indicators below.
        switch (mPrimsg.type) {
            case 0:
                // Unlike the other cases there is no null check on data here, so a text message
                // must carry data.
                mContent.setVisibility(View.VISIBLE);
                mContent.setText(mPrimsg.data.content);
                mContent.setOnLongClickListener(new ItemOnLongClick());
                break;
            case 1:
                mBubbleImageView.setVisibility(View.VISIBLE);
                mBubbleImageviewWrapper.setVisibility(View.VISIBLE);
                // A first size comes from the stored dimensions so the bubble is sized before the
                // async load finishes. Unless both are positive, the bubble keeps its existing
                // layout size.
                if (mPrimsg.data != null) {
                    int imgWidth = mPrimsg.data.file_s_width;
                    int imgHeight = mPrimsg.data.file_s_height;
                    if (imgWidth > 0 && imgHeight > 0) {
                        // Width is capped at 135 and height follows the aspect ratio; then height
                        // is capped at 4095 and width is recomputed. Example: 270x180 gives ratio
                        // 1.5, width 135, height 90, width 135. 100x10000 gives ratio 0.01, height
                        // 10000 capped to 4095, width 40.
                        float ratio = (float) imgWidth / (float) imgHeight;
                        imgWidth = imgWidth > MAX_THUMBNAIL_WIDTH ? MAX_THUMBNAIL_WIDTH : imgWidth;
                        imgHeight = (int) (imgWidth / ratio);

                        imgHeight = imgHeight > 4095 ? 4095 : imgHeight;
                        imgWidth = (int) (imgHeight * ratio);

                        FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(imgWidth, imgHeight);
                        mBubbleImageView.setLayoutParams(imgLayoutParams);
                    }
                }

                // showImage may download, so it runs on an io thread and delivers on the main
                // thread. Errors are ignored, which leaves the bubble without an image.
                showImage(mPrimsg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PriMsgBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PriMsgBean o) {
                        // By now showImage has replaced file_s_width and file_s_height with
                        // dp-converted sizes, so the cover and the bubble share the final size.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mPrimsg.data.file_s_width, mPrimsg.data.file_s_height);
                        mImageCover.setLayoutParams(params);
                        mBubbleImageView.setLayoutParams(params);

                        Uri uri;
                        // file_s is taken as a local path when such a file exists, otherwise as a
                        // URI string. Animated images play automatically.
                        if (new File(mPrimsg.data.file_s).exists()) {
                            uri = Uri.fromFile(new File(mPrimsg.data.file_s));
                        } else {
                            uri = Uri.parse(mPrimsg.data.file_s);
                        }
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
                        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
                        mBubbleImageView.setController(controller);
                    }
                });

                mBubbleImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String imagePath;
                        // The viewer gets the original image when it is an existing local file or
                        // an http(s) URL, otherwise the small file_s. It opens at index 0 of a
                        // one-item list.
                        if (new File(mPrimsg.data.file_ori).exists() || mPrimsg.data.file_ori.startsWith("http")) {
                            imagePath = mPrimsg.data.file_ori;
                        } else {
                            imagePath = mPrimsg.data.file_s;
                        }
                        ArrayList<String> images = new ArrayList<>();
                        images.add(imagePath);
                        Intent intent = new Intent(mContext, MPhotoPagerActivity.class);
                        intent.putExtra("current_item", 0);
                        intent.putExtra("photos", images);
                        mContext.startActivity(intent);
                    }
                });

                mBubbleImageView.setOnLongClickListener(new ItemOnLongClick());
                break;
            case 2:
                mAudioWrapper.setVisibility(View.VISIBLE);
                // A tap only hides the unread marker; playback is left to whatever the listener
                // attaches in OnInitAudioInstance.
                mAudioItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNewAudio.getVisibility() == View.VISIBLE) {
                            mNewAudio.setVisibility(View.GONE);
                        }
                    }
                });

                // The long press goes through PrimsgAudioItem's own setter, not
                // setOnLongClickListener on the wrapper.
                mAudioItem.setAudioOnLongClickListener(new ItemOnLongClick());

                if (OnPrimsgItemEvent != null) {
                    OnPrimsgItemEvent.OnInitAudioInstance(mAudioItem, mPrimsg);
                }
                break;
            case 3:
            case 5:
                // Without data the method returns here. That also skips the unread and status
                // indicators and the avatar click set below.
                if (mPrimsg.data != null) {
                    mShowOutterWrapper.setVisibility(View.VISIBLE);
                    String showUrl = mPrimsg.data.attach_pic;
                    String showContent = mPrimsg.data.attach_content;
                    String showTitle = mPrimsg.data.attach_title;
                    mShareRightTitle.setText(showTitle);
                    mShareVideoDescribe.setText(showContent);
                    PicassoEx.with(mContext).load(showUrl).error(R.drawable.pic_16x9_187x105).placeholder(R.drawable.pic_16x9_187x105).into(mShareVideoThumbnail);
                    // Reuses the screen-based width computed at the top of init.
                    mShowOutterWrapper.setLayoutParams(layoutParams);

                    mShowOutterWrapper.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap passes js_call's string form to startActivityForData, so
                            // js_call must be non-null.
                            DispatcherActivityUtils.startActivityForData(mContext, mPrimsg.data.js_call.toString());
                        }
                    });

                    mShowOutterWrapper.setOnLongClickListener(new ItemOnLongClick());
                } else {
                    return;
                }
                break;
            // Same logic as types 3 and 5 but with the top-title card, and the same early return
            // when data is null.
            case 4:
                if (mPrimsg.data != null) {
                    mProgramOutterWrapper.setVisibility(View.VISIBLE);
                    String programUrl = mPrimsg.data.attach_pic;
                    String programTitle = mPrimsg.data.attach_title;
                    String programContent = mPrimsg.data.attach_content;
                    mShareTitleTop.setText(programTitle);
                    mShareProgramDescribe.setText(programContent);
                    PicassoEx.with(mContext).load(programUrl).error(R.drawable.pic_16x9_187x105).placeholder(R.drawable.pic_16x9_187x105).into(mShareProgramThumbnail);
                    mProgramOutterWrapper.setLayoutParams(layoutParams);

                    mProgramOutterWrapper.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DispatcherActivityUtils.startActivityForData(mContext, mPrimsg.data.js_call.toString());
                        }
                    });

                    mProgramOutterWrapper.setOnLongClickListener(new ItemOnLongClick());
                } else {
                    return;
                }
                break;
            default:
                break;
        }

        // unread == 1 shows the new-audio marker for every type, but only the audio block's tap
        // hides it again.
        if (mPrimsg.unread == 1) {
            mNewAudio.setVisibility(View.VISIBLE);
        } else {
            mNewAudio.setVisibility(View.GONE);
        }


        // A single status value cannot equal both constants, so at most one of the progress bar
        // and the failure icon is shown.
        if (mPrimsg.status == PRIMSG_STATUS_SENDING) {
            mProgress.setVisibility(View.VISIBLE);
        } else {
            mProgress.setVisibility(View.GONE);
        }

        if (mPrimsg.status == PRIMSG_STATUS_FAILED) {
            mFailedView.setVisibility(View.VISIBLE);
        } else {
            mFailedView.setVisibility(View.GONE);
        }

        // Opens the sender's profile on either half, since it always passes sender_id.
        mUserPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                intent.putExtra("user_id", mPrimsg.sender_id);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * An empty or null value hides the year label; anything else is shown verbatim.
     */
    public void setCurrentYear(String currentYear) {
        if (TextUtils.isEmpty(currentYear)) {
            mPrimsgReplyYear.setVisibility(View.GONE);
        } else {
            mPrimsgReplyYear.setVisibility(View.VISIBLE);
            mPrimsgReplyYear.setText(currentYear);
        }
    }

    /**
     * Measures the small image, clamps it as init does, converts to pixels, stores the result in
     * detail.data and emits detail once. A local file is read for bounds only. Otherwise PicassoEx
     * fetches the whole bitmap synchronously, which is not allowed on the main thread. A fetch
     * failure goes to onError and nothing is emitted.
     */
    private Observable<PriMsgBean> showImage(final PriMsgBean detail) {
        return Observable.create(new Observable.OnSubscribe<PriMsgBean>() {
            @Override
            public void call(Subscriber<? super PriMsgBean> subscriber) {
                int width = 0;
                int height = 0;
                String path = detail.data.file_s;
                if (new File(path).exists()) {    //获取图片尺寸信息
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Fills outWidth and outHeight without allocating pixel memory.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inJustDecodeBounds = false;
                    width = options.outWidth;
                    height = options.outHeight;
                } else {
                    try {
                        Bitmap bitmap = PicassoEx.with(mContext).load(path).get();
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                }

                // Same 135 and 4095 clamping as in init, but here the result is then passed
                // through dip2px.
                float ratio = (float) width / (float) height;
                width = width > MAX_THUMBNAIL_WIDTH ? MAX_THUMBNAIL_WIDTH : width;
                height = (int) (width / ratio);

                height = height > 4095 ? 4095 : height;
                width = (int) (height * ratio);

                // Writes into the bean passed in. init passes mPrimsg, so its onNext reads these
                // new values through mPrimsg.
                detail.data.file_s_height = DisplayAdapter.dip2px(mContext, height);
                detail.data.file_s_width = DisplayAdapter.dip2px(mContext, width);
                subscriber.onNext(detail);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Builds the option list for this message and shows it in a dialog. Returning true consumes
     * the long press, so no click fires after it.
     */
    private class ItemOnLongClick implements OnLongClickListener {
        @Override

        public boolean onLongClick(View v) {
            final List<String> func = new ArrayList<>();

            // Delete always comes first, so every dialog has at least one option.
            func.add(PRIMSG_FUNC_TYPE_DELE);     // add user delete
            // Ownership here means the logged-in user sent the message.
            int currUserId = Personalization.get().getUserAuthInfo().getId();

            // Text adds copy, then resend for one's own failed message or report for someone
            // else's. Image follows the same rule without copy. Audio adds only report, for
            // others' messages. Shared types offer delete alone.
            if (mPrimsg.type == PriMsgBean.PRIMSG_TYPE_PLAIN_TXT) {
                func.add(PRIMSG_FUNC_TYPE_COPY);        // add user copy

                if (currUserId == mPrimsg.sender_id) {  // add user resend
                    if (mPrimsg.status == PRIMSG_STATUS_FAILED) {
                        func.add(PRIMSG_FUNC_TYPE_RESEND);
                    }
                } else {                                // add user report
                    func.add(PRIMSG_FUNC_TYPE_REPORT);
                }
            } else if (mPrimsg.type == PriMsgBean.PRIMSG_TYPE_IMAGE) {
                if (currUserId == mPrimsg.sender_id) {  // add user resend
                    if (mPrimsg.status == PRIMSG_STATUS_FAILED) {
                        func.add(PRIMSG_FUNC_TYPE_RESEND);
                    }
                } else {                                // add user report
                    func.add(PRIMSG_FUNC_TYPE_REPORT);
                }
            } else if (mPrimsg.type == PriMsgBean.PRIMSG_TYPE_AUDIO) {
                if (currUserId != mPrimsg.sender_id) {  // add user report
                    func.add(PRIMSG_FUNC_TYPE_REPORT);
                }
            } else if (mPrimsg.type == PriMsgBean.PRIMSG_TYPE_PROGRAM
                    || mPrimsg.type == PriMsgBean.PRIMSG_TYPE_SECTION) {    // shared content, no extra option

            } else if (mPrimsg.type == PriMsgBean.PRIMSG_TYPE_SHOW) {      // shared content, no extra option

            }

            // setItems needs an array, so the list is copied in order.
            final CharSequence[] s = new CharSequence[func.size()];
            for (int i = 0; i < func.size(); i++) {
                s[i] = func.get(i);
            }

            new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog)
                    .setTitle(mContext.getString(R.string.primsg_operation))

                    .setItems(s, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The choice is matched by label text, not by index, because the
                            // list's length and order vary by case.
                            String func_str = s[which].toString();
                            if (func_str.equals(PRIMSG_FUNC_TYPE_COPY)) {
                                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("primsg_content", mPrimsg.data.content));
                                Toast.makeText(mContext, mContext.getString(R.string.primsg_copyed_sysclipboard), Toast.LENGTH_SHORT).show();
                            } else if (func_str.equals(PRIMSG_FUNC_TYPE_DELE)) {
                                // A failed message is removed locally through OnDelSuccess with no
                                // server call; any other is deleted through deletePrimsg.
                                if (mPrimsg.status == PRIMSG_STATUS_FAILED) {
                                    if (OnPrimsgItemEvent != null) {
                                        OnPrimsgItemEvent.OnDelSuccess(mPosition);
                                    }
                                } else {
                                    deletePrimsg(mPrimsg.id);
                                }
                            } else if (func_str.equals(PRIMSG_FUNC_TYPE_RESEND)) {
                                if (OnPrimsgItemEvent != null) {
                                    OnPrimsgItemEvent.OnResend(mPrimsg);
                                }
                            } else if (func_str.equals(PRIMSG_FUNC_TYPE_REPORT)) {
                                // The report carries the message's content, audio and original
                                // image. The receiver is the reporting user and the sender is the
                                // reported one.
                                final FeedBack fb = new FeedBack();
                                fb.setContent(mPrimsg.data.content);
                                fb.setAudio(mPrimsg.data.audio);
                                fb.image = mPrimsg.data.file_ori;

                                fb.setTarget_id(mPrimsg.id);
                                fb.setTarget_type(2);
                                fb.setUser_id(mPrimsg.receiver_id);
                                fb.setReported_user_id(mPrimsg.sender_id);

                                // The report is sent only from the confirmation's left action; the
                                // right action does nothing.
                                ExplianDialog.getInstance(mContext, false)
                                        .setTileAndDes(mContext.getString(R.string.report_confirm_user), "")
                                        .setListener(new ExplianDialog.DoAction() {
                                            @Override
                                            public void doLeft() {
                                                report(fb);
                                            }

                                            @Override
                                            public void doRight() {

                                            }
                                        });
                            }
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.primsg_operation_cancel), null)
                    .show();
            return true;
        }
    }

    /**
     * Notifies start, then sends the report and maps onNext, onError and onCompleted to the
     * listener on the main thread. Only the reported user id, the target id (narrowed to int),
     * content, audio and image are read from the FeedBack. Target type 2 is passed directly.
     */
    private void report(FeedBack feed_back) {
        if (OnPrimsgItemEvent != null) {
            OnPrimsgItemEvent.OnReportStart();
        }

        ReportApi.report(feed_back.getReported_user_id(), 2, (int) feed_back.getTarget_id(),
                feed_back.getContent(),
                feed_back.getAudio(),
                feed_back.image)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap>() {

                    @Override
                    public void onCompleted() {
                        if (OnPrimsgItemEvent != null) {
                            OnPrimsgItemEvent.OnReportComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (OnPrimsgItemEvent != null) {
                            OnPrimsgItemEvent.OnReportError(new MEException.MEUserFriendlyException(e.getMessage()));
                        }
                    }

                    @Override
                    public void onNext(HashMap t) {
                        if (OnPrimsgItemEvent != null) {
                            OnPrimsgItemEvent.OnReportSuccess();
                        }
                    }
                });
    }

    /**
     * Deletes msgId on the server on behalf of the logged-in user. Results arrive on the main
     * thread through SubscriberBase's doOn hooks, and success reports mPosition.
     */
    private void deletePrimsg(int msgId) {
        if (OnPrimsgItemEvent != null) {
            OnPrimsgItemEvent.OnDelStart();
        }

        PrimsgApi.delete(Personalization.get().getUserAuthInfo().getId(), msgId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        if (OnPrimsgItemEvent != null) {
                            OnPrimsgItemEvent.OnDelComplete();
                        }
                    }

                    // The stack trace is printed and only the error's message is forwarded.
                    @Override
                    public void doOnError(Throwable err) {
                        err.printStackTrace();
                        if (OnPrimsgItemEvent != null) {
                            OnPrimsgItemEvent.OnDelError(new MEException.MEUserFriendlyException(err.getMessage()));
                        }
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                        if (OnPrimsgItemEvent != null) {
                            OnPrimsgItemEvent.OnDelSuccess(mPosition);
                        }
                    }
                });
    }

    /**
     * Same as assigning OnPrimsgItemEvent directly; call it before init so audio messages get
     * OnInitAudioInstance.
     */
    public void setOnPrimsgItemEventListener(EventListener listener) {
        OnPrimsgItemEvent = listener;
    }

}
