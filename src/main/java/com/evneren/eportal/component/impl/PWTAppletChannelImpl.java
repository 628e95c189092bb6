/*
 * Applet channel component whose settings are all properties stored by key through _setProperty
 * and read back with getValue. storeSystemClass defines the system.PWTAppletChannel OCM class as a
 * child of the channel class, with a render JSP and eleven object-scoped fields, and stores it
 * through the component manager. The constructor creates each instance's data object from that
 * class, taken from the static c_ocmClass cache or fetched from the component service. Boolean
 * settings are written as strings and read back tolerating either String or Boolean values.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTAppletChannel;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.type.ETBoolean;
import com.evneren.type.ETString;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PWTAppletChannelImpl extends PWTChannelImpl
    implements PWTAppletChannel
{
    /**
     * Holds this class's Class object once loaded; storeSystemClass or getJavaClassName fills it
     * on first use through loadClass.
     */
    static Class cachedClass$com$evneren$eportal$component$impl$PWTAppletChannelImpl;
						      
    /**
     * Key constants serve both as OCM field names in storeSystemClass and as property keys for the
     * accessors; HAS_PLUGIN_URL_KEY's stored name is requiresPlugin.
     */
    protected static final String PLUGIN_URL_KEY = "pluginURL";
    protected static final String HAS_PLUGIN_URL_KEY = "requiresPlugin";
    protected static final String JRE_VERSION_KEY = "jreVersion";
    protected static final String INSTANCE_NAME_KEY = "instanceName";
    protected static final String IS_EXPANDABLE_KEY = "isExpandable";
    protected static final String WIDTH_KEY = "width";
    protected static final String HEIGHT_KEY = "height";
    protected static final String ARCHIVES_KEY = "archives";
    protected static final String ARCHIVE_TYPE_KEY = "archiveType";
    protected static final String CODE_KEY = "code";
    protected static final String CODEBASE_KEY = "codeBase";

    /**
     * Static cache of this class's OCM definition, shared by all instances and overwritten by
     * storeSystemClass, fetchOCMClass and getOCMClass.
     */
    protected static IOCMClass c_ocmClass = null;

    private static final String OCM_CLASS_NAME = "system.PWTAppletChannel";

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers need not handle a
     * checked exception.
     */
    static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	} catch(ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }

    /**
     * Builds a definition whose parent is the channel class, adds a render request handle backed
     * by a JSP, and adds the eleven fields. It stores the definition through the component manager
     * and keeps the result in c_ocmClass. getOCMClassReference dereferences PWTChannelImpl's
     * class, so that class must already be resolvable.
     */
    static synchronized IOCMClass storeSystemClass(PWTComponentManagerImpl cmgr)
	throws PWTException
    {
	LocalClassDefinition def = new LocalClassDefinition(
	    getOCMClassName(), getOCMClassReference());

	Class channelClass;
	if(cachedClass$com$evneren$eportal$component$impl$PWTAppletChannelImpl == null) {
	    channelClass = cachedClass$com$evneren$eportal$component$impl$PWTAppletChannelImpl = loadClass("com.evneren.eportal.component.impl.PWTAppletChannelImpl");
	} else {
	    channelClass = cachedClass$com$evneren$eportal$component$impl$PWTAppletChannelImpl;
	}
	def.setJavaClassName(channelClass.getName());


	def.addRequestHandle(
	    new RequestHandle(
		"pkg/system/PWTAppletChannel_render.jsp", 
		"render", 
		"Render", 
		true));


	// The same map instance is passed for every field, so each field gets group=advanced.
	Map attMap = new HashMap(5);

	attMap.put("group", "advanced");

	def.addFieldDef(CODEBASE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString(), attMap);
	def.addFieldDef(CODE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString(), attMap);
	def.addFieldDef(ARCHIVE_TYPE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString(), attMap);
	def.addFieldDef(ARCHIVES_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString(), attMap);
	def.addFieldDef(HEIGHT_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString(), attMap);
	def.addFieldDef(WIDTH_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString(), attMap);
	def.addFieldDef(IS_EXPANDABLE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETBoolean(), attMap);
	def.addFieldDef(INSTANCE_NAME_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString(), attMap);
	def.addFieldDef(JRE_VERSION_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString(), attMap);
	def.addFieldDef(HAS_PLUGIN_URL_KEY, ObjectClassManager.SCOPE_OBJECT, new ETBoolean(), attMap);
	def.addFieldDef(PLUGIN_URL_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString(), attMap);



	c_ocmClass = cmgr.storeClass(null, def, Boolean.TRUE);

	return c_ocmClass;
    }

    private static IOCMClass fetchOCMClass() {
	c_ocmClass = 
	    ServiceRegistry.getComponentService().getOCMClassForName( getOCMClassName() );

	return c_ocmClass;
    }

    private static IOCMClass getCachedOCMClass() {
	// Queries the component service only while nothing is cached, whereas fetchOCMClass queries
	// every time.
	if (c_ocmClass == null) {
	    c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName() );
	}
	return c_ocmClass;
    }

    public static IOCMClass getOCMClass() {
	c_ocmClass = getCachedOCMClass ();
	if (c_ocmClass == null) {
	    // Failure is only reported on standard output; callers still receive null.
	    System.out.println ("** Exception: Unable to retrieve the system class " + getOCMClassName() + "... ");
	}
	return c_ocmClass;
    }

    public static String getOCMClassName() {
	return OCM_CLASS_NAME;
    }

    private static String getJavaClassName()
    {
						   
	Class channelClass;
	if(cachedClass$com$evneren$eportal$component$impl$PWTAppletChannelImpl == null) {
	    channelClass = cachedClass$com$evneren$eportal$component$impl$PWTAppletChannelImpl = loadClass("com.evneren.eportal.component.impl.PWTAppletChannelImpl");
	} else {
	    channelClass = cachedClass$com$evneren$eportal$component$impl$PWTAppletChannelImpl;
	}
	return channelClass.getName();
    }

    private static OCMClassReference getOCMClassReference()
    {
	return PWTChannelImpl.getOCMClass().getClassReference();
    }


    public static Collection getFieldDefs() {
	return getOCMClass().getFields();
    }

    public void setPluginURL(String url)
    {
	_setProperty(PLUGIN_URL_KEY, url);
    }

    public String getPluginURL()
    {
	return (String)getValue(PLUGIN_URL_KEY);
    }

    public void setRequiresPlugin(boolean requiresPlugin)
    {
	// Stored as the string "true" or "false" even though the field is defined as ETBoolean;
	// requiresPlugin accepts either form.
	_setProperty(HAS_PLUGIN_URL_KEY, 
		     new Boolean(requiresPlugin).toString());
    }

    public boolean requiresPlugin()
    {
	Object value = getValue(HAS_PLUGIN_URL_KEY);
	Boolean bool = null;
	// new Boolean(String) gives true only for "true" in any letter case, so "TRUE" yields true and
	// "yes" yields false. null or any other type falls through to the false default.
	if (value instanceof String)
	    bool = new Boolean((String)value);
	else if (value instanceof Boolean)
	    bool = (Boolean)value;

	if (bool != null)
	    return bool.booleanValue();
	else // Default
	    return false;
    }

    public void setJREVersion(String version)
    {
	_setProperty(JRE_VERSION_KEY, version);
    }

    public String getJREVersion()
    {
	return (String)getValue(JRE_VERSION_KEY);
    }

    public void setInstanceName(String instanceName)
    {
	_setProperty(INSTANCE_NAME_KEY, instanceName);
    }

    public String getInstanceName()
    {
	return (String)getValue(INSTANCE_NAME_KEY);
    }

    public void setExpandable(boolean isExpandable)
    {
	// Same string encoding as setRequiresPlugin; isExpandable decodes it with the same
	// String-or-Boolean rules.
	_setProperty(IS_EXPANDABLE_KEY, 
		     new Boolean(isExpandable).toString());
    }

    public boolean isExpandable()
    {
	Object value = getValue(IS_EXPANDABLE_KEY);
	Boolean bool = null;
	if (value instanceof String)
	    bool = new Boolean((String)value);
	else if (value instanceof Boolean)
	    bool = (Boolean)value;

	if (bool != null)
	    return bool.booleanValue();
	else // Default
	    return false;
    }

    public void setAppletWidth(String width)
    {
	_setProperty(WIDTH_KEY, width);
    }

    public String getAppletWidth()
    {
	Object value = getValue(WIDTH_KEY);
	String strVal = null;
	if (value instanceof String)
	    strVal = (String)value;
	else if (value instanceof Integer)
	    strVal = String.valueOf(((Integer)value).intValue());

	if (strVal == null)
	    strVal = "-1";

	return strVal;
    }

    public void setAppletHeight(String height)
    {
	_setProperty(HEIGHT_KEY, height);
    }

    public String getAppletHeight()
    {
	Object value = getValue(HEIGHT_KEY);
	String strVal = null;
	if (value instanceof String)
	    strVal = (String)value;
	else if (value instanceof Integer)
	    strVal = String.valueOf((Integer)value);

	if (strVal == null)
	    strVal = "-1";

	return strVal;
    }

    public void setArchives(String archives)
    {
	_setProperty(ARCHIVES_KEY, archives);
    }

    public String getArchives()
    {
	return (String)getValue(ARCHIVES_KEY);
    }

    public void setArchiveType(String type)
    {
	_setProperty(ARCHIVE_TYPE_KEY, type);
    }

    public String getArchiveType()
    {
	return (String)getValue(ARCHIVE_TYPE_KEY);
    }

    public void setCode(String code)
    {
	_setProperty(CODE_KEY, code);
    }

    public String getCode()
    {
	return (String)getValue(CODE_KEY);
    }

    public void setCodeBase(String codeBase)
    {
	_setProperty(CODEBASE_KEY, codeBase);
    }

    public String getCodeBase()
    {
	return (String)getValue(CODEBASE_KEY);
    }


    public PWTAppletChannelImpl(ComponentReference ref) {
	
	IOCMObject cachedIO = null;

	try {
	    // If getOCMClass returns null, createInstance throws NullPointerException, a
	    // RuntimeException. The catch then re-queries the component service through fetchOCMClass
	    // and uses that class instead.
	    cachedIO = getOCMClass().
		createInstance(null);
	} catch(RuntimeException e) {
	    cachedIO = fetchOCMClass().
		createInstance(null);
	}
	// The new data object is installed before the reference is attached.
	setTransientDataObject(cachedIO);
	setReference(ref);
    }


    /**
     * Sets neither a data object nor a reference here.
     */
    public PWTAppletChannelImpl()  {
    }

}
