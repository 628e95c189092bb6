/*
 * Resolves an attribute of a User produced by the previous step. process casts lastObject to User
 * and reads one token. It returns the user's ID for "name", the system unique ref for "ref", the
 * domain for "domain", or a public customization value for "var". Any other attribute name returns
 * null rather than throwing. For "var", the token's arguments build a PublicKey. The
 * PublicCustomizationService comes from ServiceRegistry, using the token of the SessionContext
 * stored under "enportalsession".
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.PublicKey;
import com.evneren.type.TypeConversionException;

import java.util.Collection;
import java.util.Iterator;

public class UserProcessorNode 
	implements ShimProcessorNode
	{
	private static final String DOMAIN = "domain";
	private static final String REF = "ref";
	private static final String NAME = "name";
	private static final String VARIABLE = "var";

	public Object process(ShimContext context, Iterator iterator, Object lastObject)
		throws ShimException
		{
		User user = (User) lastObject;
		return resolveUserAttribute(context, iterator, user);
		}

	private Object resolveUserAttribute(ShimContext context, Iterator iterator, User user)
		throws ShimException
		{
		Object result = null;
		ShimToken token = (ShimToken) iterator.next();
		String attribute = (String) token.getToken();

		// Only one token is consumed whatever the attribute. For "var", the key parts travel as
		// arguments on that same token.
		if (attribute.equals(VARIABLE))
			{
			result = lookupCustomValue(context, token, user);
			}
		else if (attribute.equals(NAME))
			{
			result = user.getID();
			}
		else if (attribute.equals(REF))
			{
			result = user.getSystemUniqueRef();
			}
		else if (attribute.equals(DOMAIN))
			{
			result = user.getDomain();
			}

		return result;
		}

	private Object lookupCustomValue(ShimContext context, ShimToken token, User user)
		{
		// The token's arguments form the public customization key.
		Collection values = token.getArguments();
		String result = null;
		PublicKey key = null;

		Iterator iterator = values.iterator();
		// One to seven arguments map in order onto the PublicKey constructor with that many
		// parameters. For example, ("prefs","color") gives new PublicKey("prefs","color"). With
		// zero or more than seven arguments, key stays null and is still passed to
		// getValueForUser.
		if (values.size()==1)
			{
			String cat1 = (String) iterator.next();
			key = new PublicKey(cat1);
			}
		else if (values.size()==2)
			{
			String cat1 = (String) iterator.next();
			String var = (String) iterator.next();
			key = new PublicKey(cat1,var);
			}
		else if (values.size()==3)
			{
			String cat1 = (String) iterator.next();
			String var = (String) iterator.next();
			String val = (String) iterator.next();
			key = new PublicKey(cat1,var,val);
			}
		else if (values.size()==4)
			{
			String cat1 = (String) iterator.next();
			String var = (String) iterator.next();
			String val = (String) iterator.next();
			String prt = (String) iterator.next();
			key = new PublicKey(cat1,var,val,prt);
			}
		else if (values.size()==5)
			{
			String cat1 = (String) iterator.next();
			String var = (String) iterator.next();
			String val = (String) iterator.next();
			String prt = (String) iterator.next();
			String evt = (String) iterator.next();
			key = new PublicKey(cat1,var,val,prt,evt);
			}
		else if (values.size()==6)
			{
			String cat1 = (String) iterator.next();
			String var = (String) iterator.next();
			String val = (String) iterator.next();
			String prt = (String) iterator.next();
			String evt = (String) iterator.next();
			String itm = (String) iterator.next();
			key = new PublicKey(cat1,var,val,prt,evt,itm);
			}
		else if (values.size()==7)
			{
			String cat1 = (String) iterator.next();
			String var = (String) iterator.next();
			String val = (String) iterator.next();
			String prt = (String) iterator.next();
			String evt = (String) iterator.next();
			String itm = (String) iterator.next();
			String ext = (String) iterator.next();
			key = new PublicKey(cat1,var,val,prt,evt,itm,ext);
			}

		// The value under "enportalsession" must be a SessionContext. If it is null, calling
		// getToken throws NullPointerException.
		PublicCustomizationService customService =
			ServiceRegistry
				.getPublicCustomizationService(((SessionContext)context.getValue("enportalsession")).getToken());

		try
			{
			PortalValueHolder holder = customService.getValueForUser(user, key);
			// When no holder is found, result stays null. If a TypeConversionException is thrown
			// in this block, it is printed and the method also returns null.
			if (holder != null)
				{
				result = holder.stringValue();
				}
			}
	catch (TypeConversionException tce)
		{
		tce.printStackTrace();
		}

		return result;
		}

	public boolean willService(Object object)
		{
		// Any User instance is accepted, including subclasses.
		return (willService().isInstance(object));
		}

	public Class willService()
		{
		return com.evneren.eportal.user.User.class;
		}

	}
