/*
 * Extends the component contract with channel traits: generic properties, runtime field creation,
 * help URLs built from a base URL and a help URI, and an optional target with a name and change
 * tracking. Field creation is the only method here that declares PWTException.
 */
package com.evneren.eportal.component;

import com.evneren.eportal.component.ptm.PWTTarget;

import java.util.Collection;

/** 
 * This is the abstract type for channels.
 */
public interface PWTChannel extends PWTComponent {
	public Collection getGenericProperties();
	public void createField(String key, String type, boolean isList) throws PWTException;
	public String getFullyQualifiedHelpURL();
	public void setHelpBaseURL(String baseURL);
	public String getHelpBaseURL();
	public void setHelpURI(String helpURI);
	public String getHelpURI();
	public PWTTarget getTarget();
	public boolean isTargeted();
	public boolean isTargetNameChanged();
	public void setTargetName(String name);
	public String getTargetName();
	public String getPackageName();
	public boolean extendsUserDefinedClass();
}
