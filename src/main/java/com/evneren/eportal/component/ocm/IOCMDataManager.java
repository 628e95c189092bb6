/*
 * Package-private contract for the persistent store of the object model. It creates, reads,
 * updates and deletes packages, targets inside packages, classes inside packages and objects of
 * classes, and answers queries over how classes extend one another. Packages and targets are found
 * by name. Classes and objects are mostly addressed through an IOCMReference, and each missing or
 * duplicate entity type has its own checked exception.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.ArrayList;
import java.util.Collection;

interface IOCMDataManager
	extends IPersistentDataManager
{

	/**
	 * Returns the store's PObject form; getOCMObject returns the same entity through the
	 * IOCMObject interface.
	 */
	public abstract PObject getPObject(IOCMReference ref)
		throws OCMObjectNotFoundException;

	/**
	 * Counterpart of getOCMClass that returns the store's PClass form instead of the IOCMClass
	 * interface.
	 */
	public abstract PClass getPClass(IOCMReference ref)
		throws OCMClassNotFoundException;

	public abstract Collection getObjectRefsExtendingClass(IOCMReference ref)
		throws OCMClassNotFoundException;

	public abstract Collection getObjectRefsForClass(IOCMReference ref)
		throws OCMClassNotFoundException;

	public abstract Collection getClassRefsDirectlyExtendingClass(IOCMReference ref)
		throws OCMClassNotFoundException;

	public abstract Collection getClassRefsExtendingClass(IOCMReference ref)
		throws OCMClassNotFoundException;

	public abstract Collection getClassRefsInPackage(String packageName)
		throws OCMPackageNotFoundException;

	public abstract Collection getClassRefs();

	public abstract void updatePackage(OCMPackage ocmPackage)
		throws OCMPackageNotFoundException;

	public abstract void deletePackage(OCMPackage ocmPackage)
		throws OCMPackageNotFoundException;

	public abstract OCMPackage createPackage(String name, String label, String description, PortalValueHolder metaInfo)
		throws OCMPackageAlreadyExistsException;

	public abstract void updateTarget(OCMTarget ocmTarget)
		throws OCMTargetNotFoundException;

	public abstract void deleteTarget(OCMTarget ocmTarget)
		throws OCMTargetNotFoundException;

	/**
	 * Declares OCMPackageNotFoundException besides the duplicate case, so the package named by
	 * packageName must exist before a target can be added to it.
	 */
	public abstract OCMTarget createTarget(String packageName, String targetName, String protocol, String host, int port, String uri, PortalValueHolder metaInfo)
		throws OCMTargetAlreadyExistsException, OCMPackageNotFoundException;

	/**
	 * Both names are needed, and a missing package and a missing target fail with different
	 * exceptions.
	 */
	public abstract OCMTarget getTarget(String packageName, String targetName)
		throws OCMTargetNotFoundException, OCMPackageNotFoundException;

	public abstract Collection getTargetsInPackage(String packageName)
		throws OCMPackageNotFoundException;

	public abstract OCMPackage getPackage(String name)
		throws OCMPackageNotFoundException;

	public abstract Collection getPackages();

	/**
	 * Looks up an object by name alone, with no package argument, unlike getClassReference.
	 */
	public abstract OCMObjectReference getObjectReference(String name)
		throws OCMObjectNotFoundException;

	public abstract IOCMObject getOCMObject(IOCMReference ref)
		throws OCMObjectNotFoundException;

	public abstract void deleteObject(IOCMReference ref)
		throws OCMObjectNotFoundException;

	/**
	 * Returns the object's reference after the update.
	 */
	public abstract OCMObjectReference updateObject(IOCMObject ocmObject)
		throws OCMObjectNotFoundException;

	/**
	 * Takes an already built object; it can fail with OCMClassNotFoundException, so the object's
	 * class must already be stored.
	 */
	public abstract OCMObjectReference pushObjectIn(IOCMObject ocmObject)
		throws OCMObjectAlreadyExistsException, OCMClassNotFoundException;

	/**
	 * The template is an object reference, so a missing template is reported as
	 * OCMObjectNotFoundException rather than a class error.
	 */
	public abstract OCMObjectReference createObjectFromTemplate(IOCMReference templateRef, String name)
		throws OCMObjectAlreadyExistsException, OCMObjectNotFoundException;

	/**
	 * Takes a class reference, so a missing class is reported as OCMClassNotFoundException.
	 */
	public abstract OCMObjectReference createObject(IOCMReference classRef, String name)
		throws OCMObjectAlreadyExistsException, OCMClassNotFoundException;

	/**
	 * Turns a package name and a class name into the reference that the reference-based class
	 * methods take.
	 */
	public abstract OCMClassReference getClassReference(String packageName, String className)
		throws OCMClassNotFoundException, OCMPackageNotFoundException;

	public abstract IOCMClass getOCMClass(IOCMReference ref)
		throws OCMClassNotFoundException;

	public abstract void deleteClasses(ArrayList refs)
		throws OCMClassNotFoundException;

	public abstract void deleteClass(IOCMReference ref)
		throws OCMClassNotFoundException;

	public abstract void updateClassData(IOCMClass ocmClass)
		throws OCMClassNotFoundException;

	public abstract void updateClassStructure(IOCMClass ocmClass)
		throws OCMClassNotFoundException;

	/**
	 * Only this overload names a parent, and its OCMClassNotFoundException covers a parent
	 * reference that cannot be found. The overload below has no parent and declares no such
	 * exception.
	 */
	public abstract OCMClassReference createClass(String packageName, String className, String javaClassName, IOCMReference parentRef, String label, String description)
		throws OCMClassAlreadyExistsException, OCMClassNotFoundException, OCMPackageNotFoundException;

	public abstract OCMClassReference createClass(String packageName, String className, String javaClassName, String label, String description)
		throws OCMClassAlreadyExistsException, OCMPackageNotFoundException;

	public abstract boolean needsInit();
}
