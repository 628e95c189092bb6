package com.evneren.eportal.redirection.handlers;

import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.trace.Traceable;
import com.evneren.util.Copyable;

/**
 * This class defines the Abstraction of a replacement object.
 */
public interface Handler extends Traceable, Copyable {

    /** numeric value to use for LPS only handler */
    public static final int LPS_CONTEXT = 8;

    /** numeric value to use for Output only handler */
    public static final int OUTPUT_CONTEXT = 4;

    /** numeric value to use for Content only handler */
    public static final int CONTENT_CONTEXT = 2;

    /** numeric value to use for Request only handler */
    public static final int REQUEST_CONTEXT = 1;

    /**
     * Gets the source of this particular replacement.
     * @return String
     */
    public String getSource();
    
    /**
     * Counterpart of getSource. The context constants above are distinct powers of two (1, 2, 4,
     * 8), so several can be combined as bit flags in one int, e.g. REQUEST_CONTEXT |
     * OUTPUT_CONTEXT is 5.
     */
    public void setSource(String aString);
    
    /**
     * Returns a copy of this handler.
     * @return Object
     */
    public Object clone();

    /**
     * This returns the XMLTag used for the in-memory representation of Replacement objects.
     * @return String
     */
    public String getXMLTag();

    /**
     * locate and return the Handler which matches the requested source
     * @param handlerSource the source to match
     * @return Handler
     */
    public Handler getConditionalHandler(Object handlerSource);

    /**
     * This is used to set the order in which the replacement should be executed.
     * @param order String
     */
    public void setOrder(String order);

    /**
     * This is used to get the order in which the replacement should be executed.
     * @return String
     */
    public String getOrder();

    /**
     * This method executes the replacement using the given processor.
     * @param aProcessor 
     * @return Object object which was operated upon
     * @throws CRSException 
     */
    public Object run(com.evneren.eportal.redirection.replacement.SubstituterProcessor aProcessor)
            throws CRSException;
}
