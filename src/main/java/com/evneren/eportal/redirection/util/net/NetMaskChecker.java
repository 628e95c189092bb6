/*
 * Tests whether a host falls inside a network given as an address and mask, by resolving names
 * with InetAddress and comparing masked host bytes with network bytes. Every String overload
 * builds a NetMask and ends in checkMask(InetAddress, NetMask), which does the byte comparison.
 * checkMask(String, NetMask) tries each address the host resolves to, and main prints a fixed set
 * of cases through runMaskTest.
 */
package com.evneren.eportal.redirection.util.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetMaskChecker {

	/**
	 * The argument names the host resolved in the name checks (else www.yahoo.com).
	 */
	public static void main(String[] args) {
		System.out.println("Starting test");
		NetMaskChecker checker = new NetMaskChecker();
		String name = (args.length > 0) ? args[0] : "www.yahoo.com";
		checker.runMaskTest("192.168.21.250", "192.168.20.0", "255.255.252.0");
		checker.runMaskTest(name, name, "255.255.255.255");
		checker.runMaskTest(name, "68.142.226.44", "255.255.255.255");
		checker.runMaskTest(name, "255.255.226.44", "255.255.255.255");
		checker.runMaskTest(name, "68.142.0.0", "255.255.0.0");
		checker.runMaskTest(name, "68.142.255.255", "255.255.0.0");
		checker.runMaskTest(name, "192.168.255.255", "255.255.0.0");
		checker.runMaskTest("192.168.20.1", "192.168.255.255", "255.255.0.0");
		checker.runMaskTest("192.168.20.2", "192.168.255.255", "255.255.0.0");
		checker.runMaskTest("192.168.50.5", "192.168.48.0", "255.255.252.0");
		checker.runMaskTest("192.168.10.20", "192.168.0.0", "255.255.252.0");
	}
	void runMaskTest(String host, String network, String mask) {
		System.out.println("Checking " + host);
		System.out.println("Network " + network);
		System.out.println("Mask " + mask);
		try {
			System.out.println("Result = " + checkMask(host, network, mask));
		} catch (UnknownHostException e) {
			System.out.println("Exception caught");
			e.printStackTrace();
		}
		System.out.println("Done");
	}

	public boolean checkMask(String host, NetMask netMask)
		throws UnknownHostException {
		boolean checked = false;
		// The result is true as soon as one resolved address matches. An unresolvable name throws
		// UnknownHostException.
		InetAddress[] addresses = InetAddress.getAllByName(host);
		for (int addressNum = 0; addressNum < addresses.length; addressNum++) {
			checked = checkMask(addresses[addressNum], netMask);
			if (checked) {
				return checked;
			}
		}
		return checked;
	}
	
	public boolean checkMask(String host, String network, String mask)
		throws UnknownHostException {
		NetMask netMask = new NetMask(network, mask);
		return checkMask(host, netMask);
	}

	public boolean checkMask(String host, String network)
		throws UnknownHostException {
		// An all-ones mask keeps every host byte, so this is an exact address match.
		return (checkMask(host, network, "255.255.255.255"));
	}

	public boolean checkMask(InetAddress host, String network, String mask)
		throws UnknownHostException {
		return (checkMask(host, new NetMask(network, mask)));

	}

	public boolean checkMask(InetAddress host, NetMask netMask)
		throws UnknownHostException {
		//Assume valid until proven otherwise
		boolean equalMask = true;
		byte[] hostBytes = host.getAddress();
		byte[] mask = netMask.getMaskAddress();
		// The network string is resolved on every call, so a name can yield several candidate
		// networks, and the host matches if it fits any of them.
		InetAddress[] networkAddresses =
			InetAddress.getAllByName(netMask.getNetwork());
		for (int i = 0; i < networkAddresses.length; i++) {
			// The flag is reset for each candidate, so one failed network does not block the next.
			equalMask = true;
			byte[] networkBytes = networkAddresses[i].getAddress();
			// Mask and network bytes are indexed by the host's length, so a mask or network
			// address with a different byte count cannot match.
			if (mask.length != hostBytes.length || networkBytes.length != hostBytes.length) {
				equalMask = false;
				continue;
			}
			for (int j = 0; j < hostBytes.length; j++) {
				if ((hostBytes[j] & mask[j]) == networkBytes[j]) {
					equalMask &= true;
				} else {
					equalMask &= false;
				}
			} //End for j = 0, j < ... , j++
			if (equalMask) {
				return equalMask;
			}
		} //End for i = 0, i < ... , i++
		return equalMask;
	}
}
