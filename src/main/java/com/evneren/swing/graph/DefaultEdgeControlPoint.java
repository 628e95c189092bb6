/*
 * Wraps an AWT Point as a movable control point with integer coordinates. Equality compares only x
 * and y against any EdgeControlPoint, so points at the same location are equal, and cloning copies
 * the Point so that a clone moves independently.
 */
package com.evneren.swing.graph;

import java.awt.Point;

public class DefaultEdgeControlPoint implements EdgeControlPoint{
    
    private Point controlPoint;

    @Override
    public Object clone() {
        DefaultEdgeControlPoint e = null;
        try {
            e = (DefaultEdgeControlPoint) super.clone();
        } catch (CloneNotSupportedException ex) { 
            // Should never happen. 
            throw new InternalError();
        }
        // Make a deep copy of the point
        e.controlPoint = (Point) controlPoint.clone();    
        return e;
    }
   
    
    @Override
    public boolean equals(Object o) {
        if (o instanceof EdgeControlPoint) {
            EdgeControlPoint cp = (EdgeControlPoint)o;
            return cp.getX() == getX() && cp.getY() == getY();
        }else
            return false;
    }
    
    @Override
    public int hashCode() {
        // Only the coordinates enter, which keeps the hash consistent with equals; for example (2,
        // 3) gives 31*2+3 = 65.
        return 31 * getX() + getY();
    }
    
    @Override
    public String toString() {
        return controlPoint.toString();
    }
    
    
    public int distanceSq(int px, int py) {
        // The squared distance needs no square root; the double result is cast, which truncates it
        // toward zero to an int.
        return (int)controlPoint.distanceSq(px, py);
    }
    
    public void setLocation(int x, int y) {
        controlPoint.setLocation(x, y);
    }
    
    
    public int getY() {
        return (int)controlPoint.getY();
    }
    
    public int getX() {
        return (int)controlPoint.getX();
    }
        
    
    
    public DefaultEdgeControlPoint(int x, int y) {
        controlPoint = new Point(x,y);
    }
    
    public DefaultEdgeControlPoint() {
        controlPoint = new Point();
    }

}
