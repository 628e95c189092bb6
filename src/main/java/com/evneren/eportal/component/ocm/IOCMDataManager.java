package com.evneren.eportal.component.ocm;

import com.evneren.eportal.persistence.IPersistentDataManager;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Persistence for OCM packages, targets, classes and objects. Lookups and updates throw a specific
 * not-found exception, and creates throw an already-exists exception.
 */
interface IOCMDataManager
	extends IPersistentDataManager
{

	public abstract PObject getPObject(IOCMReference ioocmreference)
		throws OCMObjectNotFoundException;

	public abstract PClass getPClass(IOCMReference ioocmreference)
		throws OCMClassNotFoundException;

	public abstract Collection getObjectRefsExtendingClass(IOCMReference ioocmreference)
		throws OCMClassNotFoundException;

	public abstract Collection getObjectRefsForClass(IOCMReference ioocmreference)
		throws OCMClassNotFoundException;

	public abstract Collection getClassRefsDirectlyExtendingClass(IOCMReference ioocmreference)
		throws OCMClassNotFoundException;

	public abstract Collection getClassRefsExtendingClass(IOCMReference ioocmreference)
		throws OCMClassNotFoundException;

	public abstract Collection getClassRefsInPackage(String s)
		throws OCMPackageNotFoundException;

	/**
	 * Declares no exception, unlike the package-scoped class lookup.
	 */
	public abstract Collection getClassRefs();

	public abstract void updatePackage(OCMPackage ocmpackage)
		throws OCMPackageNotFoundException;

	public abstract void deletePackage(OCMPackage ocmpackage)
		throws OCMPackageNotFoundException;

	public abstract OCMPackage createPackage(String s, String s1, String s2, PortalValueHolder portalValueHolder)
		throws OCMPackageAlreadyExistsException;

	public abstract void updateTarget(OCMTarget ocmtarget)
		throws OCMTargetNotFoundException;

	public abstract void deleteTarget(OCMTarget ocmtarget)
		throws OCMTargetNotFoundException;

	/**
	 * The named package must already exist.
	 */
	public abstract OCMTarget createTarget(String s, String s1, String s2, String s3, int i, String s4, PortalValueHolder portalValueHolder)
		throws OCMTargetAlreadyExistsException, OCMPackageNotFoundException;

	public abstract OCMTarget getTarget(String s, String s1)
		throws OCMTargetNotFoundException, OCMPackageNotFoundException;

	public abstract Collection getTargetsInPackage(String s)
		throws OCMPackageNotFoundException;

	public abstract OCMPackage getPackage(String s)
		throws OCMPackageNotFoundException;

	public abstract Collection getPackages();

	public abstract OCMObjectReference getObjectReference(String s)
		throws OCMObjectNotFoundException;

	public abstract IOCMObject getOCMObject(IOCMReference ioocmreference)
		throws OCMObjectNotFoundException;

	public abstract void deleteObject(IOCMReference ioocmreference)
		throws OCMObjectNotFoundException;

	public abstract OCMObjectReference updateObject(IOCMObject iocmobject)
		throws OCMObjectNotFoundException;

	/**
	 * Fails if the object already exists or its class is unknown.
	 */
	public abstract OCMObjectReference pushObjectIn(IOCMObject iocmobject)
		throws OCMObjectAlreadyExistsException, OCMClassNotFoundException;

	/**
	 * Throws OCMObjectNotFoundException when the template reference does not resolve.
	 */
	public abstract OCMObjectReference createObjectFromTemplate(IOCMReference ioocmreference, String s)
		throws OCMObjectAlreadyExistsException, OCMObjectNotFoundException;

	public abstract OCMObjectReference createObject(IOCMReference ioocmreference, String s)
		throws OCMObjectAlreadyExistsException, OCMClassNotFoundException;

	public abstract OCMClassReference getClassReference(String s, String s1)
		throws OCMClassNotFoundException, OCMPackageNotFoundException;

	public abstract IOCMClass getOCMClass(IOCMReference ioocmreference)
		throws OCMClassNotFoundException;

	/**
	 * Takes a raw ArrayList, so element types are not checked at compile time.
	 */
	public abstract void deleteClasses(ArrayList arraylist)
		throws OCMClassNotFoundException;

	public abstract void deleteClass(IOCMReference ioocmreference)
		throws OCMClassNotFoundException;

	public abstract void updateClassData(IOCMClass iocmclass)
		throws OCMClassNotFoundException;

	/**
	 * Kept separate from updateClassData.
	 */
	public abstract void updateClassStructure(IOCMClass iocmclass)
		throws OCMClassNotFoundException;

	/**
	 * This overload takes an IOCMReference, so it can also fail with OCMClassNotFoundException.
	 * The overload without one cannot.
	 */
	public abstract OCMClassReference createClass(String s, String s1, String s2, IOCMReference ioocmreference, String s3, String s4)
		throws OCMClassAlreadyExistsException, OCMClassNotFoundException, OCMPackageNotFoundException;

	public abstract OCMClassReference createClass(String s, String s1, String s2, String s3, String s4)
		throws OCMClassAlreadyExistsException, OCMPackageNotFoundException;

	public abstract boolean needsInit();
}
