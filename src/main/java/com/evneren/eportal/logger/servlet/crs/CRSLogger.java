/*
 * Turns DebugError reports into log records whose layout depends on a configured verbosity. The
 * verbosity name from config maps to one of four levels. initParams rebuilds the parameter list
 * for that level, and buildRecord fills a value list in the same order, so each add...Params
 * method has an add...Fields twin that must append matching positions: 4 values at stoic, 15 at
 * field, and 20 at verbose or noisy. Request and variable values come from the proxy data of the
 * current thread's portal request context, looked up afresh in each helper. logMessage is the
 * entry point and drops errors whose level is not being logged.
 */
package com.evneren.eportal.logger.servlet.crs;

import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.dispatch.PortalRequestContext;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.redirection.control.data.ProxyDataContainer;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.LogRecord;
import com.evneren.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CRSLogger extends BaseLogger
{
    // Lazily resolved class objects for the log parameter types
    static Class longType;
    static Class crsVariableStringsType;
    static Class throwableType;
    static Class integerType;
    static Class stringType;
    /**
     * parseVerbosity only ever yields one of the four constants, and buildRecord and initParams
     * test each by equality, so exactly one branch runs in each.
     */
    private int m_verbosity;
    /**
     * Verbosity name as read from config, kept in its original spelling so saveConfig writes back
     * what was loaded, even a name parseVerbosity did not recognize.
     */
    private String m_verbosityStr;
    private static final String NOISY_VERBOSITY_STR = "noisy";
    private static final String VERBOSE_VERBOSITY_STR = "verbose";
    private static final String FIELD_VERBOSITY_STR = "field";
    private static final String STOIC_VERBOSITY_STR = "stoic";
    private static final int NOISY_VERBOSITY = 8;
    private static final int VERBOSE_VERBOSITY = 4;
    private static final int FIELD_VERBOSITY = 2;
    private static final int STOIC_VERBOSITY = 1;
    public static final String VERBOSITY_KEY = "verbosity";
    public static final String LOGGER_NAME = "crs-old";
    
    private void logError(final DebugError debugError) {
        this.processRecord(this.buildRecord(debugError));
    }
    
    /**
     * Each add...Fields method includes the level below it, so field gives the 4 base values plus
     * 11 request values, 15 in all; verbose and noisy both take the variable path and produce the
     * same 20 values.
     */
    private LogRecord buildRecord(final DebugError debugError) {
        final List list = new ArrayList(10);
        if (this.m_verbosity == CRSLogger.STOIC_VERBOSITY) {
            this.addBaseFields(debugError, list);
        }
        if (this.m_verbosity == CRSLogger.FIELD_VERBOSITY) {
            this.addRequestFields(debugError, list);
        }
        if (this.m_verbosity == CRSLogger.VERBOSE_VERBOSITY) {
            this.addVariableFields(debugError, list);
        }
        if (this.m_verbosity == CRSLogger.NOISY_VERBOSITY) {
            this.addVariableFields(debugError, list);
        }
        // The error's own level becomes the record level, the same value logMessage tested with
        // isLogging.
        return new LogRecord(this, debugError.getErrorLevel(), list.toArray());
    }
    
    /**
     * Appends five values after the request fields: the substituter data source, then the proxy
     * request, app request, response and app response texts. Each text is null when the container
     * or that part is absent.
     */
    private void addVariableFields(final DebugError debugError, final List list) {
        // Request fields come first and fill positions 0 to 14; the five values appended below
        // fill positions 15 to 19, matching addVariableParams.
        this.addRequestFields(debugError, list);
        final ProxyDataContainer proxyDataContainer = this.getProxyDataContainer();
        // Stays a fresh VariableData when there is no container, no app request or no substituter,
        // and is logged as the Variables value in those cases.
        SubstituterData dataSource = new VariableData();
        String proxyRequestText = null;
        String proxyAppRequestText = null;
        String proxyResponseText = null;
        String proxyAppResponseText = null;
        ProxyRequest proxyAppRequest = null;
        if (proxyDataContainer != null) {
            proxyAppRequest = proxyDataContainer.getProxyAppRequest();
            if (proxyDataContainer.getProxyAppRequest() != null) {
                proxyAppRequestText = proxyDataContainer.getProxyAppRequest().toString();
            }
            if (proxyDataContainer.getProxyRequest() != null) {
                proxyRequestText = proxyDataContainer.getProxyRequest().toString();
            }
            if (proxyDataContainer.getProxyResponse() != null) {
                proxyResponseText = proxyDataContainer.getProxyResponse().toString();
            }
            if (proxyDataContainer.getProxyAppResponse() != null) {
                proxyAppResponseText = proxyDataContainer.getProxyAppResponse().toString();
            }
            if (proxyAppRequest != null) {
                SubstituterProcessor substituter = null;
                substituter = proxyAppRequest.getSubstituter();
                if (substituter != null) {
                    dataSource = substituter.getDataSource();
                }
            }
        }
        list.add(dataSource);
        list.add(proxyRequestText);
        list.add(proxyAppRequestText);
        list.add(proxyResponseText);
        list.add(proxyAppResponseText);
    }
    
    private void addRequestFields(final DebugError debugError, final List list) {
        this.addBaseFields(debugError, list);
        final ProxyDataContainer proxyDataContainer = this.getProxyDataContainer();
        final Throwable exception = debugError.getException();
        // parseException runs on the error's own exception before getClassText, getFunctionText
        // and getLineNumber are read at the end of this method.
        debugError.parseException(exception);
        ProxyRequest proxyAppRequest = null;
        if (proxyDataContainer != null) {
            proxyAppRequest = proxyDataContainer.getProxyAppRequest();
        }
        else {
            new ProxyDataContainer();
        }
        // The six request values default to empty strings rather than null, so a thread without an
        // app request still logs a full row of blanks.
        String actorObject = "";
        String value = "";
        String component = "";
        String process = "";
        String handler = "";
        String requestLine = "";
        // Starts as a fresh VariableData so values are still read when the app request has no
        // substituter; if the substituter hands back a null data source, the five variable values
        // stay empty.
        SubstituterData dataSource = new VariableData();
        if (proxyAppRequest != null) {
            SubstituterProcessor substituter = null;
            substituter = proxyAppRequest.getSubstituter();
            if (substituter != null) {
                dataSource = substituter.getDataSource();
            }
            if (dataSource != null) {
                value = dataSource.getValue("ENPORTAL_SESSION");
                actorObject = dataSource.getValue("ENPORTAL_ACTOR_OBJECT");
                component = dataSource.getValue("ENPORTAL_COMPONENT");
                process = dataSource.getValue("CRS_PROCESS");
                handler = dataSource.getValue("CRS_HANDLER");
            }
            requestLine = proxyAppRequest.getRequestProtocolVersion() + " " + proxyAppRequest.getMethod() + " " + proxyAppRequest.getProtocol() + "://" + proxyAppRequest.getHost() + ":" + proxyAppRequest.getPort() + proxyAppRequest.getUri();
            if (proxyAppRequest.getQueryString() != null && proxyAppRequest.getQueryString().trim().length() != 0) {
                requestLine = requestLine + "?" + proxyAppRequest.getQueryString();
            }
        }
        // The order here must match addRequestParams: Session, Actor, Component, Process, Handler,
        // RequestString, Class, Function, Line, ErrorNumber, Exception.
        list.add(value);
        list.add(actorObject);
        list.add(component);
        list.add(process);
        list.add(handler);
        list.add(requestLine);
        list.add(debugError.getClassText());
        list.add(debugError.getFunctionText());
        list.add(new Integer(debugError.getLineNumber()));
        list.add(new Integer(debugError.getErrorNumber()));
        list.add(debugError.getException());
    }
    
    /**
     * The proxy data of the current request; null outside a request (a thread with no portal
     * request context, such as the sub request pool's master).
     */
    private ProxyDataContainer getProxyDataContainer() {
        final PortalRequestContext context = DispatchUtilities.getPortalRequestContext();
        return context == null ? null : context.getProxyDataContainer();
    }
    
    private void addBaseFields(final DebugError debugError, final List list) {
        final ProxyDataContainer proxyDataContainer = this.getProxyDataContainer();
        // The four base values follow addBaseParams order, with the error level logged as its
        // debug string.
        list.add(DebugError.getDebugString(debugError.getErrorLevel()));
        // RequestTime is added as null outside a request rather than left out, so the values after
        // it keep their positions.
        if (proxyDataContainer != null) {
            list.add(new Long(proxyDataContainer.getTimeCreated()));
        }
        else {
            list.add(null);
        }
        list.add(new Long(debugError.getTime()));
        list.add(debugError.getMessageText());
    }
    
    /**
     * Each add...Params method mirrors its add...Fields twin; types are resolved once through
     * classForName and cached in the static fields.
     */
    private void addBaseParams(final List list) {
        list.add(new LogParam("MessageType", (CRSLogger.longType == null ? (CRSLogger.longType = classForName("java.lang.Long")) : CRSLogger.longType)));
        list.add(new LogParam("RequestTime", (CRSLogger.longType == null ? (CRSLogger.longType = classForName("java.lang.Long")) : CRSLogger.longType)));
        list.add(new LogParam("MessageTime", (CRSLogger.longType == null ? (CRSLogger.longType = classForName("java.lang.Long")) : CRSLogger.longType)));
        list.add(new LogParam("MessageText", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
    }
    
    private void addVariableParams(final List list) {
        this.addRequestParams(list);
        list.add(new LogParam("Variables", (CRSLogger.crsVariableStringsType == null ? (CRSLogger.crsVariableStringsType = classForName("com.evneren.eportal.redirection.replacement.variable.CRSVariableStrings")) : CRSLogger.crsVariableStringsType)));
        list.add(new LogParam("ProxyRequest", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
        list.add(new LogParam("ProxyAppRequest", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
        list.add(new LogParam("ProxyResponse", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
        list.add(new LogParam("ProxyAppResponse", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
    }
    
    /**
     * The base four come first, so Session lands at position 4 and Exception at position 14, the
     * same places addRequestFields puts their values.
     */
    private void addRequestParams(final List list) {
        this.addBaseParams(list);
        list.add(new LogParam("Session", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
        list.add(new LogParam("Actor", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
        list.add(new LogParam("Component", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
        list.add(new LogParam("Process", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
        list.add(new LogParam("Handler", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
        list.add(new LogParam("RequestString", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
        list.add(new LogParam("Class", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
        list.add(new LogParam("Function", (CRSLogger.stringType == null ? (CRSLogger.stringType = classForName("java.lang.String")) : CRSLogger.stringType)));
        list.add(new LogParam("Line", (CRSLogger.integerType == null ? (CRSLogger.integerType = classForName("java.lang.Integer")) : CRSLogger.integerType)));
        list.add(new LogParam("ErrorNumber", (CRSLogger.integerType == null ? (CRSLogger.integerType = classForName("java.lang.Integer")) : CRSLogger.integerType)));
        list.add(new LogParam("Exception", (CRSLogger.throwableType == null ? (CRSLogger.throwableType = classForName("java.lang.Throwable")) : CRSLogger.throwableType)));
    }
    
    public void logMessage(final DebugError debugError) {
        // The level is tested before any proxy data is read, so skipped errors cost only this
        // check.
        if (!this.isLogging(debugError.getErrorLevel())) {
            return;
        }
        this.logError(debugError);
    }
    
    public void saveConfig(final IConfigNode configNode) {
        this.saveBaseLoggerConfig(configNode);
        // Writes the stored name rather than the level number; the name is never null because the
        // constructor sets it and loadConfig assigns only non-null values.
        configNode.setProperty("verbosity", String.valueOf(this.m_verbosityStr));
    }
    
    public void loadConfig(final IConfigNode configNode) {
        this.loadBaseLoggerConfig(configNode);
        final String property = configNode.getProperty("verbosity");
        // A missing verbosity keeps the current level and parameter list. Otherwise the level and
        // parameter list are rebuilt together, so records built afterwards line up with the new
        // parameters.
        if (property == null) {
            return;
        }
        this.m_verbosityStr = property;
        this.m_verbosity = this.parseVerbosity(this.m_verbosityStr);
        this.initParams();
    }
    
    /**
     * Matching ignores case, and any unrecognized name, such as loud, falls back to stoic. The
     * name is never null here because loadConfig returns before calling this.
     */
    private int parseVerbosity(final String name) {
        int verbosity = CRSLogger.STOIC_VERBOSITY;
        if (name.equalsIgnoreCase("stoic")) {
            verbosity = CRSLogger.STOIC_VERBOSITY;
        }
        else if (name.equalsIgnoreCase("field")) {
            verbosity = CRSLogger.FIELD_VERBOSITY;
        }
        else if (name.equalsIgnoreCase("verbose")) {
            verbosity = CRSLogger.VERBOSE_VERBOSITY;
        }
        else if (name.equalsIgnoreCase("noisy")) {
            verbosity = CRSLogger.NOISY_VERBOSITY;
        }
        return verbosity;
    }
    
    /**
     * Returns the logger registered under the name crs-old, or a new unconfigured instance instead
     * of null when none is registered.
     */
    public static CRSLogger getInstance() {
        Logger logger = LogService.getInstance().getLogger("crs-old");
        if (logger == null) {
            logger = new CRSLogger();
        }
        return (CRSLogger)logger;
    }
    
    /**
     * Starts at stoic with the four base parameters until loadConfig picks another level; the base
     * class gets no parameter array, and initParams supplies the list instead.
     */
    public CRSLogger() {
        this.m_verbosity = CRSLogger.STOIC_VERBOSITY;
        this.m_verbosityStr = "stoic";
        this.initParams();
    }
    
    private void initParams() {
        final ArrayList list = new ArrayList(10);
        if (this.m_verbosity == CRSLogger.STOIC_VERBOSITY) {
            this.addBaseParams(list);
        }
        if (this.m_verbosity == CRSLogger.FIELD_VERBOSITY) {
            this.addRequestParams(list);
        }
        if (this.m_verbosity == CRSLogger.VERBOSE_VERBOSITY) {
            this.addVariableParams(list);
        }
        if (this.m_verbosity == CRSLogger.NOISY_VERBOSITY) {
            this.addVariableParams(list);
        }
        // Replaces the inherited parameter list wholesale each time the verbosity is set, keeping
        // it in step with what buildRecord produces.
        this.m_params = list;
    }
    
    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the parameter
     * builders need no checked-exception handling.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
