/*
 * Command-line report of packages and their versions. main parses options, handles -help or option
 * errors, then calls loginToSystem, and start runs reporting with the session token followed by
 * output. reporting fetches the packages from the PackageService, sorts them by name ignoring
 * case, drops names with the prefixes listed below, and stores label, name and version triples in
 * m_result. output then prints one comma-separated line per triple.
 */
package com.evneren.eportal.component.ptm;

import com.evneren.eportal.LoginApp;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.AuthenticationToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is a reporter, only output pim version
 */
public class PIMVersionReporter extends LoginApp{
	/**
	 * Holds String[3] entries {label, packageName, version}; it is never cleared, so calling
	 * reporting twice lists every package twice.
	 */
	private List m_result = new ArrayList();
	
    private static void printUsage()
    {
        System.out.println();
        System.out.println("usage: $thisCommand (options) ...");
        System.out.println();
        System.out.println("options:");
        System.out.println(" -dmn <domain of the user to perform this command.>");
        System.out.println("     Note: The -dmn, -uid, and -pwd options will allow the login prompt");
        System.out.println("           to be bypassed, useful when the environment (telnet, etc...)");
        System.out.println("           does not support a graphics user interface (GUI).");
        System.out.println(" -uid <userid of the user perform this command.>");
        System.out.println(" -pwd <password of the user specified by the '-uid' option>.");
        System.out.println(" -help Display usage information for this command.");
        System.out.println();
    }

    /**
     * An empty option map yields an empty error buffer, letting main go on to loginToSystem
     * without -dmn, -uid or -pwd; otherwise processLoginOptions decides the errors.
     */
    @Override
    protected StringBuffer processOptions(Map argsStruct)
    {
        StringBuffer errors;
        if(!argsStruct.isEmpty())
            errors = processLoginOptions(argsStruct).append((new StringBuffer()).toString());
        else
            errors = new StringBuffer();
        return errors;
    }

	@Override
	protected void start()
    {
		// output reads m_result, so reporting must run first or nothing is printed.
		reporting(m_sessionToken);
		output();
    }
	
	public List getResult() {
		return m_result;
	}
	
	public void output() {
		for(int i=0; i<m_result.size(); i++) {
			// A null label or product version prints as the text null through string
			// concatenation.
			System.out.println(((String[])m_result.get(i))[0] + "," + ((String[])m_result.get(i))[1] + "," + ((String[])m_result.get(i))[2]);
		}
	}
    
	public void reporting(AuthenticationToken token) {
		PackageService ps = ServiceRegistry.getPackageService(token);
        // Copying into a new ArrayList lets the sort reorder the copy, not the collection the
        // service returned.
        ArrayList packages = new ArrayList(ps.getPackages());
        Collections.sort(packages, new PWTPackageNameComparator());
        Iterator it = packages.iterator();
        while(it.hasNext()) {
            PWTPackage pkg = (PWTPackage)it.next();
            String packageName = pkg.getPackageName();
            String label = pkg.getLabel();
            // The prefix test is case sensitive: systemTools is skipped while SystemTools is
            // listed.
            if(packageName.startsWith("system") || packageName.startsWith("general") || packageName.startsWith("custom") 
            		|| packageName.startsWith("default") || packageName.startsWith("generic")) {
                continue;
            }
            
            PWTVersion v = pkg.getVersion();
            // A package without a PWTVersion reports an empty version string rather than null.
            String version = "";
            if(v != null) {
            	version = v.getProductVersion();
            } 
            m_result.add(new String[] {label, packageName, version});
        }
        
	}
    
    public static void main(String args[])
    {
        PIMVersionReporter app = new PIMVersionReporter();
        Map argsStruct = app.formatOptions(args);
        StringBuffer errors;
        
        if(argsStruct.containsKey("-help")) {
            printUsage();
            System.out.println();
            return;
        }
        
        errors = app.processOptions(argsStruct);
        // Any option error prints usage and the collected messages, then exits with status -1
        // before any login is attempted.
        if(errors.length() > 0) { 
            printUsage();
            System.out.println();
            System.out.println("The following errors were generated when running PIM Version exporter:");
            System.out.println(errors.toString());
            System.exit(-1);
            return;
        }
        
        app.loginToSystem();
    }
}
