/*
 * Defines the "system.PWTChannelFrame" object class, a frame type built on PWTShellContainerImpl,
 * and exposes its per-object display settings. createOCMClass builds a definition with its parent
 * taken from PWTShellContainerImpl, one render handle and eleven object-scoped fields, ten boolean
 * and one string. It stores the definition via the component manager and caches it in c_ocmClass.
 * The instance accessors read and write those fields by key through _setProperty and getValue.
 * Each boolean getter treats an unset field as its default. The reference constructor creates a
 * data object from the cached class, retrying with a direct registry lookup if that throws.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTChannelFrame;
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

public class PWTChannelFrameImpl extends PWTShellContainerImpl
    implements PWTChannelFrame
    {
    private static final String OCM_CLASS_NAME =
	"system.PWTChannelFrame";
    /**
     * Class object loaded by name on first use by getJavaClassName or createOCMClass and reused
     * afterwards.
     */
    static Class cachedClass;

    /**
     * These keys are the field names created in createOCMClass; the accessors below use the same
     * strings to store and read values.
     */
    public static final String CHANNEL_FRAME_BUTTON_TYPE_KEY =
      	"pwt.cf.buttontype";
    public static final String CHANNEL_FRAME_ICON_DIRECTORY_KEY =
      	"pwt.cf.icondirectory";
    public static final String CHANNEL_FRAME_TITLE_VISIBLE_KEY =
      	"pwt.cf.titlevisible";
    public static final String CHANNEL_FRAME_HEADER_VISIBLE_KEY =
      	"pwt.cf.headervisible";

    /**
     * Each button key holds a Boolean flag, and the matching getter reads an unset value as
     * displayed.
     */
    public static final String CHANNEL_FRAME_HELP_BUTTON_KEY =
      	"pwt.cf.help";
    public static final String CHANNEL_FRAME_DELETE_BUTTON_KEY =
      	"pwt.cf.delete";
    public static final String CHANNEL_FRAME_FLOAT_BUTTON_KEY =
      	"pwt.cf.float";
    public static final String CHANNEL_FRAME_EXPAND_BUTTON_KEY =
      	"pwt.cf.expand";
    public static final String CHANNEL_FRAME_MINMAX_BUTTON_KEY =
      	"pwt.cf.minmax";
    public static final String CHANNEL_FRAME_EDIT_BUTTON_KEY =
      	"pwt.cf.edit";
    public static final String CHANNEL_FRAME_REFRESH_BUTTON_KEY =
      	"pwt.cf.refresh";

    /**
     * Shared cache of this type's object class, written by createOCMClass, lookupOCMClass and
     * fetchOCMClass.
     */
    protected static IOCMClass c_ocmClass =
      	null;

    //
    // OCM metadata methods
    //
    public static String getOCMClassName()
      	{
      	    return OCM_CLASS_NAME;
      	}

    private static String getJavaClassName()
      	{
      	    Class normalizedClass;

      	    if (cachedClass == null)
      		{
      		    normalizedClass =
      			loadClass("com.evneren.eportal.component.impl.PWTChannelFrameImpl");
      		    cachedClass = normalizedClass;
      		}
      	    else
      		{
      		    normalizedClass = cachedClass;
      		}
      	    return normalizedClass.getName();
      	}

    private static OCMClassReference getOCMClassReference()
      	{
      	    // The parent is the shell container class, which must resolve before createOCMClass
      	    // can build the definition.
      	    return PWTShellContainerImpl.getOCMClass().getClassReference();
      	}

    public static IOCMClass getOCMClass()
      	{
      	    // update the cache if necessary
      	    c_ocmClass =
      		lookupOCMClass();
      	    // A null class is reported on standard output but still returned, so getFieldDefs and
      	    // the constructor receive null.
      	    if (c_ocmClass == null)
      		{
      		    System.out.println(
      			"** Exception: Unable to retrieve the system class... ");
      		}
      	    return c_ocmClass;
      	}

    private static IOCMClass lookupOCMClass()
      	{
      	    // The registry is queried only while the cache is empty.
      	    if (c_ocmClass == null)
      		{
      		    c_ocmClass =
      			ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
      		}
      	    return c_ocmClass;
      	}

    public static Collection getFieldDefs()
      	{
      	    return getOCMClass().getFields();
      	}

    private static IOCMClass fetchOCMClass()
      	{
      	    // This always queries the registry and overwrites the cache, even with null, bypassing
      	    // the empty check in lookupOCMClass.
      	    IOCMClass theClass =
      		ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
      	    c_ocmClass = theClass;
      	    return theClass;
      	}

    /**
     * Synchronized on the class, so two threads cannot build and store the definition at the same
     * time; the result replaces the cache.
     */
    static synchronized IOCMClass createOCMClass(PWTComponentManagerImpl sysComp)
      	throws PWTException
      	{
      	    LocalClassDefinition def =
      		new LocalClassDefinition(getOCMClassName(),
      					 getOCMClassReference());

      	    Class normalizedClass;

      	    if (cachedClass == null)
      		{
      		    normalizedClass =
      			loadClass("com.evneren.eportal.component.impl.PWTChannelFrameImpl");
      		    cachedClass = normalizedClass;
      		}
      	    else
      		{
      		    normalizedClass = cachedClass;
      		}

      	    // The Java class name stored in the definition comes from the loaded Class, so a bad
      	    // name fails here as NoClassDefFoundError.
      	    def.setJavaClassName(normalizedClass.getName());

      	    // request handles
      	    def.addRequestHandle(new RequestHandle("pkg/system/PWTChannelFrame_render.jsp",
      						   "render",
      						   "Render",
      						   true));

      	    // fields
      	    def.addFieldDef(CHANNEL_FRAME_REFRESH_BUTTON_KEY,
      			    ObjectClassManager.SCOPE_OBJECT,
      			    new ETBoolean());
      	    def.addFieldDef(CHANNEL_FRAME_EDIT_BUTTON_KEY,
      			    ObjectClassManager.SCOPE_OBJECT,
      			    new ETBoolean());
      	    def.addFieldDef(CHANNEL_FRAME_MINMAX_BUTTON_KEY,
      			    ObjectClassManager.SCOPE_OBJECT,
      			    new ETBoolean());
      	    def.addFieldDef(CHANNEL_FRAME_EXPAND_BUTTON_KEY,
      			    ObjectClassManager.SCOPE_OBJECT,
      			    new ETBoolean());
      	    def.addFieldDef(CHANNEL_FRAME_FLOAT_BUTTON_KEY,
      			    ObjectClassManager.SCOPE_OBJECT,
      			    new ETBoolean());
      	    def.addFieldDef(CHANNEL_FRAME_DELETE_BUTTON_KEY,
      			    ObjectClassManager.SCOPE_OBJECT,
      			    new ETBoolean());
      	    def.addFieldDef(CHANNEL_FRAME_HELP_BUTTON_KEY,
      			    ObjectClassManager.SCOPE_OBJECT,
      			    new ETBoolean());
      	    def.addFieldDef(CHANNEL_FRAME_HEADER_VISIBLE_KEY,
      			    ObjectClassManager.SCOPE_OBJECT,
      			    new ETBoolean());
      	    def.addFieldDef(CHANNEL_FRAME_TITLE_VISIBLE_KEY,
      			    ObjectClassManager.SCOPE_OBJECT,
      			    new ETBoolean());
      	    // The button type is stored as a boolean, not a string: true means square and false
      	    // means round, as read by isButtonTypeSquare and isButtonTypeRound.
      	    def.addFieldDef(CHANNEL_FRAME_BUTTON_TYPE_KEY,
      			    ObjectClassManager.SCOPE_OBJECT,
      			    new ETBoolean());
      	    // The icon directory is the only string field, which matches the String cast in
      	    // getIconDirectory.
      	    def.addFieldDef(CHANNEL_FRAME_ICON_DIRECTORY_KEY,
      			    ObjectClassManager.SCOPE_OBJECT,
      			    new ETString());


          // The stored class replaces the cache, so getOCMClass afterwards returns it without a
          // lookup.
          IOCMClass result = sysComp.storeClass(null, def, Boolean.TRUE);

      	    c_ocmClass = result;
      	    return result;
      	}

    // load the class
    static Class loadClass(String className)
      	{
      	    try
      		{
      		    return Class.forName(className);
      		}
      	    catch (ClassNotFoundException e)
      		{
      		    // Turns the checked ClassNotFoundException into an unchecked error, so static
      		    // callers need no throws clause.
      		    throw new NoClassDefFoundError(e.getMessage());
      		}
      	}

    public void setIconDirectory(String value)
      	{
      	    _setProperty(CHANNEL_FRAME_ICON_DIRECTORY_KEY, value);
      	}

    public String getIconDirectory()
      	{
      	    // No default is applied here, so an unset directory comes back as null; the stored
      	    // value is cast and is expected to be a String.
      	    return (String)getValue(CHANNEL_FRAME_ICON_DIRECTORY_KEY);
      	}

    public void displayHelpButton(boolean value)
      	{
      	    _setProperty(CHANNEL_FRAME_HELP_BUTTON_KEY, new Boolean(value));
      	}

    public boolean isHelpButtonDisplayed()
      	{
      	    Boolean value =
      		(Boolean)getValue(CHANNEL_FRAME_HELP_BUTTON_KEY);

      	    // Null means no explicit choice was stored, so the help button defaults to shown; only
      	    // a stored false hides it.
      	    if (value == null)
      		return true;
      	    else
      		return value.booleanValue();
      	}

    public void displayDeleteButton(boolean value)
      	{
      	    _setProperty(CHANNEL_FRAME_DELETE_BUTTON_KEY, new Boolean(value));
      	}

    public boolean isDeleteButtonDisplayed()
      	{
      	    Boolean value =
      		(Boolean)getValue(CHANNEL_FRAME_DELETE_BUTTON_KEY);

      	    // As with help, an unset delete flag reads as displayed.
      	    if (value == null)
      		return true;
      	    else
      		return value.booleanValue();
      	}

    public void displayFloatButton(boolean value)
      	{
      	    _setProperty(CHANNEL_FRAME_FLOAT_BUTTON_KEY, new Boolean(value));
      	}

    public boolean isFloatButtonDisplayed()
      	{
      	    Boolean value =
      		(Boolean)getValue(CHANNEL_FRAME_FLOAT_BUTTON_KEY);

      	    if (value == null)
      		return true;
      	    else
      		return value.booleanValue();
      	}

    public void displayExpandButton(boolean value)
      	{
      	    _setProperty(CHANNEL_FRAME_EXPAND_BUTTON_KEY, new Boolean(value));
      	}

    public boolean isExpandButtonDisplayed()
      	{
      	    Boolean value =
      		(Boolean)getValue(CHANNEL_FRAME_EXPAND_BUTTON_KEY);

      	    // Unset reads as displayed, so a new frame shows the expand button until
      	    // displayExpandButton(false) is called.
      	    if (value == null)
      		return true;
      	    else
      		return value.booleanValue();
      	}

    public void displayMinMaxButton(boolean value)
      	{
      	    _setProperty(CHANNEL_FRAME_MINMAX_BUTTON_KEY, new Boolean(value));
      	}

    public boolean isMinMaxButtonDisplayed()
      	{
      	    Boolean value =
      		(Boolean)getValue(CHANNEL_FRAME_MINMAX_BUTTON_KEY);

      	    if (value == null)
      		return true;
      	    else
      		return value.booleanValue();
      	}

    public void displayEditButton(boolean value)
      	{
      	    _setProperty(CHANNEL_FRAME_EDIT_BUTTON_KEY, new Boolean(value));
      	}

    public boolean isEditButtonDisplayed()
      	{
      	    Boolean value =
      		(Boolean)getValue(CHANNEL_FRAME_EDIT_BUTTON_KEY);

      	    // The edit button is likewise shown unless false was explicitly stored.
      	    if (value == null)
      		return true;
      	    else
      		return value.booleanValue();
      	}

    public void displayRefreshButton(boolean value)
      	{
      	    _setProperty(CHANNEL_FRAME_REFRESH_BUTTON_KEY, new Boolean(value));
      	}

    public boolean isRefreshButtonDisplayed()
      	{
      	    Boolean value =
      		(Boolean)getValue(CHANNEL_FRAME_REFRESH_BUTTON_KEY);

      	    if (value == null)
      		return true;
      	    else
      		return value.booleanValue();
      	}

    public boolean isButtonTypeSquare()
      	{
      	    Boolean value =
      		(Boolean)getValue(CHANNEL_FRAME_BUTTON_TYPE_KEY);

      	    // An unset button type counts as square, so a new frame reports square true and round
      	    // false.
      	    if (value == null)
      		{
      		    // default
      		    return true;
      		}
      	    // Comparing with Boolean.TRUE gives the same result as booleanValue, because the value
      	    // is already known to be non-null.
      	    if (value.equals(Boolean.TRUE))
      		{
      		    return true;
      		}
      	    else
      		{
      		    return false;
      		}
      	}

    /**
     * This is the exact complement of isButtonTypeSquare. For example, a stored false gives square
     * false and round true, and unset gives square true and round false.
     */
    public boolean isButtonTypeRound()
      	{
      	    Boolean value =
      		(Boolean)getValue(CHANNEL_FRAME_BUTTON_TYPE_KEY);

      	    if (value == null)
      		{
      		    // default
      		    return false;
      		}
      	    if (value.equals(Boolean.TRUE))
      		{
      		    return false;
      		}
      	    else
      		{
      		    return true;
      		}
      	}

    /**
     * There is no separate round setter; storing false here is what makes isButtonTypeRound return
     * true.
     */
    public void setButtonTypeSquare(boolean value)
      	{
      	    _setProperty(CHANNEL_FRAME_BUTTON_TYPE_KEY, new Boolean(value));
      	}

    public void setTitleVisible(boolean value)
      	{
      	    _setProperty(CHANNEL_FRAME_TITLE_VISIBLE_KEY, new Boolean(value));
      	}

    public boolean isTitleVisible()
      	{
      	    Boolean value =
      		(Boolean)getValue(CHANNEL_FRAME_TITLE_VISIBLE_KEY);

      	    // The title defaults to visible when the field was never set.
      	    if (value == null)
      		return true;
      	    else
      		return value.booleanValue();
      	}

    public void setHeaderVisible(boolean value)
      	{
      	    _setProperty(CHANNEL_FRAME_HEADER_VISIBLE_KEY, new Boolean(value));
      	}

    public boolean isHeaderVisible()
      	{
      	    Boolean value =
      		(Boolean)getValue(CHANNEL_FRAME_HEADER_VISIBLE_KEY);

      	    // The header also defaults to visible when unset.
      	    if (value == null)
      		return true;
      	    else
      		return value.booleanValue();
	}


    /**
     * This is a constant, and no field is consulted, so a frame is never reported as minimized.
     */
    public boolean isMinimized()
	{
	    return false;
	}


       /**
        * Creates a PWTChannelFrameImpl object with the given component reference.
        */
	public PWTChannelFrameImpl(ComponentReference reference)
      	{
	    IOCMObject t_obj = null;
      	    try
      		{
      		    // A null class makes createInstance throw NullPointerException. The catch retries
      		    // with a fresh registry lookup, and a second failure propagates.
      		    t_obj = getOCMClass().createInstance(null);
      		}
      	    catch (RuntimeException r)
      		{
      		   t_obj = fetchOCMClass().createInstance(null);
      		}

      	    // Only the data object and the reference are set by this constructor; no layout or
      	    // child list is created here.
      	    setTransientDataObject(t_obj);

      	    setReference(reference);
        }

       /**
        * Default constructor for <code>PWTChannelFrameImpl</code> instances.
        */
       public PWTChannelFrameImpl()
	{
	}

}
