/*
 * One word pattern serves two jobs: wrapping each word of a TextView in its own ClickableSpan, and
 * counting words in dialog lines. Each span keeps its own selected flag. It reads the options
 * object whenever it draws or is tapped, so changing the options later affects existing spans.
 * markWordsToPickable replaces the view's text with a copy that holds the spans.
 */
package com.telrotro.jinghan.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.telrotro.jinghan.dto.section.DialogItem;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the English words of a sentence tappable: a tapped word is marked in the selected colour
 * and handed to the OnWordPickListener; words that the IHighlightMatcher matches show in the
 * highlight colour. The text view needs a LinkMovementMethod for the taps.
 */
public class WordPicker {

    /**
     * Matches runs of Latin letters joined by ', ’ or -. For example, "don't stop-watch 42" gives
     * "don't" and "stop-watch", and "dogs'" gives "dogs".
     */
    private static final Pattern WORD = Pattern.compile("[A-Za-z]+(['’-][A-Za-z]+)*");

    public interface OnWordPickListener {
        void onWordPick(String word, TextView source);
    }

    public interface IHighlightMatcher {
        boolean match(String word);
    }

    public static class WordPickerOptions {
        public int selectedTextColor;
        public int highLightColor;
        public OnWordPickListener wordPickListener;
        public IHighlightMatcher highlightMatcher;
    }

    public static void markWordsToPickable(final TextView textView, final WordPickerOptions options) {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            final String word = matcher.group();
            // The highlight is decided once, when the spans are made; after a tap the selected
            // colour takes precedence.
            final boolean highlighted = options.highlightMatcher != null && options.highlightMatcher.match(word);
            spannable.setSpan(new ClickableSpan() {
                boolean selected;

                @Override
                public void onClick(View widget) {
                    // selected is never cleared, so a tapped word keeps the selected colour.
                    // invalidate redraws the widget so the new colour shows.
                    selected = true;
                    widget.invalidate();
                    if (options.wordPickListener != null) {
                        options.wordPickListener.onWordPick(word, textView);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (selected) {
                        ds.setColor(options.selectedTextColor);
                    } else if (highlighted) {
                        ds.setColor(options.highLightColor);
                    }
                    // Super is not called, so the link colour and underline that ClickableSpan
                    // sets by default are not applied. When neither case holds, the paint keeps
                    // its colour.
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Building from a Spanned text keeps its existing spans alongside the new ones.
        textView.setText(spannable);
    }

    /**
     * The number of English words in the lines' English text.
     */
    public static int countEn(List<DialogItem> dialogs) {
        // Null lists, null items and null English text count as nothing; "It's a well-known fact"
        // counts 4.
        int count = 0;
        if (dialogs == null) {
            return 0;
        }
        for (DialogItem item : dialogs) {
            if (item != null && item.content_en != null) {
                Matcher matcher = WORD.matcher(item.content_en);
                while (matcher.find()) {
                    count++;
                }
            }
        }
        return count;
    }
}
