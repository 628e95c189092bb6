package com.evneren.eportal.license;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.util.Constants;
import com.evneren.util.license.License;
import com.evneren.util.license.LicenseFactory;
import com.evneren.util.license.LicenseFormatException;
import com.evneren.util.license.LicenseManager;
import com.evneren.util.license.VerifiedLicense;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The portal's licences: the FEATURE lines of the file named by license.file
 * ("FEATURE,server.ip=..,expirationDate=..,<feature>=..,<signature>"), each verified by the
 * licence definition of its kind. A verified, unexpired licence for this machine's address
 * whose feature is not a PIM one ("pim.<x>") licenses the server; the "pim." features give the
 * number of targets each package set may have.
 * The definition that verifies a licence holds the vendor's public key. This tree holds no
 * such key, so no definition is registered and no licence verifies.
 */
public class PortalLicenseManager
{
	private static final String EXPIRATION_DATE = "expirationDate";
	private static final String SERVER_IP = "server.ip";
	private static final String PERMANENT = "permanent";
	private static final long DAY_MS = 24L * 60L * 60L * 1000L;

	private static PortalLicenseManager c_manager = null;

	private LicenseManager m_licenseManager = new LicenseManager();
	private List m_verifiedLicenses = Collections.EMPTY_LIST;
	private Map m_pimLicense = Collections.EMPTY_MAP;

	public static synchronized PortalLicenseManager getManager()
	{
		if (c_manager == null)
		{
			c_manager = new PortalLicenseManager();
		}
		return c_manager;
	}

	private PortalLicenseManager()
	{
	}

	/**
	 * Reads and verifies the licences, keeps them, and says whether the server is licensed.
	 */
	public boolean isLicensed()
	{
		List licenses = new ArrayList();
		Map pim = new HashMap(20);
		loadVerifiedLicenses(licenses, true);
		getPIMLicense(pim, licenses);
		setVerifiedLicenseList(licenses, pim);
		return isServerLicensed();
	}

	/**
	 * True when a kept licence licenses the server.
	 */
	public synchronized boolean isServerLicensed()
	{
		return getServerLicenseExpDays() >= 0;
	}

	/**
	 * Days left of the longest running server licence kept (Integer.MAX_VALUE for a permanent
	 * one), or -1 when none is valid.
	 */
	public synchronized int getServerLicenseExpDays()
	{
		int days = -1;
		long now = System.currentTimeMillis();
		for (Iterator i = m_verifiedLicenses.iterator(); i.hasNext();)
		{
			VerifiedLicense license = (VerifiedLicense) i.next();
			if (isPIMLicense(license) || !isForThisServer(license))
			{
				continue;
			}
			long left = getMillisLeft(license, now);
			if (left == Long.MAX_VALUE)
			{
				return Integer.MAX_VALUE;
			}
			if (left >= 0)
			{
				days = Math.max(days, (int) (left / DAY_MS));
			}
		}
		return days;
	}

	/**
	 * Adds to the list the licences of the licence file that verify.
	 */
	public void loadVerifiedLicenses(List out, boolean log)
	{
		String fileName = Config.getConfig().getPropertyWithReplacements(Constants.LICENSE_FILE_KEY);
		if (fileName == null)
		{
			if (log)
				LicenseLogger.logWarning("loadVerifiedLicenses", "License", "No licence file is configured (" + Constants.LICENSE_FILE_KEY + ").");
			return;
		}
		File file = new File(fileName);
		if (!file.isFile())
		{
			if (log)
				LicenseLogger.logWarning("loadVerifiedLicenses", "License", "The licence file " + file + " does not exist.");
			return;
		}
		List licenses;
		try
		{
			licenses = LicenseFactory.loadLicenses(file);
		}
		catch (LicenseFormatException e)
		{
			if (log)
				LicenseLogger.logException("loadVerifiedLicenses", "License", e);
			return;
		}
		for (Iterator i = licenses.iterator(); i.hasNext();)
		{
			VerifiedLicense verified = m_licenseManager.verifyLicense((License) i.next());
			if (verified != null)
			{
				out.add(verified);
			}
			else if (log)
			{
				LicenseLogger.logWarning("loadVerifiedLicenses", "License", "A licence in " + file + " does not verify.");
			}
		}
	}

	/**
	 * Puts into the map, for each unexpired PIM licence of the list, the package set's pattern
	 * and its number of targets.
	 */
	public void getPIMLicense(Map out, List verifiedLicenses)
	{
		long now = System.currentTimeMillis();
		for (Iterator i = verifiedLicenses.iterator(); i.hasNext();)
		{
			VerifiedLicense license = (VerifiedLicense) i.next();
			if (isPIMLicense(license) && getMillisLeft(license, now) >= 0)
			{
				out.putAll(PIMLicense.getLicense(license.getProperties()));
			}
		}
	}

	/**
	 * The package set patterns of the kept licences, each with its number of targets.
	 */
	public synchronized Map getPIMLicense()
	{
		return m_pimLicense;
	}

	public synchronized void setVerifiedLicenseList(List verifiedLicenses, Map pimLicense)
	{
		m_verifiedLicenses = verifiedLicenses;
		m_pimLicense = pimLicense;
	}

	private static boolean isPIMLicense(VerifiedLicense license)
	{
		for (Iterator i = license.getProperties().keySet().iterator(); i.hasNext();)
		{
			if (((String) i.next()).trim().startsWith(PIMLicense.PIM_PREFIX))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Milliseconds until the licence expires (Long.MAX_VALUE for a permanent one); negative
	 * when it has expired or its date cannot be read.
	 */
	private static long getMillisLeft(VerifiedLicense license, long now)
	{
		String date = license.getProperty(EXPIRATION_DATE);
		if (date == null)
		{
			return -1;
		}
		if (PERMANENT.equalsIgnoreCase(date.trim()))
		{
			return Long.MAX_VALUE;
		}
		try
		{
			Date end = new SimpleDateFormat("d-MMM-yyyy", Locale.US).parse(date.trim());
			return end.getTime() + DAY_MS - now;
		}
		catch (ParseException e)
		{
			return -1;
		}
	}

	/**
	 * True when the licence's server.ip is an address of this machine.
	 */
	private static boolean isForThisServer(VerifiedLicense license)
	{
		String ip = license.getProperty(SERVER_IP);
		if (ip == null)
		{
			return false;
		}
		try
		{
			for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();)
			{
				for (Enumeration a = ((NetworkInterface) e.nextElement()).getInetAddresses(); a.hasMoreElements();)
				{
					if (ip.trim().equals(((InetAddress) a.nextElement()).getHostAddress()))
					{
						return true;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}
}
