/*
 * Uses the customization services, fetched from the service registry with the system token, to
 * check how settings fall back and merge across a domain, a role and a user. Each test creates its
 * own domain, roles and users with distinct names, because the services live on between tests. The
 * look-and-feel tests save the system-wide value first and put it back in a finally block.
 */
package com.evneren.eportal.customization.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.PublicKey;
import com.evneren.eportal.user.impl.UserDirServices;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The customization services through their adapters: look-and-feel fallback, view sets merged
 * from the domain, role and user, and inherited public values.
 */
public class UserCustomizationImplTest
{
	private UserDirServices m_services;
	private UserCustomization m_custom;
	private UserService m_users;

	@Before
	public void setUp() throws Exception
	{
		m_services = UserDirServices.get();
		m_custom = ServiceRegistry.getUserCustomizationService(m_services.m_systemToken);
		m_users = ServiceRegistry.getUserService(m_services.m_systemToken);
	}

	private static SDSPath path(String names) throws Exception
	{
		return SDSPath.createFromAbsoluteString(names);
	}

	@Test
	public void lookAndFeelFallsBackFromTheUserToTheRoleToTheSystem() throws Exception
	{
		Domain d = m_users.createDomain("LafCo");
		Role parent = m_users.createRole((Role) null, "LafParent");
		Role child = m_users.createRole(parent, "LafChild");
		User una = m_users.createUser(d, "una", "unapass1");
		// The system-wide value is saved here and restored in finally, because the service is
		// shared, and a changed value would otherwise reach later tests.
		SDSPath system = m_custom.getPreferredLAFRef();
		try
		{
			m_custom.setPreferredLAFRef(path("/laf/system"));
			// Only the system value is set, so the child role and its user fall back to it.
			assertEquals(path("/laf/system"), m_custom.getPreferredLAFRef(new Actor(child, una)));
			m_custom.setPreferredLAFRef(parent, path("/laf/parent"));
			// The value is set on the parent role, not the child, and the lookup for the child
			// role still finds it before it reaches the system value.
			assertEquals(path("/laf/parent"), m_custom.getPreferredLAFRef(new Actor(child, una)));
			m_custom.setPreferredLAFRef(una, path("/laf/una"));
			// The user's own value wins over both the role's and the system's.
			assertEquals(path("/laf/una"), m_custom.getPreferredLAFRef(new Actor(child, una)));
		}
		finally
		{
			m_custom.setPreferredLAFRef(system);
		}
	}

	@Test
	public void lookAndFeelOfTheDomainComesBeforeTheSystems() throws Exception
	{
		Domain d = m_users.createDomain("LafDomCo");
		Role role = m_users.createRole((Role) null, "LafDomRole");
		User uma = m_users.createUser(d, "uma", "umapass1");
		SDSPath system = m_custom.getPreferredLAFRef();
		try
		{
			m_custom.setPreferredLAFRef(path("/laf/system"));
			m_custom.setPreferredLAFRef(d, path("/laf/domain"));
			// The domain's value is returned although the system value is set and the role has
			// none.
			assertEquals(path("/laf/domain"), m_custom.getPreferredLAFRef(new Actor(role, uma)));
		}
		finally
		{
			m_custom.setPreferredLAFRef(system);
		}
	}

	@Test
	public void viewSetsMergeTheDomainRoleAndUser() throws Exception
	{
		Domain d = m_users.createDomain("ViewCo");
		Role role = m_users.createRole((Role) null, "Viewer");
		User vic = m_users.createUser(d, "vic", "vicpass1");
		SDSPath required = path("/views/required");
		SDSPath preferred = path("/views/preferred");

		AdminViewSet domainSet = m_custom.getAdminViewSet(d);
		// Index 0 puts the view at the front of this set's ordered list.
		domainSet.addToViewSet(required, 0);
		// Marking the view as required by its owner keeps any user whose view set includes this
		// domain's set from removing it.
		domainSet.setRequiredByOwner(required);
		// Changes to an AdminViewSet are stored only when it is passed to updateAdminViewSet.
		m_custom.updateAdminViewSet(domainSet);
		AdminViewSet roleSet = m_custom.getAdminViewSet(role);
		roleSet.addToViewSet(preferred, 0);
		m_custom.updateAdminViewSet(roleSet);

		Actor actor = new Actor(role, vic);
		// The actor's view set merges the set of the user's domain, the set of the role and the
		// user's own set.
		ViewSet views = m_custom.getViewSet(actor);
		assertTrue(views.isInViewSet(required));
		assertTrue(views.isInViewSet(preferred));
		// The user may drop what his role prefers, not what his domain requires.
		assertFalse(views.canRemove(required));
		// The removal returns true, and it is stored by updateViewSet, so it survives reading the
		// view set again.
		assertTrue(views.removeFromViewSet(preferred));
		m_custom.updateViewSet(views);
		views = m_custom.getViewSet(actor);
		assertFalse(views.isInViewSet(preferred));
		assertTrue(views.isInViewSet(required));
	}

	@Test
	public void adminViewSetOfAUserInARoleIsOrderedAsHisViewSet() throws Exception
	{
		Domain d = m_users.createDomain("OrderCo");
		Role role = m_users.createRole((Role) null, "Orderer");
		User ora = m_users.createUser(d, "ora", "orapass1");
		AdminViewSet roleSet = m_custom.getAdminViewSet(role);
		roleSet.addToViewSet(path("/views/role"), 0);
		m_custom.updateAdminViewSet(roleSet);
		AdminViewSet userSet = m_custom.getAdminViewSet(ora);
		userSet.addToViewSet(path("/views/user"), 0);
		m_custom.updateAdminViewSet(userSet);

		Object expected = Arrays.asList("/views/role", "/views/user");
		// Each view was added at index 0 of its own set, and in the merged list the role's view
		// comes first and the user's second.
		assertEquals(expected, new ArrayList(((AdminViewSet) m_custom.getViewSet(new Actor(role, ora))).getOrderedViewList()));
		// The two-argument getAdminViewSet for the user in the role gives the same merged order.
		assertEquals(expected, new ArrayList(m_custom.getAdminViewSet(ora, role).getOrderedViewList()));
	}

	@Test
	public void publicValuesOfTheUserElseHisDomain() throws Exception
	{
		PublicCustomizationService pub = ServiceRegistry.getPublicCustomizationService(m_services.m_systemToken);
		Domain d = m_users.createDomain("PubCo");
		User pam = m_users.createUser(d, "pam", "pampass1");
		PublicKey key = new PublicKey("colour");
		pub.setValueForDomain(d, key, new PortalValueHolder("blue"));
		// The user has no value of his own, so the value comes from his domain.
		assertEquals("blue", pub.getInheritedValue(pam, key).getValue());
		pub.setValueForUser(pam, key, new PortalValueHolder("red"));
		assertEquals("red", pub.getInheritedValue(pam, key).getValue());
		pub.clearValueForUser(pam, key);
		// Clearing the user's value brings the domain's value back rather than leaving none.
		assertEquals("blue", pub.getInheritedValue(pam, key).getValue());
	}
}
