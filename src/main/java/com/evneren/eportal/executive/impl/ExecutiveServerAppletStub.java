/*
 * Sends an ExecutiveCallBundle to a server URL as a Java-serialized object wrapped in Base64 text,
 * then reads an ExecutiveReturnBundle back the same way. A RuntimeException carried in the reply
 * is rethrown locally. I/O failures become a ConnectIOException. A reply class that cannot be
 * loaded is returned as an exception bundle.
 */
package com.evneren.eportal.executive.impl;

import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.ExecutiveServer;
import com.evneren.eportal.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.ConnectIOException;
import java.rmi.RemoteException;

public class ExecutiveServerAppletStub implements ExecutiveServer
{
	URL m_serverURL;
	/* (non-Javadoc)
	 * @see com.evneren.eportal.executive.ExecutiveServer#executeRemote(com.evneren.eportal.executive.ExecutiveCallBundle)
	 */
	public ExecutiveReturnBundle executeRemote(ExecutiveCallBundle the_bundle) throws RemoteException
	{
		try
		{
			URLConnection httpConn = m_serverURL.openConnection();
			httpConn.addRequestProperty("Content-Type", "text/plain");
			// getOutputStream refuses to give a stream unless output was enabled first.
			httpConn.setDoOutput(true);
			OutputStream out = httpConn.getOutputStream();
			try
			{
			Base64.OutputStream eout = new Base64.OutputStream(out);
			ObjectOutputStream oout = new ObjectOutputStream(eout);
			
			oout.writeObject(the_bundle);
			oout.flush();
			eout.close();
			}
			finally
			{
				out.close();
			}
			// Asking for the response sends the request and waits for the reply, so the request
			// body is fully written and closed before this.
			InputStream in = httpConn.getInputStream();
			ExecutiveReturnBundle ret_val;
			try
			{
			Base64.InputStream ein = new Base64.InputStream(in);			
			ObjectInputStream oin = new ObjectInputStream(ein);
			ret_val = (ExecutiveReturnBundle)oin.readObject();
			ein.close();
			}
			finally
			{
				in.close();
			}
			//reconstruct error if it gave a RuntimeException
			Throwable ex = ret_val.getException();
			// Only unchecked exceptions are thrown here; any other exception stays inside the
			// returned bundle for the caller to inspect.
			if(ex instanceof RuntimeException)
				throw (RuntimeException)ex; 
			
			return ret_val;
		}
		catch(IOException ex)
		{
			ex.printStackTrace();

			throw new ConnectIOException("Exception while making remote call", ex); 
		}
		catch(ClassNotFoundException ex)
		{
			return ExecutiveReturnBundle.makeExceptionBundle(ex);
		}
	}
	
	public ExecutiveServerAppletStub(URL the_server_url)
	{
		m_serverURL = the_server_url;
	}
}
