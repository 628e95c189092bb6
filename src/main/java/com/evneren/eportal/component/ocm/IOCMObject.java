/*
 * Adds to IOCMDataObject an object name, its own reference, its class's reference and a public
 * clone.
 */
package com.evneren.eportal.component.ocm;

import java.io.Serializable;

public interface IOCMObject
	extends Serializable, IOCMDataObject
{

	public abstract Object clone();

	public abstract void resetObjectToUnmanaged();

	public abstract OCMObjectReference getObjectReference();

	public abstract OCMClassReference getClassReference();

	public abstract String getObjectName();
}
