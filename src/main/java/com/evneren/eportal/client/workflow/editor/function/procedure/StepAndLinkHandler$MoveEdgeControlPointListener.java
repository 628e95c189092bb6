package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.procedure.actions.EdgeControlPointEdit;
import com.evneren.swing.graph.Edge;
import com.evneren.swing.graph.EdgeControlPoint;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Moves a control point of an edge, adding one when none is under the mouse
 */
class StepAndLinkHandler$MoveEdgeControlPointListener extends MouseInputAdapter {
    private final StepAndLinkHandler handler;
    /**
     * cp is the point being moved. previous is the point a new one follows when the press hit no
     * control point.
     */
    private EdgeControlPoint cp, previous;
    /**
     * addPoint delays the insert until the first drag, so a press without a drag adds no point.
     * firstDrag likewise delays the undoable edit.
     */
    private boolean addPoint, firstDrag;
    private Edge edge;
    private EdgeControlPointEdit edit;
    private Dimension panelSize;
    private java.awt.Rectangle visibleRect;

    StepAndLinkHandler$MoveEdgeControlPointListener(StepAndLinkHandler handler) {
        this.handler = handler;
        visibleRect = new java.awt.Rectangle(0, 0, 10, 10);
    }

    /**
     * Called to initialize/reset data structures
     */
    public void init(Edge edge, MouseEvent e) {
        this.edge = edge;

        // On a brand new edge we may not have any control points
        cp = StepAndLinkHandler.getGraph(handler).getEdgeControlPointAt(this.edge, e.getX(), e.getY());

        if (cp == null) {
            previous = StepAndLinkHandler.getGraph(handler).getPrecedingEdgeControlPoint(this.edge, e.getX(),
                    e.getY());

            addPoint = true;
        } else {
            addPoint = false;
        }

        panelSize = StepAndLinkHandler.getGraph(handler).getSize();
        firstDrag = true;
    }

    /**
     * Invoked when a mouse is released
     */
    public void mouseReleased(MouseEvent e) {
        if (edit != null) {
            edit.end();
            handler.fireUndoableEdit(edit);
        }

        edit = null;
    }

    /**
     * Invoked when a mouse is dragged on the JGraph with a pressed button
     * @pre e is the component that it should act upon
     */
    public void mouseDragged(MouseEvent e) {

        if (firstDrag) {
            // The edit records the control points before the first change; release ends it and
            // fires it.
            edit = new EdgeControlPointEdit(StepAndLinkHandler.getGraph(handler), edge);
            firstDrag = false;
        }

        int newX = e.getX();
        int newY = e.getY();

        if (addPoint) {
            // The new point is inserted at the first drag position and then moved like any other.
            cp = StepAndLinkHandler.getGraph(handler).addEdgeControlPoint(edge, previous, newX, newY);
            addPoint = false;
        }

        // Keep the cells within the limits
        if ((newX < 0) | (newY < 0)) {
            return;
        }

        // The returned point replaces cp and is used for later drags.
        cp = StepAndLinkHandler.getGraph(handler).moveEdgeControlPointTo(edge, cp, newX, newY);
        visibleRect.x = newX;
        visibleRect.y = newY;

        // Dragging past the right or bottom edge resets the graph size from the new point.
        if ((newY > panelSize.height) || (newX > panelSize.width)) {
            panelSize.setSize(Math.max(newX, panelSize.width), Math.max(newY, panelSize.height));
            StepAndLinkHandler.getGraph(handler).setSize(panelSize);
        }

        StepAndLinkHandler.getGraph(handler).scrollRectToVisible(visibleRect);
    }
}
