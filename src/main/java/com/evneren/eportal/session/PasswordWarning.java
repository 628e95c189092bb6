package com.evneren.eportal.session;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
   PasswordWarning is an object that is used as a "transfer object" to associate
   a warning to the user that their password will expire (along with a message
   string) and an expiration date. These are entities that contain a handler
   URL that allows to relate an Exception returned at Session Creation to a page
   that will present the information to the user.
 *
**/
public class PasswordWarning implements Serializable {

    private String  m_warningMessage;
    
	private Date   m_expiresIn;
	/**
	 * Raw expiry text. It is parsed only by getExpiresIn.
	 */
	private String m_expiresInStringRep; //in GMT/Zulu/UTC time
	
	/**
	 * Defaults to the change-password handler. A null handler passed to the three-argument
	 * constructor keeps this default.
	 */
	private String m_handler = DEFAULT_JSP_HANDLER;
	
	public static final String DEFAULT_JSP_HANDLER = 
	    "/system/user/password/Change Password";

    /**
        This method is used to set the warning message of the exception.
        It should be a string appropriate for the resultant login handler to
        display.
    **/    
    public void setWarningMessage(String msg ) {
        m_warningMessage = msg;
    }

	public String getWarningMessage() {
		return m_warningMessage;
	}
	
	/**
	    This method is used to set the expiresIn date as a string in the
	    following format: "yyyyMMddHHmmss'Z'", it is expected to be in GMT
	**/
    public void setExpiresIn(String expiresIn ) {
        // Clears any date already parsed by getExpiresIn, so the next call parses the new
        // string.
        m_expiresInStringRep = expiresIn;
        m_expiresIn = null;
    }

	public String getExpiresInStringRep() {
		return m_expiresInStringRep;
	}
	
	/**
        @return Date representing when password will expire for user.
    **/
    public Date getExpiresIn() throws ParseException {
        // Parsed once and cached. The pattern is fourteen digits, year through second, then a
        // literal Z. The quoted Z is matched as text, so the formatter is set to GMT explicitly.
        // A null or malformed string throws and leaves the cache
        // empty, so the next call tries again.
        if (null == m_expiresIn) { //attempt to materialize date
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            m_expiresIn =
                format
                    .parse(m_expiresInStringRep);
        }

        return m_expiresIn;
    }

	/**
		This method is used to set the jsp handler that the login controller
		should render when this exception is thrown.
		@param jsp A URL relative to the context based path to the jsp
	 */
	public void setHandler(String jsp) {
		m_handler = jsp;
	}

    /**
       This method is used to retrieve the jsp handler that the
       login controller should render when this exception is thrown.
       @return String  An absoluteName of the Microflow Handler for the change
               password request.
    **/
	public String getHandler() {
	    return m_handler;
	}

    /**
        Create a new PasswordWarning.
        @param jspHandler  String An absoluteName of the Microflow Handler for the change
               password request.
        @param expiresInStringRep Some string representation of time/date when
                password is expected to expire.
        @param warningMessage Human readable message describing how user needs
               to react to the (future) expiration of their password.
    */
    public PasswordWarning(String jspHandler, String expiresInStringRep,
                           String warningMessage) {
        this();

        // Null keeps DEFAULT_JSP_HANDLER, which the field initializer has already set.
        if (null != jspHandler) {
            m_handler = jspHandler;
        }

        m_expiresInStringRep = expiresInStringRep;

        m_warningMessage = warningMessage;
    }

    /**
        Create a new PasswordWarning.
        @param expiresInStringRep Some string representation of time/date when
                password is expected to expire.
        @param warningMessage Human readable message describing how user needs
               to react to the (future) expiration of their password.
    */
    public PasswordWarning( String expiresInStringRep, String warningMessage) {
        this( null, expiresInStringRep, warningMessage );
    }

    /**
     * All constructors chain here, so the handler default applies and the date cache starts empty.
     */
    public PasswordWarning() {
        m_expiresIn = null;
    }
}
