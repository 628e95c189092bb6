/*
 * Lays out graph vertices in horizontal rows by level. It builds a forest of DirectedGraphNode
 * objects under an unlabelled super root from the model's vertices and edges, gives each node its
 * deepest reachable level, and threads dummy nodes through levels that an edge skips. Nodes are
 * then ordered within each level and given x positions bottom-up by subtree width and y positions
 * row by row. Finally they are spaced horizontally and written back to the JGraph as vertex
 * locations. Each pass reads the levels, orders or positions that the previous pass stored on the
 * nodes, and most passes walk breadth first over visited flags cleared by resetVisited.
 */
package com.evneren.swing.graph;

import com.evneren.swing.JGraph;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LevelGraphLayout implements GraphLayout
{
	/**
	 * Both comparators subtract ints, so they rely on orders and x positions staying far from the
	 * int limits.
	 */
	private static final Comparator orderComparator = new OrderComparator();
	private static final Comparator positionComparator = new PositionOrderComparator();

	/**
	 * Horizontal gap between neighbouring nodes; it is also each dummy node's width, so an edge
	 * that skips a level reserves a padding-wide slot on every row it passes.
	 */
	private final int m_horizontalPadding = 20;
	/**
	 * Gap between rows and the margin below the top inset; it is also each dummy node's height.
	 */
	private final int m_verticalPadding = 50;
	private JGraph m_graph;


	/**
	 * Clears visited flags on everything reachable through out nodes. It has no guard of its own,
	 * so a node under several parents is cleared once per path. The walks below call this first
	 * because they skip visited nodes.
	 */
	private void resetVisited(DirectedGraphNode node)
	{
		node.setVisited(false);
		for (int i = 0; i < node.getOutNodeCount(); i++)
		{
			resetVisited(node.getOutNodeAt(i));
		}
	}

	/**
	 * Shifts the vertices right so that their combined horizontal extent is centred in
	 * width.width. maxX ends as the smallest left edge and minX as the largest right edge; e.g. an
	 * extent of 200 in a width of 600 moves every vertex right by 200. Nothing moves when the
	 * extent already fills the space.
	 */
	private void centerVertices(JGraph graph, Collection vertices, Vertex vertex, Rectangle width)
	{
		Rectangle bounds = new Rectangle();
		Iterator iter = vertices.iterator();
		int maxX = Integer.MAX_VALUE;
		int minX = 0;
		while (iter.hasNext())
		{
			vertex = (Vertex) iter.next();
			bounds = graph.getVertexBounds(vertex, bounds);
			if (bounds.x < maxX)
			{
				maxX = bounds.x;
			}
			if (bounds.x + bounds.width > minX)
			{
				minX = bounds.x + bounds.width;
			}
		}
		int maxWidth = minX - maxX;
		int availWidth = width.width;
		int addX = 0;
		if (availWidth > maxWidth)
		{
			addX = (availWidth - maxWidth) / 2;
		}
		if (addX != 0)
		{
			iter = vertices.iterator();
			while (iter.hasNext())
			{
				vertex = (Vertex) iter.next();
				bounds = graph.getVertexBounds(vertex, bounds);
				graph.setVertexLocation(vertex, bounds.x + addX, bounds.y);
			}
		}
	}

	/**
	 * Copies each node's computed x and y onto its vertex, walking breadth first from the super
	 * root. Dummy nodes are skipped, and the super root itself is never placed.
	 */
	private void placeVertices(JGraph graph, DirectedGraphNode node, Rectangle width)
	{
		resetVisited(node);
		ArrayList queue = new ArrayList(50);
		DirectedGraphNode[] nodes = node.getOutNodes();
		for (int i = 0; i < nodes.length; i++)
		{
			queue.add(nodes[i]);
		}

		while (queue.size() > 0)
		{
			node = (DirectedGraphNode) queue.remove(0);
			if (!node.visited())
			{
				node.setVisited(true);
				int yPos = node.getY();
				int xPos = node.getX();
				if (!node.isDummy())
				{
					graph.setVertexLocation((Vertex) node.getUserObject(), xPos, yPos);
				}

				nodes = node.getOutNodes();
				for (int i = 0; i < nodes.length; i++)
				{
					queue.add(nodes[i]);
				}
			}
		}
	}

	/**
	 * Moves every node from index pos to the end of the list left by shiftAmt, so those nodes keep
	 * their spacing relative to each other.
	 */
	private void shiftPositions(ArrayList list, int pos, int shiftAmt)
	{
		for (int i = pos; i < list.size(); i++)
		{
			DirectedGraphNode node = (DirectedGraphNode)list.get(i);
			node.setXPosition(node.getX() - shiftAmt);
		}
	}

	/**
	 * Collects every node below the super root and sorts them by x across all levels together. For
	 * each neighbouring pair with more than one padding of space between them, it moves the later
	 * node and all after it left by the excess. E.g. a node at x 0 with width 60 followed by one
	 * at 120 gives gap 120 - 80 = 40. Pairs that touch or overlap are left as they are.
	 */
	private void separateOverlaps(DirectedGraphNode node)
	{
		resetVisited(node);
		ArrayList nodes = new ArrayList();
		ArrayList queue = new ArrayList(50);
		DirectedGraphNode[] childNodes = node.getOutNodes();
		for (int i = 0; i < childNodes.length; i++)
		{
			queue.add(childNodes[i]);
		}

		while (queue.size() > 0)
		{
			node = (DirectedGraphNode) queue.remove(0);
			if (!node.visited())
			{
				node.setVisited(true);
				nodes.add(node);
				childNodes = node.getOutNodes();
				for (int i = 0; i < childNodes.length; i++)
				{
					queue.add(childNodes[i]);
				}
			}
		}

		Collections.sort(nodes, positionComparator);

		for (int i = 0; i + 1 < nodes.size(); i++)
		{
			DirectedGraphNode node1 = (DirectedGraphNode)nodes.get(i);
			DirectedGraphNode node2 = (DirectedGraphNode)nodes.get(i + 1);
			int xOverlap = node1.getX() + node1.getWidth() + m_horizontalPadding;
			int gap = node2.getX() - xOverlap;
			if (gap > 0)
			{
				shiftPositions(nodes, i + 1, gap);
			}
		}
	}

	/**
	 * Starts from the node's combined x. When the last placed node is on the same row and the new
	 * node would start at or before one padding past its right edge, the new node is pushed to
	 * that point; e.g. a last node at x 100 with width 60 gives 180, so 170 becomes 180 while 200
	 * stays.
	 */
	private int getAdjustedXPosition(DirectedGraphNode node, Rectangle lastBounds)
	{
		int xPos = node.getAverageXPosition();
		int yPos = node.getY();
		if (lastBounds.y == yPos && xPos <= lastBounds.x + lastBounds.width + m_horizontalPadding)
		{
			xPos = lastBounds.x + lastBounds.width + m_horizontalPadding;
		}

		return xPos;
	}

	/**
	 * Sets final x positions breadth first and visits each node's children in their level order,
	 * so the nodes of a row are met left to right. The local bounds holds the node placed just
	 * before, which getAdjustedXPosition compares against.
	 */
	private void assignXPositions(DirectedGraphNode node, Rectangle lastBounds)
	{
		Rectangle bounds = new Rectangle();
		resetVisited(node);
		ArrayList queue = new ArrayList(50);
		DirectedGraphNode[] nodes = node.getOutNodes();
		Arrays.sort(nodes, orderComparator);
		for (int i = 0; i < nodes.length; i++)
		{
			queue.add(nodes[i]);
		}

		while (queue.size() > 0)
		{
			node = (DirectedGraphNode) queue.remove(0);
			if (!node.visited())
			{
				node.setVisited(true);
				node.setXPosition(getAdjustedXPosition(node, bounds));
				bounds.setBounds(node.getX(), node.getY(), node.getWidth(), node.getHeight());
				nodes = node.getOutNodes();
				Arrays.sort(nodes, orderComparator);
				for (int i = 0; i < nodes.length; i++)
				{
					queue.add(nodes[i]);
				}
			}
		}
	}

	/**
	 * Gives all nodes of a level the same y. The walk is breadth first from the super root, so
	 * nodes arrive level by level. When the level changes, y advances by the tallest node of the
	 * previous level plus the vertical padding; e.g. with a top inset of 5, level 0 sits at 55,
	 * and a tallest height of 40 puts level 1 at 55 + 40 + 50 = 145.
	 */
	private void assignYPositions(DirectedGraphNode node, int numLevels, int minY, Rectangle bounds)
	{
		int[] heights = new int[numLevels];
		int lastLevel = 0;
		int yPos = minY + m_verticalPadding;

		resetVisited(node);
		ArrayList queue = new ArrayList(50);
		for (int i = 0; i < node.getOutNodeCount(); i++)
		{
			queue.add(node.getOutNodeAt(i));
		}

		while (queue.size() > 0)
		{
			node = (DirectedGraphNode) queue.remove(0);
			if (!node.visited())
			{
				node.setVisited(true);
				if (node.getLevel() != lastLevel)
				{
					yPos += heights[lastLevel];
					yPos += m_verticalPadding;
					lastLevel = node.getLevel();
				}

				int height = node.getHeight();
				if (height > heights[lastLevel])
				{
					heights[lastLevel] = height;
				}

				node.setYPosition(yPos);
				for (int i = 0; i < node.getOutNodeCount(); i++)
				{
					queue.add(node.getOutNodeAt(i));
				}
			}
		}
	}

	/**
	 * Adds shiftAmount to the most recent x entry of the node and of every node below it, which
	 * moves an already placed subtree sideways.
	 */
	private void shiftSubtree(DirectedGraphNode node, int shiftAmount)
	{
		node.adjustLastXPosition(shiftAmount);

		for (int i = 0; i < node.getOutNodeCount(); i++)
		{
			shiftSubtree(node.getOutNodeAt(i), shiftAmount);
		}
	}


	/**
	 * Places nodes bottom-up and left to right, with xPos as a running cursor. A leaf takes xPos
	 * plus padding and returns the cursor past its width plus a padding on both sides; xPos 10 and
	 * width 60 give x 30 and cursor 110. A node reached through several parents gets one x entry
	 * per visit, which getAverageXPosition later combines. The super root only lays out its
	 * children and gets no position.
	 */
	private int layoutSubtree(DirectedGraphNode node, int xPos, Rectangle bounds)
	{
		int width = node.getWidth();
		if (node.isLeaf())
		{
			node.addXPosition(xPos + m_horizontalPadding);
			return xPos + width + m_horizontalPadding * 2;
		}

		DirectedGraphNode[] childNodes = node.getOutNodes();
		Arrays.sort(childNodes, orderComparator);
		for (int i = 0; i < childNodes.length; i++)
		{
			xPos = layoutSubtree(childNodes[i], xPos, bounds);
		}

		if (node.isRoot())
		{
			return xPos;
		}

		DirectedGraphNode leftmost = childNodes[0];
		DirectedGraphNode rightmost = childNodes[childNodes.length - 1];

		int rWidth = rightmost.getWidth();
		int startXPos = leftmost.getLastXPosition();
		int endXPos = rightmost.getLastXPosition() + rWidth;

		// A parent wider than its children's span starts at the leftmost child, the cursor
		// advances by the extra width plus padding, and the children move right by half the
		// difference. E.g. a span of 40 under a parent 100 wide gives diff 60, a shift of 30 and a
		// cursor 80 further on.
		if (endXPos - startXPos < width)
		{
			int diff = width - (endXPos - startXPos);
			node.addXPosition(startXPos);
			xPos += diff + m_horizontalPadding;
			for (int i = 0; i < childNodes.length; i++)
			{
				shiftSubtree(childNodes[i], diff / 2);
			}
		}
		else
		{
			// Otherwise the parent is centred over the span; children from 100 to 300 under a
			// parent 80 wide give x = 100 + (200 - 80) / 2 = 160.
			node.addXPosition(startXPos + ((endXPos - startXPos) - width) / 2);
		}

		return xPos;
	}

	/**
	 * The rows must exist before the final x pass, because getAdjustedXPosition compares a node's
	 * y with that of the node placed before it.
	 */
	private void layoutNodes(Insets insets, DirectedGraphNode node, int numLevels, Rectangle bounds)
	{
		layoutSubtree(node, insets.left, bounds);
		assignYPositions(node, numLevels, insets.top, bounds);
		assignXPositions(node, bounds);
	}

	/**
	 * Builds one list per level by walking breadth first from the super root and adding each
	 * expanded node's children to the list for the level below it, so the super root's children
	 * fill levels[0]. Leaves are neither marked visited nor expanded, and the queue never holds a
	 * node twice.
	 */
	private ArrayList[] groupNodesByLevel(DirectedGraphNode node, int numLevels)
	{
		DirectedGraphNode[] childNodes;
		ArrayList[] levels = new ArrayList[numLevels];
		for (int i = 0; i < levels.length; i++)
		{
			levels[i] = new ArrayList(50);
		}

		resetVisited(node);
		ArrayList queue = new ArrayList(50);
		queue.add(node);

		while (queue.size() > 0)
		{
			node = (DirectedGraphNode) queue.remove(0);
			if (!node.visited() && !node.isLeaf())
			{
				node.setVisited(true);
				childNodes = node.getOutNodes();
				for (int i = 0; i < childNodes.length; i++)
				{
					// Each dummy child is swapped to the middle index, e.g. index 2 of five
					// children, which moves level-skipping chains toward the centre of the sibling
					// group.
					if (childNodes[i].isDummy())
					{
						int center = childNodes.length / 2;
						DirectedGraphNode temp = childNodes[i];
						childNodes[i] = childNodes[center];
						childNodes[center] = temp;
					}
				}

				ArrayList listToAddTo = levels[node.getLevel() + 1];
				int initSize = listToAddTo.size();
				for (int i = 0; i < childNodes.length; i++)
				{
					// A child already in the list, once this parent has added something, is
					// inserted again where this parent's children began rather than at the end.
					if (listToAddTo.contains(childNodes[i]) &&
									initSize < listToAddTo.size())
					{
						listToAddTo.add(initSize, childNodes[i]);
					}
					else
					{
						listToAddTo.add(childNodes[i]);
					}
					if (!queue.contains(childNodes[i]))
					{
						queue.add(childNodes[i]);
					}
				}
			}
		}

		return levels;
	}


	/**
	 * Stores each node's index within its level list as its order, which OrderComparator sorts by
	 * later; a node listed twice keeps the later index.
	 */
	private ArrayList[] orderNodesByLevel(DirectedGraphNode node, int numLevels)
	{
		ArrayList[] levels = groupNodesByLevel(node, numLevels);
		for (int i = 0; i < levels.length; i++)
		{
			for (int j = 0; j < levels[i].size(); j++)
			{
				DirectedGraphNode n = (DirectedGraphNode) levels[i].get(j);
				n.setOrder(j);
			}
		}

		return levels;
	}

	/**
	 * Replaces each edge that skips levels with a chain of dummy nodes, one per level in between.
	 * E.g. a parent on level 1 and a child on level 4 gain dummies on levels 2 and 3. It then
	 * recurses into every child.
	 */
	private void insertDummyNodes(DirectedGraphNode node)
	{
		DirectedGraphNode[] childNodes = node.getOutNodes();
		int myLevel = node.getLevel();
		for (int i = 0; i < childNodes.length; i++)
		{
			int childLevel = childNodes[i].getLevel();
			if (childLevel > myLevel + 1)
			{
				node.removeOutNode(childNodes[i]);
				DirectedGraphNode lastNode = node;
				for (int j = myLevel + 1; j < childLevel; j++)
				{
					DirectedGraphNode n = new DirectedGraphNode(childNodes[i]);
					n.setDummy(true);
					n.setWidth(m_horizontalPadding);
					n.setHeight(m_verticalPadding);
					n.setLevel(j);
					lastNode.addOutNode(n);
					lastNode = n;
				}
				lastNode.addOutNode(childNodes[i]);
			}
			insertDummyNodes(childNodes[i]);
		}
	}

	/**
	 * Gives each node the deepest level at which a path from the super root reaches it. A node
	 * changes only when the incoming level is higher, and each change re-walks its subtree one
	 * level deeper. Called with -1 for the super root, its children start at 0, and the result is
	 * one more than the highest level set.
	 */
	private int assignLevels(DirectedGraphNode node, int lastLevel, int numLevels)
	{
		if (lastLevel > node.getLevel())
		{
			node.setLevel(lastLevel);
			if (numLevels < ++lastLevel)
			{
				numLevels = lastLevel;
			}
			for (int i = 0; i < node.getOutNodeCount(); i++)
			{
				numLevels = assignLevels(node.getOutNodeAt(i), lastLevel, numLevels);
			}
		}
		return numLevels;
	}

	/**
	 * Wraps each Vertex in a node sized from its bounds and hangs every node under a new super
	 * root, with the given root first. Each top-level candidate is then expanded breadth first.
	 * For each edge whose head is the current vertex, the tail leaves the super root and becomes
	 * its child, unless graphNode.isNodeAncestor(childNode) holds or the tail is the root; in
	 * those cases the edge is stored reversed. Self-loops are ignored.
	 */
	private DirectedGraphNode createLayoutGraph(JGraph graph, Collection vertices,
					Collection edges, Vertex root)
	{
		DirectedGraphNode superRoot = new DirectedGraphNode(null);
		Map nodeMap = new HashMap(vertices.size() * 2);
		Iterator iter = vertices.iterator();
		Rectangle width = new Rectangle();
		while (iter.hasNext())
		{
			Object node = iter.next();
			if (node instanceof Vertex)
			{
				Vertex vertex = (Vertex) node;
				DirectedGraphNode graphNode = new DirectedGraphNode(vertex);
				width = graph.getVertexBounds(vertex, width);
				graphNode.setWidth(width.width);
				graphNode.setHeight(width.height);
				nodeMap.put(vertex, graphNode);
				if (vertex.equals(root))
				{
					superRoot.insertOutNode(graphNode, 0);
				}
				else
				{
					superRoot.addOutNode(graphNode);
				}
			}
		}

		ArrayList queue = new ArrayList(vertices.size());
		resetVisited(superRoot);
		DirectedGraphNode rootCandidate;
		// candidates may be moved out of the super root while walking, so continue after the current one
		for (int i = 0; i < superRoot.getOutNodeCount(); i = superRoot.getOutNodeIndex(rootCandidate) + 1)
		{
			rootCandidate = superRoot.getOutNodeAt(i);
			queue.add(rootCandidate.getUserObject());
			while (queue.size() > 0)
			{
				Vertex vertex = (Vertex) queue.remove(0);
				DirectedGraphNode graphNode = (DirectedGraphNode) nodeMap.get(vertex);
				graphNode.setVisited(true);
				iter = edges.iterator();
				while (iter.hasNext())
				{
					Object edge = iter.next();
					if (edge instanceof Edge)
					{
						Edge currentEdge = (Edge) edge;
						if (vertex.equals(currentEdge.getHead()))
						{
							Vertex childVertex = currentEdge.getTail();
							if (vertex.equals(childVertex)) { continue;	}
							DirectedGraphNode childNode = (DirectedGraphNode) nodeMap.get(childVertex);
							if (graphNode.isNodeAncestor(childNode) || childVertex.equals(root))
							{
								childNode.addOutNode(graphNode);
							}
							else
							{
								superRoot.removeOutNode(childNode);
								graphNode.addOutNode(childNode);
							}
							if (!childNode.visited() && !queue.contains(childVertex))
							{
								queue.add(childVertex);
							}
						}
					}
				}
			}
		}

		// The given root moves to the middle of the super root's children; with five top-level
		// nodes it goes to index 2 of the remaining four.
		DirectedGraphNode fixedRoot = (DirectedGraphNode) nodeMap.get(root);
		if (fixedRoot != null)
		{
			superRoot.removeOutNode(fixedRoot);
			superRoot.insertOutNode(fixedRoot, superRoot.getOutNodeCount() / 2);
		}

		return superRoot;
	}

	/**
	 * Resets the control points of every Edge in the collection; other objects are skipped.
	 */
	private void resetEdges(JGraph graph, Collection edges)
	{
		Iterator iter = edges.iterator();
		while (iter.hasNext())
		{
			Object object = iter.next();
			if (object instanceof Edge)
			{
				Edge edge = (Edge) object;
				graph.resetEdgeControlPoints(edge);
			}
		}
	}

	/**
	 * The passes depend on this order: levels before dummy insertion, dummies before ordering,
	 * ordering before positioning, and positions before they are spaced and applied.
	 */
	public void layoutObjects(JGraph graph, Collection vertices,
					Collection edges, Vertex root, Rectangle width)
	{
		resetEdges(graph, edges);
		DirectedGraphNode superRoot = createLayoutGraph(graph, vertices, edges, root);
		int numLevels = assignLevels(superRoot, -1, 0);
		insertDummyNodes(superRoot);
		orderNodesByLevel(superRoot, numLevels);
		layoutNodes(graph.getInsets(), superRoot, numLevels, width);
		separateOverlaps(superRoot);
		placeVertices(graph, superRoot, width);
	}

	/**
	 * Lays out the whole model, using the graph's own bounds as the area.
	 */
	public void layoutAllObjects(JGraph graph)
	{
		GraphModel model = graph.getGraphModel();
		Collection vertices = model.getVertices();
		Collection edges = model.getEdges();
		Vertex root = model.getRoot();
		Rectangle width = graph.getBounds();
		layoutObjects(graph, vertices, edges, root, width);
	}

	/**
	 * Sorts nodes by the index that orderNodesByLevel gave them within their level.
	 */
	private static class OrderComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			DirectedGraphNode n1 = (DirectedGraphNode) o1;
			DirectedGraphNode n2 = (DirectedGraphNode) o2;
			int order1 = n1.getOrder();
			int order2 = n2.getOrder();
			return order1 - order2;
		}
	}

	/**
	 * Sorts nodes by their current x so that neighbours in the list are neighbours on screen.
	 */
	private static class PositionOrderComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			DirectedGraphNode n1 = (DirectedGraphNode) o1;
			DirectedGraphNode n2 = (DirectedGraphNode) o2;
			int x1 = n1.getX();
			int x2 = n2.getX();
			return x1 - x2;
		}
	}
}
