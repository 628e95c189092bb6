/*
 * A service the executive can run: it is initialized with a ServiceRegistry, names itself, and
 * supplies initialization info for itself and for its adapters.
 */
package com.evneren.eportal.executive;

public interface ExecutiveEnabledService extends Executive
{
    public boolean prependActor(ExecutiveCallBundle bnd);
    public void init(ServiceRegistry reg);
    public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String adapterName) throws ServiceNotFoundException;
    public ServiceInitializationInfo getInitializationInfo();
    public String getServiceName();
}
