package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.awt.rubberband.LineRubberBand;
import com.evneren.swing.JGraph;
import com.evneren.swing.graph.Vertex;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * Draws a rubber band line from a step to create a link
 */
class StepAndLinkHandler$LinkCreatorListener extends LineRubberBand
        implements MouseInputListener {
    /**
     * The step the link starts from. While it is null, drags and releases skip the rubber band.
     */
    private Step head;
    private JGraph graph;
    private StepAndLinkHandler$LinkCreatorRubberBandCanvas canvas;
    private java.awt.Rectangle vertexBounds, visibleBox;

    public StepAndLinkHandler$LinkCreatorListener(StepAndLinkHandler$LinkCreatorRubberBandCanvas canvas) {
        super(canvas);

        if ((canvas == null) || (canvas.getGraph() == null)) {
            throw new IllegalArgumentException(
                    "Neither LinkCreatorRubberBandCanvas nor JGraph may be null");
        }

        this.canvas = canvas;
        graph = canvas.getGraph();
        visibleBox = new java.awt.Rectangle(0, 0, 10, 10);
    }

    /**
     * Called to initialize/reset data structures
     */
    public void init(Vertex vertex, MouseEvent e) {

        // Vertices that are not steps start no link, and head stays null.
        if (!(vertex instanceof Step)) {
            return;
        }

        this.head = (Step) vertex;
        vertexBounds = graph.getVertexBounds(head, vertexBounds);
        canvas.setHead(head);

        // The press is moved to the middle of the step's bottom edge so the line starts there,
        // e.g. a step at (40,20) sized 100 by 60 anchors at (90,80).
        e.translatePoint((vertexBounds.x + vertexBounds.width / 2) - e.getX(),
                (vertexBounds.y + vertexBounds.height) - e.getY());

        // Double buffering is off while the band is drawn and is turned back on at release.
        graph.setDoubleBuffered(false);
        mousePressed(e);
    }

    /**
     * Invoked when a mouse is released
     */
    public void mouseReleased(MouseEvent e) {
        if (head != null) {
            super.mouseReleased(e);
        }

        graph.setDoubleBuffered(true);
        head = null;
    }

    /**
     * Invoked when a mouse is dragged on the JGraph with a pressed button
     * @pre e is the component that it should act upon
     */
    public void mouseDragged(MouseEvent e) {

        if (head == null) {
            return;
        }

        super.mouseDragged(e);

        // Scrolls a 10 by 10 box at the mouse into view so the line end stays visible.
        visibleBox.setLocation(e.getPoint());
        graph.scrollRectToVisible(visibleBox);
    }
}
