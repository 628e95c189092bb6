/*
 * Checks that DefaultSortedTreeNode keeps its children ordered by its child comparator whatever
 * index they are inserted at, and that DefaultSortedTreeModel reports each insertion at the sorted
 * index. A DefaultFilteredTreeModel over a sorted model is checked to translate removals into its
 * own child positions and to announce reloads and filter changes as structure changes. The
 * children helper reads the user objects of a node's children, in order, for the assertions.
 */
package com.evneren.swing.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

import com.evneren.swing.tree.filter.DefaultFilteredTreeModel;
import com.evneren.swing.tree.filter.ITreeFilter;

import org.junit.Test;

/**
 * Sorted tree nodes and their model, as the admin's role and people trees use them.
 */
public class DefaultSortedTreeModelTest
{
	private static List<Object> children(DefaultMutableTreeNode node)
	{
		List<Object> names = new ArrayList<>();
		for (int i = 0; i < node.getChildCount(); i++)
			names.add(((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject());
		return names;
	}

	@Test
	public void insertedNodesTakeTheirSortedPlaceAndTheEventSaysWhere()
	{
		// Children of this root are ordered case-insensitively by user object.
		DefaultSortedTreeNode root = new DefaultSortedTreeNode("Roles", String.CASE_INSENSITIVE_ORDER);
		DefaultSortedTreeModel model = new DefaultSortedTreeModel(root, true);
		List<TreeModelEvent> inserted = new ArrayList<>();
		model.addTreeModelListener(new TreeModelListener()
		{
			public void treeNodesInserted(TreeModelEvent e) { inserted.add(e); }
			public void treeNodesRemoved(TreeModelEvent e) { }
			public void treeNodesChanged(TreeModelEvent e) { }
			public void treeStructureChanged(TreeModelEvent e) { }
		});
		// The index arguments, 0, then the end, then 0 again, are disregarded: each node goes to
		// its sorted place.
		model.insertNodeInto(new DefaultSortedTreeNode("sales"), root, 0);
		model.insertNodeInto(new DefaultSortedTreeNode("admin"), root, root.getChildCount());
		model.insertNodeInto(new DefaultSortedTreeNode("guest"), root, 0);
		assertEquals(List.of("admin", "guest", "sales"), children(root));
		// guest, the third insert, lands between admin and sales, so its event names index 1, not
		// the 0 asked for.
		assertArrayEquals(new int[] { 1 }, inserted.get(2).getChildIndices());

		DefaultMutableTreeNode admin = (DefaultMutableTreeNode)root.getChildAt(0);
		admin.setUserObject("zadmin");
		// nodeChanged re-sorts the renamed node and reports it as a fourth insertion, at its new
		// index 2.
		model.nodeChanged(admin);
		assertEquals(List.of("guest", "sales", "zadmin"), children(root));
		assertArrayEquals(new int[] { 2 }, inserted.get(3).getChildIndices());
	}

	@Test
	public void aFilteredModelReportsRemovalsAndReloadsInItsOwnPositions()
	{
		DefaultSortedTreeNode root = new DefaultSortedTreeNode("Content", String.CASE_INSENSITIVE_ORDER);
		DefaultSortedTreeModel model = new DefaultSortedTreeModel(root, true);
		for (String name : new String[] { "a", "b", "c", "d", "e" })
			root.add(new DefaultSortedTreeNode(name));
		// b is hidden, so the filtered children are a, c, d, e
		DefaultFilteredTreeModel filtered = new DefaultFilteredTreeModel(model, new ITreeFilter()
		{
			public boolean passesFilter(Object node) { return !"b".equals(((DefaultMutableTreeNode)node).getUserObject()); }
			public boolean requiresContext() { return false; }
		});
		List<TreeModelEvent> removed = new ArrayList<>();
		List<TreeModelEvent> changed = new ArrayList<>();
		filtered.addTreeModelListener(new TreeModelListener()
		{
			public void treeNodesInserted(TreeModelEvent e) { }
			public void treeNodesRemoved(TreeModelEvent e) { removed.add(e); }
			public void treeNodesChanged(TreeModelEvent e) { }
			public void treeStructureChanged(TreeModelEvent e) { changed.add(e); }
		});
		Object c = root.getChildAt(2), e = root.getChildAt(4);
		// The higher index goes first so that index 2 still points at c; removing 2 first would
		// shift e to index 3.
		root.remove(4);
		root.remove(2);
		model.nodesWereRemoved(root, new int[] { 2, 4 }, new Object[] { c, e });
		// In the filtered view c and e sit at 1 and 3 of a, c, d, e, which the event reports
		// instead of the source's 2 and 4.
		assertArrayEquals(new int[] { 1, 3 }, removed.get(0).getChildIndices());
		model.reload();
		// A reload of the source reaches filtered listeners as exactly one structure change.
		assertEquals(1, changed.size());

		// A null filter shows every child again, announced as a structure change at the root; the
		// children are now a, b and d.
		filtered.setFilter(null);
		assertEquals(2, changed.size());
		assertEquals(root, changed.get(1).getTreePath().getLastPathComponent());
		assertEquals(3, filtered.getChildCount(root));
	}

	@Test
	public void nodesFilledUnsortedAreSortedDeep()
	{
		DefaultSortedTreeNode root = new DefaultSortedTreeNode("Domains");
		DefaultSortedTreeNode b = new DefaultSortedTreeNode("b", String.CASE_INSENSITIVE_ORDER);
		DefaultSortedTreeNode a = new DefaultSortedTreeNode("a");
		root.add(b);
		root.add(a);
		// b has a comparator, so x and y come out sorted at once.
		b.add(new DefaultSortedTreeNode("y"));
		b.add(new DefaultSortedTreeNode("x"));
		// without a comparator a node keeps the order children came in
		assertEquals(List.of("b", "a"), children(root));
		assertEquals(List.of("x", "y"), children(b));
		root.setChildComparator(String.CASE_INSENSITIVE_ORDER);
		// Only after a comparator is set does the deep sort reorder root's children.
		root.sortChildrenDeep();
		assertEquals(List.of("a", "b"), children(root));
	}
}
