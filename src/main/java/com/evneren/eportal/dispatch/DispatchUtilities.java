package com.evneren.eportal.dispatch;

import com.evneren.eportal.activation.ClassLoaderHelper;
import com.evneren.eportal.config.Config;

/**
 * Utilities class for handling dispatches in a servlet.
 */
public class DispatchUtilities
{

    /**
     * Each request thread sees only its own context. It must be cleared when the request ends, or
     * a reused thread would still return it.
     */
    private static ThreadLocal c_requestContext = new ThreadLocal();
    /**
     * clears the PortalRequestContext bound to the running thread.
     */
    public static void clearPortalRequestContext() {
        // Stores null rather than removing the entry, so get returns null afterwards.
        setPortalRequestContext(null);
    }

    public static void setPortalRequestContext(PortalRequestContext p) {
        c_requestContext.set(p);
    }
    /**
     * returns the associatd PortalRequestContext for this running thread.
     */
    public static PortalRequestContext getPortalRequestContext() {
        return (PortalRequestContext)c_requestContext.get();
    }

    /**
     * This is the specific 
     * {@link com.evneren.eportal.dispatch.RequestAccessor} specified
     * within the configuration for the dispatch engine.        
     */
    private static RequestAccessor c_requestAccessor = null;

    /**
     * Factory method pattern for returning the concrete 
     * {@link com.evneren.eportal.dispatch.RequestAccessor} 
     * specified in the configuration.
     *
     * @return returns an instance of {@link RequestAccessor}
     * @exception DispatchRuntimeException if an error occurs while creating 
     *            a {@link RequestAccessor}
     */
    public static RequestAccessor getRequestAccessor()
        throws DispatchRuntimeException
    {
        // Created once and then shared. The configured class must implement RequestAccessor and be
        // instantiable with no arguments. Any failure, including a wrong type, becomes a
        // DispatchRuntimeException that names the configured value.
        String specifiedRequestAccessorClassName = null;
        if (c_requestAccessor == null)
        {
            try
            {
                specifiedRequestAccessorClassName = 
                    Config.getConfig().getProperty("dispatch.requestaccessor");
                c_requestAccessor = (RequestAccessor) 
                    ClassLoaderHelper
                    .forName(specifiedRequestAccessorClassName).newInstance();
            }
            catch(Exception e)
            {
                throw new DispatchRuntimeException(
                                                   new StringBuffer()
                                                   .append("Please verify the fully qualified classname (")
                                                   .append(specifiedRequestAccessorClassName)
                                                   .append(") registered in Config.properties using the 'dispatch.requestaccessor' key.")
                                                   .toString(),e);
            }
        }

        return c_requestAccessor;
    }


}
