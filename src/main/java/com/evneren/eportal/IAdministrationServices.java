/*
 * RMI remote interface for asking the server to shut down and checking whether a shutdown was
 * requested.
 */
package com.evneren.eportal;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IAdministrationServices extends Remote {

	public void shutdownServer() throws RemoteException;
	
	public int isServerShutdownRequested() throws RemoteException;
	
}
