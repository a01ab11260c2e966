/*
 * Stickers are kept in a list and drawn in order, so later ones sit on top. Gestures post
 * translate, scale and rotate changes onto the touched sticker's own matrix. Touch handling is a
 * small state machine held in mode. DOWN picks either the delete icon or a sticker, and a second
 * finger during a drag starts a pinch. Lifting one pinch finger falls back to a drag with the
 * other, and UP or CANCEL resets the state. Drag and pinch keep the previous pointer positions, so
 * each MOVE applies only the change since the last one.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.stickerviewfortext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrafen.villagephotoframes.villagephotoeditor.multiTouch.Vector2D;

import java.util.ArrayList;
import java.util.List;

import sticker.Sticker;

/**
 * Shows stickers over the photo. While unlocked, a touch on a sticker selects it; one finger drags
 * it and two fingers scale and turn it. The current sticker may show a border and a delete icon at
 * its top-left corner. Touches that hit no sticker, and all touches while locked, are not consumed.
 */
public class StickerViewText extends View {

    /**
     * These are the gesture states held in mode. DELETE means the press began on the delete icon
     * and is waiting for the lift.
     */
    private static final int NONE = 0, DRAG = 1, PINCH = 2, DELETE = 3;

    public final List<Sticker> stickers = new ArrayList<>();
    /** Stickers added before the view had a size; they are centred once it has one. */
    public final List<Sticker> unplaced = new ArrayList<>();
    public Sticker currentSticker;
    /**
     * locked also hides the border and icon. constrained makes drags and pinches keep the
     * sticker's centre inside the view.
     */
    public boolean locked, showIcons, showBorder, constrained;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float iconRadius;

    private int mode = NONE;
    /**
     * These hold pointer ids, not indexes, because indexes shift as fingers go down and up.
     */
    private int dragId;
    private final int[] pinchIds = new int[2];
    private float lastX, lastY, lastSpan, lastMidX, lastMidY;
    private final Vector2D lastVector = new Vector2D();
    private final Path border = new Path();

    public StickerViewText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        iconPaint.setColor(0xFFE53935);
        iconMarkPaint.setColor(Color.WHITE);
        iconMarkPaint.setStrokeWidth(2 * density);
        iconMarkPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Centres the sticker, scaled down to fit if it is larger than the view, and selects it. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        // The new sticker becomes the one with the border and icons, even if it is still waiting
        // for placement.
        currentSticker = sticker;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            // Any gesture in progress is dropped, so a later unlock does not resume it.
            mode = NONE;
        }
        invalidate();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    /** Whether a moved sticker's centre is kept inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
        invalidate();
    }

    private void place(Sticker sticker) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        // Example: a 1000 x 800 view and a 2000 x 400 sticker give scale 0.5. The translate
        // centres the sticker at (500, 400), and scaling about that point leaves it 1000 x 200,
        // spanning the full width. Smaller stickers keep scale 1 and are only centred.
        float scale = Math.min(1f, Math.min(getWidth() / w, getHeight() / h));
        sticker.matrix.setTranslate((getWidth() - w) / 2f, (getHeight() - h) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The border and icons mark the current sticker only while the view is unlocked.
        if (locked || currentSticker == null) {
            return;
        }
        // c holds four mapped corners as x, y pairs. The border path joins them in order, and the
        // icon sits on the first.
        float[] c = currentSticker.getMappedCorners();
        if (showBorder) {
            border.reset();
            border.moveTo(c[0], c[1]);
            border.lineTo(c[2], c[3]);
            border.lineTo(c[4], c[5]);
            border.lineTo(c[6], c[7]);
            border.close();
            canvas.drawPath(border, borderPaint);
        }
        if (showIcons) {
            float arm = iconRadius * 0.4f;
            canvas.drawCircle(c[0], c[1], iconRadius, iconPaint);
            canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, iconMarkPaint);
            canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, iconMarkPaint);
        }
    }

    private boolean onDeleteIcon(float x, float y) {
        if (!showIcons || currentSticker == null) {
            return false;
        }
        float[] c = currentSticker.getMappedCorners();
        // A hit is any point within iconRadius of the first corner, matching the drawn circle.
        return Math.hypot(x - c[0], y - c[1]) <= iconRadius;
    }

    private Sticker stickerAt(float x, float y) {
        // The search runs from the end of the list, the last sticker drawn, so the topmost sticker
        // under the finger wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                // The icon is checked first, so it works even where it overlaps another sticker.
                if (onDeleteIcon(event.getX(), event.getY())) {
                    mode = DELETE;
                    return true;
                }
                Sticker hit = stickerAt(event.getX(), event.getY());
                if (hit == null) {
                    // Not consuming the DOWN lets views underneath handle the touch, and the rest
                    // of that gesture then goes to them as well.
                    return false;
                }
                currentSticker = hit;
                startDrag(event, 0);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only during a drag; extra fingers during a pinch
                // are ignored.
                if (mode == DRAG) {
                    startPinch(event, event.findPointerIndex(dragId), index);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    drag(event);
                } else if (mode == PINCH) {
                    pinch(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(index);
                // Lifting either pinch finger resumes a drag with the other one. The drag starts
                // from that finger's current position, so the sticker does not jump.
                if (mode == PINCH && (id == pinchIds[0] || id == pinchIds[1])) {
                    startDrag(event, event.findPointerIndex(id == pinchIds[0] ? pinchIds[1] : pinchIds[0]));
                } else if (mode == DRAG && id == dragId) {
                    // The drag finger was lifted while another is still down, so the drag moves to
                    // the remaining pointer at index 0 or 1.
                    startDrag(event, index == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The sticker is deleted only if the lift is still on the icon, so sliding off
                // cancels the delete.
                if (mode == DELETE && onDeleteIcon(event.getX(), event.getY())) {
                    stickers.remove(currentSticker);
                    unplaced.remove(currentSticker);
                    currentSticker = null;
                    invalidate();
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                break;
        }
        return mode != NONE;
    }

    private void startDrag(MotionEvent event, int index) {
        mode = DRAG;
        dragId = event.getPointerId(index);
        lastX = event.getX(index);
        lastY = event.getY(index);
    }

    private void drag(MotionEvent event) {
        int index = event.findPointerIndex(dragId);
        if (index < 0) {
            return;
        }
        currentSticker.matrix.postTranslate(event.getX(index) - lastX, event.getY(index) - lastY);
        lastX = event.getX(index);
        lastY = event.getY(index);
        keepInside();
        invalidate();
    }

    private void startPinch(MotionEvent event, int first, int second) {
        float dx = event.getX(second) - event.getX(first);
        float dy = event.getY(second) - event.getY(first);
        // Two pointers at one spot give no direction or span to compare against, so the drag
        // continues instead and pinch never divides by a zero span.
        if (dx == 0 && dy == 0) {
            return;
        }
        mode = PINCH;
        pinchIds[0] = event.getPointerId(first);
        pinchIds[1] = event.getPointerId(second);
        lastVector.set(dx, dy);
        lastSpan = (float) Math.hypot(dx, dy);
        lastMidX = (event.getX(first) + event.getX(second)) / 2f;
        lastMidY = (event.getY(first) + event.getY(second)) / 2f;
    }

    private void pinch(MotionEvent event) {
        int first = event.findPointerIndex(pinchIds[0]);
        int second = event.findPointerIndex(pinchIds[1]);
        if (first < 0 || second < 0) {
            return;
        }
        float dx = event.getX(second) - event.getX(first);
        float dy = event.getY(second) - event.getY(first);
        float span = (float) Math.hypot(dx, dy);
        if (span == 0) {
            return;
        }
        float midX = (event.getX(first) + event.getX(second)) / 2f;
        float midY = (event.getY(first) + event.getY(second)) / 2f;
        Vector2D from = new Vector2D();
        from.set(lastVector);
        Vector2D to = new Vector2D();
        to.set(dx, dy);
        // This is the angle from the previous finger vector to the new one, passed to postRotate,
        // which takes degrees.
        float angle = Vector2D.angleBetween(from, to);
        Matrix matrix = currentSticker.matrix;
        // The sticker follows the midpoint first, then scales and turns about the new midpoint.
        // Example: fingers moving from 100 px apart to 150 px apart scale the sticker by 1.5.
        matrix.postTranslate(midX - lastMidX, midY - lastMidY);
        matrix.postScale(span / lastSpan, span / lastSpan, midX, midY);
        matrix.postRotate(angle, midX, midY);
        lastVector.set(dx, dy);
        lastSpan = span;
        lastMidX = midX;
        lastMidY = midY;
        keepInside();
        invalidate();
    }

    private void keepInside() {
        if (!constrained) {
            return;
        }
        PointF center = currentSticker.getMappedCenter();
        // The mapped centre is clamped to the view's bounds and the sticker is shifted by the
        // difference. For example, a centre at (-30, 50) in a 400 px wide view moves by (30, 0).
        float x = Math.max(0, Math.min(getWidth(), center.x));
        float y = Math.max(0, Math.min(getHeight(), center.y));
        currentSticker.matrix.postTranslate(x - center.x, y - center.y);
    }
}
