package com.evneren.eportal.component.workflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** 
 *  Represents the declared variables in a WFDTFunction.
 */
public class WFDTDataDictionary implements Serializable ,IWFDTDataDictionary {


	/**
	 * The list keeps declarations in insertion order. 5 is only the starting capacity.
	 */
	private List variableDeclarations = new ArrayList(5);
/**
 * Creates a runtime data dictionary that refers back to this one and holds
 * the declared default values.
 */
public IWFRTDataDictionary createRTDataDictionaryInstance() {

	IWFRTDataDictionary rtDataDictionary = new WFRTDataDictionary(this);
	Object defaultValue;
	IWFDTVariableDeclaration variableDeclaration;

	Iterator iterator = variableDeclarations.iterator();
	while (iterator.hasNext()) {
		variableDeclaration = (IWFDTVariableDeclaration) iterator.next();
		defaultValue = variableDeclaration.getDefaultValue();
		// Null defaults are skipped, so such variables get no entry in the runtime dictionary.
		if (defaultValue != null)
			rtDataDictionary.setData(variableDeclaration.getName(), defaultValue);
	}

	return rtDataDictionary;
}
/**
 * Returns the default value of the named variable, or null if it is not declared.
 */
public Object getDefaultValue(String variableName) {
	IWFDTVariableDeclaration def = getDeclaration(variableName);	
	return def == null ? null : def.getDefaultValue();
}
/** 
 *  This returns a collection of String objects that represent the names of the variables
 *     so they can be used via getData(..) and setData(..).
 */
public List getVariableNames() {
	List nameList = new ArrayList(variableDeclarations.size());
	Iterator iterator = variableDeclarations.iterator();
	IWFDTVariableDeclaration declaration;
	while(iterator.hasNext()) {
		declaration = (IWFDTVariableDeclaration) iterator.next();
		nameList.add(declaration.getName());
	}
	return nameList;
}
/**
 * Returns the live list of variable declarations.
 */
public List getDeclarations() {
	// Changes made through this list bypass the null and duplicate checks in addDeclaration.
	return variableDeclarations;
}
/**
 *  Returns the declaration with the given name, or null if there is none.
 */
public IWFDTVariableDeclaration getDeclaration(String variableName) {

	// A null name never matches, even a declaration whose name is null.
	if (variableName == null)
		return null;

	IWFDTVariableDeclaration variableDeclaration;
	Iterator iterator = variableDeclarations.iterator();
	while (iterator.hasNext()) {
		variableDeclaration = (IWFDTVariableDeclaration) iterator.next();
		// The first match wins. addDeclaration compares declarations, not names, so two
		// declarations can share a name, and only the earlier one is found.
		if (variableName.equals(variableDeclaration.getName()))
			return variableDeclaration;
	}
	return null;
}
/** 
 *  Remove the variable declaration
 */
public void removeDeclaration(IWFDTVariableDeclaration declaration) {
	// Removing a declaration that is not present does nothing.
	variableDeclarations.remove(declaration);
}
/** 
 *  Adds the declaration unless it is null or already present.
 */
public void addDeclaration(IWFDTVariableDeclaration newVariableDeclaration) {

	if (newVariableDeclaration == null)
		return;

	// Duplicates are detected with equals on the declaration, by linear scan.
	if (!variableDeclarations.contains(newVariableDeclaration))
		variableDeclarations.add(newVariableDeclaration);

}
/** 
 *  Creates a dictionary holding the given declarations.
 */
public WFDTDataDictionary(Collection newVariableDeclarations) {
	this();
	// A null collection gives an empty dictionary. Elements go through addDeclaration, so nulls
	// and duplicates are dropped.
	if(newVariableDeclarations != null) {
		Iterator iterator = newVariableDeclarations.iterator();
		IWFDTVariableDeclaration declaration;
		while(iterator.hasNext()) {
			declaration = (IWFDTVariableDeclaration) iterator.next();
			addDeclaration(declaration);
		}
	}
	
}

public WFDTDataDictionary() {
	super();
}
}
