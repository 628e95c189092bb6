/*
 * Contract for objects that carry an ETType that callers can assign and read back.
 */
package com.evneren.type;

public interface ETTypeable {

	public void setType(ETType _type);
	public ETType getType();
}
