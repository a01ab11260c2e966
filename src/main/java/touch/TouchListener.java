/*
 * One finger moves the view through its translation. A second finger switches to a pinch that
 * scales, turns and moves the view by the change in finger span, angle and midpoint. Lifting a
 * pinch finger hands dragging to the finger that is left. Each step stores the last positions, so
 * the next move applies only the difference.
 */
package touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.belrafen.villagephotoframes.villagephotoeditor.multiTouch.Vector2D;

/**
 * Lets the user move the photo with one finger and scale and turn it with two. Touches are taken
 * in the parent's coordinates, so the gesture follows the fingers however the view is turned.
 */
public class TouchListener implements View.OnTouchListener {

    /**
     * -1 means no pointer; pinchIds[0] >= 0 is what puts the listener in pinch mode.
     */
    private int dragId = -1;
    private final int[] pinchIds = {-1, -1};
    private float lastX, lastY, lastSpan, lastMidX, lastMidY;
    private final Vector2D lastVector = new Vector2D();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Fingers beyond the second are ignored while a pinch runs; the new finger pairs
                // with index 1 if it is index 0, else with index 0.
                if (pinchIds[0] < 0) {
                    startPinch(view, event, index == 0 ? 1 : 0, index);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinchIds[0] >= 0) {
                    pinch(view, event);
                } else {
                    drag(view, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(index);
                if (id == pinchIds[0] || id == pinchIds[1]) {
                    // The remaining pinch finger becomes the drag finger, and startDrag resets
                    // lastX and lastY to it so the view does not jump.
                    int rest = event.findPointerIndex(id == pinchIds[0] ? pinchIds[1] : pinchIds[0]);
                    pinchIds[0] = pinchIds[1] = -1;
                    startDrag(view, event, rest);
                } else if (id == dragId) {
                    // Reached when the drag finger lifts outside a pinch, for example after a
                    // pinch was refused for coinciding points; another finger takes over the drag.
                    startDrag(view, event, index == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragId = pinchIds[0] = pinchIds[1] = -1;
                break;
            default:
                break;
        }
        // Returning true keeps the later events of the gesture coming to this listener.
        return true;
    }

    /** The pointer's position in the parent's coordinates (less the view's left and top). */
    private static float[] inParent(View view, MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        // Mapping through the view's own matrix gives positions that do not shift when this
        // listener changes the view's translation, scale or rotation.
        view.getMatrix().mapPoints(point);
        return point;
    }

    private void startDrag(View view, MotionEvent event, int index) {
        float[] p = inParent(view, event, index);
        dragId = event.getPointerId(index);
        lastX = p[0];
        lastY = p[1];
    }

    private void drag(View view, MotionEvent event) {
        int index = event.findPointerIndex(dragId);
        if (index < 0) {
            return;
        }
        float[] p = inParent(view, event, index);
        // A finger going from (100, 100) to (130, 80) adds (30, -20) to the translation.
        view.setTranslationX(view.getTranslationX() + p[0] - lastX);
        view.setTranslationY(view.getTranslationY() + p[1] - lastY);
        lastX = p[0];
        lastY = p[1];
    }

    private void startPinch(View view, MotionEvent event, int first, int second) {
        float[] a = inParent(view, event, first);
        float[] b = inParent(view, event, second);
        // Coinciding points would give a span of 0 and a later division by it, so no pinch starts.
        if (a[0] == b[0] && a[1] == b[1]) {
            return;
        }
        pinchIds[0] = event.getPointerId(first);
        pinchIds[1] = event.getPointerId(second);
        lastVector.set(b[0] - a[0], b[1] - a[1]);
        lastSpan = lastVector.length();
        lastMidX = (a[0] + b[0]) / 2f;
        lastMidY = (a[1] + b[1]) / 2f;
    }

    private void pinch(View view, MotionEvent event) {
        int first = event.findPointerIndex(pinchIds[0]);
        int second = event.findPointerIndex(pinchIds[1]);
        if (first < 0 || second < 0) {
            return;
        }
        float[] a = inParent(view, event, first);
        float[] b = inParent(view, event, second);
        Vector2D to = new Vector2D();
        to.set(b[0] - a[0], b[1] - a[1]);
        float span = to.length();
        if (span == 0) {
            return;
        }
        float midX = (a[0] + b[0]) / 2f;
        float midY = (a[1] + b[1]) / 2f;
        Vector2D from = new Vector2D();
        from.set(lastVector);
        lastVector.set(to);
        float angle = Vector2D.angleBetween(from, to);
        // Fingers going from 100 to 150 apart multiply both scales by 1.5.
        float scale = span / lastSpan;
        view.setScaleX(view.getScaleX() * scale);
        view.setScaleY(view.getScaleY() * scale);
        view.setRotation(view.getRotation() + angle);
        // Moving the midpoint pans the view, so two fingers can also drag it.
        view.setTranslationX(view.getTranslationX() + midX - lastMidX);
        view.setTranslationY(view.getTranslationY() + midY - lastMidY);
        lastSpan = span;
        lastMidX = midX;
        lastMidY = midY;
    }
}
