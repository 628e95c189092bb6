/*
 * Preview label in the people chooser that shows, on two stacked lines, the domain expression and
 * the user expression for the selected tree node. It listens for tree selection changes and turns
 * the new path into an actor expression through the owning table. The root path shows the table's
 * shared root people expression instead.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.swing.DoubleJLabel;
import com.evneren.swing.tree.TreeUtilities;

import javax.swing.BorderFactory;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class SecurityControlTable$PeopleSelectionRenderer
    extends DoubleJLabel
    implements TreeSelectionListener
{
    private final SecurityControlTable ownerTable;

    public void valueChanged( TreeSelectionEvent evt )
    {
        TreePath pathNode = evt.getPath();
        // Root and non-root paths both set both lines, so the label never keeps text from an
        // earlier selection.
        if( ! TreeUtilities.isRootPath( pathNode ) )
        {
            ActorExpression ex = SecurityControlTable.actorExpressionForPath( this.ownerTable, pathNode );
            setTopText( ex.getDomainExpression() );
            setBottomText( ex.getUserExpression() );
        } 
        else 
        {
            setTopText( SecurityControlTable.getRootPeopleExpression().getDomainExpression() );
            setBottomText( SecurityControlTable.getRootPeopleExpression().getUserExpression() );
        } 
    }

    public SecurityControlTable$PeopleSelectionRenderer( SecurityControlTable table )
    {
        // Stacks the two texts vertically. The icons mark the top line as the domain and the
        // bottom line as the user.
        super( VERTICAL );
        this.ownerTable = table;
        setTopIcon( IconCache.getIcon( "domain.gif" ) );
        setBottomIcon( IconCache.getIcon( "user.gif" ) );
        setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) );
    }
}
