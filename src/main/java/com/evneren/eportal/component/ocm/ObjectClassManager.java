/*
 * Serves as a process-wide facade over the OCM data manager: a single instance is built when the
 * class loads, and most instance methods hand their work to the IOCMDataManager obtained in the
 * constructor. Reads and deletes of packages, targets, classes and objects pass straight through.
 * The create and set calls first write through the data manager and then read the stored object or
 * class back by its reference, so callers get the persisted form rather than the instance they
 * passed. Qualified names given as strings are split on their last period into a package name and
 * a class name before lookup or creation.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

import java.util.ArrayList;
import java.util.Collection;

public class ObjectClassManager
{
    /**
     * Sole instance, assigned by the static initializer when the class is initialized; getInstance
     * returns it as is, with no lazy creation or locking.
     */
    private static ObjectClassManager c_objectClassManager;
    /**
     * Taken from OCMDataManager.getInstance() in the constructor; every package, target, class and
     * object operation in this class goes through it.
     */
    private IOCMDataManager m_ocmDataManager;
    /**
     * Copied once from the data manager during construction, so needsInit() reports the value seen
     * at that moment and does not follow later changes in the data manager.
     */
    private boolean m_needsInit;
    public static final int DEFAULT_VALUE_VERSION = 0;
    /**
     * Numerically the scopes nest as bits: SCOPE_ALL 7 equals 4|2|1, and SCOPE_CLASS 3 equals 2|1,
     * the override and inherit scopes together.
     */
    protected static final int SCOPE_ALL = 7;
    public static final int SCOPE_OBJECT = 4;
    protected static final int SCOPE_CLASS = 3;
    public static final int SCOPE_CLASS_OVERRIDE = 2;
    public static final int SCOPE_CLASS_INHERIT = 1;
    
    public void updatePackage(final OCMPackage ocmPackage) throws OCMPackageNotFoundException {
        this.m_ocmDataManager.updatePackage(ocmPackage);
    }
    
    public void deletePackage(final OCMPackage ocmPackage) throws OCMPackageNotFoundException {
        this.m_ocmDataManager.deletePackage(ocmPackage);
    }
    
    public OCMPackage createPackage(final String ocmPackageName, final String ocmPackageUserName, final String ocmPackageDescription, final PortalValueHolder portalValueHolder) throws OCMPackageAlreadyExistsException {
        return this.m_ocmDataManager.createPackage(ocmPackageName, ocmPackageUserName, ocmPackageDescription, portalValueHolder);
    }
    
    public void updateTarget(final OCMTarget ocmTarget) throws OCMTargetNotFoundException {
        this.m_ocmDataManager.updateTarget(ocmTarget);
    }
    
    public void deleteTarget(final OCMTarget ocmTarget) throws OCMTargetNotFoundException {
        this.m_ocmDataManager.deleteTarget(ocmTarget);
    }
    
    public OCMTarget createTarget(final String packageName, final String targetName, final String ipAddress, final String jndiName, final int port, final String userName, final PortalValueHolder context) throws OCMTargetAlreadyExistsException, OCMPackageNotFoundException {
        return this.m_ocmDataManager.createTarget(packageName, targetName, ipAddress, jndiName, port, userName, context);
    }
    
    public OCMTarget getTarget(final String packageName, final String targetName) throws OCMTargetNotFoundException, OCMPackageNotFoundException {
        return this.m_ocmDataManager.getTarget(packageName, targetName);
    }
    
    public Collection getTargetsInPackage(final String ocmPackageName) throws OCMPackageNotFoundException {
        return this.m_ocmDataManager.getTargetsInPackage(ocmPackageName);
    }
    
    public OCMPackage getPackage(final String ocmPackageName) throws OCMPackageNotFoundException {
        return this.m_ocmDataManager.getPackage(ocmPackageName);
    }
    
    public Collection getPackages() {
        return this.m_ocmDataManager.getPackages();
    }
    
    public Collection getClassRefsInPackage(final String ocmPackageName) throws OCMPackageNotFoundException {
        return this.m_ocmDataManager.getClassRefsInPackage(ocmPackageName);
    }
    
    public Collection getObjectRefsExtendingClass(final IOCMReference reference) throws OCMClassNotFoundException {
        return this.m_ocmDataManager.getObjectRefsExtendingClass(reference);
    }
    
    public Collection getObjectRefsForClass(final IOCMReference reference) throws OCMClassNotFoundException {
        return this.m_ocmDataManager.getObjectRefsForClass(reference);
    }
    
    public Collection getClassRefsDirectlyExtendingClass(final IOCMReference reference) throws OCMClassNotFoundException {
        return this.m_ocmDataManager.getClassRefsDirectlyExtendingClass(reference);
    }
    
    public Collection getClassRefsExtendingClass(final IOCMReference reference) throws OCMClassNotFoundException {
        return this.m_ocmDataManager.getClassRefsExtendingClass(reference);
    }
    
    public Collection getClassRefs() {
        return this.m_ocmDataManager.getClassRefs();
    }
    
    /**
     * Stores an object and returns its stored copy. A local object is pushed in as new; a
     * non-local object is written only if its data changed. An object with nothing to write is
     * returned unchanged, with no data manager call.
     */
    public IOCMObject setOCMObject(final IOCMObject ocmObject) throws OCMObjectNotFoundException, OCMClassNotFoundException {
        OCMObjectReference objectRef = null;
        IOCMObject result = null;
        boolean stored = false;
        if (ocmObject.getObjectReference().isLocalObject()) {
            try {
                objectRef = this.m_ocmDataManager.pushObjectIn(ocmObject);
                stored = true;
            }
            catch (OCMObjectAlreadyExistsException ex) {
                stored = true;
            }
        }
        else if (ocmObject.isDataChanged()) {
            objectRef = this.m_ocmDataManager.updateObject(ocmObject);
            stored = true;
        }
        if (stored) {
            if (objectRef == null) {
                OCMLogger.logException(this.getClass().toString(), "setOCMObject", "Unable to store object with name " + ocmObject.getObjectName() + ".");
            }
            else {
                // Reloads by the reference the data manager returned, so the caller receives the
                // persisted state rather than the instance passed in.
                result = this.m_ocmDataManager.getOCMObject(objectRef);
            }
        }
        else {
            result = ocmObject;
        }
        return result;
    }
    
    /**
     * A structure change writes the structure, then the data if it also changed. A data-only change writes the structure, then
     * the data. The argument must be an OCMClass, or the cast throws ClassCastException.
     */
    public IOCMClass setOCMClass(final IOCMClass ocmClass) throws OCMClassNotFoundException {
        IOCMClass result = null;
        boolean stored = false;
        if (((OCMClass)ocmClass).isStructureChanged()) {
            this.m_ocmDataManager.updateClassStructure(ocmClass);
            if (ocmClass.isDataChanged()) {
                this.m_ocmDataManager.updateClassData(ocmClass);
            }
            stored = true;
        }
        else if (ocmClass.isDataChanged()) {
            this.m_ocmDataManager.updateClassStructure(ocmClass);
            this.m_ocmDataManager.updateClassData(ocmClass);
            stored = true;
        }
        // A written class is read back through its class reference; an unchanged class is returned
        // as passed, with no data manager call.
        if (stored) {
            result = this.m_ocmDataManager.getOCMClass(ocmClass.getClassReference());
        }
        else {
            result = ocmClass;
        }
        return result;
    }
    
    public OCMObjectReference getOCMObjectReference(final String s) throws OCMObjectNotFoundException {
        return this.m_ocmDataManager.getObjectReference(s);
    }
    
    /**
     * Looks the name up as an object reference and loads the object only if a reference came back;
     * a null reference yields null rather than an exception.
     */
    public IOCMObject getOCMObject(final String s) throws OCMObjectNotFoundException {
        IOCMObject ocmObject = null;
        final OCMObjectReference ocmObjectReference = this.getOCMObjectReference(s);
        if (ocmObjectReference != null) {
            ocmObject = this.getOCMObject(ocmObjectReference);
        }
        return ocmObject;
    }
    
    public IOCMObject getOCMObject(final IOCMReference reference) throws OCMObjectNotFoundException {
        IOCMObject ocmObject = null;
        ocmObject = this.m_ocmDataManager.getOCMObject(reference);
        return ocmObject;
    }
    
    /**
     * Splits the qualified name on its last period: "a.b.Widget" gives package "a.b" and class
     * "Widget", while a bare "Widget" falls into package "default".
     */
    public OCMClassReference getOCMClassReference(final String s) throws OCMClassNotFoundException, OCMPackageNotFoundException {
        return this.m_ocmDataManager.getClassReference(getPackageName(s), getClassName(s));
    }
    
    public IOCMClass getOCMClass(final String s) throws OCMClassNotFoundException, OCMPackageNotFoundException {
        IOCMClass ocmClass = null;
        final OCMClassReference ocmClassReference = this.getOCMClassReference(s);
        if (ocmClassReference != null) {
            ocmClass = this.getOCMClass(ocmClassReference);
        }
        return ocmClass;
    }
    
    public IOCMClass getOCMClass(final IOCMReference reference) throws OCMClassNotFoundException {
        IOCMClass ocmClass = null;
        ocmClass = this.m_ocmDataManager.getOCMClass(reference);
        return ocmClass;
    }
    
    public void deleteObject(final IOCMReference reference) throws OCMObjectNotFoundException {
        this.m_ocmDataManager.deleteObject(reference);
    }
    
    /**
     * Copies the template object into a new object named objectName and loads it; unlike
     * createObject, a failed reload reaches the caller as OCMObjectNotFoundException.
     */
    public IOCMObject createObjectFromTemplate(final IOCMReference reference, final String objectName) throws OCMObjectAlreadyExistsException, OCMObjectNotFoundException {
        IOCMObject ocmObject = null;
        final OCMObjectReference objectFromTemplate = this.m_ocmDataManager.createObjectFromTemplate(reference, objectName);
        if (objectFromTemplate != null) {
            ocmObject = this.m_ocmDataManager.getOCMObject(objectFromTemplate);
        }
        return ocmObject;
    }
    
    public IOCMObject createObject(final IOCMReference reference, final String objectName) throws OCMObjectAlreadyExistsException, OCMClassNotFoundException {
        IOCMObject ocmObject = null;
        final OCMObjectReference object = this.m_ocmDataManager.createObject(reference, objectName);
        if (object != null) {
            try {
                ocmObject = this.m_ocmDataManager.getOCMObject(object);
            }
            catch (OCMObjectNotFoundException ex) {}
        }
        return ocmObject;
    }
    
    public void deleteClass(final IOCMReference reference) throws OCMClassNotFoundException {
        this.m_ocmDataManager.deleteClass(reference);
    }
    
    public void deleteClasses(final ArrayList c) throws OCMClassNotFoundException {
        this.m_ocmDataManager.deleteClasses(c);
    }
    
    /**
     * Splits qualifiedClassName into package and class, creates the class under parentRef, then
     * reloads it; a failed reload propagates as OCMClassNotFoundException.
     */
    public IOCMClass createClass(final String qualifiedClassName, final String javaClassName, final IOCMReference parentRef, final String label, final String description) throws OCMClassNotFoundException, OCMClassAlreadyExistsException, OCMPackageNotFoundException {
        IOCMClass ocmClass = null;
        OCMClassReference classRef = null;
        final String className = getClassName(qualifiedClassName);
        final String packageName = getPackageName(qualifiedClassName);
        classRef = this.m_ocmDataManager.createClass(packageName, className, javaClassName, parentRef, label, description);
        if (classRef != null) {
            ocmClass = this.m_ocmDataManager.getOCMClass(classRef);
        }
        return ocmClass;
    }
    
    /**
     * Variant without a parent reference; here a failed reload is swallowed and null is returned,
     * so OCMClassNotFoundException is not declared.
     */
    public IOCMClass createClass(final String qualifiedClassName, final String javaClassName, final String label, final String description) throws OCMClassAlreadyExistsException, OCMPackageNotFoundException {
        IOCMClass ocmClass = null;
        OCMClassReference classRef = null;
        final String className = getClassName(qualifiedClassName);
        final String packageName = getPackageName(qualifiedClassName);
        classRef = null;
        classRef = this.m_ocmDataManager.createClass(packageName, className, javaClassName, label, description);
        if (classRef != null) {
            try {
                ocmClass = this.m_ocmDataManager.getOCMClass(classRef);
            }
            catch (OCMClassNotFoundException ex) {}
        }
        return ocmClass;
    }
    
    /**
     * Returns everything before the last period, e.g. "a.b.C" gives index 3 and "a.b". With no
     * period (index -1), or with the only period at the start as in ".C" (index 0), the result is
     * "default".
     */
    static String getPackageName(final String s) {
        String substring = null;
        final int lastIndex = s.lastIndexOf(46);
        if (lastIndex > 0 && lastIndex < s.length()) {
            substring = s.substring(0, lastIndex);
        }
        else {
            substring = "default";
        }
        return substring;
    }
    
    /**
     * Returns the text after the last period: "a.b.C" gives n = 4 and "C"; with no period n is 0
     * and the whole string is returned. A trailing period, as in "a.b.", makes n equal the length,
     * neither branch runs, and the result is null.
     */
    static String getClassName(final String s) {
        String substring = null;
        final int n = s.lastIndexOf(46) + 1;
        if (n > 0 && n < s.length()) {
            substring = s.substring(n);
        }
        else if (n == 0) {
            substring = s;
        }
        return substring;
    }
    
    public boolean needsInit() {
        return this.m_needsInit;
    }
    
    public static ObjectClassManager getInstance() {
        return ObjectClassManager.c_objectClassManager;
    }
    
    /**
     * Protected, yet getInstance only ever returns the instance made by the static initializer
     * below.
     */
    protected ObjectClassManager() {
        this.m_ocmDataManager = null;
        this.m_needsInit = false;
        this.m_ocmDataManager = OCMDataManager.getInstance();
        this.m_needsInit = this.m_ocmDataManager.needsInit();
    }
    
    static {
        // Runs once at class initialization, so the data manager singleton is fetched then; an
        // unchecked exception from the constructor surfaces as a class initialization error.
        ObjectClassManager.c_objectClassManager = new ObjectClassManager();
    }
}
