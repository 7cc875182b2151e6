// A small replacement written for this project for photofilters' geometry.Point.
package com.zomato.photofilters.geometry;

/**
 * A point of a tone curve.
 */
public class Point {

    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
