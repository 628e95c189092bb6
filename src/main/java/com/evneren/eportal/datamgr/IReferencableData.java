package com.evneren.eportal.datamgr;

/**
 * Implemented by both references and data objects, so either can be compared with the other.
 */
public interface IReferencableData {

  /**
   * implementers return the IDataReference holding the data, such that
   * equality and identity checks will pass between the reference and this.
   *
   * @return the data reference for the data object.
   */
  public IDataReference getReferenceWrapper();

}
