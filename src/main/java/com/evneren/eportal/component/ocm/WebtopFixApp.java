/*
 * Command-line tool that logs in and then re-points the crsFileName values of the classes and
 * proxy channels in the webtopPackageName package to whichever package version the package's proxy
 * class is set to. main parses the options, printing usage on -help or on option errors, and then
 * logs in; start hands the session token to fixing. fixing reads the proxy class's crsFileName to
 * pick the version prefix, rewrites that field on every other class in the package through
 * rewriteCrsFileName and saves each changed class. It then calls updateChannels, which applies the
 * same rewrite to every matching proxy channel found in the directory.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.LoginApp;
import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.component.impl.PWTComponentImpl;
import com.evneren.eportal.component.impl.PWTHTTPProxyChannelImpl;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SDSTypeMatchTest;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * WebtopFixApp is a command line application, built on LoginApp, that rewrites
 * the CRS file names of the Webtop PIM classes and channels to match the
 * configured Webtop version.
 */
public class WebtopFixApp
	extends LoginApp
{
	
	/**
	 * Prints the accepted options; main calls it both for -help and before listing option errors.
	 */
	private static void printUsage()
	{
		System.out.println();
		System.out.println("usage: $thisCommand (options) ...");
		System.out.println();
		System.out.println("options:");
		System.out.println(
			" -dmn <domain of the user to perform this command.>");
		System.out.println(
			"     Note: The -dmn, -uid, and -pwd options will allow the login prompt");
		System.out.println(
			"           to be bypassed, useful when the environment (telnet, etc...)");
		System.out.println(
			"           does not support a graphics user interface (GUI).");
		System.out.println(
			" -uid <userid of the user perform this command.>");
		System.out.println(
			" -pwd <password of the user specified by the '-uid' option>.");
		System.out.println(
			" -help Display usage information for this command.");
		System.out.println();
	}

	/**
	 * Processes the parsed command line options and returns any error messages.
	 */
	@Override
	protected StringBuffer processOptions(final Map parsedOptions)
	{
		// errorBuffer is never written here, so any error text comes only from
		// processLoginOptions; a non-empty result makes main print usage and exit with -1.
		StringBuffer result = null;
		StringBuffer errorBuffer = new StringBuffer();
		//processing optional arguments
		if (!parsedOptions.isEmpty())
		{
			
			result = processLoginOptions(parsedOptions);
			result.append(errorBuffer.toString());
		}
		else
		{
			// With no options given, an empty buffer means no errors and main goes on to log in.
			result =  new StringBuffer();
		}
		return (result);
	}
	
	ObjectClassManager		m_objectClassManager	= null;
	/**
	 * The two version names are compared with the second path segment of the proxy class's
	 * crsFileName to decide which prefix the rewrite targets.
	 */
	static final String		webTopVersion20			= "webtop2_pimC";
	static final String		webTopVersion13			= "webtop_pimC";
	static final String		webtopCRSFileName		= "crsFileName";
	static final String		webtopProxyClassName	= "micromuse.webtop_pimC.Proxy";
	static final String		webtopPackageName		= "micromuse.webtop_pimC";
	private List			m_result				= new ArrayList();

	public WebtopFixApp()
	{
	}

	/**
	 * Method start, this method is called just before the app needs to
	 * start to run
	 */
	@Override
	protected void start()
	{
		// Runs the whole fix with the token of the session opened by the login.
		fixing(m_sessionToken);
	}

	/**
	 * Rewrites the CRS file name of every Webtop proxy channel in the directory.
	 */
	public void updateChannels(String packageWeb,AuthenticationToken token)
	{
		try
		{
			// Both services are taken with the caller's token, so the traversal and the saves
			// happen with that user's rights.
			DirectoryService ds = ServiceRegistry.getDirectoryService(token);
			PWTComponentManager cms = ServiceRegistry.getComponentService(token);
	
			// Collects the paths of all items of the proxy channel type, starting at the directory
			// root and passing -1 as the depth argument; each result is later cast to SDSPath.
			List ls = ds.traverse(
						SDSUtilities.convertStringToNamesPath("/"),
						new SDSTypeMatchTest(PWTHTTPProxyChannelImpl.class),
						(new Integer(-1)));
			for (int i = 0; i < ls.size(); i++)
			{
				Object searchResult = ls.get(i);
				try
				{
					// An UnknownReferenceException for one item is caught inside the loop, so that
					// channel is skipped and the rest are still processed.
					PWTComponentImpl componentImpl =
						(PWTComponentImpl) ds.getItemFilled((SDSPath) searchResult).getItem();
					// Only channels whose package name equals webtopPackageName are touched;
					// channels from other packages stay as they are.
					if (WebtopFixApp.webtopPackageName
						.equals(componentImpl.getPackageName()))
					{
						PWTHTTPProxyChannel channelImp =
							(PWTHTTPProxyChannel) componentImpl;
						String crsField = channelImp.getCRSFileName();
						if (crsField != null
							&& !(crsField.equals("")))
						{
							String newCRSName = rewriteCrsFileName(packageWeb, crsField);
							PortalValueHolder newValue = null;
							// When the rewrite yields null or an empty string, newValue stays null
							// and the property is set to null, clearing the CRS file name.
							if (newCRSName == null || newCRSName.equals(""))
							{
	
							}
							else
							{
								// An unchanged name is skipped, so the channel is neither saved
								// nor reported.
								if (newCRSName.equals(crsField))
									continue;
								newValue = new PortalValueHolder(newCRSName);
							}
							componentImpl.setProperty(WebtopFixApp.webtopCRSFileName, newValue);
							// The reference is rebuilt from the item's directory path before
							// setComponent saves the changed component.
							ComponentReference cr =
								new ComponentReference(((SDSPath) searchResult).toNamesPathString());
							componentImpl.setReference(cr);
							cms.setComponent(componentImpl);
							System.out.println(
								"Update Channel ("
									+ ((SDSPath) searchResult).toNamesPathString()
									+ ")");
						}
					}
				} 
				catch (UnknownReferenceException e)
				{

				}
			}
		}
		catch (SDSSecurityException sdserror)
		{
			sdserror.printStackTrace();
		}
		catch (UnknownReferenceException uke)
		{
			uke.printStackTrace();
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}
	}

	/**
	 * Replaces the Webtop package prefix in the CRS file name with packageWeb and
	 * drops the entries below it; returns null when only the package itself remains.
	 */
	private String rewriteCrsFileName(String packageWeb,String crsField)
	{
		// The pattern matches both version prefixes, so either one is replaced by packageWeb (P
		// below). If only P, or P,P, is left, null is returned. Otherwise each P/ followed by one
		// segment up to the next comma or the end is removed, comma included: P,P/a.crs becomes P,
		// and P/a.crs,P becomes P.
		String newCRSName =
			crsField.replaceAll(
				"micromuse/webtop2?_pimC",
				packageWeb);
		if (packageWeb.equals(newCRSName)
			|| newCRSName.equals(
				packageWeb + "," + packageWeb))
			newCRSName = null;
		else
			newCRSName =
				newCRSName.replaceAll(
					packageWeb + "/[^/]*?([,]|$)",
					"");
		return newCRSName;
	}

	/**
	 * Decides the target version from the proxy class and then rewrites classes and channels; it
	 * returns early with a message when the package is missing, the proxy class is not found, or
	 * its crsFileName is not one of the two expected package paths.
	 */
	public void fixing(AuthenticationToken token)
	{
		PackageService rpsi = ServiceRegistry.getPackageService(token);
		String packageWeb =  null;
		try
		{
			// The returned package is not used; the lookup serves as an installation check, since
			// a PackageNotFoundException ends the run with a message.
			rpsi.getPackage(WebtopFixApp.webtopPackageName);
			// The component manager comes from the privileged session service for this token,
			// unlike updateChannels, which uses ServiceRegistry.
			PWTComponentManager cms = PrivilegedServiceRegistry.getSessionService()
				.lookupSession(token).getComponentService();

			IOCMClass ocmClass = cms.getOCMClassForName(WebtopFixApp.webtopProxyClassName);

			if (ocmClass == null)
			{
				System.out.println(
					"Failed to retrieve "
						+ WebtopFixApp.webtopProxyClassName
						+ " class.");
				return;
			}
			// getValue is checked for null before the second call unwraps it to the stored string.
			String crsField =
				ocmClass.getField(WebtopFixApp.webtopCRSFileName).getValue() == null ? null :
				(String) ocmClass.getField(WebtopFixApp.webtopCRSFileName).
					getValue().getValue();

			if (crsField == null
				|| !(crsField.equals("micromuse/webtop_pimC") || crsField
					.equals("micromuse/webtop2_pimC")))
			{
				System.out.println(
					"Unexpected configuration of micromouse.webtop_pimC.Proxy"
						+ " class, process terminated.  Please verify that "
						+ WebtopFixApp.webtopPackageName
						+ " PIM version 3.5 or higher is installed.");
				return;
			}
			// Since crsField passed the check above, it has exactly one slash and crsParts[1] is
			// one of the two version names, so one branch always sets packageWeb, to the same path
			// as crsField.
			String crsParts[] = crsField.split("/");
			if (crsParts[1].equals(WebtopFixApp.webTopVersion13))
			{
				System.out.println("System configured to work with Netcool/Webtop v1.3 ("
					+ crsParts[1] + ")");
				packageWeb = "micromuse/webtop_pimC";
			}
			else if (crsParts[1].equals(WebtopFixApp.webTopVersion20))
			{
				System.out.println("System configured to work with Netcool/Webtop v2.0 ("
					+ crsParts[1] + ")");
				packageWeb = "micromuse/webtop2_pimC";
			}

			// A null collection skips the class pass but still leads to updateChannels.
			Collection refs =
				cms.getOCMClassReferencesInPackage(
					WebtopFixApp.webtopPackageName);
			if (refs != null)
			{
				Iterator it = refs.iterator();
				while (it.hasNext())
				{
					OCMClassReference ref = (OCMClassReference) it.next();
					// The proxy class is skipped because its crsFileName is the value the version
					// was read from.
					if (WebtopFixApp.webtopProxyClassName.equals(
						ref.getFullOCMClassName()))
						continue;
					OCMClass ocmclass =
						(OCMClass) cms.getOCMClass(ref);
					// Classes with no value, or a null inner value, in this field are left alone.
					PortalValueHolder pv = ocmclass.getField(WebtopFixApp.webtopCRSFileName).getValue();
					if (pv != null && pv.getValue() != null)
					{
						String valueCRS = pv.getValue().toString();
						if (valueCRS != null && !(valueCRS.equals("")))
						{
							String newCRSName = rewriteCrsFileName(packageWeb, valueCRS);
							PortalValueHolder newValue = null;
							// As for channels, a null or empty rewrite clears the field, and an
							// unchanged one is skipped without saving.
							if (newCRSName == null || newCRSName.equals(""))
							{
		
							}
							else
							{
								if (newCRSName.equals(valueCRS))
									continue;
								newValue = new PortalValueHolder(newCRSName);
							}
							ocmclass.setValue(WebtopFixApp.webtopCRSFileName, newValue);
							cms.setComponentClass(ocmclass);
							System.out.println(
									"Update Class (" + ref.getOCMClassName() + ")");
						}
					}
				}
			}
			// Channels are updated after the classes, with the same packageWeb; an exception in
			// the class pass jumps past this call to the catch blocks below.
			updateChannels(packageWeb,token);
		}
		catch (PackageNotFoundException pnf)
		{
			System.out.println(
				"Netcool/Webtop PIM is not installed.");
			return;
		}
		catch (UnknownFieldException ufe)
		{
			ufe.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	
	}

	public static void main(String[] argv)
	{
		WebtopFixApp app = new WebtopFixApp();
		// formatOptions comes from LoginApp; -help is checked before any other option handling.
		Map parsedOptions = app.formatOptions(argv);
		if (parsedOptions.containsKey("-help"))
		{
			printUsage();
			System.out.println();
			return;
		}
				
		StringBuffer result =
			app.processOptions(parsedOptions);
		if (result.length() > 0)
		{
			printUsage();
			System.out.println();
			System.out.println(
				"The following errors were generated when running the WebtopFix command:");
			System.out.println(result.toString());
			// Exits with -1 before any login when the options produce errors.
			System.exit(-1);
			return;
		}
		// Logging in is the last step; the fix itself runs in start, which calls fixing.
		app.loginToSystem();
	}

}
