package com.evneren.eportal.component.type;

import com.evneren.eportal.component.ReferencableStyle;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.type.ETPortalPrimitive;
import com.evneren.type.ETTypeManager;

/**
 * An <code>ETStyleReference</code> is an ETType implementation that
 * handles the XML encoding/decoding of <code>StyleReference</code> objects.  
 *
 * <code>StyleReference</code> is encoded and decoded using a ref ID, so the job
 * of this class is to write the ref ID of a referencable style and to build a
 * StyleReference from a ref ID that was read.
 */
public class ETStyleReference extends ETPortalPrimitive {
    
    /**
     * Loads a class by name.
     *
     * @param   type   the fully qualified name of the class to load
     * @throws  NoClassDefFoundError
     *          if the class named <code>type</code> cannot be found.
     */
    static Class loadClass(/*@name="type"*/String type) {
        try {
            // Class.forName uses this class's loader. The checked exception becomes an Error.
            return Class.forName(type);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
  
    /**
     * Creates a <code>StyleReference</code> from the given ref ID.
     *
     * @return The new style reference, will not be null
     */ 
    public Object valueOf(
        /*@name="refID"*/String refID,
        /*@name="typeManager"*/ETTypeManager typeManager) {
        // The ref ID is wrapped as given, with no lookup, so a null ID still yields a reference
        // object.
        return new StyleReference(refID);
    }
  
    /**
     * A simple encoding from the style reference into the string to write to the xml document.
     * @param object the style value to encode
     * @param typeManager the typeManager that is capable of further encoding objects that the object
     *        may contain
     * @return the ref ID of the style, or null if there is none
     */
    public String toString(
        /*@name="object"*/Object object,
        /*@name="typeManager"*/ETTypeManager typeManager) {
        String refID = null;
        if (object instanceof ReferencableStyle) {
            ReferencableStyle refComp = (ReferencableStyle) object;
        // A missing style reference and a missing ref ID both leave the result null. Nothing here
        // throws for a style without a reference.
        if (refComp.getStyleReference() != null)
            if (refComp.getStyleReference().getRefID() != null)
            refID = refComp.getStyleReference().getRefID();
    }
    return refID;
  }

  
  /**
   * How to check if the type is supported for writing.
   * @param object to check if this class can handle writing to string rep
   * @return true if the object can be parsed, false if not
   */
  public boolean isObjectSupported(Object object) {
    if (object instanceof ReferencableStyle) {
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
    return "StyleReference";
  }
  
  /**
   * This returns the referencable style class.  Not the actual StyleReference
   */
  static Class referencableStyleClass;
  
  public Class getClassOfType() {
    if (referencableStyleClass == null) {
      // This is the same type isObjectSupported checks, while valueOf returns a StyleReference.
      referencableStyleClass =  loadClass("com." + "evneren" + ".eportal.component" + ".ReferencableStyle");
    }
    return referencableStyleClass;
  }
  
  }
