package com.evneren.eportal.explore;

/** Point to an object ID.
 *
 * <P>
 * Objects referenced correctly implement a <code>hashcode</code> and <code>equals</code> method.
 * ObjectReferenceable represent a pointer to a single object.  Since all objects should have a type,
 * and since it is the implementers responsibility to ensure that the type matches, clients can rely
 * on this relation ship.
 *
 * @see ObjectReference
 * @see java.lang.Object#hashCode()
 * @see java.lang.Object#equals(java.lang.Object)
 *
 */
public interface ObjectReferenceable extends TypeReferenceable
{
	/** Get access to the raw object reference.
	 *
	 * @return Object Reference to the item.
	 */
	public ObjectReference getObjectReference();


}
