package com.evneren.eportal;

import com.evneren.eportal.logger.LogService;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.rmi.server.UnicastRemoteObject;

import sun.rmi.server.UnicastServerRef;
import sun.rmi.transport.LiveRef;
import sun.rmi.transport.tcp.TCPEndpoint;

/**
 * The AdministrationServices Class.</br></br>
 * 
 * Administration services include a convenient point of contact for
 * controlling the system.
 * 
 * 
 * 
 */
public class AdministrationServices
		extends UnicastRemoteObject
		implements PublicService, IAdministrationServices
{
	private Remote m_registryHandle;
	/**
	 * A status code part of the public interface of this RMI instance.
	 * An external caller can use this value to determine if a shutdown
	 * request has been received.
	 */
	private int m_statusCode = -1;
	private ServerApp m_serverApp;
	
	public static final int OBJ_ID = 24602;
	
	static final String SERVICE_REGISTRY_KEY =
					"system.AdminstrationServices";
	
	public boolean equals( Object o )
	{
		if ( o != null )
		{
			if ( o == this ) return true;
			
			if ( o instanceof AdministrationServices )  return true;
		}
		return false;
	}
	
	public int hashCode()
	{
		return OBJ_ID;
	}
	
	public void unexportObject() throws NoSuchObjectException
	{
        UnicastRemoteObject.unexportObject( this, true );
		
	}
	
	
	/**
	 * If the port specified is not available, this routine will find
	 * and bind to the next available port.  If successful, this routine
	 * will return the port that was bound.
	 * 
	 * @param defaultPort the requested port to export
	 * @return the port successfully bound and exported
	 * @throws RemoteException
	 */

	public int exportObject( final int defaultPort )
					throws RemoteException
	{
		boolean found = false;
		int port = defaultPort;
		
		while (!found )
		{
			try
			{
				TCPEndpoint lep = TCPEndpoint.getLocalEndpoint( port );
				ObjID id = new ObjID( OBJ_ID );
				LiveRef liveRef = new LiveRef( id, lep, true );
				UnicastServerRef uref = new UnicastServerRef( liveRef );
				this.ref = uref;
				
				System.out.print( "Trying to start AdministrationServices "
								+ "on port " + port 
								+ "..." );
					
				m_registryHandle = ( Remote ) uref.exportObject( this, null );
				AdminServicesPortManager.writeMyAdminPort( port );
					
				found = true;
				
			}
			catch ( RemoteException re )
			{
			    LogService.getInstance().getErrorLogger()
						.logWarning( "Port " + port 
								+ " not available for AdmnistrationService because: " + re.getMessage() 
								+ ".  Trying next port" );
				System.out.println ( "failed." );
				port++;
			}
		}
		System.out.println ( "success." );
		return port;
	}

    
    /**
     * Returns status code -1 if server has not noted any shutdown requests.
     * After the server has received a shutdown request, this method will
     * return status code 0.
     */
    public int isServerShutdownRequested() throws RemoteException
    {
        return m_statusCode;    
    }
	
	public void shutdownServer() throws RemoteException
	{
		m_statusCode = 0;
		
		if( m_serverApp != null )
		{
			m_serverApp.shutdownServer();
			
		}
		else
		{
			System.out.println("** Exception: Unable to shutdown the ServerApp.  The handle to the ServerApp is invalid... " );
		}
	}

	/**
	 * Construct an AdmistrationServices object, which is
	 * used for managing the system with RMI calls such 
	 * as system shutdown. 
	 * 
	 * @throws RemoteException
	 */
	public AdministrationServices( ServerApp serverApp )
				throws RemoteException
	{
		super( 0 );
		
		try
		{
			unexportObject();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
        
		m_serverApp = serverApp;
	}
}
