package com.evneren.eportal;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.impl.Location;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.loginproxy.client.LPSFactoryOverseer;

import java.io.OutputStreamWriter;
import java.net.Socket;

public class JSPServletEngine
{
   static java.lang.Class stringArrayClass;
   
   static Class loadClassByName( String name )
   {
      try {
         return java.lang.Class.forName( name );
      }
      catch ( java.lang.ClassNotFoundException x ) {
         throw new java.lang.NoClassDefFoundError( x.getMessage() );
      }
   }

   private static JSPServletEngine$ShutdownServer shutdownServer;
   
   public static final String STOP_OPTION = "stop";
   public static final String START_OPTION = "start";
   public static final String JSP_ENGINE_CLASS = "org.apache.catalina.startup.Bootstrap";
   /**
    * 
    * This method will print the application usage information
    * to System.out.
    * 
    * @return void
    *
   */
   private static void printUsage(){    
            
      System.out.println();
      System.out.println( "usage: $thisCommand (options) ..." );
      System.out.println();
      System.out.println( "options:" );
      System.out.println( " " + START_OPTION );
      System.out.println( "    Start the JSP" );
      System.out.println( " " + STOP_OPTION );
      System.out.println( "    Stop the JSP" );
      System.out.println();
   }

   private static void stopTomcat(String args[]) 
   {
    try
    {
       Location.setServletEngine();

	   // If our forced shutdown thread is still
	   // running after 10 seconds, we know that
	   // we were not able to stop tomcat.  So, then
	   // we shutdown this VM forcibly.
	   JSPServletEngine$ForceShutdownRunnable r = new JSPServletEngine$ForceShutdownRunnable(10000L);
	   Thread t = new Thread(r);
	   t.setDaemon(true);
	   t.start();
	  
	   int port = 0;
	   // Determine what port Tomcat is listening on
	   // for its admin interface, using the TomcatShutdownPortManager.
	   try 
	   {
         port = TomcatShutdownPortManager.readMyAdminPort();
	   } 
	   catch (java.lang.Exception exc) 
	   {			   
          throw exc;
	   }

	   try 
	   {		  
		  // Prepare a link to the tomcat admin interface
		  Socket s = new Socket("localhost", port);
	      OutputStreamWriter osw = new OutputStreamWriter(s.getOutputStream());
	      osw.write("quit" + "\n");
	      osw.close();
	      s.close();
	      System.out.println("Request to shutdown the Tomcat at port " + port + " sent.");
	   } 
	   catch (Exception ex)
	   {	
	      LogService.getInstance().getErrorLogger().logWarning("Error occured in attempt to shutdown Tomcat.", ex);
	   }
	   
	   try 
	   {
		  String mainClassName = Config.getConfig().getProperty( "jsp.tomcat.classname" );
		  if ( mainClassName==null || mainClassName.trim().length() == 0)
		  {
			  mainClassName = JSP_ENGINE_CLASS;
		  }
	  	  LogService.getInstance().getSystemLogger().logInfo("Tomcat process stopped");

	      java.lang.Class mainClass = Class.forName( mainClassName );		  
	      mainClass.getMethod( "main", new java.lang.Class[] { stringArrayClass!=null ? stringArrayClass : (stringArrayClass = loadClassByName( "[Ljava.lang.String;" )) } ).invoke( null, new Object[] { args } );
	   } 
	   catch ( ClassNotFoundException exc ) 
	   {			
		  // Fall back to the default Tomcat bootstrap class
		  LogService.getInstance().getErrorLogger().logWarning("Failed to shutdown of Tomcat using the Java class registered in property (jsp.tomcat.classname).", exc);
		  java.lang.Class mainClass = Class.forName( JSP_ENGINE_CLASS );
		  mainClass.getMethod( "main", new java.lang.Class[] { stringArrayClass!=null ? stringArrayClass : (stringArrayClass = loadClassByName( "[Ljava.lang.String;" )) } ).invoke( null, new Object[] { args } );
	   }
    }
    catch (Exception ex) 
    {
       LogService.getInstance().getErrorLogger().logWarning("Unable to perform clean shutdown of Tomcat.", ex);
    } 
   }
   
   private static void startTomcat(String args[]) 
   {
	
        Location.setServletEngine();
        LPSFactoryOverseer.getOverseer();
        // The VM takes one URL stream handler factory, and the login proxy's is installed now;
        // Tomcat 9 would install its own (for packed web applications) and fail, so it is told not to.
        try
        {
           Class.forName("org.apache.catalina.webresources.TomcatURLStreamHandlerFactory").getMethod("disable", new Class[0]).invoke(null, new Object[0]);
        }
        catch (Exception otherContainer)
        {
        }

	   // Listen for the shutdown request on a daemon thread.
	   shutdownServer = new JSPServletEngine$ShutdownServer(10001);
	   Thread t = new Thread(shutdownServer);
	   t.setDaemon(true);
	   t.start();
	   
       try 
       {
	     try 
	     {
		  // Start up tomcat
		  String mainClassName = Config.getConfig().getProperty( "jsp.tomcat.classname" );
		  if ( mainClassName==null || mainClassName.trim().length() == 0)
		  {
			  mainClassName = JSP_ENGINE_CLASS;
		  }
	  	  LogService.getInstance().getSystemLogger().logInfo("Tomcat process started");

	      java.lang.Class mainClass = Class.forName( mainClassName );		  
	      mainClass.getMethod( "main", new java.lang.Class[] { stringArrayClass!=null ? stringArrayClass : (stringArrayClass = loadClassByName( "[Ljava.lang.String;" )) } ).invoke( null, new Object[] { args } );
	     } 
	     catch ( ClassNotFoundException exc ) 
	     {			
		  // Fall back to the default Tomcat bootstrap class
		  LogService.getInstance().getErrorLogger().logError("Tomcat process failed to start: ", exc);
		  java.lang.Class mainClass = Class.forName( JSP_ENGINE_CLASS );
		  mainClass.getMethod( "main", new java.lang.Class[] { stringArrayClass!=null ? stringArrayClass : (stringArrayClass = loadClassByName( "[Ljava.lang.String;" )) } ).invoke( null, new Object[] { args } );
	     }
	   }
	   catch (Exception ex) 
	   {
		  LogService.getInstance().getErrorLogger().logError("Tomcat process failed to start: ", ex);
		  System.exit(-1);        
	   }
 
   }
   /**
    * 
    * This method will NOT allow for no options to be specified or for more than one (1)
    * option to be specified from the command line.
    * 
    * @param String[]
    * @return void
    *
   */
   public static void main(String args[]) 
   {
	if (args==null || args.length==0)
	{
		System.err.println("\n"+"No arguments were specified." );
		printUsage();
		return;
	}
	if (args.length>1)
	{
		System.err.println("\n"+"Too many arguments were specified." );
		printUsage();
		return;
	}
	String option = args[0];
	if (option.equals(START_OPTION)) 
	{
		startTomcat(args);
		return;
	}
	else if (option.equals(STOP_OPTION)) 
	{
		stopTomcat(args);
		return;
	}
	else 
	{
		System.err.println("\n"+"Unknown argument: " + option );
		printUsage();
	}
   }

   
}
