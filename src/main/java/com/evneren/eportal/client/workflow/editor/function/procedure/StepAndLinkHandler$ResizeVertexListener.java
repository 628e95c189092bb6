/*
 * Resizes one vertex by dragging one of eight handles named by SwingConstants compass values. init
 * records the vertex, the press point, the graph size, the vertex bounds and the renderer
 * component's size limits. Each drag clamps the pointer, applies its change since the previous
 * pointer position to the edges that handle controls, and writes the bounds back with
 * setVertexBounds. West and north edges are kept at or above zero and short of the minimum size;
 * east and south edges stay within the graph size captured at press. The first drag opens a
 * VertexBoundsEdit, and the release ends it and fires it to the handler's listeners.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.procedure.actions.VertexBoundsEdit;
import com.evneren.swing.graph.Vertex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * Resizes a vertex from the control point given by a SwingConstants direction
 */
class StepAndLinkHandler$ResizeVertexListener extends MouseInputAdapter
        implements SwingConstants {
    private final StepAndLinkHandler handler;
    private boolean firstDrag;
    private VertexBoundsEdit vertexBoundsEdit;
    /**
     * min limits shrinking; panelSize caps the east and south edges at the graph size taken in
     * init.
     */
    private Dimension max, min, panelSize;
    /**
     * Any value other than the eight handled directions reaches the default case and leaves the
     * bounds unchanged.
     */
    private int controlPoint;
    /**
     * A working copy that each drag builds on and writes back; it is not re-read from the graph
     * between drags.
     */
    private java.awt.Rectangle bounds;
    /**
     * The clamped pointer from the previous drag, from which deltas are measured; the clamps act
     * on the pointer, so a press made inside a handle keeps its offset from the edge.
     */
    private Point previousPoint;
    private Vertex vertex;

    StepAndLinkHandler$ResizeVertexListener(StepAndLinkHandler handler) {
        this.handler = handler;
        previousPoint = new Point();
        bounds = new java.awt.Rectangle();
    }

    /**
     * Called to initialize/reset data structures
     */
    public void init(Vertex vertex, int controlPoint, MouseEvent e) {
        this.vertex = vertex;
        panelSize = StepAndLinkHandler.getGraph(handler).getSize();

        // With a null vertex only panelSize and firstDrag are set, and bounds, min and
        // controlPoint keep earlier values.
        if (this.vertex != null) {
            previousPoint.setLocation(e.getX(), e.getY());

            // The renderer is asked with the vertex's current selected and root state, so the
            // sizes match the component drawn for it.
            Component component = StepAndLinkHandler.getGraph(handler).getVertexRenderer()
                    .getComponent(StepAndLinkHandler.getGraph(handler), this.vertex,
                            StepAndLinkHandler.getGraph(handler).isObjectSelected(this.vertex),
                            StepAndLinkHandler.getGraph(handler).isVertexRoot(this.vertex));

            max = component.getMaximumSize();
            min = component.getMinimumSize();
            
            bounds = StepAndLinkHandler.getGraph(handler).getVertexBounds(this.vertex, bounds);
            this.controlPoint = controlPoint;
        }

        firstDrag = true;
    }

    /**
     * Invoked when a mouse is released
     */
    public void mouseReleased(MouseEvent e) {
        if (vertexBoundsEdit != null) {
            vertexBoundsEdit.end();
            handler.fireUndoableEdit(vertexBoundsEdit);
        }

        vertexBoundsEdit = null;
    }

    /**
     * Invoked when a mouse is dragged on the JGraph with a pressed button
     * @pre e is the component that it should act upon
     */
    public void mouseDragged(MouseEvent e) {
        if (firstDrag) {
            // The edit is created on the first drag, so a press without a drag fires nothing.
            vertexBoundsEdit = new VertexBoundsEdit(StepAndLinkHandler.getGraph(handler), vertex);
            firstDrag = false;
        }

        int newX = e.getX();
        int newY = e.getY();

        switch (controlPoint) {

        	case SwingConstants.WEST:

                if (newX < 0)
                    newX = 0;

                // The pointer may go no further right than the right edge minus the minimum width;
                // with x = 100, width = 80 and min width = 50, newX is capped at 130.
                if (newX > bounds.x + bounds.width - min.width)
                    newX = bounds.x + bounds.width - min.width;
    
                // dX is declared here and reused by later cases, since Java switch cases share one
                // scope. Continuing the example, with the previous x at 100, dX = 30, giving x =
                // 130 and width = 50.
                int dX = newX - previousPoint.x;
                previousPoint.setLocation(newX, newY);
    
                // x and width change oppositely, so the right edge stays fixed.
                bounds.x = bounds.x + dX;
                bounds.width = bounds.width - dX;
                break;
            
        	case SwingConstants.EAST:
    
                // The pointer stays at least the minimum width from the left edge and not past the
                // graph width.
                if (newX < bounds.x + min.width)
                    newX = bounds.x + min.width;
                
	            if (newX > panelSize.width) {
	                newX = panelSize.width;
	            }
	    
	            dX = newX - previousPoint.x;
	            previousPoint.setLocation(newX, newY);
	    
	            bounds.width = bounds.width + dX;
	            break;
            	
            case SwingConstants.SOUTH:
	
	            // The lower limit is the top plus the minimum height minus 15; with y = 50 and a
	            // minimum height of 40, newY is at least 75.
	            if (newY < bounds.y + min.height - 15) {
	                newY = bounds.y + min.height - 15;
	            }
	    
	            if (newY > panelSize.height) {
	                newY = panelSize.height;
	            }
	    
	            // dY is declared here and reused by the north and corner cases below, under the
	            // same shared switch scope.
	            int dY = newY - previousPoint.y;
	            previousPoint.setLocation(newX, newY);
	    
	            bounds.height = bounds.height + dY;
	            break;

	        case SwingConstants.NORTH:
                if (newY < 0) newY = 0;
                // Mirrors the south limit: the pointer stays at least the minimum height minus 15
                // above the bottom edge.
                if (newY > bounds.y + bounds.height - min.height + 15) newY = bounds.y + bounds.height - min.height + 15;
                
                dY = newY - previousPoint.y;
                previousPoint.setLocation(newX, newY);
                
                // y and height change oppositely, so the bottom edge stays fixed.
                bounds.y = bounds.y + dY;
                bounds.height = bounds.height - dY;
                break;
            	
            // Combines the south and east limits; only width and height grow, so the top-left
            // corner stays fixed.
            case SwingConstants.SOUTH_EAST:

                if (newY < bounds.y + min.height - 15) {
                    newY = bounds.y + min.height - 15;
                }
    
                if (newY > panelSize.height) {
                    newY = panelSize.height;
                }
    
                if (newX < bounds.x + min.width)
                    newX = bounds.x + min.width;
                
	            // Using >= here gives the same result as > in the east case.
	            if (newX >= panelSize.width) {
	                newX = panelSize.width;
	            }
	    
	            dX = newX - previousPoint.x;
	            dY = newY - previousPoint.y;
	            previousPoint.setLocation(newX, newY);
	    
	            bounds.width = bounds.width + dX;
	            bounds.height = bounds.height + dY;
	            break;
	            
             // Combines the west and south limits; the right and top edges stay fixed.
             case SwingConstants.SOUTH_WEST:
                if (newX < 0) {
                    newX = 0;
                }
                
            	if (newY < bounds.y + min.height - 15) {
	                newY = bounds.y + min.height - 15;
	            }
	            if (newY > panelSize.height) {
	                newY = panelSize.height;
	            }
	            if (newX > bounds.x + bounds.width - min.width) {
	                newX = bounds.x + bounds.width - min.width;
                }
                
	            dX = newX - previousPoint.x;
	            dY = newY - previousPoint.y;
	            previousPoint.setLocation(newX, newY);
	            
	            bounds.x = bounds.x + dX;
	            bounds.width = bounds.width - dX;
	            bounds.height = bounds.height + dY;
	            break;
            
            // Combines the north and east limits; the left and bottom edges stay fixed.
            case SwingConstants.NORTH_EAST:
                if (newY < 0) newY = 0;    
                if (newY > bounds.y + bounds.height - min.height + 15) newY = bounds.y + bounds.height - min.height + 15;    
                if (newX < bounds.x + min.width)
                    newX = bounds.x + min.width;
            
	            if (newX >= panelSize.width) {
	                newX = panelSize.width;
	            }
	    
	            dX = newX - previousPoint.x;
	            dY = newY - previousPoint.y;
	            previousPoint.setLocation(newX, newY);
	    
	            bounds.width = bounds.width + dX;
	            bounds.y = bounds.y + dY;
	            bounds.height = bounds.height - dY;
                break;
	            
            // Combines the north and west limits; the bottom-right corner stays fixed.
            case SwingConstants.NORTH_WEST:
                if (newX < 0) newX = 0;
	            if (newY < 0) newY = 0;
                if ( newY >= bounds.y + bounds.height - min.height + 15) newY = bounds.y + bounds.height - min.height + 15;
                if ( newX >= bounds.x + bounds.width - min.width) newX = bounds.x + bounds.width - min.width;
                
                dX = newX - previousPoint.x;
                dY = newY - previousPoint.y;
                previousPoint.setLocation(newX, newY);
                
                bounds.x = bounds.x + dX;
	            bounds.y = bounds.y + dY;
	            bounds.width = bounds.width - dX;
	            bounds.height = bounds.height - dY;
                break;
                
            default:
                /* Nothing */
        }

        // The bounds are written back on every drag, including the default case, which writes them
        // back unchanged.
        StepAndLinkHandler.getGraph(handler).setVertexBounds(vertex, bounds);
    }
}
