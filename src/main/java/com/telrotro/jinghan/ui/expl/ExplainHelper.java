/*
 * Builds the pieces of a mixed-media explanation editor inside a host activity: text boxes, audio
 * clips, pictures, film sections, dub shows and programs. The add and select methods start picker
 * activities for a result, and handleResult routes each returned intent by request code to a
 * create method. That method checks a per-kind cap, builds a view, tags it with a Gson-serialized
 * ContentInfo, hands it to the EditEvent listener and then appends an empty text box through
 * createEditText. Per-kind counters rise on creation and fall in removeJunk, while per-box
 * character counts feed changeTextLengthNotice. One MEItemMediaPlayer and one CustomAudioPlayer
 * are shared by all pieces, and every video play handler calls stopVideo before starting. The
 * EditTextEvent listener and the notice label must be set before any text box is created, because
 * several callbacks use them without a null check.
 */
package com.telrotro.jinghan.ui.expl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.mofun.widget.AspectRatioImageView;
import com.telrotro.api.Api;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Program;
import com.telrotro.jinghan.dto.common.Section;
import com.telrotro.jinghan.dto.microblog.ExplanationShowAttach;
import com.telrotro.jinghan.dto.microblog.MicroBlogDetail;
import com.telrotro.jinghan.media.MediaPlayerPool;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.ui.card.InnerSectionCard;
import com.telrotro.jinghan.ui.card.ProgramCard;
import com.telrotro.jinghan.ui.card.ProgramNoDataView;
import com.telrotro.jinghan.ui.microblog.DubbingShowActivity;
import com.telrotro.jinghan.ui.microblog.InnerMyWorksActivity;
import com.telrotro.jinghan.ui.myfavorite.MyFavoritesActivity;
import com.telrotro.jinghan.ui.search.FilmActivity;
import com.telrotro.jinghan.util.ImageUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.util.UriUtil;
import com.telrotro.jinghan.widget.AudioController;
import com.telrotro.jinghan.widget.CustomAudioPlayer;
import com.telrotro.jinghan.widget.FilmVideoControllerView;
import com.telrotro.jinghan.widget.MEItemMediaPlayer;
import com.telrotro.jinghan.widget.MSRecorderPanel;
import com.telrotro.jinghan.widget.MyWorkDubshowControllerView;
import com.telrotro.jinghan.widget.MyWorkProgramControllerView;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * Registers itself as the shared video player's event listener so that playComplete and loop reach
 * the helper.
 */
public class ExplainHelper implements MEItemMediaPlayer.EventListener {

    private ActionBarBaseActivity mActivity;//添加UI的壳
    private View mViewRoot;//内容树
    /**
     * Listener for non-text pieces; every use checks it for null, so leaving it unset only
     * silences the callbacks.
     */
    public EditEvent mEditEvent;//UI操作事件
    /**
     * Listener for text boxes; onTextChanged and the delete-key handler call it without a null
     * check.
     */
    public EditTextEvent mEditTextEventListener;//EditText相应事件

    /**
     * Live piece counters; each create method compares its counter with a cap before adding and
     * increments it after, and removeJunk decrements by view class.
     */
    private int mAddPicJunkCount = 0;//添加图片碎片数
    private int mAddVideoJunkCount = 0;//添加视频碎片数
    private int mAddAudioJunkCount = 0;//添加音频碎片数
    private int mChangedWordCount = 0;//文字修改累计数
    private int mAddSectionCount = 0;//添加数据章节碎片
    /**
     * Capped at the literal 10 in both createMyWorkDubshow overloads rather than by a named
     * constant.
     */
    private int mAddMyWorkDubCount = 0;
    private int mAddMyWorkProgramCount = 0;

    private MSRecorderPanel mRecorder;
    private String mReocrdName;//录音文件名
    private File tmpfile;

    //录音状态
    private boolean mIsShowPanel = false;
    private boolean mIsRecording = false;
    private boolean mIsRecordCancel = false;

    /**
     * Maps each text box's hashCode to its current character count; changeTextLengthNotice sums
     * the values to get the total across all boxes.
     */
    private HashMap<Integer, Integer> mEditTextWordCountMap = new HashMap<>();
    /**
     * The AudioController that was clicked last; selectLocalAudio and stopAudioItem stop it.
     */
    private AudioController playAudioItem;
    /**
     * One audio player handed to every AudioController this helper creates.
     */
    private CustomAudioPlayer audioPlayer;
    /**
     * One video player shared by every section card and dub view, so starting one video has to
     * stop the previous one first.
     */
    private MEItemMediaPlayer player;

    public ExplainHelper(ActionBarBaseActivity context) {
        mActivity = context;
        audioPlayer = new CustomAudioPlayer(mActivity);
        player = new MEItemMediaPlayer(mActivity);
        player.setEventListener(this);
        // The fullscreen switch is hidden, which matches the empty switchFullScreen callback.
        player.getVideoControllerView().mVideoControllerFullscreenSwitch.setVisibility(View.GONE);
    }


    /**
     * 选取本地音频文件
     */
    public void selectLocalAudio() {
        // Stops the clip that is playing before control leaves for the picker.
        if(playAudioItem!=null){
            playAudioItem.stopPlay();
        }
        // Prefers a picker scoped to external audio media; when no activity resolves it, a bare
        // ACTION_PICK with no data is sent instead, and both return under AUDIO_LOCAL_SELECT.
        Intent intent = new Intent(Intent.ACTION_PICK);
        Uri forData = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        intent.setDataAndType(forData, "vnd.android.cursor.dir/audio");
        if(ExplainHelper.isIntentAvailable(mActivity, intent)){
            mActivity.startActivityForResult(intent, AUDIO_LOCAL_SELECT);
        }else{
            intent = new Intent(Intent.ACTION_PICK);
            mActivity.startActivityForResult(intent, AUDIO_LOCAL_SELECT);
        }
    }

    /**
     * 增加图片按钮动作
     */
    public void addPicImage() {
        // Limits selection to one photo, with a camera option; handleResult reads only the first
        // entry of SELECTED_PHOTOS.
        PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
        intent.setPhotoCount(1);
        intent.setShowCamera(true);
        mActivity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 添加收藏
     */
    public void addFav(){
        // OnBeforeSelect lets the host prepare before another screen opens.
        if (mEditEvent != null) {
            mEditEvent.OnBeforeSelect();
        }
        Intent intent = new Intent(mActivity, MyFavoritesActivity.class);
        Bundle bundle = new Bundle();
        // The chosen favourite comes back to handleResult under MY_FAV_LIST as the extras
        // request_my_fav_type and request_my_fav_data.
        bundle.putString("referer", "referer_new_microblog");
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, MY_FAV_LIST);
    }

    /**
     * 为图文添加节
     */
    public void addSections() {
        if (mEditEvent != null) {
            mEditEvent.OnBeforeSelect();
        }
        // The chosen section returns under FilmActivity.RESULT_SECTION as a JSON string in the
        // "section" extra.
        Intent intent = new Intent();
        intent.setClass(mActivity, FilmActivity.class);
        mActivity.startActivityForResult(intent, FilmActivity.RESULT_SECTION);
    }

    /**
     * 添加我的作品
     */
    public void addMyWorks() {
        // Returns under MY_WORK_REQUEST with result_my_work_type set to "dubshow" or "program" and
        // the JSON in result_my_work_data.
        Intent intent = new Intent(mActivity, InnerMyWorksActivity.class);
        mActivity.startActivityForResult(intent, MY_WORK_REQUEST);
    }

    /**
     * 创建EditText
     */
    public void createEditText(String str) {
        // The new box's tag holds a ContentInfo of type "text" with the initial string; the tag is
        // written once here and the TextWatcher below does not update it.
        if (mEditTextEventListener != null) {
            mEditTextEventListener.OnBeforeSelect();
        }
        // Inflated with a null root, so the XML root's layout attributes are not applied and the
        // host sets layout when it inserts the box.
        final EditText mEditText = (EditText) mActivity.getLayoutInflater().inflate(R.layout.new_explain_item_text, null);//配置EditText
        ExplanationShowAttach.ContentInfo content = new ExplanationShowAttach.ContentInfo();
        content.value = new ExplanationShowAttach.ValueInfo();
        content.type = "text";
        content.value.content = str;
        mEditText.setText(str);//置于EditText内容
        mEditText.setTag(Api.apiGson().toJson(content));
        // Seeds the count so the total includes text passed in; a null string counts as 0.
        mEditTextWordCountMap.put(mEditText.hashCode(), str != null ? str.length() : 0);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 0) {

                    // Replaces this box's entry with the new full length, so the map always holds
                    // current lengths, not deltas.
                    mEditTextWordCountMap.put(mEditText.hashCode(), s.length());
                    // Adds whole lengths and resets once past 20; lengths 5, 10 and 8 give 5, 15
                    // and 23, and the next change sees 23 > 20 and resets to 0.
                    if (mChangedWordCount > 20) {

                        mChangedWordCount = 0;
                    } else {
                        mChangedWordCount += s.length();
                    }
                }
                // Notifies the host first, then recomputes the total and the remaining-word label.
                mEditTextEventListener.OnTextChanged();
                changeTextLengthNotice();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditText.setOnKeyListener(new View.OnKeyListener() {//当删除键按下且光标在开头时，移除当前EditText
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_DOWN keeps a single press from being handled twice, once
                // for down and once for up.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {//删除键被按下后
                    EditText editor = (EditText) v;
                    // With the caret at position 0 the host is asked to remove this box, and its
                    // count entry is dropped so the total falls by its length.
                    if (editor.getSelectionStart() == 0) {//光标位于开头
                        mEditTextEventListener.OnRemoved(mEditText);
                        if (mEditTextWordCountMap.containsKey(mEditText.hashCode())) {
                            mEditTextWordCountMap.remove(mEditText.hashCode());
                        }
                    }
                }
                // Returning false lets the EditText still handle the key normally.
                return false;
            }
        });
        // Gaining focus and clicking both report OnClicked, so the host learns which box is active
        // whichever way the user enters it.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mEditTextEventListener != null) {
                        mEditTextEventListener.OnClicked(mEditText);
                    }
                }
            }
        });
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditTextEventListener != null) {
                    mEditTextEventListener.OnClicked(mEditText);
                }
            }
        });
        // Hands the new box to the host to insert; nothing here adds it to a layout.
        if (mEditTextEventListener != null) {
            mEditTextEventListener.OnSelected(mEditText);
        }
    }

    /**
     * 创建音频碎片
     */
    public void createAudio(final String path, int duration) {
        // With MAX_AUDIO_JUNK_COUNT at 20, the 21st clip is refused with a toast and a cancel
        // callback, and no view or text box is created.
        if (mAddAudioJunkCount >= MAX_AUDIO_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_voice_count, MAX_AUDIO_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) {
                mEditEvent.OnHandleCanel();
            }
        } else {
            ExplanationShowAttach.ContentInfo content = new ExplanationShowAttach.ContentInfo();
            content.value = new ExplanationShowAttach.ValueInfo();
            content.type = "audio";
            // A path with no local file that starts with http: or https: keeps only its last
            // segment, so a URL ending in /clip.mp3 is stored as clip.mp3.
            if (!new File(path).exists() && (path.startsWith("http:") || path.startsWith("https:"))) {
                content.value.file = path.substring(path.lastIndexOf("/") + 1);
            } else {
                // A local file outside the media cache is copied in the background to a
                // time-stamped MEDIA_…mp3 there, and the tag records the copy's path before that
                // copy finishes.
                String mDirPath = AppConfig.getCurrentRoot() + "/" + AppConfig.getMEDIA_CACHE_PATH() + "/";
                File dir = new File(mDirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!path.startsWith(mDirPath)) {
                    File file = new File(mDirPath, getMediaFileName() + ".mp3");
                    saveMedia(path, file.getAbsolutePath());
                    content.value.file = file.getAbsolutePath();
                } else {
                    // A file already in the cache directory is referenced as it is, with no copy.
                    content.value.file = path;
                }
            }
            // Stored exactly as passed; from handleResult it is the prepared player's getDuration
            // value.
            content.value.time_length = duration;
//TODO 本地找不到文件时如何处理
            if (!new File(path).exists() && !path.startsWith("http:") && !path.startsWith("https:")) {
                if (mEditEvent != null) {
                    mEditEvent.OnHandleCanel();
                }
            } else {
                // The controller plays from the original path, not from the cached copy named in
                // the tag.
                final AudioController audioView = new AudioController(mActivity);
                audioView.setMediaPath(path);
                audioView.setWholeTime(duration);
                audioView.setAudioPlayer(audioPlayer);
                audioView.setTag(Api.apiGson().toJson(content));
                // When a different controller was clicked last, that one is stopped and this one
                // started; in every case the clicked view becomes playAudioItem.
                audioView.setVideoControlListener(new AudioController.VideoControlListener() {
                    @Override
                    public void onThumbClick(AudioController view) {
                        if (playAudioItem != null) {
                            if (playAudioItem != audioView) {
                                playAudioItem.stopPlay();
                                audioView.startPlay();
                            }

                        }
                        playAudioItem = view;
                    }
                });
                // Counted only after the view is built, so refused or missing clips never raise
                // the count.
                mAddAudioJunkCount++;
                if (mEditEvent != null) {
                    mEditEvent.OnSelected(audioView);
                }
                // Each piece is followed by an empty text box so the user can keep typing below
                // it.
                createEditText("");
            }
        }
    }

    /**
     * 创建图片碎片
     */
    public void createPicView(final String path) {
        // Same cap pattern as audio: at 20 pictures further picks are refused with a toast and a
        // cancel callback.
        if (mAddPicJunkCount >= MAX_PIC_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_pic_count, MAX_PIC_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) {
                mEditEvent.OnHandleCanel();
            }
        } else {
            if (mEditEvent != null) {
                mEditEvent.OnBeforeSelect();
            }
            // A 16:9 placeholder is inserted right away, before the compressed image is shown.
            final AspectRatioImageView view = new AspectRatioImageView(mActivity);
            PicassoEx.with(mActivity).load(R.drawable.pic_16x9).unfit().placeholder(R.drawable.pic_16x9).error(R.drawable.pic_16x9).into(view);
            if (mEditEvent != null) {
                mEditEvent.OnSelected(view);
            }
            // The tag and counter are set only in OnSelected; on OnEror a toast is shown and the
            // already-inserted view keeps no tag.
            ImageUtil.get()
                    .showCompressImage(mActivity, path, view)
                    .setOnImagePickerEventListener(new ImageUtil.ImagePicker() {
                        @Override
                        public void OnSelected() {
                            ExplanationShowAttach.ContentInfo content = new ExplanationShowAttach.ContentInfo();
                            content.value = new ExplanationShowAttach.ValueInfo();
                            content.type = "pic";
                            // Remote pictures keep only the last URL segment as the origin file.
                            if (path.startsWith("http:") || path.startsWith("https:")) {
                                ExplanationShowAttach.ImageDetail origin = new ExplanationShowAttach.ImageDetail();
                                origin.file = path.substring(path.lastIndexOf("/") + 1);
                                content.value.origin = origin;
                            } else {
                                // Local pictures outside the image cache are copied in; those
                                // already inside it are referenced by path.
                                String mDirPath = AppConfig.getCurrentRoot() + "/" + AppConfig.getIMG_CACHE_PATH() + "/";
                                File dir = new File(mDirPath);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                if (!path.startsWith(mDirPath)) {
                                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                                    // Decoding with inJustDecodeBounds fills outWidth, outHeight
                                    // and outMimeType without allocating pixels; the flag is reset
                                    // before the options are passed on.
                                    newOpts.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(path, newOpts);
                                    newOpts.inJustDecodeBounds = false;

                                    // The extension comes from the MIME type, so image/png gives
                                    // png and the name becomes IMG_yyyyMMdd_HHmmss.png.
                                    String filePostfix = newOpts.outMimeType.substring(newOpts.outMimeType.lastIndexOf("/") + 1);
                                    File file = new File(mDirPath, getPhotoFileName() + "." + filePostfix);
                                    ExplanationShowAttach.ImageDetail origin = new ExplanationShowAttach.ImageDetail();
                                    origin.file = file.getAbsolutePath();
                                    content.value.origin = origin;
                                    // GIFs are copied byte for byte instead of being re-encoded as
                                    // a bitmap; other types are resized and re-encoded by
                                    // saveImage.
                                    if (filePostfix.equals("gif")) {
                                        saveMedia(path, file.getAbsolutePath());
                                    } else {
                                        saveImage(path, file.getAbsolutePath(), newOpts);
                                    }
                                } else {
                                    ExplanationShowAttach.ImageDetail origin = new ExplanationShowAttach.ImageDetail();
                                    origin.file = path;
                                    content.value.origin = origin;
                                }
                            }

                            // The tag is written on the callback, after the view was handed to the
                            // host.
                            view.setTag(Api.apiGson().toJson(content));
                            mAddPicJunkCount++;
                        }

                        @Override
                        public void OnEror(MEException.MEUserFriendlyException e) {
                            ToastUtils.show(e.getErrorInfo(), Toast.LENGTH_SHORT);
                        }
                    });
            // The trailing text box is added at once, without waiting for the image callback.
            createEditText("");
        }
    }

    /**
     * Rebuilds a picture from an existing ContentInfo, whose value.origin must be non-null; the
     * content is reused as the tag unchanged and nothing is copied to the cache.
     */
    public void createPicView(ExplanationShowAttach.ContentInfo content) {
        final String path = content.value.origin.file;
        if (mAddPicJunkCount >= MAX_PIC_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_pic_count, MAX_PIC_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) {
                mEditEvent.OnHandleCanel();
            }
        } else {
            if (mEditEvent != null) {
                mEditEvent.OnBeforeSelect();
            }
            final AspectRatioImageView view = new AspectRatioImageView(mActivity);
            PicassoEx.with(mActivity).load(R.drawable.pic_16x9).unfit().placeholder(R.drawable.pic_16x9).error(R.drawable.pic_16x9).into(view);
            if (mEditEvent != null) {
                mEditEvent.OnSelected(view);
            }
            ImageUtil.get()
                    .showCompressImage(mActivity, path, view)
                    .setOnImagePickerEventListener(new ImageUtil.ImagePicker() {
                        @Override
                        public void OnSelected() {

                            // Serializes the given content as it is, including any fields the
                            // caller filled in.
                            view.setTag(Api.apiGson().toJson(content));
                            mAddPicJunkCount++;
                        }

                        @Override
                        public void OnEror(MEException.MEUserFriendlyException e) {
                            ToastUtils.show(e.getErrorInfo(), Toast.LENGTH_SHORT);
                        }
                    });
            createEditText("");
        }
    }

    /**
     * Capped by MAX_SECTION_JUNK_COUNT (10); over the cap only a toast and the cancel callback
     * occur.
     */
    public void createSection(ExplanationShowAttach.ContentInfo content) {
        if (mAddSectionCount >= MAX_SECTION_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_section_count, MAX_SECTION_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) {
                mEditEvent.OnHandleCanel();
            }

        } else {
            // Without section_info a ProgramNoDataView labelled as a section stands in; it is
            // still counted as a section below.
            Section section = content.value.section_info;
            if (section != null) {
                // The card plays through the shared player, and its play button starts hidden.
                final InnerSectionCard card = new InnerSectionCard(mActivity, section, player);
                card.setPlayButtonVisible(false);
                card.setOnInnerSectionActionListener(new InnerSectionCard.OnInnerSectionAction() {
                    @Override
                    public void OnPlayClicked(View v) {
                        // Stops any current video, records this card for loop and stopVideo, and
                        // clears the dub button so loop does not also replay a dub.
                        stopVideo();
                        lastInnerSectionCard = card;
                        mLastClickedVideoBtn = null;
                    }
                });
                // Width is the screen width minus 20dp and height keeps 16:9; on a 1080px screen
                // at density 3 this gives 1020 by 573 (9180/16 truncated), and the card adds 40dp
                // (120px) for 693.
                int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mActivity, 20);
                int height = width * 9 / 16;

                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                        width,
                        height + DisplayAdapter.dip2px(mActivity, 40));
                card.setLayoutParams(lp);
                card.setTag(Api.apiGson().toJson(content));

                // Each LayoutParams class matches the parent layout type of the view it is set on,
                // a RelativeLayout for the wrapper and FrameLayouts for the player and mask.
                ViewGroup.LayoutParams rp = new RelativeLayout.LayoutParams(
                        width,
                        height);
                card.findViewById(R.id.video_player_wrapper).setLayoutParams(rp);

                ViewGroup.LayoutParams fp = new FrameLayout.LayoutParams(
                        width,
                        height);
                card.findViewById(R.id.mfs_mp_component).setLayoutParams(fp);
                card.findViewById(R.id.item_mfs_video_mask).setLayoutParams(fp);


                card.setLayoutParams(lp);
                if (mEditEvent != null) {
                    mEditEvent.OnSelected(card);
                }
            } else {
                ProgramNoDataView view = new ProgramNoDataView(mActivity);
                view.setTag(Api.apiGson().toJson(content));
                view.setTypeName(mActivity.getString(R.string.expl_section_type));
                if (mEditEvent != null) {
                    mEditEvent.OnSelected(view);
                }
            }
            // Reached by both the card and the placeholder branch, so each counts once and gets a
            // trailing text box.
            mAddSectionCount++;
            createEditText("");
        }
    }

    public void createMyWorkDubshow(ExplanationShowAttach.ContentInfo content) {
        // With msg_info present the detail overload does the cap check, counting and tagging
        // itself; this method's content is not reused as the tag.
        if (mAddMyWorkDubCount >= 10) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_dubshow_count, 10), Toast.LENGTH_SHORT);
            if (mEditEvent != null) {
                mEditEvent.OnHandleCanel();
            }
        } else {
            MicroBlogDetail detail = content.value.msg_info;
            if (detail != null) {
                createMyWorkDubshow(detail);
            } else {
                // A placeholder with the dub type label stands in when msg_info is absent.
                ProgramNoDataView view = new ProgramNoDataView(mActivity);
                view.setTypeName(mActivity.getString(R.string.expl_dub_type));
                view.setTag(Api.apiGson().toJson(content));
                if (mEditEvent != null) {
                    mEditEvent.OnSelected(view);
                }
                mAddMyWorkDubCount++;
                createEditText("");
            }
        }
    }

    public void createMyWorkDubshow(final MicroBlogDetail detail) {
        // A null detail does nothing at all, with no toast and no cancel callback.
        if (detail != null) {
            if (mAddMyWorkDubCount >= 10) {
                ToastUtils.show(mActivity.getString(R.string.explain_more_than_dubshow_count, 10), Toast.LENGTH_SHORT);
                if (mEditEvent != null) {
                    mEditEvent.OnHandleCanel();
                }
            } else {
                if (mEditEvent != null) {
                    mEditEvent.OnBeforeSelect();
                }
                // The layout's root must be a MyWorkDubshowControllerView, because removeJunk
                // identifies dub pieces by that class.
                final MyWorkDubshowControllerView layout = (MyWorkDubshowControllerView) mActivity.getLayoutInflater().inflate(R.layout.my_work_dubshow_item, null);

                final CircleImageView userPhoto = (CircleImageView) layout.findViewById(R.id.audio_card_user_photo);
                TextView userName = (TextView) layout.findViewById(R.id.audio_card_username);

                TextView time = (TextView) layout.findViewById(R.id.audio_card_time);
                final TextView showDetails = (TextView) layout.findViewById(R.id.show_details);

                final ImageView mImageMask = (ImageView) layout.findViewById(R.id.item_mfs_video_mask);
                final RelativeLayout mVideoComp = (RelativeLayout) layout.findViewById(R.id.mfs_mp_component);
                final ImageButton mVideoBtn = (ImageButton) layout.findViewById(R.id.item_video_play_btn);

                if (detail.user_info != null) {
                    // Loads the 130x130 variant of the user photo through GsonHelper.
                    PicassoEx.with(mActivity).load(GsonHelper.getAsString(detail.user_info.photo, "130x130"))
                            .into(userPhoto);
                    userName.setText(detail.user_info.getName());
                }

                time.setText(detail.intv);

                // A section under attachment.dub takes precedence over detail.section_info when
                // both are set; its 690x370 thumbnail fills the mask.
                Section section = null;
                if (detail.section_info != null) {
                    section = detail.section_info;
                }
                if (detail.attachment != null && detail.attachment.dub != null) {
                    if (detail.attachment.dub.section_info != null) {
                        section = detail.attachment.dub.section_info;
                    }
                }
                if (section != null && section.thumbnail != null) {
                    PicassoEx.with(mActivity).load(section.thumbnail.get("690x370").getAsString()).into(mImageMask);
                }

                // The details link is hidden, though its click handler still opens
                // DubbingShowActivity with the msg_id.
                showDetails.setVisibility(View.GONE);
                showDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, DubbingShowActivity.class);
                        intent.putExtra("msg_id", detail.msg_id);
                        mActivity.startActivity(intent);
                    }
                });

                // Same 20dp margin and 16:9 sizing as createSection, with 40dp extra height for
                // the card.
                int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mActivity, 20);
                int height = width * 9 / 16;

                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                        width,
                        height + DisplayAdapter.dip2px(mActivity, 40));
                layout.setLayoutParams(lp);

                ViewGroup.LayoutParams rp = new RelativeLayout.LayoutParams(
                        width,
                        height);
                mVideoComp.setLayoutParams(rp);
                mImageMask.setLayoutParams(rp);

                // Stops any video, clears the section card so loop replays only this dub, and
                // plays attachment.dub.video.file into this view's component; attachment.dub.video
                // must be non-null at click time.
                mVideoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopVideo();
                        lastInnerSectionCard = null;
                        player.playOn(mVideoComp, detail.attachment.dub.video.file, 0, null, null);
                        // stopVideo restores the mask and button recorded by this helper's most
                        // recent dub play.
                        gImageMask = mImageMask;
                        gVideoBtn = mVideoBtn;
                        // Mask and button stay hidden while playing; stopVideo makes them visible
                        // again.
                        mImageMask.setVisibility(View.GONE);
                        mVideoBtn.setVisibility(View.GONE);
                        // loop re-clicks this button to replay, and stopVideo detaches the player
                        // view from this component.
                        mLastClickedVideoBtn = mVideoBtn;
                        mLastVideoComp = mVideoComp;
                    }
                });

                // The tag embeds the full detail as msg_info, so the ContentInfo overload can
                // rebuild the piece through this method.
                ExplanationShowAttach.ContentInfo content = new ExplanationShowAttach.ContentInfo();
                content.value = new ExplanationShowAttach.ValueInfo();
                content.type = ExplanationShowAttach.ContentInfo.DUBSHOW;
                content.value.msg_id = detail.msg_id;
                content.value.msg_info = detail;
                layout.setTag(Api.apiGson().toJson(content));
                if (mEditEvent != null) {
                    mEditEvent.OnSelected(layout);
                }
                mAddMyWorkDubCount++;
                createEditText("");
            }
        }
    }
    /**
     * Always builds a placeholder and never reads content.value.program; over
     * MAX_PROGRAM_JUNK_COUNT it only toasts and cancels.
     */
    public void createMyWorkProgram(ExplanationShowAttach.ContentInfo content) {
        if (mAddMyWorkProgramCount >= MAX_PROGRAM_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_program_count, MAX_PROGRAM_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) {
                mEditEvent.OnHandleCanel();
            }
        } else {
            ProgramNoDataView view = new ProgramNoDataView(mActivity);
            view.setTypeName(mActivity.getString(R.string.expl_expl_type));
            view.setTag(Api.apiGson().toJson(content));
            if (mEditEvent != null) {
                mEditEvent.OnSelected(view);
            }
            mAddMyWorkProgramCount++;
            createEditText("");
        }
    }

    /**
     * A null program does nothing; otherwise the piece holds a ProgramCard and is tagged with type
     * "expl", the msg_id and the program.
     */
    public void createMyWorkProgram(final Program program) {
        if (program != null) {
            if (mAddMyWorkProgramCount >= MAX_PROGRAM_JUNK_COUNT) {
                ToastUtils.show(mActivity.getString(R.string.explain_more_than_program_count, MAX_PROGRAM_JUNK_COUNT), Toast.LENGTH_SHORT);
                if (mEditEvent != null) {
                    mEditEvent.OnHandleCanel();
                }
            } else {
                if (mEditEvent != null) {
                    mEditEvent.OnBeforeSelect();
                }
                final MyWorkProgramControllerView layout = (MyWorkProgramControllerView) mActivity.getLayoutInflater().inflate(R.layout.my_work_program_item, null);
                ProgramCard card = (ProgramCard) layout.findViewById(R.id.program_card);
                card.setData(program, false);
                ExplanationShowAttach.ContentInfo content = new ExplanationShowAttach.ContentInfo();
                content.value = new ExplanationShowAttach.ValueInfo();
                content.type = "expl";
                content.value.msg_id = program.msg_id;
                content.value.program = program;
                layout.setTag(Api.apiGson().toJson(content));
                if (mEditEvent != null) {
                    mEditEvent.OnSelected(layout);
                }
                mAddMyWorkProgramCount++;
                createEditText("");
            }
        }
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result reports OnHandleCanel whatever the request code; unknown request
        // codes fall through and do nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (mEditEvent != null) {
                mEditEvent.OnHandleCanel();
            }
        } else if (requestCode == FilmActivity.RESULT_SECTION) {
            // The "section" extra must be a JSON String, because it is cast before parsing; the
            // content built here carries both section_id and section_info.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("section")) {
                        if (bundle.get("section") != null) {
                            Section section = Api.apiGson().fromJson((String) bundle.get("section"), Section.class);
                            if (section != null) {
                                ExplanationShowAttach.ContentInfo content = new ExplanationShowAttach.ContentInfo();
                                ExplanationShowAttach.ValueInfo value = new ExplanationShowAttach.ValueInfo();
                                value.section_id = section.id;
                                content.value = value;
                                content.type = ExplanationShowAttach.ContentInfo.SECTIONTYPE;
                                content.value.section_info = section;
                                createSection(content);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // Uses the first selected photo; a null or empty path reports an error through
                // EditEvent, and a null data intent does nothing.
                String path = "";
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null && photos.size() > 0) {
                    path = photos.get(0);
                }
                if (!TextUtils.isEmpty(path)) {
                    createPicView(path);
                } else {
                    if (mEditEvent != null) {
                        mEditEvent.OnError(new MEException.MEUserFriendlyException(mActivity.getString(R.string.explain_can_not_selected_pic)));
                    }
                }
            }
        } else if (requestCode == AUDIO_LOCAL_SELECT) {
            // Resolves the returned Uri to a file path; this branch reads data and its Uri
            // directly.
            final String path = UriUtil.getMediaAbsolutePath(mActivity, data.getData());
            File f = new File(path);
            if (f.exists()) {
                try {
                    // Size is compared in whole megabytes with truncation, so a 20.9 MB file
                    // passes, while 22,020,096 bytes is 21 MB and is refused.
                    if (f.length() / 1024 / 1024 > MAX_AUDIO_SIZE) {
                        ToastUtils.show(mActivity.getString(R.string.record_file_too_big), Toast.LENGTH_SHORT);
                    } else {
                        // The suffix after the last dot must equal "mp3" exactly, so ".MP3" is
                        // refused.
                        String filePostfix = path.substring(path.lastIndexOf(".") + 1);// 获取音频文件后缀名。
                        if (!filePostfix.equals("mp3")) {
                            ToastUtils.show(mActivity.getString(R.string.record_mp3_only), Toast.LENGTH_SHORT);
                        } else {
                            // Any pooled player for this path is released first, then a prepared
                            // one is requested; its getDuration becomes the clip length, or 0 when
                            // the emitted player is null.
                            MediaPlayerPool.release(path);
                            MediaPlayerPool.getPreparedMedia(path).subscribe(new SubscriberBase<MediaPlayerCompat>() {
                                @Override
                                public void doOnNext(MediaPlayerCompat mp) {
                                    long l = mp == null ? 0L : mp.getDuration();
                                    createAudio(path, (int) l);
                                    super.doOnNext(mp);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == MY_WORK_REQUEST) {
            // "dubshow" parses as MicroBlogDetail and "program" as Program; any other type, or a
            // missing key, is ignored.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("result_my_work_type") && bundle.containsKey("result_my_work_data")) {
                    String workType = bundle.getString("result_my_work_type");
                    String myWork = bundle.getString("result_my_work_data");
                    if (!TextUtils.isEmpty(workType)) {
                        if (workType.equals("dubshow")) {
                            MicroBlogDetail detail = Api.apiGson().fromJson(myWork, MicroBlogDetail.class);
                            if (detail != null) {
                                createMyWorkDubshow(detail);
                            }
                        } else if (workType.equals("program")) {
                            Program program = Api.apiGson().fromJson(myWork, Program.class);
                            if (program != null) {
                                createMyWorkProgram(program);
                            }
                        }
                    }

                }
            }
        } else if (requestCode == MY_FAV_LIST) {

            // Favourites come in three types: sections build section content as in the film
            // branch, dub shows go to createMyWorkDubshow, and programs are converted below.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("request_my_fav_type") && bundle.containsKey("request_my_fav_data")) {
                    String workType = bundle.getString("request_my_fav_type");
                    String myWork = bundle.getString("request_my_fav_data");
                    if (workType != null && workType.equals("request_fav_section")) {
                        Section section = Api.apiGson().fromJson(myWork, Section.class);
                        if (section != null) {
                            ExplanationShowAttach.ContentInfo content = new ExplanationShowAttach.ContentInfo();
                            ExplanationShowAttach.ValueInfo value = new ExplanationShowAttach.ValueInfo();
                            value.section_id = section.id;
                            content.value = value;
                            content.type = ExplanationShowAttach.ContentInfo.SECTIONTYPE;
                            content.value.section_info = section;
                            createSection(content);
                        }
                    } else if (workType != null && workType.equals("request_fav_dubshow")) {
                        MicroBlogDetail detail = Api.apiGson().fromJson(myWork, MicroBlogDetail.class);
                        if (detail != null) {
                            createMyWorkDubshow(detail);
                        }
                    } else if (workType != null && workType.equals("request_fav_program")) {
                        // Program favourites arrive as a MicroBlogDetail and are copied into a new
                        // Program holding the title, intro, msg_id and thumbnail.
                        MicroBlogDetail detail = Api.apiGson().fromJson(myWork, MicroBlogDetail.class);
                        if (detail != null) {
                            Program program = new Program();
                            if (detail.thumbnail != null) {
                                Program.Image thumbnail = new Program.Image();
                                // Expects the thumbnail object to hold file, h and w entries.
                                thumbnail.file = detail.thumbnail.get("file").getAsString();
                                thumbnail.h = detail.thumbnail.get("h").getAsInt();
                                thumbnail.w = detail.thumbnail.get("w").getAsInt();
                                program.thumbnail = thumbnail;
                            }
                            program.title = detail.title;
                            program.intro = detail.intro;
                            program.msg_id = detail.msg_id;
                            createMyWorkProgram(program);
                        }
                    }

                }
            }
        }
    }

    /**
     * 移除碎片时减少对应的碎片计数
     *
     * @param view
     */
    public void removeJunk(View view) {
        // The counter is chosen by view class, first match winning; views of other classes, such
        // as text boxes and ProgramNoDataView placeholders, change no counter.
        if (view instanceof AudioController) {
            mAddAudioJunkCount--;
        } else if (view instanceof AspectRatioImageView) {
            mAddPicJunkCount--;
        } else if (view instanceof FilmVideoControllerView) {
            mAddVideoJunkCount--;
        } else if (view instanceof InnerSectionCard) {
            mAddSectionCount--;
        }else if(view instanceof MyWorkDubshowControllerView){
            mAddMyWorkDubCount--;
        }else if(view instanceof MyWorkProgramControllerView){
            mAddMyWorkProgramCount--;
        }
    }

    /**
     * Label showing the remaining characters; changeTextLengthNotice writes to it without a null
     * check, so it must be set before typing starts.
     */
    private TextView mLeftWordNotice;//还剩餘字數

    public void setLeftWordNotice(TextView mLeftWordNotice) {
        this.mLeftWordNotice = mLeftWordNotice;
    }

    /**
     * EditText文字数更改处理
     */
    private void changeTextLengthNotice() {

        // Sums the current length of every text box still in the map.
        Set<Map.Entry<Integer, Integer>> set = mEditTextWordCountMap.entrySet();
        Iterator<Map.Entry<Integer, Integer>> iterator = set.iterator();
        int mTotalTextLength = 0;
        //计算出现有所有EditText中文字总数
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> mapentry = iterator.next();
            mTotalTextLength += Integer.parseInt(mapentry.getValue() + "");
        }
        // With MAX_INTRO_WORD_COUNT at 20000, a total of 19995 leaves 5, which turns the label red
        // and still reports in-limit; a total of 20003 leaves -3 and reports over the limit.
        int left_intro_word = MAX_INTRO_WORD_COUNT - mTotalTextLength;

        //剩余字数不足时设置字体颜色
        if (left_intro_word <= MIN_INTRO_WORD_LEFT) {
            mLeftWordNotice.setTextColor(mActivity.getResources().getColor(R.color.rank_red_first));
        }

        // At zero or below, the listener is told the text is over the limit. Any positive
        // remainder reports in-limit, and one above MIN_INTRO_WORD_LEFT resets the notice colour.
        if (left_intro_word <= 0) {
            if (mEditTextEventListener != null) {
                mEditTextEventListener.OnOverLimited();
            }
        }else {
            if (left_intro_word > MIN_INTRO_WORD_LEFT) {
                mLeftWordNotice.setTextColor(mActivity.getResources().getColor(R.color.home_digit));
            }
            if (mEditTextEventListener != null) {
                mEditTextEventListener.OnInLimited();
            }
        }

        // The remaining count is shown as computed, so it goes negative once the total passes the
        // limit.
        String left_count = String.format(mActivity.getResources().getString(R.string.user_home_intro_left_word), left_intro_word);
        mLeftWordNotice.setText(left_count);
    }

    private String getPhotoFileName() {
        // Names have one-second resolution, so two pictures saved within the same second get the
        // same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(new Date());
    }

    private String getMediaFileName() {
        // Same one-second resolution as picture names; two audio copies in the same second share a
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'MEDIA'_yyyyMMdd_HHmmss");
        return dateFormat.format(new Date());
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    @Override
    public void switchFullScreen(boolean isEnter) {

    }

    @Override
    public void playComplete() {
        // Completion restores the last dub's mask and button and detaches the player view through
        // stopVideo.
        stopVideo();
    }

    /**
     * 循环播放回调
     */
    @Override
    public void loop() {
        // Replays by re-clicking the last play control; each play handler clears the other field,
        // so after any play only one of the two is set.
        if (mLastClickedVideoBtn != null) {
            mLastClickedVideoBtn.performClick();
        }
        if(lastInnerSectionCard!=null){
            lastInnerSectionCard.getPlayButton().performClick();
        }
    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {

    }

    public void stopAudio() {
        // Stops the shared audio player directly, whichever controller started it.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    public void stopAudioItem() {
        // Stops through the last clicked controller, so that controller can update its own state.
        if (playAudioItem != null) {
            playAudioItem.stopPlay();
        }
    }

    public void stopVideo() {
        // Releases the current video, restores the last dub's mask and button, detaches the player
        // view from the last dub component, and stops the last section card.
        if (player != null) {
            if (player.getMfsDetailMediaController() != null) {
                player.getMfsDetailMediaController().releaseVideo();

                if (gImageMask != null && gVideoBtn != null) {
                    gImageMask.setVisibility(View.VISIBLE);
                    gVideoBtn.setVisibility(View.VISIBLE);
                }
            }
        }

        if (mLastVideoComp != null && player != null) {
            // When the player's view is not a child of that component, nothing is removed.
            mLastVideoComp.removeView(player.getViewRoot());
        }

        if(lastInnerSectionCard!=null){
            lastInnerSectionCard.stopVideo();
        }
    }

    /**
     * Copies a file on AppConfig.FULL_TASK_EXECUTOR in 1 KB chunks; callers do not wait, a missing
     * source is skipped and IO errors are only printed.
     */
    public void saveMedia(final String path, final String descPath) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                File inputFile = new File(path);
                if (inputFile.exists()) {
                    FileInputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        inputStream = new FileInputStream(new File(path));
                        byte[] data = new byte[1024];
                        outputStream = new FileOutputStream(new File(descPath));
                        int len;
                        while ((len = inputStream.read(data)) != -1) {
                            outputStream.write(data, 0, len);
                        }
                        inputStream.close();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return "";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }
        }.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
    }

    /**
     * Caps the width at 1500 and scales the height to keep the aspect ratio: 3000x2000 becomes
     * 1500x1000, while 800x600 stays the same.
     */
    public void saveImage(final String path, final String descPath, final BitmapFactory.Options newOpts) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                int w = newOpts.outWidth;
                int h = newOpts.outHeight;

                int target_height;
                int target_width;
                if (w > 1500) {
                    target_width = 1500;
                } else {
                    target_width = w;
                }
                target_height = h * target_width / w;
                try {
                    // Picasso get() loads synchronously, which is allowed here because it runs
                    // inside doInBackground.
                    Bitmap bitmap = PicassoEx.with(mActivity).load(new File(path)).resize(target_width, target_height)
                            .get();
                    if (bitmap != null) {
                        // JPEG is the default; ImageUtil.mImageFormat can map the source MIME type
                        // to another format, always at quality 100.
                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        if (ImageUtil.mImageFormat.containsKey(newOpts.outMimeType)) {
                            format = (Bitmap.CompressFormat) ImageUtil.mImageFormat
                                    .get(newOpts.outMimeType);
                        }
                        // Compresses into memory first, then writes the whole byte array to the
                        // destination in one call.
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bitmap.compress(format, 100, out);
                        File file = new File(descPath);
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        FileOutputStream outfile = null;
                        try {
                            outfile = new FileOutputStream(descPath);
                            outfile.write(out.toByteArray());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (outfile != null) {
                                try {
                                    outfile.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Returns the source path; onPostExecute does nothing with it.
                return path;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }
        }.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
    }


    /**
     * @param context 传入Context
     * @param intent  传入Intent
     * @return 如果存在相应的App就返回true，没有就返回false
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // Returns true when at least one activity matches the intent with MATCH_DEFAULT_ONLY.
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }

    public void setOnEditEvent(EditEvent listener) {
        mEditEvent = listener;
    }

    public void setOnSelectedAddEditText(EditTextEvent listener) {
        mEditTextEventListener = listener;
    }


    /**
     * 创建前状态操作
     */
    public static interface EditEvent {
        /**
         * Called before a picker opens or a new picture or dub view is inserted.
         */
        void OnBeforeSelect();

        /**
         * Receives each finished non-text piece for the host to insert.
         */
        void OnSelected(View view);

        /**
         * Raised only by handleResult when a photo result carries no usable path.
         */
        void OnError(MEException.MEUserFriendlyException e);

        /**
         * Raised on a cancelled result, on a cap being reached and on a missing local audio file.
         */
        void OnHandleCanel();
    }

    /**
     * 增加TEditText的相应事件
     */
    public static interface EditTextEvent {
        /**
         * Called at the start of createEditText, before the new box is built.
         */
        void OnBeforeSelect();

        /**
         * From changeTextLengthNotice when at least one character remains.
         */
        void OnInLimited();

        /**
         * From changeTextLengthNotice when the remaining count is zero or less.
         */
        void OnOverLimited();

        /**
         * Fires on every text change, before the remaining count is recomputed.
         */
        void OnTextChanged();

        /**
         * Fires on a click and when the box gains focus.
         */
        void OnClicked(EditText mEditText);

        /**
         * Receives each new text box for the host to insert.
         */
        void OnSelected(EditText mEditText);

        /**
         * Fires when delete is pressed with the caret at the start; the host decides whether to
         * remove the box.
         */
        void OnRemoved(EditText mEditText);
    }

    /**
     * Set by a dub play and read by loop and stopVideo; a section play clears the button.
     */
    private ImageButton mLastClickedVideoBtn;
    private RelativeLayout mLastVideoComp;

    /**
     * The section card this helper played last.
     */
    private InnerSectionCard lastInnerSectionCard;

    /**
     * MAX_INTRO_WORD_COUNT limits characters summed across all text boxes, and MIN_INTRO_WORD_LEFT
     * is the remainder at or below which the label turns red.
     */
    public static final int MAX_INTRO_WORD_COUNT = 20000;
    public static final int MIN_INTRO_WORD_LEFT = 10;
    public static final int MAX_AUDIO_JUNK_COUNT = 20;
    public static final int MAX_PIC_JUNK_COUNT = 20;
    public static final int MAX_MIXTURE_JUNK_COUNT = 10;
    public static final int MAX_MICROBLOG_JUNK_COUNT = 10;
    public static final int MAX_SECTION_JUNK_COUNT = 10;
    public static final int MAX_PROGRAM_JUNK_COUNT = 10;
    /**
     * In whole megabytes, compared with the truncated file size in handleResult.
     */
    public static final int MAX_AUDIO_SIZE = 20;

    /**
     * Request codes for startActivityForResult. Sections use FilmActivity.RESULT_SECTION instead.
     */
    public static final int PHOTO_REQUEST_GALLERY = 18;
    /**
     * These must differ from FilmActivity.RESULT_SECTION, because handleResult tests that code
     * before these.
     */
    public static final int AUDIO_LOCAL_SELECT = 19;
    public static final int MY_WORK_REQUEST = 20;
    public static final int MY_FAV_LIST = 21;

    /**
     * Never cleared, so every later stopVideo makes the last dub's mask and button visible again.
     */
    private ImageButton gVideoBtn;
    private ImageView gImageMask;
}
