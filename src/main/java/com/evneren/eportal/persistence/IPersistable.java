/*
 * Contract for objects that can store their state and restore it later.
 */
package com.evneren.eportal.persistence;

public interface IPersistable {
    
  public void restoreState();
  public void saveState();
}
