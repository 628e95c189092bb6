package com.evneren.eportal.component;

import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.Actor;

import java.io.Serializable;

/**
 * Equality and hashing depend only on the refID string. A reference is absolute when that string
 * starts with "/", and relative otherwise.
 */
public class ComponentReference implements Serializable, ReferencableComponent
{

   /**
    * Component references are the keys that identify PWTComponents.
    *
    * Component references may be relative or absolute.  A reference that does
    * not start with a forward slash is relative to its host component.
    *
    */
   static private final String FORWARD_SLASH = "/";
	 
   /**
    * May be null. hashCode, equals and toString accept that, but isRelative and
    * getAbsoluteReference need a non-null value.
    */
   private String m_refID;

   /**
    * Constructor:  Create a ComponentReference with a given 'refID' String value.
    *
    * @param refID raw reference string used with this reference
    *
    */
   public ComponentReference(String refID) 
   {
	super();
	setRefID(refID);
   }
		

  /**
   * Returns an absolute reference based on the current reference. When relative
   * the payload is combined with the payload of the parameter onComp's reference.
   * 
   * @param onComp the component whose reference is combined with the current reference to create an
   * absolute reference.
   * @return the absolute reference.
   **/
   public ComponentReference getAbsoluteReference(ReferencableComponent onComp) throws Exception
   {
      ComponentReference absRef;
      // onComp is read only for a relative reference, so it may be null when this reference is
      // absolute.
      if(isRelative()) {
         /* concatenate the host's path with this relative path. */
         SDSPath relSdsPath = SDSPath.createConcatenationOf(onComp.getReference().
            getRefID(), getReference().getRefID());
         absRef = new ComponentReference( relSdsPath.toNamesPathString() );
      } else {
         // An absolute reference is returned as this same object, not a copy.
         absRef = getReference();
      }

      return absRef;
   }

   
	/**
	 * Get a reference that can be serialized between sessionManagers.
	 * @return a serializable reference
	 */
	public ComponentReference getReference()
	{
		// Returns this object itself, so a later setRefID also changes every holder of the
		// returned reference.
		return this;
	}
	
	/**
	 * Answer true if the pinned value is known to be a satisfactory reference
	 * and not a place-holder for the component; otherwise answer false.
	 * @return true if the reference is to an existing component
	 */
	public boolean isResolved()
	{
		// Always false for this class.
		return false;
	}
	
   /**
    * Retrieves the component for this component reference. When this
    * reference is relative the processing steps are,
    *    <ul>
    *    <li>get the absolute reference of the relative reference using the passed in component
    *    as the base</li>
    *    <li>use component manager to look up the component</li>
    *    </ul>
    * @param componentManager the manager used to look up the component.
    * @param onComp represents the base context that this reference is relative to.
    * @return the component that this reference points to.
    * @exception UnknownReferenceException if the underlying component was not found.
    * @exception SDSSecurityException if the user does not have sufficient privilege to access the component.
    **/
   public PWTComponent componentOfRefFrom( PWTComponentManager componentManager,
	                                       ReferencableComponent onComp) 
	                                              throws UnknownReferenceException, 
	                                                     SDSSecurityException
   {
	   ComponentReference absRef = null;
	   try
	   {
		   // Any failure while building the absolute reference, including a null onComp for a
		   // relative one, is rethrown as UnknownReferenceException.
		   absRef = getAbsoluteReference (onComp);
	   }
	   catch (Exception e)
	   {
		   throw new UnknownReferenceException(e);
	   }
      
       // Goes through the single-argument overload, so a null manager yields null rather than an
       // exception.
       PWTComponent result = absRef.componentOfRefFrom(componentManager);

      return result;

   }

   
   /**
    * Returns the underlying component this object represents a reference to,
    * or null if no component manager was given.
    *
    * @return the underlying component.
    * @exception UnknownReferenceException the reference was not resolved to a component.
    * @exception SDSSecurityException the user did not have permission to access the component.
    **/
   public PWTComponent componentOfRefFrom(PWTComponentManager compMgr) throws UnknownReferenceException, SDSSecurityException
   {
      PWTComponent result = null;

      // A null manager is reported on stderr and answered with null, never with an exception, so
      // callers must check the result.
      if(compMgr == null) {
         System.err.println("** Exception: Within componentOfRefFrom() & compMgr is null... " );
      } else {
         // The refID is passed to the manager as it stands. A relative reference is not resolved
         // against any host here.
         result = compMgr.getComponent (getReference());
      }

      return result;
   }
   

   
   /**
    * Overload of componentOfRefFrom(); the actor and token are not used.
    * @exception SDSSecurityException the user did not have permission to access the component.
    * @exception UnknownReferenceException the reference was not resolved to a component.
    */
   public PWTComponent componentOfRefFrom( PWTComponentManager componentManager,
                                           Actor actor, 
                                           AuthenticationToken token) 
           throws UnknownReferenceException, SDSSecurityException
   {
      // actor and token are ignored, so this behaves exactly like the single-argument overload.
      PWTComponent result = null;

      if(componentManager == null) {
         System.err.println("** Exception: Within componentOfRefFrom() & compMgr is null... " );
      } else {
         result = componentManager.getComponent (getReference());
      }
      
      return result;
   }

   public String getRefID() 
   {
	return m_refID;
   }
   
   public void setRefID(String refID)
   {
      String refIDToSet = null;
      // The string is stored unchanged, with no trimming or normalisation, and null stays null.
      if(refID != null) {
         refIDToSet = refID;
      }
      m_refID =  refIDToSet;
   }

   /**
    * Answers true if the reference is Dir relative
    *
    * @return true if the reference is Dir relative
    *
    */
   public boolean isRelative()
   {
      return !m_refID.startsWith(FORWARD_SLASH);
   }

	public int hashCode() 
	{
		// A null refID hashes to 0. Two distinct references with null refIDs still compare
		// unequal.
		return m_refID == null ? 0 : m_refID.hashCode();
	} 

	/**
	 * Override of Object.equals().
	 */
	public boolean equals(Object comp) 
	{
		if(comp == null) return false;

        if(comp == this) return true;

        // Any ReferencableComponent is compared through its own reference's refID, not only
        // another ComponentReference.
        if(comp instanceof ReferencableComponent)
        {
            ComponentReference comparisonRef = ((ReferencableComponent) comp).getReference();
            if (comparisonRef == null) return false;

            String compRef = comparisonRef.getRefID();
            if(compRef == null || m_refID == null) return false;

            return compRef.equals(m_refID);
        }

		return false;
	}

	public String toString()
	{
		return m_refID;
	}
}
