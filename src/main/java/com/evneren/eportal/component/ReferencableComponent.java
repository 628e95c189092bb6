package com.evneren.eportal.component;

import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;

/**
 * Interface for a component that can be referenced by using a component reference.
 *
 * @see ComponentReference
 *
 */
public interface ReferencableComponent
{
   /**
    * Return a component whose reference is this object's reference.
    * @param mgr the component manager that resolves references to components
    * @return a component
    * @throws UnknownReferenceException thrown if defered reference cannot be resolved
    * @throws SDSSecurityException
    */
   PWTComponent componentOfRefFrom(PWTComponentManager mgr) 
            throws UnknownReferenceException, SDSSecurityException;

   /**
    * Returns a <code>boolean</code> value indicating 
    * if the referenced component is a valid component
    */
   boolean isResolved();
   
   /**
    * Return the reference of this component
    * @return the component reference
    */
   ComponentReference getReference();

}
