package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IconCache;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSplitPane;

/**************************************************
 *  ShowHide Action: hides or shows the left component of a split pane.
 ***************************************************
 */
public class ShowHideAction extends AbstractAction
{

    /*************************************************
     *  Event handler for the button component.
     *
     * @param  event  the action event, may be null
     **************************************************
     */
    @Override
	public void actionPerformed( ActionEvent event )
    {
        // The state before toggling is kept so the property change can report both the old and new
        // values.
        boolean oldState = hidden;

        if ( hidden )
        {
            putValue( AbstractAction.NAME, COLLAPSE_TEXT );
            putValue( AbstractAction.SMALL_ICON, COLLAPSE_ICON );
            // Restores the divider width that was captured in the constructor, since hiding set it
            // to 0.
            pane.setDividerSize( dSize );
            pane.setLeftComponent( component );

            if ( pane.isShowing() )
            {
                // A value of -1 means no location was ever saved, so the pane falls back to its
                // preferred sizes.
                if ( divider == -1 )
                {
                    pane.resetToPreferredSizes();
                }
                else
                {
                    pane.setDividerLocation( divider );
                }
            }
        }
        else
        {
            putValue( AbstractAction.NAME, EXPAND_TEXT );
            putValue( AbstractAction.SMALL_ICON, EXPAND_ICON );

            if ( pane.isShowing() )
            {
                // The location is read only while the pane is showing. Otherwise the last saved
                // value, or -1, is kept.
                divider = pane.getDividerLocation();
            }

            pane.setLeftComponent( null );
            pane.setDividerSize( 0 );
        }

        // The flag is flipped before the event fires, so listeners calling isHidden already see
        // the new state.
        hidden = !hidden;

        Boolean oldHiddenStatus = oldState ? Boolean.TRUE : Boolean.FALSE;
        Boolean newHiddenStatus = hidden ? Boolean.TRUE : Boolean.FALSE;

        firePropertyChange( HIDDEN, oldHiddenStatus, newHiddenStatus );
    }


    /**************************************************
     *  Creates an AbstractButton that is connected to the action.
     *
     * @return    the connected button
     **************************************************
     */
    public AbstractButton createButton()
    {
        // The button carries only the icon. The name becomes its tooltip when no short description
        // is set.
        AbstractButton button = new JButton( ( Icon ) getValue( AbstractAction.SMALL_ICON ) );

        button.setAlignmentX( ( float ) 0.5 );

        boolean tooltipIsName = false;

        String tooltip = ( String ) getValue( Action.SHORT_DESCRIPTION );

        if ( tooltip == null )
        {
            // This tells the listener that later name changes update the tooltip and not the
            // button text.
            tooltipIsName = true;

            tooltip = ( String ) getValue( AbstractAction.NAME );
        }

        button.setToolTipText( tooltip );
        button.addActionListener( this );
        button.setEnabled( isEnabled() );

        // This listener keeps the button's icon, tooltip and enabled state in step with every
        // later putValue or setEnabled on this action.
        PropertyChangeListener changeMonitor = new ShowHideActionChangedListener( this, button, tooltipIsName );

        addPropertyChangeListener( changeMonitor );

        return button;
    }


    /**************************************************
     *  Returns the current hidden state of this non-GUI component.
     *
     * @return    true if the left component is hidden
     **************************************************
     */
    public boolean isHidden()
    {
        return hidden;
    }


    /**
     *  Constructor for the ShowHideAction object
     *
     * @param  pane           the split pane to control
     * @param  hideInitially  whether to hide the left component immediately
     */
    public ShowHideAction( JSplitPane pane, boolean hideInitially )
    {
        super( COLLAPSE_TEXT, COLLAPSE_ICON );

        if ( pane == null )
        {
            throw new IllegalArgumentException( "JSplitPane may not be null" );
        }

        this.pane = pane;
        this.hidden = false;
        this.divider = -1;
        // The divider size and left component must be captured before hiding. After the hide, the
        // size is 0 and the left component is null, so showing again would have nothing to
        // restore.
        this.dSize = pane.getDividerSize();
        this.component = pane.getLeftComponent();

        if ( hideInitially )
        {
            // Runs only after all fields are set, because the hide branch reads pane and stores
            // divider.
            this.actionPerformed( null );
        }
    }


    /**
     *  Constructor for the ShowHideAction object
     *
     * @param  pane  the split pane to control
     */
    public ShowHideAction( JSplitPane pane )
    {
        this( pane, false );
    }


    private int divider;
    private int dSize;
    private boolean hidden;
    private Component component;
    private JSplitPane pane;

    private static final Icon COLLAPSE_ICON = IconCache.getIcon( "hide.gif" );
    private static final String COLLAPSE_TEXT = "Hide Assignables";
    private static final Icon EXPAND_ICON = IconCache.getIcon( "show.gif" );
    private static final String EXPAND_TEXT = "Show Assignables";

    public static final String HIDDEN = "hidden";
}
