package com.evneren.eportal.redirection.scripting;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.data.ScriptDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * A factory to generate ScriptInvoker instances.
 */
public class ScriptInvokerFactory
{
    /**
     * Maps each lookup key (currently the language string unchanged) to the invoker Class
     * registered for it. It is replaced with a new map each time registerConfiguredInvokers runs.
     */
    public HashMap lookupMap = null;
    // reference to the static singleton
    private static ScriptInvokerFactory m_fact = null;

    /**
     * Generates an invoker for a given script type.
     *
     * @param invokerClassName The script type identifier.
     * @return A ScriptInvoker object.
     */
    public ScriptInvoker create(String invokerClassName)
    {
        // The argument is used as a language lookup key, not as a class name. The result is null
        // when nothing is registered under it.
        return getInvoker(invokerClassName);
    }

    /**
     * Generates an invoker for a given invoker classname and
     * initializes it with a definition
     *
     * @param invokerClassName The class name of the invoker.
     * @param definition A ScriptDefinition to initialize the invoker with
     * @return A ScriptInvoker object.
     */
    public ScriptInvoker create(
        String invokerClassName,
        ScriptDefinition definition)
    {
        ScriptInvoker invoker = null;

        try
        {
            String language = definition.getLanguage();
            // The class is resolved by name on every call. A name that cannot be found is logged
            // at level MAJOR, and the method then returns null.
            Class invokerClass = csg3ReflImpl.forName(invokerClassName);
            // The language goes to create(Class, String), which first tries a (String) constructor
            // and then falls back to the no-argument constructor.
            invoker = create(invokerClass, language);
            if (invoker != null)
                invoker.setScript(definition.getScript());
        } catch (ClassNotFoundException ex)
        {
            if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
            {
                CRSDebug.getDebug().logMessage(
                    16,
                    this.getClass().getName(),
                    "create",
                    "Exception thrown while creating a Invoker",
                    ex);
            }
        }

        return invoker;
    }

    /**
     *
     * Creates a new ScriptInvoker for the
     * specified invoker class
     *
     */
    public ScriptInvoker create(Class invokerClass, String language)
    {
        ScriptInvoker invoker = null;

        // With a null language there is no argument type to match, so only the no-argument
        // constructor is tried.
        if (language != null)
        {
            try
            {
                Class clParams[];
                Object paramVals[];

                // getConstructor matches only a public constructor whose single declared parameter
                // is exactly String.
                Class paramClass = language.getClass();
                clParams = new Class[] { paramClass };
                paramVals = new Object[] { language };
                // A missing (String) constructor is the expected case and falls through silently.
                // Other failures, such as the constructor throwing or the object not being a
                // ScriptInvoker, are logged and still fall through.
                Constructor con = invokerClass.getConstructor(clParams);
                invoker = (ScriptInvoker) con.newInstance(paramVals);
            } catch (NoSuchMethodException ex)
            {
                //This means no parameterized constructor was found
            } catch (Exception ex)
            {
                if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
                {
                    CRSDebug.getDebug().logMessage(
                        16,
                        this.getClass().getName(),
                        "create",
                        "Exception "
                            + ex.getClass().getName()
                            + " thrown while creating a Invoker",
                        ex);
                }
            }

        }

        //If the parameterized constructor didn't work
        if (invoker == null)
        {
            // This needs a public no-argument constructor. If that fails too, the error is logged
            // and null is returned.
            try
            {
                Class clParams[];
                Object paramVals[];

                clParams = new Class[0];
                paramVals = new Object[0];
                Constructor con = invokerClass.getConstructor(clParams);
                invoker = (ScriptInvoker) con.newInstance(paramVals);
            } catch (Exception ex)
            {
                if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
                {
                    CRSDebug.getDebug().logMessage(
                        16,
                        this.getClass().getName(),
                        "create",
                        "Exception "
                            + ex.getClass().getName()
                            + " thrown while creating a Invoker",
                        ex);
                }
            }
        }

        // Null here means neither constructor produced an invoker.
        return invoker;
    }

    /**
     * Creates a ScriptInvoker configured with a certain type
     * of script type.
     *
     * @param script The script to attach to the invoker
     */
    public ScriptInvoker getInvoker(Script script)
    {
        // Get the appropriate invoker.
        String language = script.getLanguage();
        // The language serves both as the map key and as the argument to a (String) constructor.
        ScriptInvoker invoker = getInvoker(language);
        if (invoker != null)
            invoker.setScript(script);

        return invoker;
    }

    /**
     * Gets an invoker and configures it with a data definition.
     *
     * @param script The script definition that will be attached to the
     *               invoker instance
     * @return An invoker instance configured with the specified
     *         definition, or null if an Invoker could not be instantiated
     */
    public ScriptInvoker getInvoker(ScriptDefinition script)
    {
        return getInvoker(script.getScript());
    }

    /**
     * Generates an Invoker from a string type.
     *
     * @param invokerType The script type identifier.
     */
    public ScriptInvoker getInvoker(String invokerType)
    {
        String lookupKey = toLookupKey(invokerType);
        Class invokerClass = lookupInvokerClass(lookupKey);
        ScriptInvoker invoker = null;

        if (invokerClass != null)
            invoker = create(invokerClass, invokerType);

        return invoker;
    }

    /**
     *
     * Converts a script language to a hash key
     * Currently the hash key is just the same thing
     * as what's passed in, but this might not stay that
     * way over time.
     *
     */
    private String toLookupKey(String language)
    {
        // Registration and lookup both pass through this method, so any change to the key form
        // applies to both sides at once.
        return language;
    }

    /**
     *
     * Returns the class of the invoker for a specified language
     * Note that langauge must be the the string representation
     * of the lookup key.
     *
     * @param language The language and invoker is looked up for
     * @return The invoker class for the specified language
     */
    private Class lookupInvokerClass(String language)
    {
        // An unregistered or null language finds no entry, so this returns null.
        return (Class) lookupMap.get(language);
    }

    /**
     *
     * Retrieves a static reference to this factory.
     * NOTE: This is a singleton object
     *
     * @return The singleton instance of this factory.
     */
    public static ScriptInvokerFactory getFactory()
    {
        // The instance is created on first use. Configuration is read at that moment, not at class
        // load.
        if (m_fact == null)
        {
            m_fact = new ScriptInvokerFactory();
        }
        return m_fact;
    }

    /**
     *
     * This constructor is protected so that only members
     * of this package can use it.  This class is a singleton
     * - clients should only access using getFactory()
     * @see getFactory()
     */
    protected ScriptInvokerFactory()
    {
        // initialize the invoker registry
        registerConfiguredInvokers();
    }

    /**
     *
     * Registers all the ScriptInvokers from the configuration.
     * The basic convention is this.  The property crs.script.language.n
     * specifies that a script of type language has an invoker with the
     * name crs.script.invoker.n.
     *
     */
    private void registerConfiguredInvokers()
    {
        String languagePrefix = "crs.script.language.";
        String invokerPrefix = "crs.script.invoker.";
        //This way it's easy to increase beyond 20 but a good guess for initial size.
        lookupMap = new HashMap(20);
        int numInvokers = 0;

        String languageKey =
            languagePrefix + String.valueOf(numInvokers);
        String invokerKey =
            invokerPrefix + String.valueOf(numInvokers);

        String language = "";
        String invokerClassName = "";

        // Indexes are scanned from 0 upward. For example, with crs.script.language.0, .1 and .3
        // defined, only 0 and 1 are registered, because the scan stops at the first missing index.
        // It also stops at the first language that has no matching crs.script.invoker.n.
        while ((language = Config.getConfig().getProperty(languageKey)) != null)
        {
            if ((invokerClassName = Config.getConfig().getProperty(invokerKey)) == null)
            {
                break;
            }

            if (CRSDebug.getDebug().willLog(DebugError.DEBUG))
            {
                CRSDebug.getDebug().logMessage(
                    1,
                    this.getClass().getName(),
                    "initialize",
                    "Registering classscript language: '"
                        + language
                        + "' Using Invoker: '"
                        + invokerClassName);
            }
            // A class that cannot be loaded is logged and skipped, and scanning continues with the
            // next index.
            registerInvokerByName(language, invokerClassName);

            numInvokers++;
            languageKey = languagePrefix + String.valueOf(numInvokers);
            invokerKey = invokerPrefix + String.valueOf(numInvokers);
        }
    }

    /**
     * Registers an invoker class by Invoker Name.
     *
     * @param language  The script language associated with this invoker
     * @param invokerClassName  The string name of the ScriptInvoker class.
     */
    private void registerInvokerByName(String language, String invokerClassName)
    {
        try
        {
            Class invokerClass = csg3ReflImpl.forName(invokerClassName);
            registerInvokerClass(language, invokerClass);
        } catch (Exception ex)
        {
            if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
            {
                CRSDebug.getDebug().logMessage(
                    16,
                    this.getClass().getName(),
                    "registerClass",
                    "Error Registering class " + invokerClassName,
                    ex);
            }
        }
    }

    /**
     *
     * Registers an invoker class with the factory
     *
     * @param language
     *        The language that the given invokerClass is registered under
     * @param invokerClass
     *        The class of the invoker
     */
    private void registerInvokerClass(String language, Class invokerClass)
    {
        String hashKey = toLookupKey(language);
        putInvokerClass(hashKey, invokerClass);
    }

    private void putInvokerClass(String language, Class invokerClass)
    {
        // A later entry with the same language replaces the earlier one, so the highest index
        // wins.
        this.lookupMap.put(language, invokerClass);
    }
}
