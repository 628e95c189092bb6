/*
 * Renders a graph edge as a polyline through its control points and answers hit tests against it.
 * getComponent stores the caller's control-point array in a field, and paintComponent later turns
 * that array into a Shape via getEdgePath. The path, the arrow template and the arrow transform
 * are single reused instances, so each getEdgePath call overwrites the Shape returned by the
 * previous one. The hit tests walk consecutive point pairs as segments, first checking the
 * segment's bounding box and then the squared distance to the line through the segment.
 */
package com.evneren.swing.graph;

import com.evneren.swing.JGraph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;

import javax.swing.JComponent;

/**
 * An EdgeRenderer which draws an edge as a polyline through its control points,
 * with a small box at each intermediate control point and an arrow at the last one.
*/
public class DefaultEdgeRenderer extends JComponent  implements EdgeRenderer {
	/**
	 * Side length of the square drawn at each interior control point; with 4, each side runs from
	 * 2 before the point to 2 after it.
	 */
	private int controlPointBox=4;
	private Color lineColor;
	private AffineTransform arrowTransform;
	private GeneralPath arrow;
	private GeneralPath edgePath;
	/**
	 * Set by getComponent and read by paintComponent, so getComponent must be called before each
	 * paint.
	 */
	private EdgeControlPoint[] controlPoints;
	
	/**
	 * Checks points in array order and returns the first whose square of half-width distTol
	 * contains (x,y), bounds inclusive; for a point at (10,10) and distTol 3, x from 7 to 13
	 * matches.
	 */
	public EdgeControlPoint getEdgeControlPointAt(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int distTol) {

		for (int i=0; i < controlPoints.length; i++)
		{
			if (controlPoints[i].getX()-distTol <= x && x <= controlPoints[i].getX()+distTol && controlPoints[i].getY()-distTol <= y && y <= controlPoints[i].getY()+distTol)
			{
				return controlPoints[i];
			}
		}
		return null;
	}
	
	/**
	 * Returns the start point of the nearest segment within distTol. Because the comparison is
	 * strict, the earlier of two equally near segments wins. It returns null for an empty or
	 * one-point array.
	 */
	public EdgeControlPoint getPrecedingEdgeControlPoint(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int distTol) {
		EdgeControlPoint	ecpBefore = null;
		EdgeControlPoint	ecp;
		Rectangle rect = new Rectangle();
		Line2D line2d = new Line2D.Float();
		int min = Integer.MAX_VALUE;
		int dist = 0;
		
		int distTolSq = distTol*distTol;

		EdgeControlPoint preceding = null;
		int i = 0;
		if (i < controlPoints.length)
		{
			preceding = controlPoints[i++];
		}
		
		while (i < controlPoints.length)
		{
			ecp = controlPoints[i++];
			line2d.setLine(preceding.getX(),preceding.getY(),ecp.getX(),ecp.getY());
			rect.setBounds(preceding.getX(),preceding.getY(),0,0);
			rect.add(ecp.getX(),ecp.getY());
			rect.grow(distTol,distTol);
			if (rect.contains(x,y))
			{
				// The grown bounding box keeps this infinite-line distance from matching points
				// far beyond the segment's ends.
				dist = (int)line2d.ptLineDistSq(x,y);
				if (dist <= distTolSq)
				{
					if (dist < min)
					{
						ecpBefore = preceding;
						min = dist;						
					}
				}			
			}
			preceding = ecp;
		}
		return ecpBefore;
	}

	public Object getObjectAt(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int distTol) {
		return edge;
	}
   

  /**
   * Fills r in place when given. The result is the box around all points, grown by borderWidth on
   * each side. For points (0,0) and (10,5) with border 2, the result is (-2,-2,14,9). With no
   * points, it is a 2*borderWidth square around the origin.
   */
  public Rectangle getBounds(JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, Rectangle r, int borderWidth) {
		if (r == null) {
			r = new Rectangle();
		}
		else {
			r.setBounds(0,0,0,0);
		}
  	
		if ( controlPoints != null && controlPoints.length > 0 ) {
			r.setLocation(controlPoints[0].getX(),controlPoints[0].getY());
			for (int i=1; i < controlPoints.length; i++) {
				r.add(controlPoints[i].getX(),controlPoints[i].getY());
			}
		}
		
		r.x -= borderWidth;
		r.y -= borderWidth;
		r.width += 2*borderWidth;
		r.height += 2*borderWidth;
		return r;
  }


	/**
	 * Starts from the squared distance to the first point. It returns Integer.MAX_VALUE when there
	 * are no points.
	 */
	public int getDistanceSq(int x, int y, JGraph graph, Edge edge,EdgeControlPoint[] controlPoints) {
		Rectangle	rect = new Rectangle();
		Line2D			line2d = new Line2D.Float();
		int				dist = Integer.MAX_VALUE;
		int				bestDist = dist;
		EdgeControlPoint preceding;
		EdgeControlPoint	ecp;
		
		if (controlPoints != null && controlPoints.length > 0)
		{
			preceding = controlPoints[0];
			bestDist = (int)preceding.distanceSq(x,y);
			
			for (int i=1; i < controlPoints.length; i++)
			{
				ecp = controlPoints[i];

				line2d.setLine(preceding.getX(),preceding.getY(),ecp.getX(),ecp.getY());
				rect.setBounds(preceding.getX(),preceding.getY(), 0, 0);
				rect.add(ecp.getX(),ecp.getY());

				// Outside a segment's box, the distance to the segment itself is used
				// instead of the line distance.
				if(rect.contains(x,y))
				{
					dist = (int)line2d.ptLineDistSq(x,y);
				}
				else
				{
					dist = (int)line2d.ptSegDistSq(x,y);
				}
				
				if (dist < bestDist)
				{
					bestDist = dist;
				}
				preceding = ecp;
			}
		}
		return bestDist;
	}
	
	public boolean contains(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int distTol) {
		boolean				found = false;
		Rectangle		rect = new Rectangle();
		Line2D				line2d = new Line2D.Float();
		EdgeControlPoint	ecp;
		int					dist = 0;
		
		int distTolSq = distTol*distTol;

		// Fewer than two points form no segment, so the result is false.
		if (controlPoints != null && controlPoints.length > 1)
		{
			EdgeControlPoint preceding = controlPoints[0];
			
			int i = 1;
			while (i < controlPoints.length && !found)
			{
				ecp = controlPoints[i++];
				line2d.setLine(preceding.getX(),preceding.getY(),ecp.getX(),ecp.getY());
				
				rect.setBounds(preceding.getX(),preceding.getY(), 0, 0);
				rect.add(ecp.getX(),ecp.getY());
				rect.grow(distTol,distTol);

				// The distance is computed only when the point lies inside the grown box, because
				// && short-circuits.
				if ( rect.contains(x,y) && (dist = (int)line2d.ptLineDistSq(x,y)) <= distTolSq )
				{
					found = true;
				}			
				preceding = ecp;
			}
		}
		return found;
	}

	/**
		Stores the control points to be painted and returns this renderer.
		*/
	public Component getComponent(JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, boolean hasFocus) {
		this.controlPoints = controlPoints;
		return this;
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Color prevColor = g.getColor();
		g.setColor(lineColor);

		Graphics2D g2 = (Graphics2D)g;
		Shape edgeLine = this.getEdgePath(controlPoints);
		// Each straight run is its own subpath and encloses no area, so fill only makes the closed
		// boxes and the arrow head solid.
		g2.draw(edgeLine);
		g2.fill(edgeLine);
		
		g.setColor(prevColor);
		
	}

	
	private void addControlPointBox(GeneralPath edgePath, EdgeControlPoint ecp) {
		float x,y;
		int box2 = controlPointBox/2;
		edgePath.moveTo(ecp.getX()-box2,ecp.getY()-box2);
		edgePath.lineTo(ecp.getX()+box2,ecp.getY()-box2);
		edgePath.lineTo(ecp.getX()+box2,ecp.getY()+box2);
		edgePath.lineTo(ecp.getX()-box2,ecp.getY()+box2);
		edgePath.closePath();
		x = ecp.getX();
		y = ecp.getY();
		// Restarts the subpath at the point's centre so the next lineTo continues from there
		// instead of from a box corner.
		edgePath.moveTo(x,y);
	}
	
	private void addArrow(GeneralPath edgePath, EdgeControlPoint ecpTail, EdgeControlPoint ecpBefore) {
		double theta;
		arrowTransform.setToIdentity();
		arrowTransform.translate(ecpTail.getX(),ecpTail.getY());
		// The arguments are (dx, dy), so theta is measured from the +y axis. If ecpBefore lies
		// straight above the tail, theta is pi, and rotating by -pi turns the arrow's base toward
		// ecpBefore, leaving its tip on the tail.
		theta = Math.atan2(ecpBefore.getX()-ecpTail.getX(),ecpBefore.getY()-ecpTail.getY());
		arrowTransform.rotate(-theta);
		PathIterator pi = arrow.getPathIterator(arrowTransform);
		// With connect false, the arrow stays a separate subpath.
		edgePath.append(pi,false);
	}
	
	public Shape getEdgePath(EdgeControlPoint[] controlPoints) {
		edgePath.reset();

		// With fewer than two points, the reset path is returned empty.
		if (controlPoints != null && controlPoints.length > 1)
		{
			EdgeControlPoint		ecp;
			EdgeControlPoint		ecpBefore;

			ecpBefore = controlPoints[0];
			edgePath.moveTo(ecpBefore.getX(),ecpBefore.getY());
			
			int i = 1;
			// Only interior points get boxes; the last point is handled after the loop.
			while (i < controlPoints.length-1)
			{
				ecp = controlPoints[i++];
				edgePath.lineTo(ecp.getX(),ecp.getY());			
				addControlPointBox(edgePath,ecp);			
			}
			
			ecp = controlPoints[i++];
			edgePath.lineTo(ecp.getX(),ecp.getY());
			
			// the arrow at the last point is oriented along the final segment
			ecpBefore = controlPoints[controlPoints.length-2];
			addArrow(edgePath,ecp,ecpBefore);
		}
		return edgePath;
	}
	
	/**
	 * The tip is at the origin and an 8-wide base sits at y=4; addArrow moves the tip onto the
	 * last control point.
	 */
	protected GeneralPath createArrow() {
		GeneralPath path;
		
		path = new GeneralPath(GeneralPath.WIND_NON_ZERO,4);
		path.moveTo(0,0);
		path.lineTo(-4,4);
		path.lineTo(4,4);
		path.closePath();
		return path;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public DefaultEdgeRenderer() {
		// Non-opaque, so whatever lies behind shows around the drawn path.
		this.setOpaque(false);
		this.setLineColor(Color.black);
		edgePath = new GeneralPath(GeneralPath.WIND_NON_ZERO,11);
		arrow = createArrow();
		arrowTransform = new AffineTransform();
	}

}
