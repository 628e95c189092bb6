package com.evneren.eportal.customization.impl;

import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A view set of one owner (an actor, a user in a role, a user, a domain or a role). It holds the
 * views its owner inherits (required and preferred), the views the owner adds itself (required
 * and preferred), the inherited views the owner removed, and the ordered list of the views shown.
 * The sets hold view paths as names-path strings (a manager may also hand in SDSPaths, which are
 * compared by their names-path strings); the ordered list holds SDSPaths.
 *
 * A view required by the parent cannot be removed. Removing an owned view drops it from the owned
 * sets; removing an inherited preferred view records it as removed.
 */
public class ViewSetImpl implements AdminViewSet, Serializable
{
	Set m_inheritedRequired;
	Set m_inheritedPreferred;
	Set m_ownedRequired;
	Set m_ownedPreferred;
	Set m_removed;
	List m_views;

	Actor m_actor;
	User m_user;
	Domain m_domain;
	Role m_role;

	/**
	 * The names-path string of a view given as an SDSPath or as a string.
	 */
	private static String keyOf(Object view)
	{
		return view instanceof SDSPath ? ((SDSPath) view).toNamesPathString() : (String) view;
	}

	private static Set keysOf(Collection views)
	{
		Set keys = new HashSet();
		if (views != null)
		{
			for (Iterator iter = views.iterator(); iter.hasNext();)
			{
				keys.add(keyOf(iter.next()));
			}
		}
		return keys;
	}

	private static SDSPath pathOf(Object view)
	{
		if (view instanceof SDSPath)
		{
			return (SDSPath) view;
		}
		try
		{
			return SDSPath.createFromAbsoluteString((String) view);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private int indexOfView(SDSPath path)
	{
		String key = keyOf(path);
		for (int i = 0; i < m_views.size(); i++)
		{
			if (key.equals(keyOf(m_views.get(i))))
			{
				return i;
			}
		}
		return -1;
	}

	//	ViewSet

	public boolean isInViewSet(SDSPath a_view)
	{
		return indexOfView(a_view) >= 0;
	}

	/**
	 * A view the parent requires stays. An owned view leaves the owned sets; an inherited one is
	 * recorded as removed.
	 */
	public boolean removeFromViewSet(SDSPath a_view)
	{
		if (!canRemove(a_view))
		{
			return false;
		}
		String key = keyOf(a_view);
		m_ownedRequired.remove(key);
		m_ownedPreferred.remove(key);
		if (m_inheritedPreferred.contains(key))
		{
			m_removed.add(key);
		}
		int index = indexOfView(a_view);
		if (index >= 0)
		{
			m_views.remove(index);
		}
		return true;
	}

	/**
	 * Adds the view to the owner's preferred views, at the given position of the list (the end
	 * when the position is out of range). A view already shown is moved there.
	 */
	public boolean addToViewSet(SDSPath a_view, int a_position)
	{
		String key = keyOf(a_view);
		m_removed.remove(key);
		if (!m_ownedRequired.contains(key))
		{
			m_ownedPreferred.add(key);
		}
		int index = indexOfView(a_view);
		if (index >= 0)
		{
			m_views.remove(index);
		}
		if (a_position < 0 || a_position > m_views.size())
		{
			m_views.add(a_view);
		}
		else
		{
			m_views.add(a_position, a_view);
		}
		return true;
	}

	public boolean canRemove(SDSPath a_view)
	{
		return !isRequiredByParent(a_view);
	}

	/**
	 * The given views, in their order, become the list shown.
	 */
	public boolean setViewOrder(List a_views)
	{
		List views = new ArrayList(a_views.size());
		for (Iterator iter = a_views.iterator(); iter.hasNext();)
		{
			SDSPath path = pathOf(iter.next());
			if (path != null)
			{
				views.add(path);
			}
		}
		m_views = views;
		return true;
	}

	/**
	 * The default view is the first of the list.
	 */
	public void setDefaultView(SDSPath a_view)
	{
		int index = indexOfView(a_view);
		if (index >= 0)
		{
			m_views.remove(index);
		}
		m_views.add(0, a_view);
	}

	public SDSPath getDefaultView()
	{
		return m_views.isEmpty() ? null : (SDSPath) m_views.get(0);
	}

	/**
	 * A copy of the ordered list of views.
	 */
	public List getViews()
	{
		return new ArrayList(m_views);
	}

	public Actor getActor()
	{
		return m_actor;
	}

	//	AdminViewSet

	public Collection getViewsRemoved()
	{
		return new HashSet(m_removed);
	}

	/**
	 * The ordered views as names-path strings.
	 */
	public Collection getOrderedViewList()
	{
		List order = new ArrayList(m_views.size());
		for (Iterator iter = m_views.iterator(); iter.hasNext();)
		{
			order.add(keyOf(iter.next()));
		}
		return order;
	}

	public Set getPreferredViewsOwned()
	{
		return new HashSet(m_ownedPreferred);
	}

	public Set getRequiredViewsOwned()
	{
		return new HashSet(m_ownedRequired);
	}

	public boolean unSetRequiredByOwner(SDSPath path)
	{
		String key = keyOf(path);
		if (m_ownedRequired.remove(key))
		{
			m_ownedPreferred.add(key);
			return true;
		}
		return false;
	}

	/**
	 * The view becomes an owned required view, and is shown.
	 */
	public boolean setRequiredByOwner(SDSPath path)
	{
		String key = keyOf(path);
		m_ownedPreferred.remove(key);
		m_removed.remove(key);
		m_ownedRequired.add(key);
		if (indexOfView(path) < 0)
		{
			m_views.add(path);
		}
		return true;
	}

	/**
	 * Drops the view from the owned sets; it stays shown only when the parent has it.
	 */
	public boolean removeFromOwnedViewSet(SDSPath path)
	{
		String key = keyOf(path);
		boolean removed = m_ownedRequired.remove(key) | m_ownedPreferred.remove(key);
		if (removed && !isInParentSet(path))
		{
			int index = indexOfView(path);
			if (index >= 0)
			{
				m_views.remove(index);
			}
		}
		return removed;
	}

	public boolean isRequiredByOwner(SDSPath path)
	{
		return m_ownedRequired.contains(keyOf(path));
	}

	public boolean isInOwnedSet(SDSPath path)
	{
		String key = keyOf(path);
		return m_ownedRequired.contains(key) || m_ownedPreferred.contains(key);
	}

	public boolean isRequiredByParent(SDSPath path)
	{
		return m_inheritedRequired.contains(keyOf(path));
	}

	public boolean isInParentSet(SDSPath path)
	{
		String key = keyOf(path);
		return m_inheritedRequired.contains(key) || m_inheritedPreferred.contains(key);
	}

	public boolean isInBothSets(SDSPath path)
	{
		return isInOwnedSet(path) && isInParentSet(path);
	}

	public boolean canRemoveFromEitherSet(SDSPath path)
	{
		return canRemove(path);
	}

	public Role getOwningRole()
	{
		return m_role;
	}

	public Domain getOwningDomain()
	{
		return m_domain;
	}

	public User getOwningUser()
	{
		return m_user;
	}

	/**
	 * @param inheritedRequired the views required by the owner's parents
	 * @param inheritedPreferred the views the owner's parents prefer
	 * @param ownedRequired the views the owner requires
	 * @param ownedPreferred the views the owner prefers
	 * @param removed the inherited views the owner removed
	 * @param views the ordered views shown
	 */
	public ViewSetImpl(Set inheritedRequired, Set inheritedPreferred, Set ownedRequired, Set ownedPreferred,
		Set removed, List views, Actor actor, User user, Domain domain, Role role)
	{
		m_inheritedRequired = keysOf(inheritedRequired);
		m_inheritedPreferred = keysOf(inheritedPreferred);
		m_ownedRequired = keysOf(ownedRequired);
		m_ownedPreferred = keysOf(ownedPreferred);
		m_removed = keysOf(removed);
		m_views = new ArrayList();
		if (views != null)
		{
			setViewOrder(views);
		}
		m_actor = actor;
		m_user = user;
		m_domain = domain;
		m_role = role;
	}

	/**
	 * An empty view set of the owner; the maps and collections given hold nothing it keeps.
	 */
	public ViewSetImpl(Map hotList, Map defaults, Set hotListIndexers, List plugins, Actor actor, User user,
		Domain domain, Role role)
	{
		this(null, null, null, null, null, null, actor, user, domain, role);
	}
}
