/*
 * Stand-in for the QuadFlask colour picker's ColorPickerView (com.flask.colorpicker), which no
 * registry here serves. Instead of a colour wheel it offers `density` colour swatches to tap: the
 * initial colour first (selected at the start), then hues spread round the colour circle. The
 * selected swatch has a dark border.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private final int strokeWidth;
    private int selectedColor;
    private View selectedSwatch;

    public ColorPickerView(Context context, int initialColor, int density, final OnColorSelectedListener listener) {
        super(context);
        float px = getResources().getDisplayMetrics().density;
        strokeWidth = (int) (3 * px);
        int size = (int) (40 * px);
        int margin = (int) (4 * px);
        setColumnCount(6);
        setPadding(margin * 4, margin * 4, margin * 4, margin * 4);
        for (int i = 0; i < density; i++) {
            final int color = i == 0 ? initialColor
                    : Color.HSVToColor(new float[]{360f * (i - 1) / (density - 1), 1f, 1f});
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            View swatch = new View(context);
            swatch.setBackground(shape);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v, color);
                    listener.onColorSelected(color);
                }
            });
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            addView(swatch, params);
            if (i == 0) {
                select(swatch, color);
            }
        }
    }

    private void select(View swatch, int color) {
        if (selectedSwatch != null) {
            ((GradientDrawable) selectedSwatch.getBackground()).setStroke(0, Color.TRANSPARENT);
        }
        ((GradientDrawable) swatch.getBackground()).setStroke(strokeWidth, Color.DKGRAY);
        selectedSwatch = swatch;
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
