/*
 * Holds a field's value or values with an editable flag and a master IOCMVersion; clone is public
 * so copies can be made through the interface.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

import java.io.Serializable;

public interface IOCMFieldValue
	extends Cloneable, Serializable
{

	public abstract Object clone();

	public abstract boolean isEditable();

	public abstract IOCMVersion getMasterVersion();

	public abstract void setValue(PortalValueHolder value);

	public abstract PortalValueHolder getValue();

	public abstract PortalValueHolder[] getAllValues();
}
