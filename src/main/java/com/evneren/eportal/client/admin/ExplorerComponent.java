/*
 * Swing panel that shows a tree on the left and a table on the right in a horizontal split pane,
 * each under a text header label, with a toolbar across the top. Both constructors end in the
 * JTree/JTable constructor, which sets single selection and root handles on the tree and then
 * calls init to build the labels, scroll panes and layout. The header text and border setters work
 * on labels that init creates, so they must not run before it. Callers can reach the tree and
 * table directly, swap their models, and add mouse listeners and toolbar items.
 */
package com.evneren.eportal.client.admin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree & table explorer.
 */
public class ExplorerComponent extends JComponent {
    /**
     * Five pixels of left and right padding shared by both header labels; it stays the inner part
     * when a caller adds an outer border.
     */
    EmptyBorder m_headerBorder = new EmptyBorder(0, 5, 0, 5);
    JScrollPane m_rightScroll;
    JScrollPane m_leftScroll;
    JToolBar m_toolbar = new JToolBar();
    JSplitPane m_splitPane;
    JTable m_table;
    JTree m_tree;
    JLabel m_tableHeader;
    JLabel m_treeHeader;

    public void addTableMouseListener(MouseListener listener) {
        m_table.addMouseListener(listener);
    }

    public void addTreeMouseListener(MouseListener listener) {
        m_tree.addMouseListener(listener);
    }

    public JToolBar getToolbar() {
        return (m_toolbar);
    }

    /**
     * A null border resets the header to the bare padding; otherwise the given border is drawn
     * outside the padding, e.g. a line border followed by a 5 px gap before the text.
     */
    public void setBorderForHeaderOfTable(Border outsideBorder) {
        if(outsideBorder == null) {
            m_tableHeader.setBorder(m_headerBorder);
        } else {
            Border combinedBorder =
                BorderFactory.createCompoundBorder(outsideBorder,
                                                   m_headerBorder);
            m_tableHeader.setBorder(combinedBorder);
        }
    }

    public void setBorderForHeaderOfTree(Border outsideBorder) {
        if(outsideBorder == null) {
            m_treeHeader.setBorder(m_headerBorder);
        } else {
            Border combinedBorder =
                BorderFactory.createCompoundBorder(outsideBorder,
                                                   m_headerBorder);
            m_treeHeader.setBorder(combinedBorder);
        }
    }

    public void setHeaderOfTable(String headerText) {
        m_tableHeader.setText(headerText);
    }

    public void setHeaderOfTree(String headerText) {
        m_treeHeader.setText(headerText);
    }

    /**
     * Set the table model for the table.
     */
    public void setTableModel(TableModel tableModel) {
        m_table.setModel(tableModel);
        // Re-fits the columns to the table's width under its current resize mode, which init sets
        // to AUTO_RESIZE_ALL_COLUMNS.
        m_table.sizeColumnsToFit(m_table.getAutoResizeMode());
    }

    /**
     * Set the tree model.
     * @param treeModel a tree model
     */
    public void setTreeModel(TreeModel treeModel) {
        m_tree.setModel(treeModel);
    }

    public TableModel getTableModel() {
        return (m_table.getModel());
    }

    public TreeModel getTreeModel() {
        return (m_tree.getModel());
    }

    public JTable getTable() {
        return (m_table);
    }

    public JTree getTree() {
        return (m_tree);
    }

    /**
     * Runs from the constructor only after m_tree and m_table are assigned, because the header
     * labels copy the tree's font and foreground color.
     */
    public void init(String treeHeaderLabel, String tableHeaderLabel) {

        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_table.setShowGrid(false);

        m_leftScroll = new JScrollPane(m_tree);
        m_rightScroll = new JScrollPane(m_table);

        Font headerFont = m_tree.getFont();
        Color headerForeground = m_tree.getForeground();

        m_treeHeader = new JLabel(treeHeaderLabel);
        m_treeHeader.setForeground(headerForeground);
        m_treeHeader.setFont(headerFont);
        m_treeHeader.setBorder(m_headerBorder);

        m_tableHeader = new JLabel(tableHeaderLabel);
        m_tableHeader.setForeground(headerForeground);
        m_tableHeader.setFont(headerFont);
        m_tableHeader.setBorder(m_headerBorder);

        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(m_leftScroll, BorderLayout.CENTER);
        treePanel.add(m_treeHeader, BorderLayout.NORTH);

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(m_rightScroll, BorderLayout.CENTER);
        tablePanel.add(m_tableHeader, BorderLayout.NORTH);

        m_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                              false, treePanel, tablePanel);
        setLayout(new BorderLayout());
        add(m_toolbar, BorderLayout.NORTH);
        add(m_splitPane, BorderLayout.CENTER);
        m_splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Gives the split pane a size before the proportional divider call, which positions the
        // divider against that size: with a preferred width of 600 px, the divider lands at about
        // 180 px, leaving roughly 30% to the tree panel.
        m_splitPane.setSize(m_splitPane.getPreferredSize());
        m_splitPane.setDividerLocation(0.3);
        m_splitPane.setDividerSize(3);
    }

    /**
     * Constructor.
     * @param treeModel: tree model
     * @param tableModel: table model
     * @param treeHeaderText: tree header
     * @param tableHeaderText: table header
     */
    public ExplorerComponent(TreeModel treeModel, TableModel tableModel,
        String treeHeaderText, String tableHeaderText) {
        // The models go into the JTree and JTable constructors and are set again after init, so
        // setTableModel's column fit runs under the resize mode init chose.
        this(new JTree(treeModel), new JTable(tableModel), treeHeaderText, tableHeaderText);
        setTreeModel(treeModel);
        setTableModel(tableModel);
    }

    public ExplorerComponent(JTree tree, JTable table,
                             String treeHeaderText, String tableHeaderText) {
        this.m_tree = tree;
        this.m_table = table;

        // With single selection, the tree has at most one selected path at a time.
        m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_tree.setShowsRootHandles(true);

        init(treeHeaderText, tableHeaderText);
    }
}
