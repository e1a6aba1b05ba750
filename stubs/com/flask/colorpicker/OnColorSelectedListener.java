/*
 * Stand-in for the QuadFlask colour picker's OnColorSelectedListener (com.flask.colorpicker), which
 * no registry here serves: told each time a colour is tapped in the picker.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
