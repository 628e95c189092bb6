/*
 * Resolves template expressions that begin with "auth:" or "internalauth:" into values read from
 * or written to the authentication service. getValue strips the prefix and rewrites an internal
 * expression into a get request. It then splits the rest into name/value tokens and passes the
 * method token to runMethod, which dispatches to one handler per operation. Each handler fills in
 * actor and url from the session and channel when the template omits them, builds a new
 * substituter processor for that url and calls AuthServiceWrapper. The cached context classes are
 * static and shared by all instances, while the resolver flag belongs to each instance and is
 * carried over by clone.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.impl.PWTSubstitutionToolkit;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.replacement.SubstitutionContextLoader;
import com.evneren.eportal.redirection.replacement.shim.CompositeContext;
import com.evneren.eportal.redirection.replacement.shim.SubstituterDataShimContext;
import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.replacement.variable.NameValueSubstituter;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.replacement.variable.VariableDataPopulatorFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.util.Copyable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class AuthSubstituter
	extends NameValueSubstituter
		implements
			Copyable {
	/**
	 * Loaded lazily by the processor builders on first use and then reused by every instance; they
	 * name the context types copied out of a composite context.
	 */
	static Class componentShimContextClass;
	static Class sessionShimContextClass;
	static Class traceContextClass;

	/**
	 * Default for whether getAtt asks the wrapper to run its resolver; a template's run=false
	 * turns it off for one call, but run=true cannot turn it on when this is false.
	 */
	private boolean m_runResolver = true;
	/**
	 * Token names read from the normalized map: value, run, attribute, type, actor, url and
	 * method.
	 */
	private final static String ATTRVALUETAG = "value";
	private final static String RESOLVERFLAG = "run";
	private final static String ATTRTAG = "attribute";
	private final static String TYPETAG = "type";
	private final static String ACTORTAG = "actor";
	private final static String URLTAG = "url";
	private final static String METHODTAG = "method";
	/**
	 * Method names matched by runMethod; SIMPLEGETAUTHATT and GETAUTHATT share the value "get".
	 */
	protected final static String CHECKAUTHATT = "check";
	protected final static String DELETEAUTHATT = "remove";
	protected final static String STOREAUTHATT = "store";
	protected final static String SIMPLEGETAUTHATT = "get";
	protected final static String GETSCOPEAUTHATT = "getscope";
	protected final static String GETAUTHATT = "get";
	/**
	 * Both prefixes end with the colon, so for a recognized expression getValue's useToken, which
	 * runs through the first colon, equals one of these.
	 */
	private final static String INTERNAL_PREFIX = "internalauth:";
	private final static String PREFIX = "auth:";

	private final static String PREFIX_SEP = ":";
	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
	 * checked-exception handling.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Builds the channel's base url with an empty path, used when a template gives no url; returns
	 * null if the parts do not form a valid URL.
	 */
	private String getChannelUrl(PWTChannel channel) {
		String url = null;
		try {
			Boolean enabled = PWTSubstitutionToolkit.getSubstitutionFlag();
			// The channel's protocol, host and port are read with substitution turned off, and the
			// earlier flag is put back before the URL is built.
			PWTSubstitutionToolkit.setSubstitutionFlag(new Boolean(false));
			String protocol = ((PWTHTMLChannel) channel).getProtocol();
			String host = ((PWTHTMLChannel) channel).getHostname();
			int port = ((PWTHTMLChannel) channel).getPort();
			PWTSubstitutionToolkit.setSubstitutionFlag(enabled);
			URL netUrl = new URL(protocol, host, port, "");
			url = netUrl.toExternalForm();
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
	/**
	 * Gets the value.
	 * @param value
	 * A StringBuffer that contains the key.
	 * @param dataSource
	 * the data source
	 * @return the value
	 */
	public StringBuffer getValue(StringBuffer value, SubstituterData dataSource)
		throws CRSException {
		// Delegates to the String overload, which never returns null, so a StringBuffer is always
		// built here, possibly empty.
		String currentValue = getValue(value.toString(), dataSource);
		StringBuffer result = null;
		if (currentValue != null) {
			result = new StringBuffer(currentValue);
		}
		return result;
	}
	/**
	 * Gets the value.
	 * @param value
	 * A String that contains the expression.
	 * @param dataSource
	 * the data source
	 * @return the value
	 */
	public String getValue(String value, SubstituterData dataSource)
		throws CRSException {
		// Session and channel come from the context of the processor attached to the input
		// request; they supply the actor and url defaults for every handler.
		SubstituterProcessor proc = dataSource.getVarInput().getSubstituter();
		SessionContext session =
			(SessionContext) proc.getContext().getValue("enportalsession");

		// Get the channel.
		PWTChannel channel =
			(PWTChannel) proc.getContext().getValue("enportalchannel");
		int methodIndex;
		String result = null;
		// sepOffset points just past the first colon, so useToken below is the prefix with its
		// colon, such as "auth:".
		int sepOffset = (value.indexOf(PREFIX_SEP) + 1);

		// Make sure we actually have the prefix: and method tokens. otherwise
		// nothing to do
		if (sepOffset != -1) {
			String useToken = value.substring(0, sepOffset);
			// For a value that starts with its prefix this is 0, so value becomes everything after
			// it, e.g. "auth:method=get,attribute=pw" becomes "method=get,attribute=pw".
			methodIndex = value.indexOf(useToken);
			if (methodIndex != -1) {
				value = value.substring(
						methodIndex + useToken.length(),
						value.length());

				// Normalize a template for parsing.
				if (!useToken.equals(PREFIX)) {
					// Any other prefix, such as "internalauth:", names only an attribute;
					// "internalauth:username" becomes "method=get,attribute=username,run=true".
					value =
						METHODTAG
							+ "="
							+ SIMPLEGETAUTHATT
							+ ","
							+ ATTRTAG
							+ "="
							+ value
							+ ","
							+ RESOLVERFLAG
							+ "="
							+ true;
				}
				// create the map with the name value pairs OF this string.
				Map tokenMap = createMap(value);
				// A missing or blank method token only logs a message and leaves result null,
				// which is returned as an empty string.
				String method = getTokenValue(METHODTAG, tokenMap);
				if (method == null || method.trim().length() == 0) {
					if (CRSDebug.getDebug().willLog(DebugError.MINOR)) {
						CRSDebug.getDebug().logMessage(
								8,
								this.getClass().getName(),
								"getValue",
								" A method is required in ${Auth:expression} evaluation (get,store,remove)");
					}
				}
				else {
					result =
						runMethod(method, dataSource, tokenMap, session,
								channel);
				}
			}
		}
		// The logged expression is the value after prefix removal and rewriting, so an internal
		// expression appears in its rewritten form behind the auth: prefix.
		if (CRSDebug.getDebug().willLog()) {
			CRSDebug.getDebug().logMessage(
					2,
					this.getClass().getName(),
					"getValue",
					"  Auth Evaluation of '" + "${" + PREFIX + value +
					"}' results in " + "'" + result + "'");
		}

		// Send back the result
		if (result == null) {
			// Callers always receive a non-null string; an unknown, missing or empty result
			// becomes "".
			result = "";
		}
		return result;
	}
	/**
	 * Copies through super.clone, so the copy keeps this instance's resolver flag;
	 * CloneNotSupportedException yields null.
	 */
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			return null;
		}
	}
	/**
	 * Gives each caller its own copy, so setRunResolver on one copy does not change the others.
	 */
	public Substituter getInstance() {
		return (Substituter) clone();
	}

	/**
	 * Run method.
	 * @param method
	 * @param dataSource
	 * @param tokenMap
	 * @param session
	 * @param channel
	 * @return the string
	 */
	protected String runMethod(
		String method,
		SubstituterData dataSource,
		Map tokenMap,
		SessionContext session,
		PWTChannel channel)
		throws CRSException {
		String result = "";
		// The data source context is saved and put back in finally, so the caller sees the same
		// context after dispatch even if a handler throws.
		SubstitutionContext oldContext = dataSource.getContext();
		try {
			// Method names are matched case-sensitively; "get" reaches getAtt, the only handler
			// that copies the caller's request data.
			if (method.equals(SIMPLEGETAUTHATT)) {
				result = getAtt(dataSource, tokenMap, session, channel);
			}
			else if (method.equals(GETSCOPEAUTHATT)) {
				result = getScope(dataSource, tokenMap, session, channel);
			}
			else if (method.equals(DELETEAUTHATT)) {
				result = deleteAtt(dataSource, tokenMap, session, channel);
			}
			else if (method.equals(STOREAUTHATT)) {
				result = storeAtt(dataSource, tokenMap, session, channel);
			}
			else if (method.equals(CHECKAUTHATT)) {
				result = checkAtt(dataSource, tokenMap, session, channel);
			}
			else {
				// An unknown method is only logged and yields an empty string.
				if (CRSDebug.getDebug().willLog(DebugError.MAJOR)) {
					CRSDebug.getDebug().logMessage(
							8,
							this.getClass().getName(),
							"runMethod",
							"Unknown method:  " +
							method
								+ " required: ("
								+ SIMPLEGETAUTHATT
								+ ","
								+ STOREAUTHATT
								+ ","
								+ DELETEAUTHATT
								+ "");
				}

			}
		}
		finally {
			dataSource.setContext(oldContext);
		}

		// Tell caller the result
		return result;
	}
	/**
	 * Delete att.
	 * @param dataSource
	 * @param tokenMap
	 * @param session
	 * @param channel
	 * @return the string
	 */
	protected String deleteAtt(
		SubstituterData dataSource,
		Map tokenMap,
		SessionContext session,
		PWTChannel channel)
		throws CRSException {
		String result = "";

		// Get a real type value
		String type = getTokenValue(TYPETAG, tokenMap);

		// Get an actor
		String actor = getTokenValue(ACTORTAG, tokenMap);
		// An absent actor token defaults to the session's actor, and an absent url to the
		// channel's base url; every handler applies the same defaults.
		if (actor == null) {
			actor = session.getActor().toString();
		}

		// Get a url
		String url = getTokenValue(URLTAG, tokenMap);
		if (url == null) {
			url = getChannelUrl(channel);
		}

		// Get an attribute to fetch.
		String attribute = getTokenValue(ATTRTAG, tokenMap);
		// The light processor carries only channel, session and url parts, not the caller's
		// variables.
		SubstituterProcessor processor = createProcessorLight(dataSource, url);
		// With an attribute only that attribute is removed; without one the whole token for actor,
		// url and type is removed.
		if (attribute != null) {
			result =
				AuthServiceWrapper.getWrapper().removeAttribute(
						actor,
						url,
						type,
						attribute,
						processor);
		} else {
			result =
				AuthServiceWrapper.getWrapper()
					.removeToken(actor, url, type, processor);
		}
		return result;
	}
	protected String getScope(
		SubstituterData dataSource,
		Map tokenMap,
		SessionContext session,
		PWTChannel channel)
		throws CRSException {
		String result = "";

		// Get a real type value
		String type = getTokenValue(TYPETAG, tokenMap);

		// Get an actor
		String actor = getTokenValue(ACTORTAG, tokenMap);
		if (actor == null) {
			actor = session.getActor().toString();
		}

		// Get a url
		String url = getTokenValue(URLTAG, tokenMap);
		if (url == null) {
			url = getChannelUrl(channel);
		}

		// Get an attribute to fetch.
		String attribute = getTokenValue(ATTRTAG, tokenMap);
		// The url only shapes the processor's protocol, host and port; the wrapper receives type,
		// attribute and that processor.
		SubstituterProcessor processor = createProcessorLight(dataSource, url);
		result =
			AuthServiceWrapper.getWrapper().getScope(type, attribute, processor);
		return result;
	}

	/**
	 * Check att.
	 * @param dataSource
	 * @param tokenMap
	 * @param session
	 * @param channel
	 * @return the string
	 */
	protected String checkAtt(
		SubstituterData dataSource,
		Map tokenMap,
		SessionContext session,
		PWTChannel channel)
		throws CRSException {
		// The "false" default is replaced by whatever the wrapper returns.
		String result = "false";

		// Get a real type value
		String type = getTokenValue(TYPETAG, tokenMap);

		// Get an actor
		String actor = getTokenValue(ACTORTAG, tokenMap);
		if (actor == null) {
			actor = session.getActor().toString();
		}

		// Get a url
		String url = getTokenValue(URLTAG, tokenMap);
		if (url == null) {
			url = getChannelUrl(channel);
		}

		// Get an attribute to fetch.
		String attribute = getTokenValue(ATTRTAG, tokenMap);
		SubstituterProcessor processor = createProcessorLight(dataSource, url);
		result =
			AuthServiceWrapper.getWrapper().checkAttribute(
					actor,
					url,
					type,
					attribute,
					processor);
		return result;
	}

	/**
	 * Gets the att.
	 * @param dataSource
	 * @param tokenMap
	 * @param session
	 * @param channel
	 * @return the att
	 */
	protected String getAtt(
		SubstituterData dataSource,
		Map tokenMap,
		SessionContext session,
		PWTChannel channel)
		throws CRSException {
		String result = "";
		// Copied so a per-call run=false never changes the instance default.
		boolean enableResolver = m_runResolver;

		// Get a real type value
		String type = getTokenValue(TYPETAG, tokenMap);

		// Get an actor
		String actor = getTokenValue(ACTORTAG, tokenMap);
		if (actor == null) {
			actor = session.getActor().toString();
		}

		// Get a url
		String url = getTokenValue(URLTAG, tokenMap);
		if (url == null) {
			url = getChannelUrl(channel);
		}

		// Get the flag, that if specified in a template will tell the resolver not to run.
		String resolver = getTokenValue(RESOLVERFLAG, tokenMap);
		// Only the exact string "false" disables the resolver; any other value, or none, keeps the
		// instance default.
		if ((resolver != null) && resolver.equals("false")) {
			enableResolver = false;
		}

		// Get an attribute to fetch.
		String attribute = getTokenValue(ATTRTAG, tokenMap);
		// Unlike the other handlers, get uses the full processor, which copies the caller's
		// request data and variables.
		SubstituterProcessor processor = createProcessor(dataSource, url);
		result =
			AuthServiceWrapper.getWrapper().getAttribute(
					actor,
					url,
					type,
					attribute,
					processor,
					enableResolver);
		return result;
	}

	/**
	 * Store att.
	 * @param dataSource
	 * @param tokenMap
	 * @param session
	 * @param channel
	 * @return the string
	 */
	protected String storeAtt(
		SubstituterData dataSource,
		Map tokenMap,
		SessionContext session,
		PWTChannel channel)
		throws CRSException {
		String result = "";
		String type = getTokenValue(TYPETAG, tokenMap);
		String actor = getTokenValue(ACTORTAG, tokenMap);
		if (actor == null) {
			actor = session.getActor().toString();
		}
		String url = getTokenValue(URLTAG, tokenMap);
		if (url == null) {
			url = getChannelUrl(channel);
		}
		String attribute = getTokenValue(ATTRTAG, tokenMap);
		// The value token is passed on as returned by getTokenValue, without a default.
		String value = getTokenValue(ATTRVALUETAG, tokenMap);
		SubstituterProcessor processor = createProcessorLight(dataSource, url);
		result =
			AuthServiceWrapper.getWrapper().setAttribute(
					actor,
					url,
					type,
					attribute,
					value,
					processor);
		return result;
	}

	/**
	 * Can do.
	 * @param value
	 * @return true, if successful
	 */
	public boolean canDo(StringBuffer value) {
		// Prefix matching is case-sensitive, so "Auth:" is not accepted.
		boolean result = Buffer.startsWith_sb(value, PREFIX);
		if (!result) {
			result = Buffer.startsWith_sb(value, INTERNAL_PREFIX);
		}
		return result;
	}
	public boolean canDo(String value) {
		boolean result = value.startsWith(PREFIX);
		if (!result) {
			result = value.startsWith(INTERNAL_PREFIX);
		}
		return result;
	}
	/**
	 * Only the public prefix is reported; "internalauth:" is accepted by canDo but not returned
	 * here.
	 */
	public String getPrefix() {
		return PREFIX;
	}

	/**
	 * Creates a substituter processor for the given url.
	 * @param dataSource
	 * @param url
	 * @return the substituter processor
	 */
	protected SubstituterProcessor createProcessor(
		SubstituterData dataSource,
		String url) {

		// The new context chain starts with the caller's context, then the wrapper around the new
		// processor, then selected contexts from a composite.
		LPSContext context = new LPSContext();
		context.addContext(dataSource.getContext());
		ProxyRequest varInputNative =
			(ProxyRequest) dataSource.getVarInput();
		// Input and output are new ProxyRequest objects built from the caller's, so setting
		// protocol, host and port below changes only the new ones.
		ProxyRequest varInput = new ProxyRequest(varInputNative);
		ProxyRequest varOutput =
			new ProxyRequest(
					(ProxyRequest) dataSource.getVarOutput());
		SubstitutionContext curr = dataSource.getContext();

		// Substitution is switched off while the data is copied.
		Boolean stateFlag = PWTSubstitutionToolkit.getSubstitutionFlag();
		PWTSubstitutionToolkit.setSubstitutionFlag(new Boolean(false));
		VariableData newData = new VariableData((VariableData) dataSource);
		PWTSubstitutionToolkit.setSubstitutionFlag(stateFlag);

		SubstitutionContextLoader loader =
			new SubstitutionContextLoader();
		SubstituterProcessor newProc =
			loader.createSubstituterProcessor(context, newData);
		// Wraps the new processor as a context and adds it to the chain after the caller's
		// context.
		SubstituterDataShimContext newContext =
			new SubstituterDataShimContext(newProc);
		context.addContext(newContext);
		varInput.setSubstituter(newProc);
		varOutput.setSubstituter(newProc);
		// Only a composite current context is searched; trace, session and component contexts
		// found in it are added in that order, each class loaded once and cached in the static
		// fields.
		if (curr instanceof CompositeContext) {
			SubstitutionContext newCurrContext = curr;
			Class check = null;
			if (traceContextClass == null) {
				check =
					traceContextClass =
						loadClass(
								"com.evneren.eportal.redirection.util.trace.TraceContext");
			}
			else {
				check = traceContextClass;
			}
			newCurrContext =
				((CompositeContext) curr).findContext(check);
			if (newCurrContext != null) {
				context.addContext(newCurrContext);
			}
			check = null;
			if (sessionShimContextClass == null) {
				check =
					sessionShimContextClass =
						loadClass(
								"com.evneren.eportal.redirection.replacement.shim.SessionShimContext");

			}
			else {
				check = sessionShimContextClass;
			}
			newCurrContext =
				((CompositeContext) curr).findContext(check);
			if (newCurrContext != null) {
				context.addContext(newCurrContext);
			}
			check = null;
			if (componentShimContextClass == null) {
				check =
					componentShimContextClass =
						loadClass(
								"com.evneren.eportal.redirection.replacement.shim.ComponentShimContext");

			}
			else {
				check = componentShimContextClass;
			}
			newCurrContext =
				((CompositeContext) curr).findContext(check);
			if (newCurrContext != null) {
				context.addContext(newCurrContext);
			}
		}
		// Get the channel.
		if (varInputNative != null) {
			PWTHTMLChannel chan = varInputNative.getChannel();
			varOutput.setChannel(chan);
			varInput.setChannel(chan);
			varInput.setSession(varInputNative.getSession());
			varOutput.setSession(varInputNative.getSession());
		}
		try {
			URL netUrl = new URL(url);
			String host = netUrl.getHost();
			String protocol = netUrl.getProtocol();
			int pport = netUrl.getPort();
			if (pport == -1) {
				pport = 80;
				if (protocol.equals("https")) {
					pport = 443;
				}
			}
			varInput.setProtocol(protocol);
			varInput.setPort(pport);
			varInput.setHost(host);
			varOutput.setProtocol(protocol);
			varOutput.setPort(pport);
			varOutput.setHost(host);
			// Runs only after protocol, port and host are set on the input, and is skipped when
			// the url is malformed.
			VariableDataPopulatorFactory.populateShortcut(
					varInput,
					newProc);

		}
		catch (MalformedURLException ignoreFixer) {
			// Without a usable url the requests keep no host information.
		}

		// The requests are attached to newData only now, after the processor was created with it.
		newData.setVarInput(varInput);
		newData.setVarOutput(varOutput);
		return newProc;
	}
	/**
	 * Creates a substituter processor for the given url without copying the data.
	 * @param dataSource
	 * @param url
	 * @return the substituter processor
	 */
	protected SubstituterProcessor createProcessorLight(
		SubstituterData dataSource,
		String url) {

		// Builds the same context chain as createProcessor minus the processor wrapper: the
		// caller's context first, then trace, session and component contexts from a composite.
		LPSContext context = new LPSContext();
		SubstitutionContext curr = dataSource.getContext();
		context.addContext(curr);

		if (curr instanceof CompositeContext) {
			SubstitutionContext newCurrContext = curr;

			Class check = null;
			if (traceContextClass == null) {
				check =
					traceContextClass =
						loadClass(
								"com.evneren.eportal.redirection.util.trace.TraceContext");
			}
			else {
				check = traceContextClass;
			}
			newCurrContext =
				((CompositeContext) curr).findContext(check);
			if (newCurrContext != null) {
				context.addContext(newCurrContext);
			}
			check = null;
			if (sessionShimContextClass == null) {
				check =
					sessionShimContextClass =
						loadClass(
								"com.evneren.eportal.redirection.replacement.shim.SessionShimContext");

			}
			else {
				check = sessionShimContextClass;
			}
			newCurrContext =
				((CompositeContext) curr).findContext(check);
			if (newCurrContext != null) {
				context.addContext(newCurrContext);
			}
			check = null;
			if (componentShimContextClass == null) {
				check =
					componentShimContextClass =
						loadClass(
								"com.evneren.eportal.redirection.replacement.shim.ComponentShimContext");

			}
			else {
				check = componentShimContextClass;
			}

			newCurrContext =
				((CompositeContext) curr).findContext(check);
			if (newCurrContext != null) {
				context.addContext(newCurrContext);
			}

		}
		SubstitutionContextLoader loader =
			new SubstitutionContextLoader();
		ProxyRequest varInputNative =
			(ProxyRequest) dataSource.getVarInput();
		// New empty requests and variable data are used instead of copies; only channel, session
		// and the url's protocol, host and port are filled in.
		ProxyRequest varInput = new ProxyRequest();
		ProxyRequest varOutput = new ProxyRequest();
		VariableData newData = new VariableData();
		SubstituterProcessor newProc =
			loader.createSubstituterProcessor(context, newData);

		varInput.setSubstituter(newProc);
		varOutput.setSubstituter(newProc);
		// Get the channel.
		if (varInputNative != null) {
			PWTHTMLChannel chan = varInputNative.getChannel();
			varOutput.setChannel(chan);
			varInput.setChannel(chan);
			varInput.setSession(varInputNative.getSession());
			varOutput.setSession(varInputNative.getSession());
		}

		try {
			URL netUrl = new URL(url);
			String host = netUrl.getHost();
			String protocol = netUrl.getProtocol();
			int pport = netUrl.getPort();
			// Same default ports as createProcessor; no shortcut population happens here.
			if (pport == -1) {
				pport = 80;
				if (protocol.equals("https")) {
					pport = 443;
				}
			}
			varInput.setProtocol(protocol);
			varInput.setPort(pport);
			varInput.setHost(host);
			varOutput.setProtocol(protocol);
			varOutput.setPort(pport);
			varOutput.setHost(host);
		}
		catch (MalformedURLException ignoreFixer) {
			// Without a usable url the requests keep no host information.
		}

		newData.setVarInput(varInput);
		newData.setVarOutput(varOutput);
		return newProc;
	}
	/**
	 * Sets the instance default used by getAtt; clones made afterwards inherit it.
	 */
	public void setRunResolver(boolean value) {
		m_runResolver = value;
	}
}
