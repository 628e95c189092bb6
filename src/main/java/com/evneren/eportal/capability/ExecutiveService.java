package com.evneren.eportal.capability;

import com.evneren.eportal.PublicService;

import java.rmi.RemoteException;

/**
 * The ExecutiveService is a service that executes the capabilities registered for
 * a service name and method name.
 *
 */
public interface ExecutiveService  extends PublicService {
    /**
     * Looks up the capability for the given service and method and executes it.
     */
    public Object execute(String service_name, String method_name, Object args[], ExecutionContext executionContext) throws RemoteException, Exception;
    public void checkAccess(String service_name, String method_name, Object args[], ExecutionContext executionContext) throws RemoteException, SecurityException;
}
