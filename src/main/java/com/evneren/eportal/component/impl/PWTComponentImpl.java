package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTFieldNotDefinedException;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMCapable;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.ocm.UnknownFieldException;
import com.evneren.eportal.component.type.ETStyleReference;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETBoolean;
import com.evneren.type.ETInteger;
import com.evneren.type.ETString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the portal components. Every value lives in a field of the component's OCM object
 * (its transient data object); the reference and the parent are kept in memory only. A
 * component is equal to any referencable component with the same reference.
 */
public class PWTComponentImpl implements Serializable, Cloneable, IOCMCapable, PWTComponent {

	static final String COMPONENT_TITLE_KEY = "pwtcomponent.title";
	static final String COMPONENT_DESCRIPTION_KEY = "pwtcomponent.description";
	static final String COMPONENT_DISPLAYTITLE_KEY = "pwtcomponent.displaytitle";
	static final String COMPONENT_DISPLAYINTERNAL_KEY = "pwtcomponent.displayinternal";
	static final String COMPONENT_MULTIPLICITY_KEY = "pwtcomponent.multiplicity";
	static final String COMPONENT_RESIZABLE_KEY = "pwtcomponent.resizable";
	static final String COMPONENT_WAPABLE_KEY = "pwtcomponent.wapable";
	static final String COMPONENT_CACHED_KEY = "pwtcomponent.cached";
	static final String COMPONENT_MINWIDTH_KEY = "pwtcomponent.minwidth";
	static final String COMPONENT_MINHEIGHT_KEY = "pwtcomponent.minheight";
	static final String COMPONENT_STYLEREFID_KEY = "pwtcomponent.stylerefid";
	static final String COMPONENT_URLBASE_KEY = "pwtcomponent.requesthandlerurlbase";

	/**
	 * Property mode 0 reads a field's inherited value; mode 1 reads only the value stored on the
	 * object itself (used when a component is exported).
	 */
	public static final int PROPERTY_MODE_INHERITED = 0;
	public static final int PROPERTY_MODE_OWN = 1;

	protected static IOCMClass c_ocmClass = null;
	private static final String OCM_CLASS_NAME = "system.PWTComponent";
	static Class componentImplClass;

	private IOCMObject m_ocmObject;
	private ComponentReference m_reference;
	private Object m_parent;
	private int m_propertyMode = PROPERTY_MODE_INHERITED;
	private boolean m_personalized = false;

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Defines "system.PWTComponent", the root of the component classes, and stores it.
	 */
	static synchronized IOCMClass defineOCMClass(PWTComponentManagerImpl manager) throws PWTException {
		LocalClassDefinition classDef = new LocalClassDefinition(getOCMClassName(), (OCMClassReference) null);
		classDef.setJavaClassName((componentImplClass == null
				? (componentImplClass = loadClass("com.evneren.eportal.component.impl.PWTComponentImpl"))
				: componentImplClass).getName());

		classDef.addFieldDef(COMPONENT_TITLE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString()).setLabel("Title");
		classDef.addFieldDef(COMPONENT_DESCRIPTION_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString()).setLabel("Description");
		classDef.addFieldDef(COMPONENT_DISPLAYTITLE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETBoolean());
		classDef.addFieldDef(COMPONENT_DISPLAYINTERNAL_KEY, ObjectClassManager.SCOPE_OBJECT, new ETBoolean());
		classDef.addFieldDef(COMPONENT_MULTIPLICITY_KEY, ObjectClassManager.SCOPE_OBJECT, new ETBoolean());
		classDef.addFieldDef(COMPONENT_RESIZABLE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETBoolean());
		classDef.addFieldDef(COMPONENT_WAPABLE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETBoolean());
		classDef.addFieldDef(COMPONENT_CACHED_KEY, ObjectClassManager.SCOPE_OBJECT, new ETInteger());
		classDef.addFieldDef(COMPONENT_MINWIDTH_KEY, ObjectClassManager.SCOPE_OBJECT, new ETInteger());
		classDef.addFieldDef(COMPONENT_MINHEIGHT_KEY, ObjectClassManager.SCOPE_OBJECT, new ETInteger());
		classDef.addFieldDef(COMPONENT_STYLEREFID_KEY, ObjectClassManager.SCOPE_OBJECT, new ETStyleReference());
		classDef.addFieldDef(COMPONENT_URLBASE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString());

		c_ocmClass = manager.storeClass(null, classDef, Boolean.TRUE);
		return c_ocmClass;
	}

	/**
	 * Looked up lazily; a failed lookup is printed and null returned.
	 */
	public static IOCMClass getOCMClass() {
		if (c_ocmClass == null) {
			c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		}
		if (c_ocmClass == null) {
			System.out.println("** Exception: Unable to retrieve the system class... ");
		}
		return c_ocmClass;
	}

	public static String getOCMClassName() {
		return OCM_CLASS_NAME;
	}

	/**
	 * The copy has its own data object; reference and parent are shared.
	 */
	public Object clone() {
		PWTComponentImpl copy = null;
		try {
			copy = (PWTComponentImpl) super.clone();
			if (m_ocmObject != null) {
				copy.m_ocmObject = (IOCMObject) m_ocmObject.clone();
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return copy;
	}

	public PWTComponent getWriteableCopy() {
		return (PWTComponent) clone();
	}

	public int hashCode() {
		if (m_reference == null)
			return super.hashCode();
		return m_reference.hashCode();
	}

	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (m_reference == null || !(obj instanceof ReferencableComponent))
			return false;
		return m_reference.equals(obj);
	}

	public String toString() {
		return getClass().getName() + "[" + m_reference + "]";
	}

	// ---------------------------------------------------------------- OCM data

	public IOCMObject getTransientDataObject() {
		return m_ocmObject;
	}

	public void setTransientDataObject(IOCMObject ocmObject) {
		m_ocmObject = ocmObject;
	}

	/**
	 * True while the data object has never been stored.
	 */
	public boolean isLocalObject() {
		return m_ocmObject == null || m_ocmObject.getObjectReference().isLocalObject();
	}

	public void setPropertyMode(int mode) {
		m_propertyMode = mode;
	}

	public IOCMField getField(String fieldName) {
		return m_ocmObject.getField(fieldName);
	}

	public OCMClassReference getSupportingClassReference() {
		return m_ocmObject.getClassReference();
	}

	/**
	 * Fields of user (non-system) classes; without inherited ones only those of the component's
	 * own class.
	 */
	public Collection getUserDefinedFields(boolean includeInherited) {
		if (includeInherited)
			return m_ocmObject.getUserDefinedFields();
		Collection own = new ArrayList();
		OCMClassReference classRef = getSupportingClassReference();
		if (!classRef.isSysteDefined())
			own.addAll(m_ocmObject.getFieldsDefinedInClass(classRef));
		return own;
	}

	public Collection getUserDefinedFields() {
		return getUserDefinedFields(true);
	}

	/**
	 * Keeps the fields whose scope is one of the given scopes (Integers).
	 */
	public List filterFields(List flds, List scopes) {
		List result = new ArrayList();
		for (Iterator i = flds.iterator(); i.hasNext();) {
			IOCMField field = (IOCMField) i.next();
			if (scopes.contains(new Integer(field.getScope())))
				result.add(field);
		}
		return result;
	}

	/**
	 * Groups the fields by the value their meta map holds under the given key; fields without
	 * one go under null. Each group keeps the order of the list.
	 */
	public Map groupFields(List flds, String by) {
		Map groups = new HashMap();
		for (Iterator i = flds.iterator(); i.hasNext();) {
			IOCMField field = (IOCMField) i.next();
			Object group = null;
			PortalValueHolder meta = field.getMetaInfo();
			if (meta != null && meta.getValue() instanceof Map)
				group = ((Map) meta.getValue()).get(by);
			List members = (List) groups.get(group);
			if (members == null) {
				members = new ArrayList();
				groups.put(group, members);
			}
			members.add(field);
		}
		return groups;
	}

	// ---------------------------------------------------------------- values

	/**
	 * An unknown field is logged and nothing is stored; the value is typed as its field.
	 */
	protected void _setProperty(String fieldName, Object fieldValue) {
		IOCMField field = m_ocmObject.getField(fieldName);
		if (field == null) {
			PWTLogger.logException(this.getClass().toString(), "_setProperty",
					"Field " + fieldName + " is not defined for " + getReference() + ".");
			return;
		}
		setProperty(fieldName, new PortalValueHolder(fieldValue, field.getType()));
	}

	public void setProperty(String name, PortalValueHolder value) throws PWTFieldNotDefinedException {
		try {
			m_ocmObject.setValue(name, value);
		} catch (UnknownFieldException e) {
			throw new PWTFieldNotDefinedException("Unable to set the value for the field " + name + ", it is not defined.", e);
		}
	}

	public PortalValueHolder getProperty(String name) throws PWTFieldNotDefinedException {
		IOCMField field = m_ocmObject.getField(name);
		if (field == null)
			throw new PWTFieldNotDefinedException("Unable to retrieve the value for the field " + name + ", it is not defined.");
		if (m_propertyMode == PROPERTY_MODE_OWN)
			return field.getValue();
		try {
			return m_ocmObject.getInheritedValue(field);
		} catch (UnknownFieldException e) {
			throw new PWTFieldNotDefinedException("Unable to retrieve the value for the field " + name + ", it is not defined.", e);
		}
	}

	/**
	 * While the request's substitution flag is on, string values come back substituted.
	 */
	public Object getValue(String name) throws PWTFieldNotDefinedException {
		PortalValueHolder holder = getProperty(name);
		Object value = (holder != null) ? holder.getValue() : null;
		if (value instanceof String && Boolean.TRUE.equals(PWTSubstitutionToolkit.getSubstitutionFlag()))
			value = substitute((String) value);
		return value;
	}

	/**
	 * The value, or defValue when the field is not defined or holds no value.
	 */
	public Object getValue(String name, Object defValue) throws PWTFieldNotDefinedException {
		Object value = null;
		if (m_ocmObject.getField(name) != null)
			value = getValue(name);
		return (value != null) ? value : defValue;
	}

	/**
	 * The value with its variables substituted from the request's substitution context, whatever
	 * the substitution flag says.
	 */
	public Object getValueEvaluated(String key) throws PWTFieldNotDefinedException {
		PortalValueHolder holder = getProperty(key);
		Object value = (holder != null) ? holder.getValue() : null;
		if (value instanceof String)
			value = substitute((String) value);
		return value;
	}

	public Object getValueEvaluated(String fieldName, Object defValue) throws PWTFieldNotDefinedException {
		Object value = null;
		if (m_ocmObject.getField(fieldName) != null)
			value = getValueEvaluated(fieldName);
		return (value != null) ? value : defValue;
	}

	private String substitute(String value) {
		if (DispatchUtilities.getPortalRequestContext() == null)
			return value;
		SubstitutionContext context = PWTSubstitutionToolkit.getContext();
		if (context == null)
			return value;
		return context.createSubstituterProcessor().doSubstitution(value);
	}

	private boolean booleanValue(String key, boolean defValue) {
		Object value = getValue(key);
		return (value instanceof Boolean) ? ((Boolean) value).booleanValue() : defValue;
	}

	private int intValue(String key, int defValue) {
		Object value = getValue(key);
		return (value instanceof Integer) ? ((Integer) value).intValue() : defValue;
	}

	// ---------------------------------------------------------------- display settings

	/**
	 * Seconds the rendered component may be cached; 0 when not set.
	 */
	public void setCached(int time) {
		_setProperty(COMPONENT_CACHED_KEY, new Integer(time));
	}

	public int getCached() {
		return intValue(COMPONENT_CACHED_KEY, 0);
	}

	public Size getMinSize() {
		return new Size(getMinHeight(), getMinWidth());
	}

	/**
	 * The minimum sizes are -1 when not set.
	 */
	public void setMinWidth(int widthInPX) {
		_setProperty(COMPONENT_MINWIDTH_KEY, new Integer(widthInPX));
	}

	public int getMinWidth() {
		return intValue(COMPONENT_MINWIDTH_KEY, -1);
	}

	public void setMinHeight(int heightInPX) {
		_setProperty(COMPONENT_MINHEIGHT_KEY, new Integer(heightInPX));
	}

	public int getMinHeight() {
		return intValue(COMPONENT_MINHEIGHT_KEY, -1);
	}

	/**
	 * "true" (any case) displays the component inside the portal page.
	 */
	public void setDisplayInternal(String name) {
		setDisplayInternal(Boolean.valueOf(name).booleanValue());
	}

	public void setDisplayInternal(boolean display) {
		_setProperty(COMPONENT_DISPLAYINTERNAL_KEY, new Boolean(display));
	}

	/**
	 * Components display inside the page unless set otherwise.
	 */
	public boolean displayInternal() {
		return booleanValue(COMPONENT_DISPLAYINTERNAL_KEY, true);
	}

	public boolean displayExternal() {
		return !displayInternal();
	}

	public void setMultiplicity(Boolean multiplicity) {
		_setProperty(COMPONENT_MULTIPLICITY_KEY, multiplicity);
	}

	public Boolean isMultiplicity() {
		return (Boolean) getValue(COMPONENT_MULTIPLICITY_KEY);
	}

	/**
	 * True once the component manager has applied the user's personalized layout.
	 */
	public boolean isPersonalized() {
		return m_personalized;
	}

	void setPersonalized(boolean personalized) {
		m_personalized = personalized;
	}

	public void setResizable(Boolean resizable) {
		_setProperty(COMPONENT_RESIZABLE_KEY, resizable);
	}

	public Boolean isResizable() {
		return (Boolean) getValue(COMPONENT_RESIZABLE_KEY);
	}

	public void setWAPable(boolean isWapable) {
		_setProperty(COMPONENT_WAPABLE_KEY, new Boolean(isWapable));
	}

	public boolean isWAPable() {
		return booleanValue(COMPONENT_WAPABLE_KEY, false);
	}

	public void setDescription(String description) {
		_setProperty(COMPONENT_DESCRIPTION_KEY, description);
	}

	public String getDescription() {
		return (String) getValue(COMPONENT_DESCRIPTION_KEY);
	}

	/**
	 * "true" (any case) shows the title.
	 */
	public void setDisplayTitle(String title) {
		setDisplayTitle(Boolean.valueOf(title).booleanValue());
	}

	public void setDisplayTitle(boolean display) {
		_setProperty(COMPONENT_DISPLAYTITLE_KEY, new Boolean(display));
	}

	/**
	 * Titles are shown unless set otherwise.
	 */
	public boolean displayTitle() {
		return booleanValue(COMPONENT_DISPLAYTITLE_KEY, true);
	}

	/**
	 * The reference is displayed when the component has no title.
	 */
	public boolean displayRefID() {
		return getTitle() == null;
	}

	/**
	 * The title, or the reference when no title is set.
	 */
	public String getDisplayName() {
		String title = getTitle();
		if (title == null && m_reference != null)
			title = m_reference.getRefID();
		return title;
	}

	public void setTitle(String title) {
		_setProperty(COMPONENT_TITLE_KEY, title);
	}

	public String getTitle() {
		return (String) getValue(COMPONENT_TITLE_KEY);
	}

	// ---------------------------------------------------------------- request handles

	/**
	 * The handle stored for the request type; failing that, the handle with that label.
	 */
	public RequestHandle getRequestHandle(String label) {
		IOCMField field = m_ocmObject.getField(RequestHandle.getInternalFieldKey(label));
		if (field != null) {
			PortalValueHolder holder = getProperty(field.getKey());
			if (holder != null && holder.getValue() instanceof RequestHandle)
				return (RequestHandle) holder.getValue();
		}
		for (Iterator i = getRequestHandles(); i.hasNext();) {
			RequestHandle handle = (RequestHandle) i.next();
			if (label != null && label.equals(handle.getLabel()))
				return handle;
		}
		return null;
	}

	public Iterator getRequestHandles() {
		List handles = new ArrayList();
		for (Iterator i = m_ocmObject.getFields().iterator(); i.hasNext();) {
			IOCMField field = (IOCMField) i.next();
			if (field.getKey().startsWith(RequestHandle.REQUEST_HANDLE_KEY_PREFIX)) {
				PortalValueHolder holder = getProperty(field.getKey());
				if (holder != null && holder.getValue() instanceof RequestHandle)
					handles.add(holder.getValue());
			}
		}
		return handles.iterator();
	}

	public String getRequestHandleURI(String requestType) {
		RequestHandle handle = getRequestHandle(requestType);
		return (handle != null) ? handle.getURI() : null;
	}

	/**
	 * The fields a request of this handle may set: every object-scoped user field when the
	 * handle receives all, else the fields it names.
	 */
	public Collection getInputsAccepted(RequestHandle requestHandle) {
		Collection inputs = new ArrayList();
		if (requestHandle == null)
			return inputs;
		if (requestHandle.receivesAll()) {
			for (Iterator i = getUserDefinedFields(true).iterator(); i.hasNext();) {
				IOCMField field = (IOCMField) i.next();
				if (field.getScope() == ObjectClassManager.SCOPE_OBJECT)
					inputs.add(field);
			}
		} else {
			for (Iterator i = requestHandle.getParameters().iterator(); i.hasNext();) {
				IOCMField field = m_ocmObject.getField((String) i.next());
				if (field != null)
					inputs.add(field);
			}
		}
		return inputs;
	}

	public Collection getInputsAccepted(String label) {
		return getInputsAccepted(getRequestHandle(label));
	}

	public Collection getKeysForInputsAccepted(RequestHandle requestHandle) {
		Collection keys = new ArrayList();
		for (Iterator i = getInputsAccepted(requestHandle).iterator(); i.hasNext();)
			keys.add(((IOCMField) i.next()).getKey());
		return keys;
	}

	public Collection getKeysForInputsAccepted(String label) {
		return getKeysForInputsAccepted(getRequestHandle(label));
	}

	public void setRequestHandlerUrlBase(String urlBase) {
		_setProperty(COMPONENT_URLBASE_KEY, urlBase);
	}

	public String getRequestHandlerUrlBase() {
		return (String) getValue(COMPONENT_URLBASE_KEY);
	}

	// ---------------------------------------------------------------- structure

	/**
	 * The OCM package of the component's class.
	 */
	public String getPackageName() {
		return getSupportingClassReference().getOCMPackageName();
	}

	public void setParent(Object parent) {
		m_parent = parent;
	}

	public Object getParent() {
		return m_parent;
	}

	public boolean isLeaf() {
		return true;
	}

	/**
	 * Walks up the parents, resolving parent references through the manager.
	 */
	public ReferencableComponent getRootLevelComponent(PWTComponentManager pwtManager)
			throws UnknownReferenceException, SDSSecurityException {
		PWTComponent current = this;
		Object parent = current.getParent();
		while (parent instanceof ReferencableComponent) {
			PWTComponent next = ((ReferencableComponent) parent).componentOfRefFrom(pwtManager);
			if (next == null)
				break;
			current = next;
			parent = current.getParent();
		}
		return current;
	}

	/**
	 * True when the component's class is a user class rather than a system one.
	 */
	public boolean isClassExtended() {
		return !getSupportingClassReference().isSysteDefined();
	}

	public void setReference(ComponentReference reference) {
		m_reference = reference;
	}

	public ComponentReference getReference() {
		return m_reference;
	}

	public PWTComponent componentOfRefFrom(PWTComponentManager mgr) {
		return this;
	}

	public boolean isResolved() {
		return true;
	}

	public PWTComponentImpl() {
	}
}
