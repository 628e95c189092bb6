/*
 * Displays a graph of vertices and edges from a GraphModel and hands painting, hit testing, vertex
 * bounds and edge control points to the installed GraphUI, which updateUI always sets to a
 * BasicGraphUI. The component itself holds the model, a layout, a selection model and the vertex
 * and edge renderers. Each of their setters fires a named property change, and most mutators then
 * revalidate and repaint. Geometry calls go through getGraphUI and return null, zero or nothing
 * when no UI is installed. Scrollable and Autoscroll let it scroll inside a JViewport and during
 * drag-and-drop.
 */
package com.evneren.swing;

import com.evneren.swing.graph.DefaultEdgeRenderer;
import com.evneren.swing.graph.DefaultVertexRenderer;
import com.evneren.swing.graph.Edge;
import com.evneren.swing.graph.EdgeControlPoint;
import com.evneren.swing.graph.EdgeRenderer;
import com.evneren.swing.graph.GraphElement;
import com.evneren.swing.graph.GraphLayout;
import com.evneren.swing.graph.GraphModel;
import com.evneren.swing.graph.LevelGraphLayout;
import com.evneren.swing.graph.Vertex;
import com.evneren.swing.graph.VertexRenderer;
import com.evneren.swing.plaf.GraphUI;
import com.evneren.swing.plaf.basic.BasicGraphUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class JGraph extends JPanel implements Scrollable, Autoscroll {
  //Stuff needed for Autoscroll on drops.
  private Insets autoScrollInsets = new Insets(0, 0, 0, 0);
  /**
   * Scratch rectangles reused on every autoscroll call, so the repeated calls during a drag do not
   * allocate.
   */
  private Rectangle autoScrollVisible; 
  private Rectangle autoScrollBounds;
  /**
   * SIZE is twice HALFSIZE, so the autoscroll rectangle is centred on the cursor.
   */
  private final static int AUTOSCROLL_HALFSIZE = 15;
  private final static int AUTOSCROLL_SIZE = 30;
  /**
   * Width in pixels of the band inside each visible edge where a drag triggers autoscrolling.
   */
  private final static int AUTOSCROLL_MARGIN = 10;
  /**
   * Shared scratch rectangle for vertex bounds, used by getToolTipText and translateAllVertices;
   * translateAllVertices replaces it with whatever getVertexBounds returns.
   */
  private Rectangle tempVertexBounds;

  /**
   * setSelectionModel rejects null, so this is null only until the constructor assigns it.
   */
  private SelectionModel selectionModel;
  private GraphModel     graphModel;
  private GraphLayout    graphLayout;
  private EdgeRenderer   edgeRenderer;
  private VertexRenderer vertexRenderer;

  protected final static String EMPTY_STRING = "";

  public final static String GRAPH_MODEL_PROPERTY    = "graphModel";
  public final static String GRAPH_LAYOUT_PROPERTY   = "graphLayout";
  public final static String SELECTION_MODEL_PROPERTY = "selectionModel";
  public final static String VERTEX_RENDERER_PROPERTY = "vertexRenderer";
  public final static String EDGE_RENDERER_PROPERTY  = "edgeRenderer";
  
  /**
   * Starts with no graph model; set one before calling translateAllVertices or isVertexRoot, which
   * read graphModel directly.
   */
  public JGraph() {
    this(null);
  }

  public JGraph(GraphModel graphModel) {
    // JPanel's constructor calls the overridden updateUI, so the GraphUI is created before this
    // class's renderers, models and scratch rectangles are assigned.
    super();
    autoScrollVisible = new Rectangle();
    autoScrollBounds  = new Rectangle();
    tempVertexBounds = new Rectangle();
    // The renderers, selection model and layout are installed before the graph model, so they all
    // exist when the model's property change fires.
    setVertexRenderer(new DefaultVertexRenderer());
    setEdgeRenderer(new DefaultEdgeRenderer());
    setSelectionModel(new DefaultSelectionModel());
    setGraphLayout(new LevelGraphLayout());
    setGraphModel(graphModel);
  }

  //---------------------------------------------------------------------------------------------
  //Scrollable

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    // A block is one full visible extent: with a 400x300 viewport, a vertical block scroll moves
    // 300 pixels.
    if (orientation == SwingConstants.VERTICAL) return visibleRect.height;
    return visibleRect.width;
  }

  public boolean getScrollableTracksViewportWidth() {
    if (getParent() instanceof JViewport) {
      // Stretches to fill the viewport when it is wider than the preferred size; otherwise returns
      // false, so a horizontal scrollbar appears.
      return (((JViewport)getParent()).getWidth() > getPreferredSize().width);
    }
    return false;
  }

  public boolean getScrollableTracksViewportHeight() {
    if (getParent() instanceof JViewport) {
      // Same rule as the width case, applied to height and the vertical scrollbar.
      return (((JViewport)getParent()).getHeight() > getPreferredSize().height);
    }
    return false;
  }

  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    // A unit is a tenth of a block, with a floor of 4: a 300-pixel block gives 30, and a 30-pixel
    // block gives 3, which is raised to 4.
    int increment = getScrollableBlockIncrement(visibleRect, orientation, direction);
    increment /= 10;
    if (increment < 4) increment = 4;
    return increment;
  }


  //-------------------------------------------------------------------------------------------------------
  //Autoscrolling methods.
  public void autoscroll(Point p) {
    // For p=(100,50) the rectangle is (85,35,30,30); scrollRectToVisible scrolls only as far as
    // needed to show it.
    autoScrollBounds.setBounds(p.x-AUTOSCROLL_HALFSIZE, p.y-AUTOSCROLL_HALFSIZE, AUTOSCROLL_SIZE, AUTOSCROLL_SIZE);
    scrollRectToVisible(autoScrollBounds);
  }
  
  public Insets getAutoscrollInsets() {
    // Each inset is the distance from the component edge to the visible edge plus the margin. For
    // height 1000 and a visible area at y=200 with height 300, top is 210 and bottom is
    // 1000-200-300+10=510.
    computeVisibleRect(autoScrollVisible); 
    autoScrollInsets.top    = autoScrollVisible.y + AUTOSCROLL_MARGIN;
    autoScrollInsets.left   = autoScrollVisible.x + AUTOSCROLL_MARGIN;
    autoScrollInsets.bottom = getHeight() - autoScrollVisible.y - autoScrollVisible.height + AUTOSCROLL_MARGIN;
    autoScrollInsets.right  = getWidth()  - autoScrollVisible.x - autoScrollVisible.width + AUTOSCROLL_MARGIN;
    return autoScrollInsets;
  }

  
  //-------------------------------------------------------------------------------------------------------
  //Override from JComponent
  /**
   * If there is a vertex or edge under point, returns the tooltip of the component that is
   * rendering it. Otherwise returns null.
   */
  public String getToolTipText(MouseEvent event) {
    // The hover point is resolved by getGraphElementAt, and the renderer's component for that
    // element is asked for its tooltip; any other point yields null.
    String      returnValue = null;
    GraphElement ge = getGraphElementAt(event.getX(), event.getY());
    if(ge instanceof Vertex) {
      Vertex       vertex   = (Vertex)ge;
      Component component = null;
      if(vertex != null) {
        // The selected and root flags are passed, so the component reflects the vertex's current
        // state.
        component = vertexRenderer.getComponent(this, vertex, isObjectSelected(vertex), isVertexRoot(vertex));
        if(component != null && (component instanceof JComponent)) {
          JComponent  toolTip = (JComponent)component;
          getGraphUI().getVertexBounds(vertex, tempVertexBounds);
          // The component is sized to the vertex bounds and the event is shifted into its
          // coordinates; the shift is undone afterwards, so the caller's event keeps its original
          // point.
          toolTip.setBounds(tempVertexBounds);
          event.translatePoint(-tempVertexBounds.x, -tempVertexBounds.y);
          returnValue = toolTip.getToolTipText(event);
          event.translatePoint(tempVertexBounds.x, tempVertexBounds.y);
        }
      }
    }
    else if(ge instanceof Edge) {
      Edge           edge = (Edge)ge;
      Component      component = null;
      EdgeControlPoint[] edgeControlPoints;
      if(edge != null) {
        edgeControlPoints = getEdgeControlPoints(edge);
        component = edgeRenderer.getComponent(this, edge, edgeControlPoints, isObjectSelected(edge));
        if(component != null && (component instanceof JComponent)) {
          JComponent  toolTip = (JComponent)component;
          // Edges get the graph's own bounds and the untranslated event rather than a per-element
          // rectangle.
          toolTip.setBounds(getBounds());
          returnValue = toolTip.getToolTipText(event);
        }
      }
    }
    return returnValue;
  }
  
  public void updateUI() {
    super.updateUI();
    // Installs BasicGraphUI whatever the current look and feel is.
    setUI(BasicGraphUI.createUI(this));
  }

  protected GraphUI getGraphUI() {
    // Casts JComponent's ui field; it is null until a UI is installed.
    return (GraphUI)ui;
  }


  public void setEdgeRenderer(EdgeRenderer edgeRenderer) {
    // Renderers may not be null. Replacing one fires EDGE_RENDERER_PROPERTY with the old and new
    // values, then relayouts and repaints.
    if(edgeRenderer == null) {
      throw new IllegalArgumentException("EdgeRenderer can not be null");
    }
    EdgeRenderer oldEdgeRenderer = this.edgeRenderer;
    this.edgeRenderer = edgeRenderer;
    firePropertyChange(EDGE_RENDERER_PROPERTY, oldEdgeRenderer, this.edgeRenderer);
    revalidate();
    repaint();
  }

  public EdgeRenderer getEdgeRenderer() {
    return edgeRenderer;
  }

  public void setVertexRenderer(VertexRenderer vertexRenderer) {
    if(vertexRenderer == null) {
      throw new IllegalArgumentException("VertexRenderer can not be null");
    }
    VertexRenderer oldVertexRenderer = this.vertexRenderer;
    this.vertexRenderer = vertexRenderer;
    firePropertyChange(VERTEX_RENDERER_PROPERTY, oldVertexRenderer, this.vertexRenderer);
    revalidate();
    repaint();
  }

  public VertexRenderer getVertexRenderer() {
    return vertexRenderer;
  }

  public void setSelectedObjects(Object[] objects) {
    // The selection methods below do nothing when there is no selection model, which can only
    // happen before the constructor installs one.
    if(selectionModel == null) {
      return;
    }
    selectionModel.setSelectedObjects(objects);
  }

  public void setSelectedObject(Object object) {
    if(selectionModel == null) {
      return;
    }
    selectionModel.setSelectedObject(object);
  }

  public void removeSelectedObjects(Object[] objects) {
    if(selectionModel == null) {
      return;
    }
    selectionModel.removeSelectedObjects(objects);
  }

  public void removeSelectedObject(Object object) {
    if(selectionModel == null) {
      return;
    }
    selectionModel.removeSelectedObject(object);
  }

  public int getSelectionCount() {
    // Without a model, the count is 0, getSelectedObjects returns null and both boolean queries
    // return false.
    return selectionModel != null ? selectionModel.getSelectionCount() : 0;
  }

  public void clearSelection() {
    if(selectionModel == null) {
      return;
    }
    selectionModel.clearSelection();
  }

  public void addSelectedObjects(Object[] objects) {
    if(selectionModel == null) {
      return;
    }
    selectionModel.addSelectedObjects(objects);
  }

  public void addSelectedObject(Object object) {
    if(selectionModel == null) {
      return;
    }
    selectionModel.addSelectedObject(object);
  }

  public Object[] getSelectedObjects() {
    return selectionModel != null ? selectionModel.getSelectedObjects() : null;
  }

  public boolean isSelectionEmpty() {
    return selectionModel != null ? selectionModel.isSelectionEmpty() : false;
  }

  public boolean isObjectSelected(Object o) {
    return selectionModel != null ? selectionModel.isObjectSelected(o) : false;
  }

  public GraphLayout getGraphLayout() {
    return graphLayout;
  }

  public void setGraphLayout(GraphLayout graphLayout) {
    // A null layout is accepted, and layoutGraphElements then does nothing. Unlike the other
    // setters, this one neither revalidates nor repaints.
    GraphLayout oldGraphLayout = this.graphLayout;
    this.graphLayout    = graphLayout;
    firePropertyChange(GRAPH_LAYOUT_PROPERTY, oldGraphLayout, this.graphLayout);
  }

  public SelectionModel getSelectionModel() {
    return selectionModel;
  }

  public void setSelectionModel(SelectionModel selectionModel) {
    if(selectionModel == null) {
      throw new IllegalArgumentException("SelectionModel can not be null");
    }
    SelectionModel oldSelectionModel = this.selectionModel;
    this.selectionModel = selectionModel;
    firePropertyChange(SELECTION_MODEL_PROPERTY, oldSelectionModel, this.selectionModel);
    revalidate();
    repaint();
  }

  public GraphModel getGraphModel() {
    return graphModel;
  }

  public void setGraphModel(GraphModel graphModel) {
    // Null is accepted, and the default constructor passes it.
    GraphModel oldGraphModel = this.graphModel;
    this.graphModel    = graphModel;
    firePropertyChange(GRAPH_MODEL_PROPERTY, oldGraphModel, this.graphModel);
    revalidate();
    repaint();
  }

  public void layoutSelectedObjects() {
    // Always throws; only whole-graph layout is offered, through layoutGraphElements.
    throw new UnsupportedOperationException("Can not layout selected objects at this time.");
  }

  /**
   * Calls layoutAllObjects on the GraphLayout object returned by
   * JGraph.getGraphLayout(), if any.
   */
  public void layoutGraphElements() {
    if(graphLayout == null) {
      return;
    }
    // The layout receives this component and positions vertices through it; revalidate then
    // recomputes the preferred size from the new positions.
    graphLayout.layoutAllObjects(this);
    revalidate();
    repaint();
  }

  public int getEdgeSensitivityRadius() {
    GraphUI graphUI = getGraphUI();
    // The radius is stored in the UI, so it reads as 0 and setting it is ignored while no UI is
    // installed.
    return graphUI != null ? graphUI.getEdgeSensitivityRadius() : 0;
  }

  public void setEdgeSensitivityRadius(int edgeSensitivityRadius) {
    GraphUI graphUI = getGraphUI();
    if(graphUI == null) {
      return;
    }
    graphUI.setEdgeSensitivityRadius(edgeSensitivityRadius);
  }

  public void resetEdgeControlPoints(Edge edge) {
    GraphUI graphUI = getGraphUI();
    if(graphUI == null) {
      return;
    }
    graphUI.resetEdgeControlPoints(edge);
  }

  public void setEdgeControlPoints(Edge edge, EdgeControlPoint[] edgeControlPoints) {
    GraphUI graphUI = getGraphUI();
    if(graphUI == null) {
      return;
    }
    graphUI.setEdgeControlPoints(edge, edgeControlPoints);
    revalidate();
    repaint();
  }

  public EdgeControlPoint[] getEdgeControlPoints(Edge edge) {
    GraphUI graphUI = getGraphUI();
    return graphUI != null ? graphUI.getEdgeControlPoints(edge) : null;
  }

  public EdgeControlPoint getPrecedingEdgeControlPoint(Edge edge, int x, int y) {
    GraphUI graphUI = getGraphUI();
    return graphUI != null ? graphUI.getPrecedingEdgeControlPoint(edge, x, y) : null;
  }

  public void removeEdgeControlPoint(Edge edge, EdgeControlPoint edgeControlPoint) {
    GraphUI graphUI = getGraphUI();
    if(graphUI == null) {
      return;
    }
    graphUI.removeEdgeControlPoint(edge, edgeControlPoint);
    revalidate();
    repaint();
  }

  /**
   * Returns the point the UI added, or null without a UI.
   */
  public EdgeControlPoint addEdgeControlPoint(Edge edge, EdgeControlPoint edgeControlPoint, int x, int y) {
    EdgeControlPoint v = null;
    GraphUI graphUI = getGraphUI();
    if(graphUI != null) {
      v = graphUI.addEdgeControlPoint(edge, edgeControlPoint, x, y);
      revalidate();
      repaint();
    }
    return v;
  }

  public EdgeControlPoint getEdgeControlPointAt(Edge edge, int x, int y) {
    GraphUI graphUI = getGraphUI();
    return graphUI != null ? graphUI.getEdgeControlPointAt(edge, x, y) : null;
  }

  /**
   * Without a UI the passed point is returned unchanged; otherwise whatever the UI returns
   * replaces it.
   */
  public EdgeControlPoint moveEdgeControlPointTo(Edge edge, EdgeControlPoint edgeControlPoint, int x, int y) {
    GraphUI graphUI = getGraphUI();
    if(graphUI != null) {
      edgeControlPoint = graphUI.moveEdgeControlPointTo(edge, edgeControlPoint, x, y);
      revalidate();
      repaint();
    }
    return edgeControlPoint;
  }

  /**
   * @return the Edge at location (x,y) or null.
   */
  public Edge getEdgeAtLocation(int x, int y) {
    GraphElement ge = getGraphElementAt(x, y);
    return (ge instanceof Edge) ? (Edge)ge : null;
  }

  public Rectangle getVertexBounds(Vertex vertex, Rectangle r) {
    GraphUI graphUI = getGraphUI();
    // A null r is replaced by a new rectangle; without a UI that rectangle is returned as it is.
    if(r == null) {
      r = new Rectangle();
    }
    return graphUI != null ? graphUI.getVertexBounds(vertex, r) : r;
  }

  public GraphElement getClosestGraphElementTo(int x, int y) {
    GraphUI graphUI = getGraphUI();
    return graphUI != null ? graphUI.getClosestGraphElementTo(x, y) : null;
  }

  /**
   * @return the Vertex at location (x,y) or null.
   */
  public Vertex getVertexAtLocation(int x, int y) {
    GraphElement ge = getGraphElementAt(x, y);
    return (ge instanceof Vertex) ? (Vertex)ge : null;
  }

  public void translateAllVertices(int dx, int dy) {
    // Each vertex's bounds are read, shifted and written back, and every write relayouts and
    // repaints. For example, dx=5 and dy=-3 move a vertex at (10,10) to (15,7).
    for(Vertex vertex : (Collection<Vertex>)graphModel.getVertices()) {
      tempVertexBounds = getVertexBounds(vertex, tempVertexBounds);
      tempVertexBounds.translate(dx, dy);
      setVertexBounds(vertex, tempVertexBounds);
    } 
  }

  public boolean isVertexRoot(Vertex vertex) {
    if(vertex != null) {
      // The root is compared with equals, and a null vertex is never the root.
      return vertex.equals(graphModel.getRoot());
    }
    return false;
  }

  public void setVertexBounds(Vertex vertex, Rectangle r) {
    // r must not be null; its fields are unpacked into the integer overload.
    setVertexBounds(vertex, r.x, r.y, r.width, r.height);
  }

  public void setVertexBounds(Vertex vertex, int x, int y, int width, int height) {
    GraphUI graphUI = getGraphUI();
    if(graphUI == null) {
      return;
    }
    graphUI.setVertexBounds(vertex, x, y, width, height);
    revalidate();
    repaint();
  }

  public void setVertexLocation(Vertex vertex, int x, int y) {

    GraphUI graphUI = getGraphUI();
    if(graphUI == null) {
      return;
    }
    graphUI.setVertexLocation(vertex, x, y);
    revalidate();
    repaint();

  }

  public Object getObjectAt(GraphElement graphElement, int x, int y) {
    GraphUI graphUI = getGraphUI();
    return graphUI != null ? graphUI.getObjectAt(graphElement, x, y) : null;
  }

  /**
   * Hit test used by the tooltip and by getVertexAtLocation and getEdgeAtLocation, which keep the
   * result only when it has the requested type.
   */
  public GraphElement getGraphElementAt(int x, int y) {
    GraphUI graphUI = getGraphUI();
    return graphUI != null ? graphUI.getGraphElementAt(x, y) : null;
  }
}
