package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.function.procedure.actions.EdgeControlPointEdit;
import com.evneren.swing.JGraph;
import com.evneren.swing.graph.Edge;
import com.evneren.swing.graph.EdgeControlPoint;
import com.evneren.swing.graph.GraphElement;
import com.evneren.swing.graph.Vertex;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

/**
 *  Handles the mouse interaction with the steps and links of a procedure graph:
 *  moving and resizing steps, creating links and moving link control points.
 */
public class StepAndLinkHandler extends MouseInputAdapter {
	/**
	 * Set by every drag and cleared on release. While it is true, leaving the graph does not stop
	 * the auto scroller.
	 */
	private boolean dragInProgress;
	private Cursor graphCursor;
	private JGraph graph;
	/**
	 * The helper listener chosen on press that gets the drags and the release. It is null when the
	 * press started no action.
	 */
	private MouseInputListener delegate;
	/**
	 * Created on the first mouse entry and kept from then on; later exits and releases only stop
	 * its timer.
	 */
	private StepAndLinkHandler$GraphAutoScroller autoScroller;
	/**
	 * Reused as the output rectangle of getVertexBounds, so mouse moves do not allocate a
	 * rectangle each time.
	 */
	private Rectangle bounds;
	private EventListenerList listenerList;
	private StepAndLinkHandler$LinkCreatorListener linkCreatorListener;
	private StepAndLinkHandler$MoveEdgeControlPointListener moveEdgeControlPointListener;
	private StepAndLinkHandler$MoveVertexListener moveVertexListener;
	private StepAndLinkHandler$ResizeVertexListener resizeVertexListener;

	/**
	 * Constructs a link handler for the graph of the specified editor
	 * @pre editor != null and editor.getGraph() != null
	 * @post the resulting instance is ready for use
	 */
	public StepAndLinkHandler(ProcedureEditor editor) {
		if (editor == null || editor.getGraph() == null)
			throw new IllegalArgumentException("JGraph can not be null.");

		graph = editor.getGraph();
		// Saved once, so every reset gives back the graph's own cursor and not a resize or move
		// cursor.
		graphCursor = graph.getCursor();
		bounds = new Rectangle();
		resizeVertexListener = new StepAndLinkHandler$ResizeVertexListener(this);
		moveVertexListener = new StepAndLinkHandler$MoveVertexListener(this);
		moveEdgeControlPointListener = new StepAndLinkHandler$MoveEdgeControlPointListener(this);

		StepAndLinkHandler$LinkCreatorRubberBandCanvas equalCanvas = new StepAndLinkHandler$LinkCreatorRubberBandCanvas(editor);
		linkCreatorListener = new StepAndLinkHandler$LinkCreatorListener(equalCanvas);

		listenerList = new EventListenerList();
	}

	/**
	 * Gives the helper listeners of a handler access to its graph
	 */
	static JGraph getGraph(StepAndLinkHandler handler) {
		return handler.graph;
	}

	/**
	 * Adds a listener that will be notified by a user undoable edit being performed
	 * @pre listener != null
	 * @post listener added
	 */
	public void addUndoableEditListener(UndoableEditListener listener) {
		listenerList.add(UndoableEditListener.class, listener);
	}

	/**
	 * Deletes the specified listener from the users of this handler.
	 * @pre listener != null
	 * @post listener removed
	 */
	public void removeUndoableEditListener(UndoableEditListener listener) {
		listenerList.remove(UndoableEditListener.class, listener);
	}

	/**
	 * Sends the specified UndoableEdit to all listeners
	 */
	protected void fireUndoableEdit(UndoableEdit undoable) {
		Object[] listeners = listenerList.getListenerList();
		UndoableEditEvent evt = null;

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == UndoableEditListener.class) {
				if (evt == null)
					evt = new UndoableEditEvent(this, undoable);

				((UndoableEditListener) listeners[i + 1]).undoableEditHappened(evt);
			}
		}
	}

	/**
	 *  Called by MouseListeners to allow the delegate to not loose dragged events
	 *  if user stops mouse in component boundry
	 */
	void dragDelegate(MouseEvent e) {
		if (delegate == null)
			return;

		delegate.mouseDragged(e);
	}

	/**
	 * Invoked when a mouse is clicked on the JGraph
	 * @pre e is the component that it should act upon
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a double click on an existing control point removes it. Single clicks and clicks on
		// other parts of an edge do nothing.
		if (e.getClickCount() != 2)
			return;

		Object obj = graph.getGraphElementAt(e.getX(), e.getY());
		if (!(obj instanceof Edge))
			return;

		Edge edge = (Edge) obj;
		EdgeControlPoint beyond = graph.getEdgeControlPointAt(edge, e.getX(), e.getY());
		if (beyond == null)
			return;

		// The edit is created before the removal so it holds the old control points; end() then
		// records the new state.
		EdgeControlPointEdit edit = new EdgeControlPointEdit(graph, edge);
		graph.removeEdgeControlPoint(edge, beyond);
		graph.repaint();
		edit.end();
		fireUndoableEdit(edit);
	}

	/**
	 * Invoked when a mouse is dragged on the JGraph with a pressed button
	 * @pre e is the component that it should act upon
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		dragInProgress = true;

		// In the band between the scroller's inner and outer bounds, the scroller's timer sends
		// the shifted drags. The delegate gets drags directly only from inside the inner bounds.
		if (autoScroller != null) {
			autoScroller.updateLocation(e);

			if (autoScroller.innerBoundsContains(e.getPoint()))
				dragDelegate(e);
		}
		else
			dragDelegate(e);
	}

	/**
	 * Invoked when the mouse enters the JGraph
	 * @pre e is the component that it should act upon
	 * @post an auto scroller exists for the graph
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		if (autoScroller != null)
			return;

		autoScroller = new StepAndLinkHandler$GraphAutoScroller(this, graph, e.getPoint());
	}

	/**
	 * Invoked when the mouse exits the JGraph
	 * @pre e is the component that it should act upon
	 * @post the auto scroller is stopped unless a drag is in progress
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// Stopping during a drag would end scrolling just as the user drags past the edge.
		if (autoScroller != null && !dragInProgress)
			autoScroller.stop();
	}

	/**
	 * Invoked when a mouse is moved on the JGraph without a pressed button
	 * @pre e is the component that it should act upon
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		int x = e.getX(), y = e.getY();
		GraphElement object = graph.getGraphElementAt(x, y);

		// Resize and link cursors appear only when exactly one vertex is selected and the mouse is
		// over that vertex.
		if (!(object instanceof Vertex) || graph.getSelectionCount() != 1 || !graph.isObjectSelected((Vertex) object)) {
			graph.setCursor(graphCursor);

			return;
		}

		Vertex vertex = (Vertex) object;
		bounds = graph.getVertexBounds(vertex, bounds);

		Container component = (Container) graph.getVertexRenderer().getComponent(graph, vertex, graph.isObjectSelected(vertex), graph.isVertexRoot(vertex));

		Insets insets = component.getInsets();
		// Points strictly inside the insets are the vertex body and keep the normal cursor. Corner
		// zones are a quarter of the width and height, e.g. a 100 by 60 vertex at (0,0) has its
		// north-west zone at x<25, y<15.
		if (!(x <= bounds.x + insets.left || x >= bounds.x + bounds.width - insets.right || y <= bounds.y + insets.top || y >= bounds.y + bounds.height - insets.bottom)) {
			graph.setCursor(graphCursor);
		}
		else if (x < bounds.x + bounds.width / 4 && y < bounds.y + bounds.height / 4) {
			graph.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
		}
		else if (x > bounds.x + bounds.width - bounds.width / 4 && y < bounds.y + bounds.height / 4) {
			graph.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
		}
		else if (x < bounds.x + bounds.width / 4 && y > bounds.y + bounds.height - bounds.height / 4) {
			graph.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
		}
		else if (x > bounds.x + bounds.width - bounds.width / 4 && y > bounds.y + bounds.height - bounds.height / 4) {
			graph.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
		}
		else if (y >= bounds.y + bounds.height - insets.bottom && x >= bounds.x + bounds.width / 2 - 7 && x <= bounds.x + bounds.width / 2 + 7) {
			// Over the link handle the cursor is left unchanged
		}
		else
			return;
	}

	/**
	 * Invoked when a mouse is pressed on the JGraph
	 * @pre e is the component that it should act upon
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// Popup triggers and buttons other than the left one start no action.
		if (e.isPopupTrigger() || !SwingUtilities.isLeftMouseButton(e))
			return;

		int x = e.getX(), y = e.getY();
		Object object = graph.getGraphElementAt(e.getX(), e.getY());

		// The resize is 4 squae with the side = 25% of the component
		if (object instanceof Vertex) {
			Vertex vertex = (Vertex) object;
			bounds = graph.getVertexBounds(vertex, bounds);
			Container component = (Container) graph.getVertexRenderer().getComponent(graph, vertex, graph.isObjectSelected(vertex), graph.isVertexRoot(vertex));

			Insets insets = component.getInsets();
			// Presses on the body, or on a vertex that is not the single selection, start no
			// resize or link and go on to the move check.
			if (!(x <= bounds.x + insets.left || x >= bounds.x + bounds.width - insets.right || y <= bounds.y + insets.top || y >= bounds.y + bounds.height - insets.bottom)) {
				;
			}
			else if (!graph.isObjectSelected(vertex) || graph.getSelectionCount() != 1) {
				;
			}
			else if (x < bounds.x + bounds.width / 4 && y < bounds.y + bounds.height / 4) {
				resizeVertexListener.init(vertex, SwingConstants.NORTH_WEST, e);
				delegate = resizeVertexListener;
			}
			else if (x > bounds.x + bounds.width - bounds.width / 4 && y < bounds.y + bounds.height / 4) {
				resizeVertexListener.init(vertex, SwingConstants.NORTH_EAST, e);
				delegate = resizeVertexListener;
			}
			else if (x < bounds.x + bounds.width / 4 && y > bounds.y + bounds.height - bounds.height / 4) {
				resizeVertexListener.init(vertex, SwingConstants.SOUTH_WEST, e);
				delegate = resizeVertexListener;
			}
			else if (x > bounds.x + bounds.width - bounds.width / 4 && y > bounds.y + bounds.height - bounds.height / 4) {
				resizeVertexListener.init(vertex, SwingConstants.SOUTH_EAST, e);
				delegate = resizeVertexListener;
			}
			else if (y >= bounds.y + bounds.height - insets.bottom && x >= bounds.x + bounds.width / 2 - 7 && x <= bounds.x + bounds.width / 2 + 7) {
				linkCreatorListener.init(vertex, e);
				delegate = linkCreatorListener;
			}

			// If no other action was started on a selected vertex, the selection is moved
			if (delegate == null && graph.isObjectSelected(vertex)) {
				moveVertexListener.init(e);
				delegate = moveVertexListener;
				graph.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}
			else
				return;
		}
		else if (object instanceof Edge) {
			// Any press on an edge starts a control point move; the listener adds a point if none
			// is under the mouse.
			moveEdgeControlPointListener.init((Edge) object, e);
			delegate = moveEdgeControlPointListener;
			graph.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		}
		else
			return;
	}

	/**
	 * Invoked when a mouse is released
	 * @pre e is the component that it should act upon
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// The delegate must see the release before it is cleared, so it can end its undoable edit
		// and fire it.
		if (delegate != null)
			delegate.mouseReleased(e);
		delegate = null;

		// Without a drag, the exit already stopped the scroller.
		if (autoScroller != null && dragInProgress)
			autoScroller.stop();
		dragInProgress = false;
		graph.setCursor(graphCursor);
	}
}
