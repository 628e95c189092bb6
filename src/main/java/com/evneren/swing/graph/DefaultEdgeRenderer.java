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
 * <p>Default EdgeRenderer. This component draws an Edge in a JGraph as a polyline through its
 * EdgeControlPoints, with a small box at every inner control point and an arrow at the end.
 * It also provides hit detection for the Edge and its control points.
 * </p>
 */


public class DefaultEdgeRenderer extends JComponent implements EdgeRenderer {
    
    /**
     * Edge length in pixels of the box drawn at each inner control point. drawControlPointBox
     * halves it with integer division.
     */
    private int controlPointBox = 4; // the size of a control point renderer box
    private Color lineColor; // the line color to be used in rendering
    private AffineTransform arrowTransform;
    private GeneralPath arrow;
    
    private GeneralPath edgePath;
    
    /**
     * Set by getComponent and read by paintComponent, so getComponent must be called with an
     * edge's points before that edge is painted.
     */
    private EdgeControlPoint[] controlPoints;
    
    
    /**
     * Returns the EdgeControlPoint of an Edge lying within the tolerance around the given
     * position. This is necessary for hit and touch detection.
     * 
     * @return The EdgeControlPoint at the position or null if none was found.
     * @param x The x-Coordinate of the mouse position.
     * @param y The y-Coordinate of the mouse position.
     * @param graph Graph the Edge lies in.
     * @param edge The Edge to be rendered.
     * @param controlPoints The EdgeControlPoints to be used for rendering.
     * @param tolerance Tolerance in pixel for tracking.
     */
    
    public EdgeControlPoint getEdgeControlPointAt(int x, int y, JGraph graph, Edge edge,
            EdgeControlPoint[] controlPoints, int tolerance) {
        /**
         * Search all ControlPoint and return the certain Object.
         */
        for( int i = 0; i < controlPoints.length; i++) {
            // A square test, inclusive at both ends. With tolerance 3, a point at (10,10) is hit
            // from 7 to 13 on each axis. The first match in array order wins, not the nearest.
            if (controlPoints[i].getX()- tolerance <= x && x <= controlPoints[i].getX()+tolerance &&
                    controlPoints[i].getY()- tolerance <= y && y <= controlPoints[i].getY()+tolerance )
                return controlPoints[i];
        }
        return null;
    }
    
     /**
     * Returns the EdgeControlPoint that starts the segment of the Edge nearest to the given
     * position, if that segment lies within the tolerance.
     * 
     * @return The preceding EdgeControlPoint or null if no segment was hit.
     * @param x The x-Coordinate of the mouse position.
     * @param y The y-Coordinate of the mouse position.
     * @param graph Graph the Edge lies in.
     * @param edge The Edge to be rendered.
     * @param controlPoints The EdgeControlPoints to be used for rendering.
     * @param tolerance Tolerance in pixel for tracking.
     */
    
    public EdgeControlPoint getPrecedingEdgeControlPoint(int x, int y, JGraph graph, Edge edge,
            EdgeControlPoint[] controlPoints, int tolerance) {
        EdgeControlPoint clicked = null;
        EdgeControlPoint next = null;
        Rectangle r = new Rectangle();
        Line2D line = new Line2D.Float();
        int minDist = Integer.MAX_VALUE;
        int distance;
        // Compared against squared distances so no square root is needed; tolerance 3 allows 9.
        int toleranceSq = tolerance * tolerance;
        EdgeControlPoint result = null;
        
        /**
         * Find the two neighbouring control points nearest to the position and return the
         * first of them.
         */ 
        
        int i = 0;
        // With fewer than two points no segment is tested and null is returned.
        if( i < controlPoints.length )
            next = controlPoints[i++];
        
        while( i < controlPoints.length ) {
            clicked = next;
            next = controlPoints[i++];
            line.setLine(clicked.getX(), clicked.getY(), next.getX(), next.getY() );
            // ptLineDistSq measures to the infinite line. The segment's box grown by the tolerance
            // keeps points near the line's extension from counting: segment (0,0)-(10,0) with
            // tolerance 2 rejects (50,1).
            r.setBounds(clicked.getX(), clicked.getY(), 0, 0);
            r.add(next.getX(), next.getY());
            r.grow(tolerance, tolerance);
            if( r.contains(x,y) ) {
                distance = (int)line.ptLineDistSq(x,y);
                // Strict less-than keeps the earlier segment when two are equally close.
                if( distance <= toleranceSq && distance < minDist){
                    result = clicked;
                    minDist = distance;
                }
            }
        }
        
        return result;
    }
    
     /**
     * Returns the Object of the Edge at the given position. This renderer always returns
     * the Edge itself.
     * 
     * @return The given Edge.
     * @param x The x-Coordinate of the mouse position.
     * @param y The y-Coordinate of the mouse position.
     * @param graph Graph the Edge lies in.
     * @param edge The Edge to be rendered.
     * @param controlPoints The EdgeControlPoints to be used for rendering.
     * @param tolerance Tolerance in pixel for tracking.
     */   
    public Object getObjectAt(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints,
            int tolerance) {
        return edge;
    }
    
    
    /**
     * <p>Get a rectangle completely containing the Edge.
     *
     * @return Rectangle containing the Edge.
     * @param graph Graph containing the edge.
     * @param edge The edge to be rendered.
     * @param controlPoints The EdgeControlPoints to be used for rendering.
     * @param result If not null, return the result for the Rectangle.
     * @param tolerance Margin added around the Edge.
     */
    
    public Rectangle getBounds(JGraph graph, Edge edge, EdgeControlPoint[] controlPoints,
            Rectangle result, int tolerance) {
        if( result == null)
            result = new Rectangle();
        else
            result.setBounds(0,0,0,0);
        
        if( controlPoints != null && controlPoints.length > 0 ) {
            result.setLocation(controlPoints[0].getX(),controlPoints[0].getY());
            for( int i = 1; i < controlPoints.length; i++)
                result.add(controlPoints[i].getX(), controlPoints[i].getY());
        }
        
        result.x -= tolerance;
        result.y -= tolerance;
        result.width += 2*tolerance;
        result.height += 2*tolerance;
        
        return result;
    }
    
    /**
     * Squared distance from the position to the edge, or Integer.MAX_VALUE when there are no
     * control points.
     */
    public int getDistanceSq(int px, int py, JGraph graph, Edge edge,
            EdgeControlPoint[] controlPoints) {
        Rectangle r = new Rectangle();
        Line2D line = new Line2D.Float();
        int minDist = Integer.MAX_VALUE;
        int distance;
        
        if( controlPoints != null && controlPoints.length > 0) {
            
            EdgeControlPoint stp = controlPoints[0];
            EdgeControlPoint endp;
            
            minDist = stp.distanceSq(px,py);
            
            for( int i = 1; i < controlPoints.length; i++) {
                endp = controlPoints[i];
                line.setLine(stp.getX(), stp.getY(), endp.getX(), endp.getY() );
                r.setBounds(stp.getX(), stp.getY(), 0, 0);
                r.add(endp.getX(), endp.getY());
                // Inside the segment's box the distance to the line is used; outside it, the
                // distance to the nearest point of the segment.
                if( r.contains(px,py) )
                    distance = (int)line.ptLineDistSq(px,py);
                else
                    distance = (int)line.ptSegDistSq(px,py);
                if( distance < minDist)
                    minDist = distance;
                stp = endp;
            }
        }
        return minDist;
    }
    
    public boolean  contains(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints,
            int tolerance) {
        boolean found = false;
        Rectangle r = new Rectangle();
        Line2D line = new Line2D.Float();
        EdgeControlPoint cp1 = null;
        EdgeControlPoint cp2;
        
        int maxDistSq = tolerance * tolerance;
        
        
        // An edge needs at least two points to have a segment; otherwise nothing is contained.
        if( controlPoints != null && controlPoints.length > 1) {
            
            cp1 = controlPoints[0];
            int i = 1;
            while( i < controlPoints.length && !found) {
                cp2 = controlPoints[i++];
                line.setLine(cp1.getX(), cp1.getY(), cp2.getX(), cp2.getY() );
                r.setBounds(cp1.getX(), cp1.getY(), 0, 0);
                r.add(cp2.getX(), cp2.getY());
                r.grow(tolerance, tolerance);
                // The squared distance is truncated before the compare, so 9.8 still passes a
                // tolerance of 3.
                if( r.contains(x,y) && (int)line.ptLineDistSq(x,y) <= maxDistSq)
                    found = true;
                cp1 = cp2;
            }
        }
        return found;
    }

    
    
    public Component getComponent(JGraph graph, Edge edge, EdgeControlPoint[] controlPoints,
            boolean isSelected) {
        // The same renderer instance is returned for every edge; only the stored array changes
        // between calls.
        this.controlPoints = controlPoints;
        return this;
    }
    
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The caller's color is saved and restored so later painting on the same Graphics is not
        // drawn in lineColor.
        Color oldColor = g.getColor();
        g.setColor(lineColor);
        Graphics2D g2 = (Graphics2D)g;
        Shape p = getEdgePath(this.controlPoints);
        g2.draw(p);
        g2.fill(p);
        g.setColor(oldColor);
    }
    
    //draws a little box around a control point
    private void drawControlPointBox(GeneralPath path, EdgeControlPoint cp) {
        int halfBox = controlPointBox /2;
        path.moveTo( cp.getX() - halfBox, cp.getY() - halfBox);
        path.lineTo( cp.getX() + halfBox, cp.getY() - halfBox);
        path.lineTo( cp.getX() + halfBox, cp.getY() + halfBox);
        path.lineTo( cp.getX() - halfBox, cp.getY() + halfBox);
        path.closePath();
        // After closePath the current point is the box corner. Moving back to the control point
        // lets the next lineTo continue the polyline from the point itself.
        path.moveTo( cp.getX(), cp.getY());
    }
    
    private void appendArrow(GeneralPath path, EdgeControlPoint startPoint,  EdgeControlPoint endPoint) {
        // The transform is shared between calls, so it is cleared before the new translation and
        // rotation.
        arrowTransform.setToIdentity();
        arrowTransform.translate(startPoint.getX(), startPoint.getY());
        // The arguments are (dx, dy), giving the angle from the y axis. Rotating by its negative
        // turns the arrow's base, which lies at +y, toward endPoint and leaves the tip at
        // startPoint.
        double theta = Math.atan2(endPoint.getX() - startPoint.getX(), endPoint.getY() - startPoint.getY());
        arrowTransform.rotate(-theta);
        PathIterator pathIterator = arrow.getPathIterator(arrowTransform);
        // connect is false so the arrow is its own subpath and is not joined to the polyline by an
        // extra line.
        path.append(pathIterator, false);
     }
    
    public Shape getEdgePath(EdgeControlPoint[] controlPoints) {
        // One path is reused for every edge. The returned Shape is that same object and changes on
        // the next call.
        edgePath.reset();
        if( controlPoints != null && controlPoints.length > 1) {
            edgePath.moveTo( controlPoints[0].getX(), controlPoints[0].getY());
            for (int i = 1; i < controlPoints.length - 1; i++) {
                edgePath.lineTo( controlPoints[i].getX(), controlPoints[i].getY());
                drawControlPointBox(edgePath, controlPoints[i]);
            }
            edgePath.lineTo( controlPoints[controlPoints.length -1].getX(), controlPoints[controlPoints.length -1].getY());
            // The last point is the tip and the one before it sets the direction, so the arrow
            // points along the final segment.
            appendArrow(edgePath, controlPoints[controlPoints.length -1], controlPoints[controlPoints.length -2]);
        }
        return edgePath;
    }
    
    //creates a small triangular arrow with its tip at the origin
    protected GeneralPath createArrow() {
        GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO, 4);
        path.moveTo( 0.0F, 0.0F);
        path.lineTo( -4.0F, 4.0F);
        path.lineTo( 4.0F, 4.0F);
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
        setOpaque(false);
        setLineColor(Color.black);
        edgePath = new GeneralPath (GeneralPath.WIND_NON_ZERO, 11);
        arrow = createArrow();
        arrowTransform = new AffineTransform();
    }

}
