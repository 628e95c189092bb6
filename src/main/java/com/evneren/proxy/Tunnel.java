/*
 * Forwards TCP connections. run accepts each client on the server socket, opens a socket to
 * productHost and productPort, and starts two Tube threads: one copies client input to the product
 * and one copies product input back to the client. A failure on one connection, while the server
 * socket is open, closes only that client socket and the loop keeps accepting. notifySelf and
 * waitForSelf use this object's monitor, and each Tube is given this object.
 */
package com.evneren.proxy;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class Tunnel implements Runnable
{
  public void run()
  {
    while(true)
    {
      Socket inSocket = null;
      try
      {
        // Blocks until a client connects. The loop ends once the server socket is closed.
        inSocket = serverSocket.accept();

        // The port string is parsed on every connection; a non-numeric value throws here, and the
        // catch below then closes the client socket.
        Socket outSocket =new Socket(productHost, Integer.parseInt(productPort));
        
        InputStream inInSocket = inSocket.getInputStream();
        OutputStream outInSocket = inSocket.getOutputStream();

        InputStream inOutSocket = outSocket.getInputStream();
        OutputStream outOutSocket = outSocket.getOutputStream();


        Tube inbound = new Tube(this, "inbound", inInSocket, outOutSocket);
        Thread thread = new Thread(inbound);
        thread.start();

        Tube outbound = new Tube(this, "outbound", inOutSocket, outInSocket);
        thread = new Thread(outbound);
        thread.start();


      }
      catch(Exception e)
      {
        if (serverSocket.isClosed())
        {
          return;
        }
        if (inSocket != null)
        {
          try
          {
            inSocket.close();
          }
          catch(Exception ce){}
        }
      }
    } 
  }

  public synchronized void notifySelf()
  {
    notify();
  }

  public synchronized void waitForSelf()
  {
    try 
    {
      wait();
    } 
    catch(InterruptedException ie)
    {
    }
  }
  
	public Tunnel(String name, ServerSocket serverSocket, String productHost, String productPort)
	{
    this.name = name;
    this.serverSocket = serverSocket;
    this.productHost = productHost;
    this.productPort = productPort;	
	}
  
  private String name;
  private ServerSocket serverSocket;
  private String productHost;
 	private String productPort; 	

}
