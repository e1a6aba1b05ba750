/*
 * Draws a fixed-size sticker: the optional background drawable stretched to width by height, then
 * the text as a StaticLayout wrapped to 90% of the width and centred in the sticker. The setters
 * only store values. resizeText finds the text size and builds the layout, and drawContent builds
 * it only when none exists yet, so changes to text, size, typeface or alignment show only after
 * resizeText runs again.
 */
package com.midetix.editstudio.mystickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker of the set width x height: its background drawable with the text on top, in the
 * largest size that fits (see resizeText), centred vertically and aligned as set.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private String fontName;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * width and height start at 0 and must be set before resizeText, since they bound both the
     * text size and the wrap width.
     */
    private int width, height, color = Color.BLACK, alpha = 255;
    private StaticLayout layout;

    public TextSticker(Context context) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTypeface(Typeface typeface, String fontName) {
        paint.setTypeface(typeface);
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    /** Opacity of the text, 0..255. */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Lays the text out in the largest size (found by halving the range) at which its wrapped
     * lines fit inside the sticker, less a small margin.
     */
    public void resizeText() {
        // Searches sizes from 1 to the sticker height, with low always a size that fits: with
        // height 100 the first try is 50.5, which becomes low if its layout is at most 90 high and
        // high otherwise, until the two are within 0.5; a height of 1.5 or less skips the loop and
        // leaves size 1.
        float low = 1, high = height;
        while (high - low > 0.5f) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            if (layOut().getHeight() <= height * 0.9f) {
                low = size;
            } else {
                high = size;
            }
        }
        // Uses low, the largest tried size that fitted, because the last size tried may overflow.
        paint.setTextSize(low);
        layout = layOut();
    }

    private StaticLayout layOut() {
        // Never below 1, because StaticLayout needs a positive width; width 0 gives 1.
        int w = Math.max(1, Math.round(width * 0.9f));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, w)
                .setAlignment(alignment).setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE).build();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        if (layout == null) {
            resizeText();
        }
        // setColor also sets the paint's alpha, so setAlpha must come after it; the two opacities
        // multiply, so an opaque colour with alpha 128 gives 255 * 128 / 255 = 128.
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        canvas.save();
        // The 5% inset centres the 90%-wide layout horizontally, and the vertical shift centres
        // its height in the sticker.
        canvas.translate(width * 0.05f, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
