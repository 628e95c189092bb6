/*
 * Converts portal channel components to and from XML DOM elements. On export, fillNode builds a
 * ChannelObject element with name, location and class attributes, appends the ComponentInfo child
 * built by PWTComponentSupport, then fillFieldValueNode adds FieldValue children for type-specific
 * properties and user-defined fields and GenericFieldValue children for generic properties. On
 * import, loadComponentObjects walks every ChannelObject element, and getComponentObject turns
 * each one into a ComponentObjectInfo before it is handed to the XMLManagerForComponent.
 * getComponentObject resolves the refID, class name and target, then parses the ComponentInfo,
 * FieldValue and GenericFieldValue children. applyComponentInfo later copies description, title
 * and title visibility from such an info onto a component. Most parse problems are printed to
 * standard output and yield null or a skipped value rather than an exception.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.FieldValue;
import com.evneren.eportal.component.PWTAppletChannel;
import com.evneren.eportal.component.PWTCRSChannel;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTFunctionChannel;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.component.impl.GenericPropertyHolder;
import com.evneren.eportal.component.impl.PWTChannelShortcut;
import com.evneren.eportal.component.impl.PWTWorkflowShortcut;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.xml.helper.DOMConversionHelper;
import com.evneren.type.ETType;
import com.evneren.type.TypeConversionException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * The class is used to export or import these channel objects from
 * the XML file.
 *
 */

public class ComponentObjectSupport
    implements DOMConversionHelper
{

    /**
     * Shared instance that fillNode uses to write the field-value children.
     */
    private static ComponentObjectSupport c_compObjectSupport = new ComponentObjectSupport();
    /**
     * Writes the ComponentInfo child element that fillNode appends to each ChannelObject.
     */
    private static PWTComponentSupport c_componentSupport = new PWTComponentSupport();
    /**
     * Element names shared by export and import, so a change here alters both what is written and
     * what is recognised when reading.
     */
    private static final String CHANNEL_OBJECT = "ChannelObject";
    private static final String FIELD_VALUE = "FieldValue";
    private static final String GENERIC_FIELD_VALUE = "GenericFieldValue";

    /**
     *   Prints the value of a Channels UserDefinedField to  a ChannelObject Element
     *   of the XML document.
     * @param document XML document manager.
     * @param node Element that represents the ChannelObject.
     * @param obj the Object that the ChannelObject defines.
     */
    public void fillFieldValueNode(DocumentImpl document, Element node, Object obj) {
        // A null component adds no children to the node.
        if (obj == null)
            return;
        // Any object that is not a PWTComponent fails here with a ClassCastException.
        PWTComponent comp = (PWTComponent)obj;
        Collection channelGenerics = null;
        Element fieldVal = null;
        Map typeSpecificProps = null;

        // Only channels contribute generic properties and a type-specific map; other components
        // get FieldValue elements for their user-defined fields alone.
        if (comp instanceof PWTChannel) {
            PWTChannel channel = (PWTChannel)comp;
            // The copy lets the generic list be sorted further down without reordering the
            // channel's own collection.
            channelGenerics = new ArrayList(channel.getGenericProperties());

            // The first matching instanceof wins, so a channel that is more than one of these
            // types gets only the first map in this order.
            if (channel instanceof PWTAppletChannel) {
               typeSpecificProps = PWTAppletChannelSupport.toPropertyMap(comp);
            }else if (channel instanceof PWTCRSChannel) {
                typeSpecificProps = PWTCRSChannelSupport.toPropertyMap(comp);
            }else if (channel instanceof PWTHTTPProxyChannel) {
                typeSpecificProps = PWTHTTPProxyChannelSupport.proxyChannelToMap(comp);
            }else if (channel instanceof PWTHTMLChannel) {
                typeSpecificProps = PWTHTMLChannelSupport.channelToMap(comp);
            }else if (channel instanceof PWTFunctionChannel) {
                typeSpecificProps = PWTFunctionChannelSupport.buildPropertyMap(comp);
            }else if (channel instanceof PWTChannelShortcut) {
                typeSpecificProps = getChannelShortcutProperties(comp);
            }else if (channel instanceof PWTWorkflowShortcut) {
                typeSpecificProps = getWorkflowShortcutProperties(comp);
            }
        }

        // Type-specific properties are written first, with their keys sorted by OrderComparator so
        // the element order is repeatable between exports.
        if ((typeSpecificProps != null) && (!typeSpecificProps.isEmpty())) {
            List typeProperties = new ArrayList(typeSpecificProps.keySet());
            Collections.sort(typeProperties, new OrderComparator());
            Iterator iter = typeProperties.iterator();
            while (iter.hasNext()) {
                Object value;
                String key = (String)iter.next();
                value = typeSpecificProps.get(key);
                // A key mapped to null gets no element at all.
                if (value == null)
                    continue;
                fieldVal = document.createElement(FIELD_VALUE);
                node.appendChild(fieldVal);
                fieldVal.setAttribute("name", key);
                // Strings, and holders that wrap a String, go into the value attribute; every
                // other value becomes CDATA text inside the element.
                if (value instanceof String) {
                    fieldVal.setAttribute("value", (String)value);
                } else if ((value instanceof PortalValueHolder) &&
                        (((PortalValueHolder)value).getValue() instanceof String)) {
                    fieldVal.setAttribute("value",
                            (String)((PortalValueHolder)value).getValue());
                } else {
                    try {
                        // CDATA
                        ETType fieldType = comp.getField(key).getType();
                        String stringRep = null;
                        if (value instanceof PortalValueHolder) {
                            // A holder supplies its own resolved text, while a raw value is
                            // converted by the field's declared type using the shared type
                            // manager.
                            stringRep = ((PortalValueHolder)value).getResolvedStringRep();
                        } else {
                            stringRep = fieldType.toStringRep(value,PortalValueHolder.getTypeManager());
                        }
                        CDATASection cData = document.createCDATASection(stringRep);
                        fieldVal.appendChild(cData);
                    } catch (Exception e) {
                        System.out.println("** Exception: Failed to export field "+key+"'s value of component "+
                                comp.getReference().getRefID());
                    }
                }
            }
        }

        // User-defined fields come second, sorted the same way.
        List fields = new ArrayList(comp.getUserDefinedFields());
        if (fields != null) {
            Collections.sort(fields, new OrderComparator());
            Iterator iter = fields.iterator();
            while (iter.hasNext()) {
                IOCMField next = (IOCMField)iter.next();
                boolean isDuplicate = false;
                // A field whose key equals a generic property's name is skipped here, because the
                // generic loop below writes that name as a GenericFieldValue, so each name appears
                // once; the check scans the generic list once per field.
                if (channelGenerics != null) {
                    Object[] array = channelGenerics.toArray();
                    int i = 0;
                    while ((i < channelGenerics.size()) &&
                            (!isDuplicate)) {
                        GenericPropertyHolder gph = (GenericPropertyHolder)array[i];
                        if (next.getKey().equals(gph.getName())) {
                            isDuplicate = true;
                        }
                        i++;
                    }
                }
                if (isDuplicate) {
                    continue;
                }
                PortalValueHolder value = next.getValue();
                // Fields without a holder are skipped, but a holder whose inner value is null
                // still yields an element carrying only the name.
                if (value == null) {
                    continue;
                }
                fieldVal = document.createElement(FIELD_VALUE);
                node.appendChild(fieldVal);
                fieldVal.setAttribute("name", next.getKey());
                if ((value != null) && (value.getValue() != null)) {
                    // Primitive types use the value attribute; if stringValue throws, the element
                    // is left with just its name. Other types are written as CDATA from the
                    // resolved string form.
                    if (value.getType().isPrimitive()) {
                        try {
                            fieldVal.setAttribute("value",value.stringValue());
                        } catch (TypeConversionException ce) {
                        }
                    }else {
                        CDATASection cData = document.createCDATASection(value.getResolvedStringRep());
                        fieldVal.appendChild(cData);
                    }
                }
            }
        }

        // Generic properties are written last; the cast to List holds because channelGenerics was
        // built as an ArrayList above.
        if (channelGenerics != null) {
            Collections.sort((List)channelGenerics, new OrderComparator());
            Iterator iter = channelGenerics.iterator();
            while (iter.hasNext()) {
                Element genericFieldValue = document.createElement(GENERIC_FIELD_VALUE);
                node.appendChild(genericFieldValue);
                GenericPropertyHolder propHolder = (GenericPropertyHolder)iter.next();
                genericFieldValue.setAttribute("name", propHolder.getName());
                // The value attribute is omitted when null, while receives is always written as
                // "true" or "false", which parseGenericFieldValue reads back.
                if (propHolder.getValue() != null) {
                    genericFieldValue.setAttribute("value", propHolder.getValue());
                }
                genericFieldValue.setAttribute("receives",
                        new Boolean(propHolder.isReceivable()).toString());
            }
        }

    }

    /**
     * Returns a map holding only the pwtws.workflow property of a workflow shortcut, or an empty
     * map for any other object. A getProperty exception is swallowed and leaves the map empty, and
     * a null property value is later skipped by fillFieldValueNode.
     */
    static Map getWorkflowShortcutProperties(Object obj) {
	Map propMap = null;
	if (obj instanceof PWTWorkflowShortcut) {
	    propMap = new HashMap(20);
	    PWTWorkflowShortcut channel = (PWTWorkflowShortcut) obj;
	    try {
		propMap.put("pwtws.workflow", channel.getProperty("pwtws.workflow"));
	    } catch (Exception e) {}
	}
	if (propMap == null) {
	    return Collections.EMPTY_MAP;
	}
	return propMap;
    }

    /**
     * Returns the three pwtcrs properties of a channel shortcut, or an empty map for any other
     * object. The puts run in order inside one try, so if the second getProperty throws, only
     * pwtcrs.compid ends up in the map.
     */
    static Map getChannelShortcutProperties(Object obj) {
	Map propMap = null;
	if (obj instanceof PWTChannelShortcut) {
	    propMap = new HashMap(20);
	    PWTChannelShortcut channel = (PWTChannelShortcut) obj;
	    try {
		propMap.put("pwtcrs.compid", channel.getProperty("pwtcrs.compid"));
		propMap.put("pwtcrs.request", channel.getProperty("pwtcrs.request"));
		propMap.put("pwtcrs.sourcecompid", channel.getProperty("pwtcrs.sourcecompid"));
	    } catch (Exception e){}
	}
	if (propMap == null) {
	    return Collections.EMPTY_MAP;
	}
	return propMap;
    }


    /**
     * Format the ChannelObject and its subelements.
     * @param document XML document manager.
     * @param obj the Object that the ChannelObject defines.
     * @param provMgr component manager.
     * @param filterUnsupportedChannels if true the class name is written to the channelClassName
     * attribute, otherwise to the externalChannelClassName attribute.
     */
    public Element fillNode(DocumentImpl document, Object obj,
    PWTComponentManager provMgr, boolean filterUnsupportedChannels) {
        // Null is returned for a null object, a channel with no reference or refID, or a refID
        // that cannot be turned into a path.
        Element chanElem = null;

        if (obj != null) {
            PWTChannel channel = (PWTChannel)obj;
            if ((channel.getReference() == null) || (channel.getReference().getRefID() ==null)) {
                return chanElem;
            }

            SDSPath nPath = null;
            try {
                nPath = SDSUtilities.convertStringToNamesPath(channel.getReference().getRefID());
            } catch (Exception e) {
                return chanElem;
            }

            chanElem = document.createElement(CHANNEL_OBJECT);
            // Only the last path component is kept as the name, and the location is the fixed
            // ${myHome} variable. On import, ComponentReferenceSupport rebuilds the refID from
            // whatever myHome resolves to; for example, a last component News with myHome
            // resolving to portal/home gives /portal/home/News.
            chanElem.setAttribute("name", (String)nPath.getLastPathComponent());
            String path = "${myHome}";
            chanElem.setAttribute("directoryLocation", path);
            String className = null;

            // A null package or the package "default" writes the short class name; any other
            // package writes the full class name.
            if (((channel.getSupportingClassReference().getOCMPackageName() != null) &&
                    !channel.getSupportingClassReference().getOCMPackageName().equals("default"))) {
                className = channel.getSupportingClassReference().getFullOCMClassName();
            }else {
                className = channel.getSupportingClassReference().getOCMClassName();
            }

            // getComponentObject reads channelClassName first and falls back to
            // externalChannelClassName, so either attribute is enough to re-import.
            if (filterUnsupportedChannels)
                chanElem.setAttribute("channelClassName", className);
            else
                chanElem.setAttribute("externalChannelClassName", className);

            if (channel.getTargetName() != null) {
                chanElem.setAttribute("channelTargetName", channel.getTargetName());
            }

            if (channel.getHelpURI() != null) {
                chanElem.setAttribute("helpURI", channel.getHelpURI());
            }

            if (channel.getHelpBaseURL() != null) {
                chanElem.setAttribute("helpBaseURL", channel.getHelpBaseURL());
            }
            // The ComponentInfo child precedes the field values; on import, children are matched
            // by name, so their order is not required there.
            chanElem.appendChild(c_componentSupport.fillNode(document,channel));
            c_compObjectSupport.fillFieldValueNode(document,chanElem,channel);
        }
        return chanElem;
    }

    /**
     * Does nothing.
     * @param elem XML element.
     * @param obj ignored.
     * @return the given element unchanged.
     */
    public Node toXML (ElementImpl elem, Object obj) {
	return elem;
    }

    /**
     * Does nothing.
     * @param channelObjectInfo ignored.
     * @return always null.
     */
    public Node getNode (ComponentObjectInfo channelObjectInfo) {
	return null;
    }

    /**
     * Only description, title and titleVisibility are applied, each through its setter; styleRefID
     * and any other keys that parseComponentInfo or others added are ignored here. When a key
     * repeats, the last value wins.
     */
    static void applyComponentInfo(PWTComponent comp, ComponentObjectInfo channelObjectInfo) {
        Iterator compInfoValues = channelObjectInfo.getCompInfoValues();
        while (compInfoValues.hasNext()) {
            FieldValue compInfoValue = (FieldValue)compInfoValues.next();
            if (compInfoValue.getKey().equals("description")) {
                comp.setDescription(compInfoValue.getStringValue());
            }else if (compInfoValue.getKey().equals("title")) {
                comp.setTitle(compInfoValue.getStringValue());
            }else if (compInfoValue.getKey().equals("titleVisibility")) {
                comp.setDisplayTitle(compInfoValue.getStringValue());
            }
        }
    }

    /**
     * Returns null when the name attribute is missing or empty, or when there is neither a value
     * attribute nor a non-empty CDATA child. A value attribute gives a plain String FieldValue and
     * ends the parse; otherwise the CDATA text is turned back into a holder by makeFromStringRep.
     */
    private static FieldValue parseFieldValue(Node childNode,String componentID)
    {

        FieldValue fieldValue = null;
		String name =null;
		String value = null;
        Node tempNode = null;
        NamedNodeMap attrs = childNode.getAttributes();
        try {
            // A missing name attribute, or a node with no attribute map, throws
            // NullPointerException here, and the catch below reports it and returns null.
            name = attrs.getNamedItem("name").getNodeValue();
            if ((name == null) || (name.equals(""))) {
                System.out.println("** Exception: ComponentObject with refID = "+componentID+", ");
                System.out.println("**            name attribute was empty when processing FieldValue Element. ");
                return fieldValue;
            }
            tempNode = attrs.getNamedItem("value");
            if (tempNode != null) {
                value = tempNode.getNodeValue();
                if (value != null) {
                    fieldValue = new FieldValue(name,(Serializable)value);
                    return fieldValue;
                }
            }
        }catch (NullPointerException e) {
            System.out.println("** Exception: ComponentObject with refID = "+componentID+", ");
            System.out.println("**            name attribute was not found when processing FieldValue Element. ");
            return fieldValue;
        }

        /* If this is not a primitive then the data will be in a CDATA section*/
        NodeList list = childNode.getChildNodes();
        Node contentNode = null;
        for (int j=0;j < list.getLength();j++) {
            contentNode = list.item(j);
            // "#cdata-section" is the fixed DOM node name for CDATA nodes; plain text children are
            // ignored, and when there are several CDATA children the last non-empty one wins.
            if (contentNode.getNodeName().equals("#cdata-section")) {
                value = contentNode.getNodeValue();
                if ((value != null) && (!value.equals(""))) {
                    fieldValue = new FieldValue(name,PortalValueHolder.makeFromStringRep(value));
                }
            }
        }
        return fieldValue;
    }

    /**
     * Needs only a name attribute; a missing value stays null, and receives is true only for the
     * exact text "true", so any other text or no attribute gives false.
     */
    private static GenericPropertyHolder parseGenericFieldValue(Node channelClass, ComponentObjectInfo info) {
	GenericPropertyHolder prop = null;

	NamedNodeMap attrs = channelClass.getAttributes();
	if (attrs == null) {
	    System.out.println("** Exception: No attributes defined for the GenericFieldValue were refID = "+
                info.getName()+"... ");
	    return prop;
	}
	Node tempNode = null;
	String name = null;
	String value = null;
	boolean receives = false;
	try {
	    tempNode = attrs.getNamedItem("name");
	    name = tempNode.getNodeValue();
	}catch (NullPointerException e) {
	    System.out.println("** Exception: For in the GenericFieldValue Element of the ChannelObject "+
                info.getName()+", name attribute was not set. ");
	    return prop;
	}

	try {
	    tempNode = attrs.getNamedItem("value");
	    value = tempNode.getNodeValue();
	}catch (NullPointerException e) {
	}

	try {
	    tempNode = attrs.getNamedItem("receives");
	    String temp = tempNode.getNodeValue();
	    if (temp != null) {
		if (temp.equals("true")) {
		    receives = true;
		}
	    }
	}catch (NullPointerException e) {
	}
	prop = new GenericPropertyHolder(name,value,receives);
	return prop;
    }

    /**
     * Parses the ComponentInfo element, and applies its values to the provided ComponentObjectInfo
     * instance.
     * @param channelClass an XML Node that represents the ComponentInfo element.
     * @param info an Object that represents the channelObject which will be constructed.
     * @return false if the element has no attribute list, otherwise true.
     */
    static boolean parseComponentInfo(Node channelClass, ComponentObjectInfo info)
    {
        // Every attribute is optional, and missing ones are caught individually. Description and
        // title add nothing when absent, titleVisibility defaults to TRUE unless it is exactly
        // "false", and styleRefID is wrapped in a StyleReference.
        boolean success = false;
		String refID = info.getName() ;
		String name = null;
		Node tempNode = null;

		NamedNodeMap attrs = channelClass.getAttributes();
		if (attrs == null) {
            System.out.println("** Exception: Unable to process component info for channelObject "+refID+", "+
                "as the attribute list of the ComponentInfo Element is null. ");
            return success;
	    }

        try {
            tempNode = attrs.getNamedItem("description");
            name = tempNode.getNodeValue();
            info.addCompInfoValue(new FieldValue("description",name));
        }catch (NullPointerException e) {
        }

        try {
            tempNode = attrs.getNamedItem("title");
            name = tempNode.getNodeValue();
            info.addCompInfoValue(new FieldValue("title",name));
        }catch (NullPointerException e) {
        }

        try {
            tempNode = attrs.getNamedItem("titleVisibility");
            String temp = tempNode.getNodeValue();
            if ("false".equals(temp)) {
                info.addCompInfoValue(new FieldValue("titleVisibility",Boolean.FALSE));
            }else {
                info.addCompInfoValue(new FieldValue("titleVisibility",Boolean.TRUE));
            }
        }catch (NullPointerException e) {
            info.addCompInfoValue(new FieldValue("titleVisibility",Boolean.TRUE));
        }

        try {
            tempNode =  attrs.getNamedItem("styleRefID");
            name = tempNode.getNodeValue();
            StyleReference theStyle = new StyleReference(name);
            info.addCompInfoValue(new FieldValue("styleRefID",theStyle));
        }catch (NullPointerException e){
        }

        // The result is false only when the attribute list is null; all other paths return true.
        return true;
    }

    /**
     * Creates a ChannelObject from the XML Element that represents the object.
     * @param channelClass an XML Node that represents the channelObject.
     * @param xmlHandler reference to the XMLManagerForComponent that is being used
     * to import the ChannelObject.
     * @param pathVars path variables used to resolve the directory location.
     * @return Channel object, represented in the XML as as ChannelObject.
     */
    public static ComponentObjectInfo getComponentObject(Node channelClass,
                XMLManagerForComponent xmlHandler,WFPathVars pathVars)
    {
        // Returns null when the element has no attributes or no class name. Otherwise an info is
        // built even if the refID could not be resolved, in which case it carries a null name.
        ComponentObjectInfo info = null;
        Node tempNode=null;

        NamedNodeMap attrs = channelClass.getAttributes();
        if (attrs == null) {
            System.out.println("** Exception: Unable to process channelObject, as the attribute list of the ChannelObject Element is null. ");
            return info;
        }
        String refID = ComponentReferenceSupport.getComponentReference(channelClass,pathVars);
        String name = null;

        // An empty or missing channelClassName falls back to externalChannelClassName.
        try {
            name = attrs.getNamedItem("channelClassName").getNodeValue();
            if ((name == null) || (name.equals(""))) {
                name = attrs.getNamedItem("externalChannelClassName").getNodeValue();
            }
        }catch (NullPointerException e) {
            try {
                name = attrs.getNamedItem("externalChannelClassName").getNodeValue();
            }catch (NullPointerException e2) {
            }
        }

        if ((name == null) || (name.equals(""))) {
            System.out.println("** Exception:  Unable to load ChannelObject,"+
                " either the channelClassName or externalChannelClassName attribute must be filled. ");
            return info;
        }

        String channelTarget = null;
        try {
            channelTarget =  attrs.getNamedItem("channelTargetName").getNodeValue();
        }catch (NullPointerException e){
        }

        info = new ComponentObjectInfo(refID,channelTarget,name);
        // Without its own channelTargetName, the target is taken from an enclosing ChannelTarget
        // element. A blank target name is still stored after the warning, and when the parent
        // lacks the attribute the NullPointerException is reported and no target is set.
        if (channelTarget == null) {
            try {
                Node parent = channelClass.getParentNode();
                if ((parent != null) && (parent.getNodeName().equals("ChannelTarget"))) {
                    tempNode = parent.getAttributes().getNamedItem("channelTargetName");
                    String targetName = tempNode.getNodeValue();
                    if ((targetName == null) || (targetName.equals(""))) {
                        System.out.println("** Exception: ComponentObject with refID = "+refID+
                            " is defined within a target, but the channelTargetName attribute was not set. ");
                    }
                    info.setOcmTargetName(targetName);
                }
            }catch (NullPointerException e) {
                System.out.println("** Exception: ComponentObject with refID = "+refID+
                    " is defined within a target, but the channelTargetName attribute was not found. ");
            }
        }

        try {
            info.setHelpURI(attrs.getNamedItem("helpURI").getNodeValue());
        }catch (NullPointerException e){
        }

        try {
            info.setHelpBaseURL(attrs.getNamedItem("helpBaseURL").getNodeValue());
        }catch (NullPointerException e){
        }

        // Children are handled in document order, and names other than the three listed, text
        // nodes included, are ignored. Repeated ComponentInfo elements each add their values
        // again.
        NodeList list = channelClass.getChildNodes();
        if (list != null) {
		    boolean componentInfoMissing = true;
		    Node element = null;
            for (int i=0;i< list.getLength(); i++) {
                element = list.item(i);
                if ((element.getNodeName()).equals("ComponentInfo")) {
                    componentInfoMissing = false;
                    parseComponentInfo(element, info);
                }else if ((element.getNodeName()).equals(FIELD_VALUE)) {
                    FieldValue fieldValue = null;
                    fieldValue = parseFieldValue(element,refID);
                    if (fieldValue != null) {
                        info.addFieldValue(fieldValue);
                    }
                }else if ((element.getNodeName()).equals(GENERIC_FIELD_VALUE)) {
		            GenericPropertyHolder prop = null;
		            prop = parseGenericFieldValue(element,info);
		            if (prop != null) {
			            info.addGenericFieldValue(prop);
		            }
		        }
            }

		    if (componentInfoMissing) {
			    System.out.println("** Exception: Processing ComponentObject with refID = "+refID+" ComponentInfo Element was not found. ");
		    }
        }else {
			System.out.println("*  Warning: ComponentObject with refID = "+refID+", ");
			System.out.println("*           There are no values defined for user defined fields, and ComponentInfo was not defined. ");
		}
        return info;
    }

    /**
     * Loads the ComponentObjects defined in the XML document into the XML document manager.
     * @param doc XML document manager.
     * @param xmlHandler reference to the XMLManagerForComponent that is being used
     * to import the ChannelObjects.
     * @param pathVars path variables used to resolve the directory locations.
     */
    public static void loadComponentObjects(Document doc,
            XMLManagerForComponent xmlHandler,WFPathVars pathVars)
	throws Exception
    {
        // getElementsByTagName finds ChannelObject elements at any depth in document order,
        // including those nested in ChannelTarget. An invalid element is reported and skipped, so
        // the remaining ones still load.
        NodeList list = doc.getElementsByTagName(CHANNEL_OBJECT);
        if (list == null) {
            return;
        }
        Node cc = null;
        ComponentObjectInfo info;
        for (int j=0;j <  list.getLength(); j++) {
            cc = list.item(j);
            info = getComponentObject(cc,xmlHandler,pathVars);
            if (info == null) {
                System.out.println("** Exception: ComponentObject is null, ChannelObject Element was invalid... ");
            }else {
                xmlHandler.addComponentObject(info);
            }
        }
    }
}
