/*
 * Builds a Swing tree model with a fixed "Domains" root, one child node per Domain and, under each
 * domain node, one leaf node per User. It is filled once from a UserService and then kept in step
 * through the package-private add and remove callbacks. Nodes are found by scanning a parent's
 * children for a user object equal to the given Domain or User, so a user's node is always reached
 * through its domain's node first. Construction fills the tree before the comparator is made
 * active, then sorts the finished tree once.
 */
package com.evneren.eportal.user.client;

import com.evneren.eportal.client.admin.util.PeopleComparator;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;
import com.evneren.swing.tree.DefaultSortedTreeModel;
import com.evneren.swing.tree.DefaultSortedTreeNode;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class PeopleTreeModel extends DefaultSortedTreeModel
{
    void removeDomainNode( Domain domain )
    {
        DefaultMutableTreeNode node = getTreeNode( domain );
        removeNodeFromParent( node );
    }
    void removeUserNode( User user )
    {
        DefaultMutableTreeNode node = getTreeNode( user );
        removeNodeFromParent( node );
    }
    public DefaultMutableTreeNode getTreeNode( Domain domain )
    {
        DefaultMutableTreeNode node = findChildNode( m_peopleRootNode, domain );
        // Every domain lookup, hit or miss, overwrites this static field, so it holds the node (or
        // null) from the most recent lookup in any instance.
        c_lastDomain = node;
        return node;
    }
    public DefaultMutableTreeNode getTreeNode( User user )
    {
        // A user is searched for only under the node equal to user.getDomain(); if that domain has
        // no node, the result is null and no other domain is scanned.
        DefaultMutableTreeNode domainTreeNode = getTreeNode( user.getDomain() );
        DefaultMutableTreeNode result = null;
        if( domainTreeNode != null )
            result = findChildNode( domainTreeNode, user );
        return result;
    }
    void onDomainUpdated( Domain domain )
    {
    }
    void onUserUpdated( User user )
    {
    }
    void domainAdded( Domain domain )
    {
        insertDomainNode( domain );
    }
    void userAdded( User user )
    {
        insertUserNode( user );
    }
    private DefaultMutableTreeNode addDomainNode( Domain domain, boolean insert )
    {
        DefaultMutableTreeNode domainNode = new DefaultSortedTreeNode( domain, m_peopleComparator );
        domainNode.setAllowsChildren( true );
        // insertNodeInto notifies model listeners, while plain add does not; the non-notifying
        // path is what populateTree uses during the initial fill inside the constructor.
        if( insert )
            insertNodeInto( domainNode, m_peopleRootNode, 0 );
        else
            m_peopleRootNode.add( domainNode );
        return domainNode;
    }
    private DefaultMutableTreeNode insertDomainNode( Domain domain )
    {
        return addDomainNode( domain, true );
    }
    private DefaultMutableTreeNode addUserNode( User user, boolean insert )
    {
        Domain domain = user.getDomain();
        DefaultMutableTreeNode domainNode = getTreeNode( domain );
        // When the user's domain has no node yet, one is created here so the user always gets a
        // parent node.
        if( domainNode == null )
        {
            domainNode = addDomainNode( domain, insert );
        }
        // update the domain object of the domainNode that is user object in case it changed
        domain = (Domain)domainNode.getUserObject();
        DefaultMutableTreeNode userNode = new DefaultSortedTreeNode( user,m_peopleComparator );
        userNode.setAllowsChildren( false );
        if( insert )
            insertNodeInto( userNode, domainNode, domainNode.getChildCount() );
        else
            domainNode.add( userNode );
        return userNode;
    }
    private DefaultMutableTreeNode insertUserNode( User user )
    {
        return addUserNode(user, true);
    }
    private void populateTree( UserService us )
    {
        // Domains are added before users so each user finds its domain node; a user whose domain
        // is missing from getDomains() causes addUserNode to create that domain node.
        Collection domains = us.getDomains();
        Iterator domainIt = domains.iterator();
        Iterator userIt = null;
        while( domainIt.hasNext() )
            addDomainNode( (Domain)domainIt.next(), false );
        Collection users = us.getAllUsers();
        userIt = users.iterator();
        while( userIt.hasNext() )
            addUserNode( (User)userIt.next(), false );
    }
    private DefaultMutableTreeNode findChildNode( DefaultMutableTreeNode parentNode, Object data )
    {
        Enumeration enumeration = parentNode.children();
        DefaultMutableTreeNode result = null;
        while( enumeration.hasMoreElements() )
        {
            result = (DefaultMutableTreeNode)enumeration.nextElement();
            // Calls equals on data, so data must be non-null; the first equal child is returned,
            // otherwise null after all children are checked.
            if( data.equals( result.getUserObject() ) )
                return result;
            result = null;
        }
        return result;
    }
    public PeopleTreeModel( UserService us )
    {
        super( new DefaultSortedTreeNode( "Domains" ), true );
        // The comparator is held inactive while populateTree adds every node, then made active
        // before sortChildrenDeep orders the whole tree in one pass.
        m_peopleComparator.setActive( false );
        m_peopleRootNode = (DefaultSortedTreeNode)getRoot();
        ((DefaultSortedTreeNode)m_peopleRootNode).setChildComparator(m_peopleComparator);
        populateTree( us );
        m_peopleComparator.setActive( true );
        ((DefaultSortedTreeNode)m_peopleRootNode).sortChildrenDeep();
    }
    private PeopleComparator m_peopleComparator = new PeopleComparator(true);
    private DefaultMutableTreeNode m_peopleRootNode;
    private static DefaultMutableTreeNode c_lastDomain = null;
}
