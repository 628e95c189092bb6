package com.evneren.eportal.persistence;

/**
 * Gives a persisted object a long identifier that can be set and read back.
 */
public interface ITopLinkSupport {

  void setID(long id);

  long getID();

}
