/*
 * A variable holding a single object: it is never composite, and getObject(key) ignores the key
 * and returns that one object.
 */
package com.evneren.eportal.redirection.replacement.variable;

class SimpleVariable extends ObjectVariable{
	
	public boolean isComposite(){return false;}
	
	public String getName() { return "SIMPLE_" + this.getClass().getName();}
	
	public Object getObject(Object key) {
    return this.getObject();
  }
  
	public SimpleVariable(Object object, boolean isProtected, boolean isReadOnly) {
    super(object, isProtected, isReadOnly);
  }

  public SimpleVariable(Object object) {
    this(object, false, false);
  }
}
