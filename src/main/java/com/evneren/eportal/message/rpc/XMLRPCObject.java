/*
 * Implementers expose one accessor that returns a value typed as Object.
 */
package com.evneren.eportal.message.rpc;

public interface XMLRPCObject {
  public Object getXMLRPC();
}
