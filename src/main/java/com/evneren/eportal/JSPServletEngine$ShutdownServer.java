package com.evneren.eportal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This class will listen for the 'quit' command on
 * a port, and then start a forced shutdown of
 * this VM.
 * 
 *
 */
class JSPServletEngine$ShutdownServer implements Runnable
{
   private ServerSocket m_server;

   /**
    * Called to run this ShutdownServer.
    */
   public void run()
   {
      boolean done = false;
	  
	  while (!done) 
	  {
	     Socket client = null;	
	     BufferedReader instr = null;	
         try
         {
            client = m_server.accept();
            client.setSoTimeout(5000);
		    instr = new BufferedReader(new InputStreamReader(client.getInputStream()));
		    String command = client.getInetAddress().isLoopbackAddress() ? instr.readLine() : null;
		    if ("quit".equals(command)) 
		    {
	          done = true;
			    
			  // Tell the force shutdown runnable to shutdown this VM
			  // in 10 seconds.  If Tomcat hasn't shutdown by then, we're
			  // shutting down this VM.
			  JSPServletEngine$ForceShutdownRunnable r = new JSPServletEngine$ForceShutdownRunnable(10000L);
			  Thread t = new Thread(r);
			  t.setDaemon(true);
			  t.start();
		    }
		 }
		 catch (IOException ioE)
		 {
		    ioE.printStackTrace();
		 }
		 finally 
		 {
		    try 
			{
               if (instr != null) instr.close();
		       if (client != null) client.close();
			}
			catch (Exception e)
			{
			   e.printStackTrace();
			}
		 }
      }
      try 
	  {
	     m_server.close();
	  } 
	  catch (java.io.IOException ioe) 
	  {
	     ;
      }
   }

   /**
    * Constructor.
    * 
    * @param port int - The port to listen on.
	*/
   public JSPServletEngine$ShutdownServer( int port)
   {
	  boolean started = false;
	  int thisPort = port;
	  while (!started)
	  {
	     try 
	     {
		    System.out.print("Trying to start TomcatShutdownService on port " + thisPort + "...");
		    m_server = new ServerSocket(thisPort);
		    TomcatShutdownPortManager.writeMyAdminPort(thisPort);
		    System.out.println("started.");
		    started = true;
		 } 
		 catch (java.io.IOException ioE)
		 {
		    // Port probably bound to.  Try another port.
		    System.out.println("failed.");
			thisPort++;
		 }
	  }
   }
}
