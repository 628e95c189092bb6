package com.evneren.eportal.component.workflow;

import java.util.Iterator;

/**
 * Console debugging helpers for workflow functions.
 */
public class DebugUtility {
public DebugUtility() {
	super();
}
/**
 * Returns the class name of the object without its package.
 * @return java.lang.String
 */
public static String getClassName(java.lang.Object object) 
{
	String result = null;
	String className = object.getClass().getName();
	// With no package, lastIndexOf gives -1, so the full name is kept. A nested class keeps its
	// "Outer$Inner" form.
	result = className.substring(className.lastIndexOf(".") + 1);	
	return  result;
}
/**
 * Prints the function's class, title and variable values to the console.
 * @param object com.evneren.eportal.component.workflow.IWFRTFunction
 */
public static void infoAbout(IWFRTFunction object) {
	System.out.println("\n_________________________________________________________________________________________________");
	// The function spec must be non-null, or this throws NullPointerException.
	System.out.println(getClassName(object) + "   title=" + object.getFunctionSpec().getTitle() + "   object=" + object);

	String name;
	Iterator names = object.getVariableNames();
	while(names.hasNext()) {
		name = (String) names.next();
		// print rather than println keeps all pairs on one line.
		System.out.print("(" + name + "," + object.getData(name) + ")  ");
	}
	System.out.println("\n-------------------------------------------------------------------------------------------------");
	
}
}
