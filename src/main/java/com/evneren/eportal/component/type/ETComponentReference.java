package com.evneren.eportal.component.type;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.type.ETPortalPrimitive;
import com.evneren.type.ETTypeManager;

/**
 * An <code>ETComponentReference</code> is an ET Type implementation that
 * handles the XML encoding/decoding of <code>ComponentReference</code> objects.
 *
 * <code>ComponentReference</code> is encoded and decoded using a ref ID, so the job
 * of this class is to write the ref ID of a referencable component and to build a
 * ComponentReference from a ref ID that was read.
 */
public class ETComponentReference extends ETPortalPrimitive {
   
    /**
     * Loads a class by name.
     *
     * @param   type   the fully qualified name of the class to load
     * @throws  NoClassDefFoundError
     *          if the class named <code>type</code> cannot be found.
     */
    static Class loadClass(/*@name="type"*/String type) {
        try {
            // Class.forName uses this class's loader. The checked ClassNotFoundException is
            // rethrown as an Error so callers need not declare it.
            return Class.forName(type);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        } 
    }

    /**
     * Creates a <code>ComponentReference</code> from the given ref ID.
     *
     * @return The new component reference, will not be null
     */ 
    public Object valueOf(
        /*@name="refID"*/String refID,
        /*@name="typeManager"*/ETTypeManager typeManager) {
        // The ref ID is wrapped as given, with no lookup, so a null ID still yields a reference
        // object.
        return new ComponentReference(refID);
    }

    /**
     * A simple encoding from the component reference into the string to write to the xml document.
     * @param object the component value to encode
     * @param typeManager the typeManager that is capable of further encoding objects that the object
     *        may contain
     * @return the ref ID of the component, or null if the object is not a referencable component
     */
    public String toString(
        /*@name="object"*/Object object,
        /*@name="typeManager"*/ETTypeManager typeManager) {
        String refID = null;
        if (object instanceof ReferencableComponent) {
            ReferencableComponent refComp = (ReferencableComponent) object;
            // Only the ref ID is written, not the component itself. The component is expected to
            // hold a reference, since its result is not checked for null.
            refID = refComp.getReference().getRefID();
        }
            
        // This is null for anything that is not a ReferencableComponent, the same type
        // isObjectSupported accepts.
        return refID;
    }
    

    /**
     * How to check if the type is supported for writing.
     * @param object to check if this class can handle writing to string rep
     * @return true if the object can be parsed, false if not
     */
    public boolean isObjectSupported(Object object) {
        
        if (object instanceof ReferencableComponent ) {
            return true;    
        }
       return false;
    }
    
    
    
    /**
     *  Get the name of this type.
     *
     *  @return The name of this type.
     */
    public String getNameOfType() {
        return "ComponentReference";
    }
  
    /**
     *  The class that this type handles, loaded on first use.
     */
    static Class componentReferenceClass;
    
    public Class getClassOfType() {
        // The class is cached in a static field without locking. Concurrent first calls only
        // repeat the load and store the same Class.
        if (componentReferenceClass == null) {
            // Reading produces a ComponentReference, while writing accepts any
            // ReferencableComponent.
            componentReferenceClass =  loadClass("com." + "evneren" + ".eportal.component" + ".ComponentReference");
        }
        return componentReferenceClass;
    }
  
}
