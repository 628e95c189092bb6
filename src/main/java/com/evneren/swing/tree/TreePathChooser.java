package com.evneren.swing.tree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree pathname chooser; returns a user's selection of a tree path.
 */
public class TreePathChooser {

    /** Custom action for cancelling selection */
    protected Action cancelAction;

    /** default action used to approved (accept) selection */
    protected Action acceptAction;

    /** JTree component that has been displayed */
    protected JTree tree;
    
    /**
     * These match OK_OPTION and CANCEL_OPTION. showChooser returns the int of the option pane
     * value, so the two sets must stay in step.
     */
    private static final Integer CANCEL_VALUE = new Integer(2);
    private static final Integer OK_VALUE = new Integer(0);
    
    /** Return value if cancel is chosen. */
    public static final int CANCEL_OPTION = 2;

    /** Return value if the dialog is closed without choosing. */
    public static final int CLOSED_OPTION = -1;
    
  /** Value set on the option pane if cancel is chosen */
  static Integer getCancelValue() {
    return CANCEL_VALUE;
  }


    /** Return value if approve (yes, ok) is chosen. */
    public static final int OK_OPTION = 0;

    /** the currently selected path */
    private TreePath selectedPath;

    /** JOptionPane for the dialog popup */
    private JOptionPane optionPane;

    /** Parent component of the dialogs of this chooser */
    private Component parentComponent;

    /**
    * Callback that accepts the current selectedPath as the TreePath.
    */
    protected void doApproveAction() {
        // A non-leaf selection is expanded instead of accepted, so the dialog stays open on inner
        // nodes. A null path counts as a leaf and is accepted.
        TreePath path = getPath();
        if (!isLeaf(path)) tree.expandPath(path);
        if (!isAcceptValid()) return;
        // Setting the option pane value is what closes the dialog made by createDialog and lets
        // showChooser return OK_OPTION.
        getOptionPane().setValue(OK_VALUE);
    }

  /**
     * Whether the current path may be accepted
     */
    protected boolean isAcceptValid() {
        return isLeaf(getPath());
    }

    /**
     * Returns true if path is null or does not end in a TreeNode that allows and has children
     */
    protected static boolean isLeaf(TreePath path) {
        // A null path, or a last component that is not a TreeNode, counts as a leaf. A node that
        // does not allow children counts as a leaf even if it has some.
        if (path != null) {
            Object o = path.getLastPathComponent();
            if (o instanceof TreeNode) {
                TreeNode n = (TreeNode) o;
                return !n.getAllowsChildren() || n.isLeaf();
            }
        }
        return true;
    }

  /**
   * called by tree selection listener
   */
    protected void updateActions(JTree tree) {
    // Both actions stay enabled whatever the selection. Validity is checked only when accept runs.
    acceptAction.setEnabled(true);
    cancelAction.setEnabled(true);

    // The selected path is kept only when exactly one path is selected; otherwise it is cleared.
    if (tree != null && tree.getSelectionCount() == 1) {
      setPath(tree.getSelectionPath());
    } else {
      setPath(null);
    }
    }

    protected MouseListener createMouseListener() {
         return new MouseHandler();
    }

    private JComponent createTreePane(TreeModel treeModel, TreeCellRenderer renderer) {
        tree = TreeUtilities.createTree(treeModel, renderer);

        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // The listener fires only on changes, so updateActions is also called once directly to
        // pick up any selection present at creation.
        tree.addTreeSelectionListener(new SelectionHandler());

        // Update actions based on initial single selection.
        updateActions(tree);
        // A subclass may return null from createMouseListener to turn off click-to-accept.
        MouseListener mouseListener = createMouseListener();
        if (mouseListener != null) {
          tree.addMouseListener(mouseListener);
        }

        return new JScrollPane(tree);
    }

    /**
     * Create the JOptionPane of this chooser, showing the tree of treeModel.
     */
    private void initOptionPane(TreeModel treeModel, TreeCellRenderer renderer) {
        // Must run before createTreePane and createButtons, which both use acceptAction and
        // cancelAction.
        createActions();

        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));

        messagePanel.add(Box.createVerticalStrut(10));
        messagePanel.add(createTreePane(treeModel, renderer));
        messagePanel.add(Box.createVerticalStrut(10));

        JComponent additionalContent = createAdditionalContent();
        if (additionalContent != null) {
          messagePanel.add(additionalContent);
          messagePanel.add(Box.createVerticalStrut(10));
        }

        JButton[] buttonPane = createButtons();
        // createButtons must return at least one button, because buttonPane[0] is the initial
        // value and gets focus from selectInitialValue.
        optionPane = new JOptionPane(messagePanel,
          JOptionPane.PLAIN_MESSAGE, /* messageType */
          JOptionPane.DEFAULT_OPTION, /* optionType */
          null, /* icon */
          buttonPane, /* options */
          buttonPane[0]);
    }

    /**
     * Creates an array of buttons which is used as the options for the corresponding dialog. The buttons always include the action buttons corresponding to the acceptAction and cancelAction of this dialog. The default implementation always returns a non-null array.
     * 
     * @return array of JButtons to use as action buttons
     * @see JOptionPane
     */
    protected JButton[] createButtons() {
        return new JButton[] { new JButton(acceptAction), new JButton(cancelAction)};
    }

    /**
     * Get additional content to be displayed below the tree, when the dialog is created.
     */
    protected JComponent createAdditionalContent() {
        return null;
    }

    /**
     * Creates all the Actions used by this dialog. By default, this method creates two Actions and assigns them to acceptAction and cancelAction. Subclasses may override this method to create custom Actions.
     */
    protected void createActions() {
    acceptAction = new ActivateAction();
    cancelAction = new CancelAction();
    }

    /**
     * Return the javax.swing.JOptionPane used by this dialog.
     */
    protected JOptionPane getOptionPane() {
        return optionPane;
    }

    /**
     * Sets the selected path.
     * 
     * @param path the selected path
     */
    protected void setPath(TreePath path) {
        this.selectedPath = path;
    }

    /**
     * Returns the selected path, as set by the selection in the tree.
     * 
     * @return the selected path
     */
    public TreePath getPath() {
        return selectedPath;
    }

    public int showChooser(String acceptText, String dialogTitle) {
        acceptAction.putValue(Action.NAME, acceptText);
        JDialog dialog = getOptionPane().createDialog(parentComponent, dialogTitle);
        // Reset so that a value from an earlier showing is not read back as this showing's result.
        getOptionPane().setValue(null);
        getOptionPane().selectInitialValue();
        // The dialog from createDialog is modal, so this blocks until an action sets the value or
        // the window is closed.
        dialog.show();
       
    Object value = getOptionPane().getValue();

    // Closing the window leaves a value that is not an Integer, which maps to CLOSED_OPTION (-1).
    if (value instanceof Integer)
      return ((Integer) value).intValue();  // safely cast from generic Object
    else
      return JOptionPane.CLOSED_OPTION;
    }

    /**
     * Show this dialog and return the status code corresponding to the button clicked. acceptActionName is used both as the dialog title and as the name of the acceptAction.
     * 
     * @return the status code corresponding to the button clicked
     * @see #showChooser(String, String)
     */
    public int showChooser(String acceptActionName) {
        return showChooser(acceptActionName, acceptActionName);
    }

    public void setParentComponent(Component parentComponent) {
        this.parentComponent = parentComponent;
    }

    /**
     * Creates an instance of TreePathChooser with the specified TreeModel
     * 
     * @param treeModel the tree model to display as selectable. may not be null.
     * @param renderer the cell renderer of the tree; if null a DefaultTreeCellRenderer is used
     */
    public TreePathChooser(TreeModel treeModel, TreeCellRenderer renderer) {
        super();
        if (treeModel == null) throw new IllegalArgumentException("TreeModel may not be null");
        // A null model is rejected above. A null renderer is replaced here.
        if (renderer == null) {
            renderer = new DefaultTreeCellRenderer();
        }

        initOptionPane(treeModel, renderer);
        
      }
      
      public TreePathChooser(TreeModel treeModel) {
          this(treeModel, null);
    }

  /**
   * Action that accepts the current selection
   */
    private class ActivateAction extends AbstractAction {
        public ActivateAction() {
        super("Open");
        }

        public void actionPerformed(ActionEvent evt) {
            doApproveAction();
        }
    } // ActivateAction

    /** Action that cancels the dialog */
    private class CancelAction extends AbstractAction {
        public CancelAction() {
        super("Cancel");
        }

        public void actionPerformed(ActionEvent evt) {
            getOptionPane().setValue(getCancelValue());
        }
    } // CancelAction

    /** Handle selection notification from the tree */
    private class SelectionHandler implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent evt) {
            updateActions((JTree) evt.getSource());
        }
    }

    /**
     * Mouse listener that emulates the accept button activation when the tree is clicked with the left button as often as its toggle click count.
     */
    private class MouseHandler extends MouseAdapter {
        public void mousePressed(MouseEvent evt) {
            // Only plain left presses count. Ctrl and Shift presses are left to the tree's own
            // selection handling.
            if ((SwingUtilities.isLeftMouseButton(evt)) && !evt.isControlDown() && !evt.isShiftDown()) {
                Object o = evt.getSource();
                if (o instanceof JTree) {
                    JTree tree = (JTree) o;
                    if (tree.isEnabled()) {
                        // Approval fires on the press whose click count equals the tree's toggle
                        // click count, e.g. the second press of a double click when that count is
                        // 2. A count of 0 never matches, since click counts start at 1.
                        int clickCount = tree.getToggleClickCount();
                        if (clickCount >= 0 && evt.getClickCount() == clickCount) {
                            doApproveAction();
                        }
                    }
                }
            }
        }
    } // MouseHandler
}
