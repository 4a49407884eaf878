/*
 * Distance helpers: the per-axis gaps between two rectangles' centres, and the straight-line
 * distance between two points; for example, (0,0) to (3,4) gives 5.
 */
package com.jalvitra.utilities;

import android.graphics.Point;
import android.graphics.Rect;

public class GeometryHelper {
    public static float[] getAbsoluteDistanceXY(final Rect r1, final Rect r2) {
        float[] xYDistance = new float[2];
        // centerX and centerY are integers, so the centre of an odd-width rectangle is rounded
        // down before the gap is taken.
        xYDistance[0] = Math.abs(r1.centerX() - r2.centerX());
        xYDistance[1] = Math.abs(r1.centerY() - r2.centerY()); 
        return xYDistance;
    }
    /** 
     * Distance from point to point
     */
    public static double getAbsoluteDistance(final Point p1,final Point p2) {
        int xdiff = Math.abs(p2.x-p1.x);
        int ydiff = Math.abs(p2.y-p1.y);
        final double distance = Math.sqrt(Math.pow(xdiff, 2) + Math.pow(ydiff, 2));
        return distance;
        
    }

}
