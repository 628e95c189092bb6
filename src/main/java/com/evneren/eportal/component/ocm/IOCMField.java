/*
 * Describes one field: its key, scope, type through ETTypeable, label, description, meta
 * information and the options that govern its values. The value is reached directly or through an
 * IOCMFieldValue, and getClassDefinedIn gives the class that declares the field.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETTypeable;

import java.io.Serializable;

public interface IOCMField
	extends ETTypeable, Serializable
{

	public abstract void setMetaInfo(PortalValueHolder metaInfo);

	public abstract PortalValueHolder getMetaInfo();

	public abstract void setValue(PortalValueHolder value);

	public abstract PortalValueHolder getValue();

	public abstract PortalValueHolder[] getAllValues();

	public abstract void setOptions(AOCMFieldOptions options);

	public abstract AOCMFieldOptions getOptions();

	public abstract void setDescription(String s);

	public abstract String getDescription();

	public abstract void setLabel(String s);

	public abstract String getLabel();

	public abstract IOCMFieldValue getOCMFieldValue();

	public abstract int getScope();

	public abstract OCMClassReference getClassDefinedIn();

	public abstract String getKey();
}
