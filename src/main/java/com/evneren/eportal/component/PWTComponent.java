/*
 * Defines what a portal display component offers: field metadata from its supporting OCM class,
 * value lookup by field name, and display, sizing and caching settings. It also covers titles, and
 * named request handles together with the inputs they accept. A component knows its parent and
 * reference, can hand out a writeable copy, and resolves its root-level component through a
 * component manager.
 */
package com.evneren.eportal.component;

import com.evneren.eportal.component.impl.Size;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A display component with typed fields, display settings and request handles.
 */
public interface PWTComponent
	extends Cloneable, RequestHandleProvider, 
	ReferencableComponent {

	PWTComponent getWriteableCopy();
	
	/*FIELD METADATA METHODS*/
	public IOCMField getField(String fieldName);
	OCMClassReference getSupportingClassReference();
	
	public Collection getUserDefinedFields(boolean includeInherited);
	public Collection getUserDefinedFields();
	List filterFields(List flds, List scopes);
	Map groupFields(List flds, String by);

	/*MUTATORS & ACCESSORS*/
	public void setProperty(String fontStyle, PortalValueHolder fontStyleDefValue) throws PWTFieldNotDefinedException;
	/**
	 * Every property and value accessor declares PWTFieldNotDefinedException. The two-argument
	 * overloads add a default value, and getValueEvaluated mirrors both getValue overloads with
	 * the same parameters.
	 */
	public PortalValueHolder getProperty(String name) throws PWTFieldNotDefinedException;
	public Object getValueEvaluated(String fieldName, Object defValue)
        throws PWTFieldNotDefinedException;
	public Object getValueEvaluated(String key)
        throws PWTFieldNotDefinedException;
	public Object getValue(String name, Object defValue) throws PWTFieldNotDefinedException;
	public Object getValue(String name)
			throws PWTFieldNotDefinedException;
    
	public void setCached(int time);
	public int getCached();
	public Size getMinSize();
	public void setMinWidth(int widthInPX);
	public int getMinWidth();
	public void setMinHeight(int heightInPX);
	public int getMinHeight();
	/**
	 * Display-internal and display-title each have a String setter and a boolean setter. The
	 * String forms take a name or title, not a flag.
	 */
	public void setDisplayInternal(String name);
	public void setDisplayInternal(boolean display);
	public boolean displayExternal();
	public boolean displayInternal();
	/**
	 * Multiplicity and resizable use the Boolean wrapper, so they admit null as a third state
	 * besides true and false. The other flags are primitive booleans.
	 */
	public void setMultiplicity(Boolean multiplicity);
	public Boolean isMultiplicity();

	public boolean isPersonalized();
	public void setResizable(Boolean resizable);
	public Boolean isResizable();
	public void setWAPable(boolean isWapable);
	public boolean isWAPable();
	
	public void setDescription(String description);
	public String getDescription();
	public void setDisplayTitle(String title);
	public void setDisplayTitle(boolean display);
	public boolean displayRefID();
	public boolean displayTitle();
	public String getDisplayName();
	public void setTitle(String title);
	public String getTitle();
	
	/*REQUEST HANDLING METHODS*/
	public final static String DEFAULT_PACKAGE = "default"; 
	/**
	 * Each label constant pairs with a request constant below; for example, RENDER_REQUEST_LABEL
	 * "Render" goes with RENDER_REQUEST "render". getRequestHandle takes a label, and the input
	 * queries accept either a handle or a label.
	 */
	public final static String HANDLEMESSAGE_REQUEST_LABEL = "Handle Message";
	public final static String HELP_REQUEST_LABEL = "Help";
	public final static String HANDLE_DELETE_REQUEST_LABEL = "Handle Delete";
	public final static String HANDLE_EDIT_REQUEST_LABEL = "Handle Edit";
	public final static String EDIT_REQUEST_LABEL = "Edit";
	public final static String CREATE_REQUEST_LABEL = "Create";
	public final static String RENDER_REQUEST_LABEL = "Render";

	public final static String HANDLEMESSAGE_REQUEST = "handleMessage";
	public final static String HELP_REQUEST = "help";
	public final static String HANDLE_DELETE_REQUEST = "handleDelete";
	public final static String HANDLE_EDIT_REQUEST = "handleEdit";
	public final static String EDIT_REQUEST = "edit";
	public final static String CREATE_REQUEST = "create";
	public final static String RENDER_REQUEST = "render";

	public RequestHandle getRequestHandle(String label);
	public Collection getKeysForInputsAccepted(RequestHandle requestHandle);
	public Collection getKeysForInputsAccepted(String label);
	public Collection getInputsAccepted(RequestHandle requestHandle);
	public Collection getInputsAccepted(String label);
	public void setRequestHandlerUrlBase(String urlBase);
	public String getRequestHandlerUrlBase();
	public String getPackageName();
	public void setParent(Object parent);
	public Object getParent();
	boolean isLeaf();
	/**
	 * Resolving the root-level component requires a component manager. It declares reference and
	 * directory-security failures.
	 */
	public ReferencableComponent getRootLevelComponent(PWTComponentManager pwtManager) throws UnknownReferenceException, SDSSecurityException;
	boolean isClassExtended();
	void setReference(ComponentReference reference);
}
