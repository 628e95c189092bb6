/*
 * Serves as the central access point for the component store. It reads, creates, saves, copies and
 * deletes components, containers and layouts, and it looks up and extends OCM classes and their
 * references by name or package. It also manages styles and look and feels. Component reads and
 * writes come in pairs with and without actor scoping, and the query methods have overloads that
 * narrow by class name, package or object type. Several write methods declare plain Exception, so
 * callers must catch Exception, which also covers the other types they name.
 */
package com.evneren.eportal.component;

import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMReference;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.OCMInheritanceCache;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.user.UserException;

import java.util.Collection;

/** 
 * Manager for reading, creating and storing components, their classes, styles and look and feels.
 */
public interface PWTComponentManager {
	OCMInheritanceCache getOCMInheritanceCache();
	void deleteComponent(PWTComponent component)
			 throws UnknownReferenceException, SDSSecurityException, Exception;
	/**
	 * Deleting a class declares no exceptions, unlike deleteComponent, which declares reference,
	 * security and general failures.
	 */
	void deleteComponentClass(IOCMClass pwtClass);
	IOCMClass setComponentClass(IOCMClass component)
			throws Exception ;
	
	Collection getOCMObjectReferences();
	Collection getOCMObjectReferencesOfOrExtendingClass(String className);
	Collection getOCMObjectReferencesByClassName(String className);
	/***
	 * Get OCM class references directly extending the named class.
	 */
	Collection getOCMClassReferencesDirectlyExtendingClass(String className,
			Boolean doRecurse)
			throws PackageNotFoundException, ClassNotFoundException;
	/**
	 * Package-based lookups declare PackageNotFoundException for the named package.
	 */
	Collection getRootOCMClassReferencesInPackage(String packageName)
			throws PackageNotFoundException;
	Collection getOCMClassReferences();
	Collection getOCMClassReferencesInPackage(String packageName)
			throws PackageNotFoundException;
	IOCMClass getOCMClass(OCMClassReference classRef);
	IOCMClass getOCMClassForName(String clsName);
	Collection getUserDefinedClassesExtendingClass(IOCMReference ref);
	Collection getUserDefinedClassesExtendingClass(String className);
	/**
	 * The two overloads identify the superclass by reference or by name. Both take a target
	 * package, a new class name and a suffix, and both return the new class.
	 */
	IOCMClass extendUserDefinedClass(String pkgName, OCMClassReference refr,
			String newClsName, String suffix);
	IOCMClass extendUserDefinedClass(String pkgName, String superClassName,
			String newClsName, String suffix);
	/**
	 * Each of the eight typed extend methods takes the same package, new class name and suffix
	 * arguments but names no superclass. The base therefore comes from the method chosen rather
	 * than from an argument.
	 */
	IOCMClass extendPageClass(String pkgName, String newClsName, String suffix);
	IOCMClass extendChannelFrameClass(String pkgName, String newClsName,
			String suffix);
	IOCMClass extendChannelClass(String pkgName, String newClsName,
			String suffix);
	IOCMClass extendCRSClass(String pkgName, String newClsName, String suffix);
	IOCMClass extendAppletClass(String pkgName, String newClsName,
			String suffix);
	IOCMClass extendInternalHTTPClass(String pkgName, String newClsName,
			String suffix);
	IOCMClass extendHTTPProxyClass(String pkgName, String newClsName,
			String suffix);
	IOCMClass extendHTTPClass(String pkgName, String newClsName, String suffix);
	/**
	 * isExtension is a Boolean object, so null is a possible argument. Storage failures are
	 * declared as PWTClassStorageException.
	 */
	IOCMClass storeClass(LocalClassDefinition classDef, Boolean isExtension)
			throws PWTClassStorageException;
	void setLookAndFeel(PWTLookAndFeel lfToSet)
			throws UnknownReferenceException, SDSSecurityException, Exception, 
			UnsupportedTypeException;
	void createLookAndFeel(PWTLookAndFeel newLF, Boolean createNewVersion)
			throws UnknownReferenceException, SDSSecurityException, Exception, 
			UnsupportedTypeException;
	void deleteLookAndFeel(PWTLookAndFeel lfToDelete)
			throws UnknownReferenceException, SDSSecurityException, Exception, 
			UnsupportedTypeException;
	PWTLookAndFeel getLookAndFeel(String name)
			throws UnknownReferenceException, SDSSecurityException, 
			UnsupportedTypeException;
	PWTLookAndFeel getPreferredLookAndFeel()
			throws UnknownReferenceException, SDSSecurityException, 
			UnsupportedTypeException, UserException;
	String getDefaultDirectory();
	Collection getStyles();
	Collection getLookAndFeels();
	Collection getViews();
	/**
	 * The view, channel and component queries share one overload pattern: no filter, an Integer
	 * objType, a class or package name, or a name together with objType. Boxed Integer arguments
	 * may be null.
	 */
	Collection getViews(Integer objType);
	Collection getViews(String className);
	Collection getViews(String className, Integer objType);
	Collection getChannels();
	Collection getChannels(Integer objType);
	Collection getChannels(String className);
	Collection getChannels(String className, Integer objType);
	Collection getComponentsByClass(Class clazz);
	Collection getComponentsByClass(Class clazz, Integer objType);
	Collection getComponentsByClass(Class clazz, String packageName);
	Collection getComponentsByClass(Class clazz, String packageName,
			Integer objType);
	Collection getComponentsByChannelClassName(String channelName);
	PWTStyle setStyle(PWTStyle newStyle);
	PWTStyle createStyle(PWTStyle style, Boolean createNew) throws Exception ;
	void deleteStyle(StyleReference styleReference);
	PWTStyle getStyle(StyleReference styleRef);
	/**
	 * setLayout and revertToBaseLayout both act on a container's layout, but only setLayout
	 * declares exceptions.
	 */
	void setLayout(PWTContainer pwtContainer)
			throws Exception ;
	void revertToBaseLayout(PWTContainer pwtContainer);
	void setContainerForceDefaultLayout(PWTContainer container)
			throws UnknownReferenceException, SDSSecurityException, Exception,
			UnsupportedTypeException;
	void setContainer(PWTContainer container)
			throws UnknownReferenceException, SDSSecurityException, Exception,
			UnsupportedTypeException;
	/**
	 * Each setComponent and getComponent has a WithoutActorScoping twin with the same parameters
	 * and declared exceptions.
	 */
	void setComponentWithoutActorScoping(PWTComponent component)
			throws UnknownReferenceException, SDSSecurityException, Exception,
			UnsupportedTypeException;
	void setComponent(PWTComponent component)
			throws UnknownReferenceException, SDSSecurityException, Exception,
			UnsupportedTypeException;
	/**
	 * Save-as takes the component and a new reference. It declares
	 * PWTComponentAlreadyExistsException alongside reference, security and type failures.
	 */
	void saveComponentAs(PWTComponent component, ComponentReference newRef)
			throws UnknownReferenceException, SDSSecurityException,
			PWTComponentAlreadyExistsException, Exception,
			UnsupportedTypeException;
	void createComponent(PWTComponent component, Boolean createNew)
			throws UnknownReferenceException, SDSSecurityException,
			PWTComponentAlreadyExistsException, Exception;
	/**
	 * rev is a boxed Integer, and the single-argument overloads omit it.
	 */
	PWTComponent getComponentWithoutActorScoping(ComponentReference compRef,
			Integer rev) throws UnknownReferenceException, SDSSecurityException;
	PWTComponent getComponent(ComponentReference compRef, Integer rev)
			throws UnknownReferenceException, SDSSecurityException;
	PWTComponent getComponentWithoutActorScoping(ComponentReference compRef)
			throws UnknownReferenceException, SDSSecurityException;
	PWTComponent getComponent(ComponentReference compRef)
			throws UnknownReferenceException, SDSSecurityException;
	/**
	 * newComponent identifies the new component by reference or by plain name, plus a class name.
	 * It declares PWTClassNotFoundException and PWTComponentAlreadyExistsException.
	 */
	PWTComponent newComponent(ComponentReference ref, String className)
			throws PWTClassNotFoundException, PWTComponentAlreadyExistsException;
	PWTComponent newComponent(String name, String className)
			throws PWTClassNotFoundException, PWTComponentAlreadyExistsException;
}
