package com.evneren.eportal.logger.session;

import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.session.AuthenticatorResponse;
import com.evneren.eportal.session.CredentialHolder;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.LogRecord;
import com.evneren.util.logger.Logger;

/**
 * The <code>AuthenticationLogger</code> class represents a logger of information regarding authentication of credentials and 
 * revealing success and/or failure of the calls.
 */
public class AuthenticationLogger extends BaseLogger {
    /** The <code>LOGGER_NAME</code> constant represents name of this logger. */
    public static final String LOGGER_NAME = "auth";
    
    /** The <code>RESULT_SUCCESS</code> constant contains label for successful authentication. */
    public static final String RESULT_SUCCESS = "Success";
    /** The <code>RESULT_FAILURE</code> constant contains label for unsuccessful authentication. */
    public static final String RESULT_FAILURE = "Fail";
    
    /** The <code>LEVEL_SUCCESS</code> constant represents the key for log name "successful authentication". */
    public static final long LEVEL_SUCCESS = 0x0000000000000002l;
    /** The <code>LEVEL_FAILURE</code> constant represents the key for log name "failed authentication". */
    public static final long LEVEL_FAILURE = 0x0000000000000001l;
    
    /** The <code>PARAMS</code> constant holds infrastructure for the resulting log. */
    private static final LogParam[] PARAMS = new LogParam[] {
        new LogParam("Domain", String.class),
        new LogParam("User", String.class),
        new LogParam("Result", String.class),
        new LogParam("Host", String.class),
        new LogParam("User-Agent", String.class),
        new LogParam("Message", String.class),
    };
    
    
    /**
     * The <code>getInstance()</code> method returns the instance of AuthenticationLogger registered in the
     * @see LogService
     * under LOGGER_NAME, or a new one if none is registered.
     */
    public static AuthenticationLogger getInstance()
    {
        // The registered logger is looked up on every call; nothing is cached in this class.
        Logger lgr = LogService.getInstance().getLogger(LOGGER_NAME);
        
        // A logger created here is not registered, so each call made while none is registered
        // returns a separate instance with no configuration loaded.
        if (lgr == null)
            lgr = new AuthenticationLogger();
        
        // The cast throws ClassCastException if a logger of another type is registered under
        // LOGGER_NAME.
        return (AuthenticationLogger) lgr;
    } 
    
    /**
     * The <code>logAuthenticationFailure(CredentialHolder credential, String msg)</code> method writes a record about
     * a failed login attempt by the user described by given holder into the log.
     * @see BaseLogger.
     * 
     * @param credential <code>CredentialHolder</code> object representing credentials of the error.
     * @param msg <code>String</code> with the description of the error.
     */
    public void logAuthenticationFailure(CredentialHolder credential, String msg) {
        // Checked before the record is built, so the credential is not read when failures are not
        // logged; a null credential or user throws only when this level is on.
        if (!isLogging(LEVEL_FAILURE)) return;
        
        // Values must follow the order of PARAMS: Domain, User, Result, Host, User-Agent, Message.
        // Six entries, one per parameter.
        LogRecord rec = new LogRecord(this, LEVEL_FAILURE, new Object[] {
            credential.getUser().getDomain(),
            credential.getUser().getID(),
            RESULT_FAILURE,
            credential.getHost(),
            credential.getUserAgent(),
            msg,
        });
        
        processRecord(rec);
    }
    
    /**
     * The <code>logAuthenticationFailure(CredentialHolder credential, AuthenticatorResponse resp)</code> method
     * constructs a message describing the failure using the information from the response object and writes
     * it into the log.
     * @see BaseLogger.
     * 
     * <p>The message contains the message of the exception from the response if there is one, otherwise the
     * message of the response if there is one, otherwise only a generic failure text.</p>
     * 
     * @param credential <code>CredentialHolder</code> object representing credentials of the error.
     * @param resp <code>AuthenticatorResponse</code> object representing response from the authentication service with
     *        detailed information on failure of the authentication.
     */
    public void logAuthenticationFailure(CredentialHolder credential, AuthenticatorResponse resp) {
        if (!isLogging(LEVEL_FAILURE)) return;
        
        LogRecord rec;
        String message = null;
        // The exception's message wins over the response's own message; an exception whose message
        // is null falls through to the response message. For example, an exception message "bad
        // password" gives "Authentication failed: bad password".
        if (resp.getException() != null && resp.getException().getMessage() != null)
            message = "Authentication failed: " + resp.getException().getMessage();
        else if (resp.getMessage() != null)
            message = "Authentication failed: " + resp.getMessage();
        else
            message = "Authentication failed";
        
        // Same six-slot layout as the other failure record, with the built message in the last
        // slot.
        rec = new LogRecord(this, LEVEL_FAILURE, new Object[] {
            credential.getUser().getDomain(),
            credential.getUser().getID(),
            RESULT_FAILURE,
            credential.getHost(),
            credential.getUserAgent(),
            message,
        });
        
        processRecord(rec);
    }
    
    /**
     * The <code>logAuthenticationSuccess(CredentialHolder credential, String msg)</code> method writes a record about
     * a successful login attempt by the user described by given holder into the log.
     * @see BaseLogger#processRecord.
     * 
     * <p>Doesn't do anything, if the preset write settings prescribe...
     * @see BaseLogger#isLogging
     * to escape writing for the given level.</p>
     * 
     * @param credential <code>CredentialHolder</code> object representing credentials of the success.
     * @param msg <code>String</code> with the description of the success.
     */
    public void logAuthenticationSuccess(CredentialHolder credential, String msg) {
        // Successes use LEVEL_SUCCESS (2), a different bit from LEVEL_FAILURE (1), so this check
        // is separate from the failure checks.
        if (!isLogging(LEVEL_SUCCESS)) return;
        
        LogRecord rec = new LogRecord(this, LEVEL_SUCCESS, new Object[] {
            credential.getUser().getDomain(),
            credential.getUser().getID(),
            RESULT_SUCCESS,
            credential.getHost(),
            credential.getUserAgent(),
            msg,
        });
        
        processRecord(rec);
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

    /**
     * The constructor AuthenticationLogger() creates a new instance of AuthenticationLogger.
     */
    public AuthenticationLogger() {
        // PARAMS fixes the column order that every record array built in this class must follow.
        super(PARAMS);
    }
}
