package com.galberio.collagephoto;

/**
 * A point or a vector in screen pixels (y grows downwards).
 */
public class Vector2D {

    private float x;
    private float y;

    public Vector2D set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2D add(Vector2D other) {
        x += other.x;
        y += other.y;
        return this;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getLength() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Signed angle in radians that turns a onto b, in -PI..PI. On screen a positive angle turns
     * clockwise, as Matrix.postRotate does.
     */
    public static float getSignedAngleBetween(Vector2D a, Vector2D b) {
        return (float) Math.atan2(a.x * b.y - a.y * b.x, a.x * b.x + a.y * b.y);
    }
}
