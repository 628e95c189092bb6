package com.evneren.eportal.redirection.control.data;

import com.evneren.eportal.dispatch.DispatchUtilities;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Factory class for creating instances specific to the proxy functionality
 * 
 */
public class ProxyDataFactory {

  /**
   * Built lazily by getFactory and reused after that.
   */
  private static ProxyDataFactory m_sharedFactory = null;

  /**
   * Creates a new ProxyRequest from the provided proxiedRequest.
   * Other initialization routines will then be performed on the new object.
   * and as part of the contract, it is guaranteed to be registered with the 
   * current request context.
   * @param proxiedRequest request
   * @return ProxyRequest created by the factory
   */
  public ProxyData createProxyRequest(
    ProxyData proxiedRequest) {

    // The copy is stored as the response of the current request context's container. It replaces
    // any response stored before.
    ProxyData pd = new ProxyRequest(proxiedRequest);
    DispatchUtilities.getPortalRequestContext().
      getProxyDataContainer().setProxyAppResponse((ProxyRequest) pd);
    return pd;

  }

	/**
	 * Creates a new ProxyRequest from the provided proxiedRequest.
	 * Other initialization routines will then be performed on the new object.
   * and as part of the contract, it is guaranteed to be registered with the 
   * current request context.
	 * @param proxiedRequest request
	 * @return ProxyRequest created by the factory
	 */
  public ProxyData createProxyRequest(
    ProxyRequest proxiedRequest) {

		// The copy is stored as the container's request.
		ProxyData pd = new ProxyRequest(proxiedRequest);
    DispatchUtilities.getPortalRequestContext().
      getProxyDataContainer().setProxyAppRequest((ProxyRequest) pd);
		return pd;
		
	}

	/**
	 * Creates a new ProxyRequest from the provided response.
	 * Other initialization routines will then be performed on the new object.
	 * and as part of the contract, it is guaranteed to be registered with the 
	 * current request context.
	 * @param res response
	 * @return ProxyRequest created by the factory
	 */
  public ProxyData createProxyRequest(
		HttpServletResponse res) {
		 
		// The wrapper built from the servlet response is stored as the container's response. It
		// replaces any response stored before.
		ProxyData pd = new ProxyRequest(res);
    DispatchUtilities.getPortalRequestContext().
      getProxyDataContainer().setProxyResponse((ProxyRequest) pd);
		return pd;
		 
	}
	/**
	 * Creates a new ProxyRequest from the provided HttpServletRequest.
	 * Other initialization routines will then be performed on the new object.
	 * and as part of the contract, it is guaranteed to be registered with the 
	 * current request context.
	 * @param req request
	 * @return ProxyRequest created by the factory
	 */
  public ProxyData createProxyRequest(
	HttpServletRequest req) {
	 
	// The wrapper built from the servlet request replaces any request the current context's
	// container held before.
	ProxyData pd = new ProxyRequest(req);
    DispatchUtilities.getPortalRequestContext().
      getProxyDataContainer().setProxyRequest((ProxyRequest) pd);
	return pd;
	 
  }

  /**
   * Gets the shared instance, creating the object if necessary
   * @return ProxyDataFactory
   */
  public static ProxyDataFactory getFactory() {
    // Created on the first call; every later call returns that same instance.
    if (m_sharedFactory == null) {
      m_sharedFactory = new ProxyDataFactory();
    }
    return m_sharedFactory;
  }

  /**
   * Constructor for ProxyDataFactory.
   */
  protected ProxyDataFactory() {
    // Protected so callers get instances through getFactory or a subclass.
    super();
  }

}
