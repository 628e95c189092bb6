package com.evneren.eportal.directory;

/**
 * Carries the refused path and action bits for the message.
 */
public class SDSSecurityException extends SDSException
{
    SDSPath m_nodePath;
    int m_actionBits = 0;
    
    public String getMessage() {
        String msg = null;
        // The path and hex action bits are prefixed only when a path is known.
        if ( m_nodePath != null ) {
            msg = m_nodePath.toNamesPathString() + " denied access to action "+
            Integer.toHexString(m_actionBits) + " " + super.getMessage();
        }
        else {
            msg = super.getMessage();
        }
        return msg;
    }
    
	public SDSPath getPath() { return m_nodePath; }
   /**
    * Constructs a SDSSecurityException with the specified
    * detailed message and cause.
    *  @param  s   the detailed message
    */
    public SDSSecurityException(String s, Throwable cause) {
		super(s);
        // super(s) takes only the message, so the cause is attached afterwards.
        this.setPreviousException(cause);
	}
   
    public SDSSecurityException(Throwable cause) {
        super(cause);
    }
    
	/**
	 * Constructs an Exception with the given message.
     * @param   s		the detailed message
     */
    public SDSSecurityException(String s) {
		super(s);
	}
	
	/**
	 * Constructs an Exception with an empty message.
     *  @param  path	SDSPath where Security Exception is occurring
     *  @param	actionBitsRequested		bits for all the actions requested
     */
    public SDSSecurityException(SDSPath path, int actionBitsRequested) {
		this(path, actionBitsRequested, "");								   
	}
    
    public SDSSecurityException(SDSPath path, int actionBitsRequested, String msg) {
        super(msg);
        // getPath() returns this converted path, not the argument.
        m_nodePath = SDSUtilities.convertNodesPathToRefsPath(path);
        m_actionBits = actionBitsRequested;							
    }
	
}
