/*
 * Abstract base for references that report their owning manager's name and the object they wrap;
 * each reference acts as its own reference wrapper.
 */
package com.evneren.eportal.datamgr;

public abstract
    class IDataReference implements Comparable, IReferencableData {
  public IDataReference() {
    super();
  }

  public abstract boolean isManaged();

  public abstract String getDataManagerName();

  public abstract Object getReferenceObject();

  public IDataReference getReferenceWrapper() {
    return this;
  }

}
