/*
 * A version that can produce its successor and compare itself with another version.
 */
package com.evneren.eportal.component.ocm;

import java.io.Serializable;

public interface IOCMVersion
	extends Cloneable, Serializable
{

	public abstract Object clone();

	public abstract IOCMVersion getNextVersion();

	public abstract boolean isNewerThan(IOCMVersion ioocmversion);
}
