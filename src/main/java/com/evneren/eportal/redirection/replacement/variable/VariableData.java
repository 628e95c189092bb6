/*
 * Holds substitution variables as a map from name to CRSVariable, plus a list of wrappers around
 * composite variables whose mappings are searched when a name is absent from the map. Every
 * addPair overload ends in the five-argument form or the CRSVariable form, and these apply the
 * protected and read-only rules. Before get, remove and getContext answer, updateSubstituters asks
 * the input and output ProxyData processors to refresh themselves.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VariableData implements SubstituterData{
	/**
	 * A composite is held here under its own name as a SimpleVariable wrapper, the same object
	 * that compositeList holds.
	 */
	protected Map substitutionList;
	/**
	 * get searches these wrappers in the order they were added, so when two composites share a
	 * key, the earlier composite's value wins.
	 */
	protected List compositeList;
	
	private SubstitutionContext m_context;
  /**
   * Cleared while a processor refreshes, so a nested call through updateSubstituters does nothing
   * instead of starting another refresh.
   */
  private boolean m_populate;
  private ProxyData m_input = null;
  private ProxyData m_output = null;

  public SubstitutionContext getContext()   { updateSubstituters(); return m_context; }
  public void setContext(SubstitutionContext context) { m_context = context; }
  
	/**
	 * The map is copied into a new HashMap with a new variable per entry, holding the same value
	 * and flags. Composites are left out, so one added to the copy later does not change the
	 * original's. Each composite's
	 * mappings, and each other listed entry, are then added back one by one through add.
	 */
	public VariableData(VariableData variableData) {
		this();
		this.substitutionList = new HashMap(variableData.substitutionList);
		// Each plain entry gets its own new SimpleVariable, so setObject, setProtected or
		// setReadOnly on the copy's entries does not reach the source's variables; null entries
		// are kept as they are.
		Iterator entryIter = this.substitutionList.entrySet().iterator();
		while (entryIter.hasNext()) {
		  Map.Entry entry = (Map.Entry) entryIter.next();
		  CRSVariable source = (CRSVariable) entry.getValue();
		  if (source != null && source.getObject() instanceof CompositeVariable)
		    entryIter.remove();
		  else if (source != null)
		    entry.setValue(new SimpleVariable(source.getObject(), source.isProtected(), source.isReadOnly()));
		}
		 ObjectVariable temp;
		 CompositeVariable compositeTemp;
	   Iterator iterator = variableData.compositeList.iterator();
	   while(iterator.hasNext())
	   {
		  temp = (ObjectVariable) iterator.next();
		  temp = (ObjectVariable) temp.getObject();
		  
		  if(temp instanceof CompositeVariable){
			compositeTemp = (CompositeVariable) temp;
			Iterator mappingIter = compositeTemp.getMappings().iterator();
			while(mappingIter.hasNext())
			{
			  String key = (String) mappingIter.next();
			  Object value = compositeTemp.getObject(key);
			  // These adds go through the normal flag checks, so a mapping whose key already names
			  // a protected or read-only entry in the copy is skipped.
			  this.add(key,value);
			  
			}
			
		  }
			else{
			  this.add(temp.getName(),temp.getObject());
			}
	   }
	   
	   // The copy keeps the same proxy references as the source, while its context stays null.
	   this.setVarInput(variableData.getVarInput());
	   this.setVarOutput(variableData.getVarOutput());
	   
	}
  
	public VariableData() {
		this.m_output = null;
		this.m_populate = true;
		this.m_context = null;
		this.substitutionList = new HashMap(300);
		this.compositeList = new ArrayList(300);
		
	}
  
	public String toString(){
		  String returnString = "";
		  returnString += "Address:" + this.getClass().getName() + "@" + Integer.toHexString(this.hashCode()
				  
		  ) + "\n";
		  returnString += "VariableDataContents:\n" + this.formatContents(this.substitutionList)+"\n";	  
		  returnString += "VariableDataContents (Composite):\n" + this.compositeList.toString() +"\n";	  
		return returnString;
	  }
	
	public Collection getValues()
	  {
		// Returns a snapshot, so changing the list leaves the map unchanged; the values include
		// the composite wrappers.
		return new ArrayList(this.substitutionList.values());
	  }
  public Collection getNames()
  {
      return new ArrayList(this.substitutionList.keySet());
  }
	/**
	 * Formats the entries of a map as numbered "key=value" lines.
	 * @param aMap
	 * @return the formatted entries, or an empty string for a null map
	 */
  private String formatContents(Map aMap){
	  // A map holding a=x and b=null gives "   1:a=x\n   2:b=null\n", numbered in the map's
	  // iteration order.
	  String returnString = "";
	  int count = 1;
	  Map.Entry entry;
	  if (aMap != null){
		for (Iterator iter = aMap.entrySet().iterator(); iter.hasNext();){
	    
	      entry = (Map.Entry) iter.next();
	      String key = (String) entry.getKey();
	      Object value = entry.getValue();
	      if (value != null) {
	    	  returnString += "   " + count + ":" + key + "=" + value.toString() + "\n";  
	      }
	      else{
	    	  returnString += "   " + count + ":" + key + "=null\n";  
	      }
	      
	      count++;
	    }
	  }
	  return returnString;
	}
	public void addPair(String key, String value){
	  this.addPair(key, (Object)value);
	}
	public void addPair(String key, Object value) {
		  this.addPair(key, value, false, false);
	  }
	public void addPair(String key, Object obj, boolean isProtected, boolean isReadOnly, boolean force) {
		 // A CRSVariable value goes to the CRSVariable overload, which does not use the flags
		 // passed here.
		 if (obj instanceof CRSVariable){
			 this.addPair(key, (CRSVariable)obj);
			 return;
		}
		CRSVariable variable = (CRSVariable) this.substitutionList.get(key);
		// A write is blocked when the existing entry is protected or read-only, unless force is
		// set and the entry is not read-only. Force therefore overrides protection but never
		// read-only, and a blocked write is only logged. An allowed write changes the existing
		// variable in place, including its flags, so every holder of that variable sees the
		// change.
		if (variable != null && (!force || variable.isReadOnly()) && (variable.isProtected() || variable.isReadOnly())) {
		      if (variable != null && CRSDebug.getDebug().willLog(DebugError.SECURITY))
		        CRSDebug.getDebug().logMessage(DebugError.SECURITY , this.getClass().getName() , "addPair" , "Variable Protection error occured");
		    } else {
		      if (variable != null) {
		    	variable.setProtected(isProtected);
		    	variable.setReadOnly(isReadOnly);
		    	variable.setObject(obj);
		    	return;
		      } 
		      else{
			    	this.addPair(key, new SimpleVariable(obj, isProtected, isReadOnly));
			  }
		    }
	  }
	public void addPair(String key, CRSVariable variable){
		// A plain variable is put under key directly, without the protected and read-only checks.
		if(!variable.isComposite()){
			this.substitutionList.put(key, variable);
			return;
		}
		CRSVariable temp;
		// A composite is filed under its own getName() and the key is not used. If a composite is
		// already held under that name, its contents are replaced through setObject and no new
		// wrapper is listed.
		if ((temp = (CRSVariable)this.substitutionList.get(variable.getName())) == null
				|| !(temp.getObject() instanceof CompositeVariable)){
		      SimpleVariable wrapper = new SimpleVariable(variable);
		      this.substitutionList.put(variable.getName(), wrapper);
		      this.compositeList.add(wrapper);
		      return;
		    }
		((CompositeVariable) temp.getObject()).setObject(variable.getObject());
	 }
	public void addPair(String key, Object value, boolean isProtected, boolean isReadOnly) {
	    this.addPair(key, value, isProtected, isReadOnly,false);
	  }	
	
	public void add(String key, Object value)
	  {
	    this.addPair(key, value);
	  }
	
	public void addValue(String key, String value)
	  {
	    this.add(key,value);
	  }
	public void remove(String key, boolean force)
	  {
	    this.updateSubstituters();
	    CRSVariable variable = (CRSVariable) this.substitutionList.get(key);
	    // A missing key runs both removals, which then change nothing; when the key names a
	    // composite, its wrapper also leaves compositeList.
	    if (variable == null || force || (!variable.isProtected() && !variable.isReadOnly()))
	    {
	        this.substitutionList.remove(key);   	
	        this.compositeList.remove(variable);
	    }
	    else if (variable != null && CRSDebug.getDebug().willLog(DebugError.MAJOR))
	      CRSDebug.getDebug().logMessage(DebugError.MAJOR , this.getClass().getName() , "remove" , "Variable Protection error occured");
	    
	  }
	public void remove(String key)
	  {
	    this.remove(key,false);
	  }
	public void removeValue(String key)
	  {
	    this.remove(key);
	  }
	public StringBuffer getValue(StringBuffer key) {
		StringBuffer value = null;
		String temp = this.getValue(key.toString());
		if(temp !=  null){
			value = new StringBuffer(temp);
		}
		return value;
	  }
	
	public Object get(String key) {
	    this.updateSubstituters();
	    Object value = null;
	    CRSVariable temp;
	    // A name found in the map wins even when its value is null; only a missing name falls
	    // through to the composites. Each composite is checked first by its own name, which
	    // returns the composite itself, and then for the key among its mappings. The first
	    // non-null hit is returned; if there is none, the result is null.
	    if ((temp = (CRSVariable) this.substitutionList.get(key)) == null){
	      Iterator iter = this.compositeList.iterator();
	      
	      while(iter.hasNext()){
	    	  CompositeVariable composite = (CompositeVariable) ((CRSVariable)iter.next()).getObject();
	    	  if (composite.getName().equals(key))
	    	  {
	    	    return composite;
	    	  }
	    	  
    	    value = composite.getObject(key);
    	    if(value != null)
    	    	return value;
	      }
	    }else{
	    	value = temp.getObject(); 
	    }
	    return value;
	  }
	
	public String getValue(String key) {
		Object value = this.get(key);
		if (value != null) {
			value = value.toString();
		}
		return (String)value;
	}
	
	public void setSubstitutionList(Map map){this.substitutionList = map;  }
	
	private void copySubstitutionMap(Map map)
	{
	    this.substitutionList = new HashMap(map);
	  }
	private void updateSubstituters(){
	    SubstituterProcessor processor;
	    ProxyData proxy;
	    // The input processor is refreshed only when both the proxy and its processor exist, and
	    // always before the output's. For the output only the proxy is checked here, because
	    // updateProcessor skips a null processor.
	    if ((proxy = this.getVarInput()) != null && (processor = proxy.getSubstituter()) != null)
	      this.updateProcessor(processor);
	    if (this.getVarOutput() == null)
	      return;
	    processor = this.getVarOutput().getSubstituter();
	    this.updateProcessor(processor);
	  }

	  private void updateProcessor(SubstituterProcessor processor)
	  {
	    if (!this.m_populate)
	      return;
	    this.m_populate = false;
	    if (processor != null)
	      processor.updateSelf();
	    this.m_populate = true;
	  }
	public ProxyData getVarOutput() {return this.m_output; }
	
	public void setVarOutput(ProxyData varOutput) { this.m_output = varOutput; }
	
	public ProxyData getVarInput() { return this.m_input; }
	
	public void setVarInput(ProxyData varInput) { this.m_input = varInput; }

}
