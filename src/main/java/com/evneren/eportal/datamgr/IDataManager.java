package com.evneren.eportal.datamgr;

import java.util.List;

/**
 * Contract for a store that holds objects and hands out IDataReference handles to them. A
 * reference records the name of its manager, and that name is how DataManagerRegistry routes get,
 * remove, cloneObject and doesRefEqualObject back to the manager that created the reference, so
 * each registered manager needs a distinct name. The supported types decide which manager create
 * and put pick for a new object. The batch methods keep the order of the input list.
 * Implementations based on DataManagerAbstract treat a subtype of a supported type as supported.
 */
public interface IDataManager {

  /**
   * the name of the data manager this interface is for.
   *
   * @return String
   */
  public String getDataManagerName();

  /**
   * get the array of Classes that this implementation will manage in referenced
   * format.
   *
   * @return Class[]
   */
  public Class[] getSupportedTypes();

  /**
   * test if this instance can manage object's of the specified type
   *
   * @param type Class
   * @return boolean
   */
  public boolean canManageType(Class type);

  /**
   * get the object referenced by
   * <code>ref</code>. if the ref is not being managed by an instance
   * of this type then null is returned.
   *
   * @param ref The data reference thats referencing the object wanted
   * @return The object referenced, null if
   *         <code>ref</code> is not managed by this instance
   */
  public Object get(IDataReference ref);

  /**
   * get the objects referenced by each reference in <code>refs</code>.
   */
  public List batchGet(List refs);

  /**
   * put a referencable data object into the data manager maintained by this
   * instance and return the data manager reference it is to be referenced
   * by. If the data object originally was managed by another type of data
   * manager then either it must be removed by that data manager, or set to use
   * the new reference.
   *
   * @param originalRef the original reference.
   * @param newObject the object containing the data to put into the data
   *   manager maintained by this instance.
   * @return The reference that will be used to reference this data object in
   *   this data manager from here on out.
   * @throws UnsupportedTypeException if the type of
   *   <code>newObject</code>
   *   is not supported by this instance for management.
   */
  public IDataReference put(IDataReference originalRef, Object newObject) throws
      UnsupportedTypeException;

  /**
   * remove a referenced data object from this data manager. only the data
   * manager that the reference belongs to can remove it.
   *
   * @param ref the reference assigned to the object that is to be removed.
   */
  public void remove(IDataReference ref);

  /**
   * remove each referenced data object in <code>refs</code>.
   */
  public void batchRemove(List refs);

  /**
   * create a data object that regards the object contained in
   * <code>obj</code>
   * in a referenced format by this instance.
   *
   * @param obj he object defining this data object's data.
   * @return The unique reference generated to reference the data object created with
   *   <code>obj</code> in this data manager from now on.
   */
  public IDataReference create(Object obj) throws UnsupportedTypeException;

  /**
   * test whether
   * <code>ref</code>
   * is managed by this instance.
   *
   * @param ref the reference to test to see if it's managed by this instance.
   * @return true if
   *   <code>ref</code>
   *   is being managed by this instance, false otherwise.
   */
  public boolean isManaging(IDataReference ref);

  /**
   * make a clone of the object referenced by
   * <code>ref</code>. if
   * <code>ref</code> isn't managed by this data manager instance
   * then an exception will be thrown.
   *
   * @param ref The reference that we're to clone the object that is referenced
   *   by it.
   * @return a new DataReference instance refering to a different object.
   * @throws UnmanagedReferenceException if the reference isn't being managed
   *   by this instance.
   */
  public IDataReference cloneObject(IDataReference ref) throws
      UnmanagedReferenceException;

  /**
   * does an equality check between the object in
   * <code>obj</code>
   * and the object held by
   * <code>ref</code>.
   *
   * @param ref The reference containing a data object.
   * @param obj The object containing a data object
   * @return true if
   *   <code>obj</code>
   *   is the same as the object contained by
   *   <code>ref</code>,
   *   else false.
   */
  public boolean doesRefEqualObject(IDataReference ref, Object obj);

}
