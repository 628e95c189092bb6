package com.evneren.eportal.redirection.handlers;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Maps a pair of context id and replacement definition class to a Handler class, and builds
 * handlers by reflection. The mappings are read from configuration only in the constructor, so
 * they are fixed once getFactory has created the instance.
 */
public class CRSHandlerFactory implements HandlerFactory {

    /** Handler classes keyed on the context id prefixed to the replacement class name */
    public HashMap lookupHandler = null;

    /**
     * Constant values used to indicate the existence of different execution
     * contexts
     */
    public static int REQUEST_CONTEXT = 0x01;

    /**
     * Context ids are distinct bit values (1, 2, 4, 8). Their decimal form becomes the prefix of
     * every lookup key.
     */
    public static int CONTENT_CONTEXT = 0x02;

    public static int LPS_CONTEXT = 0x08;

    /**
     * These strings are compared exactly and case-sensitively by toContextId.
     * REQUEST_CONTEXT_STRING is never compared, since any unmatched string already maps to
     * REQUEST_CONTEXT.
     */
    private static final String LPS_CONTEXT_STRING = "lps";

   public static int OUTPUT_CONTEXT = 0x04;

    private static final String OUTPUT_CONTEXT_STRING = "output";

    private static final String CONTENT_CONTEXT_STRING = "content";

    private static final String REQUEST_CONTEXT_STRING = "request";

    private static CRSHandlerFactory m_fact = null;

    /**
     * Create a handler for the given class name.
     *
     * @param replacementClass the class name to create a handler for
     * @return the appropriate Handler for the given class name
     */
    public Handler createHandler(String replacementClass) {
        /*
         * As the context is unspecified we default to using the
         * REQUEST_CONTEXT.
         */
        return createHandler(replacementClass, null, REQUEST_CONTEXT);
    }

    /**
     * Creates a handler when given the class name and definition.
     *
     * @param replacementClass the class name to create a handler for
     * @param definition the data used to initialize the Handler
     */
    public Handler createHandler(String replacementClass,
            ReplacementObjectDefinition definition) {
        /*
         * As the context is unspecified we default to using the
         * REQUEST_CONTEXT.
         */
        return createHandler(replacementClass, definition, REQUEST_CONTEXT);
    }

    /**
     * Create a Handler for the given class name and ReplacementObjectDefinition,
     * within the given context.
     *
     * @param className the class name to create a Handler for
     * @param definition the definition used to initialize the Handler
     * @param context the context in which the Handler will operate
     */
    public Handler createHandler(String className,
            ReplacementObjectDefinition definition,
            int context) {
        Handler retval = null;
        try {
            // A ClassNotFoundException is printed, logged at level MAJOR and swallowed, so an unknown
            // class name yields null rather than an exception.
            retval = createHandler(csg3ReflImpl.forName(className),
                    definition, context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (CRSDebug.getDebug().willLog(DebugError.MAJOR)) {
                CRSDebug.getDebug().logMessage(DebugError.MAJOR,
                        getClass().getName(),
                        "createHandler",
                        "Exception thrown while creating a Handler",
                        e);
            }

        }
        return retval;
    }

    /**
     * Create a Handler when given the Handler class, ReplacementObjectDefinition
     * and the context id.
     *
     * @param handlerClass the Handler class
     * @param definition the ReplacementObjectDefinition
     * @param context the context id
     */
    public Handler createHandler(Class handlerClass,
            ReplacementObjectDefinition definition, int context) {
        Handler retval = null;

        // Constructors are tried in this order: the public one taking the definition's exact
        // runtime class, then one taking ReplacementObjectDefinition, then the public no-argument
        // one. With a null definition only the last is tried. Any exception moves on to the next
        // step, including one thrown by the constructor itself, so a handler whose typed
        // constructor throws may still be built without its definition.
        if (definition != null) {
            try {
                /*
                 * Retrieve the actual definition class
                 */
                Class superClass = definition.getClass();

                /*
                 * Define an array that specifies the Handler's constructor
                 * parameters
                 */
                Class[] param1 = new Class[1];
                param1[0] = superClass;

                /*
                 * Define an array that specifies the Handler's parameters
                 */
                Object[] args = new Object[1];
                args[0] = definition;

                /*
                 * Retrieve the Handler's constructor
                 */
                Constructor myConst = handlerClass.getConstructor(param1);

                /*
                 * Instantiate a new instance of the Handler
                 */
                retval = (Handler)myConst.newInstance(args);

            } catch(Exception badClass) {


                // getConstructor matches parameter types exactly, so a handler declaring its
                // constructor with the base definition type is found only here, not by the
                // runtime-class lookup above.
                try {
                           /*
                            * Retrieve the actual definition class
                            */
                           Class superClass = definition.getClass();

                           /*
                            * Define an array that specifies the Handler's constructor
                            * parameters
                            */
                           Class[] param1 = new Class[1];
                           param1[0] = superClass;

                           /*
                            * Fall back to a constructor taking the base definition type
                            */
                           superClass = ReplacementObjectDefinition.class;

                           param1[0] = superClass;

                           /*
                            * Define an array that specifies the Handler's parameters
                            */
                           Object[] args = new Object[1];
                           args[0] = definition;

                           /*
                            * Retrieve the Handler's constructor
                            */

                          Constructor myConst = handlerClass.getConstructor(param1);
                           /*
                            * Instantiate a new instance of the Handler
                            */
                           retval = (Handler)myConst.newInstance(args);

                       } catch(Exception badclass) {
                                   // Failure of both typed constructors is printed, and control
                                   // falls through to the no-argument attempt.
                                   badclass.printStackTrace();

                       }
            }
        }

        // Reached with a null definition or when neither typed constructor worked. If this also
        // fails, the failure is logged at level MAJOR and the method returns null.
        if (retval == null) {
            try {
                /*
                 * Define an array that specifies the Handler's constructor
                 * parameters (none)
                 */
                Class[] param1 = new Class[0];

                /*
                 * Define an array that specifies the Handler's parameters
                 * (none)
                 */
                Object[] args = new Object[0];

                /*
                 * Retrieve the Handler constructor
                 */
                Constructor myConst = handlerClass.getConstructor(param1);

                /*
                 * Instantiate a new instance of the Handler
                 */
                retval = (Handler)myConst.newInstance(args);

            } catch (Exception noHandler) {

                if (CRSDebug.getDebug().willLog(DebugError.MAJOR)) {
                    CRSDebug.getDebug().logMessage(DebugError.MAJOR,
                            getClass().getName(),
                            "createHandler",
                            "Exception thrown while creating a Handler",
                            noHandler);
                }
            }
        }
        return retval;
    }

    /**
     * Get a Handler for the given class name within the given context.
     *
     * @param definition the Handler's definition
     * @param context the Handler's context
     * @return the Handler to be used to execute the replacement
     */
    public Handler getHandler(ReplacementObjectDefinition definition,
            int context) {

        // The key uses the definition's runtime class name unchanged, so a subclass of a
        // registered payload class finds no handler. definition must not be null, since
        // buildLookupKey calls getClass on it.
        Class handlerClass = lookupClass(buildLookupKey(definition, context));
        Handler retval = null;

        // A missing mapping for this context gives null, not a default handler.
        if(handlerClass != null) {
           retval = createHandler(handlerClass, definition, context);
        }
        return retval;
    }

    private String buildLookupKey(ReplacementObjectDefinition def,
            int context) {
        String replacementName = def.getClass().getName();
        return prefixWithContext(replacementName, context);
    }

    private String prefixWithContext(String replacementName, int context) {
        StringBuffer buf = new StringBuffer();
        // The key is the decimal context id followed directly by the class name. For example,
        // CONTENT_CONTEXT (2) with com.evneren.eportal.redirection.data.ContentDefinition gives
        // "2com.evneren.eportal.redirection.data.ContentDefinition". Registration and lookup both
        // build keys here, so they agree.
        buf.append(String.valueOf(context)).append(replacementName);
        return buf.toString();
    }

    private Class lookupClass(String replacementName) {
        // Returns null for an unregistered key. lookupHandler is set by initializeHandlers, which
        // the constructor runs first.
        return (Class)lookupHandler.get(replacementName);
    }

    /**
     * Get a factory instance conforming to the Singleton Pattern.
     *
     * @return the HandlerFactory instance
     */
    public static synchronized HandlerFactory getFactory() {
        // The instance is created on the first call. Configuration must be loaded by then, because
        // handler mappings are read only in the constructor.
        if (m_fact == null) {
            m_fact = new CRSHandlerFactory();
        }
        return m_fact;
    }

    /**
     * Initialization method invoked by the single instance constructor.
     *
     */
    protected CRSHandlerFactory() {
        initializeHandlers();
    }

    /**
     * Performs initialization of the Handler mappings.<br>
     * The handlers are specified within the configuration as
     * follows:<br>
     * <tt><br>
     * crs.handler.context.n=<the_context_string n=id of the entry><br>
     * crs.handler.payload.n=<the_replacement_object><br>
     * crs.handler.class.n=<the_handler_class><br>
     *
     */
    private void initializeHandlers() {
        String cntxtKey = "crs.handler.context.";
        String payloadKey = "crs.handler.payload.";
        String classKey = "crs.handler.class.";
        lookupHandler = new HashMap(20);
        String replacementHandler = "";
        String handlerType = "";
        String context = "";

        int i = 0;
        String ci = cntxtKey + String.valueOf(i);
        String pi = payloadKey + String.valueOf(i);
        String ki = classKey + String.valueOf(i);

        // Entries are read from index 0 upward. Reading stops at the first index that lacks any of
        // its three properties, so a gap in the numbering or an incomplete entry ends registration
        // and all later entries are ignored.
        while ((context = Config.getConfig().getProperty(ci)) != null &&
               (replacementHandler = Config.getConfig().getProperty(pi)) != null &&
               (handlerType = Config.getConfig().getProperty(ki)) != null) {

            if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
                CRSDebug.getDebug().logMessage(DebugError.DEBUG,
                                               getClass().getName(),
                                               "initialize",
                                               "Registering class: '" +
                                               replacementHandler +
                                               "' Using Handler: '" +
                                               handlerType + "' Under context:'"
                                               + context + "'");
            }
            // A later entry with the same context and payload class replaces the earlier mapping.
            // An entry whose classes cannot be loaded is logged and skipped without stopping the
            // loop.
            registerHandlerClass(context, replacementHandler, handlerType);
            i++;
            ci = cntxtKey + String.valueOf(i);
            pi = payloadKey + String.valueOf(i);
            ki = classKey + String.valueOf(i);
        }
    }

    private void registerHandlerClass(String context, String replacementClassName,
                              String handlerClassName) {
        try {
            registerClassMapping(toContextId(context),
                                 csg3ReflImpl.forName(replacementClassName),
                                 csg3ReflImpl.forName(handlerClassName));
        } catch (ClassNotFoundException e) {
            if (CRSDebug.getDebug().willLog(DebugError.MAJOR)) {
                CRSDebug.getDebug().logMessage(DebugError.MAJOR,
                        getClass().getName(),
                        "registerClass",
                        "Error Registering class " + handlerClassName, e);
            }
        }
    }

    private int toContextId(String context) {
        // Any string other than "content", "output" or "lps", compared case-sensitively, falls
        // back to REQUEST_CONTEXT, so a misspelt context registers under the request context.
        int contextId = REQUEST_CONTEXT;
        if(context.equals(CONTENT_CONTEXT_STRING)) {
            contextId = CONTENT_CONTEXT;
        } else if(context.equals(OUTPUT_CONTEXT_STRING)) {
            contextId = OUTPUT_CONTEXT;
        } else if(context.equals(LPS_CONTEXT_STRING)) {
            contextId = LPS_CONTEXT;
        }
        return contextId;
    }

    private void registerClassMapping(int context, Class replacementClassName,
            Class _handlerClass) {
        // The mapping is stored under the loaded class's name. That name must equal the runtime
        // class name that buildLookupKey sees later.
        String replacementClass = replacementClassName.getName();
        storeHandlerKey(context,replacementClass, _handlerClass);
    }

    private void registerNamedHandler(int context, String replacementClass,
            String handlerClass) {
        try {
            Class _handlerClass = csg3ReflImpl.forName(handlerClass);
            storeHandlerKey(context,replacementClass,_handlerClass);
        } catch (Exception hcnfe) {
            if (CRSDebug.getDebug().willLog(DebugError.MAJOR)) {
                CRSDebug.getDebug().logMessage(DebugError.MAJOR,
                        getClass()
                        .getName(),
                        "registerClass",
                        "Error Registering class " + handlerClass, hcnfe);
            }
        }
    }

    private void storeHandlerKey(int context, String replacementClass,
            Class _handlerClass) {
        String handlerKey = prefixWithContext(replacementClass, context);
        putHandler(handlerKey, _handlerClass);
    }

    private void putHandler(String key, Class _handler) {
        lookupHandler.put(key,_handler);
    }
}
