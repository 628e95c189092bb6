/*
 * Defines how a JGraph measures and draws an edge laid out through an array of control points. It
 * covers finding a control point, or the one before it, within a tolerance; the squared distance
 * to a point; the bounds; a containment test; the object at a point; and a component for painting.
 */
package com.evneren.swing.graph;

import com.evneren.swing.JGraph;

import java.awt.Component;
import java.awt.Rectangle;

public interface EdgeRenderer {

    EdgeControlPoint getEdgeControlPointAt(int tolerance, int index, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int edgeWidth);


    EdgeControlPoint getPrecedingEdgeControlPoint(int tolerance, int index, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int edgeWidth);


    int getDistanceSq(int toX, int toY, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints);


    Rectangle getBounds(JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, Rectangle bounds, int scale);


    boolean contains(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int distance);


    Object getObjectAt(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int scale);


    Component getComponent(JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, boolean isSelected);
}
