/*
 * Shows the lines of one section's dialog as cards in a RecyclerViewEx, each bound into a
 * CardViewHolder. addAll sorts incoming items by time_begin and appends them. onBindViewHolder
 * reads state from LearningActivity (language mode, section detail, media controllers) and wires
 * the replay, slow-play, recording playback and word lookup actions to it. Item ids are the
 * dialog_id values, so they must be unique within the list. Lines that belong to the user's role
 * show the score view, its avatar and the original duration. Other lines show the partner's name
 * and photo, or the role thumbnail.
 */
package com.telrotro.jinghan.ui.course;

import android.graphics.Color;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.GlobalSettings;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.dto.section.MofunshowRole;
import com.telrotro.jinghan.parser.GsonHelper;
import com.telrotro.jinghan.ui.study4learn.SpeechEvaluator;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.widget.WordPicker;
import com.squareup.picasso.PicassoEx;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class DialogCardsAdapter extends RecyclerViewEx.Adapter<CardViewHolder> {
    /**
     * List position equals index here; addAll only appends and clear only empties.
     */
    LinkedList<DialogItem> dialogItemList=new LinkedList<>();
    private long mSectionId;
    private long mRoleId;
    private LearningActivity context;
    /**
     * Partner user; when null, other roles' cards fall back to the role thumbnail.
     */
    private UserInfo cooper;

    public DialogCardsAdapter(LearningActivity context, long mSectionId, long mRoleId, UserInfo cooper) {
        this.mSectionId = mSectionId;
        this.context = context;
        this.mRoleId = mRoleId;
        this.cooper = cooper;
        // getItemId returns dialog_id, which lets the RecyclerView keep track of cards across
        // notifyDataSetChanged.
        setHasStableIds(true);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_dialog_card, viewGroup, false);
        return new CardViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder vh, int i) {
        final DialogItem dialogItem = dialogItemList.get(i);
        vh.data = dialogItem;
        // Position 0 in a 12-item list shows "1/12".
        vh.mCourseDialogCardProgress.setText((i + 1) + "/" + getItemCount());

        // 1: both languages, 2: English only, 3: Chinese only, 4: none
        switch (context.getLanguageState()){
            // A state that matches none of the cases leaves both views as the recycled holder last
            // had them.
            case LearningActivity.LANGUAGE_STATE_1:
                vh.mCourseDialogCardEn.setVisibility(View.VISIBLE);
                vh.mCourseDialogCardZh.setVisibility(View.VISIBLE);
                break;
            case LearningActivity.LANGUAGE_STATE_2:
                vh.mCourseDialogCardEn.setVisibility(View.VISIBLE);
                vh.mCourseDialogCardZh.setVisibility(View.GONE);
                break;
            case LearningActivity.LANGUAGE_STATE_3:
                vh.mCourseDialogCardEn.setVisibility(View.GONE);
                vh.mCourseDialogCardZh.setVisibility(View.VISIBLE);
                break;
            case LearningActivity.LANGUAGE_STATE_4:
                vh.mCourseDialogCardEn.setVisibility(View.GONE);
                vh.mCourseDialogCardZh.setVisibility(View.GONE);
                break;
        }
        vh.zhStr=dialogItem.content_cn;
        vh.enStr = dialogItem.content_en;
        // Duration in milliseconds; begin 1200 and end 3700 give 2500, passed to the template as
        // 2.5.
        float oriTime = dialogItem.time_end - dialogItem.time_begin;
        vh.mCourseDialogCardOriTime.setText(String.format(context.getString(R.string.ori_time_usage_template), oriTime / 1000));
        // This overrides the text only; the visibility chosen above still applies.
        if (GlobalSettings.get().isDisplayChinese())
            vh.mCourseDialogCardZh.setText(dialogItem.content_cn);
        else vh.mCourseDialogCardZh.setText("");

        // Both play buttons act on the activity's current dialog item, not this card's item, and
        // mark which of the two is selected.
        vh.mCourseDialogCardReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.mCourseDialogCardReplay.setSelected(true);
                vh.mCourseDialogCardSlowPlay.setSelected(false);
                DialogItem curDialogItem = context.getCurDialogItem();
                context.switchMediaController(context.mNormalStateController);
                context.mNormalStateController.playDialog(curDialogItem);
            }
        });
        vh.mCourseDialogCardSlowPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.mCourseDialogCardReplay.setSelected(false);
                vh.mCourseDialogCardSlowPlay.setSelected(true);
                DialogItem curDialogItem = context.getCurDialogItem();
                context.switchMediaController(context.mSlowStateController);
                context.mSlowStateController.playDialog(curDialogItem);
            }
        });
        // SPANNABLE buffer type lets WordPicker attach clickable spans to this text below.
        vh.mCourseDialogCardEn.setText(dialogItem.content_en.trim(), TextView.BufferType.SPANNABLE);
        int score = SpeechEvaluator.getScore(dialogItem);
        // Zero and negative scores are both shown as -1.
        if (score > 0) {
            vh.mCourseDialogCardScore.setScore(score);
        } else {
            vh.mCourseDialogCardScore.setScore(-1);
        }
        vh.mScoreDegreePerfect.setVisibility(View.INVISIBLE);
        vh.mCourseDialogCardPlayRecord.setVisibility(View.VISIBLE);
        // Points the button at the recording path on each click, and starts the replay controller
        // only if the button reports it can play.
        vh.mCourseDialogCardPlayRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.mCourseDialogCardPlayRecord.setDelayAudio(dialogItem.getRecordFilePath());
                if (vh.mCourseDialogCardPlayRecord.canPlay()) {
                    context.switchMediaController(context.mRecordReplayStateController);
                    context.mRecordReplayStateController.start();
                }
            }
        });
        File f = new File(dialogItem.getRecordFilePath());
        if (f.exists()) {
            long length = f.length();
            // 1000 * byte length / 88200 gives milliseconds; a 176400-byte file yields 2000 ms.
            long duration = length * 1000 / 88200;
            vh.mCourseDialogCardPlayRecord.setDelayAudio(dialogItem.getRecordFilePath());
            vh.mCourseDialogCardPlayRecord.setDuration(duration);
        } else {
            // No recording on disk, so only the duration is reset to 0; the delay audio path is
            // not set here.
            vh.mCourseDialogCardPlayRecord.setDuration(0);
        }
        WordPicker.WordPickerOptions options = new WordPicker.WordPickerOptions();
        options.selectedTextColor = 0xffff0000;
        options.highLightColor = Color.parseColor("#3dafd4");
        options.wordPickListener = new WordPicker.OnWordPickListener() {
            @Override
            public void onWordPick(String word, TextView v) {
                if (NetworkUtil.isNetConnecting()) {
                    // A 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels.
                    int width = DisplayAdapter.getWidthPixels() * 9 / 16;
                    // Strips backslashes, quotes, colons, commas, periods, exclamation and
                    // question marks, both ASCII and full-width, so that "hello," is looked up as
                    // "hello".
                    new WordShowDialog(context, width).show(word.replaceAll("[\\\\\"‘’“”:：,，.。!！？?]", ""), context.mSectionDetail);
                    // Pauses whatever controller is active so audio does not run under the word
                    // dialog.
                    if (context.mCurrentMediaController != null && context.mCurrentMediaController.isPlaying()) {
                        context.mCurrentMediaController.pause();
                    }
                } else {
                    Toast.makeText(context, R.string.word_box_offline_msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Always returns false, so no word gets the highlight color through this matcher.
        options.highlightMatcher = new WordPicker.IHighlightMatcher() {
            @Override
            public boolean match(String word) {
                return false;
            }
        };
        WordPicker.markWordsToPickable(vh.mCourseDialogCardEn, options);
        // Without LinkMovementMethod, taps on the word spans would not reach their click handlers.
        vh.mCourseDialogCardEn.setMovementMethod(LinkMovementMethod.getInstance());

        //显示头像及相关信息
        MofunshowRole roleInfo = context.mSectionDetail.getRoleById(dialogItem.role_id);
        // The user's own line; roleInfo may be null, and then no avatar is loaded.
        if (dialogItem.isBelongToRole(mRoleId)) {
            vh.mCardOpsPlayingRole.setVisibility(View.VISIBLE);
            vh.mCardOpsUnplayingRole.setVisibility(View.GONE);
            vh.mCourseDialogCardOriTime.setVisibility(View.VISIBLE);
            if (roleInfo != null) {
                //播配主角
                String imgPath = GsonHelper.getAsString(roleInfo.thumbnail, "100x100");
                if (!TextUtils.isEmpty(imgPath)) {
                    vh.mCourseDialogCardScore.loadImage(imgPath);
                }
            }
        } else {
            vh.mCourseDialogCardOriTime.setVisibility(View.GONE);
            vh.mCardOpsPlayingRole.setVisibility(View.GONE);
            vh.mCardOpsUnplayingRole.setVisibility(View.VISIBLE);
            if (roleInfo != null) {
                String imgPath = null;
                // With a partner, their name and 130x130 photo are shown; otherwise the 100x100
                // role thumbnail is used and mOriginVideo keeps its earlier text.
                if (cooper != null) {
                    vh.mOriginVideo.setText(cooper.getName());
                    imgPath = GsonHelper.getAsString(cooper.photo, "130x130");
                } else {
                    imgPath = GsonHelper.getAsString(roleInfo.thumbnail, "100x100");
                }
                if (!TextUtils.isEmpty(imgPath)) {
                    PicassoEx.with(context).load(imgPath).into(vh.mRolePhoto);
                }
            }
        }
    }

    /**
     * Sorts only the new batch and appends it after any existing items; earlier items are not
     * merged in. If the sort throws, the error is printed and the items are appended in their
     * given order. Each append sends its own insert notice, followed by one full refresh.
     */
    public void addAll(List<DialogItem> followupDialogEntitys) {
        DialogItem[] data = new DialogItem[followupDialogEntitys.size()];
        followupDialogEntitys.toArray(data);
        try {
            Arrays.sort(data, new Comparator<Object>() {

                @Override
                public int compare(Object lhs, Object rhs) {
                    return ((DialogItem) lhs).time_begin - ((DialogItem) rhs).time_begin;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (DialogItem dialogItem : data) {
            dialogItemList.add(dialogItem);
            notifyItemInserted(dialogItemList.size() - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * After this, getItem returns null for any position and getItemCount returns 0.
     */
    public void clear() {
        dialogItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end return null; a negative position throws from LinkedList.get.
     */
    public DialogItem getItem(int pos) {
        if (pos < dialogItemList.size()) {
            return dialogItemList.get(pos);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return dialogItemList.get(position).dialog_id;
    }

    @Override
    public int getItemCount() {
        return dialogItemList.size();
    }

    /**
     * Scans by dialog_id. A null item or a miss returns 0, which looks the same as a match at the
     * first position.
     */
    public int indexOf(DialogItem item) {
        if (item != null) {
            for (int i = 0; i < dialogItemList.size(); ++i) {
                if (item.dialog_id == dialogItemList.get(i).dialog_id) {
                    return i;
                }
            }
        }
        return 0;
    }
}
