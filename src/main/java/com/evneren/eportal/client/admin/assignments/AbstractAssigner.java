package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.UserService;
import com.evneren.swing.JPopupMenuBugWorkaround;
import com.evneren.swing.LatchBarPanel;
import com.evneren.swing.dnd.tree.TreeDragHandler;
import com.evneren.swing.tree.TreeUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Abstract implementation of an Assigner.
 */
public abstract class AbstractAssigner implements ChangeListener, TreeSelectionListener, TreeModelListener, Assigner
{

  /**
   * May be null; only the five-argument constructor sets it.
   */
  protected IAdminManager m_adminMgr;
  protected ShowHideAction m_showHideAction;

  @Override
  public void valueChanged(final TreeSelectionEvent source)
  {
    // While hidden, the label is not updated. Only the latest event is archived, and each new
    // event replaces the one before.
    if (m_assignerState == ASSIGNER_VISIBLE)
      updateAssignmentLabel(source.getNewLeadSelectionPath());
    else
      m_storedEvent = new EventArchive(this, source, EventArchive.VALUE_CHANGED);
  }

  protected JTree m_tree;

  @Override
  public void treeStructureChanged(final TreeModelEvent source)
  {
    // The hidden branch archives even a null event.
    if (m_assignerState == ASSIGNER_VISIBLE)
    {
      if (source == null)
        return;

      if (m_currentPath == null)
        return;

      TreePath treePath = source.getTreePath();
      if (treePath == null)
        return;

      // This is relevant when the change is at, above or below the current path; isDescendant is
      // true when the argument extends this path or equals it.
      if (treePath.isDescendant(m_currentPath) || m_currentPath.isDescendant(treePath))
      {

        updateAssignmentLabel(m_currentPath);
      }
    }
    else
      m_storedEvent = new EventArchive(this, source, EventArchive.TREE_STRUCTURE_CHANGED);
  }

  @Override
  public void treeNodesRemoved(final TreeModelEvent source)
  {
    // The hidden branch archives even a null event.
    if (m_assignerState == ASSIGNER_VISIBLE)
    {
      if (source == null)
        return;

      if (m_currentPath == null)
        return;

      TreePath treePath = source.getTreePath();
      if (treePath == null)
        return;

      // This is a removal among the current node's siblings. The label is cleared only if the
      // current node is one of the removed children; removing other siblings leaves it unchanged.
      if (treePath.equals(m_currentPath.getParentPath()))
      {
        Object[] tuo = source.getChildren();
        if (tuo != null && tuo.length > 0)
        {
          Object cTuo = m_currentPath.getLastPathComponent();
          // Order does not matter; the loop stops at the first match.
          for (int i = tuo.length - 1; i >= 0; i--)
            if (cTuo.equals(tuo[i]))
            {
              updateAssignmentLabel((TreePath) null);
              break;
            }
        }
      }
      else if (treePath.isDescendant(m_currentPath) || m_currentPath.isDescendant(treePath))
      {
        // A removed child that lies on the current path takes the current node with it.
        TreePath nextPath = m_currentPath;
        Object[] tuo = source.getChildren();
        int depth = treePath.getPathCount();
        if (tuo != null && m_currentPath.getPathCount() > depth)
        {
          Object onPath = m_currentPath.getPathComponent(depth);
          for (int i = tuo.length - 1; i >= 0; i--)
            if (onPath.equals(tuo[i]))
            {
              nextPath = null;
              break;
            }
        }
        updateAssignmentLabel(nextPath);
      }
    }
    else
      m_storedEvent = new EventArchive(this, source, EventArchive.TREE_NODES_REMOVED);
  }

  @Override
  public void treeNodesInserted(final TreeModelEvent source)
  {
    // The hidden branch archives even a null event.
    if (m_assignerState == ASSIGNER_VISIBLE)
    {
      if (source == null)
        return;

      if (m_currentPath == null)
        return;

      TreePath treePath = source.getTreePath();
      if (treePath == null)
        return;

      if (treePath.isDescendant(m_currentPath) || m_currentPath.isDescendant(treePath))
      {

        updateAssignmentLabel(m_currentPath);
      }
    }
    else
      m_storedEvent = new EventArchive(this, source, EventArchive.TREE_NODES_INSERTED);

  }

  @Override
  public void treeNodesChanged(final TreeModelEvent source)
  {
    // The hidden branch archives even a null event.
    if (m_assignerState == ASSIGNER_VISIBLE)
    {
      if (source == null)
        return;

      if (m_currentPath == null)
        return;

      TreePath treePath = source.getTreePath();
      if (treePath == null)
        return;

      if (treePath.isDescendant(m_currentPath) || m_currentPath.isDescendant(treePath))
      {

        updateAssignmentLabel(m_currentPath);
      }
    }
    else
      m_storedEvent = new EventArchive(this, source, EventArchive.TREE_NODES_CHANGED);
  }

  /**
   * This is the path the label was last built from. It is null until a selection arrives, and
   * after the selected node is removed.
   */
  protected TreePath m_currentPath;

  protected Assignment m_owned;

  /**
   * For example, a label "Allowed" with the description "Admins" gives "Allowed for Admins". A
   * null description shows the bare label.
   */
  private void updateAssignmentLabel(final TreePath currentPath)
  {
    // The path is stored first, so a null path also resets the current path.
    m_currentPath = currentPath;
    Object userObj = TreeUtilities.extractUserObject(currentPath);
    // The reference is set before the description is read, so the description reflects the new
    // reference.
    setReference(userObj);
    String label = getAssignmentLabel();
    String referenceDescription = getReferenceDescription();
    if (referenceDescription != null)
    {
      StringBuffer sb = new StringBuffer();
      sb.append(label);
      sb.append(FOR);
      sb.append(referenceDescription);
      label = sb.toString();
    }
    m_assignmentLabel.setText(label);
  }

  /**
   * The toolbar order is the show/hide button, a separator, the assigner's actions, a separator,
   * then the assignment's actions. A null entry becomes a separator.
   */
  private Component createToolBarPanel(final JSplitPane splitPane)
  {
    LatchBarPanel tbPanel = new LatchBarPanel();
    JToolBar tb = (JToolBar) tbPanel.getContentPane();

    m_showHideAction = new ShowHideAction(splitPane, true);
    m_showHideAction.addPropertyChangeListener(new PropertyChangeListener()
    {
      @Override
      public void propertyChange(final PropertyChangeEvent propertyChangeEvent)
      {
        // Other property changes on the action do not trigger an update.
        if (!"hidden".equals(propertyChangeEvent.getPropertyName())) //NON-NLS
          return;
        updateActions();
      }
    });
    tb.add(m_showHideAction.createButton());
    tb.addSeparator();

    Action[] actions = getActions();
    if (actions != null)
      for (int i = 0; i < actions.length; i++)
        if (actions[i] == null)
          tb.addSeparator();
        else
        {
          // Toggle actions get their own button kind; other actions get a plain button.
          if (actions[i] instanceof ToggleAction)
          {
            tb.add(((ToggleAction) actions[i]).createToggleButton());
          }
          else
          {
            AbstractButton ab = tb.add(actions[i]);
            Icon icon = ab.getIcon();
            // Buttons with an icon show no text. The tooltip falls back to NAME when there is no
            // SHORT_DESCRIPTION, and both values must be Strings.
            if (icon != null)
              ab.setText(null);
            String desc = (String) actions[i].getValue(Action.SHORT_DESCRIPTION);
            if (desc == null)
              desc = (String) actions[i].getValue(Action.NAME);
            ab.setToolTipText(desc);
          }
        }

    tb.addSeparator();

    // m_owned must already exist; initUi creates it before building the toolbar.
    actions = m_owned.getActions();
    if (actions != null)
    {
      for (int i = 0; i < actions.length; i++)
        if (actions[i] == null)
          tb.addSeparator();
        else
        {
          if (actions[i] instanceof ToggleAction)
          {
            tb.add(((ToggleAction) actions[i]).createToggleButton());
          }
          else
          {
            AbstractButton ab = tb.add(actions[i]);
            Icon icon = ab.getIcon();
            if (icon != null)
              ab.setText(null);
            String desc = (String) actions[i].getValue(Action.SHORT_DESCRIPTION);
            if (desc == null)
              desc = (String) actions[i].getValue(Action.NAME);
            ab.setToolTipText(desc);
          }
        }
    }
    return tbPanel;
  }

  /**
   * This runs from the constructor after setServices, so createAssignment receives the validated
   * services.
   */
  private void initUi(final TreeModel assignable, final TreeCellRenderer assignerRenderer)
  {
    m_tree = createTree(assignable, assignerRenderer);
    m_tree.addMouseListener(new EditListener());
    new TreeDragHandler(m_tree);
    m_owned = createAssignment(m_userServices, m_userCustomization);

    JPanel allowedPanel = new JPanel(new BorderLayout());
    allowedPanel.add(new JScrollPane(m_tree), BorderLayout.CENTER);
    allowedPanel.add(new JLabel(getAssignableLabel(), SwingConstants.CENTER), BorderLayout.NORTH);

    JPanel satPanel = new JPanel(new BorderLayout());
    satPanel.add(new JScrollPane(m_owned.getComponent()), BorderLayout.CENTER);
    // The label is created before any event can call updateAssignmentLabel.
    m_assignmentLabel = new JLabel(getAssignmentLabel(), SwingConstants.CENTER);
    satPanel.add(m_assignmentLabel, BorderLayout.NORTH);

    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, allowedPanel, satPanel);
    // Sets the initial divider position once the split pane has its first size
    splitPane.addComponentListener(new ComponentAdapter()
    {
      @Override
      public void componentResized(final ComponentEvent componentEvent)
      {
        JSplitPane splitPane = (JSplitPane) componentEvent.getComponent();
        // The listener removes itself, so later resizes keep the divider where the user left it.
        splitPane.removeComponentListener(this);
        // This gives the tree 30% of the width; a proportional location has no effect before the
        // pane has a size.
        splitPane.setDividerLocation(0.3);
      }
    });

    m_panel = new JPanel(new BorderLayout());
    m_panel.add(splitPane, BorderLayout.CENTER);
    m_panel.add(createToolBarPanel(splitPane), BorderLayout.NORTH);
    // This runs last, so overrides can rely on m_tree, m_owned and the toolbar existing.
    updateActions();
  }

  private Action[] m_actions;

  /**
   * Derived classes may override this method in order to produce
   * actions to appear in the pop-up menu for the actor tree. The base class
   * implementation returns the actions from <code>getActions</code>.
   *
   * @return An array of actions for the popup menu or null.
   */
  protected Action[] getPopupMenuActions()
  {
    // By default the popup shares the toolbar's cached array.
    return getActions();
  }

  /**
   * Returns the actions for the toolbar, creating them on first use.
   *
   * @return An array of actions for the toolbar or null.
   */
  protected Action[] getActions()
  {
    // The result is cached after the first call. If createActions returns null, it is called again
    // on every request.
    if (m_actions == null)
      m_actions = createActions();
    return m_actions;
  }

  /**
   * Creates the actions shown in the toolbar; a null entry marks a separator.
   *
   * @return An array of actions for the toolbar or null.
   */
  protected abstract Action[] createActions();

  /**
   * Called when the UI requires its state to be updated.
   */
  protected void updateActions()
  {
  }

  /**
   * Gets the assignment label. The assignment label is the text that appears
   * on the top of the owned or assigned panel.
   *
   * @return a string to be displayed.
   */
  protected abstract String getAssignmentLabel();

  /**
   * Gets the assignable label. The assignable label is the text that appears
   * on the top of the assignable panel.
   *
   * @return a string to be displayed.
   */
  protected abstract String getAssignableLabel();

  /**
   * Create an instance of an Assignment.
   *
   * @param userService for UserService lookups
   * @param userCustomization the UserCustomization for the assignment
   *
   * @return an instance of the Assignment involved.
   */
  protected abstract Assignment createAssignment(final UserService userService, final UserCustomization userCustomization);

  /**
   * Creates the tree that shows the assignable items.
   *
   * @return the tree to contain the assignable items.
   */
  protected JTree createTree(final TreeModel treeModel, final TreeCellRenderer r)
  {
    return TreeUtilities.createTree(treeModel, r);
  }

  /**
   * Notifies the Assignment that a new reference has been chosen as a base.
   *
   * @param obj the new value of the reference.
   */
  protected void setReference(final Object obj)
  {
    // m_owned is null until initUi runs, so this must not be reached from setServices during
    // construction.
    m_owned.setReference(obj);
  }

  /**
   * Gets the description of the current reference, which is appended to
   * the assignment label. May be null.
   *
   * @return the reference description.
   */
  protected abstract String getReferenceDescription();

  /**
   * Invoked when the target of the listener has changed its state.
   *
   * @param e a ChangeEvent object
   */
  @Override
  public abstract void stateChanged(final ChangeEvent e);

  /**
   * the internally recorded state of whether the ui is showing
   */
  protected int m_assignerState = ASSIGNER_HIDDEN;

  /**
   * the internally recorded state of whether the ui is showing
   */
  public static final int ASSIGNER_HIDDEN = 1;

  /**
   * the internally recorded state of whether the ui is showing
   */
  public static final int ASSIGNER_VISIBLE = 0;

  /**
   * Informs the Assigner whether it is visible.  Assigners that are not
   * visible opt out of updating on events; the last event is stored instead.
   *
   * @param newState ASSIGNER_VISIBLE or ASSIGNER_HIDDEN.
   */
  public void setAssignerState(final int newState)
  {
    // Changing the state neither replays nor clears m_storedEvent.
    m_assignerState = newState;
  }

  /**
   * Retrieves whether the assigner is visible.
   *
   * @return ASSIGNER_VISIBLE or ASSIGNER_HIDDEN.
   */
  public int getAssignerState()
  {
    return m_assignerState;
  }

  /**
   * Holds the event last received when not-visible;
   */
  protected EventArchive m_storedEvent;

  /**
   * Gets the display description for the assigner.
   *
   * @return the description for this assigner.
   */
  public abstract String getDisplayDescription();

  /**
   * Gets the display icon for the assigner.
   *
   * @return the icon for this assigner.
   */
  public abstract Icon getDisplayIcon();

  /**
   * Gets the display name for the assigner.
   *
   * @return the name for this assigner.
   */
  public abstract String getDisplayName();

  /**
   * Gets the component to be displayed.
   *
   * @return a component to be displayed.
   */
  @Override
  public Component getComponent()
  {
    return m_panel;
  }

  /**
   * The top level panel for the component.
   */
  protected JPanel m_panel;

  /**
   * The descriptive label for the rights being assigned.
   */
  protected JLabel m_assignmentLabel;

  /**
   * The UserCustomization necessary to support the rendering.
   */
  protected UserCustomization m_userCustomization;

  /**
   * A UserService implementation.
   */
  protected UserService m_userServices;

  /**
   * Sets services available to the Assigner.
   *
   * @param services an instance of UserService.
   * @param customization a userCustomization.
   */
  @Override
  public void setServices(final UserService services, final UserCustomization customization)
  {
    // A null customization throws only after m_userServices has already been replaced.
    if (services == null)
      throw new IllegalArgumentException("UserService may not be null"); //NON-NLS
    m_userServices = services;

    if (customization == null)
      throw new IllegalArgumentException("UserCustomization may not be null"); //NON-NLS
    m_userCustomization = customization;

    // During construction this runs before initUi, so m_owned is still null; createAssignment
    // receives the services directly instead.
    if (m_owned == null)
      return;
    m_owned.setServices(m_userServices, m_userCustomization);
  }

  private static final String FOR = " for "; //NON-NLS

  /**
   * Creates an assigner without an admin manager.
   *
   * @param services the UserService
   * @param customization the UserCustomization
   * @param assignable the model of the assignable tree
   * @param assignerRenderer the renderer of the assignable tree
   */
  public AbstractAssigner(final UserService services, final UserCustomization customization, final TreeModel assignable, final TreeCellRenderer assignerRenderer)
  {
    this(services, customization, assignable, assignerRenderer, null);
  }

  /**
   * Creates an assigner.
   *
   * @param services the UserService
   * @param customization the UserCustomization
   * @param assignable the model of the assignable tree
   * @param assignerRenderer the renderer of the assignable tree
   * @param adminMgr the admin manager, may be null
   */
  public AbstractAssigner(final UserService services, final UserCustomization customization, final TreeModel assignable, final TreeCellRenderer assignerRenderer, final IAdminManager adminMgr)
  {
    // This is stored before validation, so a rejected call still sets it.
    m_adminMgr = adminMgr;
    if (assignable == null)
      throw new IllegalArgumentException("Tree Model may not be null"); //NON-NLS
    if (assignerRenderer == null)
      throw new IllegalArgumentException("Tree Renderer may not be null"); //NON-NLS

    // Null services or customization are rejected here.
    setServices(services, customization);
    // The subclass overrides called from here run before the subclass's own fields are
    // initialized.
    initUi(assignable, assignerRenderer);
  }

  public class AssignerActionHandler implements TreeSelectionListener
  {
    /**
     * This refreshes action enablement whenever the selection changes.
     */
    protected AssignerActionHandler()
    {
    }

    @Override
    public void valueChanged(final TreeSelectionEvent treeSelectionEvent)
    {
      updateActions();
    }
  }

  class EditListener extends MouseAdapter
  {
    private void showPopupMenu(final MouseEvent e)
    {
      JTree tree = (JTree) e.getSource();
      TreePath path = tree.getPathForLocation(e.getX(), e.getY());
      // No menu appears outside any row.
      if (path == null)
        return;

      // Right-clicking an unselected row replaces the selection with that row; a selected row
      // keeps a multi-selection, so actions apply to all of it.
      if (!tree.isPathSelected(path))
        tree.setSelectionPath(path);
      JPopupMenu popup = createPopupMenu();
      popup.show(tree, e.getX(), e.getY());
    }

    @Override
    public void mouseReleased(final MouseEvent e)
    {
      // Both press and release are checked because platforms differ on which one is the popup
      // trigger.
      if (!e.isPopupTrigger())
        return;

      showPopupMenu(e);
    }

    @Override
    public void mousePressed(final MouseEvent e)
    {
      if (!e.isPopupTrigger())
        return;

      showPopupMenu(e);
    }

    private JPopupMenu createPopupMenu()
    {
      // A new menu is built on every trigger, so it reflects the current actions.
      JPopupMenu popupMenu = new JPopupMenuBugWorkaround();
      Action[] actions = getPopupMenuActions();
      if (actions != null)
        for (int i = 0; i < actions.length; i++)
          if (actions[i] != null)
            popupMenu.add(actions[i]);
          else
            popupMenu.addSeparator();
      return popupMenu;
    }

    public EditListener()
    {
    }
  }

  /**
   * Class for storing events and params for resubmission.
   */
  public class EventArchive
  {
    /**
     * The parent assigner to dispatch the event methods to.
     */
    private AbstractAssigner m_parent;

    /**
     * The type of event stored in this object.
     */
    private int m_eventType;

    /**
     * The event stored without discrimination and re-dispatched.
     */
    private EventObject m_event;

    /**
     * An event type for this object.
     */
    public static final int VALUE_CHANGED = 4;

    /**
     * An event type for this object.
     */
    public static final int TREE_STRUCTURE_CHANGED = 3;

    /**
     * An event type for this object.
     */
    public static final int TREE_NODES_REMOVED = 2;

    /**
     * An event type for this object.
     */
    public static final int TREE_NODES_INSERTED = 1;

    /**
     * An event type for this object.
     */
    public static final int TREE_NODES_CHANGED = 0;

    /**
     * Resubmits the stored event to the parent Assigner.
     */
    public void executeEvent()
    {
      // The type must match the stored event's class, or the cast fails. Unknown types are
      // silently ignored.
      switch (m_eventType)
      {
      case VALUE_CHANGED:
        m_parent.valueChanged((TreeSelectionEvent) m_event);
        break;
      case TREE_STRUCTURE_CHANGED:
        m_parent.treeStructureChanged((TreeModelEvent) m_event);
        break;
      case TREE_NODES_REMOVED:
        m_parent.treeNodesRemoved((TreeModelEvent) m_event);
        break;
      case TREE_NODES_INSERTED:
        m_parent.treeNodesInserted((TreeModelEvent) m_event);
        break;
      case TREE_NODES_CHANGED:
        m_parent.treeNodesChanged((TreeModelEvent) m_event);
        break;
      }
    }

    /**
     * Constructor for an EventArchive
     *
     * @param parent the Assigner to be notified of these events.
     * @param e the event to be stored for later display.
     * @param eventType the representation of type of event stored.
     */
    public EventArchive(final AbstractAssigner parent, final EventObject e, final int eventType)
    {
      // Executing replays through the normal handlers, which archive the event again if the parent
      // is still hidden.
      m_parent = parent;
      m_event = e;
      m_eventType = eventType;
    }
  }

}
