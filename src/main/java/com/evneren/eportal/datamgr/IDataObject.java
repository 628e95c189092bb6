package com.evneren.eportal.datamgr;

import java.io.Serializable;

/**
 * Serializable data object that can also answer with the reference wrapping it.
 */
public interface IDataObject extends Serializable, IReferencableData {

  /*
   * just get the actual data object
   */
  public Object getDataObject();



}
