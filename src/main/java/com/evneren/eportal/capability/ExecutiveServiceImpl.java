/*
 * Runs a named service method through a capability looked up under the key
 * "serviceName::methodName", for example "Orders::list", and throws SecurityException when no
 * capability is registered under that key. checkAccess only runs the capability's own access
 * check. execute hands the arguments to the capability's execute, and prints any exception to
 * standard output before rethrowing the same exception.
 */
package com.evneren.eportal.capability;

public class ExecutiveServiceImpl implements ExecutiveService {
    private CapabilityManager m_capabilityManager;
    public static final String SERVICE_REGISTRY_KEY = "eportal.executiveservice";

    public void checkAccess(String serviceName, String methodName, Object[] args, ExecutionContext context) throws SecurityException {
        if (this.m_capabilityManager.getCapability(serviceName + "::" + methodName) == null) {
            throw new SecurityException("No capability registered for " + serviceName + "::" + methodName);
        }
        this.m_capabilityManager.getCapability(serviceName + "::" + methodName).checkAccess(args, context);
    }

    public Object execute(String serviceName, String methodName, Object[] args, ExecutionContext context) throws Exception {
        try {
            if (this.m_capabilityManager.getCapability(serviceName + "::" + methodName) == null) {
                throw new SecurityException("No capability registered for " + serviceName + "::" + methodName);
            }
            return this.m_capabilityManager.getCapability(serviceName + "::" + methodName).execute(args, context);
        } catch (Exception e) {
            // The args array is concatenated with its default Object.toString, so the log shows an
            // array identity and not the argument values.
            System.out.println("[ExecutiveService::execute(" + serviceName + "," + methodName + "," + args + ",...)] threw " + e + " , rethrowing.");
            throw e;
        }
    }

    /**
     * The manager is stored as given, and both methods dereference it on every call.
     */
    public ExecutiveServiceImpl(CapabilityManager capabilityManager) {
        this.m_capabilityManager = capabilityManager;
    }
}
