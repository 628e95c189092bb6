/*
 * Keeps the arrangement of a container's components as an ordered list of columns, each a
 * ColumnIndexHolder of component references, plus per-component maps for maximum and preferred
 * size, cell padding, cell spacing and display state. None of this lives in Java fields: every
 * read goes through _getProperty and every write through _setProperty, which store the values as
 * fields of the OCM object in m_ocmObject. Moving a component always extracts it first, which can
 * remove a column that becomes empty, and then inserts it with its target indices shifted to
 * match. Layouts are built either by getBaseLayout, which copies the container's own layout
 * properties, or by getLayout, which checks a stored layout against the container and a remote
 * layout. Whether a component counts as minimized for display comes from a per-session set of
 * reference IDs, kept apart from the stored display-state map.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.InvalidColumnException;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTFieldNotDefinedException;
import com.evneren.eportal.component.PWTLayout;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.component.ocm.IOCMCapable;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassNotFoundException;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.OCMObjectNotFoundException;
import com.evneren.eportal.component.ocm.OCMObjectReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.ocm.UnknownFieldException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.logger.component.PWTSystemLogger;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETBoolean;
import com.evneren.type.ETInteger;
import com.evneren.type.ETList;
import com.evneren.type.ETMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the layout through OCM field values, so the object's Java state is only the data
 * object, the owning container, a personalization flag and the session-driven minimized set.
 */
public class PWTLayoutImpl implements Serializable, IOCMCapable, PWTLayout {

    // Fields
    // ======================================
    private boolean m_personalized = false;
    /**
     * Holds every layout property. It must be set, through setTransientDataObject or
     * initFromContainer, before any getter or setter runs, because getPropertyValue and
     * setPropertyValue call it directly.
     */
    private IOCMObject m_ocmObject;
    /**
     * Used to compare the layout's references with the container's component list. Several methods
     * cast it to PWTContainerImpl, so it must be that type when they run.
     */
    private PWTContainer m_container;

    /**
     * Field keys in the OCM object. Each key must also be declared in defineOCMClass, or
     * _setProperty only logs PWTFieldNotDefinedException and stores nothing.
     */
    final static String m_fdDisplayState = "portallayout.displaystate";
    final static String m_fdColumnComponentIndexContainer = "portallayout.columncomponentindex";
    final static String m_fdCellSpacing = "portallayout.cellspacing";
    final static String m_fdCellPadding = "portallayout.cellpadding";
    final static String m_fdPreferredHeight = "portallayout.preferredheight";
    final static String m_fdPreferredWidth = "portallayout.preferredwidth";
    final static String m_fdMaxHeight = "portallayout.maxheight";
    final static String m_fdMaxWidth = "portallayout.maxwidth";
    final static String m_fdLayoutType = "portallayout.layouttype";
    final static String m_fdUseReportLayout = "portallayout.usereportlayout";

    /**
     * Row index used by copyLayoutFrom, so components it adds go to the top of their column.
     */
    private static final int DEPTH_TO_PLACE_ADDED_CHANNELS = 0;

    // The OCM class instances
    protected static IOCMClass c_ocmClass = null;

    // Class Constants (static fields)
    // =============================
    /**
     * String: defines the ocm class name as 'system.PWTLayoutImpl' for ocm
     * reference.
     */
    private static final String OCM_CLASS_NAME = "system.PWTLayoutImpl";
    private static final String LAYOUT_RESET_FLAG = "view.layout.resetflag";
    private static final String TRUE_STRING = "true";
    /**
     * Object name given to the instance created in initFromContainer and checked again by
     * isBaseLayout to recognise a local base layout.
     */
    protected static String BASE_LAYOUT = "BASE_LAYOUT";

    // Properties / Fields Manipulation
    // ============================

    public Object clone() {
        PWTLayoutImpl copiedObject = null;

        try {
            copiedObject = (PWTLayoutImpl) super.clone();
            // The copy gets the clone() result of the data object, so writes made through the copy
            // go to a separate OCM object. The container is then assigned by reference and stays
            // shared.
            copiedObject.setTransientDataObject((IOCMObject) getTransientDataObject().clone());
            copiedObject.setContainer(this.m_container);
            // The minimized set is assigned by reference, so an update made through either
            // layout's session methods replaces only that layout's field, while edits to a shared
            // set would show in both.
            copiedObject.m_minChannnelSettings =  m_minChannnelSettings;
            copiedObject.m_personalized = this.m_personalized;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return copiedObject;
    }

    // Class Initialization and OCM configuration, related methods.
    // ======================================================
    static synchronized IOCMClass defineOCMClass(PWTComponentManagerImpl manager) throws PWTException {

        // Builds the OCM class with no parent class reference, declares each layout field with its
        // default value type, registers it through the manager and caches the stored result in
        // c_ocmClass for the lookups below.
        LocalClassDefinition classDef = new LocalClassDefinition(getOCMClassName(), getNullClassReference());

        classDef.setJavaClassName(PWTLayoutImpl.class.getName());

        // The two scalar fields hold the layout type and the older report flag. The per-component
        // settings are maps keyed by component reference, and the column structure is a list.
        classDef.addFieldDef(m_fdUseReportLayout, ObjectClassManager.SCOPE_OBJECT, new ETBoolean());
        classDef.addFieldDef(m_fdLayoutType, ObjectClassManager.SCOPE_OBJECT, new ETInteger());

        classDef.addFieldDef(m_fdMaxWidth, ObjectClassManager.SCOPE_OBJECT, new ETMap());
        classDef.addFieldDef(m_fdMaxHeight, ObjectClassManager.SCOPE_OBJECT, new ETMap());
        classDef.addFieldDef(m_fdPreferredWidth, ObjectClassManager.SCOPE_OBJECT, new ETMap());
        classDef.addFieldDef(m_fdPreferredHeight, ObjectClassManager.SCOPE_OBJECT, new ETMap());
        classDef.addFieldDef(m_fdCellPadding, ObjectClassManager.SCOPE_OBJECT, new ETMap());
        classDef.addFieldDef(m_fdCellSpacing, ObjectClassManager.SCOPE_OBJECT, new ETMap());
        classDef.addFieldDef(m_fdColumnComponentIndexContainer, ObjectClassManager.SCOPE_OBJECT, new ETList());
        classDef.addFieldDef(m_fdDisplayState, ObjectClassManager.SCOPE_OBJECT, new ETMap());

        // The class returned by storeClass replaces any cached one, so later getOCMClass calls use
        // the registered definition.
        c_ocmClass = manager.storeClass(null, classDef, Boolean.TRUE);
        return c_ocmClass;
    }

    private static IOCMClass lookupOCMClass() {
        // Fetches from the component service every time and overwrites the cache.
        // initFromContainer uses it as a retry when creating the instance through the cached class
        // fails.
        c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());

        return c_ocmClass;
    }

    /**
     * This method gets the ocmClass object associated with this class. If its
     * not already cached, it retrieves it from the OCM service.
     * 
     * @return IOCMClass - the OCM class for this business bean.
     */
    private static IOCMClass getCachedOCMClass() {
        // Queries the service only while the cache is null. A null answer leaves the cache null,
        // so the next call queries again.
        if (c_ocmClass == null)
            c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
        return c_ocmClass;
    }

    /**
     * Obtains the OCM class for this class, logging a message if it cannot be
     * found.
     * 
     * @return IOCMClass - the OCM class for this class, or null.
     */
    public static IOCMClass getOCMClass() {
        // Returns null, after printing a console message, when the class cannot be found.
        // getFieldDefs and isFieldDefinedForKey call methods on the result directly, so they need
        // the class to be registered.
        c_ocmClass = getCachedOCMClass();

        if (c_ocmClass == null){
            System.out.println("** Exception: Unable to retrieve the system class... ");
        }

        return c_ocmClass;
    }

    public static String getOCMClassName() {
        return OCM_CLASS_NAME;
    }

    private static String getJavaClassName() {
        return PWTLayoutImpl.class.getName();
    }
    
    private static OCMClassReference getNullClassReference() {
        return null;
    }

    public static Collection getFieldDefs() {
        return getOCMClass().getFields();
    }

    /**
     * Drops one component's entries from all seven per-component maps. The column list is left
     * alone; removeComponent does that separately through extractComponent.
     */
    protected void _removeLayoutInfoOfComponent(ReferencableComponent component) {
        // The casts require the stored maps to be HashMaps; another Map type would throw
        // ClassCastException here.
        Map m_MaxHeightVector = (HashMap) _getProperty(m_fdMaxHeight);
        Map m_MaxWidthVector = (HashMap) _getProperty(m_fdMaxWidth);
        Map m_PreferredHeightVector = (HashMap) _getProperty(m_fdPreferredHeight);
        Map m_PreferredWidthVector = (HashMap) _getProperty(m_fdPreferredWidth);
        Map m_CellPaddingVector = (HashMap) _getProperty(m_fdCellPadding);
        Map m_CellSpacingVector = (HashMap) _getProperty(m_fdCellSpacing);
        Map m_DisplayStateVector = (HashMap) _getProperty(m_fdDisplayState);

        if (m_MaxHeightVector != null)
            m_MaxHeightVector.remove(component.getReference());
        if (m_MaxWidthVector != null)
            m_MaxWidthVector.remove(component.getReference());
        if (m_PreferredHeightVector != null)
            m_PreferredHeightVector.remove(component.getReference());
        if (m_PreferredWidthVector != null)
            m_PreferredWidthVector.remove(component.getReference());
        if (m_CellPaddingVector != null)
            m_CellPaddingVector.remove(component.getReference());
        if (m_CellSpacingVector != null)
            m_CellSpacingVector.remove(component.getReference());
        if (m_DisplayStateVector != null)
            m_DisplayStateVector.remove(component.getReference());

        // Every map is written back through setValue rather than relying on the retrieved map
        // being the stored one. A map that was absent is written back as a holder of null.
        _setProperty(m_fdMaxHeight, m_MaxHeightVector);
        _setProperty(m_fdMaxWidth, m_MaxWidthVector);
        _setProperty(m_fdPreferredHeight, m_PreferredHeightVector);
        _setProperty(m_fdPreferredWidth, m_PreferredWidthVector);
        _setProperty(m_fdCellPadding, m_CellPaddingVector);
        _setProperty(m_fdCellSpacing, m_CellSpacingVector);
        _setProperty(m_fdDisplayState, m_DisplayStateVector);
    }

    /**
     * Resets one component to defaults: padding and spacing 1, the four size fields -1, and
     * display state "maximized". For a PWTComponent the preferred height is then replaced by its
     * minimum height, so a minimum height of 120 leaves preferred height 120 and preferred width
     * -1.
     */
    private void initComponentLayout(ReferencableComponent component) {
        setCellPadding(component, 1);
        setCellSpacing(component, 1);
        setMaxHeight(component, -1);
        setMaxWidth(component, -1);
        setPreferredHeight(component, -1);
        setPreferredWidth(component, -1);
        setMaximized(component);

        if (component instanceof PWTComponent) {
            int minHeight = ((PWTComponent) component).getMinHeight();
            setPreferredHeight(component, minHeight);
        }
    }

    /**
     * Wraps each string representation in a new ComponentReference. A list element that is not a
     * String throws ClassCastException.
     */
    private Iterator toReferenceIterator(List componentRefReprs) {
        List components = new ArrayList(10);

        for (Iterator itr = componentRefReprs.iterator(); itr.hasNext();) {
            String element = (String) itr.next();
            components.add(new ComponentReference(element));
        }

        return components.iterator();
    }

    public boolean isFieldDefinedForKey(String key) {
        return getOCMClass().isFieldDefinedForKey(key);
    }

    /**
     * The value read first is discarded. The read only checks that the key is defined, so an
     * unknown key is logged and the value is not stored. The four overloads differ only in the
     * value type, and Java picks one from the argument's static type.
     */
    protected void _setProperty(String fieldKey, Integer value) {
        try {
            getPropertyValue(fieldKey);
            setPropertyValue(fieldKey, new PortalValueHolder(value));
        } catch (PWTFieldNotDefinedException exe) {
            PWTLogger.logException(this.getClass().toString(), "_setProperty", exe);
        }
    }

    protected void _setProperty(String fieldKey, Map value) {
        try {
            getPropertyValue(fieldKey);
            setPropertyValue(fieldKey, new PortalValueHolder(value));
        } catch (PWTFieldNotDefinedException exe) {
            PWTLogger.logException(this.getClass().toString(), "_setProperty", exe);
        }
    }
    
    protected void _setProperty(String fieldKey, List value) {
        try {
            getPropertyValue(fieldKey);
            setPropertyValue(fieldKey, new PortalValueHolder(value));
        } catch (PWTFieldNotDefinedException exe) {
            PWTLogger.logException(this.getClass().toString(), "_setProperty", exe);
        }
    }
    protected void _setProperty(String fieldKey, Boolean value) {
        try {
            getPropertyValue(fieldKey);
            setPropertyValue(fieldKey, new PortalValueHolder(value));
        } catch (PWTFieldNotDefinedException exe) {
            PWTLogger.logException(this.getClass().toString(), "_setProperty", exe);
        }
    }

    /**
     * Returns null both for a field that holds no value and for an undefined key; the second case
     * is also logged. Callers cast the result to the type they expect for that key.
     */
    protected Object _getProperty(String fieldKey) {
        Object value = null;

        try {
            PortalValueHolder portalValueHolder = getPropertyValue(fieldKey);
            
            if (portalValueHolder != null)
                value = portalValueHolder.getValue();
        } catch (PWTFieldNotDefinedException exe) {
            PWTLogger.logException(this.getClass().toString(), "_getProperty", exe);
        }

        return value;
    }

    /**
     * Turns the OCM UnknownFieldException into PWTFieldNotDefinedException so the _setProperty
     * overloads can catch one portal exception type.
     */
    private void setPropertyValue(String fieldKey, PortalValueHolder propertyValue) throws PWTFieldNotDefinedException {
        try {
            m_ocmObject.setValue(fieldKey, propertyValue);
        } catch (UnknownFieldException exe) {
            throw new PWTFieldNotDefinedException("Unable to set the value for the field specified by " + "key of " + fieldKey + ", it is not defined.", exe);
        }
    }

    /**
     * Same translation as setPropertyValue, applied to reads.
     */
    private PortalValueHolder getPropertyValue(String fieldKey) throws PWTFieldNotDefinedException {
        PortalValueHolder propertyValue = null;

        try {
            propertyValue = m_ocmObject.getValue(fieldKey);
        } catch (UnknownFieldException exe) {
            throw new PWTFieldNotDefinedException("Unable to retrieve the value for the field specified by " + "key of " + fieldKey + ", it is not defined.", exe);
        }

        return propertyValue;
    }

    // Layout / Component Management
    // ======================================
    
    public PortalCoordinate getPortalCoordinateOf(ReferencableComponent component) {
        // Scans the columns from left to right and returns the column and depth of the first
        // match. With columns [A,B] and [C], C gives column 1 and depth 0. If the list is missing
        // or the component is not found, the newly constructed coordinate is returned unchanged,
        // never null.
        PortalCoordinate coords = new PortalCoordinate();
        List columnHolder = (List) _getProperty(m_fdColumnComponentIndexContainer);

        if (columnHolder == null) {
            System.out.println("** Exception:  In PWTLayoutImpl.getPortalCoordinateOf() but the columnHolder = Null");

        } else {
            int i = 0;

            for (i = 0; i < columnHolder.size(); i++) {
                ColumnIndexHolder componentHolder = (ColumnIndexHolder) columnHolder.get(i);

                // A null column holder ends the scan, so components in columns to its right are
                // not found.
                if (componentHolder == null) {
                    System.out.println("** Exception:  In PWTLayoutImpl.getPortalCoordinateOf() " + "but the componentHolder for column: " + i + "= Null");

                    break;
                }

                int row = componentHolder.indexOfComponent(component.getReference());

                if (row >= 0) {
                    coords.setColumnIndex(i);
                    coords.setComponentDepth(row);
                    break;
                }
            }
        }

        return coords;
    }

    /**
     * Scans like getPortalCoordinateOf but returns the position as "column.depth" text, for
     * example "1.0" for the first component of the second column. Returns null when the component
     * is not found.
     */
    public String getLocationOf(ReferencableComponent component) {
        String location = null;
        List columnHolder = (List) _getProperty(m_fdColumnComponentIndexContainer);

        if (columnHolder == null) {
            System.out.println("** Exception: Unable tor retrieve location of component, ColumnHolder was not initialized. ");

        } else {
            int i = 0;

            for (i = 0; i < columnHolder.size(); i++) {
                ColumnIndexHolder componentHolder = (ColumnIndexHolder) columnHolder.get(i);

                if (componentHolder == null) {
                    System.out.println("** Exception: Unable to retrieve location of " + "component, Component Holder for column: " + i + " was not initialized. ");

                    break;
                }

                int componentDepth = 0;
                componentDepth = componentHolder.indexOfComponent(component.getReference());

                if (componentDepth >= 0) {
                    location = new String("" + i + "." + componentDepth);
                    break;
                }
            }
        }

        return location;
    }

    /**
     * Returns null when the column is outside 0 to size-1, its holder is null, or the row is at or
     * past that column's count. Otherwise the stored ComponentReference itself is returned as the
     * component.
     */
    public ReferencableComponent getComponentAtCoordinate(int columnIndex, int row) {
        ComponentReference referencedComponent = null;
        List columnHolder = (List) _getProperty(m_fdColumnComponentIndexContainer);

        if (columnHolder == null || columnIndex < 0 || columnIndex >= columnHolder.size()) {
            System.out.println("** Exception: Invalid Column specified. ");

        } else {
            ColumnIndexHolder componentHolder = (ColumnIndexHolder) columnHolder.get(columnIndex);

            if ((componentHolder == null) || (componentHolder.getComponentCount() <= row)) {
                System.out.println("** Exception: Invalid ComponentDepth specified. ");

            } else {
                referencedComponent = componentHolder.getComponent(row);
            }
        }

        return referencedComponent;
    }

    /**
     * Set difference by equals: container entries whose reference appears in no column. Callers
     * cast the elements to ComponentReference, so the container list holds those references.
     */
    List getComponentsNotInLayout() {

        List componentsInContainer = ((PWTContainerImpl) m_container).getListOfComponents();
        List layoutComponents = getLayoutComponents();
        componentsInContainer.removeAll(layoutComponents);

        // Components in the container that have not been placed in the layout
        return componentsInContainer;
    }

    /**
     * The reverse difference: references still placed in columns that the container no longer
     * lists. The list from getLayoutComponents is new, so removeAll only alters this result.
     */
    List getComponentsMissingFromContainer() {
        List componentsInContainer = ((PWTContainerImpl) m_container).getListOfComponents();
        List layoutComponents = getLayoutComponents();
        layoutComponents.removeAll(componentsInContainer);

        return layoutComponents;
    }

    /**
     * Intersection in layout order, column by column and top to bottom. Container components that
     * are not placed are left out.
     */
    public Iterator getVisibleComponents() {
        List layoutComponents = getLayoutComponents();
        List visibleComponents = new ArrayList(layoutComponents);
        visibleComponents.retainAll(((PWTContainerImpl) m_container).getListOfComponents());

        return visibleComponents.iterator();
    }

    // Other Formatting Methods
    // ==================================== 
    private List getAllLayoutComponents() {
        // Concatenates each column's references from column 0 upward. The column count is read
        // from the stored list, which is fetched again for every column.
        List components = new ArrayList(10);
        int columns = getNumberOfColumns();
        List columnHolder = (List) _getProperty(m_fdColumnComponentIndexContainer);

        if (columnHolder == null) {
            System.out.println("** Exception: Retrieval of components failed, columnHolder was not initialized. ");

        } else {
            for (int i = 0; i < columns; i++) {
                components.addAll(collectComponentsInColumn(i));
            }
        }

        return components;
    }

    /**
     * Same traversal as getAllLayoutComponents; getComponentsNotInLayout,
     * getComponentsMissingFromContainer and getVisibleComponents use this one.
     */
    private List getLayoutComponents() {
        List components = new ArrayList(10);
        int columns = getNumberOfColumns();
        List columnHolder = (List) _getProperty(m_fdColumnComponentIndexContainer);

        if (columnHolder == null) {
            System.out.println("** Exception: Retrieval of components failed, columnHolder was not initialized. ");

        } else {
            for (int i = 0; i < columns; i++) {
                components.addAll(collectComponentsInColumn(i));
            }
        }

        return components;
    }

    /**
     * Returns a new list of the column's references, so a caller such as removeColumn can change
     * the layout while iterating. An index outside 0 to size-1 is logged and gives an empty list.
     */
    private List collectComponentsInColumn(int column) {
        List componentsInColumn = new ArrayList(10);

        List columnHolder = (List) _getProperty(m_fdColumnComponentIndexContainer);

        if (columnHolder == null) {
            System.out.println("** Exception: Unable to getComponentsInColumn, where column = " + column + ",  ColumnHolder was not initialized. ");
        } else if (columnHolder.size() > column && column >= 0) {
            ColumnIndexHolder componentHolder = (ColumnIndexHolder) columnHolder.get(column);

            // A null holder counts as an empty column. The placeholder is not stored back into the
            // layout.
            if (componentHolder == null) {
                componentHolder = new ColumnIndexHolder();
            }

            List components = componentHolder.getComponents();

            for (Iterator componentIter = components.iterator(); componentIter.hasNext();) {
                ComponentReference aComponentRefRepr = (ComponentReference) componentIter.next();
                componentsInColumn.add(aComponentRefRepr);
            }
        } else {
            System.out.println("** Exception: Array index out of bounds, unable to " + "getComponentsInColumn, where column = " + column + ".");

        }

        return componentsInColumn;
    }

    public Iterator getComponentsInColumn(int column) {
        return collectComponentsInColumn(column).iterator();
    }

    /**
     * Removes each component of the column one at a time. The column itself disappears when
     * extractComponent empties it. A column equal to the column count passes the bound test but
     * yields no components, so nothing is removed.
     */
    public void removeColumn(int column) {
        List columnHolder = (List) _getProperty(m_fdColumnComponentIndexContainer);
        if (columnHolder == null) {
            System.out.println("** Exception: Unable to removeColumn, where column = " + column + ",  ColumnHolder was not initialized. ");

        } else if (columnHolder.size() >= column && column >= 0) {
            // Iterates over a copy, because every removeComponent call re-reads the layout and
            // shifts positions in it.
            Iterator i = getComponentsInColumn(column);
            while (i.hasNext())
                removeComponent((ReferencableComponent) i.next());
        } else {
            System.out.println("** Exception: Array index out of bounds, unable to remove column: " + column + ".");

        }
    }

    // Removes a contained component from the layout
    public void removeComponent(ReferencableComponent component) {
        // Takes the component out of its column, deletes its per-component settings, then stores
        // the list. A missing column list logs a message and returns before anything is written.
        List componentLayout = null;
        componentLayout = (List) _getProperty(m_fdColumnComponentIndexContainer);
        if (componentLayout == null) {
            System.out.println("** Exception: Unable to remove component from column, no columns have been created...");
            return;
        } else {
            extractComponent(componentLayout, component);
            _removeLayoutInfoOfComponent(component);
        }
        _setProperty(m_fdColumnComponentIndexContainer, componentLayout);
    }

    /**
     * Moves a component to a given column and row. Because extraction runs first, both target
     * indices are shifted so they still refer to the same neighbours after the component's old
     * slot is gone.
     */
    public void placeComponentAtCoordinate(ReferencableComponent component, int columnIndex, int row) {
        List layout = null;

        layout = (List) _getProperty(m_fdColumnComponentIndexContainer);

        if (layout == null) {
            System.out.println("** Exception: Unable to remove component from column, no columns have been created...");
            return;
        } else {
            int columns = getNumberOfColumns();
            PortalCoordinate coords = extractComponent(layout, component);

            // Same column and target below the old slot: the rows under the old slot moved up by
            // one. With [A,B,C], moving A to row 2 (before C) becomes row 1 in [B,C], which is
            // still before C.
            if ((coords != null) && (coords.getColumnIndex() == columnIndex) && (row > coords.getComponentDepth())) {
                row--; // Need to adjust row index back 1
            }

            // The column count was read before extraction, so a count larger than the current size
            // means extraction removed a now-empty column. With [A],[B],[C], moving A to column 2
            // becomes column 1, which is still C's column.
            if ((columns > layout.size()) && (coords != null) && (coords.getColumnIndex() < columnIndex)) {
                columnIndex--;
            }

            insertComponentAt(layout, component, columnIndex, row);
        }

        _setProperty(m_fdColumnComponentIndexContainer, layout);
    }

    /**
     * Discards InvalidColumnException so that failing to set a width does not stop the placement
     * that called it.
     */
    private void applyColumnWidth(int columnIndex, int width) {
        try {
            setColumnWidth(columnIndex, width);
        } catch (InvalidColumnException exe) {
        }
    }

    /**
     * Adds a reference to column columnIndex, where 0 to size is accepted and size means a new
     * column at the end. It stores the list, resets the component's settings and gives a new
     * column width 50. An index outside that range is only logged.
     */
    private void addComponentToColumnIndex(List layout, ReferencableComponent component, int columnIndex) {
        if (columnIndex <= layout.size() && columnIndex >= 0) {
            ColumnIndexHolder componentHolder = null;

            boolean explicitlyAdded = false;
            if (columnIndex >= layout.size()) {
                explicitlyAdded = true;
                componentHolder = new ColumnIndexHolder();
                layout.add(columnIndex, componentHolder);
            } else {
                componentHolder = (ColumnIndexHolder) layout.get(columnIndex);
                if (componentHolder == null) {
                    componentHolder = new ColumnIndexHolder();
                    layout.set(columnIndex, componentHolder);
                }
            }
            // Goes through addComponent, which takes no position, unlike insertComponentAt, which
            // inserts at a row.
            componentHolder.addComponent(component.getReference());
            // The list is stored before initComponentLayout, which writes only the separate map
            // properties, and before applyColumnWidth, which re-reads the list and stores it
            // again.
            _setProperty(m_fdColumnComponentIndexContainer, layout);

            initComponentLayout(component);

            // Only a column created here gets width 50; existing columns keep their width.
            if (explicitlyAdded)
                applyColumnWidth(columnIndex, 50);
        } else {
            System.out.println("** Exception: Array index out of bounds, unable to add component to column: " + columnIndex + ".");

        }
    }

    /**
     * Reads the stored column list and appends through addComponentToColumnIndex. A missing list
     * is only logged.
     */
    private void addComponentToColumn(ReferencableComponent component, int columnIndex) {
        List layout = null;

        layout = (List) _getProperty(m_fdColumnComponentIndexContainer);

        if (layout == null) {
            System.out.println("** Exception: Unable to remove component from column, no columns have been created...");
        } else {
            addComponentToColumnIndex(layout, component, columnIndex);
        }

    }

    /**
     * Moves a component to the end of a column. The column count is taken before and after
     * extraction so the code can tell whether removing the component emptied and deleted its old
     * column.
     */
    public void placeComponentInColumn(ReferencableComponent component, int columnIndex) {
        List layout = null;

        layout = (List) _getProperty(m_fdColumnComponentIndexContainer);

        if (layout == null) {
            System.out.println("** Exception: Unable to remove component from column, no columns have been created...");
            return;
        } else {
            int startColumnSize = layout.size();

            PortalCoordinate coords = extractComponent(layout, component);

            int endColumnSize = layout.size();

            // Ensure column index is a valid column, if not place the
            // component into the last column.
            if (columnIndex > endColumnSize) {
                // An index past the end is set to the column count, and addComponentToColumnIndex
                // then appends a new column for it.
                columnIndex = endColumnSize;
            } else {
                // With [A] and [B,C], placing A in column 1 deletes A's old column and leaves
                // [B,C]. The index becomes 0, so A joins B and C instead of making a second
                // column.
                if ((endColumnSize < startColumnSize) && (coords != null) && (coords.getColumnIndex() < columnIndex) && (columnIndex > 0)) {
                    columnIndex--; // The component's former column was removed
                    // before this one, so shift back as well
                }
            }

            addComponentToColumnIndex(layout, component, columnIndex);
        }

        _setProperty(m_fdColumnComponentIndexContainer, layout);
    }

    // Stores the component reference in a column, each column being
    // wrapped within a ColumnIndexHolder that also keeps the column width.
    private void insertComponentAt(List layout, ReferencableComponent component, int columnIndex, int index) {
        // Accepts column indexes from 0 to size, where size creates a new column with width 50.
        // The list is stored before the settings reset and the width change, which each write
        // their own property.
        if (layout.size() >= columnIndex && columnIndex >= 0) {
            ColumnIndexHolder componentHolder = null;
            boolean explicitlyAdded = false;
            if ((columnIndex >= layout.size())) {
                explicitlyAdded = true;
                componentHolder = new ColumnIndexHolder();
                layout.add(columnIndex, componentHolder);
            } else {
                componentHolder = (ColumnIndexHolder) layout.get(columnIndex);
                if (componentHolder == null) {
                    componentHolder = new ColumnIndexHolder();
                    layout.set(columnIndex, componentHolder);
                }
            }

            // Example: a row of 7 with a component count of 3 is clamped to 3.
            if (index > componentHolder.getComponentCount()) {
                index = componentHolder.getComponentCount(); // Adjust index to max value within the
                // column
            }

            // The row has already been limited to the column's count, so a large row puts the
            // component at the bottom.
            componentHolder.insertComponent(index, component.getReference());
            _setProperty(m_fdColumnComponentIndexContainer, layout);

            initComponentLayout(component);

            if (explicitlyAdded)
                applyColumnWidth(columnIndex, 50);
        } else {
            System.out.println("** Exception: Array index out of bounds, unable to insert component in column: " + columnIndex + ".");
        }
    }

    /**
     * Reads the stored column list and inserts through insertComponentAt, which also stores it. A
     * missing list is only logged.
     */
    private void insertComponentInColumn(ReferencableComponent component, int columnIndex, int row) {
        List layout = null;
        layout = (List) _getProperty(m_fdColumnComponentIndexContainer);
        if (layout == null) {
            System.out.println("** Exception: Unable to insert component into column, the column holder has not been initialized...");
        } else {
            insertComponentAt(layout, component, columnIndex, row);
        }
    }

    /**
     * Returns 0 for a missing list, an out-of-range column or a null holder, so a 0 does not tell
     * these cases apart from an empty column.
     */
    public int getNumberOfComponentsInColumn(int column) {
        List layoutHolder = (List) _getProperty(m_fdColumnComponentIndexContainer);

        if (layoutHolder == null) {
            System.out.println("** Exception: The columnHolder has not been initialized. ");

            return 0;
        } else if (layoutHolder.size() == 0 || layoutHolder.size() <= column) {
            System.out.println("** Exception: The column is out of bounds, " + "there are " + layoutHolder.size() + " columns, and the column requested was " + column + ". ");

            return 0;
        } else {
            ColumnIndexHolder componentHolder = (ColumnIndexHolder) layoutHolder.get(column);
            if (componentHolder == null) {
                System.out.println("** Exception: The componentIndexHolder has not been initialized. ");

                return 0;
            } else {
                return componentHolder.getComponentCount();
            }
        }
    }

    /**
     * The column count is the size of the stored list, or 0 when no list has been stored.
     */
    public int getNumberOfColumns() {
        List layoutHolder = (List) _getProperty(m_fdColumnComponentIndexContainer);

        if (layoutHolder == null) {
            System.out.println("** Exception: The columnHolder has not been initialized. ");

            return 0;
        } else {
            return layoutHolder.size();
        }
    }

    /**
     * Returns onFailure when the display-state map or the component's entry is missing. Otherwise
     * it compares the stored state with the given string.
     */
    private boolean checkDisplayState(ReferencableComponent component, String state, boolean onFailure) {
        Boolean valid = new Boolean(onFailure);
        Map displayStateArray = (Map) _getProperty(m_fdDisplayState);
        if (displayStateArray == null) {
            System.out.println("** Exception: Unable to get maximized for the specified component, DisplayState Array was not initialized. ");

        } else {
            String displayState = null;
            displayState = (String) displayStateArray.get(component.getReference());

            if (displayState == null) {
                System.out.println("*  Warning: The Display state has not been initialized or set for " + "Component: " + component.getReference()
                        + ". ");

            } else {
                valid = new Boolean(displayState.equals(state));
            }
        }

        return valid.booleanValue();
    }

    /**
     * Creates the map on first use and overwrites any earlier state for the component's reference.
     */
    public void setDisplayState(ReferencableComponent component, String state) {
        Map displayStateArray = (Map) _getProperty(m_fdDisplayState);

        if (displayStateArray == null)
            displayStateArray = new HashMap();

        displayStateArray.put(component.getReference(), state);

        _setProperty(m_fdDisplayState, displayStateArray);
    }
    
    /* reference ids of the components that are currently minimized */
    private Set m_minChannnelSettings;

    /**
     * Reads only the session-driven minimized set, not the stored display state; a component is
     * maximized unless its reference ID is in the set.
     */
    public boolean isMaximized(ReferencableComponent component) {
            if ( m_minChannnelSettings != null && m_minChannnelSettings.contains(component.getReference().getRefID()) ) {
                return false;
            }
            else {
                return true;
            }
    }

    
    /**
     * Keeps minimized reference IDs per layout in the session under "minimized_" plus the layout
     * ID, and mirrors the same set into m_minChannnelSettings so isMaximized and isMinimized see
     * it at once.
     */
    public void updateMinimizedChannelSettings(SessionContext session, String layoutId, String compRefId, String action) {
        Set settings = null;
        
        String sessionKey = "minimized_"+ layoutId;
        Object minimized = session.getAttribute(sessionKey);
                
        if (minimized != null && minimized instanceof Set) {
            settings =  (Set)minimized;
        }
        else {
            // A set that is absent or of another type is replaced by a new one. For an action
            // other than "min" or "max" this new set is still stored unchanged.
            settings = new HashSet<String>(10);
        }
              
        if (action.equals("min")) {
            settings.add(compRefId);
        }
        else if (action.equals("max")) {
            settings.remove(compRefId);
            if (settings.isEmpty()) {
                // An emptied set is replaced by null in both the field and the session attribute.
                // For example, set {a} with action "max" on a gives null, so every component reads
                // as maximized.
                settings = null;
            }
        }
        // update m_minChannnelSettings
        m_minChannnelSettings = settings;
        // update session attribute
        session.setAttribute(sessionKey, settings);
    }
    
    /**
     * Copies the session set into the field. When the session has no set, the field keeps whatever
     * it held before.
     */
    public void applyMinimizedChannelSettings(SessionContext session, String layoutId) {
        String sessionKey = "minimized_"+ layoutId;
        Object minimized = session.getAttribute(sessionKey);
                
        if (minimized != null && minimized instanceof Set) {
            m_minChannnelSettings =  (Set)minimized;
        }
    }
    
    
    /**
     * Writes only the stored display-state map; isMaximized and isMinimized are not affected by
     * it.
     */
    public void setMaximized(ReferencableComponent component) {
        setDisplayState(component, "maximized");
    }

    /**
     * Inverse of isMaximized: true only when the component's reference ID is in the session-driven
     * set.
     */
    public boolean isMinimized(ReferencableComponent component) {
            if ( m_minChannnelSettings != null && m_minChannnelSettings.contains(component.getReference().getRefID()) ) {
                return true;
            }
            else {
                return false;
            }
    }

    public void setMinimized(ReferencableComponent component) {
        setDisplayState(component, "minimized");
    }

    /**
     * Removes the component from the given list and returns where it was. If its column becomes
     * empty the column is deleted too, which shifts later columns left; the placement methods
     * correct their target indices for that.
     */
    private PortalCoordinate extractComponent(List componentLayout, ReferencableComponent component) {

        if (componentLayout == null) {
            System.out.println("** Exception: Unable to remove component from column, no columns have been created...");
            return null;
        } else {
            // The position comes from the stored property, not from componentLayout. Callers pass
            // the list they just read from that property, so both describe the same layout.
            PortalCoordinate coords = getPortalCoordinateOf(component);
            if (coords == null)
                return null;

            // Gives up when the column index is below zero or greater than the list size.
            if ((componentLayout.size() < coords.getColumnIndex()) || (coords.getColumnIndex() < 0)) {
                return null;
            }

            ColumnIndexHolder columnHolder = (ColumnIndexHolder) componentLayout.get(coords.getColumnIndex());

            if (columnHolder == null) {
                System.out.println("** Exception: Unable to remove component from the column " + "specified, column: " + coords.getColumnIndex() + ", " + "was not initialized.");
                return null;
            } else {
                // Components below the removed row move up by one, which
                // placeComponentAtCoordinate corrects for.
                columnHolder.removeComponentAt(coords.getComponentDepth());

                if (columnHolder.getComponentCount() == 0)
                    componentLayout.remove(coords.getColumnIndex());
            }

            return coords;
        }
    }

    // Presentation Method
    // ============================================
    public void setCellSpacing(ReferencableComponent component, int value) {
        // Creates the map on first use and stores the value boxed under the component's reference.
        Map cellspacingArray = (Map) _getProperty(m_fdCellSpacing);
        if (cellspacingArray == null) {
            cellspacingArray = new HashMap();
        }
        cellspacingArray.put(component.getReference(), new Integer(value));
        _setProperty(m_fdCellSpacing, cellspacingArray);
    }

    /**
     * Returns -1 when the spacing map is missing (and prints a message) and -2 when the component
     * has no entry.
     */
    public int getCellSpacing(ReferencableComponent component) {
        Map cellspacingArray = (Map) _getProperty(m_fdCellSpacing);
        if (cellspacingArray == null) {
            System.out.println("** Exception: Unable to get cellspacing for the specified component, CellSpacing Array was not initialized. ");

            return -1;
        } else {
            Integer DBValue = (Integer) cellspacingArray.get(component.getReference());

            if (DBValue == null)
                return -2;
            else
                return DBValue.intValue();
        }
    }

    public void setCellPadding(ReferencableComponent component, int value) {
        Map cellpaddingArray = (Map) _getProperty(m_fdCellPadding);

        if (cellpaddingArray == null) {
            cellpaddingArray = new HashMap();
        }

        cellpaddingArray.put(component.getReference(), new Integer(value));
        _setProperty(m_fdCellPadding, cellpaddingArray);
    }

    /**
     * Same -1 and -2 results as getCellSpacing, but a missing map is logged through PWTLogger.
     */
    public int getCellPadding(ReferencableComponent component) {
        Map cellpaddingArray = (Map) _getProperty(m_fdCellPadding);

        if (cellpaddingArray == null) {
            PWTLogger.logException(this.getClass().toString(), "getCellPadding", "Unable to get the cellpadding for the specified " + "" + "component, CellPadding Array was not initialized.");

            return -1;
        } else {
            Integer DBValue = (Integer) cellpaddingArray.get(component.getReference());

            if (DBValue == null)
                return -2;
            else
                return DBValue.intValue();
        }
    }

    /**
     * Passes height first and then width, the same argument order getMaxSize uses.
     */
    public Size getPreferredSize(ReferencableComponent component) {
        return new Size(getPreferredHeight(component), getPreferredWidth(component));
    }

    public void setPreferredHeight(ReferencableComponent component, int height) {
        Map preferredHeightArray = (Map) _getProperty(m_fdPreferredHeight);
        if (preferredHeightArray == null) {
            preferredHeightArray = new HashMap();
        }
        preferredHeightArray.put(component.getReference(), new Integer(height));
        _setProperty(m_fdPreferredHeight, preferredHeightArray);
    }

    /**
     * -1 for a missing map, -2 for a missing entry. A stored -1 from initComponentLayout reads the
     * same as a missing map.
     */
    public int getPreferredHeight(ReferencableComponent component) {
        Map preferredHeightArray = (Map) _getProperty(m_fdPreferredHeight);

        if (preferredHeightArray == null) {
            return -1;
        } else {
            Integer DBValue = (Integer) preferredHeightArray.get(component.getReference());

            if (DBValue == null)
                return -2;
            else
                return DBValue.intValue();
        }
    }

    public void setPreferredWidth(ReferencableComponent component, int width) {
        Map preferredWidthArray = (Map) _getProperty(m_fdPreferredWidth);

        if (preferredWidthArray == null) {
            preferredWidthArray = new HashMap();
        }
        preferredWidthArray.put(component.getReference(), new Integer(width));
        _setProperty(m_fdPreferredWidth, preferredWidthArray);
    }

    /**
     * Same results as getPreferredHeight: -1 for a missing map and -2 for a missing entry.
     */
    public int getPreferredWidth(ReferencableComponent component) {
        Map preferredWidthArray = (Map) _getProperty(m_fdPreferredWidth);
        if (preferredWidthArray == null) {
            return -1;
        } else {
            Integer DBValue = (Integer) preferredWidthArray.get(component.getReference());
            if (DBValue == null) {
                return -2;
            } else {
                return DBValue.intValue();
            }
        }
    }

    public Size getMaxSize(ReferencableComponent component) {
        int maxHeight = getMaxHeight(component);
        int maxWidth = getMaxWidth(component);

        return new Size(maxHeight, maxWidth);
    }

    public void setMaxWidth(ReferencableComponent component, int width) {
        Map maxWidthArray = (Map) _getProperty(m_fdMaxWidth);
        if (maxWidthArray == null)
            maxWidthArray = new HashMap();
        maxWidthArray.put(component.getReference(), new Integer(width));
        _setProperty(m_fdMaxWidth, maxWidthArray);
    }

    /**
     * -1 for a missing map and -2 for a missing entry, like the preferred-size getters.
     */
    public int getMaxWidth(ReferencableComponent component) {
        Map maxWidthArray = (Map) _getProperty(m_fdMaxWidth);
        if (maxWidthArray == null) {
            return -1;
        } else {
            Integer DBValue = (Integer) maxWidthArray.get(component.getReference());
            if (DBValue == null) {
                return -2;
            } else {
                return DBValue.intValue();
            }
        }
    }

    public void setMaxHeight(ReferencableComponent component, int height) {
        Map maxHeightArray = (Map) _getProperty(m_fdMaxHeight);
        if (maxHeightArray == null) {
            maxHeightArray = new HashMap();
        }
        maxHeightArray.put(component.getReference(), new Integer(height));
        _setProperty(m_fdMaxHeight, maxHeightArray);
    }

    /**
     * Returns -1 both for a missing map and for a missing entry, unlike getMaxWidth, which gives
     * -2 for a missing entry.
     */
    public int getMaxHeight(ReferencableComponent component) {
        Map maxHeightHolder = (Map) _getProperty(m_fdMaxHeight);
        if (maxHeightHolder == null) {
            return -1;
        } else {
            Integer DBValue = (Integer) maxHeightHolder.get(component.getReference());
            if (DBValue == null) {
                return -1;
            } else {
                return DBValue.intValue();
            }
        }
    }

    /**
     * Throws InvalidColumnException when no list exists or the column is at or past its size.
     * Otherwise it sets the width on that column's holder and stores the list again.
     */
    public void setColumnWidth(int column, int width) throws InvalidColumnException {
        List columnHolder = (List) _getProperty(m_fdColumnComponentIndexContainer);
        if (columnHolder == null) {
            throw new InvalidColumnException("Null Column Width Array, no columns have been created.");
        } else if (columnHolder.size() <= column) {
            throw new InvalidColumnException("Column Width Array Exist, but the column specified has not been created.");
        } else {
            ColumnIndexHolder componentHolder = (ColumnIndexHolder) columnHolder.get(column);

            componentHolder.setColumnWidth(width);
            _setProperty(m_fdColumnComponentIndexContainer, columnHolder);
        }
    }

    /**
     * Returns -2 when no list is stored and -3 for a column past the end or a null holder.
     */
    public int getColumnWidth(int column) {

        List columnHolder = (List) _getProperty(m_fdColumnComponentIndexContainer);
        if (columnHolder == null) {
            return -2;
        } else if (column >= columnHolder.size()) {
            return -3;
        } else {
            ColumnIndexHolder componentHolder = (ColumnIndexHolder) columnHolder.get(column);

            if (componentHolder == null) {
                return -3;
            } else {
                return componentHolder.getColumnWidth();
            }
        }
    }

    /**
     * Falls back to TILED_LAYOUT when no layout type is stored, for example when a local base
     * layout was created without one.
     */
    public int getLayoutType() {
        int defaultLayoutType = TILED_LAYOUT;
        Integer layout = (Integer) _getProperty(m_fdLayoutType);

        if (layout == null) {
            return defaultLayoutType;
        } else {
            return layout.intValue();
        }
    }

    public void setLayoutType(int layoutType) {
        Integer layout = new Integer(layoutType);
        _setProperty(m_fdLayoutType, layout);
    }
    
    /**
     * True when the stored type is LIST_LAYOUT. When no type is stored, the older boolean flag
     * decides, and a true flag is migrated by storing LIST_LAYOUT, so this read can write. Once
     * any type is stored, the flag is ignored.
     */
    public boolean useReportLayout()
    {
                Integer layoutType = (Integer)_getProperty(m_fdLayoutType);
                
                if( layoutType != null && layoutType.intValue() == LIST_LAYOUT )
                {
                    return true;
                }
                if( layoutType == null )
                {
                    // Older layouts only carry the report layout flag
                    Boolean useReportLayout = (Boolean)_getProperty(m_fdUseReportLayout);
                    
                    if( useReportLayout != null && useReportLayout.booleanValue() == true )
                    {
                        // After this write the next call takes the LIST_LAYOUT branch directly.
                        _setProperty(m_fdLayoutType, new Integer( LIST_LAYOUT ));
                        return true;
                    }
                }
                return false;
            
    }

    // Instance Creation / Retrieval
    // ===============================
    
    protected PWTContainer getContainer() {
        return m_container;
    }

    protected void setContainer(PWTContainer container) {
        this.m_container = container;
    }

    /**
     * Returns null when no container has been set.
     */
    ComponentReference getContainerReference() {
        ComponentReference containerRef = null;

        if (m_container != null)
            containerRef = m_container.getReference();
        return containerRef;
    }

    /**
     * Returns the same object as getTransientDataObject. For a base layout it first resets that
     * object to unmanaged in place, so the layout's own data object changes as well.
     */
    IOCMObject getWritableDataObject() {
        IOCMObject layoutData = getTransientDataObject();

        if (isBaseLayout()) {
            // The base layout data is reset to unmanaged before it is handed out
            layoutData.resetObjectToUnmanaged();
        }
        return layoutData;
    }

    public IOCMObject getTransientDataObject() {
        return m_ocmObject;
    }

    // Sets the OCM object that holds this layout's data.
    public void setTransientDataObject(IOCMObject layoutData) {
        this.m_ocmObject = layoutData;
    }

    /**
     * True when the data object is a local object named BASE_LAYOUT, or equals the base-layout
     * reference the container reports. The second test needs m_container to be a PWTContainerImpl.
     */
    boolean isBaseLayout() {

        OCMObjectReference objRef = getTransientDataObject().getObjectReference();
        if (objRef.isLocalObject() && BASE_LAYOUT.equals(objRef.getObjectName())) {
            return true;
        }

        OCMObjectReference baseLayoutRef = ((PWTContainerImpl) m_container).getBaseLayoutReference();
        if (baseLayoutRef != null && objRef.equals(baseLayoutRef)) {
            return true;
        }

        return false;

    }

    /**
     * Puts every unplaced container component into column 0 and marks it minimized in the stored
     * display state. With no columns, index 0 equals the size, so a new column with width 50 is
     * created.
     */
    private void minimizeUnplacedComponents() {
        Iterator i = getComponentsNotInLayout().iterator();
        ComponentReference component;
        int column = 0;

        while (i.hasNext()) {
            component = (ComponentReference) i.next();
            // setMinimized must follow the add, because the add resets the display state to
            // "maximized". The column variable never changes, so every component goes to column 0.
            addComponentToColumn(component, column);
            setMinimized(component);
        }
    }

    /**
     * For each container component not yet placed, inserts it at the top of a column and copies
     * the remote layout's size, padding and spacing for it, then marks it minimized. Returns true
     * if at least one component was handled.
     */
    private boolean copyLayoutFrom(PWTLayout remoteLayout) {
        boolean dirty = false;

        for (Iterator itr = getComponentsNotInLayout().iterator(); itr.hasNext();) {

            if (dirty == false)
                dirty = true;

            ComponentReference component = (ComponentReference) itr.next();
            PortalCoordinate coords;
            int assignedColumn = 0;

            int numColumns = getNumberOfColumns();

            // With one column or none the component goes to column 0. Otherwise the remote column
            // is used, limited to the last local column.
            if (numColumns > 1) {

                coords = remoteLayout.getPortalCoordinateOf(component);

                // A null or negative remote column becomes 0. A remote column 3 with two local
                // columns becomes 1.
                assignedColumn = (coords != null && coords.getColumnIndex() >= 0 ? coords.getColumnIndex() : 0);
                if (numColumns > assignedColumn) {
                    assignedColumn = assignedColumn;
                } else {
                    assignedColumn = numColumns - 1;
                }
            }

            insertComponentInColumn(component, assignedColumn, DEPTH_TO_PLACE_ADDED_CHANNELS);

            // Remote values, including the -1 and -2 results its getters give for missing entries,
            // are stored as they are and replace the defaults initComponentLayout just wrote.
            setMaxHeight(component, remoteLayout.getMaxHeight(component));
            setMaxWidth(component, remoteLayout.getMaxWidth(component));
            setPreferredHeight(component, remoteLayout.getPreferredHeight(component));
            setPreferredWidth(component, remoteLayout.getPreferredWidth(component));
            setCellPadding(component, remoteLayout.getCellPadding(component));
            setCellSpacing(component, remoteLayout.getCellSpacing(component));
            setMinimized(component);
        }

        return dirty;
    }

    /**
     * Removes every placed reference the container no longer lists and returns true if any were
     * removed. Each removeComponent call stores the column list again.
     */
    private boolean removeMissingComponents() {
        boolean dirty = false;

        for (Iterator itr = getComponentsMissingFromContainer().iterator(); itr.hasNext();) {
            if (dirty == false)
                dirty = true;
            ReferencableComponent component = (ReferencableComponent) itr.next();
            removeComponent(component);
        }

        return dirty;
    }

    /**
     * Builds a layout over a stored OCM object and returns null when it cannot be used: a missing
     * object or remote layout, a different layout type from the remote, any mismatch with the
     * container in either direction, or no columns.
     */
    protected static PWTLayoutImpl getLayout(PWTContainer container, PWTLayoutImpl remoteLayout, IOCMObject ocmObject, ObjectClassManager databaseAccess) {

        if (ocmObject == null || remoteLayout == null) {
            return null;
        } else {

            // Uses the private constructor, so removeMissingComponents does not run until the
            // checks below.
            PWTLayoutImpl localLayout = new PWTLayoutImpl();
            localLayout.setContainer(container);
            localLayout.setTransientDataObject(ocmObject);

            // If the layouts have different types that doesn't have anything
            // to do with each other
            if (localLayout.getLayoutType() != remoteLayout.getLayoutType()) {
                return null;
            }

            List componentsMissingFromLayout = localLayout.getComponentsMissingFromContainer();
            List componentsNotInLayout = localLayout.getComponentsNotInLayout();

            // This layout is out of date
            if (componentsMissingFromLayout.size() > 0 || componentsNotInLayout.size() > 0) {
                return null;
            }

            // remove deleted elements
            boolean componentsRemoved = localLayout.removeMissingComponents();

            // check if any channels left if not default to base layout
            if (localLayout.getNumberOfColumns() <= 0) {
                return null;
            }

            // place any new components
            boolean layoutHasBeenUpdated = localLayout.copyLayoutFrom(remoteLayout);

            // The object is saved through databaseAccess only when a step changed it. A failed
            // save is logged and the layout is still returned.
            if (componentsRemoved || layoutHasBeenUpdated) {
                try {
                    // Set the OCM Oject
                    databaseAccess.setOCMObject(localLayout.getTransientDataObject());
                } catch (OCMClassNotFoundException e) {
                   PWTSystemLogger.getInstance().logGetComponentException(null, container, "Failure occured when attempting to update layout, class not found", e); 
                } catch (OCMObjectNotFoundException e) {
                   PWTSystemLogger.getInstance().logGetComponentException(null, container, "Failure occured when attempting to update layout, instance not found", e); 
                }
            }

            return localLayout;
        }
    }

    /**
     * Container and data object must be set before removeMissingComponents, which reads both.
     * Stale references are removed from the data object here, but nothing is saved.
     */
    protected PWTLayoutImpl(PWTContainer container, IOCMObject object) {
        m_minChannnelSettings = null;
        setContainer(container);
        setTransientDataObject(object);

        // remove non-existing components from layout
        removeMissingComponents();
    }

    /**
     * Creates a new BASE_LAYOUT instance. If getOCMClass returns null, calling createInstance on
     * it throws a RuntimeException, and the instance is created again through a fresh class
     * lookup. With a null container the new instance is left without values.
     */
    private void initFromContainer(PWTContainerImpl container) {
        IOCMObject ocmObject = null;
        try {
            ocmObject = getOCMClass().createInstance(BASE_LAYOUT);
        } catch (RuntimeException e) {
            ocmObject = lookupOCMClass().createInstance(BASE_LAYOUT);
        }

        this.setTransientDataObject(ocmObject);

        // No container = nothing to copy
        if (container == null)
            return;

        // Do not copy layout properties if the container exists only locally.
        if (container.getTransientDataObject().getObjectReference().isLocalObject()) {
            // A container that exists only locally gets empty maps and an empty column list, and
            // no layout type, so getLayoutType returns TILED_LAYOUT.
            _setProperty(m_fdMaxHeight, new HashMap( 10 ));
            _setProperty(m_fdMaxWidth, new HashMap( 10 ));
            _setProperty(m_fdPreferredHeight, new HashMap( 10 ));
            _setProperty(m_fdPreferredWidth, new HashMap( 10 ));
            _setProperty(m_fdCellPadding, new HashMap( 10 ));
            _setProperty(m_fdCellSpacing, new HashMap( 10 ));
            _setProperty(m_fdColumnComponentIndexContainer, new ArrayList( 3 ));
            _setProperty(m_fdDisplayState, new HashMap( 10 ));
        } else { // Copy the existing layout
            // The container is read with the same field keys, so its properties carry these layout
            // fields. Maps and the column list fall back to empty values when missing, while the
            // layout type stays unset.
            copyIntProperty(m_fdLayoutType, container);

            copyMapProperty(m_fdMaxHeight, container);
            copyMapProperty(m_fdMaxWidth, container);
            copyMapProperty(m_fdPreferredHeight, container);
            copyMapProperty(m_fdPreferredWidth, container);
            copyMapProperty(m_fdCellPadding, container);
            copyMapProperty(m_fdCellSpacing, container);
            copyListProperty(m_fdColumnComponentIndexContainer, container);
            copyMapProperty(m_fdDisplayState, container);

            // Containers that hold components get any component missing from the copied columns
            // added to column 0 as minimized.
            if(container.getNumberContained() > 0) {
                minimizeUnplacedComponents();
            }
        }
    }

    /**
     * Stores the container's Integer value when there is one. Any exception, including a
     * ClassCastException for a value of another type, leaves the field unset.
     */
    private void copyIntProperty(String fieldKey, PWTContainerImpl container) {
        try {
            PortalValueHolder v = container.getProperty(fieldKey);

            if (v != null && v.getValue() != null) {
                this._setProperty(fieldKey, (Integer) v.getValue());
            }

        } catch (Exception exe) {
        }
    }

    /**
     * Stores the container's list value. It falls back to an empty list when the value is missing
     * or any exception occurs, so the column list always ends up set.
     */
    private void copyListProperty(String fieldKey, PWTContainerImpl container) {
        try {
            PortalValueHolder v = container.getProperty(fieldKey);

            if (v != null && v.getValue() != null) {
                this._setProperty(fieldKey, (List) v.getValue());
            } else {
                this._setProperty(fieldKey, new ArrayList( 3 ));
            }
        } catch (Exception exe) {
            this._setProperty(fieldKey, new ArrayList( 3 ));
        }
    }

    /**
     * Same fallback as copyListProperty, with an empty HashMap as the default.
     */
    private void copyMapProperty(String fieldKey, PWTContainerImpl container) {
        try {
            PortalValueHolder v = container.getProperty(fieldKey);

            if (v != null && v.getValue() != null) {
                this._setProperty(fieldKey, (Map) v.getValue());
            } else {
                this._setProperty(fieldKey, new HashMap( 10 ));
            }
        } catch (Exception exe) {
            this._setProperty(fieldKey, new HashMap( 10 ));
        }
    }

    /**
     * Changes the data object in place, the same reset getWritableDataObject applies to base
     * layouts.
     */
    protected void resetLayout() {
        // Set transient state to unmanaged
        getTransientDataObject().resetObjectToUnmanaged();
    }

    /**
     * The cast requires a PWTContainerImpl or null. A null container yields a layout whose data
     * object holds no values and no container.
     */
    protected static PWTLayoutImpl getBaseLayout(PWTContainer container) {

        PWTLayoutImpl layout = new PWTLayoutImpl();
        layout.setContainer(container);
        layout.initFromContainer((PWTContainerImpl) container);
        return layout;
    }

    /**
     * Leaves m_ocmObject and m_container unset, so callers must set both, directly or through
     * initFromContainer, before any property access.
     */
    private PWTLayoutImpl() {
        m_minChannnelSettings = null;
    }
}
