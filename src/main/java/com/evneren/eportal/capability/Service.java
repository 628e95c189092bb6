/*
 * Declares a source of capabilities, handed out as an Iterator.
 */
package com.evneren.eportal.capability;

import java.util.Iterator;

public interface Service {
	public Iterator getCapabilities();
}
