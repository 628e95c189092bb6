/*
 * Records the start, redirect and completion of portal dispatch requests as log records, and keeps
 * a running count of requests in progress. logRequestStart raises the count and logRequestRedirect
 * or logRequestComplete lowers it, so the count stays balanced only when each start call is
 * matched by one ending call; it changes whether or not the matching level is logged. All three
 * feed logRequest, which builds a seven-value record in the order PARAMS declares. Config load and
 * save carry two boolean flags alongside the base logger settings.
 */
package com.evneren.eportal.logger.servlet;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.user.Actor;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.LogRecord;
import com.evneren.util.logger.Logger;

import javax.servlet.http.HttpServletRequest;

public class PortalDispatchLogger extends BaseLogger
{
    // Lazily resolved class objects for the log parameter types
    static Class actorType;
    static Class stringType;
    static Class integerType;
    static Class longType;
    /**
     * Requests started but not yet ended, written into each record as the Concurrent value; after
     * two starts, a completion record shows 2 and the count then drops to 1.
     */
    private int m_remoteCalls;
    private boolean m_printReturn;
    /**
     * When true, records carry the request URI and query string; when false, both positions hold
     * null.
     */
    private boolean m_printParams = false;
    /**
     * Parameter names and types for every record, in order; the value array in logRequest must
     * keep these same seven positions. Each type is resolved through classForName and cached in
     * the static fields above, so a type named twice is looked up once.
     */
    private static final LogParam[] PARAMS =
    {
        new LogParam("Duration", (PortalDispatchLogger.longType == null ? (PortalDispatchLogger.longType = PortalDispatchLogger.classForName("java.lang.Long")) : PortalDispatchLogger.longType)), new LogParam("Concurrent", (PortalDispatchLogger.integerType == null ? (PortalDispatchLogger.integerType = PortalDispatchLogger.classForName("java.lang.Integer")) : PortalDispatchLogger.integerType)), new LogParam("ID", (PortalDispatchLogger.integerType == null ? (PortalDispatchLogger.integerType = PortalDispatchLogger.classForName("java.lang.Integer")) : PortalDispatchLogger.integerType)), new LogParam("URI", (PortalDispatchLogger.stringType == null ? (PortalDispatchLogger.stringType = PortalDispatchLogger.classForName("java.lang.String")) : PortalDispatchLogger.stringType)), new LogParam("QueryString", (PortalDispatchLogger.stringType == null ? (PortalDispatchLogger.stringType = PortalDispatchLogger.classForName("java.lang.String")) : PortalDispatchLogger.stringType)), new LogParam("Actor", (PortalDispatchLogger.actorType == null ? (PortalDispatchLogger.actorType = PortalDispatchLogger.classForName("com.evneren.eportal.user.Actor")) : PortalDispatchLogger.actorType)), new LogParam("Result", (PortalDispatchLogger.stringType == null ? (PortalDispatchLogger.stringType = PortalDispatchLogger.classForName("java.lang.String")) : PortalDispatchLogger.stringType))
    };
    
    public static final long LEVEL_REDIRECT = 4L;
    public static final long LEVEL_COMPLETE = 2L;
    public static final long LEVEL_START = 1L;
    public static final String RETURN_KEY = "printReturn";
    public static final String PARAMS_KEY = "printParams";
    public static final String LOGGER_NAME = "pd";
    
    /**
     * Values come from ExecutivePackageToolkit for the ID, the shared counter for Concurrent, and
     * the arguments for the rest; a start record passes null duration, actor and result. The URI
     * and query string are read only when m_printParams is on and a request is given.
     */
    private void logRequest(final long level, final Long duration, final Actor actor, final HttpServletRequest httpServletRequest, final String result) {
        final Integer id = ExecutivePackageToolkit.getID();
        String requestURI = null;
        String queryString = null;
        if (this.m_printParams && httpServletRequest != null) {
            requestURI = httpServletRequest.getRequestURI();
            queryString = httpServletRequest.getQueryString();
        }
        this.processRecord(new LogRecord(this, level, new Object[] { duration, new Integer(this.m_remoteCalls), id, requestURI, queryString, actor, result }));
    }
    
    public void logRequestRedirect(final long duration, final Actor actor, final HttpServletRequest httpServletRequest, final String result) {
        if (this.isLogging(PortalDispatchLogger.LEVEL_REDIRECT)) {
            this.logRequest(PortalDispatchLogger.LEVEL_REDIRECT, new Long(duration), actor, httpServletRequest, result);
        }
        // The decrement comes after logging, so the record's Concurrent value still counts this
        // request; it runs even when the redirect level is off.
        synchronized (this) { --this.m_remoteCalls; }
    }
    
    public void logRequestComplete(final long duration, final Actor actor, final HttpServletRequest httpServletRequest, final String result) {
        if (this.isLogging(PortalDispatchLogger.LEVEL_COMPLETE)) {
            this.logRequest(PortalDispatchLogger.LEVEL_COMPLETE, new Long(duration), actor, httpServletRequest, result);
        }
        synchronized (this) { --this.m_remoteCalls; }
    }
    
    public void logRequestStart(final HttpServletRequest httpServletRequest) {
        // Incremented before the level check so the count stays right when start records are not
        // logged.
        synchronized (this) { ++this.m_remoteCalls; }
        if (!this.isLogging(PortalDispatchLogger.LEVEL_START)) {
            return;
        }
        this.logRequest(PortalDispatchLogger.LEVEL_START, null, null, httpServletRequest, null);
    }
    
    public void saveConfig(final IConfigNode configNode) {
        this.saveBaseLoggerConfig(configNode);
        configNode.setProperty("printParams", String.valueOf(this.m_printParams));
        configNode.setProperty("printReturn", String.valueOf(this.m_printReturn));
    }
    
    /**
     * Each flag is only switched on here: a missing or non-true value leaves the current setting
     * as it is rather than resetting it to false.
     */
    public void loadConfig(final IConfigNode configNode) {
        this.loadBaseLoggerConfig(configNode);
        if (Config.isTrue(configNode.getProperty("printParams"))) {
            this.m_printParams = true;
        }
        if (Config.isTrue(configNode.getProperty("printReturn"))) {
            this.m_printReturn = true;
        }
    }
    
    /**
     * Returns the logger registered under the name pd, or a new instance instead of null when none
     * is registered; a logger of another class under that name makes the cast throw
     * ClassCastException.
     */
    public static PortalDispatchLogger getInstance() {
        Logger logger = LogService.getInstance().getLogger("pd");
        if (logger == null) {
            logger = new PortalDispatchLogger();
        }
        return (PortalDispatchLogger)logger;
    }
    
    public PortalDispatchLogger() {
        super(PortalDispatchLogger.PARAMS);
        this.m_printReturn = false;
        this.m_remoteCalls = 0;
    }
    
    /**
     * A missing class surfaces as NoClassDefFoundError, an unchecked error, so this can run inside
     * the static initializer of PARAMS without a checked-exception handler.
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
