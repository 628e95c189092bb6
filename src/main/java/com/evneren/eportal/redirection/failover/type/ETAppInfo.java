package com.evneren.eportal.redirection.failover.type;

import com.evneren.eportal.redirection.failover.AppInfo;
import com.evneren.eportal.redirection.failover.AppMode;
import com.evneren.eportal.redirection.failover.RoundRobinAppMode;
import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.type.ETTypeManager;

import java.util.Iterator;

/**
 * Converts an AppInfo to and from a tag string holding Mode, Hostname1 to Hostname4 with a nested
 * Status, and LastSequence.
 */
public class ETAppInfo extends ETPortalComplex {
	static Class appInfoClass;
	/**
	 * Constant defining the end (/) of the App status 
	 */
	protected static final String END_APP_STATUS = "</Status>";
	/**
	 * Constant defining the begin of the App status 
	 */
	protected static final String BEGIN_APP_STATUS = "<Status>";
	/**
	 * Constant defining the end (/) of the App last sequence
	 */
	protected static final String END_APP_LASTSEQ = "</LastSequence>";
	/**
	 * Constant defining the begin of the App last sequence
	 */
	protected static final String BEGIN_APP_LASTSEQ = "<LastSequence>";
	/**
	 * Constant defining the end (/) of the App mode
	 */
	protected static final String END_APP_MODE = "</Mode>";
	/**
	 * Constant defining the begin of the App mode
	 */
	protected static final String BEGIN_APP_MODE = "<Mode>";
	/**
	 * Constant defining the end (/) of the Hostname4 element
	 */
	protected static final String END_APP_HOSTNAME4 = "</Hostname4>";
	/**
	 * Constant defining the begin of the Hostname4 element
	 */
	protected static final String BEGIN_APP_HOSTNAME4 = "<Hostname4>";
	/**
	 * Constant defining the end (/) of the Hostname3 element
	 */
	protected static final String END_APP_HOSTNAME3 = "</Hostname3>";
	/**
	 * Constant defining the begin of the Hostname3 element
	 */
	protected static final String BEGIN_APP_HOSTNAME3 = "<Hostname3>";
	/**
	 * Constant defining the end (/) of the Hostname2 element
	 */
	protected static final String END_APP_HOSTNAME2 = "</Hostname2>";
	/**
	 * Constant defining the begin of the Hostname2 element
	 */
	protected static final String BEGIN_APP_HOSTNAME2 = "<Hostname2>";
	/**
	 * Constant defining the end (/) of the Hostname1 element
	 */
	protected static final String END_APP_HOSTNAME1 = "</Hostname1>";
	/**
	 * Constant defining the begin of the Hostname1 element
	 */
	protected static final String BEGIN_APP_HOSTNAME1 = "<Hostname1>";
	/**
	 * Constant defining the close element
	 */
	protected static final String CLOSE_ELEMENT = ">";
	/**
	 * Constant defining the end of the Hostname element
	 */
	protected static final String END_APP_HOSTNAME = "</Hostname";
	/**
	 * Constant defining the begin of the Hostname element
	 */
	protected static final String BEGIN_APP_HOSTNAME = "<Hostname";
	/**
	 * Search for a class with the given name.
	 * @param search the name to search
	 * @exception NoClassDefFoundError
	 */
	static Class loadClassByName( String search ) {
		try {
			return Class.forName(search);
		} catch (ClassNotFoundException x) {
			// Rethrown as an Error so callers need not handle a checked exception.
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
	/**
	 * Get an AppInfo object or null.  
	 * 
	 * @param str The string to be converted
	 * @param manager The type manager being used
	 * @return An object in this type.
	 */  
	public Object valueOf( String str, ETTypeManager manager ) {
		
		AppInfo appInfo = null;
		// When the tag is missing, indexOf gives -1, so beginIdx is 5 ("<Mode>" is 6 long) and
		// endIdx is -1. The check below then skips it, as it does an empty element, where both are
		// equal.
		int beginIdx = str.indexOf(BEGIN_APP_MODE) + BEGIN_APP_MODE.length();
		int endIdx = str.indexOf(END_APP_MODE);
			
		if (beginIdx < endIdx) {
			// The AppInfo is created here when Mode has content, or else by the first host step
			// below. The host and LastSequence steps below all use it.
			appInfo = new AppInfo();
			appInfo.setMode(AppMode.modeFor(str.substring(beginIdx, endIdx)));
		}

		beginIdx = str.indexOf(BEGIN_APP_HOSTNAME1) + BEGIN_APP_HOSTNAME1.length();
		endIdx = str.indexOf(END_APP_HOSTNAME1);

		if (beginIdx < endIdx) {
			String host = str.substring(beginIdx, endIdx);

			boolean set = true;
			// A host without a Status element counts as enabled.
			String status = "true";
			int idx = host.indexOf(BEGIN_APP_STATUS);
			if (idx != -1) {
				StringBuffer sbTemp = new StringBuffer(10);
				int bi = idx + BEGIN_APP_STATUS.length();
				int ei = host.indexOf(END_APP_STATUS);
				// A Status start tag without its end tag makes this substring throw.
				status = host.substring(bi, ei);

				// The Status element is cut out of the host text, and the parts before and after
				// it are joined. For example, "a<Status>false</Status>" becomes host "a" with
				// status "false".
				sbTemp.append(host.substring(0, idx));
				idx = host.indexOf(END_APP_STATUS) + END_APP_STATUS.length();
				sbTemp.append(host.substring(idx));
				host = sbTemp.toString();
			}

			status = status.trim();
			// Any status other than "true", ignoring case and surrounding blanks, disables the
			// host.
			set = status.equalsIgnoreCase("true");
			
			// The position passed here matches the element number. Only Hostname1 to Hostname4 are
			// ever read.
			if (appInfo == null)
				appInfo = new AppInfo();
			appInfo.addToHosts(host, 1);
			if (set == false)
				appInfo.disableHost(host);
		}

		beginIdx = str.indexOf(BEGIN_APP_HOSTNAME2) + BEGIN_APP_HOSTNAME2.length();
		endIdx = str.indexOf(END_APP_HOSTNAME2);

		if (beginIdx < endIdx) {
			String host = str.substring(beginIdx, endIdx);

			boolean set = true;
			String status = "true";
			int idx = host.indexOf(BEGIN_APP_STATUS);
			if (idx != -1) {
				StringBuffer sbTemp = new StringBuffer(10);
				int bi = idx + BEGIN_APP_STATUS.length();
				int ei = host.indexOf(END_APP_STATUS);
				status = host.substring(bi, ei);

				sbTemp.append(host.substring(0, idx));
				idx = host.indexOf(END_APP_STATUS) + END_APP_STATUS.length();
				sbTemp.append(host.substring(idx));
				host = sbTemp.toString();
			}

			status = status.trim();
			set = status.equalsIgnoreCase("true");
			
			if (appInfo == null)
				appInfo = new AppInfo();
			appInfo.addToHosts(host, 2);
			if (set == false)
				appInfo.disableHost(host);
				
		}

		beginIdx = str.indexOf(BEGIN_APP_HOSTNAME3) + BEGIN_APP_HOSTNAME3.length();
		endIdx = str.indexOf(END_APP_HOSTNAME3);

		if (beginIdx < endIdx) {
			String host = str.substring(beginIdx, endIdx);

			boolean set = true;
			String status = "true";
			int idx = host.indexOf(BEGIN_APP_STATUS);
			if (idx != -1) {
				StringBuffer sbTemp = new StringBuffer(10);
				int bi = idx + BEGIN_APP_STATUS.length();
				int ei = host.indexOf(END_APP_STATUS);
				status = host.substring(bi, ei);

				sbTemp.append(host.substring(0, idx));
				idx = host.indexOf(END_APP_STATUS) + END_APP_STATUS.length();
				sbTemp.append(host.substring(idx));
				host = sbTemp.toString();
			}

			status = status.trim();
			set = status.equalsIgnoreCase("true");
			
			if (appInfo == null)
				appInfo = new AppInfo();
			appInfo.addToHosts(host, 3);
			if (set == false)
				appInfo.disableHost(host);
		}

		beginIdx = str.indexOf(BEGIN_APP_HOSTNAME4) + BEGIN_APP_HOSTNAME4.length();
		endIdx = str.indexOf(END_APP_HOSTNAME4);

		if (beginIdx < endIdx) {
			String host = str.substring(beginIdx, endIdx);

			boolean set = true;
			String status = "true";
			int idx = host.indexOf(BEGIN_APP_STATUS);
			if (idx != -1) {
				StringBuffer sbTemp = new StringBuffer(10);

				int bi = idx + BEGIN_APP_STATUS.length();
				int ei = host.indexOf(END_APP_STATUS);
				status = host.substring(bi, ei);

				sbTemp.append(host.substring(0, idx));
				idx = host.indexOf(END_APP_STATUS) + END_APP_STATUS.length();
				sbTemp.append(host.substring(idx));
				host = sbTemp.toString();
			}

			status = status.trim();
			set = status.equalsIgnoreCase("true");
				
			if (appInfo == null)
				appInfo = new AppInfo();
			appInfo.addToHosts(host, 4);
			if (set == false)
				appInfo.disableHost(host);
		}

		// The last sequence, if present, becomes the mode's host index
		beginIdx = str.indexOf(BEGIN_APP_LASTSEQ) + BEGIN_APP_LASTSEQ.length();
		endIdx = str.indexOf(END_APP_LASTSEQ);		
		
		if (beginIdx < endIdx) {
			// A non-numeric value makes the Integer constructor throw NumberFormatException.
			appInfo.getMode().setHostIndex(new Integer(str.substring(beginIdx, endIdx)));
		}
		
		return appInfo;
	}	
	/**
	 * Get a printable version of this object
	 * 
	 * @param obj The object to be converted
	 * @param manager The type manager being used
	 * @return A string holding the mode, the hosts with their status and,
	 * in round robin mode, the last sequence.
	 */  
	public String toString( Object obj, ETTypeManager manager ) {
		StringBuffer sb = new StringBuffer();

		AppInfo appInfo = ( AppInfo ) obj;
		sb.append(BEGIN_APP_MODE);

		AppMode mode = appInfo.getMode();
		// A null mode leaves the Mode element empty. valueOf then creates an AppInfo from the
		// result only when host elements follow.
		if (mode != null)
			sb.append(mode.getName());

		sb.append(END_APP_MODE);

		// Numbering starts at 1 to match Hostname1. valueOf reads back only the first four hosts.
		int hostCount = 1;
		Iterator iter = appInfo.getHostsList().iterator();
		String host;
		while(iter.hasNext()) {
			host = ( String )iter.next();

			boolean set = true;
			if(!appInfo.isAvailable(host))
				set = false;
		
			sb.append(BEGIN_APP_HOSTNAME).append(hostCount).append(CLOSE_ELEMENT);
			sb.append(host);
			// Status is written inside the host element, after the name, which is where valueOf
			// looks for it and strips it out.
			sb.append(BEGIN_APP_STATUS);
			if (set == false)
				sb.append("false");
			else
				sb.append("true");
			sb.append(END_APP_STATUS);
			sb.append(END_APP_HOSTNAME).append(hostCount).append(CLOSE_ELEMENT);
			hostCount++;
		}

		// LastSequence is written only in round robin mode, so the cast below works on that mode.
		if (appInfo.isRoundRobinMode()) {
			sb.append(BEGIN_APP_LASTSEQ);
			int hostIndex = ((RoundRobinAppMode)appInfo.getMode()).getHostIndex();
			sb.append(hostIndex + "");
			sb.append(END_APP_LASTSEQ);
		}

		return sb.toString();
	}
	/**
	 * Is object supported by this type? Only a failover application object
	 * is supported by this type.
	 * @param obj the Object to test.
	 * @return true if the object is Failover application object, false otherwise.
	 */
	public boolean isObjectSupported( Object obj ) {
		return (obj instanceof AppInfo);
	}	
	/**
	 * Get the machine name of this type.
	 * @return string representing the type.
	 */
	public String getNameOfType() {
		return "AppInfo";
	}
	/**
	 * Get the Class of this type (AppInfo)
	 * @return a Class representing this type.
	 */
	public Class getClassOfType() {
		// The class is loaded on first use and kept in the static field.
		if (appInfoClass == null) {
			appInfoClass = loadClassByName("com.evneren.eportal.redirection.failover.AppInfo");
		}
		return appInfoClass;
	}
}
