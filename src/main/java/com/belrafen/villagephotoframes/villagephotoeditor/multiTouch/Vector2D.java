/*
 * Extends PointF with in-place normalization and a signed angle in degrees from one vector to a
 * second; angleBetween normalizes both arguments first, so it changes the caller's vectors.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.multiTouch;

import android.graphics.PointF;

public class Vector2D extends PointF {
    public static float angleBetween(Vector2D v1, Vector2D v2) {
        double angle1, angle2;

        v1.normalize();
        v2.normalize();

        angle1 = Math.atan2(v1.y, v1.x);
        angle2 = Math.atan2(v2.y, v2.x);

        // No wrapping is done: (1,0) to (0,1) gives 0 and pi/2, so 90, but results can range
        // between -360 and 360.
        return (float) ((angle2 - angle1) * (180.0 / Math.PI));
    }

    public void normalize() {
        // A zero-length vector divides by zero here, leaving NaN in both components.
        float length = (float) Math.sqrt(x * x + y * y);
        x /= length;
        y /= length;
    }
}
