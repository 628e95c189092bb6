package com.evneren.swing.plaf;

import com.evneren.swing.graph.Edge;
import com.evneren.swing.graph.EdgeControlPoint;
import com.evneren.swing.graph.GraphElement;
import com.evneren.swing.graph.Vertex;

import java.awt.Rectangle;

import javax.swing.plaf.PanelUI;

/**
 * Pluggable look-and-feel delegate for a graph panel. It adds edge control point editing, vertex
 * geometry and hit testing by point to PanelUI.
 */
public abstract class GraphUI extends PanelUI
{

	/**
	 * Returns the radius of the sensitivity field around edges in screen
	 * coordinates which function as hot spots in determining whether an edge is 
	 * targeted for mouse events.
	 * @return the radius in screen points
	 */
	public abstract int getEdgeSensitivityRadius();

	/**
	 * Sets the radius of the sensitivity field around edges in screen
	 * coordinates which function as hot spots in determining whether an edge is 
	 * targeted for mouse events.
	 * @param radius the radius in screen points
	 */
	public abstract void setEdgeSensitivityRadius(int radius);
	
	public abstract void resetEdgeControlPoints( Edge edge );
		
	public abstract void setEdgeControlPoints( Edge edge, 
											   EdgeControlPoint[] edgeControlPoints );
	
	public abstract EdgeControlPoint[] getEdgeControlPoints( Edge edge );
	
	/**
	 * Finds the edge control point that lies before position x, y along the edge.
	 */
	public abstract EdgeControlPoint getPrecedingEdgeControlPoint( Edge edge, int x, int y );
	
	public abstract void removeEdgeControlPoint( Edge edge, EdgeControlPoint edge_control_point );
	
	/**
	 * Inserts a new control point at x, y after edge_control_point and returns it.
	 */
	public abstract EdgeControlPoint addEdgeControlPoint( Edge edge, 
														  EdgeControlPoint edge_control_point, 
														  int x, int y );

	public abstract EdgeControlPoint getEdgeControlPointAt( Edge edge, int x, int y );
	
	/**
	 * Moves edge_control_point of the edge to x, y and returns the moved point.
	 */
	public abstract EdgeControlPoint moveEdgeControlPointTo( Edge edge, 
															 EdgeControlPoint edge_control_point, 
															 int x, int y );

	public abstract void setVertexBounds( Vertex vertex, int x, int y, int width, int height );

	public abstract void setVertexLocation( Vertex vertex, int x, int y );

	public abstract Rectangle getVertexBounds( Vertex vertex, Rectangle r );

	public abstract GraphElement getClosestGraphElementTo( int x, int y );
	
	public abstract Object getObjectAt( GraphElement ge, int x, int y );

	public abstract GraphElement getGraphElementAt( int x, int y );	

}
