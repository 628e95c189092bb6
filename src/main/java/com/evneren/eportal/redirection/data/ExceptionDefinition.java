package com.evneren.eportal.redirection.data;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ExceptionDefinition extends ReplacementObjectDefinition
{

    /**
     * get the message to use in the exception thrown
     * @return the message to use in the exception thrown
     */
    public String getMessage()
    {
        return substitute(m_message);
    }

    /**
     * get a reflexive exception object constructed with a message if possible
     * @return the actual exception to throw
     */
    public Throwable getException()
    {
        Object ret = null;
        try
        {
            // The class name goes through substitution, so it may contain variables.
            Class c = csg3ReflImpl.forName(getExceptionClass());
            Constructor cons = null;
            Class params[] = new Class[1];
            // The String class is looked up once and kept in the static field for later calls.
            params[0] = (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
            Object paramValues[] = new Object[1];
            paramValues[0] = getMessage();
            try
            {
                // setAccessible lets a non-public String constructor be used. A class without one
                // falls back to its no-argument constructor, and the message is then lost.
                cons = c.getDeclaredConstructor(params);
                cons.setAccessible(true);
                ret = (Throwable) cons.newInstance(paramValues);
            }
            catch (NoSuchMethodException e)
            {
                ret = (Throwable) c.newInstance();
            }
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        // Any caught failure, including a class that is not a Throwable, only prints a stack trace
        // and leaves null as the result.
        return (Throwable) ret;
    }

    /**
     * set the message to use in the exception thrown
     * @param message the message to use in the exception thrown
     */
    public void setMessage(String message)
    {
        m_message = message;
    }

    public void setExceptionClass(String exceptionClass)
    {
        m_exceptionClass = exceptionClass;
    }

    public String getExceptionClass()
    {
        return substitute(m_exceptionClass);
    }

    /**
     * resolve the classname into a class object, throw an Error if necessary
     * @param classname the name to make into a class
     * @return the class object
     */
    static Class classForName(String classname)
    {
        try
        {
            return Class.forName(classname);
        }
        catch (ClassNotFoundException e)
        {
            String msg = e.getMessage();
            // An unknown class surfaces as NoClassDefFoundError, an Error that the catch blocks in
            // getException do not intercept.
            throw new NoClassDefFoundError(msg);
        }
    }

    static Class stringClass;

    public void throwException() throws Throwable
    {
        Throwable t = getException();
        // A null result throws nothing. The problem is only logged at level MINOR, and the caller
        // carries on.
        if (t != null)
            throw t;
        else
        {
            if (CRSDebug.getDebug().willLog(DebugError.MINOR))
                CRSDebug.getDebug().logMessage(DebugError.MINOR, this.getClass().getName(), "processException", "Problem throwing exception " + getExceptionClass());
        }
    }

    /**
     * construct an ExceptionDefinition
     */
    public ExceptionDefinition()
    {
        m_message = "";
        setExceptionClass("");
    }

    private String m_exceptionClass = "";
    private String m_message;
}
