/*
 * Panel stacking a single-selection tree in a scroll pane above a bordered component supplied by
 * the caller. The constructors build the tree through TreeUtilities from the given model and
 * renderer, attach the listener if one is given, fix single selection, and then lay out the
 * components. getSelectionPath reads the chosen path back, and main shows the panel in a frame
 * with a test button.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.swing.tree.TreeUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreeSelectionPanel extends JPanel
{
    /**
     * Created in the constructor before layoutComponents, which wraps it in the scroll pane.
     */
    private JTree m_tree;

    public static void main(String[] args)
    {
		try {
			final JFrame frame = new JFrame("Test");
			frame.getContentPane().setLayout(new BorderLayout());
			frame.getContentPane().add(
					new TreeSelectionPanel(null, null,
							null, new JButton("Test")), BorderLayout.CENTER);

			frame.setVisible(true);
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
    }

    /** Returns the selection path for the chosen node. */
    public TreePath getSelectionPath()
    { return m_tree.getSelectionPath(); }

    private void layoutComponents(JComponent dialogArea)
    {
		try {
			// Stacks top to bottom: the tree's scroll pane, a 10-pixel gap, then the bordered
			// dialog area.
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			JScrollPane sp = new JScrollPane(m_tree);
			sp.setPreferredSize(new Dimension(100, 150));
			add(sp);
			add(Box.createRigidArea(new Dimension(0, 10)));

			JPanel p = new JPanel(new BorderLayout());
			p.setBorder(BorderFactory.createEtchedBorder());
			p.add(dialogArea, BorderLayout.CENTER);

			add(p);
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
    }

    public TreeSelectionPanel(TreeModel model, 
    		TreeCellRenderer renderer, boolean expand, 
            TreeSelectionListener listener, JComponent dialogArea)
    {
        // The tree is created before layout because layoutComponents reads m_tree; a null listener
        // is simply not attached.
        m_tree = TreeUtilities.createTree(model, renderer, expand);
        if (listener != null)
			m_tree.getSelectionModel().addTreeSelectionListener(listener);
        // Single selection makes getSelectionPath return the one chosen node.
        m_tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

        layoutComponents(dialogArea);
    }

    public TreeSelectionPanel(TreeModel model,
    		TreeCellRenderer renderer, TreeSelectionListener listener,
    		JComponent dialogArea)
    {
		// Passes false for expand.
		this(model, renderer, false, listener, dialogArea);
    }
}
