package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTShellContainer;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.component.ReferencableStyle;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.type.ETInteger;
import com.evneren.type.ETString;

import java.util.Collection;

/**
 * <H2>Overview</H2>
 * 
 *         <p>
 *         General container component that wraps whole forms and becomes
 *         content in the center frame of the User Interface framework.
 */
public class PWTShellContainerImpl extends PWTComponentImpl implements PWTShellContainer {
	/**
	 * <code>SHELLCONTAINER_BGIMAGE</code> String constant can be assigned to
	 * selected PWT properties. See {@link #setBackgroundImage(String)} to see
	 * how it is used in context.
	 */
	public static final String SHELLCONTAINER_BGIMAGE = "pwtshellcontainer.bgimage";

	/**
	 * <code>SHELLCONTAINER_SMALL_IMAGE</code> String constant can be
	 * assigned to selected PWT properties. See
	 * {@link #setSmallImage(String)} to see how it is used in context.
	 */
	public static final String SHELLCONTAINER_SMALL_IMAGE = "pwtshellcontainer.smallimage";

	/**
	 * <code>SHELLCONTAINER_LOGO</code> String constant can be assigned to
	 * selected PWT properties. See {@link #setLogo(String)} to see how it is
	 * used in context.
	 */
	public static final String SHELLCONTAINER_LOGO = "pwtshellcontainer.logo";

	/**
	 * <code>SHELLCONTAINER_HEADER_HEIGHT</code> String constant can be
	 * assigned to selected PWT properties. See
	 * {@link #setHeaderHeight(int)} to see how it is used in context.
	 */
	public static final String SHELLCONTAINER_HEADER_HEIGHT = "pwtshellcontainer.headerheight";

	/**
	 * <code>SHELLCONTAINER_MENU_ITEM_SELECTED_BG_COLOR</code> String
	 * constant can be assigned to selected PWT properties. See
	 * {@link #setBackgroundColorOfSelectedMenuItem(String)} to see how it is
	 * used in context.
	 */
	public static final String SHELLCONTAINER_MENU_ITEM_SELECTED_BG_COLOR = "pwtshellcontainer.menuitemselectedbgcolor";

	/**
	 * <code>SHELLCONTAINER_MENU_ITEM_SELECTED_FG_COLOR</code> String
	 * constant can be assigned to selected PWT properties. See
	 * {@link #setForegroundColorOfSelectedMenuItem(String)} to see how it is
	 * used in context.
	 */
	public static final String SHELLCONTAINER_MENU_ITEM_SELECTED_FG_COLOR = "pwtshellcontainer.menuitemselectedfgcolor";

	/**
	 * <code>SHELLCONTAINER_MENU_BG_COLOR</code> String constant can be
	 * assigned to selected PWT properties. See
	 * {@link #setBackgroundColorOfMenu(String)} to see how it is used in
	 * context.
	 */
	public static final String SHELLCONTAINER_MENU_BG_COLOR = "pwtshellcontainer.menubgcolor";

	/**
	 * <code>SHELLCONTAINER_MENU_FG_COLOR</code> String constant can be
	 * assigned to selected PWT properties. See
	 * {@link #setForegroundColorOfMenu(String)} to see how it is used in
	 * context.
	 */
	public static final String SHELLCONTAINER_MENU_FG_COLOR = "pwtshellcontainer.menufgcolor";

	/**
	 * <code>SHELLCONTAINER_THUMBNAIL_KEY</code> String constant can be
	 * assigned to selected PWT properties. See {@link #setThumbnail(String)}
	 * to see how it is used in context.
	 */
	public static final String SHELLCONTAINER_THUMBNAIL_KEY = "pwtshellcontainer.thumbnail";

	/**
	 * <code>SHELLCONTAINER_SPECIALIZED_RENDER_JSP_KEY</code> String
	 * constant can be assigned to selected PWT properties.
	 */
	static final String SHELLCONTAINER_SPECIALIZED_RENDER_JSP_KEY = "pwtshellcontainer.specializedrenderjsp";

	private ReferencableComponent m_wrappedComponent;

	private ReferencableStyle m_pwtStyle;

	protected static IOCMClass c_ocmClass = null;

	private static final String OCM_CLASS_NAME = "system.PWTShellContainer";

	private static Class shellContainerImplClass;

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error, so callers that
	 * only load this class by name need no throws clause.
	 */
	static Class loadClass(String pClass) {
		try {
			return Class.forName(pClass);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The copy shares the same style and wrapped component objects as this container. Neither is
	 * duplicated, so a change made through one container's style shows up in the other.
	 */
	public Object clone() {
		PWTShellContainerImpl x = (PWTShellContainerImpl)super.clone();
		if (x != null) {
			x.m_pwtStyle = m_pwtStyle;
			x.setWrappedComponent(m_wrappedComponent);
		}
		return x;
	}

	/**
	 * Builds the OCM class definition for this component and stores it
	 * through the given manager.
	 */
	static synchronized IOCMClass createOCMClass(PWTComponentManagerImpl manager) throws PWTException {

		// The class reference comes from PWTComponentImpl's OCM class, so that class must already
		// resolve before this definition can be built.
		LocalClassDefinition classDef = new LocalClassDefinition(getOCMClassName(), getOCMClassReference());
		// The Class object is loaded on first use and kept in shellContainerImplClass, so later
		// calls skip the lookup by name.
		classDef.setJavaClassName((shellContainerImplClass == null ? (shellContainerImplClass = loadClass("com.evneren.eportal.component.impl.PWTShellContainerImpl")) : shellContainerImplClass).getName());

		/* Load Fields */
		classDef.addFieldDef(SHELLCONTAINER_SPECIALIZED_RENDER_JSP_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString());
		// Each property key used by the setters below needs a matching field here. A new property
		// must be added to this list as well.
		classDef.addFieldDef(SHELLCONTAINER_THUMBNAIL_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(SHELLCONTAINER_MENU_FG_COLOR, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(SHELLCONTAINER_MENU_BG_COLOR, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(SHELLCONTAINER_MENU_ITEM_SELECTED_FG_COLOR, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(SHELLCONTAINER_MENU_ITEM_SELECTED_BG_COLOR, ObjectClassManager.SCOPE_OBJECT, new ETString());
		// This is the only integer field. It must stay ETInteger because setHeaderHeight stores an
		// Integer and getHeaderHeight casts the value back to Integer.
		classDef.addFieldDef(SHELLCONTAINER_HEADER_HEIGHT, ObjectClassManager.SCOPE_OBJECT, new ETInteger());
		classDef.addFieldDef(SHELLCONTAINER_LOGO, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(SHELLCONTAINER_SMALL_IMAGE, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(SHELLCONTAINER_BGIMAGE, ObjectClassManager.SCOPE_OBJECT, new ETString());

		// The stored class is cached in c_ocmClass, so lookupOCMClass returns it later without
		// asking the component service.
		c_ocmClass = manager.storeClass(null, classDef, Boolean.TRUE);

		return c_ocmClass;
	}

	/**
	 * Always asks the component service and overwrites the cache, even when a class is already
	 * held. The constructor uses it to recover when the cached class fails.
	 */
	private static IOCMClass fetchOCMClass() {
		c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		return c_ocmClass;
	}

	/**
	 * Queries the service only while the cache is null. A null answer is not remembered, so the
	 * next call tries again.
	 */
	private static IOCMClass lookupOCMClass() {
		if (c_ocmClass == null) {
			c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		}
		return c_ocmClass;
	}

	/**
	 * Returns null after printing a message when the class cannot be found. Callers must handle
	 * null themselves.
	 */
	public static IOCMClass getOCMClass() {
		c_ocmClass = lookupOCMClass();

		if (c_ocmClass == null) {
			System.out.println("** Exception: Unable to retrieve the system class... ");
		}

		return c_ocmClass;
	}

	/**
	 * Convenience method for returning the OCM class name.
	 */
	public static String getOCMClassName() {
		return OCM_CLASS_NAME;
	}

	/**
	 * Return the name of the Java class that implements the class definition.
	 */
	private static String getJavaClassName() {
		return (shellContainerImplClass == null ? (shellContainerImplClass = loadClass("com.evneren.eportal.component.impl.PWTShellContainerImpl")) : shellContainerImplClass).getName();
	}

	/**
	 * It hang its hat on PWTComponentImpl classref, since this is what is being
	 * derived from.
	 */
	private static OCMClassReference getOCMClassReference() {
		return PWTComponentImpl.getOCMClass().getClassReference();
	}

	/**
	 * Dereferences getOCMClass() directly, so it needs the class to be registered already.
	 */
	public static Collection getFieldDefs() {
		return PWTShellContainerImpl.getOCMClass().getFields();
	}

	/**
	 * May be convenient for ContainerComponentImpl to provide interpreter over
	 * the style.
	 */
	public PWTStyle styleOfRef() {
		// A style is resolved in this order: the cached one, the parent shell container's style,
		// the parent look and feel's style, and finally a new one. An inherited style is cached
		// only in memory and is not recorded in pwtcomponent.stylerefid.
		if (m_pwtStyle == null) {
			// I am not a new style, so the style that I get will be either from
			// a container parent or from a look and feel.
			if (getParent() != null && (getParent() instanceof PWTShellContainer))
				m_pwtStyle = ((PWTShellContainer)getParent()).getStyle();
			else if (getParent() != null && (getParent() instanceof PWTLookAndFeel))
				m_pwtStyle = ((PWTLookAndFeel)getParent()).getStyle();

			// A new style's reference ID is this component's ID plus ".Style". For example, "home"
			// gives "home.Style". setStyle then records that reference as a property.
			if (m_pwtStyle == null) {
				// We are root and still need a style, so one is created here.
				m_pwtStyle = PWTPackageToolkitImpl.makePWTStyle(new StyleReference(getReference().getRefID() + ".Style"));
				setStyle(m_pwtStyle);
			}

		}
		// A parent may hand back a ReferencableStyle that is not a PWTStyle. In that case every
		// style accessor below fails with this exception.
		if (m_pwtStyle instanceof PWTStyle)
			return (PWTStyle)m_pwtStyle;
		throw new RuntimeException("This ReferencableStyle should have been a PWTStyle:" + m_pwtStyle);
	}

	/**
	 * The in-memory style takes priority. Without one, the stored property is used, and it may be
	 * null if no style was ever set.
	 */
	public StyleReference getStyleReference() {
		if (m_pwtStyle != null)
			return m_pwtStyle.getStyleReference();

		return (StyleReference)getValue("pwtcomponent.stylerefid");
	}

	public void setStyle(ReferencableStyle rstyle) {
		m_pwtStyle = rstyle;
		StyleReference newStyleID = null;

		if (rstyle != null)
			newStyleID = rstyle.getStyleReference();

		// Passing null clears the stored style reference.
		_setProperty("pwtcomponent.stylerefid", newStyleID);
	}

	public ReferencableStyle getStyle() {
		return m_pwtStyle;
	}

	/**
	 * Every style accessor goes through styleOfRef. Even a getter on a root container with no
	 * style can create and store a new one.
	 */
	public void setAlignment(String alignment) {
		styleOfRef().setAlignment(alignment);
	}

	public String getAlignment() {
		return styleOfRef().getAlignment();
	}

	public void setBorderColor(String color) {
		styleOfRef().setBorderColor(color);

	}

	public String getBorderColor() {
		return styleOfRef().getBorderColor();
	}

	public void setRightBorderWidth(String width) {
		styleOfRef().setRightBorderWidth(width);
	}

	public String getRightBorderWidth() {
		return styleOfRef().getRightBorderWidth();
	}

	public void setLeftBorderWidth(String width) {
		styleOfRef().setLeftBorderWidth(width);
	}

	public String getLeftBorderWidth() {
		return styleOfRef().getLeftBorderWidth();
	}

	public void setBottomBorderWidth(String width) {
		styleOfRef().setBottomBorderWidth(width);
	}

	public String getBottomBorderWidth() {
		return styleOfRef().getBottomBorderWidth();
	}

	public void setTopBorderWidth(String width) {
		styleOfRef().setTopBorderWidth(width);
	}

	public String getTopBorderWidth() {
		return styleOfRef().getTopBorderWidth();
	}

	public void setBorderWidth(int width) {
		styleOfRef().setBorderWidth(width);
	}

	public int getBorderWidth() {
		int value = -1;
		value = styleOfRef().getBorderWidth();
		return value;
	}

	public void setForegroundColor(String color) {
		styleOfRef().setForegroundColor(color);

	}

	public String getForegroundColor() {
		return styleOfRef().getForegroundColor();
	}

	public void setTextColor(String color) {
		styleOfRef().setTextColor(color);
	}

	public String getTextColor() {
		return styleOfRef().getTextColor();
	}

	public String getFontWeight() {
		return styleOfRef().getFontWeight();
	}

	public void setFontWeight(String font) {
		styleOfRef().setFontWeight(font);
	}

	public int getFontSize() {
		return styleOfRef().getFontSize();
	}

	public void setFontSize(int size) {
		styleOfRef().setFontSize(size);
	}

	public String getFontStyle() {
		return styleOfRef().getFontStyle();
	}

	public void setFontStyle(String style) {
		styleOfRef().setFontStyle(style);
	}

	public void setFont(String family) {
		styleOfRef().setFont(family);
	}

	public String getFont() {
		return styleOfRef().getFont();
	}

	public void setColor(String color) {
		styleOfRef().setColor(color);
	}

	public String getColor() {
		return styleOfRef().getColor();
	}

	public void setBackgroundColor(String color) {
		styleOfRef().setBackgroundColor(color);

	}

	public String getBackgroundColor() {
		return styleOfRef().getBackgroundColor();
	}

	public void setBackgroundImage(String image) {
		_setProperty(SHELLCONTAINER_BGIMAGE, image);
	}

	public String getBackgroundImage() {
		return (String)getValue(SHELLCONTAINER_BGIMAGE);
	}

	public void setSmallImage(String smallimage) {
		_setProperty(SHELLCONTAINER_SMALL_IMAGE, smallimage);
	}

	public String getSmallImage() {
		return (String)getValue(SHELLCONTAINER_SMALL_IMAGE);
	}

	public void setLogo(String logo) {
		_setProperty(SHELLCONTAINER_LOGO, logo);
	}

	public String getLogo() {
		return (String)getValue(SHELLCONTAINER_LOGO);
	}

	public void setHeaderHeight(int Height) {
		// The value is boxed as an Integer to match the cast in getHeaderHeight.
		_setProperty(SHELLCONTAINER_HEADER_HEIGHT, new Integer(Height));
	}

	public int getHeaderHeight() {
		Integer temp = (Integer)getValue(SHELLCONTAINER_HEADER_HEIGHT);

		if (temp != null)
			return temp.intValue();

		// -1 means no header height has been set.
		return -1;
	}

	public void setForegroundColorOfSelectedMenuItem(String Color) {
		_setProperty(SHELLCONTAINER_MENU_ITEM_SELECTED_FG_COLOR, Color);
	}

	public String getForegroundColorOfSelectedMenuItem() {
		return (String)getValue(SHELLCONTAINER_MENU_ITEM_SELECTED_FG_COLOR);
	}

	public void setForegroundColorOfMenu(String Color) {
		_setProperty(SHELLCONTAINER_MENU_FG_COLOR, Color);
	}

	public String getForegroundColorOfMenu() {
		return (String)getValue(SHELLCONTAINER_MENU_FG_COLOR);
	}

	public void setBackgroundColorOfSelectedMenuItem(String Color) {
		_setProperty(SHELLCONTAINER_MENU_ITEM_SELECTED_BG_COLOR, Color);
	}

	public String getBackgroundColorOfSelectedMenuItem() {
		return (String)getValue(SHELLCONTAINER_MENU_ITEM_SELECTED_BG_COLOR);
	}

	public void setBackgroundColorOfMenu(String Color) {
		_setProperty(SHELLCONTAINER_MENU_BG_COLOR, Color);
	}

	public String getBackgroundColorOfMenu() {
		return (String)getValue(SHELLCONTAINER_MENU_BG_COLOR);
	}

	public void setThumbnail(String thumbnail) {
		_setProperty(SHELLCONTAINER_THUMBNAIL_KEY, thumbnail);
	}

	public String getThumbnail() {
		return (String)getValue(SHELLCONTAINER_THUMBNAIL_KEY);
	}

	public void setWrappedComponent(ReferencableComponent component) {
		m_wrappedComponent = component;
	}

	public ReferencableComponent getWrappedComponent() {
		return m_wrappedComponent;
	}

	/**
	 * The first attempt uses the cached class. Any RuntimeException, including the null
	 * dereference when getOCMClass returns null, leads to one retry with a fresh lookup. If the
	 * retry fails, the exception propagates out of the constructor.
	 */
	public PWTShellContainerImpl(ComponentReference reference) {
		IOCMObject ocmObject = null;
		try {
			ocmObject = getOCMClass().createInstance(null);
		} catch (RuntimeException e) {
			ocmObject = fetchOCMClass().createInstance(null);
		}
		// The data object is attached before the reference is set.
		this.setTransientDataObject(ocmObject);
		this.setReference(reference);
	}

	/**
	 * No transient data object is attached in this constructor.
	 */
	public PWTShellContainerImpl() {
		super();
	}

}
