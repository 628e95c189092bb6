package com.evneren.eportal.component.ocm;

/**
 * The data side of an OCM object: its keyed fields and the class it is an instance of.
 */
public interface IOCMDataObject
	extends IOCMFieldAccessor
{

	public abstract OCMClassReference getClassReference();
}
