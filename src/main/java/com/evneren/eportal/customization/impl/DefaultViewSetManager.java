package com.evneren.eportal.customization.impl;

import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.CustomizationRuntimeException;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.customization.ViewSetManager;
import com.evneren.eportal.customization.event.ViewSetEvent;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionPackageToolkit;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores and merges view sets at four levels: domain, user, role and user in role. Each level
 * keeps four values under keys from UserCustomizationKeyFactory: added required views, added
 * preferred views, removed views and a view order. Reads merge a level with the levels above it; a
 * write goes to exactly one level through _updateViewSet.
 */
public class DefaultViewSetManager extends ViewSetManager {

    /**
     * Backing store for every value here; it is assigned only in setRegistry, so every getter and
     * setter dereferences null until a registry has supplied it.
     */
    private BaseUserCustomization m_userCustomization;

    /**
     * Creates an editable HashSet from the set provided. If the set provided is
     * and immutable Collections.EMPTY_SET then an editable HashSet is created,
     * otherwise the set provided is used.
     * @param set
     * @return the set as an editable.
     */
    private Set toMutableSet(Set set) {
        // Compares by identity, so only the shared Collections.EMPTY_SET is replaced. Any other
        // set, even another empty immutable one, comes back as the same object, and later changes
        // write into it.
        if (set == Collections.EMPTY_SET) {
            set = new HashSet(0);
        }
        return set;
    } // end toMutableSet

    /**
     * Creates an editable ArrayList from the list provided. If the list
     * provided is and immutable Collections.EMPTY_LIST then an editable
     * ArrayList is created, otherwise the list provided is used.
     * @param list
     * @return the list as an editable.
     */
    private List toMutableList(List list) {
        // Identity check as in toMutableSet: only Collections.EMPTY_LIST is replaced, any other
        // list is returned as the same object.
        if (list == Collections.EMPTY_LIST) {
            list = new ArrayList(0);
        }
        return list;
    } // end toMutableList

    /**
     * Retrieves the list value from the PortalValueHolder. If the object is
     * null, an immutable Collections.EMPTY_LIST is returned.
     * @param holder
     * @return the list stored in the portal value holder or an empty list if
     * the holder is null or contains a null list value.
     */
    private List getListValue(PortalValueHolder holder) {
        List list;
        if (holder == null || holder.getValue() == null) {
            list = Collections.EMPTY_LIST;
        } else {
            // A stored value that is not a List fails here with ClassCastException.
            list = (List) holder.getValue();
        }
        return list;
    } // end getListValue

    /**
     * Retrieves the collection value from the PortalValueHolder. If the object
     * is null, an immutable Collections.EMPTY_LIST is returned.
     * @param holder
     * @return the collection stored in the portal value holder or an empty list
     * if the holder is null or contains a null list value.
     */
    private Collection getCollectionValue(PortalValueHolder holder) {
        Collection list;
        if (holder == null || holder.getValue() == null) {
            list = Collections.EMPTY_LIST;
        } else {
            // A stored value that is not a Collection fails here with ClassCastException.
            list = (Collection) holder.getValue();
        }
        return list;
    } // end getCollectionValue

    /**
     * Returns the merged view order for user and role.
     * @param user
     * @param role
     * @return the merged view order
     */
    private List getMergedViewOrder(User user, Role role)
            throws RoleNotFoundException {
        // The returned list is the role chain's order, then the user-level views it does not
        // already hold, then the domain-level views not yet present.
        List domainOrder = toMutableList(getViewOrder(user.getDomain()));
        Role inheritedRole = role.getParent();
        List inheritedOrder = toMutableList(inheritedRole != null
                ? getInheritedViewOrder(inheritedRole)
                : Collections.EMPTY_LIST);
        List roleOrder = addInhToOwnList(toMutableList(getViewOrder(role)), inheritedOrder);
        List userOrder = addInhToOwnList(toMutableList(getViewOrder(user)), domainOrder);
        return addInhToOwnList(roleOrder, userOrder);
    } // end getMergedViewOrder

    /**
     * Updates the view set by storing it for its actor or owner.
     */
    public ViewSet updateViewSet(ViewSet set) throws UserException {
        // Any ViewSet that is not an AdminViewSet fails here with ClassCastException.
        return _updateViewSet((AdminViewSet) set);
    } // end updateViewSet

    public ViewSet getViewSet(Actor actor) throws RoleNotFoundException {
        User user = actor.getUser();
        Role role = actor.getRole();
        // Both inherited sets merge the role chain with the user level, which already includes the
        // domain. User-in-role removals are not applied here; they are passed on separately as
        // removedViews.
        Set inheritedReqViews = getInheritedReqViews(user, role);
        Set inheritedPrefViews = getInheritedPrefViews(user, role);
        // Required wins: a view both required and preferred is reported only as required. The
        // preferred set is a fresh HashSet, so this removal touches no stored value.
        inheritedPrefViews.removeAll(inheritedReqViews);
        List inheritedOrder = getInheritedViewOrder(role);
        List domainOrder = getViewOrder(user);
        List roleOrder = getViewOrder(user.getDomain());
        Set addReqViews = new HashSet(getAddedReqViews(user, role));
        Set addPrefViews = new HashSet(getAddedPrefViews(user, role));
        Set removedViews = new HashSet(getRemovedViews(user, role));
        List ownOrder = getViewOrder(actor.getUser(), actor.getRole());
        inheritedReqViews = toMutableSet(inheritedReqViews);
        inheritedPrefViews = toMutableSet(inheritedPrefViews);
        addReqViews = toMutableSet(addReqViews);
        addPrefViews = toMutableSet(addPrefViews);
        removedViews = toMutableSet(removedViews);
        ownOrder = toMutableList(ownOrder);
        // Order precedence: the actor's own order, then the role chain, then the user-level order
        // (held in domainOrder), then the domain order (held in roleOrder). Each later list adds
        // only views not yet present.
        addInhToOwnList(ownOrder, inheritedOrder);
        addInhToOwnList(ownOrder, domainOrder);
        addInhToOwnList(ownOrder, roleOrder);
        return UCPackageToolkitImpl.makeViewSet(inheritedReqViews,
                inheritedPrefViews, addReqViews, addPrefViews, removedViews,
                ownOrder, actor, null, null, null);
    } // end getViewSet

    /**
     * @param user
     * @param role
     * @return the inherited preferred views for the user/role
     */
    protected Set getInheritedPrefViews(User user, Role role)
            throws RoleNotFoundException {
        // Union of the role chain's preferred views and the user-level ones, in a new set the
        // caller may change.
        Set rolePrefs = getInheritedPrefViews(role);
        Set userPrefs = getInheritedPrefViews(user);
        Set inheritedPrefs = new HashSet(rolePrefs);
        inheritedPrefs.addAll(userPrefs);
        return inheritedPrefs;
    } // end getInheritedPrefViews

    /**
     * @param user
     * @param role
     * @return the inherited required views for the user/role
     */
    protected Set getInheritedReqViews(User user, Role role)
            throws RoleNotFoundException {
        // Union of the role chain's required views and the user-level ones, in a new set the
        // caller may change.
        Set roleReqs = getInheritedReqViews(role);
        Set userReqs = getInheritedReqViews(user);
        Set inheritedReqs = new HashSet(roleReqs);
        inheritedReqs.addAll(userReqs);
        return inheritedReqs;
    } // end getInheritedReqViews

    /**
     * Each setter replaces one key's value at one level; _updateViewSet writes all four keys of a
     * level together.
     */
    protected void setViewOrder(User user, Role role, List views)
            throws RoleNotFoundException {
        m_userCustomization._setValueForUserInRole(user, role,
                UserCustomizationKeyFactory.makeViewSetOrderKey(),
                new PortalValueHolder(views));
    } // end setViewOrder

    protected void setRemovedViews(User user, Role role, Collection views)
            throws RoleNotFoundException {
        m_userCustomization._setValueForUserInRole(user, role,
                UserCustomizationKeyFactory.makeViewSetRemovedKey(),
                new PortalValueHolder(views));
    } // end setRemovedViews

    protected void setAddedPrefViews(User user, Role role, Collection views)
            throws RoleNotFoundException {
        m_userCustomization._setValueForUserInRole(user, role,
                UserCustomizationKeyFactory.makeViewSetAddPreferredKey(),
                new PortalValueHolder(views));
    } // end setAddedPrefViews

    protected void setAddedReqViews(User user, Role role, Collection views)
            throws RoleNotFoundException {
        m_userCustomization._setValueForUserInRole(user, role,
                UserCustomizationKeyFactory.makeViewSetAddRequiredKey(),
                new PortalValueHolder(views));
    } // end setAddedReqViews

    protected List getViewOrder(User user, Role role)
            throws RoleNotFoundException {
        PortalValueHolder holder = m_userCustomization._getValueForUserInRole(
                user, role, UserCustomizationKeyFactory.makeViewSetOrderKey());
        return getListValue(holder);
    } // end getViewOrder

    protected Collection getRemovedViews(User user, Role role)
            throws RoleNotFoundException {
        PortalValueHolder holder = m_userCustomization._getValueForUserInRole(
                user, role,
                UserCustomizationKeyFactory.makeViewSetRemovedKey());
        return getCollectionValue(holder);
    } // end getRemovedViews

    protected Collection getAddedPrefViews(User user, Role role)
            throws RoleNotFoundException {
        PortalValueHolder holder = m_userCustomization._getValueForUserInRole(
                user, role,
                UserCustomizationKeyFactory.makeViewSetAddPreferredKey());
        return getCollectionValue(holder);
    } // end getAddedPrefViews

    protected Collection getAddedReqViews(User user, Role role)
            throws RoleNotFoundException {
        PortalValueHolder holder = m_userCustomization._getValueForUserInRole(
                user, role,
                UserCustomizationKeyFactory.makeViewSetAddRequiredKey());
        return getCollectionValue(holder);
    } // end getAddedReqViews

    /*******************************************************************************************************************
     * User-in-role level view set managers.
     */
    public AdminViewSet getAdminViewSet(User user, Role role)
            throws RoleNotFoundException {
        Set inheritedReqViews = getInheritedReqViews(user, role);
        Set inheritedPrefViews = getInheritedPrefViews(user, role);
        // Yields the role chain's order extended by the user and domain orders; appended below,
        // the final order is user in role, then role chain, then user, then domain.
        List inheritedViewOrder = getMergedViewOrder(user, role);
        Set addedReqViews = new HashSet(getAddedReqViews(user, role));
        Set addedPrefViews = new HashSet(getAddedPrefViews(user, role));
        Set removedViews = new HashSet(getRemovedViews(user, role));
        List viewOrder = toMutableList(getViewOrder(user, role));
        addInhToOwnList(viewOrder, inheritedViewOrder);
        return UCPackageToolkitImpl.makeAdminViewSet(inheritedReqViews,
                inheritedPrefViews, addedReqViews, addedPrefViews,
                removedViews, viewOrder, new Actor(role, user), user, null,
                role);
    } // end getAdminViewSet

    public AdminViewSet updateAdminViewSet(AdminViewSet set)
            throws UserException {
        return _updateViewSet(set);
    } // end updateAdminViewSet

    /**
     * Writes the set's owned values to the single level it belongs to, then reads that level back
     * so the returned set includes inherited views.
     */
    protected AdminViewSet _updateViewSet(AdminViewSet set)
            throws UserException {
        Set reqViews = set.getRequiredViewsOwned();
        Set prefViews = set.getPreferredViewsOwned();
        Collection removedViews = set.getViewsRemoved();
        List viewOrder = (List) set.getOrderedViewList();
        AdminViewSet updatedSet = null;
        ViewSetEvent event = null;
        // Branch order decides the level: an actor wins, then role with user, then role alone,
        // then user, then domain.
        if (set.getActor() != null) {
            Actor actor = set.getActor();
            User user = actor.getUser();
            Role role = actor.getRole();
            setAddedReqViews(user, role, (Collection) reqViews);
            setAddedPrefViews(user, role, (Collection) prefViews);
            setRemovedViews(user, role, removedViews);
            setViewOrder(user, role, viewOrder);
            // Rebuilt from storage after the writes, so the result shows what was stored plus what
            // is inherited.
            updatedSet = (AdminViewSet) getViewSet(actor);
            event = new ViewSetEvent(SessionPackageToolkit.getMySessionID(),
                    actor);
        } else if (set.getOwningRole() != null) {
            if (set.getOwningUser() != null) {
                User user = set.getOwningUser();
                Role role = set.getOwningRole();
                setAddedReqViews(user, role, (Collection) reqViews);
                setAddedPrefViews(user, role, (Collection) prefViews);
                setRemovedViews(user, role, removedViews);
                setViewOrder(user, role, viewOrder);
                updatedSet = getAdminViewSet(user, role);
                event = new ViewSetEvent(
                        SessionPackageToolkit.getMySessionID(), new Actor(role, user));
            } else if (set.getOwningDomain() == null) {
                Role role = set.getOwningRole();
                setAddedReqViews(role, (Collection) reqViews);
                setAddedPrefViews(role, (Collection) prefViews);
                setRemovedViews(role, removedViews);
                setViewOrder(role, viewOrder);
                updatedSet = getAdminViewSet(role);
                event = new ViewSetEvent(
                        SessionPackageToolkit.getMySessionID(), role);
            }
        } else if (set.getOwningUser() != null) {
            User user = set.getOwningUser();
            setAddedReqViews(user, (Collection) reqViews);
            setAddedPrefViews(user, (Collection) prefViews);
            setRemovedViews(user, removedViews);
            setViewOrder(user, viewOrder);
            updatedSet = getAdminViewSet(user);
            event = new ViewSetEvent(SessionPackageToolkit.getMySessionID(),
                    user);
        } else if (set.getOwningDomain() != null) {
            Domain domain = set.getOwningDomain();
            setAddedReqViews(domain, (Collection) reqViews);
            setAddedPrefViews(domain, (Collection) prefViews);
            setRemovedViews(domain, removedViews);
            setViewOrder(domain, viewOrder);
            updatedSet = getAdminViewSet(domain);
            event = new ViewSetEvent(SessionPackageToolkit.getMySessionID(),
                    domain);
        }
        // The event is fired only after all four values are written and the set is read back.
        if (event != null) {
            m_userCustomization.fireEvent(event);
        }
        return updatedSet;
    } // end _updateViewSet

    protected String getPathString(SDSPath path) {
        return path.toNamesPathString();
    } // end getPathString

    /*******************************************************************************************************************
     * User level view set managers.
     */
    public AdminViewSet getAdminViewSet(User user) {
        // The user level inherits only the domain's added views; the domain's removed views are
        // not applied to them.
        Set inheritedReqViews = new HashSet(getAddedReqViews(user.getDomain()));
        Set inheritedPrefViews = new HashSet(getAddedPrefViews(user
                .getDomain()));
        List inheritedViewOrder = toMutableList(getViewOrder(user.getDomain()));
        Set addedReqViews = new HashSet(getAddedReqViews(user));
        Set addedPrefViews = new HashSet(getAddedPrefViews(user));
        Set removedViews = new HashSet(getRemovedViews(user));
        List viewOrder = toMutableList(getViewOrder(user));
        addInhToOwnList(viewOrder, inheritedViewOrder);
        return UCPackageToolkitImpl.makeAdminViewSet(inheritedReqViews,
                inheritedPrefViews, addedReqViews, addedPrefViews,
                removedViews, viewOrder, null, user, null, null);
    } // end getAdminViewSet

    /**
     * Retrieves the preferred inherited views for the user and his domain: the
     * preferred views added to the domain and to the user, less the views
     * removed for the user.
     * @return set of inherited preferred views.
     */
    protected Set getInheritedPrefViews(User user) {
        Domain domain = user.getDomain();
        Set inheritedPrefs = new HashSet(getAddedPrefViews(domain));
        inheritedPrefs.addAll(getAddedPrefViews(user));
        // Removals filter preferred views only; getInheritedReqViews applies none, so a required
        // view cannot be removed at user level.
        inheritedPrefs.removeAll(getRemovedViews(user));
        return inheritedPrefs;
    } // end getInheritedPrefViews

    /**
     * Retrieves the required inherited views for the user and his domain: the
     * required views added to the domain and to the user.
     * @return set of inherited required views.
     */
    protected Set getInheritedReqViews(User user) {
        Domain domain = user.getDomain();
        Set inheritedReqViews = new HashSet(getAddedReqViews(domain));
        inheritedReqViews.addAll(getAddedReqViews(user));
        return inheritedReqViews;
    } // end getInheritedReqViews

    protected void setViewOrder(User user, List views) {
        m_userCustomization._setValueForUser(user,
                UserCustomizationKeyFactory.makeViewSetOrderKey(),
                new PortalValueHolder(views));
    } // end setViewOrder

    protected void setRemovedViews(User user, Collection views) {
        m_userCustomization._setValueForUser(user,
                UserCustomizationKeyFactory.makeViewSetRemovedKey(),
                new PortalValueHolder(views));
    } // end setRemovedViews

    protected void setAddedPrefViews(User user, Collection views) {
        m_userCustomization._setValueForUser(user,
                UserCustomizationKeyFactory.makeViewSetAddPreferredKey(),
                new PortalValueHolder(views));
    } // end setAddedPrefViews

    protected void setAddedReqViews(User user, Collection views) {
        m_userCustomization._setValueForUser(user,
                UserCustomizationKeyFactory.makeViewSetAddRequiredKey(),
                new PortalValueHolder(views));
    } // end setAddedReqViews

    protected List getViewOrder(User user) {
        PortalValueHolder holder = m_userCustomization._getValueForUser(user,
                UserCustomizationKeyFactory.makeViewSetOrderKey());
        return getListValue(holder);
    } // end getViewOrder

    protected Collection getRemovedViews(User user) {
        PortalValueHolder holder = m_userCustomization._getValueForUser(user,
                UserCustomizationKeyFactory.makeViewSetRemovedKey());
        return getCollectionValue(holder);
    } // end getRemovedViews

    protected Collection getAddedPrefViews(User user) {
        PortalValueHolder holder = m_userCustomization._getValueForUser(user,
                UserCustomizationKeyFactory.makeViewSetAddPreferredKey());
        return getCollectionValue(holder);
    } // end getAddedPrefViews

    protected Collection getAddedReqViews(User user) {
        PortalValueHolder holder = m_userCustomization._getValueForUser(user,
                UserCustomizationKeyFactory.makeViewSetAddRequiredKey());
        return getCollectionValue(holder);
    } // end getAddedReqViews

    /*******************************************************************************************************************
     * Domain level view set managers.
     */
    public AdminViewSet getAdminViewSet(Domain domain) {
        // The domain is the top level and inherits nothing. viewOrder is not wrapped, so it may be
        // the immutable Collections.EMPTY_LIST.
        Set inheritedReqViews = Collections.EMPTY_SET;
        Set inheritedPrefViews = Collections.EMPTY_SET;
        Set addedReqViews = new HashSet(getAddedReqViews(domain));
        Set addedPrefViews = new HashSet(getAddedPrefViews(domain));
        Set removedViews = new HashSet(getRemovedViews(domain));
        List viewOrder = getViewOrder(domain);
        return UCPackageToolkitImpl.makeAdminViewSet(inheritedReqViews,
                inheritedPrefViews, addedReqViews, addedPrefViews,
                removedViews, viewOrder, null, null, domain, null);
    } // end getAdminViewSet

    protected void setViewOrder(Domain domain, List views) {
        m_userCustomization._setValueForDomain(domain,
                UserCustomizationKeyFactory.makeViewSetOrderKey(),
                new PortalValueHolder(views));
    } // end setViewOrder

    protected void setRemovedViews(Domain domain, Collection views) {
        m_userCustomization._setValueForDomain(domain,
                UserCustomizationKeyFactory.makeViewSetRemovedKey(),
                new PortalValueHolder(views));
    } // end setRemovedViews

    protected void setAddedPrefViews(Domain domain, Collection views) {
        m_userCustomization._setValueForDomain(domain,
                UserCustomizationKeyFactory.makeViewSetAddPreferredKey(),
                new PortalValueHolder(views));
    } // end setAddedPrefViews

    protected void setAddedReqViews(Domain domain, Collection views) {
        m_userCustomization._setValueForDomain(domain,
                UserCustomizationKeyFactory.makeViewSetAddRequiredKey(),
                new PortalValueHolder(views));
    } // end setAddedReqViews

    protected List getViewOrder(Domain domain) {
        PortalValueHolder holder = m_userCustomization._getValueForDomain(
                domain, UserCustomizationKeyFactory.makeViewSetOrderKey());
        return getListValue(holder);
    } // end getViewOrder

    protected Collection getRemovedViews(Domain domain) {
        PortalValueHolder holder = m_userCustomization._getValueForDomain(
                domain, UserCustomizationKeyFactory.makeViewSetRemovedKey());
        return getCollectionValue(holder);
    } // end getRemovedViews

    protected Collection getAddedPrefViews(Domain domain) {
        PortalValueHolder holder = m_userCustomization._getValueForDomain(
                domain, UserCustomizationKeyFactory.makeViewSetAddPreferredKey());
        return getCollectionValue(holder);
    } // end getAddedPrefViews

    protected Collection getAddedReqViews(Domain domain) {
        PortalValueHolder holder = m_userCustomization._getValueForDomain(
                domain, UserCustomizationKeyFactory.makeViewSetAddRequiredKey());
        return getCollectionValue(holder);
    } // end getAddedReqViews

    /*******************************************************************************************************************
     * Role level view set managers.
     */
    public AdminViewSet getAdminViewSet(Role role)
            throws RoleNotFoundException {
        Set inheritedReqViews;
        Set inheritedPrefViews;
        List inheritedViewOrder;
        Role parent = role.getParent();
        // A top-level role inherits nothing; otherwise the whole ancestor chain is merged,
        // starting at the parent.
        if (parent == null) {
            inheritedReqViews = Collections.EMPTY_SET;
            inheritedPrefViews = Collections.EMPTY_SET;
            inheritedViewOrder = Collections.EMPTY_LIST;
        } else {
            inheritedReqViews = getInheritedReqViews(parent);
            inheritedPrefViews = getInheritedPrefViews(parent);
            // Required wins over preferred, as in getViewSet. getInheritedPrefViews(Role) always
            // returns a new HashSet, so this changes no stored value.
            inheritedPrefViews.removeAll(inheritedReqViews);
            inheritedViewOrder = getInheritedViewOrder(parent);
        }
        inheritedViewOrder = toMutableList(inheritedViewOrder);
        Set addedReqViews = new HashSet(getAddedReqViews(role));
        Set addedPrefViews = new HashSet(getAddedPrefViews(role));
        Set removedViews = new HashSet(getRemovedViews(role));
        List viewOrder = toMutableList(getViewOrder(role));
        addInhToOwnList(viewOrder, inheritedViewOrder);
        return UCPackageToolkitImpl.makeAdminViewSet(inheritedReqViews,
                inheritedPrefViews, addedReqViews, addedPrefViews,
                removedViews, viewOrder, null, null, null, role);
    } // end getAdminViewSet

    /**
     * Adds the inhList to the ownList preserving the order of both lists. If
     * the ownList contains any of the elements of the inhList they are are
     * removed from the inhList, then the remaining inhList is appended by
     * ownList.addAll(inhList).
     * @param ownList
     * @param inhList
     * @return returns the ownList with the elements addded from the inhList
     */
    protected List addInhToOwnList(List ownList, List inhList) {
        // append the inherited items to the owned list, dropping those the
        // owned list already holds.
        if (!inhList.isEmpty()) {
            // Drops from the inherited list every view the owned list already holds, all
            // occurrences included; inhList itself is changed. With own [A, B] and inherited [B,
            // C, D], inhList becomes [C, D] and the result is [A, B, C, D]. Duplicates inside
            // ownList are kept.
            inhList.removeAll(ownList);
        }
        // When inhList is empty this adds nothing, so ownList may then be immutable; otherwise
        // both lists must accept changes.
        ownList.addAll(inhList);
        return ownList;
    } // end addInhToOwnList

    /**
     * Recurses to the top of the parent chain. The nearest role's order comes first and each
     * ancestor adds only views not yet present: child [C, A] and parent [A, B] give [C, A, B]. A
     * role that is its own ancestor would recurse until StackOverflowError.
     */
    protected List getInheritedViewOrder(Role role)
            throws RoleNotFoundException {
        Role parent = role.getParent();
        List inheritedViewOrder;
        if (parent != null) {
            inheritedViewOrder = getInheritedViewOrder(parent);
        } else {
            // role is top level.
            inheritedViewOrder = Collections.EMPTY_LIST;
        }
        List ownOrder = toMutableList(getViewOrder(role));
        addInhToOwnList(ownOrder, inheritedViewOrder);
        return ownOrder;
    } // end getInheritedViewOrder

    protected Set getInheritedPrefViews(Role role)
            throws RoleNotFoundException {
        // Preferred views are gathered from the top of the chain down. Each role's removals apply
        // to everything gathered so far, including ancestors' views, but a lower role can add a
        // removed view back: if the parent removes X and the child adds X, X is kept.
        Role parent = role.getParent();
        Set inheritedPrefs;
        Collection addedPrefs = getAddedPrefViews(role);
        if (parent == null) {
            inheritedPrefs = new HashSet(addedPrefs);
        } else {
            inheritedPrefs = getInheritedPrefViews(parent);
            inheritedPrefs.addAll(addedPrefs);
        }
        inheritedPrefs.removeAll(getRemovedViews(role));
        return inheritedPrefs;
    } // end getInheritedPrefViews

    /**
     * Required views gathered down the parent chain; no level's removals are applied, so a
     * required view stays for all descendants.
     */
    protected Set getInheritedReqViews(Role role)
            throws RoleNotFoundException {
        Role parent = role.getParent();
        Set inheritedReqViews;
        Collection addedReqViews = getAddedReqViews(role);
        if (parent == null) {
            inheritedReqViews = new HashSet(addedReqViews);
        } else {
            inheritedReqViews = getInheritedReqViews(parent);
            inheritedReqViews.addAll(addedReqViews);
        }
        return inheritedReqViews;
    } // end getInheritedReqViews

    protected void setViewOrder(Role role, List views)
            throws RoleNotFoundException {
        m_userCustomization._setValueForRole(role,
                UserCustomizationKeyFactory.makeViewSetOrderKey(),
                new PortalValueHolder(views));
    } // end setViewOrder

    protected void setRemovedViews(Role role, Collection views)
            throws RoleNotFoundException {
        m_userCustomization._setValueForRole(role,
                UserCustomizationKeyFactory.makeViewSetRemovedKey(),
                new PortalValueHolder(views));
    } // end setRemovedViews

    protected void setAddedPrefViews(Role role, Collection views)
            throws RoleNotFoundException {
        m_userCustomization._setValueForRole(role,
                UserCustomizationKeyFactory.makeViewSetAddPreferredKey(),
                new PortalValueHolder(views));
    } // end setAddedPrefViews

    protected void setAddedReqViews(Role role, Collection views)
            throws RoleNotFoundException {
        m_userCustomization._setValueForRole(role,
                UserCustomizationKeyFactory.makeViewSetAddRequiredKey(),
                new PortalValueHolder(views));
    } // end setAddedReqViews

    protected List getViewOrder(Role role) throws RoleNotFoundException {
        PortalValueHolder holder = m_userCustomization._getValueForRole(role,
                UserCustomizationKeyFactory.makeViewSetOrderKey());
        return getListValue(holder);
    } // end getViewOrder

    protected Collection getRemovedViews(Role role)
            throws RoleNotFoundException {
        PortalValueHolder holder = m_userCustomization._getValueForRole(role,
                UserCustomizationKeyFactory.makeViewSetRemovedKey());
        return getCollectionValue(holder);
    } // end getRemovedViews

    protected Collection getAddedPrefViews(Role role)
            throws RoleNotFoundException {
        PortalValueHolder holder = m_userCustomization._getValueForRole(role,
                UserCustomizationKeyFactory.makeViewSetAddPreferredKey());
        return getCollectionValue(holder);
    } // end getAddedPrefViews

    protected Collection getAddedReqViews(Role role)
            throws RoleNotFoundException {
        PortalValueHolder holder = m_userCustomization._getValueForRole(role,
                UserCustomizationKeyFactory.makeViewSetAddRequiredKey());
        // Only a holder whose type is named "Set" passes; a missing holder falls through to the
        // empty result. None of the other getters makes this check.
        if (holder != null && !holder.getType().getNameOfType().equals("Set")) {
            // oops, someone stored something else
            throw new CustomizationRuntimeException(
                    "Expecting added required views type as a value of type ETList.");
        }
        return getCollectionValue(holder);
    } // end getAddedReqViews

    public void setRegistry(ServiceRegistry registry) {
        try {
            m_userCustomization = (BaseUserCustomization) registry
                    .getService(ServiceRegistry.getUserCustomizationServiceName());
        } catch (ServiceNotFoundException snf) {
            snf.printStackTrace();
        }
    } // end setRegistry

} // end DefaultViewSetManager
