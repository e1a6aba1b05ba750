package com.midetix.editstudio.mystickerlib;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something drawn over a StickerView: content of getWidth() x getHeight() in its own coordinates,
 * placed in the view by its matrix (move, scale, rotate).
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    /** The size the view last laid the sticker out at, so a resized sticker keeps its centre. */
    float placedWidth, placedHeight;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in the sticker's own coordinates. */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /** Maps the point (x, y) of the sticker's own coordinates into the view. */
    float[] mapPoint(float x, float y) {
        float[] p = {x, y};
        matrix.mapPoints(p);
        return p;
    }

    /** Whether the view point (x, y) lies on the sticker. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
