/*
 * Describes a class definition that is also a field accessor. It adds a label, a description,
 * several name forms and its own reference, lets fields be added or removed, and creates
 * IOCMObject instances from a String argument.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

import java.io.Serializable;

public interface IOCMClass
	extends Serializable, IOCMFieldAccessor
{

	public abstract IOCMObject createInstance(String s);

	public abstract void removeField(String s);

	/**
	 * Each field is given a key, a scope, a type, display text, a default value and an options
	 * object whose validateValue can reject values.
	 */
	public abstract void addField(String key, int scope, com.evneren.type.ETType type, String label, String description, PortalValueHolder defaultValue, AOCMFieldOptions options);

	public abstract void setDescription(String s);

	public abstract String getDescription();

	public abstract void setLabel(String s);

	public abstract String getLabel();

	public abstract OCMClassReference getClassReference();

	public abstract String getJavaClassName();

	public abstract String getOCMClassName();

	public abstract String getOCMPackageName();

	public abstract String getFullOCMClassName();
}
