/*
 * Moves every selected vertex together as one block. init unions the bounds of the selected
 * vertices into boundedArea and records where inside that area the press happened. Each drag puts
 * the area's top-left at the pointer minus that offset and moves each vertex by the same shift, so
 * their layout relative to one another is kept. The first drag opens a CompoundVertexBoundsEdit
 * over the moved vertices, and the release ends it and hands it to the handler's undo listeners,
 * so init must run before each drag sequence.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.procedure.actions.CompoundVertexBoundsEdit;
import com.evneren.swing.graph.Vertex;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
 * Moves the selected vertices together
 */
class StepAndLinkHandler$MoveVertexListener extends MouseInputAdapter {
    private final StepAndLinkHandler handler;
    /**
     * Set by init and cleared when the edit is created, so each press yields at most one edit.
     */
    boolean firstDrag;
    private Dimension panelSize;
    /**
     * bounds is scratch space reused by getVertexBounds; boundedArea is the union of the selected
     * vertices' bounds.
     */
    private java.awt.Rectangle bounds, boundedArea, visibleRect;
    private Point previousPoint;
    /**
     * For example a press at (130,90) with the area at (100,60) gives an offset of (30,30).
     */
    private int offsetX, offsetY;

    /* the selected vertices being moved */
    private List selections;
    private CompoundVertexBoundsEdit vertexBoundsEdits;

    StepAndLinkHandler$MoveVertexListener(StepAndLinkHandler handler) {
        this.handler = handler;
        boundedArea = new java.awt.Rectangle();
        bounds = new java.awt.Rectangle();
        visibleRect = new java.awt.Rectangle(0, 0, 10, 10);
        previousPoint = new Point();
        selections = new ArrayList();
    }

    /**
     * Called to initialize/reset data structures
     */
    public void init(MouseEvent e) {
        Object[] selected = StepAndLinkHandler.getGraph(handler).getSelectedObjects();
        panelSize = StepAndLinkHandler.getGraph(handler).getSize();

        selections.clear();

        int i = 0;

        // Non-vertex selections such as edges are skipped, and the first vertex seeds boundedArea.
        // With no selected vertex, selections stays empty and drags move nothing.
        while ((i < selected.length) && !(selected[i] instanceof Vertex)) {
            i++;
        }

        // Initialize the bounded area
        if (i < selected.length) {
            bounds = StepAndLinkHandler.getGraph(handler).getVertexBounds((Vertex) selected[i], bounds);
            boundedArea.setBounds(bounds);
            selections.add(selected[i]);
            i++;
        }

        for (; i < selected.length; i++) {
            if (!(selected[i] instanceof Vertex)) {
                continue;
            }

            bounds = StepAndLinkHandler.getGraph(handler).getVertexBounds((Vertex) selected[i], bounds);
            boundedArea.add(bounds);
            selections.add(selected[i]);
        }

        offsetX = e.getX() - boundedArea.x;
        offsetY = e.getY() - boundedArea.y;

        previousPoint.setLocation(boundedArea.x, boundedArea.y);
        firstDrag = true;
    }
    
    /**
     * Invoked when a mouse is released
     */
    public void mouseReleased(MouseEvent e) {
        if (vertexBoundsEdits != null) {
            vertexBoundsEdits.end();
            handler.fireUndoableEdit(vertexBoundsEdits);
        }
        
        vertexBoundsEdits = null;
    }

    /**
     * Invoked when a mouse is dragged on the JGraph with a pressed button
     * @pre e is the component that it should act upon
     */
    public void mouseDragged(MouseEvent e) {
        if (firstDrag) {
            // The edit is created lazily, so a press and release with no drag fires no edit.
            vertexBoundsEdits = new CompoundVertexBoundsEdit(StepAndLinkHandler.getGraph(handler), selections);
            firstDrag = false;
        }

        // With offset (30,30) and the pointer at (250,140) the area goes to (220,110); with the
        // pointer at (20,140), newX is -10 and the whole drag is ignored.
        int newX = e.getX() - offsetX;
        int newY = e.getY() - offsetY;

        // Keep the cells within the limits
        if ((newX < 0) | (newY < 0)) {
            return;
        }

        // The old corner is saved before it is overwritten, because each vertex's offset is
        // measured from it.
        int xx = boundedArea.x;
        int yy = boundedArea.y;
        boundedArea.x = newX;
        boundedArea.y = newY;

        for (int i = 0; i < selections.size(); i++) {

            Object object = selections.get(i);

            if (!(object instanceof Vertex)) {
                continue;
            }

            Vertex vertex = (Vertex) object;
            bounds = StepAndLinkHandler.getGraph(handler).getVertexBounds(vertex, bounds);

            // A vertex at (140,60) with the old corner at (100,60) has an offset of (40,0) and
            // moves to (260,110).
            int dx = bounds.x - xx;
            int dy = bounds.y - yy;

            StepAndLinkHandler.getGraph(handler).setVertexLocation(vertex, boundedArea.x + dx,
                    boundedArea.y + dy);

        }
        // The scroll target follows the raw pointer, not the area.
        visibleRect.x = e.getX();
        visibleRect.y = e.getY();        
        StepAndLinkHandler.getGraph(handler).scrollRectToVisible(visibleRect);
        previousPoint.setLocation(newX, newY);
    }
}
