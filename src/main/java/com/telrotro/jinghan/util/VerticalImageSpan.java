/*
 * Lays out and draws a drawable inside text so that the middle of the image meets the middle of
 * the line. getSize widens the line's font metrics enough to hold the centred image, and draw
 * translates the canvas to the same centre before drawing.
 */
package com.telrotro.jinghan.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span centred on the line of text instead of sitting on its baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            // This is the image top relative to the baseline. With ascent -30 and descent 10 (font
            // height 40), a 20-pixel image gives -30+20-10 = -20, so the image spans -20 to 0.
            int top = pfm.ascent + fontHeight / 2 - drHeight / 2;
            // min and max can only grow the line, so an image shorter than the font leaves the
            // metrics as they are.
            fm.ascent = fm.top = Math.min(pfm.ascent, top);
            fm.descent = fm.bottom = Math.max(pfm.descent, top + drHeight);
        }
        // The span's width is the right bound, which equals the image width only when the bounds
        // start at x 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        int transY = (top + bottom) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
