/*
 * Backs the failover page: it reads, creates, updates and deletes AppInfo records that the public
 * customization service stores under "AppInfo" system keys, each wrapped in a PortalValueHolder.
 * Reads go through a cached map of these records that getFoMap loads on first use, and createFO
 * and deleteFO reload it after writing. The service is looked up from the session token of the
 * request passed to the constructor, so that request must be set before any other call. Hosts are
 * addressed by positions 0 to 3, matching the page's four address and enabled fields.
 */
package com.evneren.eportal.redirection.failover;

import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.customization.PublicCustomizationService;
import com.evneren.eportal.user.customization.PublicKey;
import com.evneren.eportal.user.customization.PublicKeyFilter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/*
    *********************************************************
    *
    *    Helper class for the Failover page
    *
    *********************************************************
*/
public class FailoverHelper
{
	protected HttpServletRequest request;
	/**
	 * Cached map from customization key to PortalValueHolder; null means not loaded yet.
	 */
	protected Map foMap;

	public String getFOMode(String key)
	{
	   AppInfo appInfo = this.getAppInfoFor(key);
	  // getAppInfoFor returns AppInfo.getNull() instead of null for an unknown key, so isNull is
	  // the check here.
	  if (appInfo.isNull())
		{
			return "Null Appinfo";
		}    
    	else 
     {
       AppMode appMode = appInfo.getMode();
		
        return appMode.getName();
     }
	}

   /**
    * The getHostNen methods map page field numbers 1-4 to list positions 0-3 and turn the boolean
    * into "true" or "false" text.
    */
   public String getHost4en(String key)
	{
		return getHostEn(key,3)+"";
	}

   public String getHost3en(String key)
	{
		return getHostEn(key,2)+"";
	}

	public String getHost2en(String key)
	{
		return getHostEn(key,1)+"";
	}

	public String getHost1en(String key)
	{
	 	return getHostEn(key,0)+"";
	}

   /**
    * getHost1 to getHost4 likewise map field numbers 1-4 to positions 0-3.
    */
   public String getHost4(String key)
	{
		return getHost(key,3);
	}

	public String getHost3(String key)
	{
		return getHost(key,2);
	}

	public String getHost2(String key)
	{
		return getHost(key,1);
	}

	public String getHost1(String key)
	{
	 	return getHost(key,0);
	}

	protected boolean getHostEn(String key, int hostn)
	{
	 	AppInfo appInfo = this.getAppInfoFor(key);
	 	
	 	if(appInfo==null)return false;
	 	List hosts = appInfo.getHosts();
	 	// A position past the end, such as position 3 when only two hosts are set, reports false,
	 	// so unfilled fields show as disabled.
	 	if (hostn >= hosts.size())
        	return false;
	 	Host host = (Host) hosts.get(hostn);
		 host.getStatus();
      if(host.isAvailable())
           return true;
           else return false;
	}
	
	protected String getHost(String key, int hostn)
	{
	 	AppInfo appInfo = this.getAppInfoFor(key);
	 	if(appInfo==null)return("nullAppInfo");
	 	List hosts = appInfo.getHosts();
      
	 	// An empty string for a position with no host lets the page render a blank field.
	 	if (hostn >= hosts.size()){ 
      
        	return "";
      }       
	 	Host host = (Host) hosts.get(hostn);
		 
        return host.getAddress();
	}

	/**
	 * Reads only the cached map, not the service, so records written since the last reload are not
	 * seen.
	 */
	protected AppInfo getAppInfoFor(String key)
	{
		PublicKey pk = new PublicKey("AppInfo",key);
		PortalValueHolder pvh = (PortalValueHolder)getFoMap().get(pk);
			
		if(pvh == null) 
			return AppInfo.getNull();

		return (AppInfo)pvh.getValue();
	}

	public void deleteFO(String key)
	{
		// Stores null for the key, then reloads the cached map from the service.
		getPublicCustomizationService().setValueForSystem(new PublicKey("AppInfo",key), null);
		setFoMap(getDefaultFoMap());
	}

	public void createFO(
		String name,
		String mode,
		String address1,
		String enabled1,
		String address2,
		String enabled2,
		String address3,
		String enabled3,
		String address4,
		String enabled4)
	{
		PublicCustomizationService pc = getPublicCustomizationService();
		PublicKey pK = new PublicKey("AppInfo",name);
		AppInfo appInfo = new AppInfo();
        
      // Any casing of roundrobin, with surrounding spaces, selects round robin; any other text,
      // including an empty one, selects failover, and a null mode throws.
      if(mode.trim().toLowerCase().equalsIgnoreCase("roundrobin"))
        appInfo.setMode(AppMode.ROUND_ROBIN_MODE);
		else
        appInfo.setMode(AppMode.FAILOVER_MODE);
        
      // Blank address fields are skipped; a host is disabled only when its enabled field reads
      // false in any case, so an empty or other value leaves it as added.
      if(!address1.trim().equals("")) {
			appInfo.addToHosts(address1,0);
          if(enabled1.trim().equalsIgnoreCase("false")) appInfo.disableHost(address1);
		}
		 
		if(!address2.trim().equals("")) {
			appInfo.addToHosts(address2,1);
          if(enabled2.trim().equalsIgnoreCase("false")) appInfo.disableHost(address2);
		}
		 
		if(!address3.trim().equals("")) {
			appInfo.addToHosts(address3,2);
          if(enabled3.trim().equalsIgnoreCase("false")) appInfo.disableHost(address3);
		}
		 
		if(!address4.trim().equals("")) {
			appInfo.addToHosts(address4,3);
          if(enabled4.trim().equalsIgnoreCase("false")) appInfo.disableHost(address4);
		}
		
		// Stores the new record under its name, then reloads the cache so getAppInfoList includes
		// it.
		pc.setValueForSystem(pK, new PortalValueHolder(appInfo));
		setFoMap(getDefaultFoMap());
	}

	public void updateFO(
		String key,
		String mode,
		String address1,
		String enabled1,
		String address2,
		String enabled2,
		String address3,
		String enabled3,
		String address4,
		String enabled4)
	{
		PublicCustomizationService pc = getPublicCustomizationService();
		PublicKey pK = new PublicKey("AppInfo",key);
		PortalValueHolder pvh = pc.getValueForSystem(pK);
		AppInfo appInfo = null;
		
		// A missing record gives a null holder, so getValue throws; the catch swallows that and
		// the null check below ends the update with no change.
		try{
			appInfo = (AppInfo)pvh.getValue();
		}catch(Exception e) {
			//TODO: Log error message
			e.printStackTrace();
		}
		
		if(appInfo == null) 
			return;

       // Hosts are rebuilt from the four fields rather than merged, so a blank field drops the
       // host at that position.
       appInfo.clearHosts();
       
       if(!address1.trim().equals("")) {
         appInfo.addToHosts(address1,0);
         if(enabled1.trim().equalsIgnoreCase("false")) appInfo.disableHost(address1);
       }
       if(!address2.trim().equals("")) {
          appInfo.addToHosts(address2,1);
          if(enabled2.trim().equalsIgnoreCase("false")) appInfo.disableHost(address2);
       }
       if(!address3.trim().equals("")) {
          appInfo.addToHosts(address3,2);
          if(enabled3.trim().equalsIgnoreCase("false")) appInfo.disableHost(address3);
       }
       if(!address4.trim().equals("")) {
          appInfo.addToHosts(address4,3);
          if(enabled4.trim().equalsIgnoreCase("false")) appInfo.disableHost(address4);
       }
        if(mode.trim().toLowerCase().equalsIgnoreCase("roundrobin"))
          appInfo.setMode(AppMode.ROUND_ROBIN_MODE);
		else
          appInfo.setMode(AppMode.FAILOVER_MODE);

		// Writes the record back into the same holder and stores it; the cached map is not
		// reloaded here.
		pvh.setValue(appInfo);
		pc.setValueForSystem(pK,pvh);
	}

	public String getModeString(Object key)
	{
		CustomizationKey pk = (CustomizationKey)key;
      PortalValueHolder pvh = (PortalValueHolder)getFoMap().get(pk);
		
		AppInfo appInfo = null;
		// A key missing from the map gives a null holder whose exception is caught, yielding "Null
		// Appinfo".
		try
		{
			appInfo = (AppInfo)pvh.getValue();
		}
		catch (Exception e)
		{
			//TODO: Log error message
			e.printStackTrace();
		}
		if (appInfo == null)
			return "Null Appinfo";

		AppMode appMode = appInfo.getMode(); 
		return appMode.getName();
	}

	public String getKeyString(Object key)
	{
		// Expects keys from getAppInfoList; any other type throws ClassCastException.
		CustomizationKey cus = (CustomizationKey) key;

		return cus.getKeyC();
	}

	public Iterator getAppInfoList()
	{
		// Pass each key to getKeyString or getModeString.
		return getFoMap().keySet().iterator();
	}
	
	protected PublicCustomizationService getPublicCustomizationService() {
		// Fetched on each call from the session token of the stored request.
		return ServiceRegistry.getPublicCustomizationService(PWTRequestContext.getRequestContextFrom(getRequest()).getSessionContext().getToken());
	}
	
	protected Map getDefaultFoMap()
	{
		PublicCustomizationService pc = getPublicCustomizationService();
		// The result replaces the cache through setFoMap.
		PublicKeyFilter foFilter = new PublicKeyFilter("AppInfo", "*!*ANY*!*");
		return pc.getAllValuesForSystem(foFilter);
	}

	public void setFoMap(Map map)
	{
		foMap = map;
	}

	/**
		 * This method will set the default implementation map
		 * when no externally initialized map exist.
		 * @return
		 */
	public Map getFoMap()
	{
		// The first read after construction, or after setFoMap(null), queries the service.
		if(foMap == null)
			setFoMap(getDefaultFoMap());

		return foMap;
	}

	public void setRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	/**
		 * @return HttpServletRequest
		 */
	public HttpServletRequest getRequest()
	{
		return request;
	}

	public FailoverHelper(HttpServletRequest request)
	{
		super();
		setRequest(request);
	}

}
