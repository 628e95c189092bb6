package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.InvalidColumnException;
import com.evneren.eportal.component.InvalidColumnWidthException;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTLayout;
import com.evneren.eportal.component.PWTRuntimeException;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.OCMObjectNotFoundException;
import com.evneren.eportal.component.ocm.OCMObjectReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.ocm.type.ETOCMObjectReference;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;
import com.evneren.type.ETBoolean;
import com.evneren.type.ETInteger;
import com.evneren.type.ETList;
import com.evneren.type.ETMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * @see com.evneren.eportal.component.PWTContainer
 * 
 */
public class PWTContainerImpl extends PWTComponentImpl implements PWTContainer{

/**
 * The name of the ocm field use to store the children (stored as ComponentReferences)
 */
static final String			CONTAINER_CHILDREN_KEY			= "pwtcontainer.children";

/**
 * The name of the ocm field used to store the layout used by the container.
 */
static final String			CONTAINER_LAYOUT_REF			= "pwtcontainer.layoutref";

/**
 * The layout which is to be used on the content (children) of the container.
 */
private PWTLayout			m_layout;

/**
 * The list of children (non-persistent) - used as a cache.
 * This cache is loaded upon instantiation(method <code>fillContainer</code>.
 */
private List				m_children;

static Class class$com$evneren$eportal$component$impl$PWTContainerImpl;

/**
 * Turns the checked ClassNotFoundException into a NoClassDefFoundError so callers need no throws
 * clause.
 */
static Class classForName(String className) 	{
		try {
			return Class.forName(className);
		 } catch (ClassNotFoundException var_notfoundexception) {
			throw new NoClassDefFoundError(var_notfoundexception.getMessage());
		 }
	}

/**
 * Clone the object (create a copy)
 * @see com.evneren.eportal.component.PWTComponent
 */
public Object clone() {
	
		// The clone shares the same layout instance but gets its own copy of the child list. The
		// children themselves are shared, not copied. m_children must be non-null here.
		PWTContainerImpl cloned = (PWTContainerImpl)super.clone();
		if(cloned != null) {
			cloned.m_layout = m_layout;
			cloned.m_children = new ArrayList(m_children);
		}
		return cloned;
	
	}

protected static IOCMClass		c_ocmClass						= null		;

private static final String		OCM_CLASS_NAME					= "system.PWTContainer";

/**
 * Instantiates an OCM class definition for this persistent object
 * @throws PWTException 
 */
static synchronized IOCMClass defineOCMClass(PWTComponentManagerImpl mgr) throws PWTException{
	
		// The class name must match getOCMClassName, which is also used for lookups through the
		// component service.
		LocalClassDefinition classDef = new LocalClassDefinition(PWTContainerImpl.getOCMClassName(), 
							PWTContainerImpl.getOCMClassReference());
		Class var_class;
		// Resolved once and kept in the static field; later calls reuse it.
		if(class$com$evneren$eportal$component$impl$PWTContainerImpl == null) var_class = class$com$evneren$eportal$component$impl$PWTContainerImpl = classForName("com.evneren.eportal.component.impl.PWTContainerImpl");
		  else var_class = class$com$evneren$eportal$component$impl$PWTContainerImpl;
	
		classDef.setJavaClassName(var_class.getName());
		
		// define fields stored for the base model
		int locationOfField = ObjectClassManager.SCOPE_OBJECT;

		classDef.addFieldDef(CONTAINER_CHILDREN_KEY, locationOfField, new ETList());
	
		classDef.addFieldDef(CONTAINER_LAYOUT_REF, locationOfField, new ETOCMObjectReference());
		
		// define fields stored for layout
		classDef.addFieldDef("portallayout.usereportlayout", locationOfField, new ETBoolean());
		classDef.addFieldDef("portallayout.layouttype", locationOfField, new ETInteger());		
		classDef.addFieldDef("portallayout.maxwidth", locationOfField, new ETMap());
		classDef.addFieldDef("portallayout.maxheight", locationOfField, new ETMap());
		classDef.addFieldDef("portallayout.preferredwidth", locationOfField, new ETMap());
		classDef.addFieldDef("portallayout.preferredheight", locationOfField, new ETMap());
		classDef.addFieldDef("portallayout.cellpadding", locationOfField, new ETMap());
		classDef.addFieldDef("portallayout.cellspacing", locationOfField, new ETMap());
		classDef.addFieldDef("portallayout.columncomponentindex", locationOfField, new ETList());
		classDef.addFieldDef("portallayout.displaystate", locationOfField, new ETMap());		
					
		// create and store the object class
		c_ocmClass = mgr.storeClass((String)null, classDef, Boolean.TRUE);
		return c_ocmClass;	
 }
	
 /**
  * Always asks the component service and replaces the cached class. The constructor uses it after
  * a failed creation.
  */
 private static IOCMClass fetchOCMClass() {
	 IOCMClass tempClass = ServiceRegistry.getComponentService().getOCMClassForName(PWTContainerImpl.getOCMClassName());
	 c_ocmClass = tempClass;
	 return tempClass;
 }

 /**
  * Looks the class up lazily. A null result is not kept, so the lookup is repeated on the next
  * call.
  */
 private static IOCMClass getCachedOCMClass() {
	if( c_ocmClass == null) {
		c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(PWTContainerImpl.getOCMClassName());
	}
	return c_ocmClass; 
 }

 /**
  * Prints a message and returns null rather than throwing when the class cannot be found.
  */
 public static IOCMClass getOCMClass() {
	c_ocmClass = getCachedOCMClass();
	if (c_ocmClass == null) {
		System.out.println("** Exception: Unable to retrieve the system class... ");
	}
	return c_ocmClass;
 }

/**
 * Returns the ocm class name of this class.
 */
public static String getOCMClassName() {
	// Must stay equal to OCM_CLASS_NAME and to the name the class was stored under.
	return "system.PWTContainer";
 }

private static String getJavaClassName() {
	Class var_class;
	if(class$com$evneren$eportal$component$impl$PWTContainerImpl == null) 
		var_class = class$com$evneren$eportal$component$impl$PWTContainerImpl = classForName("com.evneren.eportal.component.impl.PWTContainerImpl");
	else var_class = class$com$evneren$eportal$component$impl$PWTContainerImpl;
	
	return var_class.getName();
 }
	
 /**
  * Uses the base component's OCM class reference, not this container's. It is passed when this
  * class is defined.
  */
 private static OCMClassReference getOCMClassReference() {
	return PWTComponentImpl.getOCMClass().getClassReference();
 }

 public static Collection getFieldDefs() {
	return getOCMClass().getFields();
 }

public void setLayout(PWTLayout theLayout) {
	m_layout = theLayout;	
 }
	
/**
 * Throws instead of returning null. Each call re-points the layout at this container, so a layout
 * shared with a clone refers to whichever container called getLayout last.
 */
public PWTLayout getLayout() {
	 if(m_layout == null) {
		 throw new PWTRuntimeException("Layout should only be null if it was not retrieved using the component manager. Please consult the Java Doc.");
	 }else {
		 //Give the layout a reference to this object
		 ((PWTLayoutImpl)m_layout).setContainer(this);	 	
	}
	
	return m_layout;
 }

/**
 * Overrides the base layout values unless the specified container has the same
 * data object and the same children as this container.
 * 
 */
protected boolean overrideBaseLayout(ObjectClassManager ocm, PWTContainer compareTo) {
	
		List compareContainers = ((PWTContainerImpl)compareTo).getListOfComponents();
		List thisContainers = getListOfComponents();
		
		if(!getTransientDataObject().getObjectReference().equals(((PWTContainerImpl)compareTo).getTransientDataObject().getObjectReference())) {
			return overrideBaseLayout(ocm);	
		} else {
			if(compareContainers.size() != thisContainers.size()) {
				return overrideBaseLayout(ocm);
			}
			else {
				if( compareContainers.containsAll(thisContainers) )
					return false;
			}
		}
		return overrideBaseLayout(ocm);
 }


/**
 * Copies the layout's stored values into this container's own properties, then clears the layout
 * reference. After that, getBaseLayoutReference returns null and getBaseLayout builds a fresh base
 * layout. Returns false only when there is no layout or when a copy step throws.
 */
protected boolean overrideBaseLayout(ObjectClassManager ocm) {
	
		if (m_layout != null) {
	
			IOCMObject layoutObject =  ((PWTLayoutImpl)m_layout).getTransientDataObject();
			
			if(layoutObject != null) {
				try{
					// The layout type is copied only when present. The other values are read
					// without a null check, so a missing value throws.
					if( layoutObject.getValue("portallayout.layouttype") != null )
						_setProperty("portallayout.layouttype", layoutObject.getValue("portallayout.layouttype").getValue());			
					_setProperty("portallayout.maxheight", layoutObject.getValue("portallayout.maxheight").getValue());
					_setProperty("portallayout.maxwidth",layoutObject.getValue("portallayout.maxwidth").getValue());	
					_setProperty("portallayout.preferredheight",layoutObject.getValue("portallayout.preferredheight").getValue());	
					_setProperty("portallayout.preferredwidth",layoutObject.getValue("portallayout.preferredwidth").getValue());					
					_setProperty("portallayout.cellpadding",layoutObject.getValue("portallayout.cellpadding").getValue());	
					_setProperty("portallayout.cellspacing",layoutObject.getValue("portallayout.cellspacing").getValue());	
					_setProperty("portallayout.columncomponentindex",layoutObject.getValue("portallayout.columncomponentindex").getValue());	
					_setProperty("portallayout.displaystate",layoutObject.getValue("portallayout.displaystate").getValue());
				}catch(Exception e) {
					return (false);
				}			
			}
			
			// This is reached even when the layout has no data object, so the reference is cleared
			// and true is returned with nothing copied.
			_setProperty(CONTAINER_LAYOUT_REF, null);
			
			return true;
		}
		else
			return false;
 }
	
/**
 * Resets the layout first, then drops the stored layout reference. Throws if no layout is set.
 */
protected void resetLayoutReference() {	
		((PWTLayoutImpl) getLayout()).resetLayout();
	
		_setProperty(CONTAINER_LAYOUT_REF, null);					
  }



/**
 * Fill in the child list of the container.  This method iterates through the list of 
 * component references stored for the component and requests the component from
 * the component manager.
 */
protected void fillContainerWithoutActorScoping(Actor actor, Integer level, PWTComponentManagerImpl manager) throws UnknownReferenceException, SDSSecurityException{

		// get the reference of the container
		ComponentReference ref = getReference();
			
		PWTComponent component;
		
		Collection children = (Collection)getValue(CONTAINER_CHILDREN_KEY);	

		if (children != null) {

			Iterator childernReferences = children.iterator();

			while(childernReferences.hasNext()){

				// If the current level indicates that the depth of the portal req. does not require the full load,
				//	just add the ref to the list and move on.
				
				ComponentReference compRef = (ComponentReference) childernReferences.next();

				// We are adding only the reference into the container, not the
				//	parent container
				if(level.intValue()<=1) {
					// At level 1 or below, the ComponentReference itself is stored as the child
					// rather than a loaded component. With level 2, for example, direct children
					// are loaded with level 1, and their own children stay as references.
					m_children.add(compRef);
					continue;
				}
					
				component = manager.getComponentWithoutActorScoping(actor, compRef, new Integer(level.intValue()-1));
				
				// We need to set the parent
				component.setParent(ref);
						
				m_children.add(component);

			}
		}else {
			System.out.println("PWTContainerImpl.CONTAINER_CHILDREN_KEY = null..........");
		}
 }

/**
 * Same loading rules as fillContainerWithoutActorScoping, but children are fetched through
 * getComponent with the given actor.
 */
protected void fillContainer(Actor actor, Integer level, PWTComponentManagerImpl manager) throws UnknownReferenceException, SDSSecurityException{

	// get the reference of the container
		ComponentReference ref = getReference();
			
		PWTComponent component = null;

		Collection children = (Collection)getValue(CONTAINER_CHILDREN_KEY);	

		if (children != null) {

			Iterator childernReferences = children.iterator();

			while(childernReferences.hasNext()){

				// If the current level indicates that the depth of the portal req. does not require the full load,
				//	just add the ref to the list and move on.
				
				ComponentReference compRef = (ComponentReference) childernReferences.next();

				// We are adding only the reference into the container, not the
				//	parent container
				if(level.intValue()<=1) {
					m_children.add(compRef);
					continue;
				}
					
				component = manager.getComponent(actor, compRef, new Integer(level.intValue()-1));
				
				// We need to set the parent
				component.setParent(ref);
						
				m_children.add(component);

			}
		}else {
			System.out.println("PWTContainerImpl.CONTAINER_CHILDREN_KEY = null..........");
		}
 }

/**
 * Retrieve the BaseLayout of this container.
 * 
 * @param ocm The OCM with which the objects are stored/retrieved.
 * 
 * @return the base layout of the container.
 */
protected PWTLayout getBaseLayout(ObjectClassManager ocm) {
	
		PWTLayoutImpl layout = null;

		OCMObjectReference ref = getBaseLayoutReference();

		if (ref == null) {
			// this is the result we should expect to get from getValue, if the layout is null
			return (PWTLayoutImpl.getBaseLayout((PWTContainer)this));
		} else {

			try {
				IOCMObject obj = ocm.getOCMObject(ref);
				if (obj != null)
					layout = new PWTLayoutImpl((PWTContainer)this, obj);
			}catch(OCMObjectNotFoundException e) {
				//Send back a new layout if none found.
				layout = PWTLayoutImpl.getBaseLayout((PWTContainer)this);
			}
			
			return layout;
		}
 }

protected OCMObjectReference getBaseLayoutReference() {
	
	return (OCMObjectReference) getValue(CONTAINER_LAYOUT_REF);
 }

 /**
  * Returns the coordinate of the referencable component specified if it exists within this container.
  */
public PortalCoordinate getPortalCoordinateOf(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to getPortalCoordinateOf refComp is null... ");
			return null;
		}	
		// Membership is tested with equals against the child list. Non-members get null, and no
		// layout call is made.
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to getPortalCoordinateOf for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return null;
		}	

		PWTLayout layout = this.getLayout();
	
		return layout.getPortalCoordinateOf(refComp);
  }

public String getLocationOf(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to getLocationOf refComp is null... ");
			return null;
		}	
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to getLocationOf for the component specified, "+
										refComp.getReference()+" does not exist within the container. ");
			return null;
		}
	
		PWTLayout layout = this.getLayout();
	
		return layout.getLocationOf(refComp);
	
 }

 /**
  * Returns the contained component at the specified coordinate.
  */
public ReferencableComponent getComponentAtCoordinate(int row, int column) {
	
	PWTLayout layout = this.getLayout();

	ReferencableComponent refComp = layout.getComponentAtCoordinate(row, column);
		
	if(refComp != null) {
		int indexOf = this.getIndexOfComponent(refComp);
		if(indexOf >= 0) {
			return this.getComponentAt(indexOf);
		}
	}
		
	return refComp;
 }

/**
 * Removes every component the layout lists for the column, from both the child list and the
 * layout.
 */
public void removeColumn(int columnIndex) {
   Iterator components = this.getComponentsInColumn(columnIndex);	   
   while(components.hasNext()) {
	  this.removeComponent((ReferencableComponent)components.next()); 
   }
 }

public void placeComponentAtCoordinate(ReferencableComponent refComp, int row, int column) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to placeComponentAtCoordinate refComp is null... ");
			return;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to placeComponentAtCoordinate for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return;
		}	
	
		PWTLayout layout = this.getLayout();
	
		layout.placeComponentAtCoordinate(refComp, row, column);
	
		return ;
 }

 /**
  * Places the component specified in the column specified of the layout.
  */
public void placeComponentInColumn(ReferencableComponent refComp, int column) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to placeComponentInColumn refComp is null... ");
			return;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to placeComponentInColumn for the component specified, "+
											refComp.getReference()+" does not exist within the container. ");
			return;
		}
	 
		PWTLayout layout = this.getLayout();
	 
		layout.placeComponentInColumn(refComp, column);
 }

/**
 * Update the minimized and maximized channel states for this container in the current
 * layout that is associated with the container.
 */
 public void updateMinimizedChannelSettings(SessionContext sessionCtx, String channel, String operation) {	

	 PWTLayout layout = this.getLayout();
	 if (layout != null) {
		((PWTLayoutImpl)layout).updateMinimizedChannelSettings(sessionCtx, this.getReference().getRefID(), channel, operation);
	 }
}

 /**
  * Apply the minimized/maximized states stored in the session context to this container
  * in the current layout that is associated with the container. 
  */
 public void applyMinimizedChannelSettings(SessionContext sessionCtx) {
	 
	 PWTLayout layout = this.getLayout();
	 if (layout != null) {
		((PWTLayoutImpl)layout).applyMinimizedChannelSettings(sessionCtx, this.getReference().getRefID());
	 }
 }

 /**
  * Set the layout type used by the container (in the layout).
  */
public void setLayoutType(int layoutType) {
	
		PWTLayout layout = this.getLayout();
	
		layout.setLayoutType(layoutType);
 }

 /**
  * Returns the layout type for the container layout.
  */
public int getLayoutType() {
	
	PWTLayout layout = this.getLayout();	
	return layout.getLayoutType();
}

/**
 * Indicates if this container has a report layout associated with it.
 */
public boolean useReportLayout() {
	
	PWTLayout layout = this.getLayout();	
	return layout.useReportLayout();
}

 /**
  * Returns an iterator of the visible components within this container
  */
public Iterator getVisibleComponents() {
	
		PWTLayout layout = this.getLayout();
		
		return layout.getVisibleComponents();
  }

public Iterator getComponentsInColumn(int column) {
	
		PWTLayout layout = this.getLayout();
	 
		return layout.getComponentsInColumn(column); 
}

public int getNumberOfComponentsInColumn(int column) {
	
		PWTLayout layout = this.getLayout();
	 
		return layout.getNumberOfComponentsInColumn(column);
 }

public int getNumberOfColumns() {
	
		PWTLayout layout = this.getLayout();
	 
		return layout.getNumberOfColumns();
	
 }

public void setDisplayState(ReferencableComponent refComp, String dispState) { 
		if(refComp == null) {
			System.out.println("*  Warning: Unable to setDisplayState refComp is null... ");
			return;
		}
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to setDisplayState for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return;
		}
	
		((PWTLayoutImpl)this.getLayout()).setDisplayState(refComp, dispState);
	
		return;
 }

public void setMinimized(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to setMinimized refComp is null... ");
			return;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to setMinimized for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return;
		}
	 
		PWTLayout layout = this.getLayout();
	 
	 	layout.setMinimized(refComp);
	 	
	  return;
 }

public void setMaximized(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to setMaximized refComp is null... ");
			return;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to setMaximized for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return;
		}
	 
		PWTLayout layout = this.getLayout();
	 
	 	layout.setMaximized(refComp);
	
	 	return;  
 }

/**
 * Reports true both for a null argument and for a component that is not a child, so true alone
 * does not prove the layout holds that state.
 */
public boolean isMinimized(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to check isMinimized refComp is null... ");
			return true;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable test isMinimized for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return true;
		}
	 
		PWTLayout layout = this.getLayout();
	 
	 	return layout.isMinimized(refComp);
	 	
 }

public boolean isMaximized(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to check isMaximized refComp is null... ");
			return true;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable test isMaximized for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return true;
		}
	 
		PWTLayout layout = this.getLayout();
	 
	 	return layout.isMaximized(refComp);
	 	
}

public void setCellSpacing(ReferencableComponent refComp, int spacing) {
	if(refComp == null) {
		System.out.println("*  Warning: Unable to setCellSpacing refComp is null... ");
		return;
	}
	if(m_children.indexOf(refComp)<0) {
		System.out.println("** Exception: Unable to setCellSpacing for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
		return;
	}

	PWTLayout layout = this.getLayout();
	
	layout.setCellSpacing(refComp, spacing);
	
	return ;
}

/**
 * Returns -2 for a null argument and -1 for a component that is not a child. The other int getters
 * below use the same pair of values.
 */
public int getCellSpacing(ReferencableComponent refComp) {
	if(refComp == null) {
		System.out.println("*  Warning: Unable to getCellSpacing refComp is null... ");
		return -2;
	}
	if(m_children.indexOf(refComp)<0) {
		System.out.println("** Exception: Unable to getCellSpacing for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
		return -1;
	}

	PWTLayout layout = this.getLayout();
		
	return layout.getCellSpacing(refComp);
}
	
public void setCellPadding(ReferencableComponent refComp, int padding) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to setCellPadding, refComp is null... ");
			return;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to setCellPadding for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return;
		}
	
	PWTLayout layout = this.getLayout();
	
	layout.setCellPadding(refComp, padding);
	
	return;
}
	
 public int getCellPadding(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to getCellPadding, refComp is null... ");
			return -2;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to getCellPadding for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return -1;
		}

		PWTLayout layout = this.getLayout();
		
		return layout.getCellPadding(refComp);
	
	}

 /**
  * Returns an empty Size for a null argument or a non-member rather than null.
  */
 public Size getPreferredSize(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to getPreferredSize, refComp is null... ");
			return new Size();
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to getPreferredSize for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return new Size();
		}

		PWTLayout layout = this.getLayout();
		
		return layout.getPreferredSize(refComp);
	
 }

 public void setPreferredHeight(ReferencableComponent refComp, int height) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to setPreferredHeight, refComp is null... ");
			return;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to setPreferredHeight for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return;
		}
	
		PWTLayout layout = this.getLayout();
	
		layout.setPreferredHeight(refComp, height);
	
		return;

 }

 public int getPreferredHeight(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to getPreferredHeight, refComp is null... ");
			return -2;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to getPreferredHeight for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return -1;
		}
    
		PWTLayout layout = this.getLayout();
       
		return layout.getPreferredHeight(refComp);
	}
	
 public void setPreferredWidth(ReferencableComponent refComp, int width) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to setPreferredWidth, refComp is null... ");
			return;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to setPreferredWidth for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return;
		}

		PWTLayout layout = this.getLayout();

		layout.setPreferredWidth(refComp, width);
	
		return;
	}

 public int getPreferredWidth(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to getPreferredWidth, refComp is null... ");
			return -2;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to getPreferredWidth for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return -1;
		}
    
		PWTLayout layout = this.getLayout();
		
		return layout.getPreferredWidth(refComp);
	}
	
 public Size getMaxSize(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to getMaxSize, refComp is null... ");
			return new Size();
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to getMaxSize for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return new Size();
		}

		PWTLayout layout = this.getLayout();

		return layout.getMaxSize(refComp);
	}
		
 public void setMaxWidth(ReferencableComponent refComp, int maxWidth) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to setMaxWidth, refComp is null... ");
			return;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to setMaxWidth for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return;
		}
    
		PWTLayout layout = this.getLayout();
       
		layout.setMaxWidth(refComp, maxWidth);
	
		return;
	}
 
 public int getMaxWidth(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to getMaxWidth, refComp is null... ");
			return -2;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to getMaxWidth for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return -1;
		}
    
		PWTLayout layout = this.getLayout();

		return layout.getMaxWidth(refComp);
	}
	
 public void setMaxHeight(ReferencableComponent refComp, int maxHeight) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to setMaxHeight, refComp is null... ");
			return;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to setMaxHeight for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return;
		}
    
		PWTLayout layout = this.getLayout();
		
		layout.setMaxHeight(refComp, maxHeight);
	
		return;
}
	
 public int getMaxHeight(ReferencableComponent refComp) {
	
		if(refComp == null) {
			System.out.println("*  Warning: Unable to getMaxHeight, refComp is null... ");
			return -2;
		}
		
		if(m_children.indexOf(refComp)<0) {
			System.out.println("** Exception: Unable to getMaxHeight for the component specified, "+
									refComp.getReference()+" does not exist within the container. ");
			return -1;
		}
    
		PWTLayout layout = this.getLayout();

		return layout.getMaxHeight(refComp);
	}
	
 public void setColumnWidth(int columnWidth, int columnNum) throws InvalidColumnWidthException, InvalidColumnException {

	 PWTLayout layout = this.getLayout();
	 
	 layout.setColumnWidth(columnWidth, columnNum);
	 
	 return;
}

 /**
  * Returns the explicit width unless it is -1. Otherwise returns the largest minimum width among
  * the components in the column. For minimum widths 120 and 200, the result is 200. Returns -1
  * when the column is empty or no component resolves.
  */
 public int getColumnWidth(int columnNum, PWTComponentManager cm) {
	
		//If the column has an explicitly set width (not -1), return that and quit;
		int columnWidth = this.getColumnWidth(columnNum);
		if(columnWidth != -1) {
			return columnWidth;
		}
		
		Iterator components = this.getComponentsInColumn(columnNum);
		ReferencableComponent refComp = null;
		PWTComponent comp = null;
		
		while(components.hasNext()) {
			refComp = (ReferencableComponent)components.next();
			
			//get actual component
			if(refComp != null) {
				// A component that cannot be resolved, or whose lookup throws, is skipped and does
				// not affect the width.
				try {
					//The component manager is used to dereference the component, we pass it in
					//	here so that we don't have to use some static global var 
					comp = refComp.componentOfRefFrom(cm);
					
					if(comp == null) {
						continue;
					}
					
					int newWidth = comp.getMinWidth();
					
					if(newWidth > columnWidth) {
						columnWidth = newWidth;
					}
			
				}catch(SDSSecurityException e) {
				}catch(UnknownReferenceException e) {
				}catch(Exception e) {
				}
			}
		}
	
		return columnWidth;
	}
	
 public int getColumnWidth(int columnNum) {
	 PWTLayout layout = this.getLayout();
	 return layout.getColumnWidth(columnNum);
 }
	
/**
 * Stores the references of the current children as the persistent list of children.
 */
public void resetOCMStorageOfChildren() {
	
	// Presized to the current child count, since one reference is added per child.
	List updatedChildren = new ArrayList(m_children.size());
	
	Iterator itr = m_children.iterator();
	ReferencableComponent refComp = null;
	
	while(itr.hasNext()) {
		refComp = (ReferencableComponent)itr.next();
		updatedChildren.add(refComp.getReference());
	}
	
	this._setProperty(CONTAINER_CHILDREN_KEY, updatedChildren);
	return;
 }

/**
 * Places every current child of the container in the first column of the layout.
 * The list passed in is not used.
 * 
 * @param children A list of children associated with this container.
 */
public void setChildren(List children){	
		
		if(getLayout() != null) {
			Iterator components = this.getComponents();
			while(components.hasNext()) {
				
				ReferencableComponent refComp = (ReferencableComponent)components.next();
				getLayout().placeComponentInColumn(refComp, 0);
			}
		}
		else {
			System.out.println("** Exception: Unable to set children of container, layout == null.");
		}

 }

/**
 * remove a reference from the list of children (real time)
 * which will eventually be saved in the database.
 */
public void removeComponent(ReferencableComponent refComp){
		 
		// first remove the component from the children
		m_children.remove(refComp);
	
		((PWTLayoutImpl)getLayout()).removeComponent(refComp);
 }
		 

/**
 * add a reference from the colection of children (real time)
 * which will eventually be saved in the database.
 */
public void addComponent(ReferencableComponent refComp){

		if(m_children.indexOf(refComp) >= 0) {
			System.out.println("** Exception: Component is already a child of this component, unable to add it twice. ");
			return;
		}
		m_children.add(refComp);
		PWTLayout layout = this.getLayout();
	
		layout.placeComponentInColumn(refComp, 0);
	
		return;
 }

/**
 * @return the number of children within the container.
 */
public int getNumberContained(){
		// Null-safe; returns 0 when no child list exists.
		int containedSize = 0;		
		if(m_children != null) {
			containedSize = m_children.size();
		}
	
		return containedSize;
 }

/**
 * @return a copy of the list of children contained by the receiver
 */
public List getListOfComponents() {
		// Changes to the returned list do not affect the container, but the elements are the same
		// instances.
		return new ArrayList(m_children);
  }

/**
 * @return an iterator over a copy of the children contained by the receiver.
 */
public Iterator getComponents() {
		return (this.getListOfComponents()).iterator();
 }
	
/**
 * Retrieve the index of the child within the list of children managed by the container.
 * 
 * @param refComp The child to look up.
 * 
 * @return the index of the child specified, or -1 if it is not contained
 * by the container.
 */
public int getIndexOfComponent(ReferencableComponent refComp) {
		return m_children.indexOf(refComp);
}
	
/**
 * An index outside 0 to size-1 prints a message and returns null instead of throwing.
 */
public ReferencableComponent getComponentAt(int index) {
		if(index < 0 || index >= m_children.size()) {
			// Bounds exceeded for list
			System.out.println("** Exception: Unable to getComponentAt specified index, index out of bounds: index = "+index+". ");
		} else {
			return (ReferencableComponent)m_children.get(index);
		}
		return null;
}

/**
 * Stops at the first WAP-capable component found and searches nested containers recursively.
 * Children that fail to resolve are skipped. A non-leaf child that is not a PWTContainer counts as
 * false.
 */
public boolean containsWAPable(PWTComponentManager mgr) {
	
		boolean done = false;
		Iterator components = this.getComponents();
		ReferencableComponent refComp = null;
		PWTComponent comp = null;

		while(components.hasNext() && !done) {
			 refComp = (ReferencableComponent)components.next();	
			 try {
				 comp = refComp.componentOfRefFrom(mgr);
				 
				 
				 // An empty child container counts as a leaf here, so its own isWAPable result is
				 // used.
				 if(comp.isLeaf()) {
					 done = comp.isWAPable();
				 } else {
				 	if( comp instanceof PWTContainer )
				 		done = ((PWTContainer)comp).containsWAPable(mgr);
				 	else
				 		done = false;
				 }

			 }catch(SDSSecurityException e) {
			 }catch(UnknownReferenceException e) {
			 }catch(Exception e) {
			 }
		}
	
		return done;
}
	
/**
 * A container with no children counts as a leaf. This includes a container whose children have not
 * been loaded.
 */
public boolean isLeaf() {
		boolean childless = true;
		if(this.getNumberContained() > 0) {
			childless = false;
		}
		return childless;
 }

/**
 * Builds a new container around a fresh OCM instance. The order matters: the data object and
 * reference are set first, then the layout, and only then the child list and setChildren.
 * setChildren calls getLayout, which throws while the layout is null.
 */
public PWTContainerImpl(ComponentReference ref) {
	
		IOCMObject obj = null;
	
		// If creating the instance from the cached OCM class throws a RuntimeException, the class
		// is looked up again from the component service and the creation is retried once. A second
		// failure propagates to the caller.
		try{
			obj = getOCMClass().createInstance(null);
		}catch(RuntimeException e) {
			obj =  fetchOCMClass().createInstance(null);
		}

		this.setTransientDataObject(obj);

		this.setReference(ref);
	
		//**************************************
		// add in default layout to the component
		PWTLayout defaultLayout = PWTLayoutImpl.getBaseLayout(this);
		setLayout(defaultLayout);
	
		m_children = new ArrayList(10);
	
		// m_children is still empty here, so no component is placed in a column yet. The call only
		// needs the layout to be present.
		this.setChildren(m_children);
		
 }
	
/**
 * Leaves the layout and data object unset. getLayout and every method that uses it throw
 * PWTRuntimeException until setLayout is called.
 */
public PWTContainerImpl(){
		m_children = new ArrayList(10);
}

}
