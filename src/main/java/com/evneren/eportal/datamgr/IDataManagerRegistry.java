/*
 * Accepts data managers for registration; what registration does is left to implementers.
 */
package com.evneren.eportal.datamgr;

public interface IDataManagerRegistry {
  void registerDataManager(IDataManager manager);
}
