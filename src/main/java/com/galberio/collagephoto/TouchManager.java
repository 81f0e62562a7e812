package com.galberio.collagephoto;

import android.view.MotionEvent;

/**
 * Keeps the current and the previous position of up to maxPointers fingers, by their index in
 * the event. When a finger goes down or up, previous equals current, so no jump is reported.
 */
public class TouchManager {

    private final int maxPointers;
    private final Vector2D[] points;
    private final Vector2D[] previousPoints;

    public TouchManager(int maxPointers) {
        this.maxPointers = maxPointers;
        points = new Vector2D[maxPointers];
        previousPoints = new Vector2D[maxPointers];
    }

    public void update(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (int i = 0; i < maxPointers; i++) {
                points[i] = null;
                previousPoints[i] = null;
            }
            return;
        }
        // the finger lifted by ACTION_POINTER_UP is still in the event and is skipped
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        boolean keepPrevious = action == MotionEvent.ACTION_MOVE;
        int index = 0;
        for (int i = 0; i < event.getPointerCount() && index < maxPointers; i++) {
            if (i == skip) {
                continue;
            }
            Vector2D point = new Vector2D().set(event.getX(i), event.getY(i));
            previousPoints[index] = keepPrevious && points[index] != null ? points[index] : point;
            points[index] = point;
            index++;
        }
        for (; index < maxPointers; index++) {
            points[index] = null;
            previousPoints[index] = null;
        }
    }

    public int getPressCount() {
        int count = 0;
        for (Vector2D point : points) {
            if (point != null) {
                count++;
            }
        }
        return count;
    }

    public Vector2D getPoint(int index) {
        return points[index] != null ? points[index] : new Vector2D();
    }

    public Vector2D getPreviousPoint(int index) {
        return previousPoints[index] != null ? previousPoints[index] : new Vector2D();
    }

    // current minus previous position of that finger
    public Vector2D moveDelta(int index) {
        return difference(getPreviousPoint(index), getPoint(index));
    }

    // from finger a to finger b, now
    public Vector2D getVector(int indexA, int indexB) {
        return difference(getPoint(indexA), getPoint(indexB));
    }

    // from finger a to finger b, before
    public Vector2D getPreviousVector(int indexA, int indexB) {
        return difference(getPreviousPoint(indexA), getPreviousPoint(indexB));
    }

    private static Vector2D difference(Vector2D from, Vector2D to) {
        return new Vector2D().set(to.getX() - from.getX(), to.getY() - from.getY());
    }
}
