/*
 * Decides whether a host is private by testing it against NetMask entries read once from
 * configuration, and treats every host that is not private as public. The static initializer fills
 * the list when the class loads. isPrivate stops at the first matching mask, and isPublic negates
 * its result.
 */
package com.evneren.eportal.redirection.util.net;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.ConfigAggregatorNode;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PublicNetCheck {

	/**
	 * This declaration must stay above the static block, because static initializers run in text
	 * order and the list has to exist before loadPrivateNetMasks adds to it.
	 */
	private static Collection m_privateNetMasks = new ArrayList();
	private static final String NETMASK_KEY = "crs.accesscontrol.network.private";
	static {
		loadPrivateNetMasks();
	}
	/**
	 * The arguments name the hosts checked (else an address and two internet names).
	 */
	public static void main(String[] args) {
		if (args.length == 0) {
			args = new String[] { "192.168.21.17", "www.yahoo.com", "www.portal-vendor.example" };
		}
		for (int i = 0; i < args.length; i++) {
			runSingleTest(args[i], "public");
			runSingleTest(args[i], "private");
		}
	}
	private static void runSingleTest(String test, String type) {
		System.out.println("-------------------------------------");
		System.out.println("Starting single test");
		System.out.println("Testing: " + test);
		try {

			if (type.equals("public")) {
				System.out.println("isPublic? " + isPublic(test));
			} else {
				System.out.println("isPrivate? " + isPrivate(test));
			}
		} catch (UnknownHostException e) {
			System.out.println("Exception occured");
			e.printStackTrace();
		}
		System.out.println("Done with single test");
		System.out.println("-------------------------------------");
	}
	/**
	 * Each mask check resolves the host again through NetMaskChecker. With an empty list no lookup
	 * happens, so even an unknown name returns false instead of throwing.
	 */
	public static boolean isPrivate(String host) throws UnknownHostException {
		boolean checked = false;
		NetMaskChecker checker = new NetMaskChecker();
		for (Iterator i = m_privateNetMasks.iterator();
			(!checked && i.hasNext());
			) {
			checked = checker.checkMask(host, ((NetMask) i.next()));
		}
		return checked;
	}
	public static boolean isPrivate(InetAddress host)
		throws UnknownHostException {
		boolean checked = false;
		NetMaskChecker checker = new NetMaskChecker();
		for (Iterator i = m_privateNetMasks.iterator();
			(!checked) && i.hasNext();
			) {
			checked = checker.checkMask(host, ((NetMask) i.next()));
		}
		return checked;
	}
	/**
	 * An unresolvable host propagates UnknownHostException rather than counting as public.
	 */
	public static boolean isPublic(String host) throws UnknownHostException {
		return !isPrivate(host);
	}
	public static boolean isPublic(InetAddress host)
		throws UnknownHostException {
		return !isPrivate(host);
	}

	private static void loadPrivateNetMasks() {
		com.evneren.util.config.ConfigAggregatorNode rootNode =
			Config.getConfig().getConfigNode(NETMASK_KEY);
		// Without this configuration node the list stays empty, so every host is reported public.
		if (rootNode == null) {
			return;
		}
		Iterator nodeIter = rootNode.getChildren();
		while (nodeIter.hasNext()) {
			String value =
				((ConfigAggregatorNode) nodeIter.next()).getValue();
			// Each child node's value is passed to NetMask as a single string.
			NetMask m = new NetMask(value);
			m_privateNetMasks.add(m);
		}
	}
}
