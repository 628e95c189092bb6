/*
 * Table model for security controls that shows the base columns of an inner
 * SecurityControlTableModel first, then one tri-state column per directory action. Rows,
 * listeners, data loading, row swaps and directory node events are all passed to the inner model.
 * This class itself only maps the extra column indexes to actions and reads or writes action bits
 * on each row's control. The action list is fetched lazily and cached until setDataParent clears
 * it, so the set of columns depends on whether the data parent is a folder and whether its own
 * controls are shown. Call setDataParent before reading action columns, since the cache depends on
 * the flags it sets.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.util.Troolean;
import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSFolder;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.directory.event.SDSNodesEvent;
import com.evneren.eportal.directory.event.SDSNodesEventAdapter;
import com.evneren.eportal.directory.impl.SDSActionDefinitions;

import java.util.Collection;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class SecurityControlActionsTableModel
    extends SDSNodesEventAdapter
    implements ISecurityControlTableModel 
{   
    /**
     * True when the last data parent was a folder. It is combined with the target flag to choose
     * the action set.
     */
    boolean                     m_isFolder = false;
    /**
     * True when the rows are the node's own controls. False when they are the controls a folder
     * applies to its contained nodes.
     */
    boolean                     m_tgtSelfIsTrueContainedIsFalse = true;
    SecurityControlTableModel   m_parentModel;
    /**
     * Ordered action list with one entry per extra column. Null means it is rebuilt on next use.
     */
    private List                m_actionsOrdered; // List<SDSAction>(set)
    
    public SecurityControlActionsTableModel( Object p_app )
    {
        super( p_app );
        m_parentModel = new SecurityControlTableModel();
    }
 
    /**
     * @see ISecurityControlTableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        // Example: with 3 base columns and 5 actions there are 8 columns, and columns 3 to 7 are
        // actions.
        return m_parentModel.getColumnCount() + getActionSet().size();
    }
    
    /**
     * @see ISecurityControlTableModel#getColumnName(int)
     */
    public String getColumnName( int p_columnIndex )
    {
        String name = null;
        // Indexes below the base column count go to the inner model. Higher indexes map to actions
        // by subtracting that count.
        if ( p_columnIndex < m_parentModel.getColumnCount() )
        {
            name = m_parentModel.getColumnName( p_columnIndex );
        } 
        else
        {
            name = getColumnAction( p_columnIndex ).getActionName();
        } 
        return name;
    }
    
    /**
     * @see ISecurityControlTableModel#getColumnClass(int)
     */
    public Class getColumnClass( int p_columnIndex )
    {
        Class c;
        if ( p_columnIndex < m_parentModel.getColumnCount() )
        {
            c = m_parentModel.getColumnClass( p_columnIndex );
        }
        else
        {
            // Every action column reports the Troolean class. It is looked up by name once and
            // then cached in the static field.
            c = trooleanClass != null ? trooleanClass
                    : ( trooleanClass = classForName( "com.evneren.eportal.client.admin.util.Troolean" ) );
        } 
        return c;
    }
    
    /**
     * @see ISecurityControlTableModel#getRowCount()
     */
    public int getRowCount()
    {
        return m_parentModel.getRowCount();
    }
    
    /**
     * @see ISecurityControlTableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable( int p_rowIndex, int p_columnIndex )
    {
        // Action columns are always editable.
        return p_columnIndex < m_parentModel.getColumnCount() ? m_parentModel
                .isCellEditable( p_rowIndex, p_columnIndex ) : true;
    }
    
    /**
     * @see ISecurityControlTableModel#getValueAt(int, int)
     */
    public Object getValueAt( int p_rowIndex, int p_columnIndex )
    {
        Object value = "A null value";
        if ( p_columnIndex < m_parentModel.getColumnCount() )
        {
            value = m_parentModel.getValueAt( p_rowIndex, p_columnIndex );
        }
        else
        {
            int internalColIndex = internalColIndexFromExternal( p_columnIndex );
            SDSSecurityControl securityControl = m_parentModel.getSecurityControlAtRow( p_rowIndex );
            SDSAction action = (SDSAction)getActionSet().get( internalColIndex );
            // The cell is SET when the action's own bit is present in the control's bits.
            // Otherwise it is IMPLIED when other bits on the same control imply it for this
            // control's kind (deny or grant). In every other case it is UNSET.
            int bits = securityControl.getActionBits();
            value = Troolean.UNSET;
            if ( action.isActionBitSetIn( bits ) )
            {
                value = Troolean.SET;
            }
            else
            {
                // we need to know if this control is a grant or a deny
                if ( securityControl.isADenyControl() )
                {
                    if ( action.isDenyImpliedByDenialsOnItself( bits ) )
                    {
                        value = Troolean.IMPLIED;
                    }
                }
                else if ( securityControl.isAGrantControl() )
                {
                    if ( action.isGrantImpliedByGrantsOnItself( bits ) )
                    {
                        value = Troolean.IMPLIED;
                    }
                }
            }
        }
        return value;
    }
    
    /**
     * @see ISecurityControlTableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt( Object p_value, int p_rowIndex, int p_columnIndex )
    {
        if ( p_columnIndex < m_parentModel.getColumnCount() )
        {
            m_parentModel.setValueAt( p_value, p_rowIndex, p_columnIndex );
        }
        else 
        {
            int internalColIndex = internalColIndexFromExternal( p_columnIndex );
            SDSSecurityControl securityControl = m_parentModel.getSecurityControlAtRow( p_rowIndex );
            SDSAction action = (SDSAction)getActionSet().get( internalColIndex );
            // Only SET and UNSET change the control. Any other value, such as IMPLIED, leaves its
            // bits as they are, but the row change below still fires.
            if ( p_value == Troolean.UNSET )
            {
                securityControl.removeAction( action ); 
            }
            else if ( p_value == Troolean.SET )
            {
                securityControl.setAction( action );
            } 
        }
        // The row change is announced through the inner model, which holds the listeners,
        // whichever column was set.
        m_parentModel.fireRowChanged( new TableModelEvent( this, p_rowIndex ) );
    }
    
    /**
     * @see ISecurityControlTableModel#addTableModelListener(javax.swing.event.TableModelListener)
     */
    public void addTableModelListener( TableModelListener p_listener )
    {
        m_parentModel.addTableModelListener( p_listener );
    }
    
    /**
     * @see ISecurityControlTableModel#removeTableModelListener(javax.swing.event.TableModelListener)
     */
    public void removeTableModelListener( TableModelListener p_listener )
    {
        m_parentModel.removeTableModelListener( p_listener );
    }
    
    /**
     * @see ISecurityControlTableModel#addRows(java.util.Collection)
     */
    public void addRows( Collection p_securityControls )
    {
        m_parentModel.addRows( p_securityControls ); 
    }
    
    /**
     * @see ISecurityControlTableModel#addRow(com.evneren.eportal.directory.SDSSecurityControl)
     */
    public void addRow( SDSSecurityControl p_securityControl )
    {
        m_parentModel.addRow( p_securityControl );
    }
    
    /**
     * @see ISecurityControlTableModel#removeRows(java.util.Collection)
     */
    public void removeRows( Collection p_securityControls )
    {
        m_parentModel.removeRows( p_securityControls );
    }
    
    /**
     * @see ISecurityControlTableModel#removeRow(com.evneren.eportal.directory.SDSSecurityControl)
     */
    public void removeRow( SDSSecurityControl p_securityControl )
    {
        m_parentModel.removeRow( p_securityControl );
    }
    
    /**
     * @see ISecurityControlTableModel#setDataParent(com.evneren.eportal.directory.client.ISDSContextNode, boolean)
     */
    public void setDataParent( ISDSContextNode p_dirNav, boolean m_targetIsSelf ) 
    {
        m_isFolder = p_dirNav.isFolder();
        // Clearing the cache makes getActionSet rebuild the list for the new node's folder and
        // target flags.
        m_actionsOrdered = null;
        m_tgtSelfIsTrueContainedIsFalse = m_targetIsSelf;
        List scl;
        if ( m_targetIsSelf )
        {
            scl = p_dirNav.getSecurityControls();
        }
        else
        {
            // This branch casts the specialized node to a folder, so a contained-node target
            // requires p_dirNav to be a folder or the cast throws ClassCastException.
            SDSFolder folder = (SDSFolder)p_dirNav.getSpecializedNode();
            scl = folder.getSecurityControlsForContainedNodes();
        } 
        m_parentModel.setData( scl );
    }
    
    /**
     * Convenience overload that targets the node itself.
     * @see #setDataParent(com.evneren.eportal.directory.client.ISDSContextNode, boolean)
     */
    public void setDataParent( ISDSContextNode p_dirNav )
    {
        setDataParent( p_dirNav, true );
    }
    
    /**
     * @see ISecurityControlTableModel#getData()
     */
    public List getData()
    {
        return m_parentModel.getData();
    }
    
    public SDSAction getColumnAction( int p_columnIndex )
    {
        int internalColIndex = internalColIndexFromExternal( p_columnIndex );
        SDSAction action = (SDSAction)getActionSet().get( internalColIndex );    
        return action;
    }
    
    protected int internalColIndexFromExternal( int p_columnIndex )
    {
        // Example: with 3 base columns, external column 5 is index 2 in the action list.
        return p_columnIndex - m_parentModel.getColumnCount();
    }

    protected List getActionSet()
    {
        if ( m_actionsOrdered == null ) 
        {
            // The filter flag is true only for a folder's own controls. A non-folder, or a
            // folder's controls for contained nodes, gets the other set.
            m_actionsOrdered = SDSActionDefinitions.getFilteredOrderedActionSet( m_isFolder && m_tgtSelfIsTrueContainedIsFalse );
        } 
        return m_actionsOrdered;
    }
    
    /**
     * Directory node events are forwarded unchanged to the inner model, which owns the rows.
     */
    public void nodesAdded( SDSNodesEvent p_evt )
    {
        m_parentModel.nodesAdded( p_evt );
    }
    
    public void nodesChanged( SDSNodesEvent p_evt )
    {
        m_parentModel.nodesChanged( p_evt );
    }
    
    public void nodesDeleted( SDSNodesEvent p_evt )
    {
        m_parentModel.nodesDeleted( p_evt );
    }
    
    public void directoryStructureChanged( SDSNodesEvent p_evt )
    {
        m_parentModel.directoryStructureChanged( p_evt );
    }
    
    // Cached Troolean class used for the action columns.
    static Class trooleanClass;
    /**
     * Resolves a class by name. A missing class is rethrown as NoClassDefFoundError carrying the
     * original message.
     */
    static Class classForName( String x )
    {
        try
        {
            return Class.forName( x );
        } 
        catch ( ClassNotFoundException cnfe )
        {
            throw new NoClassDefFoundError( cnfe.getMessage() );
        } 
    }

    public boolean swap( int p_row1Index, int p_row2Index )
    {
        // Delegates the swap to the inner model and returns its result unchanged.
        return m_parentModel.swap( p_row1Index, p_row2Index );
    }

}
