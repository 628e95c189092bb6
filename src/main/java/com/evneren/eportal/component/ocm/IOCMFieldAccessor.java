/*
 * Gives read and write access to keyed fields, and IOCMClass builds on it. Values are read and
 * written by key, and both directions throw UnknownFieldException for an undefined key, which
 * isFieldDefinedForKey lets a caller check first. Fields can be listed whole, or filtered by
 * scope, editability or user definition, or by their relation to a given class reference.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

import java.io.Serializable;
import java.util.Collection;

public interface IOCMFieldAccessor
	extends Serializable
{

	public abstract int getVersion();

	public abstract IOCMField findDataChanged();

	public abstract boolean isDataChanged();

	public abstract IOCMReference getReference();

	public abstract boolean isFieldDefinedForKey(String s);

	/**
	 * Takes a field rather than a key, yet can still throw UnknownFieldException.
	 */
	public abstract PortalValueHolder getInheritedValue(IOCMField ioocmfield)
		throws UnknownFieldException;

	public abstract Collection getObjectScopedFields();

	public abstract Collection getClassScopedFields();

	public abstract Collection getFieldsForScope(int i);

	public abstract Collection getEditableFields();

	public abstract Collection getFieldsValidForClass(IOCMReference ioocmreference);

	public abstract Collection getUserDefinedFields();

	public abstract Collection getFieldsDefinedAfterClass(IOCMReference ioocmreference);

	public abstract Collection getFieldsDefinedInClass(IOCMReference ioocmreference);

	public abstract IOCMField getField(String s);

	public abstract Collection getKeys();

	public abstract Collection getFields();

	public abstract void setValue(String key, PortalValueHolder value)
		throws UnknownFieldException;

	public abstract PortalValueHolder getValue(String s)
		throws UnknownFieldException;

	public abstract OCMClassReference getParentClassReference();
}
