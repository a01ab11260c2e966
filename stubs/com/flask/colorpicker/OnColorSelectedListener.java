// A small stand-in for the QuadFlask colour picker library, written for this app.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
