/*
 * Evaluates get, set and delete expressions on named variables for the shim replacement engine.
 * process takes the first token and, only when the accompanying object is a VariableUtility,
 * routes on the token's operation name to one handler; any other case yields an empty string. Each
 * handler reads positional arguments, defaults the scope to request, configures a
 * VariableDataOperatorFactory with the context's "subs.data" entry, and resolves the variable
 * store for that scope from the context's session and channel entries. get returns the stored
 * value as text or "null"; set and delete return an empty string.
 */
package com.evneren.eportal.redirection.replacement.shim.nodes;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.redirection.replacement.shim.ShimContext;
import com.evneren.eportal.redirection.replacement.shim.ShimException;
import com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode;
import com.evneren.eportal.redirection.replacement.shim.ShimSyntaxException;
import com.evneren.eportal.redirection.replacement.shim.ShimToken;
import com.evneren.eportal.redirection.replacement.shim.ShimUtility;
import com.evneren.eportal.redirection.replacement.shim.VariableUtility;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperatorFactory;
import com.evneren.eportal.session.SessionContext;

import java.util.Collection;
import java.util.Iterator;

public class VariableUtilityProcessorNode implements ShimProcessorNode {

  
  
	private static final String DELETE = "delete";
	private static final String SET = "set";
	private static final String GET = "get";
	
	/**
	 * Accepted by isValidScope like the other scopes and handed to the factory unchanged.
	 */
	private static final String SCOPE_ALL = "all";
	/**
	 * Same text as SCOPE_REQUEST, so an expression with no scope argument acts on request scope.
	 */
	private static final String SCOPE_DEFAULT = "request";
	private static final String SCOPE_SESSION = "session";
	private static final String SCOPE_REQUEST = "request";
	private static final String SCOPE_CHANNEL = "channel";
	
	
	/**
	 * Returned by set and delete, which produce no text of their own.
	 */
	private static final String EMPTY_VALUE = "";
	/**
	 * The literal four-letter text "null" that get returns when the lookup finds no value.
	 */
	private static final String DEFAULT_VALUE = "null";
	
	
  /**
   * @see com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode#process(ShimContext, Iterator, Object)
   */
  public Object process(ShimContext context, Iterator i, Object o)
	  throws ShimException {

    // Object to return;
    Object retval = null;

    // Reads only the first token; the iterator must hold at least one element, or next throws
    // NoSuchElementException, and later tokens are left unread.
    ShimToken rootToken = (ShimToken)i.next();
    // Unchecked cast: an argument that is not a ShimUtility raises ClassCastException here.
    ShimUtility su = (ShimUtility)o;
    
    retval = dispatchToken(context,rootToken,su);
    
    return retval;
  }
  
  private Object dispatchToken(ShimContext context, ShimToken rootToken, ShimUtility su)
	throws ShimException {
	  
	// Stays the empty string when su is not a VariableUtility, so such input produces no text.
	Object opResults = "";  
	  
	if (su instanceof VariableUtility){
	    opResults = runOperation(context,rootToken,(VariableUtility)su);
	}	
	
	return opResults;
  }
  
  private Object runOperation(ShimContext context, ShimToken rootToken, VariableUtility su)
  	throws ShimException {
  
  	// The token value must be a String. Operation names match case-sensitively, so "GET" falls
  	// through every branch and returns "".
  	String operation = (String)rootToken.getToken();
  	
  	Object opResults = "";
  	
  	if (operation.equals(GET)){
  		opResults = getVariable(context,rootToken,su);
  	} else if (operation.equals(SET)){
	  opResults = setVariable(context,rootToken,su);
  	} else if (operation.equals(DELETE)) {
  	  opResults = deleteVariable(context,rootToken,su);
  	}  
    
    return opResults;
  }
  
  private boolean isValidScope(String scope){
	  
	boolean retval = false;
	  
	// Scope names match case-insensitively, so "Session" passes and reaches the factory with its
	// original capitals.
	if (   (scope.equalsIgnoreCase(SCOPE_CHANNEL))
		|| (scope.equalsIgnoreCase(SCOPE_REQUEST))
		|| (scope.equalsIgnoreCase(SCOPE_SESSION))
		|| (scope.equalsIgnoreCase(SCOPE_ALL))){
	  
		retval = true;
	}
	  
	return retval;
  }
  
  private Object deleteVariable(ShimContext context, ShimToken rootToken, VariableUtility su)
		throws ShimSyntaxException {
		  
		Collection params = rootToken.getArguments();
		
		
		Object[] paramArray = null;
		String variableName = null;
		String scope = SCOPE_DEFAULT;
		String value = EMPTY_VALUE;
		
		// Arguments are positional: the variable name, then an optional scope. Their order is the
		// collection's iteration order as returned by toArray.
		if (params.size() == 1){
			paramArray = params.toArray();
			variableName = (String)paramArray[0];
		} else if (params.size() == 2) {
			paramArray = params.toArray();
			
			variableName = (String)paramArray[0];
			scope = (String)paramArray[1];
			
			if(!isValidScope(scope)){
			  throw new ShimSyntaxException("Error in expression : ' " + rootToken.getExpression() + " ' " + "scope is not valid. ");
			}
		} else {
		  throw new ShimSyntaxException("Error in expression : ' " + rootToken.getExpression() + " ' " + DELETE + " requires a single argument. ");
		}
		
		// The context must hold a VariableData under "subs.data", a SessionContext under
		// "enportalsession" and a PWTComponent under "enportalchannel"; other types fail on these
		// casts.
		VariableData defaultData =  (VariableData)context.getValue("subs.data");
		
		VariableDataOperatorFactory vdofactory = new VariableDataOperatorFactory();
		vdofactory.setDefaultData(defaultData);

		// The factory picks the store for the scope; removal applies only to that store.
		vdofactory.produceObject(scope,(SessionContext)context.getValue("enportalsession"),(PWTComponent)context.getValue("enportalchannel"))
			.getVariableData().remove(variableName);
		
		return value;
	}  
	
  private Object setVariable(ShimContext context, ShimToken rootToken, VariableUtility su)
  		throws ShimSyntaxException {
  	
  	Collection params = rootToken.getArguments();
  	
  	
  	Object[] paramArray = null;
  	String variableName = null;
  	String variableValue = null;
  	String scope = SCOPE_DEFAULT;
  	String value = EMPTY_VALUE;
  	
  	// Arguments are the variable name, its value, then an optional scope; every one must be a
  	// String or the cast fails.
  	if (params.size() == 2){
  	  paramArray = params.toArray();
  	  variableName = (String)paramArray[0];
  	  variableValue = (String)paramArray[1];
  	} else if (params.size() == 3) {
  	  paramArray = params.toArray();
  	  
  	  variableName = (String)paramArray[0];
  	  variableValue = (String)paramArray[1];
  	  scope = (String)paramArray[2];
  	  
  	  if(!isValidScope(scope)){
  	    throw new ShimSyntaxException("Error in expression : ' " + rootToken.getExpression() + " ' " + "scope is not valid. ");
  	  }
  	} else {
  	  throw new ShimSyntaxException("Error in expression : ' " + rootToken.getExpression() + " ' " + SET + " requires two or three arguments. ");
  	}
  	
  	VariableData defaultData =  (VariableData)context.getValue("subs.data");
  	
  	VariableDataOperatorFactory vdofactory = new VariableDataOperatorFactory();
  	vdofactory.setDefaultData(defaultData);

  	// Writes the value into the store chosen for the scope; the result of addValue is ignored.
  	vdofactory.produceObject(scope,(SessionContext)context.getValue("enportalsession"),(PWTComponent)context.getValue("enportalchannel"))
  		.getVariableData().addValue(variableName,variableValue);
  	
  	return value;
  }
  
  private Object getVariable(ShimContext context, ShimToken rootToken, VariableUtility su)
		throws ShimSyntaxException {
		  
		Collection params = rootToken.getArguments();
		
		
		Object[] paramArray = null;
		String variableName = null;
		String scope = SCOPE_DEFAULT;
		String value = DEFAULT_VALUE;
		
		// Accepts the variable name alone or followed by a scope, mirroring deleteVariable.
		if (params.size() == 1){
			paramArray = params.toArray();
			variableName = (String)paramArray[0];
		} else if (params.size() == 2) {
			paramArray = params.toArray();
			
			variableName = (String)paramArray[0];
			scope = (String)paramArray[1];
			
			if(!isValidScope(scope)){
			  throw new ShimSyntaxException("Error in expression : ' " + rootToken.getExpression() + " ' " + "scope is not valid. ");
			}
		} else {
		  throw new ShimSyntaxException("Error in expression : ' " + rootToken.getExpression() + " ' " + GET + " requires one or two arguments. ");
		}
		
		VariableData defaultData =  (VariableData)context.getValue("subs.data");
		
		VariableDataOperatorFactory vdofactory = new VariableDataOperatorFactory();
		vdofactory.setDefaultData(defaultData);

		Object dataValue = vdofactory.produceObject(scope,(SessionContext)context.getValue("enportalsession"),(PWTComponent)context.getValue("enportalchannel"))
			.getVariableData().get(variableName);
		
		// A missing variable leaves the "null" text; otherwise the value's toString is returned,
		// e.g. a stored Integer 5 becomes "5".
		if (dataValue != null){
			value = dataValue.toString();
		}
		
		return value;
	}
  
  /**
   * @see com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode#willService(Object)
   */
  public boolean willService(Object expression){
    boolean retval = false;

    // is it a VariableUtility?
    if (expression instanceof VariableUtility) {
      retval = true;
    }
	
    return retval;
  }

/**
 * @see com.evneren.eportal.redirection.replacement.shim.ShimProcessorNode#willService()
 */
public Class willService() {
	// Loads the VariableUtility Class once, stores it in the static field, and returns the cached
	// instance on later calls.
	return (class$com$evneren$eportal$redirection$replacement$shim$VariableUtility == null) ? (class$com$evneren$eportal$redirection$replacement$shim$VariableUtility = class$("com.evneren.eportal.redirection.replacement.shim.VariableUtility")) : class$com$evneren$eportal$redirection$replacement$shim$VariableUtility;
}

static Class class$com$evneren$eportal$redirection$replacement$shim$VariableUtility;

/**
 * Looks up a class by name, rethrowing ClassNotFoundException as NoClassDefFoundError with the
 * same message.
 */
static Class class$(String x0) {
	Class class_;
	try {
		class_ = Class.forName(x0);
	} catch (ClassNotFoundException classNotFoundException) {
		throw new NoClassDefFoundError(classNotFoundException.getMessage());
	}
	return class_;
}

}
