package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.client.workflow.editor.BoxIconGrid;
import com.evneren.eportal.client.workflow.editor.ColorManager;
import com.evneren.eportal.client.workflow.editor.function.Receive;
import com.evneren.eportal.client.workflow.editor.function.Send;
import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.swing.JGraph;
import com.evneren.swing.graph.Edge;
import com.evneren.swing.graph.EdgeControlPoint;
import com.evneren.swing.graph.EdgeRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

/**
 * Renders a link edge together with grids showing its sends and receives.
 */
public class LinkRenderer extends JComponent implements EdgeRenderer {
	private Line2D line2;
	private Line2D line1;
	private Rectangle bounds;
	/**
	 * Shared marker placed in the send colours for constant sends.
	 */
	private static final Object CONST = new Object();
	private CellRendererPane rendererPane;
	private List receiveColors;
	private List sendColors;
	private BoxIconGrid receiveGrid;
	private BoxIconGrid sendGrid;
	private ColorManager colorManager;
	/**
	 * Gap in pixels kept between the layout point and a placed grid.
	 */
	private int controlPointBox = 4;
	private Color lineColor;
	private AffineTransform arrowTransform;
	private Shape arrow;
	private GeneralPath edgePath;
	private EdgeControlPoint[] controlPoints; //Control points of the edge last laid out
	private Link link;

	/**
	 * Rebuilds the grid colours and positions from this edge. Every query and paint after it uses
	 * this state until the next call.
	 */
	private void layoutGrids(Edge edge, EdgeControlPoint[] controlPoints) {
		if (edge instanceof Link) {
			this.link = (Link) edge;
		}
		else {
			this.link = null;
		}
		this.controlPoints = controlPoints;

		if (link != null) {
			//Display the identifier link.
			List sends = link.getSends();
			List receives = link.getReceives();

			sendColors.clear();
			receiveColors.clear();

			{
				Iterator iter = sends.iterator();
				while (iter.hasNext()) {
					Send send = (Send) iter.next();
					IWFDTVariableDeclaration varDecl = send.getVariable();

					// Constant is checked first, so a constant send gets the CONST marker even if
					// it also names a variable. Entries are added in list order, so a grid index
					// equals the send index.
					if (send.isConstant()) {
						sendColors.add(LinkRenderer.CONST);
					}
					else if (varDecl != null && colorManager != null) {
						sendColors.add(colorManager.getAssociatedColor(varDecl));
					}
					else {
						sendColors.add(null);
					}
				}
			}

			{
				Iterator iter = receives.iterator();
				while (iter.hasNext()) {
					Receive receive = (Receive) iter.next();
					IWFDTVariableDeclaration varDecl = receive.getVariable();

					if (varDecl != null && colorManager != null) {
						receiveColors.add(colorManager.getAssociatedColor(varDecl));
					}
					else {
						receiveColors.add(null);
					}

				}
			}
		}
		else {
			sendColors.clear();
			receiveColors.clear();
		}

		sendGrid.setColors(sendColors);
		receiveGrid.setColors(receiveColors);

		// Each grid must be resized after its colours are set so that its size counts the new
		// entries. The sizes are read below to build the candidate boxes.
		sendGrid.revalidate();

		sendGrid.setSize(sendGrid.getPreferredSize());
		receiveGrid.revalidate();
		receiveGrid.setSize(receiveGrid.getPreferredSize());

		//Layout the details
		int endPoint = this.controlPoints.length - 1;
		int firstPoint = 0;

		// Walks both indices toward the middle. With an odd count they meet on the middle point (5
		// points give 2 and 2). With an even count they cross and frame the middle segment (4
		// points give firstPoint 2 and endPoint 1). This needs at least two control points.
		while (endPoint > firstPoint) {
			firstPoint++;
			endPoint--;
		}

		int x2 = this.controlPoints[endPoint].getX();
		int y2 = this.controlPoints[endPoint].getY();
		int x1 = this.controlPoints[firstPoint].getX();
		int y1 = this.controlPoints[firstPoint].getY();

		//Choose the start point.
		int ptX = (x2 + x1) / 2;
		int ptY = (y2 + y1) / 2;
		int width = sendGrid.getWidth();
		width = width >= receiveGrid.getWidth() ? width : receiveGrid.getWidth();
		int height = sendGrid.getHeight() + receiveGrid.getHeight();

		//Compact layout
		boolean layedout = false;

		// The indices meet only for an odd point count. The grids must then avoid both segments
		// touching the middle point. Otherwise only the middle segment matters.
		if (endPoint == firstPoint) {
			//Two lines
			line1.setLine(controlPoints[endPoint - 1].getX(), controlPoints[endPoint - 1].getY(), controlPoints[endPoint].getX(), controlPoints[endPoint].getY());
			line2.setLine(controlPoints[endPoint].getX(), controlPoints[endPoint].getY(), controlPoints[endPoint + 1].getX(), controlPoints[endPoint + 1].getY());
		}
		else {
			//One line
			line1.setLine(controlPoints[endPoint].getX(), controlPoints[endPoint].getY(), controlPoints[firstPoint].getX(), controlPoints[firstPoint].getY());
			line2.setLine(0, 0, 0, 0);
		}

		//Lay it out
		//Try positions around the midpoint until one does not cross the lines
		bounds.setBounds(ptX + controlPointBox, ptY - (height / 2), width, height);

		if (!(line1.intersects(bounds) || line2.intersects(bounds)) && !layedout) {
			sendGrid.setLocation(bounds.x, bounds.y);
			// The receive grid always sits directly under the send grid. The combined box is
			// therefore the wider width by the summed height.
			receiveGrid.setLocation(bounds.x, bounds.y + sendGrid.getHeight());
			layedout = true;
		}

		bounds.setBounds(ptX + controlPointBox, ptY - height - controlPointBox, width, height);

		if (!(line1.intersects(bounds) || line2.intersects(bounds)) && !layedout) {
			sendGrid.setLocation(bounds.x, bounds.y);
			receiveGrid.setLocation(bounds.x, bounds.y + sendGrid.getHeight());
			layedout = true;
		}

		bounds.setBounds(ptX - width / 2, ptY - height - controlPointBox, width, height);

		if (!(line1.intersects(bounds) || line2.intersects(bounds)) && !layedout) {
			sendGrid.setLocation(bounds.x, bounds.y);
			receiveGrid.setLocation(bounds.x, bounds.y + sendGrid.getHeight());
			layedout = true;
		}

		bounds.setBounds(ptX - width - controlPointBox, ptY - height - controlPointBox, width, height);

		if (!(line1.intersects(bounds) || line2.intersects(bounds)) && !layedout) {
			sendGrid.setLocation(bounds.x, bounds.y);
			receiveGrid.setLocation(bounds.x, bounds.y + sendGrid.getHeight());
			layedout = true;
		}

		bounds.setBounds(ptX - width - controlPointBox, ptY - (height / 2), width, height);

		if (!(line1.intersects(bounds) || line2.intersects(bounds)) && !layedout) {
			sendGrid.setLocation(bounds.x, bounds.y);
			receiveGrid.setLocation(bounds.x, bounds.y + sendGrid.getHeight());
			layedout = true;
		}

		bounds.setBounds(ptX - width - controlPointBox, ptY + controlPointBox, width, height);

		if (!(line1.intersects(bounds) || line2.intersects(bounds)) && !layedout) {
			sendGrid.setLocation(bounds.x, bounds.y);
			receiveGrid.setLocation(bounds.x, bounds.y + sendGrid.getHeight());
			layedout = true;
		}

		bounds.setBounds(ptX - (width / 2), ptY + controlPointBox, width, height);

		if (!(line1.intersects(bounds) || line2.intersects(bounds)) && !layedout) {
			sendGrid.setLocation(bounds.x, bounds.y);
			receiveGrid.setLocation(bounds.x, bounds.y + sendGrid.getHeight());
			layedout = true;
		}

		bounds.setBounds(ptX + controlPointBox, ptY + controlPointBox, width, height);

		if (!(line1.intersects(bounds) || line2.intersects(bounds)) && !layedout) {
			sendGrid.setLocation(bounds.x, bounds.y);
			receiveGrid.setLocation(bounds.x, bounds.y + sendGrid.getHeight());
			layedout = true;
		}

		bounds.setBounds(ptX + controlPointBox, ptY - (height / 2), width, height);

		// No candidate was clear, so the grids fall back to the first candidate's position.
		if (!layedout) {
			//Place at default location if value bad.
			sendGrid.setLocation(bounds.x, bounds.y);
			receiveGrid.setLocation(bounds.x, bounds.y + sendGrid.getHeight());
		}
	}

	private Send getSendAt(int x, int y) {
		// Grid positions and link come from the last layoutGrids call. The point is made relative
		// to the grid before lookup.
		if (this.sendGrid.contains(x - sendGrid.getX(), y - sendGrid.getY())) {
			List sends = link.getSends();
			Send send;
			int sendGridX = sendGrid.getX();
			int sendGridY = sendGrid.getY();
			int sIdx = sendGrid.getIndexAt(x - sendGridX, y - sendGridY);
			// Only indices 0 to size-1 map to a send; any other index is treated as a miss.
			if (sIdx >= 0 && sIdx < sends.size()) {
				send = (Send) sends.get(sIdx);
				return send;
			}
		}

		return null;
	}

	private Receive getReceiveAt(int x, int y) {
		if (this.receiveGrid.contains(x - receiveGrid.getX(), y - receiveGrid.getY())) {
			List receives = link.getReceives();
			Receive receive;
			int receiveGridX = receiveGrid.getX();
			int receiveGridY = receiveGrid.getY();
			int rIdx = receiveGrid.getIndexAt(x - receiveGridX, y - receiveGridY);
			if (rIdx >= 0 && rIdx < receives.size()) {
				receive = (Receive) receives.get(rIdx);
				return receive;
			}
		}

		return null;
	}

	private String getLinkDescription(Link link) {
		String desc = null;
		desc = link.getLink().getStatement();

		// A null or blank statement shows as a placeholder, so the caller never gets null.
		if (desc == null || desc.trim().length() == 0) {
			desc = "<No Description>";
		}

		return desc;
	}

	private String getReceiveDescription(Receive receive) {
		String rtn = null;

		Object delegate = receive.getDelegate();
		String left = null;
		String right = null;

		if (delegate instanceof IWFDTArgSend) {
			IWFDTVariableDeclaration toDecl = ((IWFDTArgSend) delegate).getToDeclaration();

			if (((IWFDTArgSend) delegate).isConstant()) {
				// A constant shows as its quoted value, as in "\"5\"->x". A missing side reads
				// "<No Assignment>".
				left = "\"" + ((IWFDTArgSend) delegate).getValue() + "\"";
			}
			else {
				IWFDTVariableDeclaration fromDecl = ((IWFDTArgSend) delegate).getFromDeclaration();

				if (fromDecl != null) {
					left = fromDecl.getName();
				}
			}

			if (left == null) {
				left = "<No Assignment>";
			}

			if (toDecl != null) {
				right = toDecl.getName();
			}
			else {
				right = "<No Assignment>";
			}

			rtn = left + "->" + right;
		}

		// A delegate that is not an IWFDTArgSend gets the placeholder.
		return rtn != null ? rtn : "<No Assignment>";
	}

	private String getSendDescription(Send send) {
		String rtn = null;

		Object delegate = send.getDelegate();
		String left = null;
		String right = null;

		if (delegate instanceof IWFDTArgSend) {
			IWFDTVariableDeclaration toDecl = ((IWFDTArgSend) delegate).getToDeclaration();
			IWFDTVariableDeclaration fromDecl = ((IWFDTArgSend) delegate).getFromDeclaration();

			if (fromDecl != null) {
				left = fromDecl.getName();
			}
			else {
				// Unlike receives, a send with no source variable shows its value unquoted.
				left = ((IWFDTArgSend) delegate).getValue();
			}

			if (left == null) {
				left = "<No Assignment>";
			}

			if (toDecl != null) {
				right = toDecl.getName();
			}
			else {
				right = "<No Assignment>";
			}

			rtn = left + "->" + right;
		}

		return rtn != null ? rtn : "<No Assignment>";
	}

	/** 
	 * Returns the tool tip text for the edge at the specified coordinates.
	 * @param event the mouse event containing the coords for the text
	 */
	@Override
	public String getToolTipText(MouseEvent event) {
		String tip = null;
		int x = event.getX();
		int y = event.getY();

		//Check to see if we have a hit on a Send at x,y
		Send send = this.getSendAt(x, y);

		if (send != null) {
			return this.getSendDescription(send);
		}

		//Check to see if we have a hit on a Receive at x,y
		Receive receive = this.getReceiveAt(x, y);

		if (receive != null) {
			return getReceiveDescription(receive);
		}

		tip = getLinkDescription(link);

		// Cuts at the last space at or before index 19. "Approve the purchase order" becomes
		// "Approve the...". With no space the cut is at 20 characters, so a tip can reach 23
		// characters.
		if (tip.length() > 20) {
			int idx = tip.lastIndexOf(' ', 19);
			if (idx < 0) {
				//No space to break at, cut at the limit
				idx = 20;
			}
			tip = tip.substring(0, idx) + "...";
		}

		return tip;
	}

	/**
	 * Returns the control point at the specified coordinates.
	 * @param x x position in pixels where to search for control pts
	 * @param y y position in pixels where to search for control pts
	 * @param graph graph that this edge belongs to
	 * @param edge the edge we are searching
	 * @param controlPoints control points associated with edge
	 * @see EdgeControlPoint
	 * @return the control point at the point or null if none found.
	 */
	public EdgeControlPoint getEdgeControlPointAt(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int controlPointSize) {
		int len = controlPoints.length;

		for (int i = 0; i < len; ++i) {
			// Hit box is a square reaching controlPointSize each way, edges inclusive. The first
			// matching point in array order wins.
			if (((controlPoints[i].getX() - controlPointSize <= x) && (x <= (controlPoints[i].getX() + controlPointSize)) && ((controlPoints[i].getY() - controlPointSize) <= y) && (y <= (controlPoints[i].getY() + controlPointSize)))) {
				return controlPoints[i];
			}
		}

		return null;
	}

	/**
	 * Returns the start point of the nearest segment lying within controlPointSize of (x, y).
	 * Returns null if none does, or if there are fewer than two points.
	 */
	public EdgeControlPoint getPrecedingEdgeControlPoint(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int controlPointSize) {
		int len = controlPoints.length;
		EdgeControlPoint precedingPoint = null;
		EdgeControlPoint selectedPoint = null;
		EdgeControlPoint nearestPoint = null;
		int currentPoint = 0;
		Rectangle bounds = new Rectangle();
		Line2D line = new Line2D.Float();
		int minDistance = Integer.MAX_VALUE;
		int distanceSq;
		int maxDistanceSq = controlPointSize * controlPointSize;

		if (currentPoint < len) {
			precedingPoint = controlPoints[currentPoint];
			currentPoint++;
		}

		while (currentPoint < len) {
			selectedPoint = controlPoints[currentPoint];
			currentPoint++;

			//Does the line segment from precding to selected point contain this point?
			line.setLine(precedingPoint.getX(), precedingPoint.getY(), selectedPoint.getX(), selectedPoint.getY());
			bounds.setBounds(precedingPoint.getX(), precedingPoint.getY(), 0, 0);
			bounds.add(selectedPoint.getX(), selectedPoint.getY());
			bounds.grow(controlPointSize, controlPointSize);

			if (bounds.contains(x, y)) {
				//Is the distance less than desired

				if ((distanceSq = (int) line.ptLineDistSq(x, y)) <= maxDistanceSq) {
					if (distanceSq < minDistance) {
						nearestPoint = precedingPoint;
						minDistance = distanceSq;
					}
				}
			}

			precedingPoint = selectedPoint;
		}

		return nearestPoint;
	}

	/**
	 * Returns the graph object at the specified coordinates.
	 * @param x x position in pixels where to search
	 * @param y y position in pixels where to search
	 * @param graph graph that this edge belongs to
	 * @param edge the edge we are searching
	 * @param controlPoints control points associated with edge
	 * @return the Receive, Send or control point at the point, otherwise the edge.
	 */
	public Object getObjectAt(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int maxDistance) {
		//Layout grids
		this.layoutGrids(edge, controlPoints);

		//Check to see if we have a hit on top of a Receive
		Object obj = this.getReceiveAt(x, y);

		if (obj == null) {
			//Check to see if we have a hit on top of a Send
			obj = this.getSendAt(x, y);
		}

		if (obj == null && controlPoints.length > 2) {
			//Check to see if we have a hit on a control point between the two ends
			EdgeControlPoint[] inner = new EdgeControlPoint[controlPoints.length - 2];
			System.arraycopy(controlPoints, 1, inner, 0, inner.length);
			obj = this.getEdgeControlPointAt(x, y, graph, edge, inner, maxDistance);
		}

		if (obj == null) {
			//Otherwise return the edge.
			obj = edge;
		}

		return obj;
	}

	/**
	 * Returns the bounding shape of the graph edge, in pixels.
	 * @param graph graph that this edge belongs to
	 * @param edge the edge we are searching
	 * @param controlPoints control points associated with edge
	 * @param rect object to set with the bounds; if rect is null, a new rectangle will be created; 
	 * if rect is not null, it will be returned by this method with the bounds set.
	 * @return the rect object passed in or a new Rectangle if rect was null.
	 */
	public Rectangle getBounds(JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, Rectangle rect, int margin) {
		//Layout grids
		this.layoutGrids(edge, controlPoints);

		//Build the bounds
		if (rect == null) {
			rect = new Rectangle();
		}
		else {
			rect.setBounds(0, 0, 0, 0);
		}

		if (controlPoints != null) {
			if (controlPoints.length > 0) {
				// Starting from the first point, not the origin, keeps the union to the edge's own
				// extent.
				rect.setLocation(controlPoints[0].getX(), controlPoints[0].getY());

				for (int i = 1; i < controlPoints.length; i++) {
					rect.add(controlPoints[i].getX(), controlPoints[i].getY());
				}
			}
		}

		// Grids are included so repaints cover them as well as the line.
		rect.add(sendGrid.getBounds());
		rect.add(receiveGrid.getBounds());

		rect.grow(margin, margin);

		return rect;
	}

	/**
	 * Returns the square of the distance in pixels from the closest edge to the specified point.
	 * @param x distance from this x-position in pixels
	 * @param y distance from this y-position in pixels
	 * @param graph graph that this edge belongs to
	 * @param edge the edge we are searching
	 * @param controlPoints control points associated with edge
	 * @return the square of the distance in pixels from the closest edge to the specified point
	 */
	public int getDistanceSq(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints) {
		//Compare each control point against the x, y
		//If the x, y is a point on a 2 point line either before or after the points control point, then 
		//the distance to the line.  If not beyond the control points, then the distance is to the control point
		EdgeControlPoint firstPoint = null;
		EdgeControlPoint secondPoint = null;
		int idx = 0;
		Rectangle bounds = new Rectangle();
		Line2D line = new Line2D.Float();
		int minDistance = Integer.MAX_VALUE;
		int distance;

		//The set the current point and move on.
		if ((controlPoints != null) && (controlPoints.length > 0)) {
			firstPoint = controlPoints[idx++];

			minDistance = firstPoint.distanceSq(x, y);

			while (idx < controlPoints.length) {
				secondPoint = controlPoints[idx++];

				line.setLine(firstPoint.getX(), firstPoint.getY(), secondPoint.getX(), secondPoint.getY());
				bounds.setBounds(firstPoint.getX(), firstPoint.getY(), 0, 0);
				bounds.add(secondPoint.getX(), secondPoint.getY());

				// Inside the segment's box the perpendicular distance counts. Outside it, the
				// distance to the segment's nearest point is used. The first point seeds the minimum.
				if (bounds.contains(x, y)) {
					distance = (int) line.ptLineDistSq(x, y);
				}
				else {
					distance = (int) line.ptSegDistSq(x, y);
				}

				if (distance < minDistance) {
					minDistance = distance;
				}

				firstPoint = secondPoint;
			} //end while
		}

		// This is Integer.MAX_VALUE when there are no control points.
		return minDistance;
	}

	/**
	 * Returns <b>true</b> if the edge contains the the specified point.
	 * @param x x position in pixels
	 * @param y y position in pixels
	 * @param graph graph that this edge belongs to
	 * @param edge the edge we are testing
	 * @param controlPoints control points associated with edge
	 * @return <b>true</b> if the edge contains the the specified point else <b>false</b>
	 */
	public boolean contains(int x, int y, JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, int maxDistance) {
		//Layout the grids.
		this.layoutGrids(edge, controlPoints);

		//If a grid shape contains the x, y then return true
		if (this.receiveGrid.contains(x - receiveGrid.getX(), y - receiveGrid.getY())) {
			return true;
		}
		else if (this.sendGrid.contains(x - sendGrid.getX(), y - sendGrid.getY())) {
			return true;
		}

		boolean found = false;
		Rectangle bounds = new Rectangle();
		Line2D line = new Line2D.Float();
		EdgeControlPoint firstPoint = null;
		EdgeControlPoint secondPoint = null;
		int idx = 0;
		int maxDist = 0;

		//Compare the x,y against each line segment
		if (!found && (controlPoints != null) && (controlPoints.length > 1)) {
			// The distance is compared squared, so a maxDistance of 3 allows ptLineDistSq up to 9.
			maxDist = maxDistance * maxDistance;
			firstPoint = controlPoints[idx++];
			secondPoint = null;

			for (/*nothing*/; (idx < controlPoints.length) && (found == false); idx++) {
				secondPoint = controlPoints[idx];
				bounds.setBounds(firstPoint.getX(), firstPoint.getY(), 0, 0);
				bounds.add(secondPoint.getX(), secondPoint.getY());
				bounds.grow(maxDistance, maxDistance);

				if (bounds.contains(x, y)) {
					line.setLine(firstPoint.getX(), firstPoint.getY(), secondPoint.getX(), secondPoint.getY());

					if ((int) line.ptLineDistSq(x, y) <= maxDist) {
						found = true;
					}
				}

				firstPoint = secondPoint;
			}
		}

		return found;
	}

	/**
	 * Returns the visual component used to paint this edge.
	 */
	public Component getComponent(JGraph graph, Edge edge, EdgeControlPoint[] controlPoints, boolean isSelected) {
		this.layoutGrids(edge, controlPoints);
		return this;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);

		Color oldColor = graphics.getColor();
		graphics.setColor(lineColor);

		Graphics2D g2 = (Graphics2D) graphics;
		Shape path = getEdgePath(controlPoints);
		// Filling as well as drawing makes the arrow head solid.
		g2.draw(path);
		g2.fill(path);

		// The colour is restored before the grids are stamped, so they do not inherit the line
		// colour.
		graphics.setColor(oldColor);

		// The grids are painted through the renderer pane instead of being added as children.
		rendererPane.paintComponent(graphics, sendGrid, this, sendGrid.getBounds());

		rendererPane.paintComponent(graphics, receiveGrid, this, receiveGrid.getBounds());
	}

	private void appendPointMarker(GeneralPath path, EdgeControlPoint point) {
		int homie = controlPointBox / 2;
		//Add a closed marker subpath at the point
		path.moveTo(point.getX() - homie, point.getY() - homie);
		path.lineTo(point.getX() + homie, point.getY() - homie);
		path.lineTo(point.getX() + homie, point.getY() + homie);
		path.lineTo(point.getX() - homie, point.getY() + homie);
		path.closePath();

		//Reposition
		path.moveTo(point.getX(), point.getY());
	}

	private void appendArrow(GeneralPath path, EdgeControlPoint startPoint, EdgeControlPoint endPoint) {
		arrowTransform.setToIdentity();
		arrowTransform.translate(startPoint.getX(), startPoint.getY());
		// atan2 takes (dx, dy) rather than (dy, dx), so the angle is measured from the +y axis.
		// Rotating by its negative turns +y toward endPoint. The arrow's base therefore faces the
		// preceding point, and its tip sits on startPoint.
		double angle = Math.atan2((endPoint.getX() - startPoint.getX()), (endPoint.getY() - startPoint.getY()));
		arrowTransform.rotate(-angle);
		path.append(arrow.getPathIterator(arrowTransform), false);
	}

	/**
	 * Returns a path that should enclose the edge.
	 * 
	 */
	protected Shape getEdgePath(EdgeControlPoint[] controlPoints) {
		// The same path object is reused and returned, so a later call overwrites a shape handed
		// out earlier.
		edgePath.reset();

		if ((controlPoints != null) && (controlPoints.length > 1)) {
			edgePath.moveTo(controlPoints[0].getX(), controlPoints[0].getY());

			// Markers go only on interior points; the last point gets the arrow instead.
			for (int i = 1; i < (controlPoints.length - 1); i++) {
				edgePath.lineTo(controlPoints[i].getX(), controlPoints[i].getY());
				appendPointMarker(edgePath, controlPoints[i]);
			}

			edgePath.lineTo(controlPoints[(controlPoints.length - 1)].getX(), controlPoints[(controlPoints.length - 1)].getY());
			appendArrow(edgePath, controlPoints[(controlPoints.length - 1)], controlPoints[(controlPoints.length - 2)]);
		}

		return edgePath;
	}

	protected Shape createArrow() {
		// The triangle has its tip at the origin and an 8-pixel base 4 pixels along +y.
		GeneralPath arrow = new GeneralPath(Path2D.WIND_NON_ZERO, 4);
		arrow.moveTo(0, 0);
		arrow.lineTo(-4, 4);
		arrow.lineTo(4, 4);
		arrow.closePath();

		return arrow;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public ColorManager getColorManager() {
		return this.colorManager;
	}

	public void setColorManager(ColorManager colorManager) {
		this.colorManager = colorManager;
	}

	public LinkRenderer() {
		super();
		setOpaque(true);

		//set defaults
		setLineColor(Color.black);

		edgePath = new GeneralPath(Path2D.WIND_NON_ZERO, 11);
		arrow = createArrow();
		arrowTransform = new AffineTransform();

		// All layout objects are created here, because layoutGrids uses them without null checks.
		sendGrid = new BoxIconGrid();
		receiveGrid = new BoxIconGrid();
		sendColors = new ArrayList(10);
		receiveColors = new ArrayList(10);

		rendererPane = new CellRendererPane();
		// The pane must be a child so that paintComponent can stamp the grids through it.
		add(rendererPane);
		bounds = new Rectangle();
		line1 = new Line2D.Float();
		line2 = new Line2D.Float();
	}
}
