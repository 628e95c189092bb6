package com.evneren.eportal.logger.session;

import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.session.impl.ActiveSession;
import com.evneren.eportal.user.Actor;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.LogRecord;
import com.evneren.util.logger.Logger;

/**
 * The <code>SessionLogger</code> class represents a logger of information regarding portal session activation,
 * change of user details, and termination.
 */
public class SessionLogger extends BaseLogger {
    /** The <code>LOGGER_NAME</code> constant contains the name of this logger. */
    public static final String LOGGER_NAME = "session";

    /** The <code>ACTION_LOGIN</code> constant contains the name of the action of logging in. */
    public static final String ACTION_LOGIN = "LOGIN";
    /** The <code>ACTION_LOGOUT</code> constant contains the name of the action of logging out. */
    public static final String ACTION_LOGOUT = "LOGOUT";
    /** The <code>ACTION_LOOKUP</code> constant contains the name of the lookup action. */
    public static final String ACTION_LOOKUP = "LOOKUP";
    /** The <code>ACTION_IMPERSONATE</code> constant contains the name of the action of impersonating user. */
    public static final String ACTION_IMPERSONATE = "LOGIN_IMPERSONATE";
    /** The <code>ACTION_CHANGEROLE</code> constant contains the name of the action of changing role. */
    public static final String ACTION_CHANGEROLE = "LOGIN_CHANGE_ROLE";
    /** The <code>ACTION_FILLSESSIONCONTEXT</code> constant contains the name of the action of retrieving context. */
    public static final String ACTION_FILLSESSIONCONTEXT = "FILL SESSION CONTEXT FAILED";
    /** The <code>ACTION_CLEARSESSIONCONTEXT</code> constant contains the name of the action of clearing session context. */
    public static final String ACTION_CLEARSESSIONCONTEXT = "CLEAR SESSION CONTEXT FAILED";

    /** The <code>MESSAGE_EXPIRED</code> constant contains the description of an expired session. */
    public static final String MESSAGE_EXPIRED = "Session expired";
    /** The <code>MESSAGE_IMPERSONATE</code> constant contains the description of a session terminated by an impersonation call. */
    public static final String MESSAGE_IMPERSONATE = "User impersonated other user";
    /** The <code>MESSAGE_LOGOUT</code> constant contains the description of a session terminated by a logout call. */
    public static final String MESSAGE_LOGOUT = "User logged out";
    /** The <code>MESSAGE_CHANGEROLE</code> constant contains the description of a session terminated by a role change call. */
    public static final String MESSAGE_CHANGEROLE = "User changed role";

    /** The <code>LEVEL_LOGIN</code> constant represents an identifier of the category of logging in. */
    public static final long LEVEL_LOGIN  = 0x00001;
    /** The <code>LEVEL_LOGOUT</code> constant represents an identifier of the category of ended sessions. */
    public static final long LEVEL_LOGOUT = 0x00002;
    /** The <code>LEVEL_CHANGEACTOR</code> constant represents an identifier of the category of changing actor's details. */
    public static final long LEVEL_CHANGEACTOR = 0x00004;

    /** The <code>PARAMS</code> field contains log infrastructure. */
    private static final LogParam[] PARAMS = new LogParam[] {
        new LogParam("SessionID", Number.class),
        new LogParam("Actor", Actor.class),
        new LogParam("Action", String.class),
        new LogParam("Message", String.class),
        new LogParam("TotalSessions", Number.class),
        new LogParam("DomainSessions", Number.class)
    };
    
    /**
     * The constructor SessionLogger() creates the logger and initializes the field for logged parameters.
     */
    public SessionLogger() {
        // PARAMS fixes the six-slot order that every record array in this class must follow; slots
        // 4 and 5 are always filled by fillSessionCounts.
        super(PARAMS);
    }
    
    /**
     * The <code>getInstance</code> method returns the instance of this logger registered under LOGGER_NAME in the
     * @see LogService,
     * or a new one if none is registered.
     * 
     * @return SessionLogger the instance of the SessionLogger. 
     */
    public static SessionLogger getInstance() {
        // The registered logger is looked up on every call; nothing is cached in this class.
        Logger lgr = LogService.getInstance().getLogger(LOGGER_NAME);
        
        // A logger created here is not registered, so each call made while none is registered
        // returns a separate instance with no configuration loaded.
        if (lgr == null)
            lgr = new SessionLogger();
        
        // The cast throws ClassCastException if a logger of another type is registered under
        // LOGGER_NAME.
        return (SessionLogger) lgr;
    } 

    /**
     * The <code>getTermMessage(Integer key)</code> method returns the standard description of
     * a particular portal session term code.
     * @see com.evneren.eportal.session.SessionService.
     * 
     * @param key The <code>Integer</code> representing the value of a particular session term code.
     * @return String The standard description of the given term code, or <code>null</code> for an unknown code.
     */
    public String getTermMessage(Integer key) {
        // key must not be null, because equals is called on it. Integer.equals matches on equal
        // int value, not on identity.
        if (key.equals(SessionService.TERMCODE_EXPIRED)) return MESSAGE_EXPIRED;
        if (key.equals(SessionService.TERMCODE_IMPERSONATE)) return MESSAGE_IMPERSONATE;
        if (key.equals(SessionService.TERMCODE_LOGOUT)) return MESSAGE_LOGOUT;
        if (key.equals(SessionService.TERMCODE_ROLECHANGE)) return MESSAGE_CHANGEROLE;
        
        // An unknown code gives null, which logSessionLogout stores as the record's message.
        return null;
    }

    /**
     * The <code>logOnSessionTerminationFailed(ActiveSession session, Exception ex)</code> method writes a record about
     * a failure to clear the session context into the log, specifying the session and the exception.
     * @see BaseLogger#processRecord.
     * 
     * <p>Doesn't do anything, if the preset write settings prescribe isLogging to escape writing for the given
     * level.</p>
     * @see BaseLogger#isLogging
     * 
     * @param session <code>ActiveSession</code> which owns the attempted termination.
     * @param ex <code>Exception</code> thrown while clearing the session context.
     */
    public void logOnSessionTerminationFailed(ActiveSession session, Exception ex) {
        // Failures to clear the context are filed under LEVEL_LOGOUT, so they are written only
        // when logout logging is on.
        if (!isLogging(LEVEL_LOGOUT)) return;
        
        // Slots 4 and 5 are placeholders that fillSessionCounts overwrites. ex.toString() keeps
        // the exception class name next to its message, and a null ex throws before anything is
        // logged.
        LogRecord rec = new LogRecord(this, LEVEL_LOGOUT, fillSessionCounts(new Object[] {
            describeSession(session),
            session.getActor(),
            ACTION_CLEARSESSIONCONTEXT,
            ex.toString(),
            null,
            null,
        }));
        
        processRecord(rec);
        
    }
    
    /**
     * The <code>logOnSessionContextRetrievalFailed(ActiveSession session, Exception ex)</code> method writes a record
     * about a failure to fill the session context into the log, specifying the session and the exception.
     * @see BaseLogger#processRecord.
     * 
     * <p>Doesn't do anything, if the preset write settings prescribe isLogging to escape writing for the given
     * level.</p>
     * @see BaseLogger#isLogging
     * 
     * @param session <code>ActiveSession</code> for which the retrieval failed.
     * @param ex <code>Exception</code> thrown while filling the session context.
     */
    public void logOnSessionContextRetrievalFailed(ActiveSession session, Exception ex) {
        // Context retrieval failures also use LEVEL_LOGOUT rather than a level of their own.
        if (!isLogging(LEVEL_LOGOUT)) return;
        
        LogRecord rec = new LogRecord(this, LEVEL_LOGOUT, fillSessionCounts(new Object[] {
            describeSession(session),
            session.getActor(),
            ACTION_FILLSESSIONCONTEXT,
            ex.toString(),
            null,
            null,
        }));
        
        processRecord(rec);
    }

    /**
     * The <code>logSessionLogout(ActiveSession session, Integer reason)</code> method writes a record about
     * an end of session into the log, specifying the session and the description of its term code.
     * @see BaseLogger#processRecord.
     * 
     * <p>Doesn't do anything, if the preset write settings prescribe isLogging to escape writing for the given
     * level.</p>
     * @see BaseLogger#isLogging
     * 
     * @param session <code>ActiveSession</code> which is to be terminated.
     * @param reason The <code>Integer</code> representing a termcode describing the end of session.
     */
    public void logSessionLogout(ActiveSession session, Integer reason) { 
        if (!isLogging(LEVEL_LOGOUT)) return;
        
        // Gives null for an unrecognised term code, and the record is still written with a null
        // message. A null reason throws here.
        String message = getTermMessage(reason);
        
        LogRecord rec = new LogRecord(this, LEVEL_LOGOUT, fillSessionCounts(new Object[] {
            describeSession(session),
            session.getActor(),
            ACTION_LOGOUT,
            message,
            null,
            null,
        }));
        
        processRecord(rec);
    }

    /**
     * The <code>logChangeRole(ActiveSession session, Actor actor)</code> method writes a record about a role change
     * into the log, specifying the session and the new role.
     * @see BaseLogger#processRecord.
     * 
     * <p>Doesn't do anything, if the preset write settings prescribe isLogging to escape writing for the given
     * level.</p>
     * @see BaseLogger#isLogging
     * 
     * @param session <code>ActiveSession</code> whose actor has taken a different role.
     * @param actor <code>Actor</code> carrying the new role.
     */
    public void logChangeRole(ActiveSession session, Actor actor) {
        if (!isLogging(LEVEL_CHANGEACTOR)) return;
        
        // Role changes and impersonations share LEVEL_CHANGEACTOR and are told apart only by the
        // Action value. The message slot holds the new role's string reference.
        LogRecord rec = new LogRecord(this, LEVEL_CHANGEACTOR, fillSessionCounts(new Object[] {
            describeSession(session),
            session.getActor(),
            ACTION_CHANGEROLE,
            actor.getRole().getStringRef(),
            null,
            null,
        }));
        
        processRecord(rec);
    }

    /**
     * The <code>logChangeUser(ActiveSession session, Actor actor)</code> method writes a record about an impersonation
     * into the log, specifying the session and the impersonated actor.
     * @see BaseLogger#processRecord.
     * 
     * <p>Doesn't do anything, if the preset write settings prescribe isLogging to escape writing for the given
     * level.</p>
     * @see BaseLogger#isLogging
     * 
     * @param session <code>ActiveSession</code> whose actor has changed user.
     * @param actor <code>Actor</code> being impersonated.
     */
    public void logChangeUser(ActiveSession session, Actor actor) {
        if (!isLogging(LEVEL_CHANGEACTOR)) return;
        
        // The message slot carries the impersonated actor, while the Actor slot keeps the
        // session's current actor.
        LogRecord rec = new LogRecord(this, LEVEL_CHANGEACTOR, fillSessionCounts(new Object[] {
            describeSession(session),
            session.getActor(),
            ACTION_IMPERSONATE,
            actor,
            null,
            null,
        }));
        
        processRecord(rec);
    }
    
    /**
     * The <code>logSessionLogin(ActiveSession session)</code> method writes a record about a login into the log,
     * specifying the session and its actor.
     * @see BaseLogger#processRecord.
     * 
     * <p>Doesn't do anything, if the preset write settings prescribe isLogging to escape writing for the given
     * level.</p>
     * @see BaseLogger#isLogging
     * 
     * @param session The <code>ActiveSession</code> that has logged in.
     */
    public void logSessionLogin(ActiveSession session) { 
        if (!isLogging(LEVEL_LOGIN)) return;
        
        // A login record carries no message, only the session, actor and counts.
        LogRecord rec = new LogRecord(this, LEVEL_LOGIN, fillSessionCounts(new Object[] {
            describeSession(session),
            session.getActor(),
            ACTION_LOGIN,
            null,
            null,
            null,
        }));
        
        processRecord(rec);
    }

    /**
     * The <code>describeSession(ActiveSession session)</code> method returns the String representing the session's id
     * or a message indicating that no session is given.
     * 
     * @param session The <code>ActiveSession</code> to describe.
     * @return String The session's id, or "no session" if the session is <code>null</code>.
     */
    private String describeSession(ActiveSession session) { 
        // Returns "no session" for null. The callers in this class also read session.getActor()
        // directly, so they still need a non-null session.
        return session != null ? session.getID() : "no session";
    }

    /**
     * The <code>fillSessionCounts(Object[] obj)</code> method fills the log record with the information regarding current
     * amount of active sessions (total and in domain) from the current call. 
     * Returns the same Object[] that it received, but with the last two fields filled with corresponding information.
     * 
     * @param obj The <code>Object[]</code> which has to be filled.
     * @return Object[] The same object[] that it received, but with the last two fields filled with corresponding info.
     */
    private Object[] fillSessionCounts(Object[] obj) { 
        // The counts come from the current executive call. Outside such a call, both counts stay
        // null.
        ExecutiveCallBundle call = ExecutivePackageToolkit.getCurrentCall();
        Number sessions = null, domain = null;
        
        if (call != null) {
            // Each value must be a Number or null; any other type throws ClassCastException.
            sessions = (Number) call.getMessage("SS.TA");
            domain   = (Number) call.getMessage("SS.DA");
        }
        
        // The caller's array is changed in place and also returned. It needs at least six slots,
        // or ArrayIndexOutOfBoundsException is thrown.
        obj[4] = sessions;
        obj[5] = domain;
        
        return obj;
    }

    /**
     * The <code>loadConfig(IConfigNode node)</code> method tells the ancestor to load its configuration.
     *
     * @param node The <code>IConfigNode</code> to load configuration from.
     */
    public void loadConfig(IConfigNode node) {
        loadBaseLoggerConfig(node);
    }
    
    /**
     * The <code>saveConfig(IConfigNode node)</code> method tells the ancestor to save its configuration.
     *
     * @param node The <code>IConfigNode</code> to use to save configuration.
     */
    public void saveConfig(IConfigNode node) {
        saveBaseLoggerConfig(node);
    }
}
