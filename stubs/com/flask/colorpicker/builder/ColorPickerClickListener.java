/*
 * Stand-in for the QuadFlask colour picker's ColorPickerClickListener
 * (com.flask.colorpicker.builder), which no registry here serves: the picker dialog's OK button
 * hands it the chosen colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
