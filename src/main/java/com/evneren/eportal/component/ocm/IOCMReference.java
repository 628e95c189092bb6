/*
 * Identifies a stored entity by the Serializable object that getReferenceObject returns.
 */
package com.evneren.eportal.component.ocm;

import java.io.Serializable;

public interface IOCMReference
	extends Serializable
{

	public abstract Serializable getReferenceObject();
}
