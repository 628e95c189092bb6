/*
 * Drives scrolling of a JGraph while a drag sits in the border band between the component's full
 * bounds (outer) and those bounds shrunk by the graph's autoscroll insets (inner). updateLocation,
 * called on each drag event, recomputes both rectangles, derives a per-tick step dx/dy from how
 * far the pointer lies past the inner edge, and starts or stops a Swing timer. Each timer tick
 * moves a small probe rectangle by that step, asks the graph to scroll it into view, and replays
 * the stored drag event, shifted by the same step, through the handler's dragDelegate so the
 * dragged item follows the view. updateLocation and actionPerformed share mouseEvent, dx, dy and
 * visibleBox, so both are synchronized.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.swing.JGraph;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/**
 * Scrolls the graph automatically while the mouse is dragged
 * in the border area of the graph component.
 */
public class StepAndLinkHandler$GraphAutoScroller implements ActionListener {
    /**
     * Receives the replayed drag events, which it forwards to its current delegate.
     */
    private final StepAndLinkHandler handler;

    private int hysteresis;

    /**
     * Per-tick step in pixels, negative toward top or left; for example with inner.x = 20 and the
     * pointer at x = 5, dx = 5 - 20 = -15.
     */
    private int dx, dy;

    Insets autoScrollInsets;

    private JGraph graph;

    /**
     * outer is the component at the origin, inner is outer minus the insets, and visibleBox is the
     * 10x10 probe passed to scrollRectToVisible.
     */
    private java.awt.Rectangle inner, outer, visibleBox;

    private Point locn, prev;

    /**
     * The latest drag event; it is translated in place, so each tick's shift builds on the earlier
     * ones.
     */
    private MouseEvent mouseEvent;

    private Timer timer;

    /**
     * Constructor for class GraphAutoScroller
     * @pre graph != null
     */

    protected StepAndLinkHandler$GraphAutoScroller(StepAndLinkHandler handler, JGraph graph, Point locn) {
        this.handler = handler;
        hysteresis = 10;
        this.graph = graph;
        this.outer = new java.awt.Rectangle();
        this.inner = new java.awt.Rectangle();
        // The probe's width and height place it just outside the left or top edge of inner.
        this.visibleBox = new java.awt.Rectangle(0, 0, 10, 10);
        Toolkit.getDefaultToolkit();

        // Both delays are one second: the first tick comes a second after start, and later ticks
        // come once a second.
        Integer initial = new Integer(1000);

        Integer interval = new Integer(1000);

        // Init the timer
        timer = new Timer(interval.intValue(), this);
        // Coalescing merges queued ticks into one if the event queue falls behind.
        timer.setCoalesce(true);
        timer.setInitialDelay(initial.intValue());
        this.locn = this.prev = locn;
        // outer starts empty, so ticks before the first updateLocation return at the bounds check.
        timer.start();
    }

    synchronized public void actionPerformed(ActionEvent e) {

        // Check bounds, so we essentially lock the mouse to
        // the bounds of the graph component.
        if (!outer.intersects(visibleBox)) {
            return;
        }

        // Horizontal and vertical steps each scroll and replay separately, so a pointer in a
        // corner produces two delegate drags per tick.
        if (dx != 0) {
            visibleBox.x += dx;
            graph.scrollRectToVisible(visibleBox);

            // Only drag events are replayed; other event types just scroll.
            if (mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED) {
                mouseEvent.translatePoint(dx, 0);
                handler.dragDelegate(mouseEvent);
            }
        }

        if (dy != 0) {
            visibleBox.y += dy;
            graph.scrollRectToVisible(visibleBox);

            if (mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED) {
                mouseEvent.translatePoint(0, dy);
                handler.dragDelegate(mouseEvent);
            }
        }
    }

    protected void stop() {
        timer.stop();
    }

    /**
     * Before returning, the method shifts the event back by (-dx, -dy). The first tick then adds
     * the step again and replays the drag at the real pointer, and each later tick moves it one
     * step further.
     */
    protected synchronized void updateLocation(MouseEvent mouseEvent) {
        this.mouseEvent = mouseEvent;
        this.prev = locn;
        this.locn = mouseEvent.getPoint();

        // The bounds are recomputed on every call, so a change in graph size or insets takes
        // effect on the next drag.
        updateBounds();

        // Only scroll while the mouse is between the inner and the outer bounds
        if (!outer.contains(locn) || inner.contains(locn)) {
            // Leaving the band, whether outside outer or back inside inner, halts scrolling.
            if (timer.isRunning()) {
                timer.stop();
            }

            return;
        }

        // Bit mask of the sides of inner that the point lies beyond; two bits mean a corner, so
        // the corner cases are tested before single sides.
        int outcode = inner.outcode(locn.x, locn.y);

        if ((outcode & Rectangle.OUT_TOP) == Rectangle.OUT_TOP &&
                (outcode & Rectangle.OUT_RIGHT) == Rectangle.OUT_RIGHT) {

            // Top-right example with inner (20,20,460,360) and the pointer at (490,10): the probe
            // sits at (480,10), giving dx = 10 and dy = -10.
            visibleBox.x = inner.x + inner.width;
            visibleBox.y = inner.y - visibleBox.height;
            dx = locn.x - visibleBox.x;
            dy = locn.y - inner.y;

            if (!timer.isRunning()) {
                timer.start();
            }

        } else if ((outcode & Rectangle.OUT_TOP) == Rectangle.OUT_TOP &&
                (outcode & Rectangle.OUT_LEFT) == Rectangle.OUT_LEFT) {

            visibleBox.x = inner.x - visibleBox.width;
            visibleBox.y = inner.y - visibleBox.height;
            dx = locn.x - inner.x;
            dy = locn.y - inner.y;

            if (!timer.isRunning()) {
                timer.start();
            }

        } else if ((outcode & Rectangle.OUT_BOTTOM) == Rectangle.OUT_BOTTOM &&
                (outcode & Rectangle.OUT_LEFT) == Rectangle.OUT_LEFT) {

            visibleBox.x = inner.x - visibleBox.width;
            visibleBox.y = inner.y + inner.height;
            dx = locn.x - inner.x;
            dy = locn.y - visibleBox.y;

            if (!timer.isRunning()) {
                timer.start();
            }

        } else if ((outcode & Rectangle.OUT_BOTTOM) == Rectangle.OUT_BOTTOM &&
                (outcode & Rectangle.OUT_RIGHT) == Rectangle.OUT_RIGHT) {

            visibleBox.x = inner.x + inner.width;
            visibleBox.y = inner.y + inner.height;
            dx = locn.x - visibleBox.x;
            dy = locn.y - visibleBox.y;

            if (!timer.isRunning()) {
                timer.start();
            }

        } else { // only 1 bit is set in outcode!

            if ((outcode & Rectangle.OUT_TOP) == Rectangle.OUT_TOP) {
                // On a single side the probe follows the pointer along that side and the other
                // step is zero.
                visibleBox.x = locn.x;
                visibleBox.y = inner.y - visibleBox.height;
                dx = 0;
                dy = locn.y - inner.y;

                if (!timer.isRunning()) {
                    timer.start();
                }

            } else if ((outcode & Rectangle.OUT_RIGHT) == Rectangle.OUT_RIGHT) {
                visibleBox.x = inner.x + inner.width;
                visibleBox.y = locn.y;
                dx = locn.x - visibleBox.x;
                dy = 0;

                if (!timer.isRunning()) {
                    timer.start();
                }

            } else if ((outcode & Rectangle.OUT_LEFT) == Rectangle.OUT_LEFT) {
                visibleBox.x = inner.x - visibleBox.width;
                visibleBox.y = locn.y;
                dx = locn.x - inner.x;
                dy = 0;

                if (!timer.isRunning()) {
                    timer.start();
                }

            } else if ((outcode & Rectangle.OUT_BOTTOM) == Rectangle.OUT_BOTTOM) {
                visibleBox.x = locn.x;
                visibleBox.y = inner.y + inner.height;
                dx = 0;
                dy = locn.y - visibleBox.y;

                if (!timer.isRunning()) {
                    timer.start();
                }

            }
        }

        // Shift the event back by the scroll amount
        mouseEvent.translatePoint(-dx, -dy);
    }

    // Recomputes the outer and inner bounds from the graph size and its autoscroll insets
    private void updateBounds() {
        // The insets are read from the graph each time rather than cached.
        autoScrollInsets = graph.getAutoscrollInsets();

        Dimension size = graph.getSize();

        // Sizes are reset only when they differ.
        if ((size.width != outer.width) || (size.height != outer.height)) {
            outer.setBounds(0, 0, size.width, size.height);
        }

        if ((inner.x != autoScrollInsets.left) ||
                (inner.y != autoScrollInsets.top)) {
            inner.setLocation(autoScrollInsets.left, autoScrollInsets.top);
        }

        // For example a width of 500 with insets of 20 on the left and 20 on the right gives an
        // inner width of 460.
        int width = size.width - (autoScrollInsets.left + autoScrollInsets.right);
        int height = size.height -
                (autoScrollInsets.top + autoScrollInsets.bottom);

        if ((width != inner.width) || (height != inner.height)) {
            inner.setSize(width, height);
        }
    }

    /**
     * The handler forwards a drag directly only when this returns true; in the band, forwarding
     * happens through timer ticks.
     */
    public boolean innerBoundsContains(Point point) {
        return inner.contains(point);
    }
}
