package com.evneren.eportal.config;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Iterator;

public interface IConfig extends Remote  {
	/**
	 * Get all of the property names.
	 * 
	 * @return An iterater that contains all the property names
	 * @throws RemoteException
	 */
	public Iterator getPropertyNames() throws RemoteException;
	
	/**
	 * Set a property. 
	 * 
	 * @param propname The name of the property to set.
	 * @param value The value of the property.
	 * @throws RemoteException
	 */
	public void setProperty(String propname, String value) throws RemoteException;
	
	/**
	 * Get a property value.
	 * 
	 * @param propName The property to return
	 * @return The value of the property
	 * @throws RemoteException
	 */
	public String getProperty(String propName) throws RemoteException;
}
