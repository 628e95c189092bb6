/*
 * Records access events for proxied requests, such as start and stop, request start and stop,
 * general messages and exceptions, as eleven-column rows handed to the base logger at a numeric
 * level. Overloads that take only a ProxyRequest read the actor from the request's session and the
 * component from its channel. Every path ends in the seven-argument logMessage, which builds the
 * row with buildLogParams and calls super.log. When the caller passes no message text, a
 * configured template is looked up under a default key and run through the request's substituter;
 * if no template is found, the key itself is logged. getInstance returns the logger registered
 * under "request", or otherwise a newly constructed one.
 */
package com.evneren.eportal.logger.crs;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;
import com.evneren.util.config.ConfigAggregatorNode;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.Logger;

import java.util.Locale;

/**
 * Access Logger
 */
public class CRSAccessLogger extends BaseLogger {

	/**
	 * Column order here must match the order of the array built in buildLogParams, because values
	 * are matched by position. Actor and Component are typed Object because they hold either the
	 * "unknown" string or the caller's object.
	 */
	private static final LogParam PARAMS[] = { new LogParam("Action", String.class), new LogParam("Actor", Object.class),
			new LogParam("Component", Object.class), new LogParam("Response Code", String.class),
			new LogParam("Method", String.class), new LogParam("Protocol", String.class),
			new LogParam("Host", String.class), new LogParam("Port", String.class), new LogParam("Path", String.class),
			new LogParam("URL", String.class), new LogParam("Message", String.class), };

	public static final String MESSAGE_FOLDER = "FOLDER";
	public static final String MESSAGE_ITEM_NODE = "ITEM";

	/**
	 * Exceptions log at 4, request start and stop at 2, and start, stop and general messages at 1.
	 */
	public static final long LEVEL_EXCEPTION = 4;
	public static final long LEVEL_IO = 2;
	public static final long LEVEL_REQUEST = 1;

	/**
	 * These message keys are prefixes: resolveMessage appends "." and a language, so
	 * EXCEPTION_MESSAGE is looked up as "request.logger.message.exception.en".
	 */
	public static final String REQUESTSTOP_MESSAGE = "request.logger.message.requeststop";

	public static final String REQUESTSTART_MESSAGE = "request.logger.message.requeststart";

	public static final String EXCEPTION_MESSAGE = "request.logger.message.exception";

	public static final String GENERAL_MESSAGE = "request.logger.message.general";

	public static final String STOP_MESSAGE = "request.logger.message.stop";

	public static final String START_MESSAGE = "request.logger.message.start";

	/**
	 * The name getInstance uses to look this logger up in LogService.
	 */
	public static final String LOGGER_NAME = "request";

	/**
	 * ACTION_ values fill the Action column of each row.
	 */
	public static final String ACTION_MESSAGE = "MESSAGE";

	public static final String ACTION_EXCEPTION = "EXCEPTION";

	public static final String ACTION_REQUESTSTOP = "REQUESTSTOP";

	public static final String ACTION_REQUESTSTART = "REQUESTSTART";

	public static final String ACTION_STOP = "STOP";

	public static final String ACTION_START = "START";

	public CRSAccessLogger() {
		super(PARAMS);
	}

	/**
	 * Only a null message is resolved; any non-null text, including an empty string, is returned
	 * unchanged.
	 */
	private String resolveMessage(String message, SubstituterProcessor substituter, String key, Locale locale) {

		String resolved = message;
		if (message == null) {
			// Callers pass Locale.US, so the language part is "en".
			ConfigAggregatorNode node = Config.getConfig().getConfigNode(key + "." + locale.getLanguage());
			if (node != null) {
				String temp = node.getValue();
				if (temp != null) {
					resolved = temp;
					if (substituter != null) {
						try {
							// Substitution runs on the template text, not on caller-supplied
							// messages.
							resolved = substituter.doSubstitution(temp);
						} catch (Exception ex) {
							// a failed substitution keeps the unsubstituted template
						}
					}
				} else {
					resolved = key; // the key is the message if the template lookup fails
				}
			} else {
				// With no configured node, the key string itself becomes the logged message.
				resolved = key;
			}
		}
		return resolved;
	}

	private Object[] buildLogParams(String action, Object actor, Object component, ProxyRequest request, String message,
			String defaultMessageKey) {
		// These defaults fill the request columns when no request is given, with "-1" as the
		// response code.
		String protocol = "unknown";
		String port = "unknown";
		String host = "unknown";
		String path = "unknown";
		String method = "unknown";
		String responseCode = "-1";
		SubstituterProcessor substituter = null;
		String url = "unknown";

		if (request != null) {
			substituter = request.getSubstituter();
			method = request.getMethod();
			protocol = request.getProtocol();
			host = request.getHost();
			// Numeric port and response code are stored as strings, for example 8080 becomes
			// "8080".
			port = String.valueOf(request.getPort());
			path = request.getPath();
			responseCode = String.valueOf(request.getResponseCode());
			url = request.toUrl();
			// remove stuff after question mark if any
			int i = url.indexOf("?");
			if (i != -1) {
				url = url.substring(0, i);
			}

		}

		if (actor == null) {
			actor = "unknown";
		}

		if (component == null) {
			component = "unknown";
		} else if (component instanceof PWTComponent) {
			PWTComponent pwt = (PWTComponent) component;
			// A PWTComponent is logged as the string form of its reference; any other non-null
			// object is passed through as is.
			component = pwt.getReference().toString();
		}

		// Uses the substituter taken from the request, which stays null when there is no request,
		// so the template is then logged unsubstituted.
		message = resolveMessage(message, substituter, defaultMessageKey, Locale.US);

		// Positions match PARAMS: action, actor, component, response code, method, protocol, host,
		// port, path, url, message.
		return new Object[] { action, actor, component, responseCode, method, protocol, host, port, path, url, message, };
	}

	public void logException(Actor actor, PWTComponent component, ProxyRequest request, Exception exception) {
		// If the exception has no message, getMessage returns null and the EXCEPTION_MESSAGE
		// template is logged instead.
		logMessage(LEVEL_EXCEPTION, ACTION_EXCEPTION, actor, component, request, exception.getMessage(),
				EXCEPTION_MESSAGE);
	}

	/**
	 * The request must be non-null because getSession is called on it; with no session the Actor
	 * column becomes "unknown".
	 */
	public void logException(ProxyRequest request, Exception exception) {

		Actor actor;
		SessionContext session = request.getSession();
		if (session != null) {
			// get actor
			actor = session.getActor();
		} else {
			actor = null;
		}
		PWTHTMLChannel component = request.getChannel();
		logException(actor, component, request, exception);
	}

	/**
	 * Same session and channel lookup as the other request-only overloads, logged at LEVEL_IO.
	 */
	public void logRequestStop(ProxyRequest request, String message) {
		Actor actor;
		SessionContext session = request.getSession();
		if (session != null) {
			// get actor
			actor = session.getActor();
		} else {
			actor = null;
		}
		PWTHTMLChannel component = request.getChannel();
		logRequestStop(actor, component, request, message);
	}

	/**
	 * A null message makes the REQUESTSTOP_MESSAGE template the logged text.
	 */
	public void logRequestStop(ProxyRequest request) {
		logRequestStop(request, null);
	}

	public void logRequestStart(ProxyRequest request, String message) {
		Actor actor;
		SessionContext session = request.getSession();
		if (session != null) {
			// get actor
			actor = session.getActor();
		} else {
			actor = null;
		}
		PWTHTMLChannel component = request.getChannel();
		logRequestStart(actor, component, request, message);
	}

	/**
	 * A null message makes the REQUESTSTART_MESSAGE template the logged text.
	 */
	public void logRequestStart(ProxyRequest request) {
		logRequestStart(request, null);
	}

	public void logRequestStop(Actor actor, PWTComponent component, ProxyRequest request, String message) {
		logMessage(LEVEL_IO, ACTION_REQUESTSTOP, actor, component, request, message, REQUESTSTOP_MESSAGE);
	}

	public void logRequestStart(Actor actor, PWTComponent component, ProxyRequest request, String message) {
		logMessage(LEVEL_IO, ACTION_REQUESTSTART, actor, component, request, message, REQUESTSTART_MESSAGE);
	}

	/**
	 * Derives actor and component from the request, then logs a STOP row at LEVEL_REQUEST.
	 */
	public void logStop(ProxyRequest request, String message) {
		Actor actor;
		SessionContext session = request.getSession();
		if (session != null) {
			// get actor
			actor = session.getActor();
		} else {
			actor = null;
		}
		PWTHTMLChannel component = request.getChannel();
		logStop(actor, component, request, message);
	}

	public void logStop(ProxyRequest request) {
		logStop(request, null);
	}

	/**
	 * With no request, every request column keeps its "unknown" or "-1" default.
	 */
	public void logStop(Actor actor, PWTComponent component, String message) {
		logStop(actor, component, null, message);
	}

	public void logStop(Actor actor, PWTComponent component, ProxyRequest request, String message) {
		logMessage(LEVEL_REQUEST, ACTION_STOP, actor, component, request, message, STOP_MESSAGE);
	}

	/**
	 * With no request, every request column keeps its "unknown" or "-1" default and no
	 * substitution is applied.
	 */
	public void logStart(Actor actor, PWTComponent component, String message) {
		logStart(actor, component, null, message);
	}

	public void logStart(ProxyRequest request) {
		logStart(request, null);
	}

	public void logStart(ProxyRequest request, String message) {

		Actor actor;
		SessionContext session = request.getSession();
		if (session != null) {
			// get actor
			actor = session.getActor();
		} else {
			actor = null;
		}
		PWTHTMLChannel component = request.getChannel();
		logStart(actor, component, request, message);
	}

	public void logStart(Actor actor, PWTComponent component, ProxyRequest request, String message) {
		logMessage(LEVEL_REQUEST, ACTION_START, actor, component, request, message, START_MESSAGE);
	}

	public void logMessage(Actor actor, PWTComponent component, ProxyRequest request, String message) {
		logMessage(LEVEL_REQUEST, ACTION_MESSAGE, actor, component, request, message, GENERAL_MESSAGE);
	}

	/**
	 * Logs a general message with the request columns left at their defaults.
	 */
	public void logMessage(Actor actor, PWTComponent component, String message) {
		logMessage(actor, component, null, message);

	}

	public void logMessage(ProxyRequest request) {
		logMessage(request, null);
	}

	public void logMessage(ProxyRequest request, String message) {
		Actor actor;
		SessionContext session = request.getSession();
		if (session != null) {
			// get actor
			actor = session.getActor();
		} else {
			actor = null;
		}
		PWTHTMLChannel component = request.getChannel();
		logMessage(actor, component, request, message);

	}

	/**
	 * Shared end point of every overload: builds the row and hands it to BaseLogger with the given
	 * level.
	 */
	public void logMessage(long level, String action, Actor actor, PWTComponent component, ProxyRequest request, String message,
			String defaultMessageKey) {
		Object params[] = buildLogParams(action, actor, component, request, message, defaultMessageKey);
		super.log(level, params);
	}

	public static CRSAccessLogger getInstance() {
		// Returns the shared logger registered under LOGGER_NAME when there is one, otherwise a
		// new instance.
		Logger logger = LogService.getInstance().getLogger(LOGGER_NAME);
		if (logger == null)
			logger = new CRSAccessLogger();
		return (CRSAccessLogger) logger;
	}

	@Override
	public void saveConfig(IConfigNode parentNode) {
		// Only the base logger settings are saved; this class adds no configuration of its own.
		saveBaseLoggerConfig(parentNode);
	}

	@Override
	public void loadConfig(IConfigNode configNode) {
		// Loads only the base logger settings, matching what saveConfig writes.
		loadBaseLoggerConfig(configNode);
	}
}
