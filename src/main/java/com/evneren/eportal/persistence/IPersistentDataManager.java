/*
 * Lifecycle contract for a data manager that is started with a PersistenceManager and later shut
 * down.
 */
package com.evneren.eportal.persistence;

public interface IPersistentDataManager {
  
  public void start(PersistenceManager pm);
  public void shutdown();
}
