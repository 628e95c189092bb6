package com.evneren.swing.graph;

import java.awt.Point;

/**
 * The default implementation of an EdgeControlPoint.
*/
public class DefaultEdgeControlPoint implements EdgeControlPoint {
	private Point controlPoint;
  /**
   * @return a copy of this control point with its own copy of the location.
  */
  public Object clone() {
  	DefaultEdgeControlPoint o = null;
  	try {
			o = (DefaultEdgeControlPoint)super.clone();
		} catch (CloneNotSupportedException e) {
			//should never happen
			throw new InternalError();
		}
		// super.clone copies the Point reference, and Point is mutable. Copying it keeps
		// setLocation on the clone from moving the original.
		o.controlPoint = (Point)controlPoint.clone();
    return o;
  }

  /**
  *	Two EdgeControlPoint are equal if they have the same x and y coordinates.
	*/
  public boolean equals(Object obj) {
  	if (obj instanceof EdgeControlPoint) {
  		EdgeControlPoint ecp = (EdgeControlPoint) obj;
  		// Accepts any EdgeControlPoint implementation and compares only the integer coordinates.
  		return (ecp.getX() == this.getX() && ecp.getY() == this.getY());
  	}
  	else {
  		return false;
  	}
  }

  public int hashCode() {
  	return 31 * getX() + getY();
  }

	/**
   * @return the string representation of the control point's location.
  */
  public String toString() {
    return controlPoint.toString();
  }
  
  public int distanceSq(int x, int y) {
  	// The squared distance is a double and is truncated to int here.
  	return (int) controlPoint.distanceSq(x,y);
  }

  public void setLocation(int x, int y) {
  	controlPoint.setLocation(x,y);
  }
  
  public int getY() {
  	return (int)controlPoint.getY();
  }
  
  public int getX() {
  	return (int)controlPoint.getX();
  }
	/**
  *	Constructs a ControlPoint with the location specified by x and y.
	*/
	public DefaultEdgeControlPoint(int x, int y) {
		controlPoint = new Point(x, y);
	}
	
	public DefaultEdgeControlPoint() {
		controlPoint = new Point();
	}

}
