/*
 * Feeds a RecyclerViewEx with one card per dialog line of a study section, ordered by start time.
 * Each bind fills in the card's progress label, original duration, recording duration and English
 * text. It also wires the replay, slow-play, subtitle and word-lookup clicks back to the owning
 * StudyAudioActivity, whose language state, current dialog item and media controllers it reads.
 * The English text is drawn in one of two ways, chosen by the item's isShowEn flag: each word
 * covered by a gray block, or the full text with chosen words underlined. The subtitle button
 * flips that flag and then rebinds every card.
 */
package com.telrotro.jinghan.ui.study4learn.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerViewEx;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;
import android.text.style.UpdateAppearance;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.UserInfo;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.ui.course.WordShowDialog;
import com.telrotro.jinghan.ui.study4learn.activity.StudyAudioActivity;
import com.telrotro.jinghan.util.NetworkUtil;
import com.telrotro.jinghan.widget.WordPicker;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class DialogCardsAdapter extends RecyclerViewEx.Adapter<CardViewHolder> {
    private long mSectionId;
    /**
     * Cards in display order; addAll appends sorted batches and clear empties it. Positions passed
     * to the adapter's methods index this list directly.
     */
    LinkedList<DialogItem> dialogItemList = new LinkedList<>();
    private StudyAudioActivity context;
    private long mRoleId;
    private UserInfo cooper;

    public DialogCardsAdapter(StudyAudioActivity context, long sectionId, long roleId, UserInfo cooper) {
        mSectionId = sectionId;
        this.context = context;
        this.mRoleId = roleId;
        this.cooper = cooper;

        // Stable ids need each dialog_id in the list to be distinct, since getItemId returns it as
        // the card's identity.
        setHasStableIds(true);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.study_dialog_card, viewGroup, false);
        return new CardViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int i) {

        final DialogItem dialogItem = dialogItemList.get(i);
        holder.data = dialogItem;
        // The label is 1-based, e.g. the third of eight cards reads 3/8.
        holder.mCourseDialogCardProgress.setText((i + 1) + "/" + getItemCount());
        // Only the first card shows the notification text; visibility is set both ways because
        // holders are recycled.
        if (i != 0) {
            holder.mNotifiText.setVisibility(View.GONE);
        } else {
            holder.mNotifiText.setVisibility(View.VISIBLE);
        }

        // States 1 and 2 show the English line and states 3 and 4 hide it; any other value leaves
        // the visibility the recycled holder already had.
        switch (context.getLanguageState()) {
            case StudyAudioActivity.LANGUAGE_STATE_1:
                holder.mCourseDialogCardEn.setVisibility(View.VISIBLE);
                break;
            case StudyAudioActivity.LANGUAGE_STATE_2:
                holder.mCourseDialogCardEn.setVisibility(View.VISIBLE);
                break;
            case StudyAudioActivity.LANGUAGE_STATE_3:
                holder.mCourseDialogCardEn.setVisibility(View.GONE);
                break;
            case StudyAudioActivity.LANGUAGE_STATE_4:
                holder.mCourseDialogCardEn.setVisibility(View.GONE);
                break;
        }

        holder.enStr = dialogItem.content_en;

        // Span between the line's begin and end times, divided by 1000 for the label and the
        // progress maximum, so a span of 2500 shows as 2.5.
        final float oriTime = (dialogItem.time_end - dialogItem.time_begin);
        holder.mCourseDialogCardOriTime.setText(String.format(context.getString(R.string.ori_time_usage_template), "" + oriTime / 1000f));
        holder.mHProgress.setH_max(oriTime / 1000f);
        holder.mCourseDialogCardReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks replay as the chosen button, switches to the normal-speed controller and
                // plays the activity's current dialog item, which is not necessarily this card's
                // item.
                holder.mCourseDialogCardReplay.setSelected(true);
                holder.mCourseDialogCardSlowPlay.setSelected(false);
                DialogItem curDialogItem = context.getCurDialogItem();
                context.switchMediaController(context.mNormalStateController);
                context.mNormalStateController.playDialog(curDialogItem);
            }
        });

        holder.mCourseDialogCardSlowPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of replay: selects slow play and routes the current item through the slow
                // controller.
                holder.mCourseDialogCardReplay.setSelected(false);
                holder.mCourseDialogCardSlowPlay.setSelected(true);

                DialogItem curDialogItem = context.getCurDialogItem();
                context.switchMediaController(context.mSlowStateController);
                context.mSlowStateController.playDialog(curDialogItem);
            }
        });

        // With subtitles hidden, each word is drawn as a gray block; with subtitles shown, the
        // full text is drawn with chosen words underlined.
        if (!dialogItem.isShowEn) {
            holder.mShowEn.setText("显示字幕");
            addGraySpaceWord(holder.mCourseDialogCardEn, dialogItem);
        } else {
            holder.mShowEn.setText("隐藏字幕");
            addUnderlineWord(holder.mCourseDialogCardEn, dialogItem);
        }

        // The tag carries the position that is read at click time; it is rewritten on every bind,
        // so a recycled holder toggles the item it currently shows.
        holder.mShowEn.setTag(i);
        holder.mShowEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(holder.mShowEn.getTag().toString());
                DialogItem dialogItem = dialogItemList.get(pos);
                // The flag lives on the DialogItem in the list, so the choice survives rebinding;
                // notifyDataSetChanged then redraws all cards.
                dialogItem.isShowEn = !dialogItem.isShowEn;
                notifyDataSetChanged();
            }
        });

        File file = new File(dialogItem.getRecordFilePath());
        if (file.exists()) {
            // File length in bytes times 1000, divided by 88200, e.g. a 176400-byte file gives
            // 2000; a missing file gives 0. The multiplication happens on a long before the
            // division.
            long length = file.length() * 1000 / 88200;
            holder.setDuration(length);
        } else {
            holder.setDuration(0);
        }

        WordPicker.WordPickerOptions options = new WordPicker.WordPickerOptions();

        options.selectedTextColor = Color.RED;
        options.highLightColor = Color.parseColor("#3dafd4");
        // Word lookup needs the network. When connected, it strips quotes, backslashes, colons,
        // commas, periods, exclamation and question marks (ASCII and full-width) from the word,
        // e.g. “hello,” becomes hello. It then opens a dialog 9/16 of the screen width and pauses
        // the current controller if it is playing. When offline, it only shows a toast.
        options.wordPickListener = new WordPicker.OnWordPickListener() {
            @Override
            public void onWordPick(String word, TextView source) {
                if (NetworkUtil.isNetConnecting()) {
                    WordShowDialog wordShowDialog = new WordShowDialog(context, DisplayAdapter.getWidthPixels() * 9 / 16);
                    wordShowDialog.show(word.replaceAll("[\\\\\"‘’“”:：,，.。!！？?]", ""), context.mSectionDetail);
                    //暂停播放
                    if (context.mCurrentMediaController != null) {
                        if (context.mCurrentMediaController.isPlaying()) {
                            context.mCurrentMediaController.pause();
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.word_box_offline_msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Returns false for every word, so this matcher highlights nothing.
        options.highlightMatcher = new WordPicker.IHighlightMatcher() {
            @Override
            public boolean match(String word) {
                return false;
            }
        };

        // Applied to the text and spans just set above; LinkMovementMethod then lets the TextView
        // pass taps on to its clickable spans.
        WordPicker.markWordsToPickable(holder.mCourseDialogCardEn, options);
        holder.mCourseDialogCardEn.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addGraySpaceWord(TextView courseDialogCardEn, DialogItem dialogItem) {
        addGraySpaceWord1(courseDialogCardEn, dialogItem);
    }

    /**
     * Joins the words with the same spacing rule as addUnderlineWord, then re-splits the result on
     * single spaces and covers each token with a RoundedBackgroundSpan. The tokens are rejoined
     * with one space each, in the same order, so each span's start and end match that token's
     * offsets in msp. Does nothing when content_en is null or empty.
     */
    private void addGraySpaceWord1(TextView courseDialogCardEn, final DialogItem dialogItem) {
        if (!TextUtils.isEmpty(dialogItem.content_en)) {
            //以空格分
            StringBuffer stringBuffer = new StringBuffer();

            // Spacing rule: a space follows a word unless the word is "-", it is the last word, or
            // the next word is a single punctuation character other than "-". E.g. the tokens Hi ,
            // I - am become "Hi, I -am".
            if (dialogItem.sentence_array != null && dialogItem.sentence_array.size() > 0) {
                for (int i = 0; i < dialogItem.sentence_array.size(); i++) {
                    stringBuffer.append(dialogItem.sentence_array.get(i).word);
                    if (!dialogItem.sentence_array.get(i).word.equals("-") && i + 1 < dialogItem.sentence_array.size()
                            && (!(dialogItem.sentence_array.get(i + 1).word.matches("\\p{P}")) || dialogItem.sentence_array.get(i + 1).word.equals("-"))) {
                        stringBuffer.append(" ");
                    }
                }
            } else {
                // Without token data, content_en is split on single spaces and the same spacing
                // rule is applied.
                String[] strs = dialogItem.content_en.split(" ");
                for (int i = 0; i < strs.length; i++) {
                    stringBuffer.append(strs[i]);
                    if (!strs[i].equals("-") && i + 1 < strs.length
                            && (!(strs[i + 1].matches("\\p{P}")) || strs[i + 1].equals("-"))) {
                        stringBuffer.append(" ");
                    }
                }
            }

            SpannableString msp = new SpannableString(stringBuffer.toString());
            String[] strs = stringBuffer.toString().split(" ");
            stringBuffer.setLength(0);
            for (String word : strs) {
                int start = stringBuffer.length();
                stringBuffer.append(word);
                int end = stringBuffer.length();
                msp.setSpan(new RoundedBackgroundSpan(Color.GRAY, Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuffer.append(" ");
            }

            courseDialogCardEn.setText(msp);
        }
    }

    /**
     * With token data, it builds the spaced text, then walks the tokens again, rebuilding the same
     * string to find each token's offsets. Tokens whose word_is_chose is 1 get a blue underline.
     * Without token data, it shows the spaced text with no spans.
     */
    private void addUnderlineWord(TextView courseDialogCardEn, final DialogItem dialogItem) {
        if (!TextUtils.isEmpty(dialogItem.content_en)) {
            //以空格分
            if (dialogItem.sentence_array != null && dialogItem.sentence_array.size() > 0) {

                StringBuffer stringBuffer = new StringBuffer();

                for (int i = 0; i < dialogItem.sentence_array.size(); i++) {
                    stringBuffer.append(dialogItem.sentence_array.get(i).word);
                    if (!dialogItem.sentence_array.get(i).word.equals("-") && i + 1 < dialogItem.sentence_array.size()
                            && (!(dialogItem.sentence_array.get(i + 1).word.matches("\\p{P}")) || dialogItem.sentence_array.get(i + 1).word.equals("-"))) {
                        stringBuffer.append(" ");
                    }
                }
                SpannableString msp = new SpannableString(stringBuffer.toString());
                stringBuffer.setLength(0);
                // Offsets are taken before the optional space is appended, so each underline
                // covers only its word.
                for (int i = 0; i < dialogItem.sentence_array.size(); i++) {
                    int start = stringBuffer.length();
                    stringBuffer.append(dialogItem.sentence_array.get(i).word);
                    int end = stringBuffer.length();
                    if (!dialogItem.sentence_array.get(i).word.equals("-") && i + 1 < dialogItem.sentence_array.size()
                            && (!(dialogItem.sentence_array.get(i + 1).word.matches("\\p{P}")) || dialogItem.sentence_array.get(i + 1).word.equals("-"))) {
                        stringBuffer.append(" ");
                    }

                    if (dialogItem.sentence_array.get(i).word_is_chose == 1) {
                        msp.setSpan(new ColoredUnderlineSpan(Color.parseColor("#0093fe")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                courseDialogCardEn.setText(msp);
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                String[] strs = dialogItem.content_en.split(" ");

                for (int i = 0; i < strs.length; i++) {
                    stringBuffer.append(strs[i]);
                    if (!strs[i].equals("-") && i + 1 < strs.length
                            && (!(strs[i + 1].matches("\\p{P}")) || strs[i + 1].equals("-"))) {
                        stringBuffer.append(" ");
                    }
                }

                courseDialogCardEn.setText(stringBuffer.toString());
            }
        }
    }

    /**
     * Sorts the batch by time_begin, ascending, and appends it after any cards already present;
     * those earlier cards are not re-sorted. Arrays.sort is stable, so equal start times keep
     * their input order. If sorting throws, the exception is printed and the batch is appended in
     * whatever order the array holds.
     */
    public void addAll(List<DialogItem> dialogItems) {
        DialogItem[] dialogArray = new DialogItem[dialogItems.size()];
        dialogItems.toArray(dialogArray);
        try {
            Arrays.sort(dialogArray, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return ((DialogItem) lhs).time_begin - ((DialogItem) rhs).time_begin;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (DialogItem dialogItem : dialogArray) {
            dialogItemList.add(dialogItem);
            // Each append is reported as an insertion at the new last index, and
            // notifyDataSetChanged refreshes the whole set after the loop.
            notifyItemInserted(dialogItemList.size() - 1);
        }

        notifyDataSetChanged();
    }

    public void clear() {
        dialogItemList.clear();
        notifyDataSetChanged();
    }

    public DialogItem getItem(int position) {
        // Returns null for positions at or past the end; a negative position still throws from
        // LinkedList.get.
        return position < dialogItemList.size() ? dialogItemList.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        // LinkedList.get walks the list, so lookup cost grows with position.
        return dialogItemList.get(i).dialog_id;
    }

    @Override
    public int getItemCount() {
        return dialogItemList.size();
    }

    /**
     * Matches by dialog_id, not by object identity. Returns 0 both for a match on the first card
     * and when there is no match or the argument is null, so callers cannot tell these cases
     * apart.
     */
    public int indexOf(DialogItem dialogItem) {
        if (dialogItem != null) {
            for (int i = 0; i < dialogItemList.size(); i++) {
                if (dialogItem.dialog_id == dialogItemList.get(i).dialog_id) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Underline in a chosen color. updateDrawState looks up a TextPaint.setUnderlineText(int,
     * float) overload by reflection and calls it with the color and a thickness of 5. If the
     * lookup or the call throws, it falls back to the public boolean underline, which is drawn in
     * the text color.
     */
    class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {
        private final int mColor;

        public ColoredUnderlineSpan(int color) {
            mColor = color;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            try {
                Class<TextPaint> paintClass = TextPaint.class;
                Method method = paintClass.getMethod("setUnderlineText", new Class[]{Integer.TYPE, Float.TYPE});
                method.invoke(tp, mColor, 5.0f);
            } catch (Exception e) {
                tp.setUnderlineText(true);
            }
        }
    }

    /**
     * Covers a word with a filled rectangle. getSize reports the word's measured width and leaves
     * the font metrics untouched, so line height does not change. draw paints the rectangle from
     * top down by the text size plus descent and never draws the characters, so the word is hidden
     * behind a block of its own width.
     */
    public class RoundedBackgroundSpan extends ReplacementSpan {
        private static final String TAG = "RoundedBackgroundSpan";

        public RoundedBackgroundSpan(int backgroundColor, int textColor) {
            super();
            mBackgroundColor = backgroundColor;
            mTextColor = textColor;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return (int) paint.measureText(text.subSequence(start, end).toString());
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            float widthOfBgRect = paint.measureText(text.subSequence(start, end).toString());
            paint.setColor(mBackgroundColor);
            canvas.drawRect(x, top, x + widthOfBgRect, top + paint.getTextSize() + paint.descent(), paint);
        }

        private int mBackgroundColor;
        private int mTextColor;
        private final int mPadding = 10;
    }

}
