package com.midetix.editstudio.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger, and pinch-zooms and rotates it with two, through
 * the view's translation, scale and rotation. Screen (raw) coordinates are used, so the view's own
 * transform does not feed back into the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The gesture restarts from the pointers that stay down.
                startGesture(view, event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = mid(event, -1, false), y = mid(event, -1, true);
                view.setTranslationX(view.getTranslationX() + x - lastX);
                view.setTranslationY(view.getTranslationY() + y - lastY);
                lastX = x;
                lastY = y;
                if (event.getPointerCount() > 1 && startDistance > 0) {
                    view.setScaleX(startScale * distance(event) / startDistance);
                    view.setScaleY(view.getScaleX());
                    view.setRotation(startRotation + angle(event) - startAngle);
                }
                break;
        }
        return true;
    }

    private void startGesture(View view, MotionEvent event, int leaving) {
        lastX = mid(event, leaving, false);
        lastY = mid(event, leaving, true);
        startDistance = 0;
        if (event.getPointerCount() - (leaving < 0 ? 0 : 1) > 1) {
            startDistance = distance(event);
            startAngle = angle(event);
            startScale = view.getScaleX();
            startRotation = view.getRotation();
        }
    }

    /** Mean raw x (or y) of the pointers, leaving out the one at index skip (-1: none). */
    private static float mid(MotionEvent e, int skip, boolean y) {
        float sum = 0;
        int n = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i != skip) {
                sum += y ? e.getRawY(i) : e.getRawX(i);
                n++;
            }
        }
        return sum / n;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getRawX(1) - e.getRawX(0), e.getRawY(1) - e.getRawY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getRawY(1) - e.getRawY(0), e.getRawX(1) - e.getRawX(0)));
    }
}
