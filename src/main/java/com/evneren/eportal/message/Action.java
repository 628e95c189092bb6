package com.evneren.eportal.message;

import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.component.ocm.OCMInheritanceCache;
import com.evneren.eportal.message.rpc.XMLRPCObject;
import com.evneren.eportal.message.rpc.XMLRPCUtil;
import com.evneren.util.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Describes a client and/or server action and serializes it for XML-RPC through getXMLRPC. The
 * client javascript is built lazily and cached in m_clientJavascript.
 */
public class Action implements Cloneable, XMLRPCObject {

	String m_clientAction; // required: client action should have at least one
							// of these - including a javascript action

	List m_clientActionArgs = new ArrayList(5);

	String m_clientJavascript; // if non null, this should just be used directly.
	
	String m_label; // required: client action should have at least one of
					// these

	String m_typeRequiredForAction; // optional: if specified the actions should
									// not be invocable for things that cannot be
									// cast to this type.
	
	String m_typeForSearch; // optional: if the action may be invoked on an
							// object which is found via a search, this is the
							// type, or one of its supertypes, to use for
							// searches which need to return results this action
							// can be invoked on.
	
	List m_location; // optional

	Map m_serverActionArgs; // required: client action should have at least one
							// of these

	ReferencableComponent m_serverActionStaticComponent; // a static component

	// whether or not the action should be invoked without user confirmation when
	// rendering an object
	boolean m_autoExcecute;

	// whether the action is shown in menus; default is false
	boolean m_show;

	/**
	 * super.clone copies field references only. The three collection fields are then replaced with
	 * what CollectionsUtil returns, while the strings and the static component stay shared with
	 * the original.
	 */
	public Object clone() {
		
		Action cloneA;
		// Action implements Cloneable, so Object.clone does not throw and the catch branch is not
		// reached that way.
		try {
			cloneA = (Action)super.clone();
			cloneA.m_serverActionArgs = CollectionsUtil.cloneMap(m_serverActionArgs);
			cloneA.m_clientActionArgs = (List)CollectionsUtil.cloneCollection(m_clientActionArgs);
			cloneA.m_location = (List)CollectionsUtil.cloneCollection(m_location);
			
			return cloneA;
		} catch (CloneNotSupportedException e) {
			// shouldn't happen
			return null;
		}
	}

	public Action() {

		// Every method that reads or adds server parameters assumes this map is non-null.
		m_serverActionArgs = new HashMap();

	}

	public Object getXMLRPC() {
		
		// Hashtable rejects null keys and values, so each optional field is put only when set;
		// autoExecute is always present.
		Hashtable rpc = new Hashtable();
		if(m_serverActionStaticComponent != null) {
			rpc.put("action", m_serverActionStaticComponent.getReference().getRefID());
		}
		if(m_serverActionArgs != null) {
			rpc.put("actionArgs", XMLRPCUtil.convertObject(m_serverActionArgs));
		}
		
		
		// Must run before m_clientJavascript is read, so an action defined only through
		// setClientAction still sends its javascript. It also leaves the built string cached in
		// the field.
		buildClientJavascript();
		
		if(m_clientJavascript != null) {
			rpc.put("javascript", m_clientJavascript);
		}
		if(m_label != null) {
			rpc.put("label", m_label);
		}
	
		if(m_location != null) {
			rpc.put("location", XMLRPCUtil.convertObject(m_location));
		}
		
		rpc.put("autoExecute", Boolean.valueOf(m_autoExcecute));
	
		if(m_typeRequiredForAction != null) {
			rpc.put("supportedOCMType",m_typeRequiredForAction);
		}
		return rpc;
	}
	
	private void buildClientJavascript(){
		
		// Javascript from setJavascript, or built earlier, wins. setClientAction and
		// addClientActionParameter clear it so it is rebuilt.
		if(m_clientJavascript != null){
			return;
		}
		
		if(m_clientAction == null){
			return;
		}

		// Example: action "alert" with args [hello, a"b] gives alert("hello","a\"b"); and with no
		// args gives alert();. Each arg must be a non-null String.
		String argsString = "";
		if(m_clientActionArgs!=null){
			Iterator iter = m_clientActionArgs.iterator();
	
			String delim = "";
			while(iter.hasNext()){
				String arg = (String)iter.next();
	
				// escape the argument for a double-quoted javascript string
				arg = arg.replace("\\", "\\\\").replace("\"", "\\\"");
	
				argsString = argsString + delim + "\"" + arg + "\"";
				delim = ",";
			}
		}
		
		StringBuffer jsCreator = new StringBuffer();
		jsCreator.append(m_clientAction);
		jsCreator.append('(');
		jsCreator.append(argsString);
		jsCreator.append(");");
		
		m_clientJavascript = jsCreator.toString();
		
	}
	
	public void setLocation(List location) {
		m_location = location;
	}

	public List getLocation() {
		return m_location;
	}

	public void setAutoExecute(boolean autoExecute) {
		m_autoExcecute = autoExecute;
	}

	public boolean isAutoExecute() {
		return m_autoExcecute;
	}

	/**
	 * If this action has a label to show to users, it should be set using this
	 * method. This is especially necessary for actions that do not have
	 * location assignments.
	 * 
	 * @param label
	 */
	public void setLabel(String label) {
		m_label = label;
	}

	public String getLabel() {
		return m_label;
	}

	public void setServerActionRequestType(String requestType) {
		addServerActionParameter("requestType", requestType);
	}

	/**
	 * Add a parameter to send to the server action when it deals with this
	 * action
	 * 
	 * @param key
	 * @param value
	 */
	public void addServerActionParameter(String key, String value) {
		// Values accumulate per key, so adding "k"->"a" then "k"->"b" gives k=[a, b]; nothing is
		// replaced.
		Collection args = (Collection) m_serverActionArgs.get(key);
		if (args == null) {
			args = new ArrayList();
		}
		args.add(value);
		m_serverActionArgs.put(key, args);
	}

	/**
	 * Returns the action arguments for the parameteName - key. If the key does
	 * not exist or has no parameter, Collections.EMPTY_LIST is returned.
	 * 
	 * @param key
	 * @return The collection of arguments for the key parameter.
	 */
	public List getServerActionParameter(String key) {
		// The value is cast to List, and addServerActionParameter always stores an ArrayList. The
		// returned view is read-only but still shows later additions.
		List args = (List) m_serverActionArgs.get(key);
		if (args == null) {
			args = Collections.EMPTY_LIST;
		}
		return Collections.unmodifiableList(args);
	}

	/**
	 * Returns the first value of the key, or null if the key has no parameters.
	 * 
	 * @param key
	 */
	public String getServerActionParameterFirst(String key) {
		List args = getServerActionParameter(key);
		if (args.size() == 0) {
			return null;
		} else {
			return (String) args.get(0);
		}
	}

	/**
	 * Returns the map of parameters that is sent to the server action when this
	 * Action is invoked. These maps should only be modified through
	 * addServerActionParameter.
	 */
	public Map getServerActionParameters() {
		// The live map is returned, so changes made through it appear in the next getXMLRPC.
		return m_serverActionArgs;
	}

	public ReferencableComponent getServerActionStaticComponent() {
		return m_serverActionStaticComponent;
	}

	public void setServerActionStaticComponent(
			ReferencableComponent serverActionComponent) {
		this.m_serverActionStaticComponent = serverActionComponent;
	}

	/**
	 * Returns true if Action invokes a ServerAction.
	 */
	public boolean hasStaticAction() {
		return (getServerActionStaticComponent() != null);
	}

	/**
	 * This method adds an argument to be passed to the client action as the
	 * action is invoked. For example, if an action simply displays an alert
	 * with a given string: client_action hello world, then this method should
	 * be called once with the "hello world" message, and the client action is
	 * the Javascript string "alert".
	 * 
	 * @param arg
	 */
	public void addClientActionParameter(String arg) {
		// Drops the cached javascript, including any set with setJavascript, so the next getXMLRPC
		// includes the new argument.
		m_clientJavascript = null;
		m_clientActionArgs.add(arg);
	}

	/**
	 * Live list; adding to it directly does not clear the cached javascript.
	 */
	public List getClientActionArguments() {
		return m_clientActionArgs;
	}

	public void setJavascript(String javascript) {
		m_clientJavascript = javascript;
	}


	public String getClientAction() {
		return m_clientAction;
	}

	public void setClientAction(String clientAction) {
		m_clientJavascript = null;
		m_clientAction = clientAction;
	}

	/**
	 * Whether or not this action has a client action assicated with it.
	 */
	public boolean hasClientAction() {
		String clientAction = getClientAction();
		// An empty string counts as no client action here.
		return (clientAction != null) && !clientAction.equals("");
	}

	/**
	 * If an action is only invocable on a subset of the CMz systems, this is
	 * the Object Class Model type that specifies the requirement.
	 * 
	 * @param typeRequiredForAction
	 */
	public void setTypeRequiredForAction(String typeRequiredForAction) {
		m_typeRequiredForAction = typeRequiredForAction;
	}

	/**
	 * If an action is only invocable on a subset of the CMz systems, this is
	 * the Object Class Model type that specifies the requirement. If no type is
	 * required, this method returns null.
	 */
	public String getTypeRequiredForAction() {
		return m_typeRequiredForAction;
	}
	
	/**
	 * This returns the super type which should be used when searching for
	 * results that this action can be invoked on. null is returned if this is
	 * not known.
	 */
	public String getTypeRequiredForSearch() {
		return m_typeForSearch;
	}

	/**
	 * Certain actions may require that they operate on objects of the specific
	 * types. In that case, if that type is a supertype of the search exemplar,
	 * that information should be set here. null can be passed to ignore it.
	 * 
	 * @param typeRequiredForSearch
	 */
	public void setTypeRequiredForSearch(String typeRequiredForSearch) {
		m_typeForSearch = typeRequiredForSearch;
	}
	
	public boolean isInvocableOnSearchResults(OCMInheritanceCache inheritance){
		
		String required = getTypeRequiredForAction();
		String searchExemplar = getTypeRequiredForSearch();
		
		// The required type goes first: true means anything found by a search for m_typeForSearch
		// can be cast to m_typeRequiredForAction. Either may be null, and the result then depends
		// on the inheritance cache.
		return inheritance.classIsAssignableFrom(required, searchExemplar);
		
	}
}
