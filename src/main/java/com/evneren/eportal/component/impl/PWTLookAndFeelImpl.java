/*
 * Stores the scalar values (refID, title, texture, subtexture) and the page shell, channel frame
 * and style references in one OCM data object, read and written through _setProperty and
 * _getProperty. The page shell, channel frame and style setters keep the live object in a field
 * and its reference in the data object. Their getters prefer the field, and the OfRefFrom methods
 * resolve the reference through a component manager and adopt the result as a child. Every style
 * property goes through styleOfRef, which creates a style when none is set. Grant, remove and deny
 * calls edit a list that is loaded lazily from the directory node, and nothing reaches the
 * directory until updateSecurityControls runs.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTChannelFrame;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTPage;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.component.ReferencableStyle;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.component.ocm.IOCMCapable;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.UnknownFieldException;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.type.ETComponentReference;
import com.evneren.eportal.component.type.ETStyleReference;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.SDSActionAll;
import com.evneren.eportal.directory.SDSActionAllRead;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.directory.impl.SDSSecurityControlImpl;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.type.ETString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A look and feel ("system.PWTLookAndFeel"): the page shell and channel frame used to render a
 * user's portal, a texture, and a style. It is kept in the directory at its refID. The page
 * shell, channel frame and style are stored by reference; the resolved objects are kept in
 * memory only. Access to it is set with security controls on its directory node, collected by
 * the grant, remove and deny calls and written by updateSecurityControls.
 */
public class PWTLookAndFeelImpl implements Serializable, Cloneable, IOCMCapable, PWTLookAndFeel {

	/**
	 * These keys name the fields in defineOCMClass and are also used by the accessors to read and
	 * write values, so a definition and its accessor must use the same constant.
	 */
	static final String LAF_REFID_KEY = "pwtlaf.refid";
	static final String LAF_TITLE_KEY = "pwtlaf.title";
	static final String LAF_PAGESHELL_KEY = "pwtlaf.pageshell";
	static final String LAF_CHANNELFRAME_KEY = "pwtlaf.channelframe";
	static final String LAF_TEXTURE_KEY = "pwtlaf.texture";
	static final String LAF_SUBTEXTURE_KEY = "pwtlaf.subtexture";
	static final String LAF_STYLEREFID_KEY = "pwtlaf.stylerefid";

	/**
	 * Filled by defineOCMClass, getOCMClass or fetchOCMClass, and shared by every instance; it
	 * stays null while the registry has no such class.
	 */
	protected static IOCMClass c_ocmClass = null;
	private static final String OCM_CLASS_NAME = "system.PWTLookAndFeel";
	/**
	 * Loaded at most once by the conditional in defineOCMClass.
	 */
	static Class lafImplClass;

	/**
	 * Holds every stored value. The no-argument constructor leaves it null, so
	 * setTransientDataObject must run before any accessor or _setProperty and _getProperty fail.
	 */
	private IOCMObject m_ocmObject;
	/**
	 * Resolved page shell kept in memory only; the data object gets just its reference, so
	 * getPageShellComponent prefers this field when set.
	 */
	private ReferencableComponent m_pageShell;
	private ReferencableComponent m_channelFrame;
	private ReferencableStyle m_style;
	/** Controls for the look and feel's node, collected until updateSecurityControls. */
	private transient List m_securityControls;

	/**
	 * Wraps the checked ClassNotFoundException in an error so the loader can sit inside an
	 * expression with no throws clause.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Builds a class definition with no parent, declares seven fields and stores it through the
	 * manager; the result becomes the shared cache.
	 */
	static synchronized IOCMClass defineOCMClass(PWTComponentManagerImpl manager) throws PWTException {
		LocalClassDefinition classDef = new LocalClassDefinition(getOCMClassName(), (OCMClassReference) null);
		classDef.setJavaClassName((lafImplClass == null
				? (lafImplClass = loadClass("com.evneren.eportal.component.impl.PWTLookAndFeelImpl"))
				: lafImplClass).getName());

		// Declared types must match the getter casts: refID, title, texture and subtexture are
		// read as String, page shell and channel frame as ComponentReference, and the style as
		// StyleReference.
		classDef.addFieldDef(LAF_REFID_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(LAF_TITLE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(LAF_PAGESHELL_KEY, ObjectClassManager.SCOPE_OBJECT, new ETComponentReference());
		classDef.addFieldDef(LAF_CHANNELFRAME_KEY, ObjectClassManager.SCOPE_OBJECT, new ETComponentReference());
		classDef.addFieldDef(LAF_TEXTURE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(LAF_SUBTEXTURE_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(LAF_STYLEREFID_KEY, ObjectClassManager.SCOPE_OBJECT, new ETStyleReference());

		c_ocmClass = manager.storeClass(null, classDef, Boolean.TRUE);
		return c_ocmClass;
	}

	/**
	 * Unlike getOCMClass, this always queries the registry and overwrites the cache; the
	 * constructor uses it as a retry.
	 */
	private static IOCMClass fetchOCMClass() {
		c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		return c_ocmClass;
	}

	/**
	 * When the registry has no class, it prints a message and returns null; the cache stays null,
	 * so the next call asks again.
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
	 * The copy has its own data object; page shell, channel frame and style are shared.
	 */
	public Object clone() {
		PWTLookAndFeelImpl copy = null;
		try {
			// The shallow copy shares the resolved page shell, channel frame and style objects
			// with the original.
			copy = (PWTLookAndFeelImpl) super.clone();
			if (m_ocmObject != null)
				copy.m_ocmObject = (IOCMObject) m_ocmObject.clone();
			// The copy starts with no pending controls and reloads them from the directory node on
			// first use, so edits not yet written stay with the original.
			copy.m_securityControls = null;
		} catch (CloneNotSupportedException e) {
			// On failure the trace is printed and null is returned.
			e.printStackTrace();
		}
		return copy;
	}

	/**
	 * Look and feels are equal when their refIDs are.
	 */
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		// Any PWTLookAndFeel implementation can match. One with no refID equals only itself.
		if (!(obj instanceof PWTLookAndFeel) || getRefID() == null)
			return false;
		return getRefID().equals(((PWTLookAndFeel) obj).getRefID());
	}

	public int hashCode() {
		// Matches equals, so changing the refID while the object sits in a hash-based collection
		// moves its hash.
		return (getRefID() == null) ? 0 : getRefID().hashCode();
	}

	public IOCMObject getTransientDataObject() {
		return m_ocmObject;
	}

	public void setTransientDataObject(IOCMObject ocmObject) {
		m_ocmObject = ocmObject;
	}

	/**
	 * An unknown field is logged and nothing is stored.
	 */
	protected void _setProperty(String fieldName, Object fieldValue) {
		IOCMField field = m_ocmObject.getField(fieldName);
		// A null field returns without logging; only an UnknownFieldException from setValue is
		// logged.
		if (field == null)
			return;
		try {
			// The value is wrapped with the field's declared type, so callers pass the Java value
			// for that type.
			m_ocmObject.setValue(fieldName, new PortalValueHolder(fieldValue, field.getType()));
		} catch (UnknownFieldException e) {
			PWTLogger.logException(this.getClass().toString(), "_setProperty", e);
		}
	}

	protected Object _getProperty(String fieldName) {
		Object result = null;
		try {
			IOCMField field = m_ocmObject.getField(fieldName);
			if (field != null) {
				// Reads through getInheritedValue, not a plain value read; an unset field yields
				// null.
				PortalValueHolder value = m_ocmObject.getInheritedValue(field);
				if (value != null)
					result = value.getValue();
			}
		} catch (UnknownFieldException e) {
			PWTLogger.logException(this.getClass().toString(), "_getProperty", e);
		}
		return result;
	}

	public void setTitle(String title) {
		_setProperty(LAF_TITLE_KEY, title);
	}

	public String getTitle() {
		return (String) _getProperty(LAF_TITLE_KEY);
	}

	/**
	 * The refID drives equals, hashCode, the directory node used for security and the name of a
	 * created style.
	 */
	public void setRefID(String refID) {
		_setProperty(LAF_REFID_KEY, refID);
	}

	public String getRefID() {
		return (String) _getProperty(LAF_REFID_KEY);
	}

	public void setTexture(String aTexture) {
		_setProperty(LAF_TEXTURE_KEY, aTexture);
	}

	public String getTexture() {
		return (String) _getProperty(LAF_TEXTURE_KEY);
	}

	public void setSubTexture(String aSubTexture) {
		_setProperty(LAF_SUBTEXTURE_KEY, aSubTexture);
	}

	public String getSubTexture() {
		return (String) _getProperty(LAF_SUBTEXTURE_KEY);
	}

	// ---------------------------------------------------------------- page shell and frame

	public void setPageShellComponent(ReferencableComponent rShellComponent) throws PWTException {
		m_pageShell = rShellComponent;
		// A null component clears both the field and the stored reference.
		_setProperty(LAF_PAGESHELL_KEY, (rShellComponent != null) ? rShellComponent.getReference() : null);
	}

	/**
	 * The page given to this object, else the stored reference.
	 */
	public ReferencableComponent getPageShellComponent() {
		if (m_pageShell != null)
			return m_pageShell;
		// After a setter call the field answers; otherwise the stored ComponentReference is
		// returned and resolved later by pageOfRefFrom.
		return (ComponentReference) _getProperty(LAF_PAGESHELL_KEY);
	}

	public void setChannelFrameComponent(ReferencableComponent aRef) throws PWTException {
		m_channelFrame = aRef;
		_setProperty(LAF_CHANNELFRAME_KEY, (aRef != null) ? aRef.getReference() : null);
	}

	public ReferencableComponent getChannelFrameComponent() {
		if (m_channelFrame != null)
			return m_channelFrame;
		return (ComponentReference) _getProperty(LAF_CHANNELFRAME_KEY);
	}

	/**
	 * Resolves the page shell through the manager; the page gets this look and feel as its
	 * parent, so it inherits its style. Null when no page shell is set.
	 */
	public PWTPage pageOfRefFrom(PWTComponentManager aCm) throws UnknownReferenceException, SDSSecurityException {
		ReferencableComponent shell = getPageShellComponent();
		if (shell == null)
			return null;
		PWTComponent page = shell.componentOfRefFrom(aCm);
		// A parent is set only when the page has none, so a page already placed elsewhere keeps
		// its parent.
		if (page != null && page.getParent() == null)
			page.setParent(this);
		// The cast throws ClassCastException if the reference resolves to a component that is not
		// a PWTPage.
		return (PWTPage) page;
	}

	public PWTChannelFrame channelFrameOfRefFrom(PWTComponentManager aCm) throws UnknownReferenceException, SDSSecurityException {
		ReferencableComponent frame = getChannelFrameComponent();
		if (frame == null)
			return null;
		PWTComponent channelFrame = frame.componentOfRefFrom(aCm);
		// As with the page shell, an existing parent is kept and the cast requires a
		// PWTChannelFrame.
		if (channelFrame != null && channelFrame.getParent() == null)
			channelFrame.setParent(this);
		return (PWTChannelFrame) channelFrame;
	}

	// ---------------------------------------------------------------- style

	public void setStyle(ReferencableStyle refStyle) {
		m_style = refStyle;
		// Only the style's reference is written to the data object, and null clears both.
		_setProperty(LAF_STYLEREFID_KEY, (refStyle != null) ? refStyle.getStyleReference() : null);
	}

	/**
	 * The style given to this object, else the stored reference.
	 */
	public ReferencableStyle getStyle() {
		if (m_style != null)
			return m_style;
		return (StyleReference) _getProperty(LAF_STYLEREFID_KEY);
	}

	public StyleReference getStyleReference() {
		ReferencableStyle style = getStyle();
		// A null style gives a null reference instead of an exception.
		return (style != null) ? style.getStyleReference() : null;
	}

	/**
	 * The style this look and feel renders with; a look and feel without one gets a new style
	 * named after it ("refID.Style").
	 */
	public PWTStyle styleOfRef() {
		ReferencableStyle style = getStyle();
		if (style == null) {
			// For refID "main" the new style is named "main.Style"; with a null refID, string
			// concatenation yields "null.Style".
			style = PWTPackageToolkitImpl.makePWTStyle(new StyleReference(getRefID() + ".Style"));
			// Stored so later calls reuse this same style and its reference is written to the data
			// object.
			setStyle(style);
		}
		// Passes for a style set in memory or created above. A StyleReference read back from the
		// data object gets through only if it is also a PWTStyle; otherwise the exception below is
		// thrown.
		if (style instanceof PWTStyle)
			return (PWTStyle) style;
		throw new RuntimeException("This ReferencableStyle should have been a PWTStyle:" + style);
	}

	public void setAlignment(String value) {
		// Every style setter and getter goes through styleOfRef, so the first one called on a look
		// and feel without a style creates that style.
		styleOfRef().setAlignment(value);
	}

	public String getAlignment() {
		return styleOfRef().getAlignment();
	}

	public void setBorderColor(String value) {
		styleOfRef().setBorderColor(value);
	}

	public String getBorderColor() {
		return styleOfRef().getBorderColor();
	}

	public void setRightBorderWidth(String value) {
		styleOfRef().setRightBorderWidth(value);
	}

	public String getRightBorderWidth() {
		return styleOfRef().getRightBorderWidth();
	}

	public void setLeftBorderWidth(String value) {
		styleOfRef().setLeftBorderWidth(value);
	}

	public String getLeftBorderWidth() {
		return styleOfRef().getLeftBorderWidth();
	}

	public void setBottomBorderWidth(String value) {
		styleOfRef().setBottomBorderWidth(value);
	}

	public String getBottomBorderWidth() {
		return styleOfRef().getBottomBorderWidth();
	}

	public void setTopBorderWidth(String value) {
		styleOfRef().setTopBorderWidth(value);
	}

	public String getTopBorderWidth() {
		return styleOfRef().getTopBorderWidth();
	}

	public void setBorderWidth(int value) {
		styleOfRef().setBorderWidth(value);
	}

	public int getBorderWidth() {
		// Returns whatever the style returns; PWTStyleImpl gives -1 when no width is stored.
		return styleOfRef().getBorderWidth();
	}

	public void setForegroundColor(String value) {
		styleOfRef().setForegroundColor(value);
	}

	public String getForegroundColor() {
		return styleOfRef().getForegroundColor();
	}

	public void setTextColor(String value) {
		styleOfRef().setTextColor(value);
	}

	public String getTextColor() {
		return styleOfRef().getTextColor();
	}

	public String getFontWeight() {
		return styleOfRef().getFontWeight();
	}

	public void setFontWeight(String value) {
		styleOfRef().setFontWeight(value);
	}

	public int getFontSize() {
		return styleOfRef().getFontSize();
	}

	public void setFontSize(int value) {
		styleOfRef().setFontSize(value);
	}

	public String getFontStyle() {
		return styleOfRef().getFontStyle();
	}

	public void setFontStyle(String value) {
		styleOfRef().setFontStyle(value);
	}

	public String getFont() {
		return styleOfRef().getFont();
	}

	public void setFont(String value) {
		styleOfRef().setFont(value);
	}

	public void setColor(String value) {
		styleOfRef().setColor(value);
	}

	public String getColor() {
		return styleOfRef().getColor();
	}

	public String getBackgroundColor() {
		return styleOfRef().getBackgroundColor();
	}

	public void setBackgroundColor(String value) {
		styleOfRef().setBackgroundColor(value);
	}

	// ---------------------------------------------------------------- security

	/**
	 * The controls being collected, starting from those on the look and feel's node.
	 */
	private List getSecurityControls(DirectoryService aSds) throws UnknownReferenceException, SDSSecurityException {
		// Loaded once per batch; later calls return the same list even if the node changes, until
		// updateSecurityControls clears it.
		if (m_securityControls == null) {
			m_securityControls = new ArrayList();
			SDSNode node = aSds.getNode(getRefID());
			// A missing node or one without controls leaves an empty list to build on.
			if (node != null && node.hasSecurityControls())
				m_securityControls.addAll(node.getSecurityControls());
		}
		return m_securityControls;
	}

	/**
	 * Drops the controls of the actor expression.
	 */
	private void removeControlsFor(ActorExpression expression, DirectoryService aSds) throws UnknownReferenceException, SDSSecurityException {
		// Removing through the iterator avoids a ConcurrentModificationException while scanning;
		// every matching control goes, including duplicates.
		for (Iterator i = getSecurityControls(aSds).iterator(); i.hasNext();) {
			SDSSecurityControl control = (SDSSecurityControl) i.next();
			// The match uses ActorExpression.equals, so remove and grant calls must build the
			// expression the same way.
			if (expression.equals(control.getActorExpressionObject()))
				i.remove();
		}
	}

	/**
	 * Read access for the actor expression goes ahead of every other control, so a later deny
	 * for everyone does not hide it.
	 */
	private void grantReadTo(ActorExpression expression, DirectoryService aSds) throws UnknownReferenceException, SDSSecurityException {
		// Removing first leaves the expression with exactly one control after the grant.
		removeControlsFor(expression, aSds);
		// The third argument is true here and false in denyAllOthers.
		getSecurityControls(aSds).add(0, new SDSSecurityControlImpl(expression, new SDSActionAllRead().getActionBit(), true));
	}

	/**
	 * Everyone is denied every action, after the grants made so far.
	 */
	public void denyAllOthers(DirectoryService aSds) throws Exception, UnknownReferenceException, SDSSecurityException {
		// Built with no role and no user. Removing its old controls first leaves a single one at
		// the end.
		ActorExpression everyone = new ActorExpression((Role) null, true, (User) null);
		removeControlsFor(everyone, aSds);
		// Appended at the end, so grants made before it stay ahead; grants made later are inserted
		// at index 0 and also stay ahead.
		getSecurityControls(aSds).add(new SDSSecurityControlImpl(everyone, new SDSActionAll().getActionBit(), false));
	}

	/**
	 * Writes the collected controls to the look and feel's node.
	 */
	public void updateSecurityControls(DirectoryService aSds) throws Exception, UnknownReferenceException, SDSSecurityException {
		List controls = getSecurityControls(aSds);
		// The node path is derived from the refID, and a copy of the list is passed so the clear
		// below cannot affect what was written.
		aSds.setSecurityControls(SDSUtilities.convertStringToNamesPath(getRefID()), new ArrayList(controls), new ArrayList());
		// Clearing ends the batch; the next edit reloads the controls from the node.
		m_securityControls = null;
	}

	public void removeAccessForRole(Role aRole, DirectoryService aSds) throws Exception, UnknownReferenceException, SDSSecurityException {
		// The expression is built with the same arguments as grantAccessForRole so equals finds
		// the granted control.
		removeControlsFor(new ActorExpression(aRole, true, (User) null), aSds);
	}

	public void grantAccessForRole(Role aRole, DirectoryService aSds) throws Exception, UnknownReferenceException, SDSSecurityException {
		grantReadTo(new ActorExpression(aRole, true, (User) null), aSds);
	}

	public void removeAccessForDomain(Domain aDomain, DirectoryService aSds) throws Exception, UnknownReferenceException, SDSSecurityException {
		// The expression is built with the same arguments as grantAccessForDomain so equals finds
		// the granted control.
		removeControlsFor(new ActorExpression(null, true, aDomain), aSds);
	}

	public void grantAccessForDomain(Domain aDomain, DirectoryService aSds) throws Exception, UnknownReferenceException, SDSSecurityException {
		grantReadTo(new ActorExpression(null, true, aDomain), aSds);
	}

	public PWTLookAndFeelImpl(String refID) {
		IOCMObject ocmObject = null;
		try {
			// When getOCMClass returns null, calling createInstance on it throws
			// NullPointerException, a RuntimeException, and the catch retries with a fresh
			// registry query. If that also fails, the exception propagates.
			ocmObject = getOCMClass().createInstance(null);
		} catch (RuntimeException e) {
			ocmObject = fetchOCMClass().createInstance(null);
		}
		// The data object must be set before setRefID, because _setProperty writes into it.
		setTransientDataObject(ocmObject);
		setRefID(refID);
	}

	/**
	 * Leaves the data object null; setTransientDataObject must be called before any property
	 * accessor.
	 */
	public PWTLookAndFeelImpl() {
	}
}
