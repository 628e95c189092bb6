package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.loginproxy.AuthDefinition;
import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.SessionComponentResource;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperator;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperatorFactory;
import com.evneren.eportal.session.SessionContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

/**
 * A wrapper class over the PWT authentication service to get or
 * set the attribute values.
 */
public class AuthServiceWrapper 
{

	private static AuthServiceWrapper m_wrapper=null;

	/**
	 * Deletes the stored variable of each property of this authentication from the store that
	 * matches the property's scope. Without auth properties nothing is removed.
	 */
	private void removeScopedProperties(SessionContext context,
		LPSAuthentication authentication)
	{
		// get all the auth properties
		Collection aProperties = authentication.getAuthDefinition().getAuthProperties();
		if(aProperties == null)
			return ; 

		//get the channel data blob
		ReferencableComponent component =(ReferencableComponent)authentication.getResource().getResource(SessionComponentResource.ENPORTAL_COMPONENT);

		// The operator for scope string index 3 is the request store; index 1 is the session
		// store. Both come from the same factory, with the same context and component.
		VariableDataOperator opRequest = getVariableFactory2().produceObject(AuthProperty.SCOPE_STRINGS[AuthProperty.REQUEST_SCOPE],context,component);
		VariableData dataRequest = opRequest.getVariableData();

		VariableDataOperator opSession = getVariableFactory2().produceObject(AuthProperty.SCOPE_STRINGS[AuthProperty.SESSION_SCOPE],context,component); 
		VariableData dataSession = opSession.getVariableData();

		// If there is no session data, session-scoped keys are removed from request data and
		// written back through the request operator. The channel fallback below works the same
		// way.
		if(dataSession == null)
		{
			dataSession = dataRequest ;
			opSession = opRequest ;
		}

		VariableDataOperator opChannel = getVariableFactory2().produceObject("channel",context,component); 
		VariableData dataChannel = opChannel.getVariableData();

		if(dataChannel == null)
		{
			dataChannel = dataRequest ;
			opChannel = opRequest ;
		}


		Iterator tI =  aProperties.iterator();
		while(tI.hasNext())
		{
			AuthProperty property = ( AuthProperty )tI.next();

			// The key joins the resource, the authentication type and the property key with no
			// separator. For example, resource "/app", type "form" and key "user" give
			// "/appformuser". The first two parts do not depend on the property.
			String key = new StringBuffer().
				append( authentication.getResource().getResource() ).
				append( authentication.getAuthenticationType() ).toString();

			key = new StringBuffer().append(key).append( property.getKey() ).toString();
			// Component scope is checked first, then session, then request. A property that has
			// none of these scopes is left alone. Each removal is written back at once through its
			// operator.
			if( property.isComponentScoped()){
				dataChannel.remove(key);
				opChannel.setVariableData(dataChannel);
				}
			else if( property.isSessionScoped()) {
				dataSession.remove(key);
				opSession.setVariableData(dataSession);
				}
			else if ( property.isRequestScoped()){
				dataRequest.remove(key);
				opRequest.setVariableData(dataRequest);
				}
		}
	}

	/**
	 * Returns the request's VariableDataOperatorFactory, or a new one when there is no portal request context.
	 * @return VariableDataOperatorFactory an instance of the VariableDataOperatorFactory.
	 */
	private VariableDataOperatorFactory getVariableFactory2() {
		if(DispatchUtilities.getPortalRequestContext() != null)
			return DispatchUtilities.getPortalRequestContext().getVariableFactory();
		return new VariableDataOperatorFactory();
	}

	/**
	 * Returns "true" when the property has a non-null value, including an empty string. Any
	 * NullPointerException inside makes it return "false": a null subProc, no authentication
	 * found, and so on. The two not-found exceptions still propagate.
	 */
	public String checkAttribute(
			String type, URL url, String handler, String key,SubstituterProcessor subProc)
	throws AuthenticationPropertyNotDefinedException,
	AuthenticationDefinitionNotFoundException
	{
		String value = "false";
		try
		{
			SessionContext context = (SessionContext)subProc.getContext().getValue("enportalsession");
			PWTChannel channel = (PWTChannel)subProc.getContext().getValue("enportalchannel");
			LPSAuthentication authentication = findAuthentication(
					type, url, handler, context, channel);
			String actValue = "";
			AuthDefinition definition = authentication.getAuthDefinition();
			if (definition==null)
			{
				throw new AuthenticationDefinitionNotFoundException(
						handler, subProc.getDataSource().getVarOutput());
			}
			AuthProperty property = definition.getAuthProperty(key);
			if (property==null)
			{
				throw new AuthenticationPropertyNotDefinedException(
						key, subProc.getDataSource().getVarOutput());
			}
			// A null actValue leaves value at "false".
			actValue = property.getValue(authentication,AuthProperty.USAGE_MODE);
			if (actValue!=null)
			{
				value = "true";
			}
		}
		catch(NullPointerException e)
		{
		}
		return value;
	}

	/**
	 * Looks up the definition by handler and session only; type and URL play no part. It returns
	 * the scope string at the index given by the property's getScope().
	 */
	public String getScope(
			String handler, String key,SubstituterProcessor subProc)
	throws AuthenticationPropertyNotDefinedException,
	AuthenticationDefinitionNotFoundException
	{
		SessionContext context = (SessionContext)subProc.getContext().getValue("enportalsession");
		AuthDefinition definition = null;
		definition = AuthService.getService().getAuthDefinition(
				handler, context);
		if (definition==null)
		{
			throw new AuthenticationDefinitionNotFoundException(
					handler, subProc.getDataSource().getVarOutput());
		}
		AuthProperty property = definition.getAuthProperty(key);
		if (property==null)
		{
			throw new AuthenticationPropertyNotDefinedException(
					key, subProc.getDataSource().getVarOutput());
		}

		int scope= property.getScope();

		return property.SCOPE_STRINGS[scope];
	}

	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param handler A handler to use for authentication.
	 * @param key The authentication key
	 * @return String "true" if the key has a value, "false" otherwise
	 */
	public String checkAttribute(
			String type, String url, String handler, String key)
	throws CRSException
	{
		return checkAttribute(
				type, url, handler, key, (SubstituterProcessor)null);
	}

	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param handler A handler to use for authentication.
	 * @param key The authentication key
	 * @param processor The current substitution processor
	 * @return String "true" if the key has a value, "false" otherwise
	 */
	public String checkAttribute(
			String type, String url, String handler, String key,
			SubstituterProcessor processor)
	throws CRSException
	{
		// A malformed URL prints the stack trace and returns "false", the same text as a property
		// without a value.
		String value = "false";

		try
		{
			URL fullURL = new URL(url);
			value = checkAttribute(
					type, fullURL, handler, key, processor);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param handler A handler to use for authentication.
	 * @param key The authentication key
	 * @return String "true" if the key has a value, "false" otherwise
	 */
	public String checkAttribute(
			String type, URL url, String handler, String key)
	throws CRSException
	{
		// Passes a null processor, so the result comes from the NullPointerException path of the
		// main checkAttribute.
		String value = checkAttribute(
				type, url, handler, key, (SubstituterProcessor)null);
		return value;
	}

	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param handler A handler to use for authentication.
	 * @param key The authentication key
	 * @return String The value for the key or "false"
	 */
	public String getAttribute(
			String type, String url, String handler, String key,
			boolean doHandler)
	throws CRSException
	{
		// Delegates with a null processor to the String/URL overload.
		String value = getAttribute(type, url, handler, key, (SubstituterProcessor)null,
			doHandler);
		return value;
	}
	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param handler A handler to use for authentication.
	 * @param key The authentication key
	 * @return String The value for the key or "false"
	 */
	public String getAttribute(
			String type, String url, String handler, String key)
	throws CRSException
	{
		// The handler runs by default.
		return getAttribute(type, url, handler, key, true);
	}

	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param handler A handler to use for authentication.
	 * @param key The authentication key
	 * @param processor The current substitution processor
	 * @return String The value for the key or "false"
	 */
	public String getAttribute(
			String type, String url, String handler, String key,
			SubstituterProcessor processor, boolean doHandler)
	throws CRSException
	{
		String value = "false";

		try
		{
			URL fullURL = new URL(url);
			value = getAttribute(
				type, fullURL, handler, key, processor, doHandler);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param handler A handler to use for authentication.
	 * @param key The authentication key
	 * @return String The value for the key or "false"
	 */
	public String getAttribute(
			String type, String url, String handler, String key,
			SubstituterProcessor processor)
	throws CRSException
	{
		// The handler runs by default.
		return getAttribute(type, url, handler, key, processor, true);
	}

	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param handler A handler to use for authentication.
	 * @param key The authentication key
	 * @return String The value for the key
	 */
	public String getAttribute(
			String type, URL url, String handler, String key, boolean doHandler)
	throws CRSException
	{
		return getAttribute(type, url, handler, key, (SubstituterProcessor)null, doHandler);
	}
	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param handler A handler to use for authentication.
	 * @param key The authentication key
	 * @return String The value for the key
	 */
	public String getAttribute(
			String type, URL url, String handler, String key)
	throws CRSException
	{
			//by default do a handler
		return getAttribute(type, url, handler, key, true);
	}

	/**
	 * Runs the given resolver via the substitution processor.
	 * Note: the resolver can be null.
	 *
	 * @param resolver An authentication resolver
	 * @param processor A substitution processor for argument substitution
	 * @throws CRSException
	 */
	private void runResolver(AuthResolver resolver, SubstituterProcessor processor)
		throws CRSException
		{
			// A null resolver is only logged at level MAJOR; nothing runs and nothing is thrown.
			if(resolver != null)
			{
				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(
						1,
						getClass().getName(),
						"runResolver",
						"Running resolver "+resolver.getType());
				}
				// The processor is set on the resolver and also passed to run.
				resolver.setSubstituter(processor);
				resolver.run(processor);
			}
			else
			{
				if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
				{
					CRSDebug.getDebug().logMessage(DebugError.MAJOR,
						getClass().getName(),
						"runResolver",
						"Resolver is NULL: not found? "
					);
				}
			}
		}

	/**
	 * Runs the authentication via the substitution processor.
	 *
	 * @param authentication An LPS authentication
	 * @param processor A substitution processor for argument substitution
	 * @throws CRSException
	 */
	private void runAuthentication(LPSAuthentication authentication, SubstituterProcessor processor)
		throws CRSException
	{
		// A missing handler is an error. The exception names the definition's handler and name,
		// and needs a non-null processor for its output.
		AuthResolver resolver = authentication.createHandler();
		if (resolver!=null)
		{
			runResolver(resolver, processor);
		}
		else
		{
			AuthDefinition authDef = authentication.getAuthDefinition();
			throw new ResolverNotFoundException(
				authDef.getHandler(),
				authDef.getName(),
				processor.getDataSource().getVarOutput());
		}
	}

	/**
	 * @param definitionName Authentication definition name.
	 * @param url A URL to identify where the authentication is used
	 * @param attributeName The authentication key
	 * @return String This method returns "" because it doesn't return anything.
	 * @param processor The current substitution processor
	 */
	public String removeAttribute(
			String type, URL url, String definitionName, String attributeName,
			SubstituterProcessor processor)
	throws CRSException
	{
		// Unlike getAttribute, this does not remove scoped variables when it creates an
		// authentication.
		SessionContext context = (SessionContext)processor.getContext().getValue("enportalsession");
		PWTChannel channel = (PWTChannel)processor.getContext().getValue("enportalchannel");
		LPSAuthentication authentication = findAuthentication(
				type, url, definitionName, context, channel);
		String actValue = "";
		AuthDefinition definition = null;
		if (authentication!=null)
		{
			definition = authentication.getAuthDefinition();
		}
		else
		{
			// With no existing authentication, one is created from the definition so the property
			// can still be cleared and stored.
			authentication = AuthService.getService().createAuthentication(
					url, definitionName, context, channel);
			if (authentication!=null)
			{
				definition = authentication.getAuthDefinition();
			}
		}
		if (definition==null)
		{
			throw new AuthenticationDefinitionNotFoundException(
					definitionName, processor.getDataSource().getVarOutput());
		}
		AuthProperty property = definition.getAuthProperty(attributeName);
		if (property==null)
		{
			throw new AuthenticationPropertyNotDefinedException(
					attributeName, processor.getDataSource().getVarOutput());
		}
		// A property with PERSIST_SCOPE, called persisted in the message, may only be cleared when the
		// authentication is assigned to a user (getValidForUser non-null).
		if(property.getScope()==AuthProperty.PERSIST_SCOPE &&
			authentication.getValidForUser() == null)
		{
			throw new AuthenticationPropertySecurityException(
				new StringBuffer().append("The authentication property '").
				append(definitionName).append(":").
				append(attributeName).append("@").append(url.toExternalForm()).
				append("' could not be removed because it is persisted and not assigned at the User Level").toString(),
					processor.getDataSource().getVarOutput());
		}
		// The value is cleared before the authentication is stored back. Storing first would save
		// the old value.
		property.setValue(null);
		AuthService.getService().setAuthentication(
				authentication, context,channel);
		return actValue;
	}
	/**
	 * @param type Type of Authentication to be removed.
	 * @param url URL of authentication to remove
	 * @param definitionName Named Definition of Authentication to remove
	 * @param processor SubstitutionProcessor used to access authentication data.
	 * @return Empty string
	 * @throws CRSException
	 */
	public String removeToken(String type,URL url,String definitionName, SubstituterProcessor processor)
	throws CRSException
	{
		SessionContext context = (SessionContext)processor.getContext().getValue("enportalsession");
		PWTChannel channel = (PWTChannel)processor.getContext().getValue("enportalchannel");
		LPSAuthentication authentication = findAuthentication(
		type, url, definitionName, context, channel);
		// The user-level check applies only when an authentication is found; otherwise the
		// service's removeToken is still called.
		if(authentication != null)
		{
			if(authentication.getValidForUser() == null)
			{
				String message = "The Authentication Token: '" + definitionName + "@"+url.toExternalForm()+"' could not be removed because it is not assigned at the User level.";
				throw new AuthenticationSecurityException(message, processor.getDataSource().getVarOutput());
			}
		}
		AuthService.getService().removeToken(type,url,definitionName,context,channel);
		return "";
	}
	/**
	 * @param type Type of Authentication to be removed.
	 * @param url URL of authentication to remove
	 * @param name Named Definition of Authentication to remove
	 * @param processor SubstitutionProcessor used to access authentication data.
	 * @return Empty string
	 * @throws CRSException
	 */
	public String removeToken(String type,String url,String name, SubstituterProcessor processor)
	throws CRSException
	{
		try
		{
			// A malformed URL returns "" without a message, the same as a successful removal.
			URL fullURL = new URL(url);
			return removeToken(type, fullURL, name, processor);
		}
		catch (MalformedURLException e)
		{
			return "";
		}
	}

	/**
	 * @param definitionName The definition to remove the attribute from.
	 * @param url A URL to identify where the authentication is used
	 * @param attributeName The authentication key
	 * @param processor The current substitution processor
	 * @return String This method returns "" because it doesn't return anything.
	 */
	public String removeAttribute(
			String type, String url, String definitionName, String attributeName,
			SubstituterProcessor processor)
	throws CRSException
	{
		String actValue = "";
		try
		{
			// A malformed URL is ignored and "" is returned, so the caller cannot tell it from
			// success.
			URL fullURL = new URL(url);
			actValue = removeAttribute(
					type, fullURL, definitionName, attributeName, processor);
		}
		catch (MalformedURLException e)
		{
		}
		return actValue;
	}

	/**
	 * @param definitionName The definition to set the attribute to.
	 * @param url A URL to identify where the authentication is used
	 * @param attributeName The authentication key
	 * @param value The attribute value
	 * @param processor The current substitution processor
	 * @return String This method returns "" because it doesn't return anything.
	 */
	public String setAttribute(String type, URL url, String definitionName,
							String attributeName, String value, 
							SubstituterProcessor processor)
		throws CRSException
	{
		SessionContext context = (SessionContext)processor.getContext().getValue("enportalsession");
		PWTChannel channel = (PWTChannel)processor.getContext().getValue("enportalchannel");
		LPSAuthentication authentication = findAuthentication(type, url, definitionName, context, channel);
		
		String actValue = "";
		AuthDefinition definition = null;
		if (authentication!=null)  {
			definition = authentication.getAuthDefinition();
		}
		else {
			// As in removeAttribute, a missing authentication is created so a first value can be
			// set.
			authentication = AuthService.getService().createAuthentication(
								url, definitionName, context, channel);
			if (authentication!=null)  {
				definition = authentication.getAuthDefinition();
			}
		}
		
		if (definition==null)  {
			throw new AuthenticationDefinitionNotFoundException(
							definitionName, processor.getDataSource().getVarOutput());
		}
		
		AuthProperty property = definition.getAuthProperty(attributeName);
		
		if (property==null)  {
			throw new AuthenticationPropertyNotDefinedException(
							attributeName, processor.getDataSource().getVarOutput());
		}
		// The same scope-0 rule as removeAttribute: it is only writable when the authentication is
		// assigned to a user.
		if(property.getScope()==AuthProperty.PERSIST_SCOPE &&
								authentication.getValidForUser() == null)  {
			
			throw new AuthenticationPropertySecurityException(
				new StringBuffer().append("The authentication property '").
					append(definitionName).append(":").append(attributeName).
					append("@").append(url.toExternalForm()).append("' could not be set ").
					append("because it is persisted and not assigned at the User Level").toString(), 
							processor.getDataSource().getVarOutput());
		}
		// The value is set on the property first; the service call below then stores the whole
		// authentication.
		property.setValue(value, authentication,AuthProperty.VIEW_MODE);
		AuthService.getService().setAuthentication(authentication,
							context,channel);
		return actValue;
	}

	/**
	 * @param definitionName The definition to set the attribute to.
	 * @param url A URL to identify where the authentication is used
	 * @param key The authentication key
	 * @param value The attribute value
	 * @param processor The current substitution processor
	 * @return String This method returns "" because it doesn't return anything.
	 */
	public String setAttribute(
						String type, String url, String definitionName,
						String key, String value, SubstituterProcessor processor)
			throws CRSException
		{
			String actValue = "";
			try
			{
				// A malformed URL is ignored and "" is returned, the same as a successful set.
				URL fullURL = new URL(url);
				actValue = setAttribute(type, fullURL, definitionName,
									key, value, processor);
			}
			catch (MalformedURLException e)
			{
			}
			return actValue;
		}

	/**
	 * Registers the backend URL for Single-SignOut.
	 *
	 * @param url The URL of the backend server.
	 * @param processor A substitution processor for session context.
	 * @param authentication An PWT authentication.
	 * @param cookieReg The external id for this component
	 */
	protected void registerSingleSignout(URL url,
							SubstituterProcessor processor, 
							LPSAuthentication authentication,
							String cookieReg)
	{
		// The session comes from the processor's data source context, not from
		// processor.getContext() as elsewhere. Without a session, registration is skipped without
		// error.
		SessionContext context = 
					(SessionContext)processor.getDataSource().getContext().getValue("enportalsession");
		if (context==null)
		{
			return;
		}
		
		SSXHelper.getInstance().registerSSX(context, authentication, url, cookieReg);
	}

	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param definitionName The authentication definition name.
	 * @param attributeName The authentication key
	 * @param processor The current substitution processor
	 * @return String The value for the key
	 */
	public String getAttribute(
		String type, URL url, String definitionName, String attributeName,
		SubstituterProcessor processor,
		boolean doHandler)
		throws CRSException
		{
			// Main lookup. The order matters: find or create the authentication, check the
			// definition, register for single sign-out, run the handler when doHandler is true,
			// and only then read the property. The handler runs before the property lookup, so it
			// runs even when attributeName is not defined. A null processor throws
			// NullPointerException here; unlike checkAttribute, nothing catches it.
			SessionContext context = (SessionContext)processor.getContext().getValue("enportalsession");
			PWTChannel channel = (PWTChannel)processor.getContext().getValue("enportalchannel");
			LPSAuthentication authentication = findAuthentication(
					type, url, definitionName, context, channel);
			String actValue = "";
			AuthDefinition definition = null;
			if (authentication!=null)
			{
				definition = authentication.getAuthDefinition();
			}
			else
			{
				authentication = AuthService.getService().createAuthentication(
						url, definitionName, context, channel);
				// Only a newly created authentication that has persist-scoped properties has its
				// request, session and channel variables for those keys removed first. An
				// authentication that was found keeps its stored variables.
				if (authentication!=null)
				{
					definition = authentication.getAuthDefinition();
					//remove any request/session vars that are required.
					if(authentication.hasPersistScoped())
						removeScopedProperties(context,authentication);

				}
			}
			if (definition==null)
			{
				if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
				{
					CRSDebug.getDebug().logMessage(
							1,
							getClass().getName(),
							"getAttribute",
						"Auth Definition is null");
				}
				throw new AuthenticationDefinitionNotFoundException(
						definitionName, processor.getDataSource().getVarOutput());
			}
	
			// The channel from the context is needed here; a null channel throws
			// NullPointerException before any handler runs.
			registerSingleSignout(url, processor, authentication, channel.getReference().getRefID());

			if (doHandler)
			{
				// The handler has to run before property.getValue, so that a value it produces is
				// the one returned.
				runAuthentication(authentication, processor);
			}
			AuthProperty property = definition.getAuthProperty(attributeName);
			if (property==null)
			{
				throw new AuthenticationPropertyNotDefinedException(
						attributeName, processor.getDataSource().getVarOutput());
			}
			actValue = property.getValue(authentication,AuthProperty.USAGE_MODE);
			return actValue;
		}

	/**
	 * Empty hook; currently does nothing.
	 */
	private void hookBefore()
	{
	}

	/**
	 * Empty hook; currently does nothing.
	 */
	private void hookAfter()
	{
	}

	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param handler A handler to use for authentication.
	 * @param key The authentication key
	 * @param processor The current substitution processor
	 * @return String The value for the key
	 */
	public String getAttribute(
		String type, URL url, String handler, String key,
		SubstituterProcessor processor)
		throws CRSException
		{
			String value = getAttribute(
					type, url, handler, key, processor, true);
			return value;
		}

	/**
	 * @param type The  type of authentication
	 * @param url A URL to identify where the authentication is used
	 * @param handler A handler to use for authentication.
	 * @return LPSAuthentication The PWT authentication
	 */
	private LPSAuthentication findAuthentication(
					String type,
					URL url,
					String handler,
					SessionContext context,
					PWTChannel channel)
	{
		// Returns null when the service finds nothing; otherwise it returns the authentication's
		// wrapper, not the raw one.
		LPSAuthentication authentication = AuthService.getService().getAuthentication(
						type,
						url,
						handler,
						context,channel);
		if(authentication!=null)
		{
			authentication = authentication.getLPSAuthenticationWrapper(); // change to uber-authentication
		}
		return authentication;
	}

	/**
	 * Returns the shared instance of the wrapper, creating it on first use.
	 *
	 * @return AuthServiceWrapper An instance of a AuthServiceWrapper
	 */
	public static AuthServiceWrapper getWrapper()
	{
		// The shared instance is created on the first call and reused afterwards. The public
		// constructor can still create separate instances.
		if (m_wrapper==null)
		{
			m_wrapper = new AuthServiceWrapper();
		}
		return m_wrapper;
	}

	private void init()
	{
	}

	/**
	 * Creates a new instance of an AuthServiceWrapper
	 */
	public AuthServiceWrapper()
	{
		init();
	}
}
