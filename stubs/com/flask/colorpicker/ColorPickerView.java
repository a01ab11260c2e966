// A small stand-in for the QuadFlask colour picker library, written for this app.
package com.flask.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** A grid of round colour swatches; tapping one selects it and rings it. */
@SuppressLint("ViewConstructor")
public class ColorPickerView extends View {

    /** Accepted by the builder; this stand-in draws the same swatch grid for both. */
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private static final int COLUMNS = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Integer[] colors;
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, Integer[] colors, int initialColor) {
        super(context);
        this.colors = colors;
        this.selectedColor = initialColor;
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getSelectedColor() { return selectedColor; }

    public Integer[] getAllColors() { return colors.clone(); }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private int columns() { return Math.max(1, Math.min(COLUMNS, colors.length)); }

    private int rows() { return (colors.length + columns() - 1) / columns(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (columns() * 48 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(rows() * width / columns(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / columns();
        float radius = cell * 0.4f;
        for (int i = 0; i < colors.length; i++) {
            float cx = (i % columns() + 0.5f) * cell;
            float cy = (i / columns() + 0.5f) * cell;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawCircle(cx, cy, radius, paint);
            if (colors[i] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.DKGRAY);
                canvas.drawCircle(cx, cy, radius + paint.getStrokeWidth(), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            float cell = (float) getWidth() / columns();
            int column = (int) (event.getX() / cell);
            int index = (int) (event.getY() / cell) * columns() + column;
            // In this stub, lifting a finger left of or above the grid, past the last column or
            // past the last swatch selects nothing, and touches before the lift select nothing
            // either. The library's wheel instead snaps each touch to its nearest colour as the
            // finger moves.
            if (event.getX() >= 0 && event.getY() >= 0 && column < columns() && index < colors.length) {
                selectedColor = colors[index];
                invalidate();
                if (listener != null) {
                    listener.onColorSelected(selectedColor);
                }
            }
        }
        return true;
    }
}
