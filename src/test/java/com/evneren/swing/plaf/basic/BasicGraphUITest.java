/*
 * Builds a JGraph over three vertices and two edges and checks its UI through the graph's public
 * methods: painting into an image, edge control points, hit-testing, and selecting with mouse
 * events. setUp places Alpha above Beta and puts Gamma to Beta's right, so each coordinate used in
 * the tests can be traced from those bounds.
 */
package com.evneren.swing.plaf.basic;

import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evneren.swing.JGraph;
import com.evneren.swing.graph.DefaultEdge;
import com.evneren.swing.graph.DefaultMutableGraphModel;
import com.evneren.swing.graph.DefaultVertex;
import com.evneren.swing.graph.EdgeControlPoint;
import com.evneren.swing.graph.Vertex;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * The graph's look and feel: it draws the model through the graph's renderers, keeps the
 * vertices' bounds and the edges' control points, hit-tests, and selects with the mouse.
 */
public class BasicGraphUITest
{
	private JGraph m_graph;
	private DefaultMutableGraphModel m_model;
	/**
	 * After setUp, Alpha covers x 20–100 and y 20–50, Beta covers x 20–100 and y 150–180, and
	 * Gamma covers x 200–280 and y 150–180.
	 */
	private DefaultVertex m_a, m_b, m_c;
	private DefaultEdge m_ab, m_bc;

	@Before
	public void setUp() throws Exception
	{
		m_a = new DefaultVertex("Alpha");
		m_b = new DefaultVertex("Beta");
		m_c = new DefaultVertex("Gamma");
		m_model = new DefaultMutableGraphModel();
		m_model.addVertex(m_a);
		m_model.addVertex(m_b);
		m_model.addVertex(m_c);
		m_model.setRoot(m_a);
		m_ab = new DefaultEdge(m_a, m_b);
		m_bc = new DefaultEdge(m_b, m_c);
		m_model.addEdge(m_ab);
		m_model.addEdge(m_bc);
		m_graph = call(JGraph::new);
		onEdt(() -> {
			m_graph.setGraphModel(m_model);
			m_graph.setVertexBounds(m_a, 20, 20, 80, 30);
			m_graph.setVertexBounds(m_b, 20, 150, 80, 30);
			m_graph.setVertexBounds(m_c, 200, 150, 80, 30);
			// The preferred size gives paint() a positive width and height, which BufferedImage
			// requires.
			m_graph.setSize(m_graph.getPreferredSize());
		});
	}

	private BufferedImage paint() throws Exception
	{
		return call(() -> {
			BufferedImage img = new BufferedImage(m_graph.getWidth(), m_graph.getHeight(), BufferedImage.TYPE_INT_RGB);
			m_graph.paint(img.getGraphics());
			return img;
		});
	}

	private void mouse(int id, int x, int y, int modifiers) throws Exception
	{
		// BUTTON1_DOWN_MASK is added to every event, including releases and drags; the modifiers
		// argument only adds keys such as Ctrl.
		onEdt(() -> m_graph.dispatchEvent(new MouseEvent(m_graph, id, System.currentTimeMillis(),
			modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	private void click(int x, int y, int modifiers) throws Exception
	{
		// A press and a release at the same point with no drag between them, which the graph takes
		// as a click.
		mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers);
	}

	@Test
	public void graphDrawsVerticesAndEdgesThroughItsRenderers() throws Exception
	{
		BufferedImage img = paint();
		Color background = call(m_graph::getBackground);
		// the vertex label's border, the edge's line down from Alpha to Beta, and the arrow at Beta
		assertNotEquals(background.getRGB(), img.getRGB(20, 35));
		// x 60 is the shared centre of Alpha and Beta, and y 100 is halfway between Alpha's bottom
		// (50) and Beta's top (150), so this pixel lies on the edge's line. y 148, just above
		// Beta, is on the arrow.
		assertEquals(Color.black.getRGB(), img.getRGB(60, 100));
		assertEquals(Color.black.getRGB(), img.getRGB(60, 148));
		// (150, 100) is away from every vertex and edge, so it keeps the background colour.
		assertEquals(background.getRGB(), img.getRGB(150, 100));
		// The preferred size must reach Gamma's right side (200 + 80 = 280) and the bottom of Beta
		// and Gamma (150 + 30 = 180).
		assertTrue(call(m_graph::getPreferredSize).width >= 280);
		assertTrue(call(m_graph::getPreferredSize).height >= 180);
	}

	@Test
	public void edgesEndOnTheVertexBordersAndFollowAMovedVertex() throws Exception
	{
		// With no control points added, the edge has only its two ends, one on each vertex's
		// border.
		EdgeControlPoint[] points = call(() -> m_graph.getEdgeControlPoints(m_ab));
		assertEquals(2, points.length);
		// The ends are at Alpha's bottom centre (60, 50) and Beta's top centre (60, 150).
		assertEquals(60, points[0].getX());
		assertEquals(50, points[0].getY());
		assertEquals(60, points[1].getX());
		assertEquals(150, points[1].getY());

		// Moving Beta to (220, 20) makes it level with Alpha. Both centres are then at y 20 + 15 =
		// 35, so the ends move to Alpha's right side (x 100) and Beta's left side (x 220).
		onEdt(() -> m_graph.setVertexLocation(m_b, 220, 20));
		points = call(() -> m_graph.getEdgeControlPoints(m_ab));
		assertEquals(100, points[0].getX());
		assertEquals(35, points[0].getY());
		assertEquals(220, points[1].getX());
		assertEquals(35, points[1].getY());
	}

	@Test
	public void controlPointsAreAddedMovedAndRemoved() throws Exception
	{
		// (61, 100) lies on the edge's only segment, so the point before it is the end on Alpha's
		// bottom, at y 50.
		EdgeControlPoint head = call(() -> m_graph.getPrecedingEdgeControlPoint(m_ab, 61, 100));
		assertEquals(50, head.getY());
		// The new point goes after that end; moving it to (150, 100) bends the edge, and the new
		// point becomes the middle point, index 1.
		EdgeControlPoint added = call(() -> m_graph.addEdgeControlPoint(m_ab, head, 60, 100));
		EdgeControlPoint moved = call(() -> m_graph.moveEdgeControlPointTo(m_ab, added, 150, 100));
		EdgeControlPoint[] points = call(() -> m_graph.getEdgeControlPoints(m_ab));
		assertEquals(3, points.length);
		assertEquals(150, points[1].getX());
		// the ends now point at the control point
		assertTrue(points[0].getX() > 60);
		// Both the edge and its control point are found at or right next to the moved point.
		assertSame(m_ab, call(() -> m_graph.getGraphElementAt(150, 100)));
		assertEquals(moved, call(() -> m_graph.getEdgeControlPointAt(m_ab, 151, 101)));

		onEdt(() -> m_graph.removeEdgeControlPoint(m_ab, moved));
		assertEquals(2, call(() -> m_graph.getEdgeControlPoints(m_ab)).length);
		// A null preceding point is accepted here. resetEdgeControlPoints then removes the added
		// point and leaves only the two ends.
		onEdt(() -> m_graph.addEdgeControlPoint(m_ab, null, 10, 100));
		onEdt(() -> m_graph.resetEdgeControlPoints(m_ab));
		assertEquals(2, call(() -> m_graph.getEdgeControlPoints(m_ab)).length);
	}

	@Test
	public void aSelfLinkLoopsOutOfTheVertexSide() throws Exception
	{
		DefaultEdge self = new DefaultEdge(m_c, m_c);
		onEdt(() -> m_model.addEdge(self));
		EdgeControlPoint[] points = call(() -> m_graph.getEdgeControlPoints(self));
		assertEquals(4, points.length);
		// 280 is Gamma's right side (200 + 80). The loop leaves and returns on that side at two
		// different heights, and its middle points stick out further right.
		assertEquals(280, points[0].getX());
		assertEquals(280, points[3].getX());
		assertNotEquals(points[0].getY(), points[3].getY());
		assertTrue(points[1].getX() > 280);
	}

	@Test
	public void hitTestingFindsVerticesBeforeEdges() throws Exception
	{
		assertSame(m_a, call(() -> m_graph.getGraphElementAt(30, 30)));
		// (150, 166) is on the level Beta–Gamma edge, which runs from x 100 to x 200 at the shared
		// centre height of 165.
		assertSame(m_bc, call(() -> m_graph.getGraphElementAt(150, 166)));
		// (150, 60) is on no element, but the closest-element search still picks Alpha, the
		// nearest element.
		assertNull(call(() -> m_graph.getGraphElementAt(150, 60)));
		assertSame(m_a, call(() -> m_graph.getClosestGraphElementTo(150, 60)));
		assertSame(m_c, call(() -> m_graph.getClosestGraphElementTo(300, 200)));
		// beside the middle of the level edge Beta-Gamma, nearer to it than to either vertex
		assertSame(m_bc, call(() -> m_graph.getClosestGraphElementTo(150, 185)));
		// A control point at (150, 100) bends Alpha–Beta towards that point, so (152, 102) is now
		// nearest to that edge.
		onEdt(() -> m_graph.addEdgeControlPoint(m_ab, null, 150, 100));
		assertSame(m_ab, call(() -> m_graph.getClosestGraphElementTo(152, 102)));
		assertSame(m_a, call(() -> m_graph.getObjectAt(m_a, 30, 30)));
		Rectangle r = call(() -> m_graph.getVertexBounds(m_c, null));
		assertEquals(new Rectangle(200, 150, 80, 30), r);
	}

	@Test
	public void pressesSelectAndControlTogglesTheSelection() throws Exception
	{
		// The clicks in order: Alpha; the Beta–Gamma edge; two Ctrl-clicks inside Gamma at (210,
		// 160), which add it and then remove it; then empty space, which clears the selection.
		click(30, 30, 0);
		assertArrayEquals(new Object[] { m_a }, call(m_graph::getSelectedObjects));
		click(150, 165, 0);
		assertArrayEquals(new Object[] { m_bc }, call(m_graph::getSelectedObjects));
		click(210, 160, InputEvent.CTRL_DOWN_MASK);
		assertEquals(2, (int)call(m_graph::getSelectionCount));
		click(210, 160, InputEvent.CTRL_DOWN_MASK);
		assertArrayEquals(new Object[] { m_bc }, call(m_graph::getSelectedObjects));
		click(150, 60, 0);
		assertTrue(call(m_graph::isSelectionEmpty));
	}

	@Test
	public void aRemovedEdgeLeavesTheSelection() throws Exception
	{
		click(150, 165, 0);
		assertArrayEquals(new Object[] { m_bc }, call(m_graph::getSelectedObjects));
		onEdt(() -> m_model.removeEdge(m_bc));
		assertTrue(call(m_graph::isSelectionEmpty));
	}

	@Test
	public void aBandDraggedOverEmptySpaceSelectsWhatItEncloses() throws Exception
	{
		// The band from (10, 140) to (300, 190) encloses Beta, Gamma and the edge between them (y
		// 150–180). It does not enclose Alpha (y 20–50) or the Alpha–Beta edge, which starts at y
		// 50.
		mouse(MouseEvent.MOUSE_PRESSED, 10, 140, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 150, 170, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 300, 190, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 300, 190, 0);
		Object[] selected = call(m_graph::getSelectedObjects);
		assertEquals(3, selected.length);
		assertFalse(call(() -> m_graph.isObjectSelected(m_a)));
		assertTrue(call(() -> m_graph.isObjectSelected(m_bc)));

		// a press and release in one place is a cancelled band: it only clears the selection
		click(150, 60, 0);
		assertTrue(call(m_graph::isSelectionEmpty));
		click(30, 30, 0);
		assertTrue(call(() -> m_graph.isObjectSelected(m_a)));
	}

	@Test
	public void aModelWithoutPlacesIsLaidOutWhenInstalled() throws Exception
	{
		// This model has no bounds set for its vertices. Installing it must give X a real size and
		// place Y wholly below X.
		Vertex x = new DefaultVertex("X"), y = new DefaultVertex("Y");
		DefaultMutableGraphModel model = new DefaultMutableGraphModel();
		model.addVertex(x);
		model.addVertex(y);
		model.setRoot(x);
		model.addEdge(new DefaultEdge(x, y));
		JGraph graph = call(JGraph::new);
		onEdt(() -> graph.setGraphModel(model));
		Rectangle rx = call(() -> graph.getVertexBounds(x, null));
		Rectangle ry = call(() -> graph.getVertexBounds(y, null));
		assertTrue(rx.width > 0 && rx.height > 0);
		assertTrue(ry.y > rx.y + rx.height);
	}
}
