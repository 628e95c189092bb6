package com.evneren.eportal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 *
 *
 * A utility class that abstracts the physical file used to save
 * information about the port that the AdminstrationServices object
 * was bound to on the server.  The AdminstrationServices is used
 * to handle RMI requests for System shutdown.
 *
 *
 * 
 */
public class AdminServicesPortManager
{
	private static String c_myConfigFileName  = null;
    private static final String PORT_ARG = "port=";
    
    private static final String ADMIN_PORT_FILE_NAME =
    		new StringBuffer( "config" )
        			.append( File.separator )
                	.append( "myAdministrationServices.properties" ).toString();
    
    /**
     * Builds the absolute path name of the file used by this class
     * 
     * @return String the absolute path name of the file containing
     * the port data used by the AdminstrationServices object.
     */
    private static String getConfigFileName()
    {
        if ( c_myConfigFileName == null )
        {
	        String portalHome = System.getProperty( "portal.home" );
	        
	    	if ( portalHome == null )
	    		portalHome = "..";
	    	
	    	if ( portalHome.endsWith ( File.separator ) )
	    	{
	    		c_myConfigFileName = portalHome + ADMIN_PORT_FILE_NAME;
	    	}
	    	else
	    	{
	    		c_myConfigFileName = portalHome 
									+ File.separator 
									+ ADMIN_PORT_FILE_NAME;
	    	}
        }  
        
        return c_myConfigFileName;
    }
    
    /**
     * Reads the port out of the file used by this class for recording the
     * port that the AdministrationServices object was bound to on the server.
     * 
     * If this method fails it will return -1.
     * 
     * @return int the port used by the AdministrationServices object.
     */
    public static int readMyAdminPort()
    {
        int result = -1;
        
        boolean eof = false;
        BufferedReader br = null;
        
        try
        {
            File file = new File( getConfigFileName() );
            FileReader fr = new FileReader( file );
            br = new BufferedReader( fr );
            
        }
        catch(Exception ex )
        {
            ex.printStackTrace();
            return result;
        }
        
        while ( !eof && br != null && result == -1)
        {
			try
			{
				String str = br.readLine();
				
				if ( str == null )
				{
				    eof = true;
				    break;
				}

				if ( str.startsWith ( PORT_ARG ) )
				{
					String portArg = str.trim ().substring ( PORT_ARG.length() );
					
					try
					{
				            
						result = Integer.parseInt( portArg );
					}
					catch ( Exception ex )
					{} // just ignore / leave the result as -1.
				} 
			}
			catch(Exception ex )
            {
                ex.printStackTrace();
                closeReader( br );
                return result;
            }
        }
        closeReader( br );
        return result;
        
    }

    private static void closeReader( BufferedReader br )
    {
        try
        {
            if ( br != null )
                br.close();
        }
        catch ( Exception ex )
        {} // nothing more to do if the close fails.
    }

    /**
     * Records the port of this system for operational use by the
     * AdministrationServices object.
     * 
     * @param port an int for the port
     */
    protected static void writeMyAdminPort( int port )
    {
		
		try
		{
			File file = new File( getConfigFileName() );
			FileWriter fw = new FileWriter( file );
			PrintWriter pw = new PrintWriter( fw );
			pw.println("# This is a dynamic file used at runtime to record");
			pw.println("# the port that was bound on the server, listening for");
			pw.println("# RMI request for a system shutdown.");
			
			pw.println( PORT_ARG + port );
			
			fw.flush();
			fw.close();
		}
		catch(Exception e )
		{
			e.printStackTrace();
		}
            
        
    }
}
