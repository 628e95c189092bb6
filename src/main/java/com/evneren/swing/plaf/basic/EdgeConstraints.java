/*
 * Stores the geometry of one edge: a head and a tail point, an ordered list of interior control
 * points between them, a copied bounding box and a flag marking the geometry as stale. The array
 * layout used by getControlPoints and setControlPoints puts the head first and the tail last.
 * Every change to the interior list sets the flag, which stays set until setNeedsUpdating(false)
 * is called.
 */
package com.evneren.swing.plaf.basic;

import com.evneren.swing.graph.DefaultEdgeControlPoint;
import com.evneren.swing.graph.EdgeControlPoint;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class EdgeConstraints
{

	private Rectangle boundingBox;
	private boolean needsUpdating;
	private DefaultEdgeControlPoint tail;
	private DefaultEdgeControlPoint head;
	/**
	 * Interior points only, ordered from the head end; head and tail are held apart.
	 */
	private List controlPoints;

	public EdgeConstraints()
	{
		this.controlPoints = new ArrayList(10);
		this.boundingBox = new Rectangle();
		this.head = new DefaultEdgeControlPoint();
		this.tail = new DefaultEdgeControlPoint();
		// A new edge begins marked as needing an update.
		this.needsUpdating = true;
	}

	/**
	 * The index counts interior points only, so 0 is the first point after the head.
	 */
	public EdgeControlPoint getControlPoint( int index )
	{
		return (EdgeControlPoint)this.controlPoints.get( index );
	}

	public int getControlPointCount()
	{
		return this.controlPoints.size();
	}

	public EdgeControlPoint getTail()
	{
		return tail;
	}

	public EdgeControlPoint getHead()
	{
		return head;
	}

	public void setTail( int x, int y )
	{
		this.tail.setLocation( x, y );
	}

	public void setHead( int x, int y )
	{
		this.head.setLocation( x, y );
	}
	
	/**
	 * Always reports false and changes nothing.
	 */
	public boolean flatten(Rectangle tailBox,Rectangle headBox)
	{
		return false;
	}

	public boolean needsUpdating()
	{
		return this.needsUpdating;
	}

	public void setNeedsUpdating( boolean needsUpdating )
	{
		this.needsUpdating = needsUpdating;
	}

	public void resetControlPoints()
	{
		this.controlPoints.clear();
		this.needsUpdating = true;
	}

	public void setControlPoints( EdgeControlPoint[] edgeControlPoints )
	{
		resetControlPoints();
		// Skips the first and last slots, which hold head and tail in the getControlPoints layout;
		// an array shorter than three leaves the list empty.
		for ( int i = 1; i < edgeControlPoints.length - 1; i++ )
		{
			if ( edgeControlPoints[ i ] instanceof DefaultEdgeControlPoint )
			{
				this.controlPoints.add( edgeControlPoints[ i ] );
			}
			else
			{
				// Other implementations are copied by coordinates, while DefaultEdgeControlPoint
				// instances are stored as given.
				DefaultEdgeControlPoint default_edge_control_point = new DefaultEdgeControlPoint( edgeControlPoints[ i ].getX(), edgeControlPoints[ i ].getY() );
				this.controlPoints.add( default_edge_control_point );
			}
		}
	}
	
	public void removeControlPoint( EdgeControlPoint edgeControlPoint )
	{
		controlPoints.remove( edgeControlPoint );
		this.needsUpdating = true;
	}

	public EdgeControlPoint addControlPoint( EdgeControlPoint edgeControlPoint, 
											 int x, int y )
	{
		DefaultEdgeControlPoint default_edge_control_point = null;

		int index = this.controlPoints.indexOf( edgeControlPoint );
		
		// A null or head anchor gives index -1, so the new point goes in at 0, right after the
		// head; an anchor at index i inserts at i+1, so list [A, B] with anchor A becomes [A, new,
		// B]. Any other anchor adds nothing and returns null.
		if ( edgeControlPoint == null  || edgeControlPoint.equals( head ) || index != -1 )
		{
			default_edge_control_point = new DefaultEdgeControlPoint( x, y );
			this.controlPoints.add( index + 1, default_edge_control_point );
		}

		this.needsUpdating = true;
		
		return default_edge_control_point;
	}

	public EdgeControlPoint moveControlPointTo( EdgeControlPoint edgeControlPoint, 
												int x, int y )
	{
		DefaultEdgeControlPoint default_edge_control_point = null;
		int index = this.controlPoints.indexOf( edgeControlPoint );
		
		if ( index > -1 )
		{
			default_edge_control_point = (DefaultEdgeControlPoint) this.controlPoints.get( index );
			default_edge_control_point.setLocation( x, y );
			this.needsUpdating = true;
		}
		
		// The result is a clone, so changing it does not move the stored point; head and tail are
		// not in the list and give null here.
		return default_edge_control_point == null ? null : (EdgeControlPoint)default_edge_control_point.clone();
	}

	public EdgeControlPoint[] getControlPoints()
	{
		// Two extra slots hold the head at 0 and the tail at the end; every entry is a clone.
		EdgeControlPoint[] edgeControlPoints = new EdgeControlPoint[ this.controlPoints.size() + 2 ];
		edgeControlPoints[ 0 ] = (EdgeControlPoint)this.head.clone();
		for ( int i = 0; i < this.controlPoints.size(); i++ )
		{
			edgeControlPoints[ i + 1 ] = (EdgeControlPoint)( (EdgeControlPoint)this.controlPoints.get( i ) ).clone();
		}
		edgeControlPoints[ edgeControlPoints.length - 1 ] = (EdgeControlPoint)this.tail.clone();
		return edgeControlPoints;
	}

	public void setBoundingRectangle( Rectangle boundingRectangle )
	{
		if ( boundingRectangle == null ) return;
		this.boundingBox.setBounds( boundingRectangle );
	}
	
	public Rectangle getBoundingRectangle( Rectangle r )
	{
		if ( r == null )
		{
			r = new Rectangle();
		}
		r.setBounds( this.boundingBox );
		return r;
	}
	
}
