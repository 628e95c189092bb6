/*
 * Supplies the shared logic for data managers. Subclasses give the manager's name and its
 * supported classes, and implement get, put, create and remove for a single reference. The type
 * check and the batch loops here are built only on those hooks.
 */
package com.evneren.eportal.datamgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DataManagerAbstract implements IDataManager {
  public DataManagerAbstract() {
    super();
  }

  public abstract String getDataManagerName();

  public abstract Class[] getSupportedTypes();

  public boolean canManageType(Class objectType) {
    boolean result = false;
    Class[] supported = getSupportedTypes();
    for (int i = 0; i < supported.length; i++) {
      // A type qualifies when it equals, extends or implements any listed class; for example,
      // listing Number accepts Integer.
      if (supported[i].isAssignableFrom(objectType))
        return true;
    }
    return result;
  }

  public abstract Object get(IDataReference ref);

  /**
   * The result keeps the order of refs, with one entry for each reference, holding whatever get
   * returns for it.
   */
  public List batchGet(List refs) {
    ArrayList result = new ArrayList(refs.size());
    for (Iterator i = refs.iterator(); i.hasNext();) {
      result.add(get((IDataReference) i.next()));
    }
    return result;
  }

  public abstract IDataReference put(IDataReference ref, Object original)
      throws UnsupportedTypeException;

  public abstract IDataReference create(Object obj)
      throws UnsupportedTypeException;

  public abstract void remove(IDataReference ref);

  public void batchRemove(List refs) {
    for (Iterator i = refs.iterator(); i.hasNext();) {
      remove((IDataReference) i.next());
    }
  }
}
