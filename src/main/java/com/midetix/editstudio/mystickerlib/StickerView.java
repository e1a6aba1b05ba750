/*
 * Keeps the stickers in a list whose order is the draw order, and keeps the selection in
 * handlingSticker. Touch flow: onInterceptTouchEvent takes a down only when hit finds a target,
 * and onTouchEvent then fixes a mode, a snapshot matrix and the sticker centre. Each move rebuilds
 * the matrix from that snapshot plus the total change since the down, so rounding does not pile
 * up. On up, the mode decides which listener callback runs.
 */
package com.midetix.editstudio.mystickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that shows its children (the photo) and draws stickers over them. Touching a
 * sticker selects it: a border with a delete handle (top left) and a zoom/rotate handle (bottom
 * right). Dragging moves it, dragging the zoom handle scales and turns it about its centre, and
 * the delete handle removes it. Touches that miss every sticker and handle go to the children.
 */
public class StickerView extends FrameLayout {
    /**
     * A mode is picked by hit on finger down and held until up or cancel.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, DELETE = 3;
    /**
     * Index 0 is drawn first. hit searches from the end, so the sticker on top wins.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The selected sticker's matrix at finger down; every move starts again from it.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * 12 dp for drawing; near accepts touches within 1.5 times this, which is 18 dp.
     */
    private final float handleRadius;
    private final int touchSlop;
    /**
     * touched is set by hit only when it returns DRAG. lastTapped and lastTapTime carry one tap
     * over to the next to detect a double tap.
     */
    private Sticker handlingSticker, touched, lastTapped;
    private OnStickerOperationListener listener;
    private int mode = NONE;
    /**
     * Becomes true once the finger leaves the touch slop and stays true for the rest of the
     * gesture, even if the finger comes back.
     */
    private boolean moved;
    /**
     * centreX and centreY are the sticker centre in view coordinates at the down, and the pivot
     * for zoom. downDistance and downAngle give the finger's place relative to it.
     */
    private float downX, downY, centreX, centreY, downDistance, downAngle;
    private long lastTapTime;

    public interface OnStickerOperationListener {
        /** The selection border was taken away (removeAllline). */
        void removeline();

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        /** Part of the interface; this view offers no flip, so it never calls it. */
        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);

        /** A finger went down on the sticker (it is now selected). */
        void onTouch(@NonNull Sticker sticker);

        /** The sticker moved under the finger. */
        void onDrag(@NonNull Sticker sticker);

        void Ontap(@NonNull Sticker sticker);

        void onDoubletap(@NonNull Sticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(2 * density);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker centred, shrunk to fit within half the view if it is larger, and selects it. */
    public void addSticker(Sticker sticker) {
        float w = sticker.getWidth(), h = sticker.getHeight();
        // Example: a 1000x800 view and a 600x300 sticker give 400/600, so about 0.667. A 200x100
        // sticker would give 2, which is capped at 1. Before layout the width is 0, so the scale
        // stays 1 and the translate centres the sticker on the view's top-left corner.
        float scale = getWidth() > 0 ? Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(w, h)) : 1f;
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        // Records the unscaled content size that replace compares against later.
        sticker.placedWidth = w;
        sticker.placedHeight = h;
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    /** Redraws a sticker already in the view after its content or size changed, keeping its centre. */
    public void replace(Sticker sticker) {
        if (stickers.contains(sticker)) {
            // preTranslate works in the sticker's own coordinates. Example: placed at 200 wide and
            // now 260, the shift is -30, so the new centre 130-30 lands on the old centre 100.
            sticker.matrix.preTranslate((sticker.placedWidth - sticker.getWidth()) / 2f, (sticker.placedHeight - sticker.getHeight()) / 2f);
            sticker.placedWidth = sticker.getWidth();
            sticker.placedHeight = sticker.getHeight();
            invalidate();
        }
    }

    public void removeAllStickers() {
        // No listener call here, unlike removeAllline.
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    /** Drops the selection, so neither border nor handles are drawn. */
    public void removeAllline() {
        handlingSticker = null;
        invalidate();
        if (listener != null) {
            listener.removeline();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, so stickers sit over the photo; the border and handles come last, over
        // every sticker.
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) {
            s.draw(canvas);
        }
        if (handlingSticker != null) {
            float w = handlingSticker.getWidth(), h = handlingSticker.getHeight();
            // The corners go through the matrix, so the border follows rotation and scale. The
            // top-left corner a gets delete and the bottom-right corner c gets zoom.
            float[] a = handlingSticker.mapPoint(0, 0), b = handlingSticker.mapPoint(w, 0);
            float[] c = handlingSticker.mapPoint(w, h), d = handlingSticker.mapPoint(0, h);
            canvas.drawLine(a[0], a[1], b[0], b[1], borderPaint);
            canvas.drawLine(b[0], b[1], c[0], c[1], borderPaint);
            canvas.drawLine(c[0], c[1], d[0], d[1], borderPaint);
            canvas.drawLine(d[0], d[1], a[0], a[1], borderPaint);
            drawHandle(canvas, a, Color.RED);
            drawHandle(canvas, c, Color.BLUE);
        }
    }

    private void drawHandle(Canvas canvas, float[] p, int colour) {
        handlePaint.setColor(colour);
        canvas.drawCircle(p[0], p[1], handleRadius, handlePaint);
        handlePaint.setColor(Color.WHITE);
        float r = handleRadius / 2;
        if (colour == Color.RED) {
            // delete: a cross
            canvas.drawLine(p[0] - r, p[1] - r, p[0] + r, p[1] + r, handlePaint);
            canvas.drawLine(p[0] - r, p[1] + r, p[0] + r, p[1] - r, handlePaint);
        } else {
            // zoom/rotate: a diagonal stroke
            canvas.drawLine(p[0] - r, p[1] - r, p[0] + r, p[1] + r, handlePaint);
        }
    }

    /** What a finger going down at (x, y) would act on; for DRAG, touched is the sticker on top there. */
    private int hit(float x, float y) {
        // Handles are checked before sticker bodies, so a handle lying over another sticker still
        // wins. Only the selected sticker has handles.
        if (handlingSticker != null) {
            if (near(handlingSticker.mapPoint(0, 0), x, y)) {
                return DELETE;
            }
            if (near(handlingSticker.mapPoint(handlingSticker.getWidth(), handlingSticker.getHeight()), x, y)) {
                return ZOOM;
            }
        }
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                touched = stickers.get(i);
                return DRAG;
            }
        }
        return NONE;
    }

    private boolean near(float[] p, float x, float y) {
        return Math.hypot(p[0] - x, p[1] - y) <= handleRadius * 1.5f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down is intercepted, and only on a hit; after that the rest of the gesture comes
        // to onTouchEvent. A down that misses goes on to the children.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && hit(ev.getX(), ev.getY()) != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = hit(x, y);
                if (mode == NONE) {
                    // Returning false on a down means no further events of this gesture arrive
                    // here.
                    return false;
                }
                if (mode == DRAG) {
                    // The touched sticker is selected and brought to the top.
                    handlingSticker = touched;
                    // Removing and adding again moves the sticker to the end of the list, which
                    // puts it on top.
                    stickers.remove(touched);
                    stickers.add(touched);
                }
                if (listener != null) {
                    // Not null: DRAG has just set handlingSticker, and hit returns DELETE or ZOOM
                    // only while a sticker is selected.
                    listener.onTouch(handlingSticker);
                }
                moved = false;
                downX = x;
                downY = y;
                downMatrix.set(handlingSticker.matrix);
                float[] c = handlingSticker.mapPoint(handlingSticker.getWidth() / 2f, handlingSticker.getHeight() / 2f);
                centreX = c[0];
                centreY = c[1];
                // Zero when the finger is exactly on the centre; the move code then skips zooming.
                downDistance = (float) Math.hypot(x - centreX, y - centreY);
                downAngle = (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (mode == DRAG && moved) {
                    // Reset first and then apply the whole offset since the down, so the offset is
                    // absolute rather than added step by step.
                    handlingSticker.matrix.set(downMatrix);
                    handlingSticker.matrix.postTranslate(x - downX, y - downY);
                    if (listener != null) {
                        listener.onDrag(handlingSticker);
                    }
                } else if (mode == ZOOM && downDistance > 0) {
                    // Example: a finger 100 px from the centre at the down and 150 px now gives
                    // scale 1.5. The angle turned since the down rotates the sticker. Both act
                    // about the centre fixed at the down, so the centre stays put.
                    float scale = (float) Math.hypot(x - centreX, y - centreY) / downDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX));
                    handlingSticker.matrix.set(downMatrix);
                    handlingSticker.matrix.postScale(scale, scale, centreX, centreY);
                    handlingSticker.matrix.postRotate(angle - downAngle, centreX, centreY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Captured before a delete clears handlingSticker.
                Sticker s = handlingSticker;
                // A delete happens on lift, wherever the finger ends up.
                if (mode == DELETE) {
                    stickers.remove(s);
                    handlingSticker = null;
                    if (listener != null) {
                        listener.onStickerDeleted(s);
                    }
                } else if (listener != null && mode == ZOOM) {
                    listener.onStickerZoomFinished(s);
                } else if (listener != null && mode == DRAG && moved) {
                    listener.onStickerDragFinished(s);
                } else if (listener != null && mode == DRAG) {
                    listener.onStickerClicked(s);
                    listener.Ontap(s);
                    // A double tap needs the same sticker within the system's double-tap timeout.
                    // The last tap is updated afterwards, so a third quick tap pairs with the
                    // second.
                    if (s == lastTapped && ev.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        listener.onStickerDoubleTapped(s);
                        listener.onDoubletap(s);
                    }
                    lastTapped = s;
                    lastTapTime = ev.getEventTime();
                }
                mode = NONE;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Resets the mode with no callbacks; the sticker keeps the matrix it had reached.
                mode = NONE;
                return true;
        }
        // Other actions, such as a second finger going down, are used up while a gesture runs.
        // getX and getY read pointer index 0 only.
        return mode != NONE;
    }
}
