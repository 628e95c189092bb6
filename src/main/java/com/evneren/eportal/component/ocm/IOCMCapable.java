/*
 * Exposes a replaceable IOCMObject held as transient data.
 */
package com.evneren.eportal.component.ocm;

public interface IOCMCapable
{

	public abstract IOCMObject getTransientDataObject();

	public abstract void setTransientDataObject(IOCMObject ocmobject);
}
