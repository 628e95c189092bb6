/*
 * Builds an AuthDefinition from another one by copying its name and handler and adding each of its
 * properties wrapped in a new AuthPropertyWrapper.
 */
package com.evneren.eportal.loginproxy;

import java.util.Iterator;

public class AuthDefinitionWrapper extends AuthDefinition
{
   public AuthDefinitionWrapper(String name)
	{
	   super(name);
	}

	public AuthDefinitionWrapper(AuthDefinition def)
	{
	   // The name goes through the String constructor first, so the superclass holds it before the
	   // handler and properties are set.
	   this(def.getName());

	   setHandler(def.getHandler());

	   Iterator iter = def.getAuthProperties().iterator();
	   while(iter.hasNext())
	   {
	      AuthProperty prop = (AuthProperty)iter.next();
	      addAuthProperty(new AuthPropertyWrapper(prop));
	   }
	}

	public AuthDefinitionWrapper()
	{
	}
}
