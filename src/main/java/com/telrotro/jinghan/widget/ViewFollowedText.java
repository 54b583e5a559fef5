/*
 * Appends a grey, smaller end text to whatever the view already shows. It also supplies a shared
 * link movement method that handles taps only when they land on a ClickableSpan. setEndText reads
 * the current text, so it must run after setText; running it twice appends twice.
 */
package com.telrotro.jinghan.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text followed, on its last line, by a small grey end text such as its time.
 */
public class ViewFollowedText extends TextView {

    public ViewFollowedText(Context context) {
        super(context);
    }

    public ViewFollowedText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewFollowedText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Puts endText after the text shown now.
     */
    public void setEndText(String endText) {
        // An empty or null endText leaves the text as it is.
        if (TextUtils.isEmpty(endText)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        int start = builder.length();
        // Two spaces separate the texts, and the spans from start cover them too. For example,
        // "Hi" plus "3m" gives "Hi 3m" with both spans over offsets 2 to 6.
        builder.append("  ").append(endText);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sets the size in pixels at 80% of the view's text size; 40-pixel text gives a 32-pixel
        // end text.
        builder.setSpan(new AbsoluteSizeSpan((int) (getTextSize() * 0.8f)), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    /**
     * Lets the links of a text take their taps, while a tap beside them goes on to the text
     * view's own click listener.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        private static LocalLinkMovementMethod sInstance;

        /**
         * Creates the instance on first use, with no locking; callers share one object.
         */
        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Turns the touch point into layout coordinates by removing padding and adding
                // scroll, then finds the character offset under it.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                if (layout != null) {
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                    // A DOWN on a link is consumed so the UP follows. Only the UP fires onClick,
                    // and only for the first span at that offset.
                    if (links.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            links[0].onClick(widget);
                        }
                        return true;
                    }
                }
            }
            // Moves, and taps away from a link, are left unhandled here, without falling back to
            // LinkMovementMethod's own handling.
            return false;
        }
    }
}
