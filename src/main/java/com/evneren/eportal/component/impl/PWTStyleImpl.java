/*
 * Keeps a portal style's visual settings (alignment, colors, font, border widths) as named fields
 * of an object held by the object-class manager, not in Java fields. defineOCMClass registers the
 * "system.PWTStyle" class and its field definitions. getOCMClass fetches that class from the
 * component service and caches it in a static field shared by all instances. Each instance pairs a
 * StyleReference with an IOCMObject. Every typed getter and setter goes through _getProperty or
 * _setProperty, which unwrap or wrap PortalValueHolder values on that object. Hashing and equality
 * defer to the reference.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTRuntimeException;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.component.ocm.IOCMCapable;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassNotFoundException;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.OCMObjectNotFoundException;
import com.evneren.eportal.component.ocm.OCMPackageNotFoundException;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.ocm.UnknownFieldException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETInteger;
import com.evneren.type.ETString;

import java.io.Serializable;
import java.util.Collection;

public class PWTStyleImpl implements Serializable, IOCMCapable, PWTStyle {

    /**
     * Holds the Class object for this type; each use fills it on first access through
     * loadClassByName.
     */
    static Class styleImplClass;
    private IOCMObject   m_ocmObject;
    private StyleReference m_reference;
    protected static IOCMClass c_ocmClass = null; 
    private static final String OCM_CLASS_NAME = "system.PWTStyle";
    
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lazy class
     * lookups need no throws clause.
     */
    static Class loadClassByName(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

    }

    /**
     * Gives 0 when no reference is set, so all unbound styles share one hash bucket.
     */
    public int hashCode() {
        if (m_reference == null) 
            return 0;
        return m_reference.hashCode();
    }
 
    /**
     * Returns false when no reference is set, even for the same object; otherwise the argument
     * goes unchanged to the reference's equals.
     */
    public boolean equals(Object value) {
        if (m_reference == null) 
            return false;
        return m_reference.equals(value);
    }
    
    /**
     * These keys name the fields in defineOCMClass and in each accessor's lookup, so a key must
     * stay the same in both places.
     */
    static final String m_fdAlignment = "pwtstyle.alignment";
 
    static final String m_fdFontWeight = "pwtstyle.fontweight";

    static final String m_fdFontSize = "pwtstyle.fontsize";

    static final String m_fdFontStyle = "pwtstyle.fontstyle";

    static final String m_fdFont = "pwtstyle.font";

    static final String m_fdTextColor = "pwtstyle.textcolor";

    static final String m_fdForegroundColor = "pwtstyle.foregroundcolor";

    static final String m_fdBackgroundColor = "pwtstyle.backgroundcolor";

    static final String m_fdBorderColor = "pwtstyle.bordercolor";

    static final String m_fdRightBorderWidth = "pwtstyle.rt.borderwidth";

    static final String m_fdLeftBorderWidth = "pwtstyle.lt.borderwidth";

    static final String m_fdBottomBorderWidth = "pwtstyle.bot.borderwidth";

    static final String m_fdTopBorderWidth = "pwtstyle.top.borderwidth";

    static final String m_fdBorderWidth = "pwtstyle.borderwidth";

    static final String m_fdColor = "pwtstyle.color";

    /**
     * Synchronized on the class, so two threads cannot register at once. The definition has no
     * parent and gets fifteen object-scoped fields. The stored class replaces the cached
     * c_ocmClass, so later getOCMClass calls skip the service lookup.
     */
    static synchronized IOCMClass defineOCMClass(
            PWTComponentManagerImpl componentManager) 
            throws PWTException {
            
        LocalClassDefinition classDef = new LocalClassDefinition(
                    getOCMClassName(), getParentClassReference());
         
        classDef.setJavaClassName(((styleImplClass == null) 
            ? (styleImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTStyleImpl"))
            : styleImplClass).getName());
            
        // Field types matter downstream: _setProperty wraps values with the field's type, and
        // getBorderWidth and getFontSize cast to Integer, so only these two keys use ETInteger.
        classDef.addFieldDef(m_fdColor, ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdBorderWidth, 
                ObjectClassManager.SCOPE_OBJECT, new ETInteger());
        classDef.addFieldDef(m_fdTopBorderWidth, 
                ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdBottomBorderWidth, 
           ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdLeftBorderWidth, 
           ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdRightBorderWidth,
           ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdBorderColor, 
            ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdBackgroundColor, 
             ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdForegroundColor, 
                ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdTextColor, 
                ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdFont, 
                ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdFontStyle, 
                ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdFontSize, 
                ObjectClassManager.SCOPE_OBJECT, new ETInteger());
        classDef.addFieldDef(m_fdFontWeight, 
             ObjectClassManager.SCOPE_OBJECT, new ETString());
        classDef.addFieldDef(m_fdAlignment, 
            ObjectClassManager.SCOPE_OBJECT, new ETString());

        // The value returned by storeClass becomes the shared class for every instance.
        c_ocmClass = 
            componentManager.storeClass(null, classDef, Boolean.TRUE);
            
        return c_ocmClass;
   }
    /**
     * Unlike getOCMClass, this always queries the service and overwrites the cache. The second
     * constructor uses it as a fallback after the cached path fails.
     */
    private static IOCMClass lookupOCMClass() {
        
        c_ocmClass = ServiceRegistry.getComponentService().
                getOCMClassForName(getOCMClassName());

        return c_ocmClass;
    }
    
    /**
     * Not synchronized. It looks the class up only while the cache is null. If the lookup also
     * returns null, it logs and returns null, and callers such as getFieldDefs then dereference
     * null.
     */
    public static IOCMClass getOCMClass() { 
        if (c_ocmClass == null) {
                c_ocmClass = ServiceRegistry.getComponentService().
                    getOCMClassForName(getOCMClassName());
                if (c_ocmClass == null) {
                    // The first argument is the Class's toString text, used as the logging source.
                    PWTLogger.logException(
                            ((styleImplClass == null)
                            ? (styleImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTStyleImpl"))
                            : styleImplClass).toString(), 
                            "constructOCMClass", 
                (new StringBuffer("Unable to create the system class with this Java Class + ")).
                append(((styleImplClass == null)
                        ? (styleImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTStyleImpl"))
                        : styleImplClass).getName()).
                append(".").
                toString());
            } 
        }
        return c_ocmClass;
    }

    public static String getOCMClassName() {
        return OCM_CLASS_NAME;
    }

    private static String getJavaClassName() {
        return 
            ((styleImplClass == null) 
            ? (styleImplClass = loadClassByName("com.evneren.eportal.component.impl.PWTStyleImpl"))
            : styleImplClass).getName();
    }

    /**
     * Null means the style class is defined with no parent class.
     */
    private static OCMClassReference getParentClassReference() {
        return null;
    }

    public static Collection getFieldDefs() {
        return getOCMClass().getFields();
    }

    public boolean isFieldDefinedForKey(String keyName) {
        return getOCMClass().isFieldDefinedForKey(keyName);
    }
    
    /**
     * The leading getProperty result is discarded; its only effect is that an unknown field name
     * gets logged. If the object has no such field or the field has no type, the value is dropped
     * silently. Otherwise it is wrapped with the field's type, e.g. an Integer for
     * pwtstyle.fontsize, and stored.
     */
    protected void _setProperty(String fieldName, Object fieldValue) {
        getProperty(fieldName);
        IOCMField field = getTransientDataObject().getField(fieldName);
        if (field==null) return;
        if (field.getType() == null) 
            return;
        PortalValueHolder value = 
            new PortalValueHolder(fieldValue, field.getType());
        setProperty(fieldName, value);
    } 

    /**
     * Returns null when the field is unset and also when the field is unknown, because getProperty
     * logs that case and returns null.
     */
    protected Object _getProperty(String fieldName) {
            
        Object result = null;
        PortalValueHolder value = getProperty(fieldName);
        if (value != null ) 
            result = value.getValue();
        return result;
    }
 
    /**
     * Needs the transient object to be set. An unknown field is logged and swallowed, so callers
     * cannot tell a failed write from a successful one.
     */
    public void setProperty(String fieldName, PortalValueHolder valueHolder) {
        try {
            m_ocmObject.setValue(fieldName, valueHolder);
        } catch (UnknownFieldException uffExc) {
            PWTLogger.logException(
                this.getClass().toString(), "setProperty", uffExc);
        }
    }

    /**
     * Unknown fields are logged and yield null rather than an exception.
     */
    public PortalValueHolder getProperty(String fieldName) {
        PortalValueHolder result = null;
        try {
            result = m_ocmObject.getValue(fieldName);
        } catch (UnknownFieldException uffExc) { 
            PWTLogger.logException(
                this.getClass().toString(), "getProperty", uffExc);
        } 
        return result;
    }
    
   public void setAlignment(String alignment) {   
      _setProperty(m_fdAlignment, alignment);
   }

   public String getAlignment() {
      return (String)_getProperty(m_fdAlignment);
   }
   
   public void setBorderColor(String borderColor) {  
       _setProperty(m_fdBorderColor, borderColor);
      
   }
   
   public String getBorderColor() {
       return  (String) _getProperty(m_fdBorderColor);
    }

   public void setRightBorderWidth(String borderWidth) {  
       _setProperty(m_fdRightBorderWidth, borderWidth);
    }
   
   public String getRightBorderWidth() {
       return  (String) _getProperty(m_fdRightBorderWidth);
    }

   public void setLeftBorderWidth(String borderWidth) {  
       _setProperty(m_fdLeftBorderWidth, borderWidth); 
    }
   
   public String getLeftBorderWidth() {
       return  (String) _getProperty(m_fdLeftBorderWidth);
    }

   public void setBottomBorderWidth(String borderWidth) {  
       _setProperty(m_fdBottomBorderWidth, borderWidth);      
   }
   
   public String getBottomBorderWidth() {
       return  (String) _getProperty(m_fdBottomBorderWidth);
    }
    
   public void setTopBorderWidth(String borderWidth) {  
       _setProperty(m_fdTopBorderWidth, borderWidth);
    }
   
   public String getTopBorderWidth() {
       return  (String) _getProperty(m_fdTopBorderWidth);
    }

   /**
    * Boxed to Integer to match the ETInteger type that defineOCMClass gives this field.
    */
   public void setBorderWidth(int borderWidth) {  
       _setProperty(m_fdBorderWidth, new Integer(borderWidth));
    }

   /**
    * -1 stands for unset, so a stored width of -1 reads the same as no value.
    */
   public int getBorderWidth() {
       Integer result = (Integer) _getProperty(m_fdBorderWidth); 
       return (result != null) ? result.intValue() : -1;
    }

   public void setForegroundColor(String foregroundColor) {  
       _setProperty(m_fdForegroundColor, foregroundColor);
    }
   
   public String getForegroundColor() {
       return  (String) _getProperty(m_fdForegroundColor);
    }

   public void setTextColor(String textColor) {  
       _setProperty(m_fdTextColor, textColor);
    }
   
   public String getTextColor() {
       return (String) _getProperty(m_fdTextColor);
    }

   public String getFontWeight() {
       return (String) _getProperty(m_fdFontWeight);
    }
   
   public void setFontWeight(String fontWeight) {
       _setProperty(m_fdFontWeight, fontWeight);
    }

   /**
    * Same -1 convention as getBorderWidth: an unset size and a stored -1 both give -1.
    */
   public int getFontSize() {
       Integer result = (Integer)_getProperty(m_fdFontSize);
       return (result != null) 
               ? result.intValue()
               : -1;
    }
   
   public void setFontSize(int fontSize) {
       _setProperty(m_fdFontSize, new Integer(fontSize));     
    }

   public String getFontStyle() {
       return (String)_getProperty(m_fdFontStyle);
    }

   public void setFontStyle(String fontStyle) {
       _setProperty(m_fdFontStyle, fontStyle);   
   }

   public void setFont(String font) {
       _setProperty(m_fdFont, font);
    }
   
   public String getFont() {
       return (String)_getProperty(m_fdFont);
    }

   public void setColor(String color) {  
       _setProperty(m_fdColor, color);
    }
   
   public String getColor() {
       return (String)_getProperty(m_fdColor);
    }
     
   public void setBackgroundColor(String backgroundColor) {  
       _setProperty(m_fdBackgroundColor, backgroundColor);
    }
   public String getBackgroundColor() {
       return (String)_getProperty(m_fdBackgroundColor);
    }
   
    public IOCMObject getTransientDataObject() {
        return m_ocmObject;
    }
    
    public void setTransientDataObject(IOCMObject ocmObject) {
        m_ocmObject = ocmObject;
    }
    
    /**
     * The implementation is its own style, so resolving the reference just returns this instance.
     */
    public PWTStyle styleOfRef () {
        return this;
    }

    public void setStyleReference(StyleReference ref) {
        m_reference = ref;
    }

    public StyleReference getStyleReference() { 
        return m_reference;
    }

    /**
     * Reads the style reference, so it must be set first. If no object exists for the reference
     * id, a new instance is created under that id. If the package or class cannot be found, a
     * PWTRuntimeException is thrown.
     */
    private void resolveOCMObject(ObjectClassManager ocm) {

        String refString = getStyleReference().getRefID();
        IOCMObject ocmObject = null;
        try {
            ocmObject = ocm.getOCMObject(refString);
        } catch (OCMObjectNotFoundException onfExc) {
            try {
                PWTLogger.logWarning(this.getClass().toString(), 
                    "instantiateStyle", 
                    "OCMObject does not exist, getting "+
                     "ocmClass and calling getInstance().");
                // Also reports the missing style on standard output, alongside the logged warning.
                System.out.println("Unable to get style " + 
                    "where ref = " + getStyleReference() + "...");
                // The returned class is discarded. This call is what can throw the
                // package-not-found and class-not-found exceptions caught below. The instance is
                // then created from the statically cached class, under the same reference id.
                ocm.getOCMClass(getOCMClassName());
                ocmObject = getOCMClass().createInstance(refString);
            } catch (OCMPackageNotFoundException pnfExc) {
                throw new PWTRuntimeException("Unable to create style " + refString + ".", pnfExc);
            } catch (OCMClassNotFoundException oncfExc) {
                throw new PWTRuntimeException("Unable to create style " + refString + ".", oncfExc);
            }
        }
        // Reached on both the found and the created path, so the instance is always bound unless
        // an exception escapes.
        setTransientDataObject(ocmObject);
    }

    /**
     * The reference must be set before resolveOCMObject, which reads its id.
     */
    public PWTStyleImpl(StyleReference ref, ObjectClassManager ocm) {
        setStyleReference(ref);
        resolveOCMObject(ocm);
    }

    /**
     * Always creates a new object under the reference id and never looks for an existing one. If
     * the cached path throws a RuntimeException, for example because getOCMClass returned null, it
     * retries once with a fresh service lookup. An exception from the retry propagates.
     */
    public PWTStyleImpl(StyleReference ref) {
        String refStr = ref.getRefID();
        IOCMObject ocmObj = null;
        
        try {
            ocmObj = getOCMClass().createInstance(refStr);
        } catch (RuntimeException t) {
            ocmObj = lookupOCMClass().createInstance(refStr);
        }
        
        // The data object is bound before the reference; both are set once construction succeeds.
        setTransientDataObject(ocmObj);
        setStyleReference(ref);
    }
 
}
