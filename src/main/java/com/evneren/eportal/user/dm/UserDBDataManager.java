/*
 * Stores users, domains, roles and per-object custom data through an EclipsePersistence server
 * session, overriding the in-memory manager's storage hooks with database queries and unit-of-work
 * writes. Read methods get a session from getSession: the caller's UnitOfWork if one is passed,
 * otherwise a newly acquired client session. They run an Expression query and pass that session to
 * releaseSession in a finally block. Writes go through a UnitOfWork from getUOW, which records its
 * client session in m_uowMap so that commitUOW or rollbackUOW can release it, once per unit. start
 * must run before any database call, since it sets m_manager and loads or creates the single
 * DMDataBean.
 */
package com.evneren.eportal.user.dm;

import org.eclipse.persistence.expressions.Expression;
import TOPLink.Public.Expressions.ExpressionBuilder;
import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.UnitOfWork;
import org.eclipse.persistence.sessions.server.ClientSession;
import org.eclipse.persistence.sessions.server.Server;

import com.evneren.eportal.customization.AnyElementFilter;
import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.CustomizationKeyFilter;
import com.evneren.eportal.customization.DefaultCustomizationKeyFilter;
import com.evneren.eportal.customization.EqualsElementFilter;
import com.evneren.eportal.customization.KeyElementFilter;
import com.evneren.eportal.customization.NullElementFilter;
import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.persistence.PersistenceManager;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class UserDBDataManager extends UserMemoryDataManager implements IPersistentDataManager
{
    /**
     * Persistent classes are loaded by name on first use and kept in static fields shared by every
     * instance; each method checks its field for null and fills it before building a query.
     */
    static Class customDataElementClass = null;
    static Class dmRoleNodeClass = null;
    static Class roleDomainAssocClass = null;
    static Class roleUserAssocClass = null;
    static Class dmUserClass = null;
    static Class admDomainClass = null;
    static Class dmDataBeanClass = null;

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error, so the lazy
     * class lookups can run inside methods that declare no checked exceptions.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }    


    /**
     * Adds at most one condition for one key column. AnyElementFilter leaves expr unchanged,
     * NullElementFilter requires the column to equal the null sentinel string, and
     * EqualsElementFilter requires it to equal the filter's comparison string. Any other filter
     * type throws, so a new filter kind needs a branch here.
     */
    private Expression addElementFilter(ExpressionBuilder builder, Expression expr, String key, KeyElementFilter filter)
    {
        //Is this an any element filter?
        if (filter instanceof AnyElementFilter)
        {
            return expr;
        }

        //Is this a null element filter?
        if (filter instanceof NullElementFilter)
        {
            //By convention, *!%NULL%!* means we should test for null
            Expression nullExp = builder.get(key).equal("*!%NULL%!*");
            return expr.and(nullExp);
        }

        //Is this an equals element filter?
        if (filter instanceof EqualsElementFilter)
        {
            EqualsElementFilter efilter = (EqualsElementFilter)filter;
            String comparisonStr = efilter.getComparisonString();
            Expression equalTo = builder.get(key).equal(comparisonStr);
            return expr.and(equalTo);
        }

        throw new RuntimeException("KeyElementFilter wasn't one of NullElementFilter, EqualsElementFilter, or AnyElementFilter");
    }

    private static final String BLANK = "";

    /**
     * Does for a plain key string what addElementFilter does for a filter object. filterVal must
     * be non-null, because equals is called on it. The any-marker adds nothing, an empty string
     * maps to the null sentinel, and any other value becomes an exact match.
     */
    private Expression addValueFilter(ExpressionBuilder builder, Expression expr, String key, String filterVal)
    {
        //The filter should be one of *!*ANY*!* or something else.
        if (filterVal.equals("*!*ANY*!*"))
        {
            return expr;
        }

        Expression andExpression;
        if (filterVal.equals(BLANK))
        {
            //By convention, *!%NULL%!* means we should test for null.
            andExpression = builder.get(key).equal("*!%NULL%!*");
        }
        else
        {
            andExpression = builder.get(key).equal(filterVal);
        }

        return expr.and(andExpression);
    }

    /**
     * Builds the exact-match query for one element of custdat. Example: keyA "page", keyB "" and
     * keyC to keyH all "*!*ANY*!*" give customDataID = ID AND keyA = "page" AND keyB =
     * "*!%NULL%!*", with no condition on the other six columns.
     */
    private Expression keyExpression(CustomData custdat, CustomizationKey key)
    {
        ExpressionBuilder builder = new ExpressionBuilder();
        Expression exp = builder.get("customDataID").equal(custdat.getID());
        exp = addValueFilter(builder, exp, "keyA", key.getKeyA());
        exp = addValueFilter(builder, exp, "keyB", key.getKeyB());
        exp = addValueFilter(builder, exp, "keyC", key.getKeyC());
        exp = addValueFilter(builder, exp, "keyD", key.getKeyD());
        exp = addValueFilter(builder, exp, "keyE", key.getKeyE());
        exp = addValueFilter(builder, exp, "keyF", key.getKeyF());
        exp = addValueFilter(builder, exp, "keyG", key.getKeyG());
        exp = addValueFilter(builder, exp, "keyH", key.getKeyH());
        return exp;
    }

    /**
     * Works like keyExpression, but each of the eight columns is limited by the matching
     * KeyElementFilter from the filter object, so one query can match many elements. Only
     * DefaultCustomizationKeyFilter instances are accepted; any other implementation throws.
     */
    private Expression filterExpression(CustomData custdat, CustomizationKeyFilter keyFilter)
    {
        //Turn a customization key filter into a Toplink expression.
        if (keyFilter instanceof DefaultCustomizationKeyFilter)
        {
            DefaultCustomizationKeyFilter filter = (DefaultCustomizationKeyFilter)keyFilter;
            ExpressionBuilder builder = new ExpressionBuilder();
            Expression exp = builder.get("customDataID").equal(custdat.getID());
            exp = addElementFilter(builder, exp, "keyA", filter.getFilterA());
            exp = addElementFilter(builder, exp, "keyB", filter.getFilterB());
            exp = addElementFilter(builder, exp, "keyC", filter.getFilterC());
            exp = addElementFilter(builder, exp, "keyD", filter.getFilterD());
            exp = addElementFilter(builder, exp, "keyE", filter.getFilterE());
            exp = addElementFilter(builder, exp, "keyF", filter.getFilterF());
            exp = addElementFilter(builder, exp, "keyG", filter.getFilterG());
            exp = addElementFilter(builder, exp, "keyH", filter.getFilterH());
            return exp;
        }
        else
        {
            throw new RuntimeException("Key filter must extend DefaultCustomizationKeyFilter");
        }
    }

    /**
     * Removes every element attached to custdat, whatever its keys are. The deletions are only
     * registered in uow and reach the database when that unit is committed.
     */
    protected void cleanupCustomData(CustomData custdat, UnitOfWork uow)
    {
        //Throws a runtime exception if uow is null.
        if (uow == null)
        {
            throw new RuntimeException("UnitOfWork may not be null in cleanupCustomData");
        }

        //Construct an expression to select all custom data elements that associate
        //with a particular custom data object, then read these objects
        //directly into the unit of work and ask the unit of work to delete them.
        ExpressionBuilder builder = new ExpressionBuilder();
        Expression exp = builder.get("customDataID").equal(custdat.getID());
        if (customDataElementClass == null)
        {
            customDataElementClass = classForName("com.evneren.eportal.user.dm.CustomDataElement");
        }
        // The read runs through the unit of work itself, so the objects it returns are that unit's
        // working copies, which deleteAllObjects can then remove.
        Vector deleteElements = uow.readAllObjects(customDataElementClass, exp);
        uow.deleteAllObjects(deleteElements);
    }

    /**
     * Returns the element whose keys match key exactly, or null when none does. When uow is
     * non-null, getSession returns it, so the element comes back as a working copy of that unit.
     * setValue depends on this to change or delete the element.
     */
    private CustomDataElement findElement(CustomData custdat, CustomizationKey key, UnitOfWork uow)
    {
        CustomDataElement ret = null;
        Expression exp = keyExpression(custdat, key);
        Session session = getSession(uow);
        try
        {
            if (customDataElementClass == null)
            {
                customDataElementClass = classForName("com.evneren.eportal.user.dm.CustomDataElement");
            }
            ret = (CustomDataElement)session.readObject(customDataElementClass, exp);
        }
        catch (NullPointerException e)
        {
            System.out.println("** Exception: Null Ptr Exception.");
            System.out.println("-------- DUMPING OUT THE EXPRESSION USED TO GET THE CUSTOM DATA ELEMENT  -----");
            System.out.println("exp=" + exp.toString());
            e.printStackTrace();
        }
        finally
        {
            releaseSession(session);
        }
        return ret;
    }

    /**
     * Handles three cases. A value with no existing element registers a new element and sets the
     * value on it. A value with an existing element overwrites that element's value. A null value
     * with an existing element deletes it, and a null value with no element does nothing. The
     * changes take effect when uow is committed.
     */
    protected void setValue(CustomData custdat, CustomizationKey key, PortalValueHolder pvh, UnitOfWork uow)
    {
        //Finds/creates/deletes custom data elements based on whether custdat refers
        //to one that exists, whether pvh is null, or both.
        //Throws a runtime exception if uow is null.
        if (uow == null)
        {
            throw new NullPointerException("UnitOfWork may not be null for setValue");
        }
        CustomDataElement cpe = findElement(custdat, key, uow);
        if (pvh != null)
        {
            if (cpe == null)
            {
                // The value is set on the object returned by registerNewObject, so the unit of
                // work tracks the assignment.
                cpe = (CustomDataElement)uow.registerNewObject(new CustomDataElement(custdat, key));
            }
            cpe.setValue(pvh);
        }
        else
        {
            if (cpe != null)
            {
                uow.deleteObject(cpe);
            }
        }
    }

    /**
     * Runs a single query for every element of custdat that passes filter. It returns a map from
     * each element's map key to its value, and the map is empty when nothing matches.
     */
    protected java.util.Map getAllValues(CustomData custdat, CustomizationKeyFilter filter, UnitOfWork uow)
    {
        //Finds all custom data elements that match a particular specification for
        //the customization keys and returns their values keyed by each element's map key.
        Expression exp = filterExpression(custdat, filter);
        Session session = getSession(uow);
        if (customDataElementClass == null)
        {
            customDataElementClass = classForName("com.evneren.eportal.user.dm.CustomDataElement");
        }
        Collection c;
        try
        {
            c = session.readAllObjects(customDataElementClass, exp);
        }
        finally
        {
            // The session is released before the loop, because readAllObjects has already returned
            // the full collection.
            releaseSession(session);
        }
        // A capacity of twice the result count keeps the HashMap under its default 0.75 load
        // factor, so it does not rehash. If two elements share a map key, the one iterated later
        // wins.
        Map ret = new HashMap(c.size() * 2);
        for (Iterator ii=c.iterator(); ii.hasNext(); )
        {
            CustomDataElement cpe = (CustomDataElement)ii.next();
            ret.put(cpe.getMapKey(), cpe.getValue());
        }
        return ret;
    }

    protected PortalValueHolder getValue(CustomData custdat, CustomizationKey key, UnitOfWork uow)
    {
        //Find the portal value holder matching custdat for the specified key.
        PortalValueHolder ret = null;
        // A null custdat returns null without running any query.
        if (custdat != null)
        {
            CustomDataElement cpe = findElement(custdat, key, uow);
            if (cpe != null)
            {
                ret = cpe.getValue();
            }
        }
        return ret;
    }

    /**
     * This method exists so we can flush the cache on role remove
     */
    public void removeRole(Role role) throws UserException
    {
        super.removeRole(role);
        // The superclass removal runs first. Clearing the caches afterwards ensures later reads do
        // not return a cached copy of the removed role.
        flushCache();
    }

    /**
     * This method exists so we can flush the cache on domain remove
     */
    public void removeDomain(Domain domain)  throws UserException
    {
        super.removeDomain(domain);
        flushCache();
    }

    /**
     * This method exists so we can flush the cache on user remove
     */
    public void removeUser(User user) throws UserException
    {
        super.removeUser(user);
        flushCache();
    }


    protected void removeChildren(DMRoleNode roleNode, UnitOfWork uow)
    {
        //Intentionally does nothing.
    }

    /**
     * Returns every stored role node whose parent is null, that is, the top of each role tree.
     */
    protected java.util.Collection getRootDMRoles(UnitOfWork uow)
    {
        //Get me roles with null parents.
        Session session = getSession(uow);
        ExpressionBuilder builder = new ExpressionBuilder();
        Expression exp = builder.get("parent").isNull();
        if (dmRoleNodeClass == null)
        {
            dmRoleNodeClass = classForName("com.evneren.eportal.user.dm.DMRoleNode");
        }
        Collection c;
        try
        {
            c = session.readAllObjects(dmRoleNodeClass, exp);
        }
        finally
        {
            releaseSession(session);
        }
        return c;
    }

    /**
     * user.getDomain() must be non-null. The query requires both the domain ID and the user ID to
     * match, and it returns null when no stored user matches.
     */
    protected DMUser getDMUser(User user, UnitOfWork uow)
    {
        //The users are unique by actor ID and domain.
        Session session = getSession(uow);
        ExpressionBuilder builder = new ExpressionBuilder();
        Expression exp = builder.get("domainID").equal(user.getDomain().getID()).and(builder.get("id").equal(user.getID()));
        if (dmUserClass == null)
        {
            dmUserClass = classForName("com.evneren.eportal.user.dm.DMUser");
        }
        DMUser dmUser;
        try
        {
            dmUser = (DMUser)session.readObject(dmUserClass, exp);
        }
        finally
        {
            releaseSession(session);
        }
        return dmUser;
    }

    /**
     * ALLROLESID never reaches the database; it always maps to the shared node held in
     * UserMemoryDataManager.
     */
    protected DMRoleNode getDMRole(Long roleID, UnitOfWork uow)
    {
        //Roles are unique.
        if (Role.ALLROLESID.equals(roleID))
        {
            return UserMemoryDataManager.c_allRolesDMRole;
        }

        Session session = getSession(uow);
        ExpressionBuilder builder = new ExpressionBuilder();
        Expression exp = builder.get("id").equal(roleID);
        if (dmRoleNodeClass == null)
        {
            dmRoleNodeClass = classForName("com.evneren.eportal.user.dm.DMRoleNode");
        }
        DMRoleNode roleNode;
        try
        {
            roleNode = (DMRoleNode)session.readObject(dmRoleNodeClass, exp);
        }
        finally
        {
            releaseSession(session);
        }
        return roleNode;
    }

    /**
     * Only top-level lookups query the database. For a non-null roleNode no session is acquired,
     * and the child is resolved from that node's own children by name.
     */
    protected DMRoleNode getDMRole(DMRoleNode roleNode, String roleName, UnitOfWork uow)
    {
        //If the incoming role node is null, look for a role based on the role name.
        //Otherwise, ask the role node for the child by name.
        //Roles are unique when based on parent and name.
        //Short circuit parent null.
        DMRoleNode child = null;
        if (roleNode == null)
        {
            Session session = getSession(uow);
            ExpressionBuilder builder = new ExpressionBuilder();
            Expression exp = builder.get("parent").isNull().and(builder.get("name").equal(roleName));
            if (dmRoleNodeClass == null)
            {
                dmRoleNodeClass = classForName("com.evneren.eportal.user.dm.DMRoleNode");
            }
            try
            {
                child = (DMRoleNode)session.readObject(dmRoleNodeClass, exp);
            }
            finally
            {
                releaseSession(session);
            }
        }
        else
        {
            child = roleNode.getChild(roleName);
        }
        return child;
    }

    /**
     * Reads every stored role node with no filter, whether it is a root or a child.
     */
    protected java.util.Collection getAllDMRoles(UnitOfWork uow)
    {
        Session session = getSession(uow);
        if (dmRoleNodeClass == null)
        {
            dmRoleNodeClass = classForName("com.evneren.eportal.user.dm.DMRoleNode");
        }
        Collection collection;
        try
        {
            collection = session.readAllObjects(dmRoleNodeClass);
        }
        finally
        {
            releaseSession(session);
        }
        return collection;
    }

    /**
     * This method and the similar one-line overrides below pass their arguments unchanged to the
     * superclass.
     */
    protected java.util.Collection expandRole(DMRoleNode roleNode)
    {
        //Return me all roles considered to be expansions of a particular role node.
        return super.expandRole(roleNode);
    }

    protected java.util.Collection getDMRolesAssignedToDMDomain(ADMDomain dmDomain)
    {
        return super.getDMRolesAssignedToDMDomain(dmDomain);
    }

    protected java.util.Collection getDMRolesAssignedToDMUser(DMUser dmUser)
    {
        return super.getDMRolesAssignedToDMUser(dmUser);
    }

    /**
     * Only associations whose isAssigned flag is true count. The result holds one domain per
     * matching association, in query order, so a domain linked twice would appear twice.
     */
    protected java.util.Collection getDMDomainsAssignedDirectlyToDMRole(DMRoleNode roleNode, UnitOfWork uow)
    {
        //Returns me all domains directly associated with this role.
        Session session = getSession(uow);
        ExpressionBuilder builder = new ExpressionBuilder();
        Expression exp = builder.get("roleID").equal(roleNode.getID()).
            and(builder.get("isAssigned").equal(true));
        if (roleDomainAssocClass == null)
        {
            roleDomainAssocClass = classForName("com.evneren.eportal.user.dm.RoleDomainAssoc");
        }
        Collection asscs;
        try
        {
            asscs = session.readAllObjects(roleDomainAssocClass, exp);
        }
        finally
        {
            releaseSession(session);
        }
        Collection doms = new ArrayList(asscs.size());
        for (Iterator ii = asscs.iterator(); ii.hasNext(); )
        {
            RoleDomainAssoc roleDomAss = (RoleDomainAssoc)ii.next();
            doms.add(roleDomAss.m_dmDomain);
        }

        return doms;
    }

    protected java.util.Collection getDMDomainsAssignedToDMRole(DMRoleNode roleNode, UnitOfWork uow)
    {
        return super.getDMDomainsAssignedToDMRole(roleNode, uow);
    }

    protected java.util.Collection getDMUsersInDomainAssignedDirectlyToDMRole(DMRoleNode roleNode, Domain domain, UnitOfWork uow)
    {
        return super.getDMUsersInDomainAssignedDirectlyToDMRole(roleNode, domain, uow);
    }

    /**
     * This mirrors getDMDomainsAssignedDirectlyToDMRole, using user associations: it keeps those
     * with isAssigned true and returns each association's m_dmUser.
     */
    protected java.util.Collection getDMUsersAssignedDirectlyToDMRole(DMRoleNode roleNode, UnitOfWork uow)
    {
        //Get me all users directly associated with this role (i.e., a user-role association).
        Session session = getSession(uow);
        ExpressionBuilder builder = new ExpressionBuilder();
        Expression exp = builder.get("roleID").equal(roleNode.getID()).
            and(builder.get("isAssigned").equal(true));
        if (roleUserAssocClass == null)
        {
            roleUserAssocClass = classForName("com.evneren.eportal.user.dm.RoleUserAssoc");
        }
        Collection asscs;
        try
        {
            asscs = session.readAllObjects(roleUserAssocClass, exp);
        }
        finally
        {
            releaseSession(session);
        }
        Collection users = new ArrayList(asscs.size());
        for (Iterator ii = asscs.iterator(); ii.hasNext(); )
        {
            RoleUserAssoc rua = (RoleUserAssoc)ii.next();
            users.add(rua.m_dmUser);
        }

        return users;
    }

    protected java.util.Collection getDMUsersAssignedToDMRole(DMRoleNode roleNode, UnitOfWork uow)
    {
        return super.getDMUsersAssignedToDMRole(roleNode, uow);
    }

    protected java.util.List getSubRoles(java.util.Collection roleNodes)
    {
        return super.getSubRoles(roleNodes);
    }

    /**
     * Reads every stored DMUser with no filter, across all domains.
     */
    protected java.util.Collection getAllDMUsers(UnitOfWork uow)
    {
        //Return me a collection of all the users.
        Session session = getSession(uow);
        if (dmUserClass == null)
        {
            dmUserClass = classForName("com.evneren.eportal.user.dm.DMUser");
        }
        Collection users;
        try
        {
            users = session.readAllObjects(dmUserClass);
        }
        finally
        {
            releaseSession(session);
        }
        return users;
    }

    /**
     * Reads every stored ADMDomain with no filter.
     */
    protected java.util.Collection getAllDMDomains(UnitOfWork uow)
    {
        //Return a collection of all adm domains in the database.
        Session session = getSession(uow);
        if (admDomainClass == null)
        {
            admDomainClass = classForName("com.evneren.eportal.user.dm.ADMDomain");
        }
        Collection doms;
        try
        {
            doms = (Collection)session.readAllObjects(admDomainClass);
        }
        finally
        {
            releaseSession(session);
        }
        return doms;
    }

    protected void deleteRoleNode(DMRoleNode roleNode, UnitOfWork uow)
    {
        uow.deleteObject(roleNode);
    }

    /**
     * A root node is replaced by the copy returned from uow.registerObject, while a node with a
     * parent is returned as passed. In both cases a custom data ID is then assigned in uow to the
     * m_customData of the node that is returned.
     */
    protected DMRoleNode registerNewRole(DMRoleNode roleNode, UnitOfWork uow)
    {
        //Only a root role is registered here.
        if (roleNode.getParent() == null)
        {
            roleNode = (DMRoleNode)uow.registerObject(roleNode);
        }
        CustomDataCounter.assignCustomDataId(uow, roleNode.m_customData);
        return roleNode;
    }

    /**
     * Callers must continue with the returned object, because later changes are tracked on the
     * copy that registerObject returns.
     */
    protected DMRoleNode registerRole(DMRoleNode roleNode, UnitOfWork uow)
    {
        //Register the role.
        return (DMRoleNode)uow.registerObject(roleNode);
    }

    protected DMUser registerUser(DMUser dmUser, UnitOfWork uow)
    {
        //Register the user.
        return (DMUser)uow.registerObject(dmUser);
    }

    /**
     * The domain's dependent objects are deleted in the same unit, before the domain itself. They
     * are copied into a new Vector before being passed to deleteAllObjects.
     */
    protected void deleteDomain(ADMDomain dmDomain, UnitOfWork uow)
    {
        //Delete the domain and clean up associations.
        Collection delUsers = dmDomain.getDependentObjects(uow);
        uow.deleteAllObjects(new Vector(delUsers));
        uow.deleteObject(dmDomain);
    }

    LocalDomain createLocalDomain(String name, boolean case_sensitive)
    {
        //Call the db constructor.
        return new LocalDomainDB(name, true);
    }

    /**
     * The custom data ID is assigned in uow to the domain's custom data before the domain is
     * registered as new.
     */
    protected ADMDomain registerNewDomain(ADMDomain domain, UnitOfWork uow)
    {
        //Register the domain.
        CustomDataCounter.assignCustomDataId(uow, domain.m_customData);
        return (ADMDomain)uow.registerNewObject(domain);
    }

    protected ADMDomain registerDomain(ADMDomain dmDomain, UnitOfWork uow)
    {
        //Register the domain.
        return (ADMDomain)uow.registerObject(dmDomain);
    }

    /**
     * Matches on the string ID only and returns null when no stored domain has it.
     */
    protected ADMDomain getDMDomain(String id, UnitOfWork uow)
    {
        //The only thing unique about domains is their IDs.
        Session session = getSession(uow);
        ExpressionBuilder builder = new ExpressionBuilder();
        Expression exp = builder.get("id").equal(id);
        if (admDomainClass == null)
        {
            admDomainClass = classForName("com.evneren.eportal.user.dm.ADMDomain");
        }
        ADMDomain dmDomain;
        try
        {
            dmDomain = (ADMDomain)session.readObject(admDomainClass, exp);
        }
        finally
        {
            releaseSession(session);
        }
        return dmDomain;
    }

    /**
     * A non-null uow is returned as it is. Otherwise a new client session is acquired from the
     * server session, and every caller in this class hands it to releaseSession in a finally
     * block.
     */
    protected Session getSession(UnitOfWork uow)
    {
        Session session = uow;
        if (session == null)
        {
            session = m_manager.getServerSession().acquireClientSession();
        }
        return session;
    }

    /**
     * These three actor accessors also pass straight through to the superclass.
     */
    protected Actor _getSystemActor()
    {
        return super._getSystemActor();
    }

    protected Actor _getGuestActor()
    {
        return super._getGuestActor();
    }

    protected Actor _getAdminActor()
    {
        return super._getAdminActor();
    }

    /**
     * uow must come from getUOW, because the client session to release is looked up in m_uowMap.
     * The finally block removes the mapping and releases that client session even if releasing the
     * unit throws.
     */
    protected void rollbackUOW(UnitOfWork uow)
    {
        ClientSession cs = (ClientSession)m_uowMap.get(uow);
        try
        {
            uow.release();
        }
        finally
        {
            m_uowMap.remove(uow);
            cs.release();
        }
    }

    /**
     * This follows rollbackUOW, but commits instead. If commit throws, the exception still
     * propagates after the mapping is removed and the client session is released. A unit therefore
     * cannot be committed or rolled back a second time.
     */
    protected void commitUOW(UnitOfWork uow)
    {
        ClientSession cs = (ClientSession)m_uowMap.get(uow);
        try
        {
            uow.commit();
        }
        finally
        {
            m_uowMap.remove(uow);
            cs.release();
        }
    }

    /**
     * Each unit of work gets its own client session. The pair is recorded so that exactly this
     * client session is released when the unit ends.
     */
    protected UnitOfWork getUOW()
    {
        ClientSession clnSession = m_manager.getServerSession().acquireClientSession();
        org.eclipse.persistence.sessions.UnitOfWork uow = clnSession.acquireUnitOfWork();
        m_uowMap.put(uow, clnSession);
        return uow;
    }

    /**
     * initializeAllIdentityMaps empties every identity map of the server session, so objects read
     * afterwards are loaded again from the database.
     */
    protected void flushCache()
    {
        Server serverSess = m_manager.getServerSession();
        serverSess.getIdentityMapAccessor().initializeAllIdentityMaps();
    }

    public void shutdown()
    {
    }

    /**
     * m_manager has to be set first, because getUOW and the session acquisitions below depend on
     * it. readObject with no expression returns the first stored DMDataBean, or null if there is
     * none.
     */
    public void start(PersistenceManager pm)
    {
        //Start up.
        m_manager = pm;

        //Read the singular DMDataBean.
        Session s = m_manager.getServerSession().acquireClientSession();
        if (dmDataBeanClass == null)
        {
            dmDataBeanClass = classForName("com.evneren.eportal.user.dm.DMDataBean");
        }
        try
        {
            m_dmData = (DMDataBean)s.readObject(dmDataBeanClass);
        }
        finally
        {
            s.release();
        }

        //If you've found a DMDataBean, we're done.
        if (m_dmData != null)
        {
            return;
        }

        //Otherwise build one, store it, call init.
        DMDataBean bean = new DMDataBean();
        UnitOfWork unit = getUOW();
        unit.registerNewObject(bean);
        CustomDataCounter.assignCustomDataId(unit, bean.getCustomData());
        commitUOW(unit);

        //Now get the version in the database.
        Session cs = m_manager.getServerSession().acquireClientSession();
        if (dmDataBeanClass == null)
        {
            dmDataBeanClass = classForName("com.evneren.eportal.user.dm.DMDataBean");
        }
        try
        {
            m_dmData = (DMDataBean)cs.readObject(dmDataBeanClass);
        }
        finally
        {
            cs.release();
        }

        // init is reached only on this creation path; when a bean already existed, start returned
        // earlier.
        init();
    }

    public UserDBDataManager()
    {
        this(false);
    }

    /**
     * The superclass is always constructed with false, and needsInit is kept separately in
     * m_needsInit. m_dmData stays null until start loads it.
     */
    public UserDBDataManager(boolean needsInit)
    {
        super(false);

        m_dmData = null;
        m_needsInit = needsInit;
    }

    /**
     * Maps each open UnitOfWork to the client session it was acquired from. getUOW adds an entry,
     * and commitUOW or rollbackUOW removes it.
     */
    private Map m_uowMap = new HashMap(50);
    /**
     * Set by start. getSession, getUOW and flushCache all dereference it, so they need start to
     * have run first.
     */
    private PersistenceManager m_manager;
}
