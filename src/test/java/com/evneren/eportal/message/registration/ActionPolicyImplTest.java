/*
 * Checks how ActionPolicyImpl hands one action to the channels of a view, using a small component
 * tree built from dynamic proxies instead of a running portal. A single invocation handler serves
 * as component manager, OCM class, component and layout, and answers by method name; it finds
 * components in the shared map by refID and OCM classes by name. node() fills that map and links
 * the tree, requestFromViewWithChannels wraps the tree in a request, and applyAutoexecute runs the
 * policy with the hardcoded default rule.
 */
package com.evneren.eportal.message.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTLayout;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.component.PWTView;
import com.evneren.eportal.component.PortalRequestUtility;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.OCMInheritanceCache;
import com.evneren.eportal.message.Action;
import com.evneren.eportal.message.ComponentNode;
import com.evneren.eportal.message.MessageRequest;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Role;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Delivery of an action to the channels of a tiled view, and which stored rules apply to an
 * action. The OCM types are: system.PWTComponent with the subtypes x.Chan and x.Other.
 */
public class ActionPolicyImplTest
{
	/**
	 * Maps refID to component proxy; node() fills it and the getComponent branch of every proxy
	 * reads it.
	 */
	private final Map components = new HashMap();
	private final PWTComponentManager manager = (PWTComponentManager) proxy(PWTComponentManager.class, new Map[] { components });
	/**
	 * The getOCMInheritanceCache branch returns this one instance, so the policy always sees a
	 * cache built over the same manager.
	 */
	private final OCMInheritanceCache cache = new OCMInheritanceCache(manager);

	/**
	 * One handler for every interface, chosen by method name rather than by type; for OCM classes
	 * and components state[0] is the reference or full class name and state[1] the parent or
	 * supporting class reference.
	 */
	private Object proxy(final Class type, final Object[] state)
	{
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (p, m, a) -> {
			String name = m.getName();
			if (name.equals("getComponent"))
				return components.get(((ComponentReference) a[0]).getRefID());
			if (name.equals("getOCMInheritanceCache"))
				return cache;
			if (name.equals("getOCMClassForName"))
				return ocmClass((String) a[0]);
			if (name.equals("getReference"))
				return state[0];
			if (name.equals("getSupportingClassReference") || name.equals("getParentClassReference"))
				return state[1];
			if (name.equals("getFullOCMClassName"))
				return state[0];
			// A fresh layout proxy with no state, whose getLayoutType branch reports a tiled
			// layout.
			if (name.equals("getLayout"))
				return proxy(PWTLayout.class, null);
			if (name.equals("getLayoutType"))
				return Integer.valueOf(PWTLayout.TILED_LAYOUT);
			// Identity equals and hashCode let proxies be compared and hashed; falling through to
			// the default branch would return null for hashCode's int and throw.
			if (name.equals("equals"))
				return Boolean.valueOf(p == a[0]);
			if (name.equals("hashCode"))
				return Integer.valueOf(System.identityHashCode(p));
			// Returning null from a handler for a primitive boolean throws NullPointerException,
			// so boolean methods get false instead.
			return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
		});
	}

	/**
	 * A null name gives a null reference, which is how the root class reports that it has no
	 * parent.
	 */
	private static OCMClassReference classRef(final String name)
	{
		return name == null ? null : new OCMClassReference() {
			public String getFullOCMClassName() {
				return name;
			}
		};
	}

	/**
	 * A three-class hierarchy: system.PWTComponent is the root and x.Chan and x.Other both point
	 * to it; any other name yields null.
	 */
	private IOCMClass ocmClass(String name)
	{
		if ("system.PWTComponent".equals(name))
			return (IOCMClass) proxy(IOCMClass.class, new Object[] { name, null });
		if ("x.Chan".equals(name) || "x.Other".equals(name))
			return (IOCMClass) proxy(IOCMClass.class, new Object[] { name, classRef("system.PWTComponent") });
		return null;
	}

	/**
	 * Registers a component proxy whose getReference gives ref and whose
	 * getSupportingClassReference gives the OCM type, then returns a node for it.
	 */
	private ComponentNode node(String refID, Class type, String ocmType)
	{
		ComponentReference ref = new ComponentReference(refID);
		components.put(refID, proxy(type, new Object[] { ref, classRef(ocmType) }));
		return new ComponentNode(ref, manager);
	}

	/** A tiled view "view" whose children are channels of the given OCM types, named c0, c1, ... */
	private MessageRequest requestFromViewWithChannels(String[] channelTypes)
	{
		final ComponentNode view = node("view", PWTView.class, "system.PWTComponent");
		for (int i = 0; i < channelTypes.length; i++)
		{
			ComponentNode child = node("c" + i, PWTComponent.class, channelTypes[i]);
			// The link goes both ways, parent on the child and child in the view's list.
			child.setParent(view);
			view.getChildren().add(child);
		}
		// getComponentManager is the only method of the context that returns something.
		final PWTRequestContext context = new PWTRequestContext() {
			public SessionContext getSessionContext() { return null; }
			public void setRequestFor(ReferencableComponent requestHandler, String value) {}
			public String getRequestFor(ReferencableComponent requestHandler) { return null; }
			public PWTComponentManager getComponentManager() { return manager; }
			public PWTComponent getCurrentComponentResolved() { return null; }
			public void setCurrentComponent(ReferencableComponent comp) {}
			public ReferencableComponent getCurrentComponent() { return null; }
			public void setLookAndFeel(PWTLookAndFeel lookAndFeel) {}
			public PWTLookAndFeel getLookAndFeel() { return null; }
			public Role getRole() { return null; }
			public Actor getActor() { return null; }
			public PortalRequestUtility getPortalRequestUtility() { return null; }
		};
		// The request's source is the view, its portal request the context above, and it carries
		// no messages.
		return (MessageRequest) Proxy.newProxyInstance(MessageRequest.class.getClassLoader(), new Class[] { MessageRequest.class },
				(p, m, a) -> m.getName().equals("getSource") ? view
						: m.getName().equals("getPortalRequest") ? context
						: m.getName().equals("getMessages") ? Collections.EMPTY_LIST
						: m.getReturnType() == boolean.class ? Boolean.FALSE : null);
	}

	/** An action for x.Chan channels, found by searching all components, with a static action. */
	private static Action channelAction()
	{
		Action action = new Action();
		action.setTypeRequiredForAction("x.Chan");
		// Searching from the root type makes every channel a candidate, while only x.Chan channels
		// match the required type.
		action.setTypeRequiredForSearch("system.PWTComponent");
		action.setServerActionStaticComponent(new ComponentReference("server"));
		action.setClientAction("alert");
		return action;
	}

	private static List applyAutoexecute(Action action, MessageRequest request)
	{
		// The default rule is a static field; saving it and restoring it in finally stops a
		// failing call from changing it for other tests.
		RuleTargeted saved = ActionPolicyImpl.c_defaultTargetedRule;
		ActionPolicyImpl.c_defaultTargetedRule = ActionPolicyImpl.c_defaultTargetedRule_hardcoded;
		try
		{
			return new ActionPolicyImpl().applyPolicyTo(action, request);
		}
		finally
		{
			ActionPolicyImpl.c_defaultTargetedRule = saved;
		}
	}

	@Test
	public void eachChannelGetsTheActionAsItWasPassedIn()
	{
		// A channel of type x.Chan is the action's own target; an x.Other channel takes the
		// static action alone. Either order leaves the later channel its own payload.
		List results = applyAutoexecute(channelAction(), requestFromViewWithChannels(new String[] { "x.Chan", "x.Other" }));
		// One result per channel, c0 first.
		assertEquals(2, results.size());
		Action first = (Action) results.get(0);
		Action second = (Action) results.get(1);
		// The x.Chan channel gets the action aimed at itself, with the client action kept, while
		// the x.Other channel keeps the "server" component and no client action.
		assertEquals("c0", first.getServerActionStaticComponent().getReference().getRefID());
		assertEquals("alert", first.getClientAction());
		assertEquals("server", second.getServerActionStaticComponent().getReference().getRefID());
		assertEquals(null, second.getClientAction());

		// With the order reversed, the later x.Chan channel must still get its own target and
		// client action.
		results = applyAutoexecute(channelAction(), requestFromViewWithChannels(new String[] { "x.Other", "x.Chan" }));
		assertEquals(2, results.size());
		second = (Action) results.get(1);
		assertEquals("c1", second.getServerActionStaticComponent().getReference().getRefID());
		assertEquals("alert", second.getClientAction());
	}

	@Test
	public void aRuleForAllComponentsAppliesToAChannelAction()
	{
		// An empty array gives a view without channels, which is enough for the rule check.
		MessageRequest request = requestFromViewWithChannels(new String[0]);
		RuleTargeted rule = new RuleTargeted(Rule.MESSAGETYPE_ALL, Rule.ACTIONTYPE_ALL, RuleTargeted.BEHAVIOR_CHOOSE);
		assertTrue(rule.isApplicableTo(channelAction(), request));
	}
}
