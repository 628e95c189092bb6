/*
 * Keeps the geometry of a JGraph in two weak maps and builds it lazily: a vertex gets its
 * constraints on first query, and an edge recomputes its end points and bounds only when it has
 * been marked as needing it. Moving a vertex, changing a renderer or a model event marks the
 * affected edges, and the next read through getEdgeConstraints recomputes them. installUI attaches
 * the listeners and uninstallUI detaches them, and the maps outlive both. One
 * DelegateMouseInputListener receives all mouse events and hands them either to MouseHandler or to
 * the selection band, which hands them back when the band ends.
 */
package com.evneren.swing.plaf.basic;

import com.evneren.awt.rubberband.DashedRectangleRubberBand;
import com.evneren.awt.rubberband.RubberBand;
import com.evneren.awt.rubberband.RubberBandCanvas;
import com.evneren.swing.JGraph;
import com.evneren.swing.SelectionModel;
import com.evneren.swing.event.DelegateMouseInputListener;
import com.evneren.swing.event.GraphModelEvent;
import com.evneren.swing.event.GraphModelListener;
import com.evneren.swing.event.SelectionModelEvent;
import com.evneren.swing.event.SelectionModelListener;
import com.evneren.swing.graph.Edge;
import com.evneren.swing.graph.EdgeControlPoint;
import com.evneren.swing.graph.EdgeRenderer;
import com.evneren.swing.graph.GraphElement;
import com.evneren.swing.graph.GraphModel;
import com.evneren.swing.graph.Vertex;
import com.evneren.swing.graph.VertexRenderer;
import com.evneren.swing.plaf.GraphUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;

/**
 * Basic look and feel of a JGraph. It keeps the geometry of the graph (a VertexConstraints per
 * vertex, an EdgeConstraints per edge), paints edges and then vertices through the graph's
 * EdgeRenderer and VertexRenderer, hit-tests points against them, and selects what the mouse
 * presses (ctrl toggles, a band dragged over empty space selects what it encloses).
 * Geometry is kept per vertex and edge object, so it survives a model being taken off and put
 * back; a model whose vertices have no geometry yet is laid out by the graph's layout.
 */
public class BasicGraphUI extends GraphUI
{

	/**
	 * Passed to the edge renderer for hit tests and for edge bounding rectangles.
	 */
	private static final int DEFAULT_EDGE_SENSITIVITY_RADIUS = 4;
	/**
	 * Horizontal gap in pixels between a vertex's right edge and the two control points of its
	 * self-link loop.
	 */
	private static final int SELF_LINK_DISTANCE = 25;

	private JGraph graph;
	private int edgeSensitivityRadius;
	/**
	 * Stacking counter: each newly created VertexConstraints takes the next value, so a vertex met
	 * later is painted above and hit-tested before earlier ones. It never decreases.
	 */
	private int nextOrder;
	/**
	 * Weak keys: an entry goes when its vertex or edge is no longer referenced elsewhere, so
	 * geometry of removed elements is not kept alive by this map.
	 */
	private Map vertexConstraints;
	private Map edgeConstraints;
	private CellRendererPane rendererPane;
	private GraphModel graphModel;
	private SelectionModel selectionModel;

	private PropertyChangeListener propertyChangeHandler;
	private GraphModelListener graphModelHandler;
	private SelectionModelListener selectionHandler;
	private DelegateMouseInputListener mouseListener;
	private MouseHandler mouseHandler;
	private RubberBand selectionBand;

	/**
	 * Scratch rectangle reused by the hit tests; a rectangle it returns is overwritten by the next
	 * call that uses it.
	 */
	private Rectangle tempBounds;

	public static ComponentUI createUI( JComponent c )
	{
		// Each component gets its own instance, because the instance holds the graph, its models
		// and its geometry.
		return new BasicGraphUI();
	}

	public BasicGraphUI()
	{
		this.edgeSensitivityRadius = DEFAULT_EDGE_SENSITIVITY_RADIUS;
		this.vertexConstraints = new WeakHashMap();
		this.edgeConstraints = new WeakHashMap();
		this.tempBounds = new Rectangle();
	}

	//---------------------------------------------------------------------------------- install

	/**
	 * JGraph installs its UI from JPanel's constructor, before its own fields are set, so the
	 * models are taken up here only if present and later through property changes.
	 */
	public void installUI( JComponent c )
	{
		super.installUI( c );
		this.graph = (JGraph)c;
		this.rendererPane = new CellRendererPane();
		// Renderer components are painted through this pane instead of being added to the graph
		// itself.
		this.graph.add( this.rendererPane );

		this.propertyChangeHandler = new PropertyChangeHandler();
		this.graphModelHandler = new GraphModelHandler();
		this.selectionHandler = new SelectionHandler();
		this.mouseHandler = new MouseHandler();
		this.selectionBand = new DashedRectangleRubberBand( new SelectionCanvas() );
		// A single listener is registered for both clicks and motion, so swapping its delegate
		// moves all mouse handling between MouseHandler and the band at once.
		this.mouseListener = new DelegateMouseInputListener( this.mouseHandler );

		this.graph.addPropertyChangeListener( this.propertyChangeHandler );
		this.graph.addMouseListener( this.mouseListener );
		this.graph.addMouseMotionListener( this.mouseListener );

		setSelectionModel( this.graph.getSelectionModel() );
		// setGraphModel may run the graph's layout, so it comes last, once everything else is in
		// place.
		setGraphModel( this.graph.getGraphModel() );
	}

	public void uninstallUI( JComponent c )
	{
		// Both models are detached while the graph is still set. The constraint maps are kept, so
		// a later install finds the old geometry.
		setGraphModel( null );
		setSelectionModel( null );
		this.graph.removePropertyChangeListener( this.propertyChangeHandler );
		this.graph.removeMouseListener( this.mouseListener );
		this.graph.removeMouseMotionListener( this.mouseListener );
		this.graph.remove( this.rendererPane );
		this.rendererPane = null;
		this.graph = null;
		super.uninstallUI( c );
	}

	private void setSelectionModel( SelectionModel selectionModel )
	{
		// Either model may be null; only a non-null one has the listener moved to it.
		if ( this.selectionModel != null )
			this.selectionModel.removeSelectionModelListener( this.selectionHandler );
		this.selectionModel = selectionModel;
		if ( this.selectionModel != null )
			this.selectionModel.addSelectionModelListener( this.selectionHandler );
	}

	private void setGraphModel( GraphModel graphModel )
	{
		if ( this.graphModel != null )
			this.graphModel.removeGraphModelListener( this.graphModelHandler );
		this.graphModel = graphModel;
		if ( this.graphModel == null )
			return;
		this.graphModel.addGraphModelListener( this.graphModelHandler );

		// A model none of whose vertices has a place yet is laid out once.
		boolean placed = false;
		boolean any = false;
		// containsKey is used rather than getVertexConstraints, which would create an entry and
		// make every vertex look placed. For example, three vertices with no entries trigger a
		// layout, while one known vertex among them prevents it.
		for ( Iterator iter = this.graphModel.getVertices().iterator(); iter.hasNext(); )
		{
			Object o = iter.next();
			if ( o instanceof Vertex )
			{
				any = true;
				placed = placed || this.vertexConstraints.containsKey( o );
			}
		}
		// The layout needs the vertex renderer, since vertex sizes come from its preferred sizes.
		if ( any && !placed && this.graph.getGraphLayout() != null && this.graph.getVertexRenderer() != null )
			this.graph.getGraphLayout().layoutAllObjects( this.graph );
	}

	//---------------------------------------------------------------------------------- geometry

	public int getEdgeSensitivityRadius()
	{
		return this.edgeSensitivityRadius;
	}

	public void setEdgeSensitivityRadius( int radius )
	{
		// Edge bounding rectangles already computed keep the old radius until the edge is next
		// marked for update.
		this.edgeSensitivityRadius = radius;
	}

	/**
	 * The constraints of a vertex, made on first use at the graph's top left corner with the
	 * renderer's preferred size.
	 */
	protected VertexConstraints getVertexConstraints( Vertex vertex )
	{
		// A lookup is also a creation: querying an unknown vertex stores constraints for it and
		// uses up the next stacking order.
		VertexConstraints vc = (VertexConstraints)this.vertexConstraints.get( vertex );
		if ( vc == null )
		{
			vc = new VertexConstraints();
			vc.setOrder( this.nextOrder++ );
			Insets insets = this.graph.getInsets();
			vc.setLocation( insets.left, insets.top );
			VertexRenderer renderer = this.graph.getVertexRenderer();
			if ( renderer != null )
			{
				// The component is asked for as unselected and not root; with no renderer or
				// component the size stays whatever VertexConstraints starts with.
				Component c = renderer.getComponent( this.graph, vertex, false, false );
				if ( c != null )
					vc.setSize( c.getPreferredSize() );
			}
			this.vertexConstraints.put( vertex, vc );
		}
		return vc;
	}

	/**
	 * The constraints of an edge with its end points brought up to date.
	 */
	protected EdgeConstraints getEdgeConstraints( Edge edge )
	{
		// Reads the map directly, then recomputes the end points only when the edge is flagged.
		EdgeConstraints ec = (EdgeConstraints)this.edgeConstraints.get( edge );
		if ( ec == null )
		{
			ec = new EdgeConstraints();
			this.edgeConstraints.put( edge, ec );
		}
		if ( ec.needsUpdating() )
			updateEdge( edge, ec );
		return ec;
	}

	/**
	 * Puts the end points where the line from each vertex's centre towards its neighbouring
	 * point (the nearest control point, else the other vertex's centre) leaves the vertex. A self
	 * link without control points gets two, making a loop on the vertex's right side.
	 */
	private void updateEdge( Edge edge, EdgeConstraints ec )
	{
		// A missing head or tail gives an empty box at the origin, because getVertexBounds returns
		// the new rectangle untouched for a null vertex.
		Rectangle headBox = getVertexBounds( edge.getHead(), new Rectangle() );
		Rectangle tailBox = getVertexBounds( edge.getTail(), new Rectangle() );
		int count = ec.getControlPointCount();

		// For a head box at 10,10 sized 40x20, x is 10+40+25 = 75 and the centre y is 20, so the
		// loop points are (75,25) and then (75,15).
		if ( count == 0 && edge.getHead() != null && edge.getHead().equals( edge.getTail() ) )
		{
			int x = headBox.x + headBox.width + SELF_LINK_DISTANCE;
			ec.addControlPoint( null, x, (int)headBox.getCenterY() + headBox.height / 4 );
			ec.addControlPoint( null, x, (int)headBox.getCenterY() - headBox.height / 4 );
			count = ec.getControlPointCount();
		}

		int headToX, headToY, tailToX, tailToY;
		// The head aims at the first control point and the tail at the last, so control points run
		// from head to tail.
		if ( count > 0 )
		{
			headToX = ec.getControlPoint( 0 ).getX();
			headToY = ec.getControlPoint( 0 ).getY();
			tailToX = ec.getControlPoint( count - 1 ).getX();
			tailToY = ec.getControlPoint( count - 1 ).getY();
		}
		else
		{
			headToX = (int)tailBox.getCenterX();
			headToY = (int)tailBox.getCenterY();
			tailToX = (int)headBox.getCenterX();
			tailToY = (int)headBox.getCenterY();
		}
		int[] p = borderPoint( headBox, headToX, headToY );
		ec.setHead( p[ 0 ], p[ 1 ] );
		p = borderPoint( tailBox, tailToX, tailToY );
		ec.setTail( p[ 0 ], p[ 1 ] );
		ec.setNeedsUpdating( false );

		// The bounding rectangle lets paint skip edges outside the clip and feeds
		// getPreferredSize; with no edge renderer it keeps its earlier value.
		EdgeRenderer renderer = this.graph.getEdgeRenderer();
		if ( renderer != null )
			ec.setBoundingRectangle( renderer.getBounds( this.graph, edge, ec.getControlPoints(), null, this.edgeSensitivityRadius ) );
	}

	/**
	 * The point where the line from the box's centre to x, y crosses the box's border; the centre
	 * itself when x, y lies inside the box.
	 */
	static int[] borderPoint( Rectangle box, int x, int y )
	{
		double cx = box.getCenterX();
		double cy = box.getCenterY();
		double dx = x - cx;
		double dy = y - cy;
		// t scales the centre-to-target vector so it just reaches the nearer side; the smaller of
		// the horizontal and vertical ratios wins. For box 0,0,100x50 and target (250,25), dx is
		// 200, t is 50/200 = 0.25, giving (100,25).
		double t = Double.MAX_VALUE;
		if ( dx != 0 )
			t = Math.min( t, ( box.width / 2.0 ) / Math.abs( dx ) );
		if ( dy != 0 )
			t = Math.min( t, ( box.height / 2.0 ) / Math.abs( dy ) );
		// A target inside the box gives t of at least 1, and a target at the very centre leaves t
		// at MAX_VALUE; both return the centre.
		if ( t >= 1.0 )
			return new int[] { (int)Math.round( cx ), (int)Math.round( cy ) };
		return new int[] { (int)Math.round( cx + dx * t ), (int)Math.round( cy + dy * t ) };
	}

	/**
	 * Marks the edges that touch the vertex, so their end points follow it.
	 */
	private void vertexMoved( Vertex vertex )
	{
		// Only edges that already have constraints are marked; the rest are computed fresh on
		// first read. The work is only flagging, so repeated moves cost a scan each but no
		// recomputation.
		for ( Iterator iter = this.edgeConstraints.entrySet().iterator(); iter.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)iter.next();
			Edge edge = (Edge)entry.getKey();
			if ( edge != null && ( vertex.equals( edge.getHead() ) || vertex.equals( edge.getTail() ) ) )
				( (EdgeConstraints)entry.getValue() ).setNeedsUpdating( true );
		}
	}

	public void resetEdgeControlPoints( Edge edge )
	{
		getEdgeConstraints( edge ).resetControlPoints();
	}

	public void setEdgeControlPoints( Edge edge, EdgeControlPoint[] edgeControlPoints )
	{
		EdgeConstraints ec = getEdgeConstraints( edge );
		ec.setControlPoints( edgeControlPoints );
		// An array of only the two end points leaves a self link flat; it keeps its loop instead.
		ec.setNeedsUpdating( true );
	}

	public EdgeControlPoint[] getEdgeControlPoints( Edge edge )
	{
		return getEdgeConstraints( edge ).getControlPoints();
	}

	public EdgeControlPoint getPrecedingEdgeControlPoint( Edge edge, int x, int y )
	{
		EdgeRenderer renderer = this.graph.getEdgeRenderer();
		// Requires an edge renderer; reading the control points may first recompute the edge's end
		// points.
		return renderer.getPrecedingEdgeControlPoint( x, y, this.graph, edge, getEdgeControlPoints( edge ), this.edgeSensitivityRadius );
	}

	public void removeEdgeControlPoint( Edge edge, EdgeControlPoint edge_control_point )
	{
		EdgeConstraints ec = getEdgeConstraints( edge );
		ec.removeControlPoint( edge_control_point );
		ec.setNeedsUpdating( true );
	}

	public EdgeControlPoint addEdgeControlPoint( Edge edge, EdgeControlPoint edge_control_point, int x, int y )
	{
		// The edge is not marked for update here, so its end points and bounds are recomputed only
		// on a later call that marks it.
		return getEdgeConstraints( edge ).addControlPoint( edge_control_point, x, y );
	}

	public EdgeControlPoint getEdgeControlPointAt( Edge edge, int x, int y )
	{
		EdgeRenderer renderer = this.graph.getEdgeRenderer();
		return renderer.getEdgeControlPointAt( x, y, this.graph, edge, getEdgeControlPoints( edge ), this.edgeSensitivityRadius );
	}

	public EdgeControlPoint moveEdgeControlPointTo( Edge edge, EdgeControlPoint edge_control_point, int x, int y )
	{
		return getEdgeConstraints( edge ).moveControlPointTo( edge_control_point, x, y );
	}

	public void setVertexBounds( Vertex vertex, int x, int y, int width, int height )
	{
		// Edges are marked after the bounds change, so their end points follow the vertex on the
		// next read.
		getVertexConstraints( vertex ).setBounds( x, y, width, height );
		vertexMoved( vertex );
	}

	public void setVertexLocation( Vertex vertex, int x, int y )
	{
		getVertexConstraints( vertex ).setLocation( x, y );
		vertexMoved( vertex );
	}

	public Rectangle getVertexBounds( Vertex vertex, Rectangle r )
	{
		if ( r == null )
			r = new Rectangle();
		// With a null vertex the given rectangle is returned as it was, keeping any previous
		// values.
		if ( vertex == null )
			return r;
		return getVertexConstraints( vertex ).getBounds( r );
	}

	/**
	 * The model's vertices, topmost (highest order) last.
	 */
	private List getOrderedVertices()
	{
		List vertices = new ArrayList();
		if ( this.graphModel == null )
			return vertices;
		for ( Iterator iter = this.graphModel.getVertices().iterator(); iter.hasNext(); )
		{
			Object o = iter.next();
			if ( o instanceof Vertex )
				vertices.add( o );
		}
		// Sorting calls getVertexConstraints, so any vertex not seen before is given constraints,
		// and an order, during the sort.
		Collections.sort( vertices, new Comparator()
		{
			public int compare( Object o1, Object o2 )
			{
				int order1 = getVertexConstraints( (Vertex)o1 ).getOrder();
				int order2 = getVertexConstraints( (Vertex)o2 ).getOrder();
				// Compares instead of subtracting, so extreme order values cannot overflow the
				// result.
				return order1 < order2 ? -1 : ( order1 == order2 ? 0 : 1 );
			}
		} );
		return vertices;
	}

	private List getEdges()
	{
		List edges = new ArrayList();
		if ( this.graphModel == null )
			return edges;
		for ( Iterator iter = this.graphModel.getEdges().iterator(); iter.hasNext(); )
		{
			Object o = iter.next();
			if ( o instanceof Edge )
				edges.add( o );
		}
		return edges;
	}

	/**
	 * Distance 0 inside a vertex, else the squared distance to its nearest border point.
	 */
	public GraphElement getClosestGraphElementTo( int x, int y )
	{
		GraphElement closest = null;
		long min = Long.MAX_VALUE;
		List vertices = getOrderedVertices();
		// Vertices are scanned topmost first, and only a strictly smaller distance replaces the
		// best, so ties go to the upper vertex. Squares are taken in long to avoid int overflow.
		for ( int i = vertices.size() - 1; i >= 0; i-- )
		{
			Vertex vertex = (Vertex)vertices.get( i );
			Rectangle r = getVertexBounds( vertex, this.tempBounds );
			// For a vertex at 10,10 sized 20x20 and the point (35,15), dx is max(0, 10-35, 35-30)
			// = 5 and dy is 0, so d is 25.
			long dx = Math.max( 0, Math.max( r.x - x, x - ( r.x + r.width ) ) );
			long dy = Math.max( 0, Math.max( r.y - y, y - ( r.y + r.height ) ) );
			long d = dx * dx + dy * dy;
			if ( d < min )
			{
				min = d;
				closest = vertex;
			}
		}
		EdgeRenderer renderer = this.graph.getEdgeRenderer();
		for ( Iterator iter = getEdges().iterator(); iter.hasNext(); )
		{
			Edge edge = (Edge)iter.next();
			long d = renderer.getDistanceSq( x, y, this.graph, edge, getEdgeControlPoints( edge ) );
			// An edge wins only with a strictly smaller distance, so a point inside a vertex, at
			// distance 0, never goes to an edge. The result is null only when nothing beats
			// Long.MAX_VALUE.
			if ( d < min )
			{
				min = d;
				closest = edge;
			}
		}
		return closest;
	}

	public Object getObjectAt( GraphElement ge, int x, int y )
	{
		if ( ge instanceof Vertex )
		{
			Vertex vertex = (Vertex)ge;
			Rectangle r = getVertexBounds( vertex, new Rectangle() );
			// The vertex renderer gets coordinates relative to the vertex's top left, while the
			// edge renderer below gets graph coordinates.
			return this.graph.getVertexRenderer().getObjectAt( x - r.x, y - r.y, this.graph, vertex, r.width, r.height );
		}
		if ( ge instanceof Edge )
		{
			Edge edge = (Edge)ge;
			return this.graph.getEdgeRenderer().getObjectAt( x, y, this.graph, edge, getEdgeControlPoints( edge ), this.edgeSensitivityRadius );
		}
		return null;
	}

	/**
	 * Vertices are on top of edges, and a later vertex on top of an earlier one.
	 */
	public GraphElement getGraphElementAt( int x, int y )
	{
		List vertices = getOrderedVertices();
		for ( int i = vertices.size() - 1; i >= 0; i-- )
		{
			Vertex vertex = (Vertex)vertices.get( i );
			if ( getVertexBounds( vertex, this.tempBounds ).contains( x, y ) )
				return vertex;
		}
		EdgeRenderer renderer = this.graph.getEdgeRenderer();
		// Edges are tried in model order and the first one within the sensitivity radius wins.
		for ( Iterator iter = getEdges().iterator(); iter.hasNext(); )
		{
			Edge edge = (Edge)iter.next();
			if ( renderer.contains( x, y, this.graph, edge, getEdgeControlPoints( edge ), this.edgeSensitivityRadius ) )
				return edge;
		}
		return null;
	}

	//---------------------------------------------------------------------------------- painting

	public void paint( Graphics g, JComponent c )
	{
		if ( this.graphModel == null )
			return;
		// A null clip paints everything.
		Rectangle clip = g.getClipBounds();
		Rectangle r = new Rectangle();

		EdgeRenderer edgeRenderer = this.graph.getEdgeRenderer();
		for ( Iterator iter = getEdges().iterator(); iter.hasNext(); )
		{
			Edge edge = (Edge)iter.next();
			EdgeConstraints ec = getEdgeConstraints( edge );
			// The bounding rectangle is read after getEdgeConstraints has brought it up to date.
			if ( clip != null && !clip.intersects( ec.getBoundingRectangle( r ) ) )
				continue;
			Component component = edgeRenderer.getComponent( this.graph, edge, ec.getControlPoints(), this.graph.isObjectSelected( edge ) );
			// Edges are painted over the whole graph area at 0,0 because their control points are
			// in graph coordinates.
			this.rendererPane.paintComponent( g, component, this.graph, 0, 0, this.graph.getWidth(), this.graph.getHeight(), true );
		}

		VertexRenderer vertexRenderer = this.graph.getVertexRenderer();
		List vertices = getOrderedVertices();
		// Ascending order paints the highest order last, on top, matching the top-first order of
		// the hit tests.
		for ( int i = 0; i < vertices.size(); i++ )
		{
			Vertex vertex = (Vertex)vertices.get( i );
			getVertexBounds( vertex, r );
			if ( clip != null && !clip.intersects( r ) )
				continue;
			Component component = vertexRenderer.getComponent( this.graph, vertex, this.graph.isObjectSelected( vertex ), this.graph.isVertexRoot( vertex ) );
			this.rendererPane.paintComponent( g, component, this.graph, r.x, r.y, r.width, r.height, true );
		}
		// Drops the renderer components from the pane once painting is done.
		this.rendererPane.removeAll();
	}

	/**
	 * Large enough to show every vertex and edge, plus the insets.
	 */
	public Dimension getPreferredSize( JComponent c )
	{
		// all starts as the empty rectangle at the origin, so the size always reaches from the
		// origin. A vertex at 20,30 sized 100x40 with insets of 5 gives 125x75.
		Rectangle all = new Rectangle();
		Rectangle r = new Rectangle();
		List vertices = getOrderedVertices();
		for ( int i = 0; i < vertices.size(); i++ )
			all.add( getVertexBounds( (Vertex)vertices.get( i ), r ) );
		for ( Iterator iter = getEdges().iterator(); iter.hasNext(); )
			all.add( getEdgeConstraints( (Edge)iter.next() ).getBoundingRectangle( r ) );
		Insets insets = c.getInsets();
		return new Dimension( all.x + all.width + insets.right, all.y + all.height + insets.bottom );
	}

	//---------------------------------------------------------------------------------- handlers

	/**
	 * Follows the graph's models and renderers.
	 */
	private class PropertyChangeHandler implements PropertyChangeListener
	{
		public void propertyChange( PropertyChangeEvent e )
		{
			String name = e.getPropertyName();
			if ( JGraph.GRAPH_MODEL_PROPERTY.equals( name ) )
				setGraphModel( (GraphModel)e.getNewValue() );
			else if ( JGraph.SELECTION_MODEL_PROPERTY.equals( name ) )
				setSelectionModel( (SelectionModel)e.getNewValue() );
			else if ( JGraph.EDGE_RENDERER_PROPERTY.equals( name ) || JGraph.VERTEX_RENDERER_PROPERTY.equals( name ) )
			{
				// Edge end points and bounds are recomputed with the new renderer on their next
				// read; vertex sizes already stored are not changed.
				for ( Iterator iter = edgeConstraints.values().iterator(); iter.hasNext(); )
					( (EdgeConstraints)iter.next() ).setNeedsUpdating( true );
			}
		}
	}

	/**
	 * Repaints on every model change; changed edges and the edges of changed vertices are
	 * measured again.
	 */
	private class GraphModelHandler implements GraphModelListener
	{
		private void changed()
		{
			// Revalidates as well as repainting, since the preferred size may have changed.
			graph.revalidate();
			graph.repaint();
		}

		public void rootChanged( GraphModelEvent e )
		{
			changed();
		}

		public void edgesChanged( GraphModelEvent e )
		{
			Edge[] edges = e.getEdges();
			for ( int i = 0; edges != null && i < edges.length; i++ )
			{
				// Reads the map directly, so no constraints are created for edges not yet
				// measured.
				EdgeConstraints ec = (EdgeConstraints)edgeConstraints.get( edges[ i ] );
				if ( ec != null )
					ec.setNeedsUpdating( true );
			}
			changed();
		}

		public void edgesRemoved( GraphModelEvent e )
		{
			Edge[] edges = e.getEdges();
			for ( int i = 0; edges != null && i < edges.length; i++ )
			{
				// Removed elements are taken out of the selection; their geometry stays in the
				// maps until the weak keys are collected.
				if ( graph.isObjectSelected( edges[ i ] ) )
					graph.removeSelectedObject( edges[ i ] );
			}
			changed();
		}

		public void edgesAdded( GraphModelEvent e )
		{
			changed();
		}

		public void verticesChanged( GraphModelEvent e )
		{
			Vertex[] vertices = e.getVertices();
			for ( int i = 0; vertices != null && i < vertices.length; i++ )
				vertexMoved( vertices[ i ] );
			changed();
		}

		public void verticesRemoved( GraphModelEvent e )
		{
			Vertex[] vertices = e.getVertices();
			for ( int i = 0; vertices != null && i < vertices.length; i++ )
			{
				if ( graph.isObjectSelected( vertices[ i ] ) )
					graph.removeSelectedObject( vertices[ i ] );
			}
			changed();
		}

		public void verticesAdded( GraphModelEvent e )
		{
			// New vertices and edges get their geometry lazily on the next paint or query.
			changed();
		}
	}

	private class SelectionHandler implements SelectionModelListener
	{
		public void valueChanged( SelectionModelEvent e )
		{
			graph.repaint();
		}
	}

	/**
	 * A left press selects the element under it (ctrl toggles it) or, on empty space, clears the
	 * selection and hands the mouse to the selection band until the release.
	 */
	private class MouseHandler extends MouseInputAdapter
	{
		public void mousePressed( MouseEvent e )
		{
			// Only left presses act, and only while a model is attached.
			if ( !SwingUtilities.isLeftMouseButton( e ) || graphModel == null )
				return;
			if ( graph.isRequestFocusEnabled() )
				graph.requestFocusInWindow();
			GraphElement ge = getGraphElementAt( e.getX(), e.getY() );
			if ( ge != null )
			{
				if ( e.isControlDown() )
				{
					if ( graph.isObjectSelected( ge ) )
						graph.removeSelectedObject( ge );
					else
						graph.addSelectedObject( ge );
				}
				else if ( !graph.isObjectSelected( ge ) )
					graph.setSelectedObject( ge );
				return;
			}
			// With ctrl held the existing selection stays, and the band's result is added to it.
			if ( !e.isControlDown() )
				graph.clearSelection();
			// From here until the band ends, drags and the release go to the band, which gets this
			// press too so it knows its start point.
			mouseListener.setDelegate( selectionBand );
			selectionBand.mousePressed( e );
		}
	}

	/**
	 * Selects the vertices and edges lying wholly inside the band; ctrl adds them to the
	 * selection.
	 */
	private class SelectionCanvas implements RubberBandCanvas
	{
		public boolean canDrawRubberBand( RubberBand rubberBand )
		{
			return true;
		}

		public Graphics getGraphics()
		{
			return graph.getGraphics();
		}

		public Rectangle getVisibleRect( Rectangle r )
		{
			if ( r == null )
				r = new Rectangle();
			graph.computeVisibleRect( r );
			return r;
		}

		public Color getBackground()
		{
			return graph.getBackground();
		}

		public void areaBounded( RubberBand rubberBand, int startX, int startY, int endX, int endY, boolean cancelled )
		{
			// The mouse goes back to MouseHandler first, whether or not the band was cancelled.
			mouseListener.setDelegate( mouseHandler );
			if ( cancelled || graphModel == null )
				return;
			// Normalises a drag in any direction: start (50,40) and end (10,20) give the area
			// 10,20 sized 40x20.
			Rectangle area = new Rectangle( Math.min( startX, endX ), Math.min( startY, endY ), Math.abs( endX - startX ), Math.abs( endY - startY ) );
			List inside = new ArrayList();
			Rectangle r = new Rectangle();
			List vertices = getOrderedVertices();
			for ( int i = 0; i < vertices.size(); i++ )
			{
				// The union equals the area only when the bounds lie wholly inside it.
				if ( area.union( getVertexBounds( (Vertex)vertices.get( i ), r ) ).equals( area ) )
					inside.add( vertices.get( i ) );
			}
			EdgeRenderer renderer = graph.getEdgeRenderer();
			for ( Iterator iter = getEdges().iterator(); iter.hasNext(); )
			{
				Edge edge = (Edge)iter.next();
				// Edge bounds are taken with a radius of 0, so the hit margin does not count
				// against the area.
				if ( area.union( renderer.getBounds( graph, edge, getEdgeControlPoints( edge ), r, 0 ) ).equals( area ) )
					inside.add( edge );
			}
			if ( inside.isEmpty() )
				return;
			// Without ctrl the selection was cleared on the press, so it ends as just the enclosed
			// elements.
			graph.addSelectedObjects( inside.toArray() );
		}
	}

}
