/*
 * Builds directory paths under the channel-packages home from dotted package names and reads the
 * command entries stored beneath them through the directory service. Local lookups add a command
 * folder to a package's home path, and global lookups use fixed folders under the home. Both kinds
 * go through listEntriesAt, which returns an empty list when the traversal fails or finds nothing.
 * The combined getters put local entries before global ones.
 */
package com.evneren.eportal.component.ptm;

import com.evneren.eportal.directory.SDSAllMatchTest;
import com.evneren.eportal.directory.SDSNodeTest;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.AuthenticationToken;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PTMUtility
{

	private static final String TARGET_COMMANDS = "/.cmd/target";
	private static final String PACKAGE_COMMANDS = "/.cmd/package";

	private static final String GLOBAL_TARGET_COMMANDS = "/channelpackages/.cmd/target";
	private static final String GLOBAL_PACKAGE_COMMANDS = "/channelpackages/.cmd/package";

	private static final String CHANNEL_PACKAGES_HOME = "/channelpackages/";

	/**
	 * Match-all test handed to every traversal, so each entry found under a command folder is
	 * returned.
	 */
	private SDSNodeTest m_nodeTest = new SDSAllMatchTest();

    public PTMUtility()
    {
    }

    public static Collection filterPackages(Collection packages, List packageList) {

    	Object next;
    	String name;

    	// This is the same reference as packages, so matches are removed from the caller's
    	// collection and its iterator must support remove.
    	Collection newCollection = packages;
    	for (String pkgName : (List<String>)packageList) {

        	for (Iterator iter = packages.iterator(); iter.hasNext();) {
        		next = iter.next();
    			name = null;
        		// Elements that are neither packages nor strings get no name and are never
        		// removed.
        		if (next instanceof PWTPackage)
        			name = ((PWTPackage)next).getPackageName();
        		else if (next instanceof String)
        			name = (String)next;

        		if (null != name) {
    	    		// The prefix test already covers equality: "com.acme" removes "com.acme",
    	    		// "com.acme.news" and also "com.acmex".
    	    		if (name.equals(pkgName) || name.startsWith(pkgName)){
    	    			iter.remove();
    	    		}
        		}
        	}
    	}
		return newCollection;
	}

	public List getLocalCommandsForTarget(final AuthenticationToken sc, final String packageName)
    {

        // For "com.acme" this reads "/channelpackages/com/acme/.cmd/target".
        String cmdList = getHomeDirectory(packageName) + TARGET_COMMANDS;
		return listEntriesAt(sc, cmdList);

    }

	public List getLocalCommandsForPackage(final AuthenticationToken sc, final String packageName)
    {

        String cmdList = getHomeDirectory(packageName) + PACKAGE_COMMANDS;
		return listEntriesAt(sc, cmdList);

    }

    public List getGlobalCommandsForTarget(final AuthenticationToken sc)
    {
		return listEntriesAt(sc, GLOBAL_TARGET_COMMANDS);
    }

    public List getGlobalCommandsForPackage(final AuthenticationToken sc)
    {

        return listEntriesAt(sc, GLOBAL_PACKAGE_COMMANDS);
    }

    /**
     * Utility method to retrieve appropriate commands for the given target
     * @return empty if there are no commands
     */
    public List getCommandsForTarget(final AuthenticationToken sc, final String packageName)
    {
        List cmdList = getLocalCommandsForTarget(sc, packageName);
        List tmp = getGlobalCommandsForTarget(sc);
        // An empty local list may be the immutable shared empty list, so it is replaced rather
        // than added to; a non-empty one is the traversal's list and receives the global entries
        // after its own.
        if (cmdList.isEmpty())
        {
            return tmp;
        }
        else
        {
            cmdList.addAll(tmp);
            return cmdList;
        }
    }

    /**
     * Utility method to retrieve appropriate commands for the given package
     * @return empty if there are no commands
     */
    public List getCommandsForPackage(final AuthenticationToken sc, final String packageName)
    {
        List cmdList = getLocalCommandsForPackage(sc, packageName);
        List tmp = getGlobalCommandsForPackage(sc);
        if (cmdList.isEmpty())
        {
            return tmp;
        }
        else
        {
            cmdList.addAll(tmp);
            return cmdList;
        }
    }

    private List listEntriesAt(final AuthenticationToken sc, String cmdList)
	{
		List files = null;
		try
        {
			// Any exception from the lookup or traversal is swallowed and treated like a null
			// result.
			files = ServiceRegistry.getDirectoryService(sc).traverse(
					SDSUtilities.convertStringToNamesPath(cmdList),
					m_nodeTest,
					new Integer(2));
		}
		catch (Exception ignore)
        {
		}

        if (null == files)
        {
            // Shared immutable empty list; callers must not add to it.
            files = Collections.EMPTY_LIST;
        }

        return files;
	}

	public String getHomeDirectory(PWTTarget target) {
		String packageName = target.getPackageName();
		String targetName = target.getTargetName();
		return getHomeDirectory(packageName, targetName);
	}

	public String getHomeDirectory(String packageName, String targetName) {
		StringBuffer buf = new StringBuffer(CHANNEL_PACKAGES_HOME);
        buf.append(toSlashPath(packageName));
		// ("com.acme", "news") gives "/channelpackages/com/acme/news".
		buf.append("/").append(targetName);
		return buf.toString();
	}
	
	public String getHomeDirectory(PWTPackage pkg) {
		String packageName = pkg.getPackageName();
		return getHomeDirectory(packageName);
	}

	public String getHomeDirectory(String packageName) {
		StringBuffer buf = new StringBuffer(CHANNEL_PACKAGES_HOME);
        buf.append(toSlashPath(packageName));

		return buf.toString();
	}

	private String toSlashPath(String packageName)
    {
		// Only dots are changed; a null name throws NullPointerException.
		return packageName.replace('.','/');
	}

}
