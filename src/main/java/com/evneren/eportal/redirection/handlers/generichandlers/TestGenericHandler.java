/*
 * Reads five named fields (breakfast, lunch, dinner, brunch, snack) from the handler's definition
 * and logs each value at STATUS level, with start and stop messages around the work. The run
 * method ignores both ProxyData arguments and returns whatever retrieveMeals returns, which is
 * true unless a runtime exception escapes. Each field read casts the stored definition to
 * GenericDefinition, so the definition given to the constructor must be of that type.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.GenericDefinition;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * Test handler that reads a few meal fields from its generic definition and logs them.
 */
public class TestGenericHandler extends GenericHandler {
/**
 * Runs the handler by retrieving and logging the meal fields.
 */
public boolean run(ProxyData proxyDataIn, ProxyData proxyDataOut) throws CRSException {
	try {
	
		// Checking willLog first means the log message is only built and sent when STATUS logging
		// is enabled; the same guard wraps every log call here.
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run", "Start");
		}
		boolean resultToReturn = false;
	
		// The handler's only work and its result both come from retrieveMeals.
		resultToReturn = retrieveMeals();
	
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "run", "Stop");
		}
		return resultToReturn;
	
} catch (RuntimeException exception) {
	throw exception;
}
}
/**
 * Reads each meal field from the definition and logs its value.
 */
private boolean retrieveMeals() {
	try {
	
		// Nothing ever sets this to false, so the method returns true whenever all five reads
		// complete.
		boolean stuffIsOK = true;
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "runAction", "TestGenericHandler running: retrieving meals");
		}
	
		String breakfast = getGenericDefinition().getField("breakfast");
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			// String concatenation turns a null field value into the text "null" rather than
			// failing.
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "runAction", "Breakfast is " + breakfast);
		}
		String lunch = getGenericDefinition().getField("lunch");
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "runAction", "Lunch is " + lunch);
		}
		String dinner = getGenericDefinition().getField("dinner");
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "runAction", "Dinner is " + dinner);
		}
		String brunch = getGenericDefinition().getField("brunch");
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "runAction", "Brunch is " + brunch);
		}
		String snack = getGenericDefinition().getField("snack");
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "runAction", "Snack is " + snack);
		}
	
		return stuffIsOK;
} catch (RuntimeException exception) {
	throw exception;
}
}
/**
 * For field reads to succeed, def must be a GenericDefinition.
 */
public TestGenericHandler(ReplacementObjectDefinition def) {
	super(def);
}
/**
 * @return com.evneren.eportal.redirection.data.GenericDefinition
 */
private GenericDefinition getGenericDefinition() {
	// This cast throws ClassCastException when the definition is not a GenericDefinition, and that
	// surfaces from run at the first field read.
	return (GenericDefinition) getDefinition();
}
}
