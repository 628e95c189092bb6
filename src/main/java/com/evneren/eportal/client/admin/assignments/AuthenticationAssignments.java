/*
 * Shows, in a sortable table, the login-proxy authentication entries that an
 * LPSAuthenticationService binds to one Role, Domain or User, and lets the user add, edit and
 * unassign them. setService and setReference must both be called before any action works, and
 * every change ends in rebuildModel, which reloads the rows from the service for the current
 * reference. Entries are added by dropping tree paths whose leaf holds a token under a node
 * holding its type. Each new or selected entry goes through an editor dialog, and a committed edit
 * stores it through assign. Errors and warnings are queued to the event thread with invokeLater
 * rather than shown at once.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.awt.dnd.BasicDropTargetListener;
import com.evneren.awt.dnd.DropHandler;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.swing.loginproxy.DefaultLPSAuthenticationEditor;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationEditor;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.loginproxy.LPSException;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.client.RoleClient;
import com.evneren.swing.JPopupMenuBugWorkaround;
import com.evneren.swing.dnd.tree.TreePathTransferable;
import com.evneren.swing.table.DefaultSortedTableModel;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/***************************************************************************************************
 *
 * Assignment widget for the LPSAuthenticationService.
 *
 */

public class AuthenticationAssignments extends JTable implements Autoscroll, Assignment
{
  /**
   * Square of side AUTOSCROLL_SIZE around the drag point; autoscroll moves it and scrolls it into
   * view, reusing the one object on each call.
   */
  private Rectangle m_autoScrollBounds;
  private Rectangle m_autoScrollVisible;
  /**
   * Reused on every getAutoscrollInsets call, so callers must not keep the returned object between
   * calls.
   */
  private Insets m_autoScrollInsets = new Insets(0, 0, 0, 0);

  private static final int AUTOSCROLL_HALFSIZE = 15;
  private static final int AUTOSCROLL_SIZE = 2 * AUTOSCROLL_HALFSIZE;
  /**
   * Depth in pixels, inside the visible area, of the band that starts autoscrolling.
   */
  private static final int AUTOSCROLL_MARGIN = 10;

  /**
   * Centres the square on the drag point, then clamps it to the table. For example, p = (5, 200)
   * on a 400 x 1000 table gives realx = -10, clamped to 0, and realy = 185, so the rectangle (0,
   * 185, 30, 30) is scrolled into view.
   */
  public void autoscroll( final Point p ) {
    int realx = p.x - AUTOSCROLL_HALFSIZE;
    int realy = p.y - AUTOSCROLL_HALFSIZE;
    int locx = Math.max( 0, Math.min( realx, getWidth() - m_autoScrollBounds.width ) );
    int locy = Math.max( 0, Math.min( realy, getHeight() - m_autoScrollBounds.height ) );
    m_autoScrollBounds.setLocation( locx, locy );

    scrollRectToVisible( m_autoScrollBounds );
  }

  /**
   * Autoscroll fires between these insets and the table's bounds, so the insets are measured from
   * the whole table, not from the viewport. With visible y = 300, height 200 and table height
   * 1000, top = 310 and bottom = 1000 - 500 + 10 = 510. Dragging above y = 310 or below y = 490
   * therefore scrolls.
   */
  public Insets getAutoscrollInsets() {
    computeVisibleRect( m_autoScrollVisible );
    m_autoScrollInsets.top = ( m_autoScrollVisible.y + AUTOSCROLL_MARGIN );
    m_autoScrollInsets.left = ( m_autoScrollVisible.x + AUTOSCROLL_MARGIN );
    m_autoScrollInsets.bottom = ( getHeight() - ( m_autoScrollVisible.y + m_autoScrollVisible.height ) + AUTOSCROLL_MARGIN );
    m_autoScrollInsets.right = ( getWidth() - ( m_autoScrollVisible.x + m_autoScrollVisible.width ) + AUTOSCROLL_MARGIN );
    return m_autoScrollInsets;
  }

  /**
   * Both actions are created lazily in getActions; updateActions needs them to exist already.
   */
  private Action m_unassignAction;
  private Action m_editAction;

  /**
   * Holds the edit action, a null that becomes a popup separator, and the unassign action.
   */
  private Action[] m_actions;
  /**
   * Created on the first edit and reused, so each edit must load its authentication into it before
   * showing it.
   */
  private LPSAuthenticationEditor m_editor;

  private LPSAuthenticationService m_currentService;
  private Object m_currentReference;

  /**
   * Unsorted model holding the bindings; the table itself shows it wrapped in a
   * DefaultSortedTableModel.
   */
  protected AuthenticationTableModel m_model;

  /**
   * Both actions are enabled when at least one row is selected and disabled otherwise.
   */
  protected void updateActions() {
    m_editAction.setEnabled( 0 < getSelectedRowCount() );
    m_unassignAction.setEnabled( 0 < getSelectedRowCount() );
  }

  /**
   * Returns false when the service, the reference or the entry is missing, or when an LPSException
   * is reported. A RoleNotFoundException from the removal is only printed and still counts as a
   * success.
   */
  private boolean unassign( LPSAuthentication authentication ) {
    if ( m_currentService == null || m_currentReference == null || authentication == null ) {
      return false;
    }

    try {
      // The entry is bound to the current reference before it is handed to removeAuthentication.
      if ( m_currentReference instanceof Role ) {
        authentication.setValidForRole( ( Role ) m_currentReference );
      } else if ( m_currentReference instanceof Domain ) {
        authentication.setValidForDomain( ( Domain ) m_currentReference );
      } else if ( m_currentReference instanceof User ) {
        authentication.setValidForUser( ( User ) m_currentReference );
      }

      try {
        m_currentService.removeAuthentication( authentication );
      } catch ( RoleNotFoundException e ) {
        e.printStackTrace();
      }
    } catch ( LPSException e ) {
      errorNotify( REMOVE_EXCEPTION + m_currentReference + ":\n" + e.getMessage() );
      return false;
    }

    return true;
  }

  /**
   * Binds the entry to whichever of Role, Domain or User is the reference and stores it. Returns
   * silently when the service, the reference or the entry is null, and reports nothing back to the
   * caller.
   */
  private void assign( LPSAuthentication authentication ) {
    if ( m_currentService == null || m_currentReference == null || authentication == null ) {
      return;
    }

    if ( m_currentReference instanceof Role ) {
      authentication.setValidForRole( ( Role ) m_currentReference );
    } else if ( m_currentReference instanceof Domain ) {
      authentication.setValidForDomain( ( Domain ) m_currentReference );
    } else if ( m_currentReference instanceof User ) {
      authentication.setValidForUser( ( User ) m_currentReference );
    }
    // A missing role is printed and reported to the user as a failed assignment.
    try {
      m_currentService.setAuthentication( authentication );
    } catch ( RoleNotFoundException e ) {
      e.printStackTrace();
      errorNotify( "The authentication could not be assigned to " + m_currentReference + ":\n"
          + e.getMessage() );
    }

  }

  /**
   * Returns true only when the dialog was confirmed, validation passed and commitChanges
   * succeeded; the entry is then stored through assign. Cancel returns false. Closing the window
   * returns CLOSED_OPTION, which is not OK_OPTION, so it also returns false.
   */
  private boolean edit( LPSAuthentication authentication ) {
    if ( authentication == null ) {
      return false;
    }

    if ( m_editor == null ) {
      m_editor = new DefaultLPSAuthenticationEditor();
    }
    m_editor.setAuthentication( authentication );

    String warning = null;
    // keep showing the editor until the changes are committed or the dialog is cancelled
    for ( ;; ) {
      // The null options let JOptionPane supply its standard OK and Cancel buttons; the dialog is
      // centred on the window that holds the table.
      int response = JOptionPane.showOptionDialog( SwingUtilities.getRoot( this ),
                                                   m_editor.getEditor(),
                                                   EDITOR_TITLE,
                                                   JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.PLAIN_MESSAGE,
                                                   null,
                                                   null,
                                                   null );
      if ( response == JOptionPane.OK_OPTION ) {
        // A non-null string from validateEditing means the input is invalid; the warning is shown
        // and the editor opens again with the user's input still in place.
        warning = m_editor.validateEditing();
        if ( warning != null ) {
          JOptionPane.showMessageDialog( SwingUtilities.getRoot( this ),
                                         warning,
                                         WARNING_TITLE,
                                         JOptionPane.WARNING_MESSAGE );
          continue;
        }

        if ( m_editor.commitChanges() ) {
          assign( authentication );
          return true;
        }
        // A failed commit reopens the editor without any message.
        continue;
      }
      return false;
    }
  }

  private static final String REMOVE_EXCEPTION =
      "The following exception was thrown while attempting to remove the authentication token: ";
  private static final String REMOVALS_IGNORED_MESSAGE =
      "The following authentication entries were not removed because they do not represent an "
          + "Authentication item:";

  /**
   * Each selected row is looked up in the model with column -1, and only an LPSAuthentication
   * result is unassigned. Rows that give anything else are gathered into one warning. The table is
   * rebuilt only if at least one unassign returned true.
   */
  private void unassignSelected() {
    if ( m_currentService == null ) {
      errorNotify( NO_SERVICE_DEFINED_MESSAGE );
      return;
    }

    if ( m_currentReference == null ) {
      errorNotify( NO_REFERENCE_DEFINED_MESSAGE );
      return;
    }

    // Created only on the first ignored row, so no warning appears when every row is an entry.
    StringBuffer sb = null;
    boolean removed = false;
    int[] selected = getSelectedRows();
    for ( int i = selected.length - 1; i >= 0; i-- ) {
      Object obj = getModel().getValueAt( selected[i], -1 );
      if ( obj instanceof LPSAuthentication ) {
        removed |= unassign( ( LPSAuthentication ) obj );
      } else {
        if ( sb == null ) {
          sb = new StringBuffer( REMOVALS_IGNORED_MESSAGE );
        }
        sb.append( '\n' ).append( obj );
      }
    }

    if ( sb != null ) {
      warningNotify( sb.toString() );
    }

    if ( !removed ) {
      return;
    }

    rebuildModel();
  }

  /**
   * Opens one editor dialog after another, one for each selected entry. Because rebuildModel
   * clears the selection, the rebuild happens only once, after all dialogs, and only if at least
   * one edit was committed.
   */
  private void editSelected() {
    if ( m_currentService == null ) {
      errorNotify( NO_SERVICE_DEFINED_MESSAGE );
      return;
    }

    if ( m_currentReference == null ) {
      errorNotify( NO_REFERENCE_DEFINED_MESSAGE );
      return;
    }

    boolean removed = false;
    int[] selected = getSelectedRows();
    for ( int i = selected.length - 1; i >= 0; i-- ) {
      Object obj = getModel().getValueAt( selected[i], -1 );
      if ( obj instanceof LPSAuthentication ) {
        removed |= edit( ( LPSAuthentication ) obj );
      }
    }

    if ( !removed ) {
      return;
    }

    rebuildModel();
  }

  private static final String ADDS_IGNORED_MESSAGE =
      "The following entries were not added because they do not represent an Authentication item:";
  private static final String NO_ENTRY_TO_ADD_MESSAGE =
      "No Authentication type was provided.";
  private static final String NO_REFERENCE_DEFINED_MESSAGE =
      "No Role, Domain, or User has been currently associated with this assignment window";
  private static final String NO_SERVICE_DEFINED_MESSAGE =
      "No Authentication Management Service is currently associated with this assignment window";

  private static final String EDITOR_TITLE = "Authentication Editor";
  private static final String WARNING_TITLE = "Warning";
  private static final String ERROR_TITLE = "Error";

  /**
   * Used by the drop handler, so failures are thrown as exceptions carrying the user-facing
   * message instead of being shown here. The table is rebuilt after the editor closes, even when
   * the edit was cancelled.
   */
  private void addEntry( final TreePath newentry ) throws Exception {
    if ( m_currentService == null ) {
      throw new Exception( NO_SERVICE_DEFINED_MESSAGE );
    }

    if ( m_currentReference == null ) {
      throw new Exception( NO_REFERENCE_DEFINED_MESSAGE );
    }

    if ( newentry == null ) {
      throw new Exception( NO_ENTRY_TO_ADD_MESSAGE );
    }

    LPSAuthentication authentication = authenticationForPath( newentry );
    if ( authentication == null ) {
      StringBuffer sb = new StringBuffer( ADDS_IGNORED_MESSAGE );
      sb.append( '\n' ).append( newentry );
      throw new Exception( sb.toString() );
    }

    edit( authentication );
    rebuildModel();
  }

  /**
   * Only a path ending in a leaf DefaultMutableTreeNode with a String user object yields an entry.
   * The leaf holds the token and its parent's user object, cast to String, holds the type. A leaf
   * "t" under a parent "k" gives newAuthentication("k", "t"). Callers check m_currentService
   * before calling this.
   */
  private LPSAuthentication authenticationForPath( final TreePath path ) {
    if ( path == null ) {
      return null;
    }

    String authToken = null;
    String authType = null;

    Object obj = path.getLastPathComponent();
    if ( obj instanceof DefaultMutableTreeNode ) {
      DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) obj;
      obj = node.getUserObject();
      if ( node.isLeaf() && obj instanceof String ) {
        authToken = ( String ) obj;

        DefaultMutableTreeNode parent = ( DefaultMutableTreeNode ) node.getParent();
        authType = ( String ) parent.getUserObject();
      }
    }

    if ( authType != null && authToken != null ) {
      return m_currentService.newAuthentication( authType, authToken );
    } else {
      return null;
    }
  }

  /**
   * Deferring with invokeLater shows the dialog on the event thread after the current handler,
   * such as a drop, has returned.
   */
  protected void warningNotify( final Object message ) {
    Runnable r = new Runnable()
    {
      public void run() {
        JOptionPane.showMessageDialog( AuthenticationAssignments.this,
                                       message,
                                       WARNING_TITLE,
                                       JOptionPane.WARNING_MESSAGE );
      }
    };
    SwingUtilities.invokeLater( r );
  }

  protected void errorNotify( final Object message ) {
    Runnable r = new Runnable()
    {
      public void run() {
        JOptionPane.showMessageDialog( AuthenticationAssignments.this,
                                       message,
                                       ERROR_TITLE,
                                       JOptionPane.ERROR_MESSAGE );
      }
    };
    SwingUtilities.invokeLater( r );
  }

  /**
   * add keeps the last exception from addEntry. dropCompleted reports it only for a copy drop, one
   * second later, from a new thread that hands the dialog to the event thread. The stored
   * exception is cleared after every drop, whatever its action, so a failure from a move drop is
   * not reported.
   */
  static class MyDropHandler implements DropHandler
  {
    private final AuthenticationAssignments assignments;

    MyDropHandler( AuthenticationAssignments assignments ) {
      this.assignments = assignments;
    }

    private Exception exception;

    public void dropCompleted( final int action ) {
      if ( action == DnDConstants.ACTION_COPY ) {
        if ( exception != null ) {
          final String message = exception.getMessage();

          Thread t = new Thread()
          {
            public void run() {
              try {
                // An interrupt only shortens the wait; the error is still posted.
                Thread.sleep( 1000 );
              } catch ( InterruptedException e ) {
              }

              Runnable r = new Runnable()
              {
                public void run() {
                  assignments.errorNotify( message );
                }
              };
              SwingUtilities.invokeLater( r );
            }
          };
          t.start();
        }
      }

      exception = null;
    }

    /**
     * Only TreePath objects are accepted; returns true once addEntry has finished without
     * throwing.
     */
    public boolean add( final Object draggedObj,
                        final DropTargetDropEvent dtde,
                        final DataFlavor flavor ) {
      if ( draggedObj instanceof TreePath ) {
        try {
          assignments.addEntry( ( TreePath ) draggedObj );
          return true;
        } catch ( Exception e ) {
          exception = e;
        }
      }

      return false;
    }

    public void undoDragUnderFeedback() {
      return;
    }

    public void doDragUnderFeedback( final boolean dropPositionOk, final DropTargetDragEvent dtde ) {
      return; // not needed...
    }

    public boolean isDropPositionOkay( final DropTargetDragEvent dtde ) {
      return true; // we can accept all locations
    }
  }

  /**
   * Accepts move or copy drops of the local tree-path flavor and passes them to MyDropHandler. A
   * DropTarget built with a component registers itself on that component, so it need not be kept.
   */
  protected void initDragAndDrop() {
    DropHandler dropHandler = new MyDropHandler( this );
    BasicDropTargetListener basicDTL =
        new BasicDropTargetListener( dropHandler, ACCEPTABLE_DROP_ACTIONS, ACCEPTABLE_DROP_FLAVORS,
            PREFERRED_LOCAL_FLAVORS );

    new DropTarget( this, ACCEPTABLE_DROP_ACTIONS, basicDTL, true );
  }

  /**
   * The selection is cleared first because its row indices would point at the old rows.
   * getBindings may return null when there is no service or reference, or when the role is not
   * found.
   */
  protected void rebuildModel() {
    clearSelection();

    m_model.setModel( getBindings() );
  }

  /**
   * A RoleNotFoundException is printed and falls through to the null result.
   */
  protected Set getBindings() {
    if ( m_currentService != null ) {
      if ( m_currentReference instanceof Role ) {
        try {
          return m_currentService.getAuthentications( ( Role ) m_currentReference );
        } catch ( RoleNotFoundException e ) {
          e.printStackTrace();
        }
      } else if ( m_currentReference instanceof Domain ) {
        return m_currentService.getAuthentications( ( Domain ) m_currentReference );
      } else if ( m_currentReference instanceof User ) {
        return m_currentService.getAuthentications( ( User ) m_currentReference );
      }
    }

    return null;
  }

  /**
   * Stretches the table to fill a taller viewport, so the empty area below the rows still belongs
   * to the table and still accepts drops.
   */
  public boolean getScrollableTracksViewportHeight() {
    if ( getParent() instanceof JViewport ) {
      return ( ( ( JViewport ) getParent() ).getHeight() > getPreferredSize().height );
    }

    return false;
  }

  //
  // API...
  //

  public void addEntries( final TreePath[] entries ) {
    // The service, the reference and the entries are checked in that order, and each failure is
    // reported as an error.
    if ( m_currentService == null ) {
      errorNotify( NO_SERVICE_DEFINED_MESSAGE );
      return;
    }

    if ( m_currentReference == null ) {
      errorNotify( NO_REFERENCE_DEFINED_MESSAGE );
      return;
    }

    if ( entries == null || entries.length == 0 ) {
      errorNotify( NO_ENTRY_TO_ADD_MESSAGE );
      return;
    }

    // Becomes true when at least one edit was committed; only then is the table rebuilt.
    boolean added = false;

    StringBuffer sbAddsIgnored = null;
    StringBuffer sbRemovesIgnored = null;

    for ( int i = 0; i < entries.length; i++ ) {
      LPSAuthentication authentication = authenticationForPath( entries[i] );
      if ( authentication != null ) {
        added |= edit( authentication );
      } else {
        if ( sbAddsIgnored == null ) {
          sbAddsIgnored = new StringBuffer( ADDS_IGNORED_MESSAGE );
        }
        sbAddsIgnored.append( '\n' ).append( entries[i] );
      }
    }

    if ( sbRemovesIgnored != null ) {
      warningNotify( sbRemovesIgnored.toString() );
    }

    // All paths that do not name a token leaf are reported together in one warning.
    if ( sbAddsIgnored != null ) {
      warningNotify( sbAddsIgnored.toString() );
    }

    if ( !added ) {
      return;
    }

    rebuildModel();
  }

  //
  // specific Assignment API...
  //

  public Action[] getActions() {
    // Built once; the null at index 1 becomes a separator in EditListener's popup.
    if ( m_actions == null ) {
      int i = 0;
      m_actions = new Action[3];

      m_editAction =
          new AbstractAction( "Edit Authentication...",
              IconCache.getIcon( "authentication-change.gif" ) )
          {
            public void actionPerformed( final ActionEvent evt ) {
              editSelected();
            }
          };
      m_actions[i++] = m_editAction;
      m_actions[i++] = null;

      m_unassignAction =
          new AbstractAction( "Unassign Authentication",
              IconCache.getIcon( "authentication-delete.gif" ) )
          {
            public void actionPerformed( final ActionEvent evt ) {
              unassignSelected();
            }
          };
      m_actions[i++] = m_unassignAction;
    }

    return m_actions;
  }

  /**
   * Any value that is not a Role, Domain or User clears the reference, and the rebuild then
   * empties the table. A role of the role tree is kept as the server's role it wraps.
   */
  public void setReference( final Object reference ) {
    m_currentReference = null;
    if ( reference instanceof RoleClient ) {
      m_currentReference = ( ( RoleClient ) reference ).getRole();
    } else if ( reference instanceof Role ) {
      m_currentReference = ( Role ) reference;
    } else if ( reference instanceof Domain ) {
      m_currentReference = ( Domain ) reference;
    } else if ( reference instanceof User ) {
      m_currentReference = ( User ) reference;
    }

    // Rebuilds even when the reference is unchanged, which also reloads the rows from the service.
    rebuildModel();
  }

  public Component getComponent() {
    return this;
  }

  public void setServices( final UserService service, final UserCustomization c ) {
    ; // don't require this...
  }

  public void setUserService( final UserService service ) {
    ; // don't require this...
  }

  /**
   * Setting the service does not reload the table; the rows change at the next setReference or
   * action.
   */
  public void setService( final LPSAuthenticationService service ) {
    if ( service == null ) {
      throw new IllegalArgumentException( "LPSAuthenticationService may not be null" );
    }
    m_currentService = service;
  }

  // null entries in the actions array indicate separators in the popup menu...

  static class EditListener extends MouseAdapter
  {
    /**
     * Builds the popup once from getActions, creating the actions that the table's updateActions
     * needs.
     */
    private final AuthenticationAssignments assignments;

    private JPopupMenu m_popup;

    public EditListener( AuthenticationAssignments assignments ) {
      super();
      this.assignments = assignments;

      m_popup = new JPopupMenuBugWorkaround();

      Action[] actions = assignments.getActions();
      if ( actions != null ) {
        for ( int i = 0; i < actions.length; i++ ) {
          if ( actions[i] == null ) {
            m_popup.addSeparator();
          } else if ( actions[i] instanceof ToggleAction ) {
            ToggleAction a = ( ToggleAction ) actions[i];
            m_popup.add( a.createCheckBoxMenuItem() );
          } else {
            m_popup.add( actions[i] );
          }
        }
      }
    }

    /**
     * The popup trigger is checked on both press and release because platforms differ in which of
     * the two events carries it.
     */
    public void mousePressed( MouseEvent e ) {
      if ( !e.isPopupTrigger() ) {
        return;
      }

      showPopup( e );
    }

    public void mouseReleased( MouseEvent e ) {
      if ( !e.isPopupTrigger() ) {
        return;
      }

      showPopup( e );
    }

    /**
     * Right-clicking an unselected row selects only that row; right-clicking a selected row keeps
     * the whole selection, so the actions apply to every selected entry. Clicks below the last row
     * show nothing.
     */
    private void showPopup( MouseEvent e ) {
      final JTable target = ( JTable ) e.getSource();

      int rowSrc = target.rowAtPoint( e.getPoint() );
      if ( rowSrc == -1 ) {
        return; // nothing under mouse?
      }

      if ( !target.isRowSelected( rowSrc ) ) { // changes selection to this row
        target.setRowSelectionInterval( rowSrc, rowSrc );
      }

      m_popup.show( target, e.getX(), e.getY() );
    }
  }

  public AuthenticationAssignments() {
    super();

    m_autoScrollVisible = new Rectangle();
    m_autoScrollBounds = new Rectangle( 0, 0, AUTOSCROLL_SIZE, AUTOSCROLL_SIZE );

    m_model = new AuthenticationTableModel();
    // The table shows and selects rows of this sorted wrapper, which serves getValueAt for the
    // selected rows.
    DefaultSortedTableModel m_tableModel = new DefaultSortedTableModel( m_model );

    // Columns 0 to 2 are compared with a Collator for the default locale, so text sorts by
    // language rules rather than by raw character codes.
    m_tableModel.setComparator( 0, Collator.getInstance() );
    m_tableModel.setComparator( 1, Collator.getInstance() );
    m_tableModel.setComparator( 2, Collator.getInstance() );
    m_tableModel.setSortColumn( 2, true );
    m_tableModel.setSortColumn( 0, true );
    m_tableModel.setSortColumn( 1, true );

    setModel( m_tableModel );
    getTableHeader().addMouseListener( m_tableModel.getTableHeaderListener() );
    getTableHeader().setDefaultRenderer( m_tableModel.getTableHeaderRenderer() );
    setDoubleBuffered( true );

    // EditListener's constructor calls getActions, so the actions exist before updateActions runs
    // below and before any selection event.
    addMouseListener( new EditListener( this ) );
    setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );

    initDragAndDrop();

    getSelectionModel().addListSelectionListener( new ListSelectionListener()
    {
      public void valueChanged( final ListSelectionEvent event ) {
        updateActions();
      }
    } );
    updateActions();
  }

  /**
   * Only tree paths dragged within the same JVM are accepted.
   */
  private final static DataFlavor[] ACCEPTABLE_DROP_FLAVORS =
      new DataFlavor[]
    { TreePathTransferable.localTreePathFlavor
    };

  private final static DataFlavor[] PREFERRED_LOCAL_FLAVORS =
      new DataFlavor[]
    { TreePathTransferable.localTreePathFlavor
    };

  private final static int ACCEPTABLE_DROP_ACTIONS =
      DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY;

  // custom rendering
  static class ResourceCellRenderer extends DefaultTableCellRenderer
  {
    private final AuthenticationAssignments assignments;

    /**
     * For an entry, the cell shows the string from its resource in place of the entry's own
     * toString text.
     */
    protected void setValue( Object value ) {
      super.setValue( value );

      if ( !( value instanceof LPSAuthentication ) ) {
        return;
      }

      final LPSAuthentication a = ( LPSAuthentication ) value;
      setText( a.getResource().getResource() );
    }

    public ResourceCellRenderer( AuthenticationAssignments assignments ) {
      super();
      this.assignments = assignments;
    }
  }
}
