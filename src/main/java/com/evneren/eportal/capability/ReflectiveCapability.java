/*
 * Exposes one method of a service object as a capability, invoking it by reflection each time
 * execute is called.
 */
package com.evneren.eportal.capability;

public class ReflectiveCapability implements Capability {
    String m_methodName;
    Object m_serviceObject;

    /**
     * Types come from each argument's runtime class, so a null argument throws
     * NullPointerException, and an Integer argument matches only an Integer parameter, not int.
     */
    public static Class[] getParameterTypes(Object[] args) {
        Class[] parameterTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            parameterTypes[i] = args[i].getClass();
        }
        return parameterTypes;
    }

    public Object execute(Object[] args, ExecutionContext executionContext) throws Exception {
        checkAccess(args, executionContext);
        // getDeclaredMethod searches only the object's own class, so inherited methods are not
        // found.
        return m_serviceObject.getClass().getDeclaredMethod(m_methodName, getParameterTypes(args)).invoke(m_serviceObject, args);
    }

    public void checkAccess(Object[] args, ExecutionContext executionContext) throws SecurityException {
    }

    /**
     * Produces names such as "com.x.Foo.bar".
     */
    public String getRefName() {
        return m_serviceObject.getClass().getName() + "." + m_methodName;
    }

    public ReflectiveCapability(Object serviceObject, String methodName) {
        this.m_serviceObject = serviceObject;
        this.m_methodName = methodName;
    }
}
