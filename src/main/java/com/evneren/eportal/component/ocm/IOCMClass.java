package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

import java.io.Serializable;

/**
 * A class definition. Its fields are reached through IOCMFieldAccessor, and it produces IOCMObject
 * instances.
 */
public interface IOCMClass
	extends Serializable, IOCMFieldAccessor
{

	public abstract IOCMObject createInstance(String s);

	public abstract void removeField(String s);

	/**
	 * Unlike AOCMFieldAccessor.addField, this takes no OCMClassReference argument.
	 */
	public abstract void addField(String s, int i, com.evneren.type.ETType etType, String s1, String s2, PortalValueHolder portalValueHolder, AOCMFieldOptions aocmfieldoptions);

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
