package com.evneren.eportal.persistence;

/**
 * Lets an object expose the IPersistentDataManager that handles its persisted data.
 */
public interface IPersistentDataManagerSupport {

  public IPersistentDataManager getPersistentDataManager();

}
