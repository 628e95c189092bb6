/*
 * Serves the portal's component service over two stores: components and look and feels are items
 * in the directory service, keyed by absolute path, while classes, styles and personalized layouts
 * are objects in the object class manager singleton. The actor-taking methods do the work. The
 * actor-less PWTComponentManager methods at the end forward to them with getCallActor().
 * storeClass, setComponentClass and deleteComponentClass clear the shared inheritance cache after
 * they change classes, and findComponents relies on that cache. The without-actor-scoping calls
 * pair beginSystemCall with endSystemCall in a finally block, so the pushed system call is popped
 * even when the work throws.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.LocalFieldDef;
import com.evneren.eportal.component.FieldValue;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTClassNotFoundException;
import com.evneren.eportal.component.PWTClassStorageException;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentAlreadyExistsException;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.PWTDefaultComponents;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTRuntimeException;
import com.evneren.eportal.component.PWTShellContainer;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.component.PWTView;
import com.evneren.eportal.component.ReferencableStyle;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.component.ocm.IOCMCapable;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.IOCMReference;
import com.evneren.eportal.component.ocm.OCMClassNotFoundException;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.OCMException;
import com.evneren.eportal.component.ocm.OCMInheritanceCache;
import com.evneren.eportal.component.ocm.OCMObjectNotFoundException;
import com.evneren.eportal.component.ocm.OCMObjectReference;
import com.evneren.eportal.component.ocm.OCMPackageNotFoundException;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.ocm.UnknownFieldException;
import com.evneren.eportal.component.ptm.PackageNotFoundException;
import com.evneren.eportal.component.type.ETRequestHandle;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SDSTypeMatchTest;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.BaseExecutiveEnabledService;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.UserException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The component service of the server. Components, look and feels and their directory
 * locations live in the directory service (each component is an item whose content the
 * component data managers keep as an OCM object); classes and styles live in the object class
 * manager. Executive calls reach the methods that take the caller's actor first; the
 * PWTComponentManager methods run as the actor of the current call. Directory work is done as
 * that actor, or as the system for the calls "without actor scoping".
 */
public class PWTComponentManagerImpl extends BaseExecutiveEnabledService implements PWTComponentManager
{
	/**
	 * Class name that getAdapterInitializationInfo returns for whatever adapter name is asked. It
	 * is a plain string, not checked at compile time, so it must follow any rename of that class.
	 */
	private static final String ADAPTER_CLASS = "com.evneren.eportal.component.impl.PWTComponentServiceAdapter";
	/**
	 * Client-side cache class name handed to the executive by getInitializationInfo. As a string
	 * it must be kept in step with the class it names.
	 */
	private static final String CACHE_CLASS = "com.evneren.eportal.component.impl.ComponentCache";
	/**
	 * Default fill depth of one level. getComponent without a depth, loadComponent when rev is
	 * null, findComponents when objType is null and the overload of
	 * getComponentWithoutActorScoping without a depth all use it.
	 */
	private static final Integer DEPTH_ONE = new Integer(1);

	/**
	 * Holds components and look and feels as items keyed by absolute path. Every component read,
	 * write, delete and search below goes through it.
	 */
	private DirectoryService m_directoryService;
	/**
	 * getPersonalizedLayout, getDefaultDirectory and getPreferredLookAndFeel treat a null value
	 * here as no customization at all.
	 */
	private UserCustomization m_userCustomization;
	/**
	 * Process-wide object class manager taken from getInstance(). Classes, class values, styles
	 * and personalized layout objects are all stored through it.
	 */
	private ObjectClassManager m_ocm;
	/**
	 * Answers class-assignability questions for findComponents. deleteComponentClass,
	 * setComponentClass and storeClass clear it after a change, so later answers follow the new
	 * hierarchy.
	 */
	private OCMInheritanceCache m_inheritanceCache;

	/**
	 * Defines the system classes when the object class manager is new.
	 */
	public PWTComponentManagerImpl(DirectoryService directoryService, UserCustomization userCustomization)
	{
		m_directoryService = directoryService;
		m_userCustomization = userCustomization;
		m_ocm = ObjectClassManager.getInstance();
		// The cache is given this service before the system classes are loaded below.
		m_inheritanceCache = new OCMInheritanceCache(this);
		// System classes are defined only when the manager reports that it needs init, so building
		// the service against an already loaded manager does not define them again. The loader
		// gets this service, so it runs after every field above is set.
		if (m_ocm.needsInit())
		{
			new LoadSystemDefinedOCMClasses().loadSystemDefinedClasses(this);
		}
	}

	//--------------------------------------------------------------------------------
	//	e x e c u t i v e
	//--------------------------------------------------------------------------------
	public String getServiceName()
	{
		// The name under which the executive registers this service and routes calls to it.
		return ServiceRegistry.getComponentServiceName();
	}

	/**
	 * Returning true for every bundle makes the executive put the caller's actor first. That is
	 * why each executive-facing method below takes an Actor as its first parameter.
	 */
	public boolean prependActor(ExecutiveCallBundle bnd)
	{
		return true;
	}

	public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String adapterName) throws ServiceNotFoundException
	{
		// adapterName is not looked at, so every request gets the same adapter class.
		return new ServiceAdapterInitializationInfo(ADAPTER_CLASS);
	}

	/**
	 * Clients reach the service through the executive client, with the component cache in front.
	 */
	public ServiceInitializationInfo getInitializationInfo()
	{
		return new ServiceInitializationInfo(null, CACHE_CLASS);
	}

	/**
	 * Makes the directory calls that follow run as the system, until endSystemCall.
	 */
	private void beginSystemCall(String methodName)
	{
		// Pushes a call bundle with no actor, which makes the directory calls that follow run as
		// the system. Every push must be matched by endSystemCall in a finally block, or later
		// calls would keep running under this bundle.
		ExecutivePackageToolkit.pushCall(new ExecutiveCallBundle(null, null, getServiceName(), methodName, null));
	}

	private void endSystemCall()
	{
		// Pops the bundle pushed by beginSystemCall. It is called only from finally blocks, so an
		// exception in between still restores the caller's context.
		ExecutivePackageToolkit.popCompletedCall();
	}

	private static SDSPath toPath(String refID) throws UnknownReferenceException
	{
		try
		{
			// Any parse failure, whatever its type, becomes UnknownReferenceException. A malformed
			// refID is therefore reported the same way as a missing component.
			return SDSPath.createFromAbsoluteString(refID);
		}
		catch (Exception e)
		{
			throw new UnknownReferenceException(e);
		}
	}

	private boolean nodeExists(String path)
	{
		try
		{
			// Any exception from getNode counts as absent, including a security failure, so a node
			// the actor cannot see is reported as missing.
			return m_directoryService.getNode(path) != null;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	//--------------------------------------------------------------------------------
	//	c l a s s e s
	//--------------------------------------------------------------------------------
	public OCMInheritanceCache getOCMInheritanceCache(Actor actor)
	{
		// The actor is ignored: every caller shares this one cache.
		return m_inheritanceCache;
	}

	public IOCMClass getOCMClass(Actor actor, OCMClassReference classRef)
	{
		try
		{
			// An unknown reference gives null instead of an exception, so callers must test the
			// result.
			return m_ocm.getOCMClass(classRef);
		}
		catch (OCMClassNotFoundException e)
		{
			return null;
		}
	}

	/**
	 * Null for an unknown name ("package.class").
	 */
	public IOCMClass getOCMClassForName(Actor actor, String clsName)
	{
		try
		{
			// Catching OCMException as a whole means an unknown package gives null just as an
			// unknown class does.
			return m_ocm.getOCMClass(clsName);
		}
		catch (OCMException e)
		{
			return null;
		}
	}

	public Collection getOCMClassReferences(Actor actor)
	{
		// Every class of every package, with no filtering by actor.
		return m_ocm.getClassRefs();
	}

	/**
	 * A null package name gives the classes of every package.
	 */
	public Collection getOCMClassReferencesInPackage(Actor actor, String packageName) throws PackageNotFoundException
	{
		if (packageName == null)
			return m_ocm.getClassRefs();
		try
		{
			return m_ocm.getClassRefsInPackage(packageName);
		}
		catch (OCMPackageNotFoundException e)
		{
			// The OCM exception is replaced by one that carries only the package name, so its
			// cause is not kept.
			throw new PackageNotFoundException(packageName);
		}
	}

	/**
	 * The classes of the package whose parent is not in the package.
	 */
	public Collection getRootOCMClassReferencesInPackage(Actor actor, String packageName) throws PackageNotFoundException
	{
		Collection roots = new ArrayList();
		for (Iterator i = getOCMClassReferencesInPackage(actor, packageName).iterator(); i.hasNext();)
		{
			OCMClassReference ref = (OCMClassReference) i.next();
			OCMClassReference parent = ref.getParentReference();
			// A class is a root when it has no parent or its parent is in another package.
			// Example: in package x, x.B extends x.A and x.A extends y.Base, so only x.A is
			// returned.
			if (parent == null || !ref.getOCMPackageName().equals(parent.getOCMPackageName()))
				roots.add(ref);
		}
		return roots;
	}

	/**
	 * The classes whose parent is the named class.
	 */
	public Collection getOCMClassReferencesDirectlyExtendingClass(Actor actor, String className, Boolean doRecurse)
		throws PackageNotFoundException, ClassNotFoundException
	{
		try
		{
			// The name is resolved to a reference first, so an unknown package or class comes out
			// as the matching checked exception.
			return m_ocm.getClassRefsDirectlyExtendingClass(m_ocm.getOCMClassReference(className));
		}
		catch (OCMPackageNotFoundException e)
		{
			throw new PackageNotFoundException(className);
		}
		catch (OCMClassNotFoundException e)
		{
			// This is java.lang.ClassNotFoundException, since no other class of that name is
			// imported.
			throw new ClassNotFoundException(className);
		}
	}

	/**
	 * The user (non-system) classes below the class.
	 */
	public Collection getUserDefinedClassesExtendingClass(Actor actor, IOCMReference ref)
	{
		Collection userClasses = new ArrayList();
		try
		{
			// Walks every class below ref and keeps only those not flagged by isSysteDefined.
			for (Iterator i = m_ocm.getClassRefsExtendingClass(ref).iterator(); i.hasNext();)
			{
				OCMClassReference classRef = (OCMClassReference) i.next();
				if (!classRef.isSysteDefined())
					userClasses.add(classRef);
			}
		}
		catch (OCMClassNotFoundException e)
		{
			// An unknown class is logged and gives an empty collection instead of an exception.
			PWTLogger.logException(this.getClass().toString(), "getUserDefinedClassesExtendingClass", e);
		}
		return userClasses;
	}

	public Collection getUserDefinedClassesExtendingClass(Actor actor, String className)
	{
		IOCMClass ocmClass = getOCMClassForName(actor, className);
		// An unknown name gives an empty list, as the reference overload does for an unknown
		// class.
		if (ocmClass == null)
			return new ArrayList();
		return getUserDefinedClassesExtendingClass(actor, ocmClass.getClassReference());
	}

	public Collection getOCMObjectReferences(Actor actor)
	{
		Collection refs = new ArrayList();
		for (Iterator i = m_ocm.getClassRefs().iterator(); i.hasNext();)
		{
			try
			{
				// Collects object references class by class. A class deleted between listing and
				// lookup is skipped silently, so the result can miss objects while classes are
				// being removed.
				refs.addAll(m_ocm.getObjectRefsForClass((IOCMReference) i.next()));
			}
			catch (OCMClassNotFoundException e)
			{
			}
		}
		return refs;
	}

	public Collection getOCMObjectReferencesByClassName(Actor actor, String className)
	{
		IOCMClass ocmClass = getOCMClassForName(actor, className);
		// Unknown names give an empty list rather than an exception, both when the name lookup
		// fails and when the class lookup fails.
		if (ocmClass == null)
			return new ArrayList();
		try
		{
			return m_ocm.getObjectRefsForClass(ocmClass.getClassReference());
		}
		catch (OCMClassNotFoundException e)
		{
			return new ArrayList();
		}
	}

	public Collection getOCMObjectReferencesOfOrExtendingClass(Actor actor, String className)
	{
		// Starts from the objects of the class itself, then adds the objects of every class
		// extending it. An unknown name leaves just the empty first result.
		Collection refs = getOCMObjectReferencesByClassName(actor, className);
		IOCMClass ocmClass = getOCMClassForName(actor, className);
		if (ocmClass != null)
		{
			try
			{
				refs.addAll(m_ocm.getObjectRefsExtendingClass(ocmClass.getClassReference()));
			}
			catch (OCMClassNotFoundException e)
			{
			}
		}
		return refs;
	}

	/**
	 * Deletes the class with its subclasses and their objects.
	 */
	public void deleteComponentClass(Actor actor, IOCMClass pwtClass)
	{
		try
		{
			// The class is deleted first, then the inheritance cache is cleared so assignability
			// checks stop seeing the removed classes. The log entry is written only after both
			// steps succeed.
			m_ocm.deleteClass(pwtClass.getClassReference());
			m_inheritanceCache.clear();
			PWTLogger.logDeleteClass(this.getClass().toString(), "deleteComponentClass", pwtClass.getFullOCMClassName());
		}
		catch (OCMClassNotFoundException e)
		{
			// A missing class becomes an unchecked PWTRuntimeException, so callers are not forced
			// to catch it.
			throw new PWTRuntimeException("Unable to delete class " + pwtClass.getFullOCMClassName() + ", it does not exist.", e);
		}
	}

	public IOCMClass setComponentClass(Actor actor, IOCMClass component) throws Exception
	{
		// The cache is cleared only when the store succeeds; if setOCMClass throws, the cache
		// keeps its earlier answers.
		IOCMClass stored = m_ocm.setOCMClass(component);
		m_inheritanceCache.clear();
		return stored;
	}

	/**
	 * Stores the class definition, in the given package or else the definition's own ("default"
	 * when it names none). A class that exists already is left alone unless isExtension is true;
	 * then it takes the definition's fields, values and request handles. Fields without a scope
	 * are object fields; every request handle is a class field "pc_rh.type" holding the handle.
	 */
	public IOCMClass storeClass(String packageName, LocalClassDefinition classDef, Boolean isExtension)
		throws PWTClassStorageException
	{
		// The override is written into classDef itself, so the caller's definition object is
		// changed too. The full name is read afterwards, so it includes the override.
		if (packageName != null)
			classDef.setPackageName(packageName);
		String fullName = classDef.getPackageQualifiedOCMClassName();
		try
		{
			IOCMClass ocmClass = null;
			try
			{
				// Both not-found cases mean that a new class will be created. Other OCM exceptions
				// reach the outer handler.
				ocmClass = m_ocm.getOCMClass(fullName);
			}
			catch (OCMClassNotFoundException e)
			{
			}
			catch (OCMPackageNotFoundException e)
			{
			}

			// Only Boolean.TRUE lets an existing class be updated. A null or FALSE isExtension
			// makes an existing class an error.
			if (ocmClass != null && !Boolean.TRUE.equals(isExtension))
				throw new PWTClassStorageException("Class " + fullName + " already exists.");

			if (ocmClass == null)
			{
				// A super reference on the definition wins. Otherwise a superclass name is
				// resolved, and an unknown name throws an OCM exception that ends up as
				// PWTClassStorageException.
				OCMClassReference superRef = classDef.getSuperClassRef();
				if (superRef == null && classDef.getSuperClassName() != null)
					superRef = m_ocm.getOCMClassReference(classDef.getSuperClassName());
				String javaClassName = classDef.getJavaClassName();
				// A definition without a Java class takes its superclass's Java class, which
				// newComponent later instantiates. A class with neither passes null.
				if (javaClassName == null && superRef != null)
					javaClassName = superRef.getJavaClassName();
				// createClass is called with or without a parent, depending on whether a super
				// reference was found.
				if (superRef != null)
					ocmClass = m_ocm.createClass(fullName, javaClassName, superRef, classDef.getLabel(), classDef.getDescription());
				else
					ocmClass = m_ocm.createClass(fullName, javaClassName, classDef.getLabel(), classDef.getDescription());
				PWTLogger.logCreateClass(this.getClass().toString(), "storeClass", fullName);
			}
			else
			{
				// An existing class keeps its parent and its Java class; only the label and
				// description are refreshed.
				ocmClass.setLabel(classDef.getLabel());
				ocmClass.setDescription(classDef.getDescription());
			}

			// structure: the definition's fields and request handles become the class's own fields
			List keys = new ArrayList();
			for (Iterator i = classDef.getFieldDefs().iterator(); i.hasNext();)
			{
				LocalFieldDef fieldDef = (LocalFieldDef) i.next();
				int scope = fieldDef.getScope();
				// Any scope other than the two class scopes is stored as an object field. For
				// example, SCOPE_CLASS_OVERRIDE stays a class field, while any other value becomes
				// SCOPE_OBJECT.
				if (scope != ObjectClassManager.SCOPE_CLASS_INHERIT && scope != ObjectClassManager.SCOPE_CLASS_OVERRIDE)
					scope = ObjectClassManager.SCOPE_OBJECT;
				// Only a field defined in this class itself is removed before it is added again,
				// so its type, scope and options are replaced. Inherited fields are not removed
				// here.
				if (ocmClass.getFieldsDefinedInClass(ocmClass.getClassReference()).contains(ocmClass.getField(fieldDef.getKey())))
					ocmClass.removeField(fieldDef.getKey());
				ocmClass.addField(fieldDef.getKey(), scope, fieldDef.getType(), fieldDef.getLabel(), fieldDef.getDescription(),
					fieldDef.getMeta(), fieldDef.getFieldOptions());
				// Each key is recorded so that the sweep below can tell which of the class's own
				// fields to keep.
				keys.add(fieldDef.getKey());
			}
			for (Iterator i = classDef.getRequestHandles().iterator(); i.hasNext();)
			{
				RequestHandle handle = (RequestHandle) i.next();
				String key = handle.getInternalFieldKey();
				keys.add(key);
				// A request handle field is added only when no field with that key is visible yet,
				// so an existing one, inherited or own, keeps its definition. Its key is still
				// counted as kept.
				if (ocmClass.getField(key) == null)
					ocmClass.addField(key, ObjectClassManager.SCOPE_CLASS_OVERRIDE, new ETRequestHandle(), handle.getLabel(), null, null, null);
			}
			// Removes each of the class's own fields that the definition's field defs and request
			// handles do not name. Inherited fields are not in this list and stay.
			for (Iterator i = ocmClass.getFieldsDefinedInClass(ocmClass.getClassReference()).iterator(); i.hasNext();)
			{
				IOCMField field = (IOCMField) i.next();
				if (!keys.contains(field.getKey()))
					ocmClass.removeField(field.getKey());
			}
			// The structure is saved before any value is set. The instance returned by setOCMClass
			// replaces the local one, so the values below land on the object the manager returned.
			ocmClass = m_ocm.setOCMClass(ocmClass);

			// data: default values, then field values (which win over them), then the request handles
			for (Iterator i = classDef.getFieldDefs().iterator(); i.hasNext();)
			{
				LocalFieldDef fieldDef = (LocalFieldDef) i.next();
				if (fieldDef.getDefaultValue() != null)
					ocmClass.setValue(fieldDef.getKey(), fieldDef.getDefaultValue());
			}
			for (Iterator i = classDef.getFieldValues().iterator(); i.hasNext();)
			{
				FieldValue fieldValue = (FieldValue) i.next();
				IOCMField field = ocmClass.getField(fieldValue.getKey());
				// A value for an unknown key is logged and skipped rather than failing the whole
				// store.
				if (field == null)
				{
					PWTLogger.logWarning(this.getClass().toString(), "storeClass",
						"Field " + fieldValue.getKey() + " is not defined for class " + fullName + ", its value is not stored.");
					continue;
				}
				// The field's declared type is applied to the value before it is set.
				fieldValue.enforceType(field.getType());
				ocmClass.setValue(fieldValue.getKey(), fieldValue.getValue());
			}
			for (Iterator i = classDef.getRequestHandles().iterator(); i.hasNext();)
			{
				RequestHandle handle = (RequestHandle) i.next();
				// Each handle becomes the class value of its field, wrapped with the request
				// handle type, even when that field was inherited rather than added above.
				ocmClass.setValue(handle.getInternalFieldKey(), new PortalValueHolder(handle, new ETRequestHandle()));
			}
			// A second save stores the values. The cache is cleared only after this final save.
			ocmClass = m_ocm.setOCMClass(ocmClass);
			m_inheritanceCache.clear();
			return ocmClass;
		}
		catch (PWTClassStorageException e)
		{
			// Rethrown unchanged so that the "already exists" error is not wrapped a second time.
			throw e;
		}
		catch (OCMException e)
		{
			// OCM failures are wrapped with their cause kept. Steps that already succeeded, such
			// as createClass or the first setOCMClass, are not rolled back.
			throw new PWTClassStorageException("Unable to store class " + fullName + ", " + e.getMessage(), e);
		}
		catch (RuntimeException e)
		{
			// Runtime failures from any step are wrapped the same way as OCM failures.
			throw new PWTClassStorageException("Unable to store class " + fullName + ", " + e.getMessage(), e);
		}
	}

	/**
	 * A new user class newClsName+suffix (suffix may be null) in the package, below the given
	 * class.
	 */
	public IOCMClass extendUserDefinedClass(Actor actor, String pkgName, OCMClassReference refr, String newClsName, String suffix)
	{
		// Stores the joined name as a non-extension under the given reference, so a name that is
		// already taken makes this return null.
		return extend(pkgName, new LocalClassDefinition(className(newClsName, suffix), refr));
	}

	public IOCMClass extendUserDefinedClass(Actor actor, String pkgName, String superClassName, String newClsName, String suffix)
	{
		return extend(pkgName, new LocalClassDefinition(className(newClsName, suffix), superClassName));
	}

	/**
	 * For example, newClsName "News" with suffix "Box" gives "NewsBox"; a null suffix leaves the
	 * name unchanged.
	 */
	private static String className(String newClsName, String suffix)
	{
		return (suffix != null) ? newClsName + suffix : newClsName;
	}

	/**
	 * Shared by every extend method. Storage failures, including a name already taken, are logged
	 * and turned into null, so callers must test for null.
	 */
	private IOCMClass extend(String pkgName, LocalClassDefinition classDef)
	{
		try
		{
			// Passing FALSE makes storeClass refuse to touch a class that already exists.
			return storeClass(pkgName, classDef, Boolean.FALSE);
		}
		catch (PWTClassStorageException e)
		{
			PWTLogger.logException(this.getClass().toString(), "extendClass", e);
			return null;
		}
	}

	public IOCMClass extendPageClass(Actor actor, String pkgName, String newClsName, String suffix)
	{
		// The extend methods for pages, channel frames, channels, crs, applets, internalHTTP,
		// httpProxy and http differ only in the superclass name they give the definition.
		// storeClass resolves that name through the OCM.
		return extend(pkgName, new LocalClassDefinition(className(newClsName, suffix), "page"));
	}

	public IOCMClass extendChannelFrameClass(Actor actor, String pkgName, String newClsName, String suffix)
	{
		return extend(pkgName, new LocalClassDefinition(className(newClsName, suffix), "channelFrame"));
	}

	public IOCMClass extendChannelClass(Actor actor, String pkgName, String newClsName, String suffix)
	{
		return extend(pkgName, new LocalClassDefinition(className(newClsName, suffix), "channel"));
	}

	public IOCMClass extendCRSClass(Actor actor, String pkgName, String newClsName, String suffix)
	{
		return extend(pkgName, new LocalClassDefinition(className(newClsName, suffix), "crs"));
	}

	public IOCMClass extendAppletClass(Actor actor, String pkgName, String newClsName, String suffix)
	{
		return extend(pkgName, new LocalClassDefinition(className(newClsName, suffix), "applet"));
	}

	public IOCMClass extendInternalHTTPClass(Actor actor, String pkgName, String newClsName, String suffix)
	{
		return extend(pkgName, new LocalClassDefinition(className(newClsName, suffix), "internalHTTP"));
	}

	public IOCMClass extendHTTPProxyClass(Actor actor, String pkgName, String newClsName, String suffix)
	{
		return extend(pkgName, new LocalClassDefinition(className(newClsName, suffix), "httpProxy"));
	}

	public IOCMClass extendHTTPClass(Actor actor, String pkgName, String newClsName, String suffix)
	{
		return extend(pkgName, new LocalClassDefinition(className(newClsName, suffix), "http"));
	}

	//--------------------------------------------------------------------------------
	//	c o m p o n e n t s
	//--------------------------------------------------------------------------------

	/**
	 * A new, unstored component of the class (an instance of its Java class with a fresh data
	 * object). A container starts with its base layout.
	 */
	public PWTComponent newComponent(Actor actor, ComponentReference ref, String className)
		throws PWTClassNotFoundException, PWTComponentAlreadyExistsException
	{
		// The class is checked before the path, so an unknown class is reported even when a
		// component already exists at the path.
		IOCMClass ocmClass = getOCMClassForName(actor, className);
		if (ocmClass == null)
			throw new PWTClassNotFoundException("Class " + className + " not found.");
		// Existence goes through nodeExists, so a path the actor cannot read counts as free.
		if (nodeExists(ref.getRefID()))
			throw new PWTComponentAlreadyExistsException("Component " + ref.getRefID() + " already exists.");
		PWTComponent component = null;
		try
		{
			// The Java type comes from the OCM class's Java class name. A failure to load it, to
			// instantiate it or to cast the result to PWTComponent becomes
			// PWTClassNotFoundException.
			component = (PWTComponent) csg3ReflImpl.forName(ocmClass.getJavaClassName()).newInstance();
		}
		catch (Exception e)
		{
			throw new PWTClassNotFoundException("Unable to make a component of class " + className + ".", e);
		}
		((IOCMCapable) component).setTransientDataObject(ocmClass.createInstance(null));
		component.setReference(ref);
		// Only the implementation class is checked, so a PWTContainer of another implementation
		// gets no base layout here.
		if (component instanceof PWTContainerImpl)
			((PWTContainerImpl) component).setLayout(PWTLayoutImpl.getBaseLayout((PWTContainer) component));
		return component;
	}

	public PWTComponent newComponent(Actor actor, String name, String className)
		throws PWTClassNotFoundException, PWTComponentAlreadyExistsException
	{
		return newComponent(actor, new ComponentReference(name), className);
	}

	/**
	 * Reads the component stored at the reference, filled to the given depth: its children are
	 * components down to level 2, references at level 1. A container gets the actor's
	 * personalized layout when scoped, else its base layout; a shell container gets its style.
	 */
	private PWTComponent loadComponent(Actor actor, ComponentReference compRef, Integer rev, boolean scoped)
		throws UnknownReferenceException, SDSSecurityException
	{
		// A null depth means one level, as in the other read methods.
		if (rev == null)
			rev = DEPTH_ONE;
		// Reads the filled item under whatever caller context is current. A malformed refID raises
		// UnknownReferenceException through toPath.
		SDSItem item = m_directoryService.getItemFilled(toPath(compRef.getRefID()));
		Object content = (item != null) ? item.getItem() : null;
		// A missing item and an item of another type both raise UnknownReferenceException.
		if (!(content instanceof PWTComponent))
			throw new UnknownReferenceException("No component at " + compRef.getRefID() + ".");
		PWTComponent component = (PWTComponent) content;
		// The reference that was passed in is set on the component, so the result carries the
		// caller's reference object.
		component.setReference(compRef);

		if (component instanceof PWTShellContainer)
		{
			ReferencableStyle style = ((PWTShellContainer) component).getStyle();
			// A style held only as a reference is swapped for the stored PWTStyle. If nothing is
			// stored under that ID, the reference stays.
			if (style != null && !(style instanceof PWTStyle))
			{
				PWTStyle resolved = getStyle(actor, style.getStyleReference());
				if (resolved != null)
					((PWTShellContainer) component).setStyle(resolved);
			}
		}

		if (component instanceof PWTContainerImpl)
		{
			PWTContainerImpl container = (PWTContainerImpl) component;
			// Children are filled either as the actor or without actor scoping. The container gets
			// this service for reading them.
			if (scoped)
				container.fillContainer(actor, rev, this);
			else
				container.fillContainerWithoutActorScoping(actor, rev, this);
			// The base layout is read from the container's own data first, since a personalized
			// layout is built on top of it.
			PWTLayoutImpl baseLayout = (PWTLayoutImpl) container.getBaseLayout(m_ocm);
			PWTLayoutImpl layout = null;
			// Unscoped reads never look for a personalized layout and always end with the base
			// layout.
			if (scoped)
				layout = getPersonalizedLayout(actor, container, baseLayout);
			if (layout != null)
			{
				// Only a personalized layout that was found marks the container as personalized.
				container.setPersonalized(true);
				container.setLayout(layout);
			}
			else
			{
				container.setLayout(baseLayout);
			}
		}
		return component;
	}

	private PWTLayoutImpl getPersonalizedLayout(Actor actor, PWTContainerImpl container, PWTLayoutImpl baseLayout)
	{
		// No actor, no user or no customization service means no personalized layout.
		if (actor == null || actor.getUser() == null || m_userCustomization == null)
			return null;
		try
		{
			// A null reference means this user has no layout of their own for the container.
			OCMObjectReference layoutRef = m_userCustomization.getPersonalizedLayoutRef(actor.getUser(), container);
			if (layoutRef == null)
				return null;
			IOCMObject layoutObject = m_ocm.getOCMObject(layoutRef);
			// The stored layout object is applied over the base layout to build the result.
			return PWTLayoutImpl.getLayout(container, baseLayout, layoutObject, m_ocm);
		}
		catch (UserException e)
		{
			// A user lookup failure or a missing layout object falls back to the base layout
			// rather than failing the read.
			return null;
		}
		catch (OCMObjectNotFoundException e)
		{
			return null;
		}
	}

	public PWTComponent getComponent(Actor actor, ComponentReference compRef, Integer rev)
		throws UnknownReferenceException, SDSSecurityException
	{
		// Reads with personalization, under whatever caller context is current.
		return loadComponent(actor, compRef, rev, true);
	}

	public PWTComponent getComponent(Actor actor, ComponentReference compRef)
		throws UnknownReferenceException, SDSSecurityException
	{
		return loadComponent(actor, compRef, DEPTH_ONE, true);
	}

	public PWTComponent getComponentWithoutActorScoping(Actor actor, ComponentReference compRef, Integer rev)
		throws UnknownReferenceException, SDSSecurityException
	{
		// The system bundle is pushed before loadComponent, so the directory read and the fill run
		// as the system. The actor is still used for the style lookup and passed to the fill.
		beginSystemCall("getComponentWithoutActorScoping");
		try
		{
			return loadComponent(actor, compRef, rev, false);
		}
		finally
		{
			endSystemCall();
		}
	}

	public PWTComponent getComponentWithoutActorScoping(Actor actor, ComponentReference compRef)
		throws UnknownReferenceException, SDSSecurityException
	{
		return getComponentWithoutActorScoping(actor, compRef, DEPTH_ONE);
	}

	/**
	 * A container showing its base layout keeps that layout in its own fields.
	 */
	private void keepBaseLayout(PWTComponent component)
	{
		// Components other than the container implementation are stored unchanged.
		if (!(component instanceof PWTContainerImpl))
			return;
		PWTContainerImpl container = (PWTContainerImpl) component;
		try
		{
			// A container showing its base layout has it written into its own data before the
			// store, so the stored item holds it. A personalized layout is not copied here.
			if (((PWTLayoutImpl) container.getLayout()).isBaseLayout())
				container.overrideBaseLayout(m_ocm);
		}
		catch (PWTRuntimeException e)
		{
			// a container without a layout keeps its stored one
		}
	}

	/**
	 * Stores the component at its reference, over the one stored there.
	 */
	public void setComponent(Actor actor, PWTComponent component)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		// The base layout must be copied in before setItem; writing first would store the
		// container without it.
		keepBaseLayout(component);
		// setItem writes over whatever is at the path; no existence check is made.
		m_directoryService.setItem(component.getReference().getRefID(), component);
	}

	public void setComponentWithoutActorScoping(Actor actor, PWTComponent component)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		beginSystemCall("setComponentWithoutActorScoping");
		try
		{
			// Runs the normal store inside the pushed system bundle, and endSystemCall runs even
			// when setComponent throws.
			setComponent(actor, component);
		}
		finally
		{
			endSystemCall();
		}
	}

	/**
	 * Stores a new component. One already at the reference is replaced when createNew is true,
	 * and is otherwise refused.
	 */
	public void createComponent(Actor actor, PWTComponent component, Boolean createNew)
		throws UnknownReferenceException, SDSSecurityException, PWTComponentAlreadyExistsException, Exception
	{
		String path = component.getReference().getRefID();
		// nodeExists hides paths the actor cannot read, so such a path is treated as free.
		if (nodeExists(path))
		{
			if (!Boolean.TRUE.equals(createNew))
				throw new PWTComponentAlreadyExistsException("Component " + path + " already exists.");
			// With createNew TRUE the old node is deleted before the new one is written, so if
			// setItem then fails the old component is already gone.
			m_directoryService.deleteNode(toPath(path));
		}
		keepBaseLayout(component);
		m_directoryService.setItem(path, component);
	}

	/**
	 * Stores a copy of the component as a new component at newRef.
	 */
	public void saveComponentAs(Actor actor, PWTComponent component, ComponentReference newRef)
		throws UnknownReferenceException, SDSSecurityException, PWTComponentAlreadyExistsException, Exception,
		UnsupportedTypeException
	{
		// The target must look free. The source component keeps its own reference because only the
		// copy is re-referenced.
		if (nodeExists(newRef.getRefID()))
			throw new PWTComponentAlreadyExistsException("Component " + newRef.getRefID() + " already exists.");
		// The stored object is the copy, so changes made to it afterwards do not touch the
		// caller's component.
		PWTComponent copy = component.getWriteableCopy();
		copy.setReference(newRef);
		keepBaseLayout(copy);
		m_directoryService.setItem(newRef.getRefID(), copy);
	}

	public void deleteComponent(Actor actor, PWTComponent component)
		throws UnknownReferenceException, SDSSecurityException, Exception
	{
		// Deletes the node at the component's refID and leaves the component object itself
		// untouched.
		m_directoryService.deleteNode(toPath(component.getReference().getRefID()));
	}

	//--------------------------------------------------------------------------------
	//	c o n t a i n e r s   a n d   l a y o u t s
	//--------------------------------------------------------------------------------

	/**
	 * Keeps the container's current layout as the actor's personalized layout of it.
	 */
	public void setLayout(Actor actor, PWTContainer pwtContainer) throws Exception
	{
		// The cast requires the PWTLayoutImpl implementation; any other layout type fails here.
		PWTLayoutImpl layout = (PWTLayoutImpl) pwtContainer.getLayout();
		// A container still showing its base layout has resetLayout run on it before its data
		// object is stored as the actor's own.
		if (layout.isBaseLayout())
			layout.resetLayout();
		// setOCMObject returns the stored object, which replaces the layout's data object. A null
		// result is treated as an error.
		IOCMObject stored = m_ocm.setOCMObject(layout.getTransientDataObject());
		if (stored == null)
			throw new PWTRuntimeException("Unable to store the layout of " + pwtContainer.getReference() + ".");
		layout.setTransientDataObject(stored);
		// The link from user and container to the layout is written last, after the object is
		// stored, so a failed store leaves no link to an object that was never saved.
		m_userCustomization.setPersonalizedLayoutRef(actor.getUser(), pwtContainer, stored.getObjectReference());
	}

	/**
	 * Drops the actor's personalized layout of the container.
	 */
	public void revertToBaseLayout(Actor actor, PWTContainer pwtContainer)
	{
		try
		{
			OCMObjectReference layoutRef = m_userCustomization.getPersonalizedLayoutRef(actor.getUser(), pwtContainer);
			if (layoutRef != null)
			{
				// The link is cleared before the object is deleted, so a failed delete leaves an
				// unlinked object rather than a link to a deleted one.
				m_userCustomization.setPersonalizedLayoutRef(actor.getUser(), pwtContainer, null);
				m_ocm.deleteObject(layoutRef);
			}
		}
		catch (Exception e)
		{
			// Every failure, including a missing customization or user, is logged and swallowed,
			// so the caller sees no error.
			PWTLogger.logException(this.getClass().toString(), "revertToBaseLayout", e);
		}
	}

	/**
	 * Stores the container. A personalized layout stays the actor's; a base layout becomes the
	 * container's own.
	 */
	public void setContainer(Actor actor, PWTContainer container)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		// A personalized layout is saved under the actor through setLayout. A base layout is
		// copied into the container by keepBaseLayout inside setComponent instead.
		if (!((PWTLayoutImpl) container.getLayout()).isBaseLayout())
			setLayout(actor, container);
		setComponent(actor, container);
	}

	/**
	 * Stores the container with its current layout as the layout for everyone, dropping the
	 * actor's personalized one.
	 */
	public void setContainerForceDefaultLayout(Actor actor, PWTContainer container)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		((PWTContainerImpl) container).overrideBaseLayout(m_ocm);
		// The container is stored with its current layout made the base before the actor's
		// personalization is dropped, so the actor then sees the same layout as everyone.
		// revertToBaseLayout swallows its own failures.
		setComponent(actor, container);
		revertToBaseLayout(actor, container);
	}

	//--------------------------------------------------------------------------------
	//	q u e r i e s
	//--------------------------------------------------------------------------------

	/**
	 * The components of the type the actor can read, optionally only those of (or extending) an
	 * OCM class or of an OCM package; objType, when given, is the depth to read them to.
	 */
	private Collection findComponents(Actor actor, Class type, String className, String packageName, Integer objType)
	{
		Collection found = new ArrayList();
		List paths = null;
		try
		{
			// Searches the whole directory from the root for items whose type matches the given
			// Java type.
			paths = m_directoryService.runSearch("/", new SDSTypeMatchTest(type), new Integer(0));
		}
		catch (Exception e)
		{
			// A failed search is logged and gives an empty result instead of an error.
			PWTLogger.logException(this.getClass().toString(), "findComponents", e);
			return found;
		}
		for (Iterator i = paths.iterator(); i.hasNext();)
		{
			Object hit = i.next();
			if (!(hit instanceof SDSPath))
				continue;
			try
			{
				// Each hit is read in full through getComponent, so results are personalized for
				// the actor and each one costs a directory read.
				PWTComponent component = getComponent(actor, new ComponentReference(((SDSPath) hit).toNamesPathString()),
					(objType != null) ? objType : DEPTH_ONE);
				String ocmClassName = component.getSupportingClassReference().getFullOCMClassName();
				// The class filter keeps the named OCM class and its subclasses through the
				// inheritance cache. For example, className "channel" also keeps components of
				// classes made by extendChannelClass.
				if (className != null && !m_inheritanceCache.classIsAssignableFrom(className, ocmClassName))
					continue;
				// The package filter compares with the component's package name exactly.
				if (packageName != null && !packageName.equals(component.getPackageName()))
					continue;
				found.add(component);
			}
			catch (Exception e)
			{
				// unreadable components are left out
			}
		}
		return found;
	}

	public Collection getViews(Actor actor)
	{
		// The getViews overloads differ only in the filters they pass: a null class name turns
		// that filter off, and a null depth becomes one level.
		return findComponents(actor, PWTView.class, null, null, null);
	}

	public Collection getViews(Actor actor, Integer objType)
	{
		return findComponents(actor, PWTView.class, null, null, objType);
	}

	public Collection getViews(Actor actor, String className)
	{
		return findComponents(actor, PWTView.class, className, null, null);
	}

	public Collection getViews(Actor actor, String className, Integer objType)
	{
		return findComponents(actor, PWTView.class, className, null, objType);
	}

	public Collection getChannels(Actor actor)
	{
		// The getChannels overloads mirror getViews, with PWTChannel as the directory item type.
		return findComponents(actor, PWTChannel.class, null, null, null);
	}

	public Collection getChannels(Actor actor, Integer objType)
	{
		return findComponents(actor, PWTChannel.class, null, null, objType);
	}

	public Collection getChannels(Actor actor, String className)
	{
		return findComponents(actor, PWTChannel.class, className, null, null);
	}

	public Collection getChannels(Actor actor, String className, Integer objType)
	{
		return findComponents(actor, PWTChannel.class, className, null, objType);
	}

	public Collection getComponentsByClass(Actor actor, Class clazz)
	{
		// clazz chooses the directory item type; the packageName overloads also filter on the
		// component's package.
		return findComponents(actor, clazz, null, null, null);
	}

	public Collection getComponentsByClass(Actor actor, Class clazz, Integer objType)
	{
		return findComponents(actor, clazz, null, null, objType);
	}

	public Collection getComponentsByClass(Actor actor, Class clazz, String packageName)
	{
		return findComponents(actor, clazz, null, packageName, null);
	}

	public Collection getComponentsByClass(Actor actor, Class clazz, String packageName, Integer objType)
	{
		return findComponents(actor, clazz, null, packageName, objType);
	}

	/**
	 * The components whose OCM class is exactly the named one.
	 */
	public Collection getComponentsByChannelClassName(Actor actor, String channelName)
	{
		Collection found = new ArrayList();
		// Searches every component and keeps only an exact OCM class name match, so subclasses are
		// left out, unlike the className filter of findComponents.
		for (Iterator i = findComponents(actor, PWTComponent.class, null, null, null).iterator(); i.hasNext();)
		{
			PWTComponent component = (PWTComponent) i.next();
			if (component.getSupportingClassReference().getFullOCMClassName().equals(channelName))
				found.add(component);
		}
		return found;
	}

	/**
	 * The actor's home folder: the user's, else the role's, else the domain's.
	 */
	public String getDefaultDirectory(Actor actor)
	{
		// No actor or no customization service gives null.
		if (actor == null || m_userCustomization == null)
			return null;
		SDSPath path = null;
		if (actor.getUser() != null)
			path = m_userCustomization.getDefaultDirectory(actor.getUser());
		if (path == null && actor.getRole() != null)
			path = m_userCustomization.getDefaultDirectory(actor.getRole());
		if (path == null && actor.getUser() != null && actor.getUser().getDomain() != null)
			path = m_userCustomization.getDefaultDirectory(actor.getUser().getDomain());
		// The answer is returned as a names path string, or null when no level had a folder.
		return (path != null) ? path.toNamesPathString() : null;
	}

	//--------------------------------------------------------------------------------
	//	s t y l e s
	//--------------------------------------------------------------------------------

	/**
	 * The style stored under the reference's ID, or null.
	 */
	public PWTStyle getStyle(Actor actor, StyleReference styleRef)
	{
		// A null reference or ID gives null without asking the manager.
		if (styleRef == null || styleRef.getRefID() == null)
			return null;
		try
		{
			// Only checks that an OCM object exists under the ID. The result is a new PWTStyleImpl
			// over the reference and the manager, not the stored object itself.
			m_ocm.getOCMObjectReference(styleRef.getRefID());
		}
		catch (OCMObjectNotFoundException e)
		{
			return null;
		}
		return new PWTStyleImpl(styleRef, m_ocm);
	}

	public Collection getStyles(Actor actor)
	{
		Collection styles = new ArrayList();
		try
		{
			// Lists the objects of the style class. Each named object becomes a style referenced
			// by its name, and unnamed ones are skipped.
			for (Iterator i = m_ocm.getObjectRefsForClass(PWTStyleImpl.getOCMClass().getClassReference()).iterator(); i.hasNext();)
			{
				OCMObjectReference ref = (OCMObjectReference) i.next();
				if (ref.getObjectName() != null)
					styles.add(new PWTStyleImpl(new StyleReference(ref.getObjectName()), m_ocm));
			}
		}
		catch (OCMClassNotFoundException e)
		{
			// A missing style class is logged and gives whatever was collected, which is empty.
			PWTLogger.logException(this.getClass().toString(), "getStyles", e);
		}
		return styles;
	}

	/**
	 * Stores the style under its reference's ID, replacing one stored there.
	 */
	public PWTStyle setStyle(Actor actor, PWTStyle newStyle)
	{
		// The style must implement IOCMCapable; its data object is what gets stored.
		IOCMObject data = ((IOCMCapable) newStyle).getTransientDataObject();
		String refID = newStyle.getStyleReference().getRefID();
		try
		{
			// Only a local, not yet stored data object first deletes the object already stored
			// under the ID, so the new one takes over that name. A missing old object is fine.
			if (data.getObjectReference().isLocalObject())
			{
				try
				{
					m_ocm.deleteObject(m_ocm.getOCMObjectReference(refID));
				}
				catch (OCMObjectNotFoundException e)
				{
				}
			}
			// A null result from setOCMObject means nothing was stored, and the method returns
			// null.
			if (m_ocm.setOCMObject(data) == null)
				return null;
		}
		catch (OCMException e)
		{
			// OCM failures are logged and also give null, so callers cannot tell them apart from a
			// refused store.
			PWTLogger.logException(this.getClass().toString(), "setStyle", e);
			return null;
		}
		// Returns a fresh PWTStyleImpl over the same reference, not the object that was passed in.
		return new PWTStyleImpl(newStyle.getStyleReference(), m_ocm);
	}

	/**
	 * Stores a new style; one already stored under the ID is replaced when createNew is true and
	 * otherwise refused.
	 */
	public PWTStyle createStyle(Actor actor, PWTStyle style, Boolean createNew) throws Exception
	{
		String refID = style.getStyleReference().getRefID();
		// Existence is checked through getStyle, so an ID with a stored object is refused unless
		// createNew is TRUE.
		if (getStyle(actor, style.getStyleReference()) != null && !Boolean.TRUE.equals(createNew))
			throw new PWTComponentAlreadyExistsException("Style " + refID + " already exists.");
		IOCMObject data = ((IOCMCapable) style).getTransientDataObject();
		// A data object that is not local is cloned and reset to unmanaged, so setStyle sees it as
		// local, deletes the object under the ID and stores the copy. The source object stays as
		// it was.
		if (!data.getObjectReference().isLocalObject())
		{
			IOCMObject copy = (IOCMObject) data.clone();
			copy.resetObjectToUnmanaged();
			((IOCMCapable) style).setTransientDataObject(copy);
		}
		return setStyle(actor, style);
	}

	public void deleteStyle(Actor actor, StyleReference styleReference)
	{
		try
		{
			// A style that is not found is logged rather than thrown.
			m_ocm.deleteObject(m_ocm.getOCMObjectReference(styleReference.getRefID()));
		}
		catch (OCMObjectNotFoundException e)
		{
			PWTLogger.logException(this.getClass().toString(), "deleteStyle", e);
		}
	}

	//--------------------------------------------------------------------------------
	//	l o o k   a n d   f e e l s
	//--------------------------------------------------------------------------------

	/**
	 * The look and feel stored at the path, with its style resolved.
	 */
	public PWTLookAndFeel getLookAndFeel(Actor actor, String name)
		throws UnknownReferenceException, SDSSecurityException, UnsupportedTypeException
	{
		// name is an absolute path. Like loadComponent this reads the filled item, but a missing
		// or wrong item raises UnsupportedTypeException here.
		SDSItem item = m_directoryService.getItemFilled(toPath(name));
		Object content = (item != null) ? item.getItem() : null;
		if (!(content instanceof PWTLookAndFeel))
			throw new UnsupportedTypeException("No look and feel at " + name + ".");
		PWTLookAndFeel laf = (PWTLookAndFeel) content;
		ReferencableStyle style = laf.getStyle();
		// A style held only as a reference is resolved to the stored style when one exists, as
		// loadComponent does for shell containers.
		if (style != null && !(style instanceof PWTStyle))
		{
			PWTStyle resolved = getStyle(actor, style.getStyleReference());
			if (resolved != null)
				laf.setStyle(resolved);
		}
		return laf;
	}

	/**
	 * The look and feel the actor's customization prefers; the system look and feel when none
	 * is set.
	 */
	public PWTLookAndFeel getPreferredLookAndFeel(Actor actor)
		throws UnknownReferenceException, SDSSecurityException, UnsupportedTypeException, UserException
	{
		SDSPath lafRef = null;
		// No actor, no customization service or no stored preference gives the default from
		// PWTDefaultComponents.
		if (actor != null && m_userCustomization != null)
			lafRef = m_userCustomization.getPreferredLAFRef(actor);
		if (lafRef == null)
			return PWTDefaultComponents.getDefaultLookAndFeel();
		// A stored preference is read as a path, so one that points nowhere throws instead of
		// falling back to the default.
		return getLookAndFeel(actor, lafRef.toNamesPathString());
	}

	public Collection getLookAndFeels(Actor actor)
	{
		Collection lafs = new ArrayList();
		List paths = null;
		try
		{
			// The same root search as findComponents, with PWTLookAndFeel as the item type.
			paths = m_directoryService.runSearch("/", new SDSTypeMatchTest(PWTLookAndFeel.class), new Integer(0));
		}
		catch (Exception e)
		{
			PWTLogger.logException(this.getClass().toString(), "getLookAndFeels", e);
			return lafs;
		}
		for (Iterator i = paths.iterator(); i.hasNext();)
		{
			Object hit = i.next();
			if (!(hit instanceof SDSPath))
				continue;
			try
			{
				// Each hit is read through getLookAndFeel as the actor, and any failure drops that
				// hit.
				lafs.add(getLookAndFeel(actor, ((SDSPath) hit).toNamesPathString()));
			}
			catch (Exception e)
			{
				// unreadable look and feels are left out
			}
		}
		return lafs;
	}

	public void setLookAndFeel(Actor actor, PWTLookAndFeel lfToSet)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		// Writes over whatever is at the look and feel's refID, with no existence check.
		m_directoryService.setItem(lfToSet.getRefID(), lfToSet);
	}

	/**
	 * Stores a new look and feel; one already at its refID is replaced when createNewVersion is
	 * true and otherwise refused.
	 */
	public void createLookAndFeel(Actor actor, PWTLookAndFeel newLF, Boolean createNewVersion)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		String path = newLF.getRefID();
		// nodeExists hides paths the actor cannot read, so such a path is treated as free.
		if (nodeExists(path))
		{
			if (!Boolean.TRUE.equals(createNewVersion))
				throw new PWTComponentAlreadyExistsException("Look and feel " + path + " already exists.");
			// With createNewVersion TRUE the overwrite is logged and the old node deleted before
			// the new one is written.
			PWTLogger.logOverwriteLAF(this.getClass().toString(), "createLookAndFeel", path);
			m_directoryService.deleteNode(toPath(path));
		}
		m_directoryService.setItem(path, newLF);
	}

	public void deleteLookAndFeel(Actor actor, PWTLookAndFeel lfToDelete)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		m_directoryService.deleteNode(toPath(lfToDelete.getRefID()));
		// The log entry is written only after the delete succeeds.
		PWTLogger.logDeleteLAF(this.getClass().toString(), "deleteLookAndFeel", lfToDelete.getRefID());
	}

	//--------------------------------------------------------------------------------
	//	P W T C o m p o n e n t M a n a g e r   (as the actor of the current call)
	//--------------------------------------------------------------------------------
	public OCMInheritanceCache getOCMInheritanceCache()
	{
		// The methods from here on take the actor of the current call with getCallActor and
		// forward to the actor-taking overloads above, where their behavior is defined.
		return getOCMInheritanceCache(getCallActor());
	}

	public void deleteComponent(PWTComponent component) throws UnknownReferenceException, SDSSecurityException, Exception
	{
		deleteComponent(getCallActor(), component);
	}

	public void deleteComponentClass(IOCMClass pwtClass)
	{
		deleteComponentClass(getCallActor(), pwtClass);
	}

	public IOCMClass setComponentClass(IOCMClass component) throws Exception
	{
		return setComponentClass(getCallActor(), component);
	}

	public Collection getOCMObjectReferences()
	{
		return getOCMObjectReferences(getCallActor());
	}

	public Collection getOCMObjectReferencesOfOrExtendingClass(String className)
	{
		return getOCMObjectReferencesOfOrExtendingClass(getCallActor(), className);
	}

	public Collection getOCMObjectReferencesByClassName(String className)
	{
		return getOCMObjectReferencesByClassName(getCallActor(), className);
	}

	public Collection getOCMClassReferencesDirectlyExtendingClass(String className, Boolean doRecurse)
		throws PackageNotFoundException, ClassNotFoundException
	{
		return getOCMClassReferencesDirectlyExtendingClass(getCallActor(), className, doRecurse);
	}

	public Collection getRootOCMClassReferencesInPackage(String packageName) throws PackageNotFoundException
	{
		return getRootOCMClassReferencesInPackage(getCallActor(), packageName);
	}

	public Collection getOCMClassReferences()
	{
		return getOCMClassReferences(getCallActor());
	}

	public Collection getOCMClassReferencesInPackage(String packageName) throws PackageNotFoundException
	{
		return getOCMClassReferencesInPackage(getCallActor(), packageName);
	}

	public IOCMClass getOCMClass(OCMClassReference classRef)
	{
		return getOCMClass(getCallActor(), classRef);
	}

	public IOCMClass getOCMClassForName(String clsName)
	{
		return getOCMClassForName(getCallActor(), clsName);
	}

	public Collection getUserDefinedClassesExtendingClass(IOCMReference ref)
	{
		return getUserDefinedClassesExtendingClass(getCallActor(), ref);
	}

	public Collection getUserDefinedClassesExtendingClass(String className)
	{
		return getUserDefinedClassesExtendingClass(getCallActor(), className);
	}

	public IOCMClass extendUserDefinedClass(String pkgName, OCMClassReference refr, String newClsName, String suffix)
	{
		return extendUserDefinedClass(getCallActor(), pkgName, refr, newClsName, suffix);
	}

	public IOCMClass extendUserDefinedClass(String pkgName, String superClassName, String newClsName, String suffix)
	{
		return extendUserDefinedClass(getCallActor(), pkgName, superClassName, newClsName, suffix);
	}

	public IOCMClass extendPageClass(String pkgName, String newClsName, String suffix)
	{
		return extendPageClass(getCallActor(), pkgName, newClsName, suffix);
	}

	public IOCMClass extendChannelFrameClass(String pkgName, String newClsName, String suffix)
	{
		return extendChannelFrameClass(getCallActor(), pkgName, newClsName, suffix);
	}

	public IOCMClass extendChannelClass(String pkgName, String newClsName, String suffix)
	{
		return extendChannelClass(getCallActor(), pkgName, newClsName, suffix);
	}

	public IOCMClass extendCRSClass(String pkgName, String newClsName, String suffix)
	{
		return extendCRSClass(getCallActor(), pkgName, newClsName, suffix);
	}

	public IOCMClass extendAppletClass(String pkgName, String newClsName, String suffix)
	{
		return extendAppletClass(getCallActor(), pkgName, newClsName, suffix);
	}

	public IOCMClass extendInternalHTTPClass(String pkgName, String newClsName, String suffix)
	{
		return extendInternalHTTPClass(getCallActor(), pkgName, newClsName, suffix);
	}

	public IOCMClass extendHTTPProxyClass(String pkgName, String newClsName, String suffix)
	{
		return extendHTTPProxyClass(getCallActor(), pkgName, newClsName, suffix);
	}

	public IOCMClass extendHTTPClass(String pkgName, String newClsName, String suffix)
	{
		return extendHTTPClass(getCallActor(), pkgName, newClsName, suffix);
	}

	public IOCMClass storeClass(LocalClassDefinition classDef, Boolean isExtension) throws PWTClassStorageException
	{
		// The cast selects the three-argument storeClass overload. A null package keeps the
		// definition's own package.
		return storeClass((String) null, classDef, isExtension);
	}

	public void setLookAndFeel(PWTLookAndFeel lfToSet)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		setLookAndFeel(getCallActor(), lfToSet);
	}

	public void createLookAndFeel(PWTLookAndFeel newLF, Boolean createNewVersion)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		createLookAndFeel(getCallActor(), newLF, createNewVersion);
	}

	public void deleteLookAndFeel(PWTLookAndFeel lfToDelete)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		deleteLookAndFeel(getCallActor(), lfToDelete);
	}

	public PWTLookAndFeel getLookAndFeel(String name)
		throws UnknownReferenceException, SDSSecurityException, UnsupportedTypeException
	{
		return getLookAndFeel(getCallActor(), name);
	}

	public PWTLookAndFeel getPreferredLookAndFeel()
		throws UnknownReferenceException, SDSSecurityException, UnsupportedTypeException, UserException
	{
		return getPreferredLookAndFeel(getCallActor());
	}

	public String getDefaultDirectory()
	{
		return getDefaultDirectory(getCallActor());
	}

	public Collection getStyles()
	{
		return getStyles(getCallActor());
	}

	public Collection getLookAndFeels()
	{
		return getLookAndFeels(getCallActor());
	}

	public Collection getViews()
	{
		return getViews(getCallActor());
	}

	public Collection getViews(Integer objType)
	{
		return getViews(getCallActor(), objType);
	}

	public Collection getViews(String className)
	{
		return getViews(getCallActor(), className);
	}

	public Collection getViews(String className, Integer objType)
	{
		return getViews(getCallActor(), className, objType);
	}

	public Collection getChannels()
	{
		return getChannels(getCallActor());
	}

	public Collection getChannels(Integer objType)
	{
		return getChannels(getCallActor(), objType);
	}

	public Collection getChannels(String className)
	{
		return getChannels(getCallActor(), className);
	}

	public Collection getChannels(String className, Integer objType)
	{
		return getChannels(getCallActor(), className, objType);
	}

	public Collection getComponentsByClass(Class clazz)
	{
		return getComponentsByClass(getCallActor(), clazz);
	}

	public Collection getComponentsByClass(Class clazz, Integer objType)
	{
		return getComponentsByClass(getCallActor(), clazz, objType);
	}

	public Collection getComponentsByClass(Class clazz, String packageName)
	{
		return getComponentsByClass(getCallActor(), clazz, packageName);
	}

	public Collection getComponentsByClass(Class clazz, String packageName, Integer objType)
	{
		return getComponentsByClass(getCallActor(), clazz, packageName, objType);
	}

	public Collection getComponentsByChannelClassName(String channelName)
	{
		return getComponentsByChannelClassName(getCallActor(), channelName);
	}

	public PWTStyle setStyle(PWTStyle newStyle)
	{
		return setStyle(getCallActor(), newStyle);
	}

	public PWTStyle createStyle(PWTStyle style, Boolean createNew) throws Exception
	{
		return createStyle(getCallActor(), style, createNew);
	}

	public void deleteStyle(StyleReference styleReference)
	{
		deleteStyle(getCallActor(), styleReference);
	}

	public PWTStyle getStyle(StyleReference styleRef)
	{
		return getStyle(getCallActor(), styleRef);
	}

	public void setLayout(PWTContainer pwtContainer) throws Exception
	{
		setLayout(getCallActor(), pwtContainer);
	}

	public void revertToBaseLayout(PWTContainer pwtContainer)
	{
		revertToBaseLayout(getCallActor(), pwtContainer);
	}

	public void setContainerForceDefaultLayout(PWTContainer container)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		setContainerForceDefaultLayout(getCallActor(), container);
	}

	public void setContainer(PWTContainer container)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		setContainer(getCallActor(), container);
	}

	public void setComponentWithoutActorScoping(PWTComponent component)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		// getCallActor runs before the system bundle is pushed inside the actor overload, so it
		// still returns the caller's actor.
		setComponentWithoutActorScoping(getCallActor(), component);
	}

	public void setComponent(PWTComponent component)
		throws UnknownReferenceException, SDSSecurityException, Exception, UnsupportedTypeException
	{
		setComponent(getCallActor(), component);
	}

	public void saveComponentAs(PWTComponent component, ComponentReference newRef)
		throws UnknownReferenceException, SDSSecurityException, PWTComponentAlreadyExistsException, Exception,
		UnsupportedTypeException
	{
		saveComponentAs(getCallActor(), component, newRef);
	}

	public void createComponent(PWTComponent component, Boolean createNew)
		throws UnknownReferenceException, SDSSecurityException, PWTComponentAlreadyExistsException, Exception
	{
		createComponent(getCallActor(), component, createNew);
	}

	public PWTComponent getComponentWithoutActorScoping(ComponentReference compRef, Integer rev)
		throws UnknownReferenceException, SDSSecurityException
	{
		// As with the store, the caller's actor is taken before the read switches to the system
		// bundle.
		return getComponentWithoutActorScoping(getCallActor(), compRef, rev);
	}

	public PWTComponent getComponent(ComponentReference compRef, Integer rev)
		throws UnknownReferenceException, SDSSecurityException
	{
		return getComponent(getCallActor(), compRef, rev);
	}

	public PWTComponent getComponentWithoutActorScoping(ComponentReference compRef)
		throws UnknownReferenceException, SDSSecurityException
	{
		return getComponentWithoutActorScoping(getCallActor(), compRef);
	}

	public PWTComponent getComponent(ComponentReference compRef)
		throws UnknownReferenceException, SDSSecurityException
	{
		return getComponent(getCallActor(), compRef);
	}

	public PWTComponent newComponent(ComponentReference ref, String className)
		throws PWTClassNotFoundException, PWTComponentAlreadyExistsException
	{
		return newComponent(getCallActor(), ref, className);
	}

	public PWTComponent newComponent(String name, String className)
		throws PWTClassNotFoundException, PWTComponentAlreadyExistsException
	{
		return newComponent(getCallActor(), name, className);
	}
}
