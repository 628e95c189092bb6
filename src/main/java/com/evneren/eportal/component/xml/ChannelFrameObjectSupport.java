/*
 * Converts portal channel frames to and from XML elements named ChannelFrameObject. fillNode
 * writes a PWTChannelFrame's directory name, supporting class name, thumbnail and display flags as
 * attributes, then adds component info and field value children through the two shared static
 * helpers. getChannelFrameObject reads such an element back into a ComponentObjectInfo, storing
 * each setting as a FieldValue under a fixed key and using a default when an attribute is absent.
 * loadChannelFrameObjects applies it to every matching element of a document and registers each
 * result with the XMLManagerForComponent as a shell object, while most problems are printed to
 * standard output and yield null rather than an exception.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.FieldValue;
import com.evneren.eportal.component.PWTChannelFrame;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChannelFrameObjectSupport extends ShellObjectSupport{
	
	/**
	 * Used both as the tag created by fillNode and as the tag searched for by
	 * loadChannelFrameObjects, so writing and loading stay in step only while both use this
	 * constant.
	 */
	private final static String CHANNELFRAME_OBJECT = "ChannelFrameObject";

	/**
	 * Shared by all instances; it is assigned once in the static block below and builds the
	 * ComponentInfo child in fillNode.
	 */
	private static PWTComponentSupport c_componentSupport;

	static
	{
		c_componentSupport = new PWTComponentSupport();
	}

	/**
	 * Shared helper that fillNode uses to append the frame's FieldValue children to the new
	 * element.
	 */
	private static ComponentObjectSupport c_compObjectSupport = new ComponentObjectSupport();
	
/**
 * Method fillNode.
 * @param doc
 * @param obj
 * @return Element
 */
public Element fillNode(DocumentImpl doc, Object obj, PWTComponentManager c, boolean internal) {
    // Stays null and is returned as null when obj is null, when the frame has no reference or
    // refID, or when the refID cannot be turned into a names path; obj must be a PWTChannelFrame
    // or the cast throws. The element is created by doc but not attached, so the caller must
    // append it.
    org.w3c.dom.Element element = null;

    if(obj != null)
    {
        PWTChannelFrame frame = (PWTChannelFrame)obj;
        if(frame.getReference() != null && frame.getReference().getRefID() != null)
        {
            SDSPath namesPath = null;

            try{
                // The names path gives the two location attributes: its last component becomes
                // name and its parent path becomes relativeDirectory.
                namesPath = SDSUtilities.convertStringToNamesPath(frame.getReference().getRefID());
            }catch(Exception e){
                System.out.println("** Exception: ChannelFrameObject with refID = " +frame.getReference().getRefID()+ ", unable to convert refID to a names path: " + e);
                // Conversion failures are only printed, and no element is built for this frame.
                return element;
            }

            element = doc.createElement(CHANNELFRAME_OBJECT);

            element.setAttribute("name", (String)namesPath.getLastPathComponent());

            // A path without a parent is written with an empty relativeDirectory rather than
            // leaving the attribute out.
            if(namesPath.getParentPath() != null)
                element.setAttribute("relativeDirectory", namesPath.getParentPath().toNamesPathString());
            else
                element.setAttribute("relativeDirectory", "");

            String className = null;

            // A null package or the package "default" yields the bare class name; any other
            // package yields the full class name.
            if(frame.getSupportingClassReference().getOCMPackageName() != null &&
            		!frame.getSupportingClassReference().getOCMPackageName().equals("default"))
                className = frame.getSupportingClassReference().getFullOCMClassName();
            else
                className = frame.getSupportingClassReference().getOCMClassName();

            // Only one of the two class attributes is written; the reader tries shellClassName
            // first and falls back to externalShellClassName.
            if(internal)
                element.setAttribute("shellClassName", className);
            else
                element.setAttribute("externalShellClassName", className);

            if(frame.getThumbnail() != null)
                element.setAttribute("thumbnail", frame.getThumbnail());
            else
                element.setAttribute("thumbnail", "");

            // Flags are written as "true" or "false", the strings Boolean.valueOf turns back into
            // the same values when loading.
            element.setAttribute("titleVisible", new Boolean(frame.isTitleVisible()).toString());
            element.setAttribute("headerVisible", new Boolean(frame.isHeaderVisible()).toString());
            // On loading, only the text "square" maps to TRUE under pwt.cf.buttontype; "round"
            // maps to FALSE.
            if(frame.isButtonTypeRound())
                element.setAttribute("buttonType", "round");
            else
                element.setAttribute("buttonType", "square");

            element.setAttribute("refreshButton", new Boolean(frame.isRefreshButtonDisplayed()).toString());
            element.setAttribute("editButton", new Boolean(frame.isEditButtonDisplayed()).toString());
            element.setAttribute("minMaxButton", new Boolean(frame.isMinMaxButtonDisplayed()).toString());
            element.setAttribute("expandButton", new Boolean(frame.isExpandButtonDisplayed()).toString());
            element.setAttribute("floatButton", new Boolean(frame.isFloatButtonDisplayed()).toString());
            element.setAttribute("deleteButton", new Boolean(frame.isDeleteButtonDisplayed()).toString());
            element.setAttribute("helpButton", new Boolean(frame.isHelpButtonDisplayed()).toString());
            element.setAttribute("iconDirectory", frame.getIconDirectory());

            // ComponentInfo is appended before the field values, though the reader accepts these
            // children in any order.
            Element compInfoElement = c_componentSupport.fillNode(doc, frame);
            element.appendChild(compInfoElement);
            c_compObjectSupport.fillFieldValueNode(doc, element, frame);;
        }
    }
    return element;
}

/**
 * Returns the given element unchanged and ignores object.
 */
public Node toXML(ElementImpl element, Object object) {
	return element;
}

/**
 * Always returns null, whatever info is passed.
 */
public Node getNode(ComponentObjectInfo info) {
	return null;
}

public static ComponentObjectInfo getChannelFrameObject(Node chFrameObjectNode, XMLManagerForComponent xmlManager, WFPathVars wfPathVars){

    // Stays null, and is returned as null, when the element has no attributes, no resolvable
    // reference or no usable class name; after that point an info object is always returned, even
    // if later attributes are missing.
    ComponentObjectInfo chFrameObjInfo = null;

    NamedNodeMap attrList = chFrameObjectNode.getAttributes();

    if(attrList == null)
    {
        System.out.println("** Exception: Unable to process shellObject, as the attribute list of the ShellObject Element is null. ");
        return chFrameObjInfo;
    }

    // A null refID means the reference could not be built from the element, so nothing further is
    // read.
    String refID = RelativeReferenceSupport.getRelativeReference(chFrameObjectNode);

    if(refID == null)
    {
        System.out.println("** Exception: For ChannelFrameObject Element, unable to process name and relativeDirectory attributes. ");
        return chFrameObjInfo;
    }

    //process the shellClassName
    String shellClassName = null;
    try
    {
        // getNamedItem returns null for an absent attribute, so getNodeValue throws the
        // NullPointerException caught below, which then tries externalShellClassName; an empty
        // shellClassName also falls back to it.
        Node m = attrList.getNamedItem("shellClassName");
        shellClassName = m.getNodeValue();
        if(shellClassName == null || shellClassName.equals("")){
        	m = attrList.getNamedItem("externalShellClassName");
        	shellClassName = m.getNodeValue();
        }
    }catch(NullPointerException ne)
    {
    	 try{
    		 Node m = attrList.getNamedItem("externalShellClassName");
    		 shellClassName = m.getNodeValue();
    	 }catch(NullPointerException ne1){
    	 	
    	 }
    }
    // If neither attribute gives a non-empty class name the element is rejected.
    if(shellClassName == null || shellClassName.equals(""))
    {
        System.out.println("** Exception:  Unable to load ShellObject, either the shellClassName or externalShellClassName attribute must be filled. ");
        return chFrameObjInfo;
    }else
        chFrameObjInfo = new ComponentObjectInfo(refID, null, shellClassName);

	// Process the thumbnail
    try
    {
        // A missing thumbnail is only reported and adds no field, unlike the flags below, which
        // always add one.
        Node m = attrList.getNamedItem("thumbnail");
        String value = m.getNodeValue();
        chFrameObjInfo.addFieldValue(new FieldValue("pwtshellcontainer.thumbnail", value));
	}catch(NullPointerException ne)
	{
        System.out.println("** Exception: ShellObject with refID = " +refID+ ", thumbnail attribute was not found. ");
	}

    try
    {
        // This and the other visibility and button flags follow one rule: a missing attribute
        // defaults to TRUE, while a present one is TRUE only for "true" in any letter case, so
        // "yes" gives FALSE.
        Node m = attrList.getNamedItem("titleVisible");
        String value = m.getNodeValue();
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.titlevisible", Boolean.valueOf(value)));

	}catch(NullPointerException ne)
	{
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.titlevisible", Boolean.TRUE));
	}

    try
    {
        Node m = attrList.getNamedItem("headerVisible");
        String value = m.getNodeValue();
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.headervisible", Boolean.valueOf(value)));
	}catch(NullPointerException ne)
	{
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.headervisible", Boolean.TRUE));
	}

    try
    {
        // "square" stores TRUE and any other present value stores FALSE, so "round" gives FALSE; a
        // missing attribute also stores TRUE.
        Node m = attrList.getNamedItem("buttonType");
        String value = m.getNodeValue();
        Object fieldValue = null;

        if(value.equals("square"))
            fieldValue = new FieldValue("pwt.cf.buttontype", Boolean.TRUE);
        else
            fieldValue = new FieldValue("pwt.cf.buttontype", Boolean.FALSE);
        chFrameObjInfo.addFieldValue((FieldValue) fieldValue);
	}catch(NullPointerException ne)
	{
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.buttontype", Boolean.TRUE));
	}


    try
    {
        Node m = attrList.getNamedItem("refreshButton");
        String value = m.getNodeValue();
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.refresh", Boolean.valueOf(value)));

	}catch(NullPointerException ne)
	{
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.refresh", Boolean.TRUE));
	}


    try
    {
        Node m = attrList.getNamedItem("editButton");
        String value = m.getNodeValue();
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.edit", Boolean.valueOf(value)));

	}catch(NullPointerException ne)
	{
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.edit", Boolean.TRUE));
	}

    try
    {
        Node m = attrList.getNamedItem("minMaxButton");
        String value = m.getNodeValue();
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.minmax", Boolean.valueOf(value)));

	}catch(NullPointerException ne)
	{
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.minmax", Boolean.TRUE));
	}

    try
    {
        Node m = attrList.getNamedItem("expandButton");
        String value = m.getNodeValue();
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.expand", Boolean.valueOf(value)));

	}catch(NullPointerException ne)
	{
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.expand", Boolean.TRUE));
	}


    try
    {
        Node m = attrList.getNamedItem("floatButton");
        String value = m.getNodeValue();
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.float", Boolean.valueOf(value)));

	}catch(NullPointerException ne)
	{
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.float", Boolean.TRUE));
	}

    try
    {
        Node m = attrList.getNamedItem("deleteButton");
        String value = m.getNodeValue();
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.delete", Boolean.valueOf(value)));

	}catch(NullPointerException ne)
	{
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.delete", Boolean.TRUE));
	}

    try
    {
        Node m = attrList.getNamedItem("helpButton");
        String value = m.getNodeValue();
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.help", Boolean.valueOf(value)));

	}catch(NullPointerException ne)
	{
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.help", Boolean.TRUE));
	}

    try
    {
        // A missing iconDirectory still adds the pwt.cf.icondirectory key, with a null value.
        Node m = attrList.getNamedItem("iconDirectory");
        String value = m.getNodeValue();
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.icondirectory", value));

	}catch(NullPointerException ne)
	{
        chFrameObjInfo.addFieldValue(new FieldValue("pwt.cf.icondirectory", null));
	}

    // Child nodes include text and other nodes; only those named ComponentInfo or FieldValue are
    // acted on and the rest are skipped.
    NodeList children = chFrameObjectNode.getChildNodes();

    if(children != null)
    {
        // Cleared once a ComponentInfo child is found; if none is found a message is printed but
        // the info is still returned.
        boolean processComponentInfo = true;

        for(int cnt =0; cnt < children.getLength(); cnt++)
        {
            FieldValue fieldValue = null;
            Node childNode  = children.item(cnt);

            //Process the embedded ComponentInfo
            if(childNode.getNodeName().equals("ComponentInfo"))
            {
                processComponentInfo = false;
                // Every ComponentInfo child found is passed to readCompInfo together with the info
                // being built.
                readCompInfo(childNode, chFrameObjInfo);
            }
            else if(childNode.getNodeName().equals("FieldValue"))
            {
                fieldValue = null;
                // A null result from processFieldValue is dropped, so an unreadable FieldValue
                // child does not stop the loop.
                fieldValue = processFieldValue(childNode, refID);
                if(fieldValue != null)
                    chFrameObjInfo.addFieldValue(fieldValue);
            }
        }// end for

        if(processComponentInfo)
            System.out.println("** Exception: Processing ComponentObject with refID = " +refID+ " ComponentInfo Element was not found. ");

    } else {
        // Reached only when getChildNodes returns null, in which case neither component info nor
        // user fields are read.
        System.out.println("*  Warning: ComponentObject with refID = " +refID+ ", " );
        System.out.println("*           There are no values defined for user defined fields, and ComponentInfo was not defined. ");
    }

    return chFrameObjInfo;
}


public static void loadChannelFrameObjects(org.w3c.dom.Document doc, XMLManagerForComponent xmlManager, WFPathVars wfPathVars)
				  throws Exception
{
    //Collect all of the ChannelFrameObjects Elements
    NodeList chFrameObjects = doc.getElementsByTagName(CHANNELFRAME_OBJECT);

    // getElementsByTagName finds ChannelFrameObject elements at any depth, in document order.
    if(chFrameObjects == null)
        return;

    for(int cnt=0; cnt < chFrameObjects.getLength(); cnt++)
    {
        Node node = chFrameObjects.item(cnt);
		// Each element is converted on its own, so one invalid element is reported and skipped
		// while the rest are still registered.
		ComponentObjectInfo chFrameObjInfo = getChannelFrameObject(node, xmlManager, wfPathVars);


        // A null result is only printed, and nothing is added to xmlManager for that element.
        if(chFrameObjInfo == null)
            System.out.println("** Exception: ShellObject is null, ShellObject Element was invalid... ");
        else
            xmlManager.addShellObject(chFrameObjInfo);
    }
}

}
