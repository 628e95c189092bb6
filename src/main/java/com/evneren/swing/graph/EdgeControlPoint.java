/*
 * Cloneable integer point that reports its squared distance to another point.
 */
package com.evneren.swing.graph;

public interface EdgeControlPoint extends Cloneable {

    Object clone();

    int distanceSq(int toX, int toY);

    int getY();

    int getX();

}
