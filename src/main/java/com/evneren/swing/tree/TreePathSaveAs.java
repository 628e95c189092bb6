package com.evneren.swing.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The TreePathSaveAs class subclasses TreePathChooser
 * to provide a save-as dialog for paths in a JTree.
 */
public class TreePathSaveAs extends TreePathChooser
{
    /**
     * Receives the New Folder action's events. While it is null, New Folder stays disabled and
     * clicking it does nothing.
     */
    protected ActionListener delegate;
    /**
     * Add folder to Tree Action.
     */
    protected Action addFolderAction;

    /**
     * Assigned only in createAdditionalContent, so setName and getName need that method to have
     * run first.
     */
    private JTextField nameField;
    
    // overrides createMouseListener so that no mouse listener is supplied
    @Override
    protected MouseListener createMouseListener()
    {
        return null;
    }
    
    public void setName(String name)
    {
        if (name != null)
        {
            // The name is stored trimmed. Null clears the field.
            nameField.setText(name.trim());
        }
        else
        {
            nameField.setText(null);
        }
    }
    
    public String getName()
    {
        // Trimmed, so a name of only spaces counts as empty in isAcceptValid.
        return nameField.getText().trim();
    }
    
    /**
     * Returns the text the renderer would show for the path's last node, so the name field matches
     * what the tree displays. Returns "" when the tree, path or renderer is missing, or the path
     * has no visible row, e.g. under a collapsed parent.
     */
    private static String getNodeLabel(JTree tree, TreePath path)
    {
        if (tree == null || path == null)
        {
            return "";
        }
        
        TreeCellRenderer renderer = tree.getCellRenderer();
        int row = tree.getRowForPath(path);
        
        if (renderer == null || row == -1)
        {
            return "";
        }
        
        Object lastPathComponent = path.getLastPathComponent();
        Component comp =
            renderer.getTreeCellRendererComponent(
                tree,
                lastPathComponent,
                tree.isRowSelected(row),
                tree.isExpanded(row),
                tree.getModel().isLeaf(lastPathComponent),
                row, 
                true);

        if (comp instanceof JLabel)
        {
            return ((JLabel) comp).getText();
        }
        else
        {
            // Non-JLabel renderers fall back to the node's toString.
            return lastPathComponent.toString();
        }
    }
    
    // overrides isAcceptValid in super; requires a folder path and a
    // non-empty name
    @Override
    protected boolean isAcceptValid()
    {
        TreePath path = getPath();
        
        // Choosing a leaf means saving into its parent folder. A single-component leaf path has no
        // parent and is rejected.
        if (path != null && isLeaf(path))
        {
            path = path.getParentPath();
        }

        if (path == null)
        {
            return false;
        }
        
        if (getName().length() == 0)
        {
            return false;
        }
        
        // This check rewrites the chosen path, so after acceptance getPath returns the folder
        // rather than the leaf.
        setPath(path);
        return true;
    }
    
    // overrides the updateActions in super; controls a new action
    @Override
    protected void updateActions(JTree tree)
    {
        super.updateActions(tree);
        // Disabled first so that every early return below leaves New Folder disabled.
        addFolderAction.setEnabled(false);

        if (tree == null || tree.getSelectionCount() != 1)
        {
            return;
        }

        TreePath path = getPath();
        
        // Selecting a leaf overwrites any typed name with that leaf's label.
        if (isLeaf(path))
        {
            nameField.setText(getNodeLabel(tree, path));
            return;
        }
        
        if (delegate == null)
        {
            return;
        }
        
        // Reached only for a single selected non-leaf when a delegate exists.
        addFolderAction.setEnabled(true);
    }
    
    // overrides the createButtons from super, to create a new button
    @Override
    protected JButton[] createButtons()
    {
        // Array order is the button order.
        return new JButton[] {
            new JButton(acceptAction),
            new JButton(cancelAction),
            new JButton(addFolderAction)
        };
    }
    
    // overrides createAdditionalContent from super to create a new textfield
    @Override
    protected JComponent createAdditionalContent()
    {
        JPanel namePanel = new JPanel();
        
        namePanel.setLayout(new BorderLayout(10, 0));
        
        JLabel nameLabel = new JLabel("Name:");
        nameLabel.setDisplayedMnemonic('N');
        
        namePanel.add(nameLabel, BorderLayout.WEST);
        nameField = new JTextField(20);
        nameLabel.setLabelFor(nameField);
        
        namePanel.add(nameField, BorderLayout.CENTER);
        
        return namePanel;
    }
    
    // overrides createActions from super for new action
    @Override
    protected void createActions()
    {
        super.createActions();
        // Must exist before updateActions or createButtons use it.
        addFolderAction = new AddFolderAction(this);
    }
    
    /**
     * Constructs a TreePathSaveAs chooser with an external listener.
     * @param model The TreeModel used by the TreePathChooser
     * @param renderer The TreeCellRenderer used by the TreePathChooser
     * @param delegate The ActionListener used as delegate 
     */
    public TreePathSaveAs(
        TreeModel model, 
        TreeCellRenderer renderer, 
        ActionListener delegate)
    {
        super(model, renderer);

        // Set after super(...) returns, so anything the superclass constructor triggers still sees
        // a null delegate.
        this.delegate = delegate;
    }
    
    /**
     * Constructs a TreePathSaveAs chooser.
     * @param model The TreeModel used by the TreePathChooser
     * @param renderer The TreeCellRenderer used by the TreePathChooser
     */
    public TreePathSaveAs(TreeModel model, TreeCellRenderer renderer)
    {
        // No delegate, so New Folder is never enabled.
        super(model, renderer);
    }

    /**
     * Constructs a TreePathSaveAs chooser.
     * @param model The TreeModel used by the TreePathChooser
     */
    public TreePathSaveAs(TreeModel model)
    {
        super(model);
    }
}
