/*
 * Touch x is mapped to an integer position from 0 to maxPosition, and that position to a colour by
 * blending linearly between neighbouring seeds. The same seeds are drawn as a gradient across the
 * bar. The bar's ends sit half a thumb in from the padding, so the thumb's centre can reach either
 * end without being clipped. The gradient's end points depend on the width, so size changes
 * rebuild it, as do new seeds and a new thumb size.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar painted with a set of colours, each blended into the next, and a round thumb.
 * The bar has {@code maxPosition + 1} positions; touching or dragging moves the thumb and reports
 * the colour under it, always fully opaque, with alpha position 255.
 */
public class ColorSeekBar extends View {

    /** The alpha position reported with every change: the bar has no alpha slider, so full opacity. */
    private static final int ALPHA_POSITION = 255;

    private static final int[] DEFAULT_COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    public interface OnColorChangeListener {
        void onColorChanged(int alphaPosition, int colorPosition, int color);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colorSeeds = DEFAULT_COLORS;
    /**
     * setMaxPosition keeps this at 1 or more, because colorAt and onDraw divide by it.
     */
    private int maxPosition = 100;
    private int colorPosition;
    private float thumbHeight;
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbHeight = 20 * getResources().getDisplayMetrics().density;
        thumbPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = Math.max(1, maxPosition);
        // This pulls the thumb back if it lies past the new end, without telling the listener. For
        // example, position 80 becomes 50 when the maximum drops to 50.
        colorPosition = Math.min(colorPosition, this.maxPosition);
        invalidate();
    }

    /** Sets the thumb's diameter in pixels; the bar is half as thick. */
    public void setThumbHeight(float thumbHeight) {
        this.thumbHeight = thumbHeight;
        updateShader();
        requestLayout();
        invalidate();
    }

    /** Reads the bar's colours from an {@code <array>} resource of colour items. */
    public void setColorSeeds(int arrayResId) {
        TypedArray array = getResources().obtainTypedArray(arrayResId);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        colorSeeds = colors.length > 0 ? colors : DEFAULT_COLORS;
        updateShader();
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    /** The fully opaque colour at the thumb. */
    private int getColor() { return colorAt(colorPosition); }

    /** The fully opaque colour at a position, blended between the two nearest seeds. */
    private int colorAt(int position) {
        // A gradient needs two colours, so a single seed is returned whole, forced opaque.
        if (colorSeeds.length == 1) {
            return colorSeeds[0] | 0xFF000000;
        }
        // The clamped position, as a fraction of the bar, is multiplied by the number of gaps
        // between seeds. With the 8 default seeds and a maximum of 100, position 50 gives 3.5:
        // index 3 and f 0.5. That is halfway from green to cyan, giving rgb(0, 255, 128).
        float scaled = (float) Math.max(0, Math.min(position, maxPosition)) / maxPosition * (colorSeeds.length - 1);
        // At the last position, scaled equals length - 1. Capping index keeps index + 1 in range
        // and gives f = 1, which is exactly the last seed.
        int index = Math.min((int) scaled, colorSeeds.length - 2);
        float f = scaled - index;
        int from = colorSeeds[index];
        int to = colorSeeds[index + 1];
        return Color.rgb(mix(Color.red(from), Color.red(to), f), mix(Color.green(from), Color.green(to), f),
                mix(Color.blue(from), Color.blue(to), f));
    }

    private static int mix(int from, int to, float f) {
        return Math.round(from + (to - from) * f);
    }

    /**
     * The bar starts half a thumb in from each padding edge so the thumb fits at both ends.
     * barRight never falls left of barLeft, even on a narrow view.
     */
    private float barLeft() { return getPaddingLeft() + thumbHeight / 2; }

    private float barRight() { return Math.max(barLeft(), getWidth() - getPaddingRight() - thumbHeight / 2); }

    private void updateShader() {
        // LinearGradient needs at least two colours, so a single seed paints the bar solid.
        if (colorSeeds.length < 2) {
            barPaint.setShader(null);
            barPaint.setColor(colorSeeds[0] | 0xFF000000);
        } else {
            barPaint.setShader(new LinearGradient(barLeft(), 0, barRight(), 0, colorSeeds, null, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The height asks for the thumb's diameter plus the vertical padding.
        int height = resolveSize((int) Math.ceil(thumbHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is the vertical centre of the content area. The bar is half the thumb's height
        // thick and has fully rounded ends.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = thumbHeight / 4;
        canvas.drawRoundRect(barLeft(), centerY - half, barRight(), centerY + half, half, half, barPaint);
        float x = barLeft() + (barRight() - barLeft()) * colorPosition / maxPosition;
        // The radius is shrunk by half the stroke so the white outline stays inside the thumb's
        // diameter.
        float radius = thumbHeight / 2 - thumbPaint.getStrokeWidth() / 2;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, centerY, radius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, centerY, radius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        // This stops a scrolling parent from taking over the gesture once a drag has started.
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            moveThumbTo(event.getX());
        } else if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    private void moveThumbTo(float x) {
        float span = barRight() - barLeft();
        // Example: width 200, no padding and a 20 px thumb give a bar from 10 to 190, so x = 100
        // is fraction 0.5, position 50 of 100. Touches past either end clamp to 0 or to the
        // maximum.
        float fraction = span > 0 ? (x - barLeft()) / span : 0;
        colorPosition = Math.round(Math.max(0f, Math.min(1f, fraction)) * maxPosition);
        invalidate();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChanged(ALPHA_POSITION, colorPosition, getColor());
        }
    }
}
