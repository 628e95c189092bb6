/*
 * Maps portal pages to PageShellObject XML elements and back. fillNode writes one element per
 * page: name and relativeDirectory from the page's directory path, the supporting class name,
 * image, menu color and header height attributes, a component child from the shared
 * PWTComponentSupport, and field value children from the shared ComponentObjectSupport.
 * getPageShellObject reads such an element into a ComponentObjectInfo. It resolves the reference
 * through RelativeReferenceSupport and hands ComponentInfo and FieldValue children to the
 * inherited ShellObjectSupport helpers. loadPageShells drives the read side, running
 * getPageShellObject over every PageShellObject element in a document and giving each non-null
 * result to the XML manager.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.FieldValue;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTPage;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;

import java.io.Serializable;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts page shell objects to and from PageShellObject elements.
 */
public class PageShellObjectSupport extends ShellObjectSupport
{
    /**
     * Static, so every instance shares one helper; in this class it is used only by fillNode to
     * build the component child element.
     */
    private static PWTComponentSupport c_componentSupport
            = new PWTComponentSupport();
    /**
     * Shared helper that appends the page's component object field values to the element after the
     * component child has been added.
     */
    private static ComponentObjectSupport c_compObjectSupport
            = new ComponentObjectSupport();

    /**
     * Tag name used both when fillNode creates elements and when loadPageShells searches the
     * document, so the writer and the reader match only through this shared constant.
     */
    private static final String PAGE_OBJECT = "PageShellObject";
    public PageShellObjectSupport()
    {
    }

    /**
     * Fill in the properties.
     * <p>
     * @param doc        DocumentImpl
     * @param obj        Object
     * @param m         PWTComponentManager
     * @param external  boolean
     * @return Element
     */
    public Element fillNode(DocumentImpl doc, Object obj,
                            PWTComponentManager m, boolean external)
    {
        //**********************************************************************
        Element pageTag=null;

        //------------------------
        // Make sure we are getting Paged
        if(obj!=null)
        {
            // The cast throws ClassCastException for any object that is not a PWTPage. A null
            // object, or a page with no reference or refID, makes the method return null without
            // adding anything to the document.
            PWTPage page = (PWTPage)obj;
            if( (page.getReference()!=null) &&
                (page.getReference().getRefID()!=null) )
            {
                //--------------------
                // Build the SDSPath
                SDSPath pagePath=null;
                // A refID that cannot be converted to a names path ends the method with null
                // before any element is created, so no partial element is produced.
                try
                {
                    pagePath=
                            SDSUtilities.convertStringToNamesPath(
                            page.getReference().getRefID());
                }
                catch(Exception e)
                {
                    return pageTag;
                }

                //------------------------
                // Build the PageShellObject element with name,
                // relativeDirectory and shell class name attributes
                pageTag=doc.createElement(PAGE_OBJECT);
                // These two attributes are the pieces that
                // RelativeReferenceSupport.getRelativeReference joins back into a reference when
                // the element is read. A path with no parent is written with an empty
                // relativeDirectory, which the reader turns into the root "/".
                pageTag.setAttribute("name",(String)pagePath.getLastPathComponent());
                if(pagePath.getParentPath()!=null)
                { pageTag.setAttribute("relativeDirectory",
                pagePath.getParentPath().toNamesPathString()); }
                else
                { pageTag.setAttribute("relativeDirectory", ""); }
                String className=null;
                // A missing package, or the package "default", means the bare class name is
                // written; any other package gives the package-qualified name.
                if( (page.getSupportingClassReference().getOCMPackageName()== null) ||
                    (page.getSupportingClassReference().getOCMPackageName().equals("default")) )
                {
                    className=page.getSupportingClassReference().getOCMClassName();
                }
                else
                {
                    className=page.getSupportingClassReference().getFullOCMClassName();
                }
                // When external is true the class name goes into shellClassName, otherwise into
                // externalShellClassName; getPageShellObject accepts either one, trying
                // shellClassName first.
                if(external)
                { pageTag.setAttribute("shellClassName",className); }
                else
                { pageTag.setAttribute("externalShellClassName",className); }

                //--------------------
                //
                if(page.getLogo()!=null)
                {
                    // logo, smallImage and thumbnail are always written, with an empty string for
                    // null. The reader therefore finds them and stores an empty field value
                    // instead of logging them as missing.
                    pageTag.setAttribute("logo",page.getLogo());
                }
                else
                {
                    pageTag.setAttribute("logo","");
                }

                //--------------------
                //
                if(page.getSmallImage() != null)
                {
                    pageTag.setAttribute("smallImage",page.getSmallImage());
                }
                else
                {
                    pageTag.setAttribute("smallImage","");
                }
                
                //--------------------
                //
                if (page.getBackgroundImage() != null) 
                {
                    // backgroundImage is written only when it is set; the reader treats it as
                    // optional and says nothing when it is absent.
                    pageTag.setAttribute("backgroundImage",
                        page.getBackgroundImage());
                }
                

                //--------------------
                //
                if(page.getThumbnail()!=null)
                {
                    pageTag.setAttribute("thumbnail",page.getThumbnail());
                }
                else
                {
                    pageTag.setAttribute("thumbnail","");
                }

                //--------------------
                //
                if( page.getBackgroundColorOfMenu() != null )
                {
                    // Each of the four menu colors is written only when non-null, and the reader
                    // skips any that are missing without a message.
                    pageTag.setAttribute("menuBackgroundColor",
                         page.getBackgroundColorOfMenu());
                }
                if( page.getBackgroundColorOfSelectedMenuItem() != null )
                {
                    pageTag.setAttribute("menuItemSelectedBackgroundColor",
                         page.getBackgroundColorOfSelectedMenuItem());
                }
                if( page.getForegroundColorOfMenu() != null )
                {
                    pageTag.setAttribute("menuForegroundColor",
                         page.getForegroundColorOfMenu());
                }
                if( page.getForegroundColorOfSelectedMenuItem() != null )
                {
                    pageTag.setAttribute("menuItemSelectedForegroundColor",
                         page.getForegroundColorOfSelectedMenuItem());
                }
                // -1 marks an unset header height and leaves the attribute out. Any other value,
                // including 0, is written as its decimal string, which the reader parses back into
                // an Integer.
                if( page.getHeaderHeight() != -1 )
                {
                    pageTag.setAttribute("headerHeight",
                         String.valueOf(page.getHeaderHeight()));
                }

                //--------------------
                // Add the Component Node
                pageTag.appendChild(c_componentSupport.fillNode(doc,page));

                //--------------------
                // Add the ComponentObject fieldvalues
                c_compObjectSupport.fillFieldValueNode(doc,pageTag,page);
            }
        }

        //**********************************************************************
        return pageTag;

    }

    /**
     *
     * @param impl ElementImpl
     * @param object Object
     * @return Node
     */
    public Node toXML(ElementImpl impl,
                      Object object)
    {
        //**********************************************************************
        return impl;
    }

    /**
     *
     * @param info ComponentObjectInfo
     * @return Node
     */
    public Node getNode(ComponentObjectInfo info)
    {
        // No node is built from a ComponentObjectInfo here; every call returns null.
        return null;
    }

    /**
     * Reads a PageShellObject element: its attributes, the ComponentInfo
     * child and any FieldValue children.
     * <p>
     * @param node Node
     * @param xmlMgr XMLManagerForComponent
     * @param pathVars WFPathVars
     * @return ComponentObjectInfo, or null if the element is invalid
     */
    public static ComponentObjectInfo getPageShellObject(
                Node node,
                XMLManagerForComponent xmlMgr,
                WFPathVars pathVars)
    {
        //*********************************************************************
        ComponentObjectInfo info=null;

        //---------------------------
        // Get all of the attributes of the shell object
        NamedNodeMap attributes = node.getAttributes();
        // Without an attribute list neither the reference nor the class name can be read, so the
        // element is rejected with null; loadPageShells then logs and skips it.
        if(attributes==null)
        {
            System.out.println(
                "** Exception: Unable to process shellObject, as the "+
                "attribute list of the ShellObject Element is null. ");
            return info;
        }
        // Joins name and relativeDirectory into a reference under the base LookAndFeel directory.
        // A null result means the name attribute was missing or the node had no attributes.
        String refID = RelativeReferenceSupport.getRelativeReference(node);
        if(refID==null)
        {
            System.out.println(
                "** Exception: For PageShellObject Element, "+
                "unable to process name and relativeDirectory attributes. ");
            return info;
        }
        //------------
        String className = null;
        try
        {
            // An absent attribute makes getNamedItem return null, so the chained getNodeValue
            // throws NullPointerException. Throughout this method that throw serves as the test
            // for a missing attribute.
            className=attributes.getNamedItem("shellClassName").getNodeValue();
            // A null or empty shellClassName falls back to externalShellClassName. If that
            // attribute is missing too, the NullPointerException reaches the catch below, which
            // tries it again and leaves className unchanged.
            if( (className==null) || (className.equals("")) )
            {
                className=
                    attributes.getNamedItem("externalShellClassName").getNodeValue();
            }

        }
        catch(NullPointerException e)
        {
            try
            {
                className=
                    attributes.getNamedItem("externalShellClassName").getNodeValue();
            }
            catch(NullPointerException d)
            {}
        }
        // The element is rejected when both class name attributes are absent or empty, so every
        // returned info carries a non-empty class name.
        if( (className==null) || (className.equals("") ) )
        {
           System.out.println(
      "** Exception:  Unable to load ShellObject, either the shellClassName "+
      "or externalShellClassName attribute must be filled. ");
      return info;
        }
        // The second constructor argument is null. Every value read after this point is added to
        // this object, and later problems are only logged rather than causing a null return.
        info = new ComponentObjectInfo(refID,null,className);

        //--------------------------------------
        //    logo
        try
        {
            // Each attribute becomes a FieldValue keyed under the pwtshellcontainer prefix. The
            // empty strings that fillNode writes for null images are stored as empty values, while
            // an absent logo, smallImage or thumbnail is only logged.
            String value=attributes.getNamedItem("logo").getNodeValue();
            FieldValue tempFieldValue =
                             new FieldValue("pwtshellcontainer.logo",(Serializable)value);
            info.addFieldValue(tempFieldValue);
        }
        catch(NullPointerException e)
        {
            System.out.println(
            "** Exception: ShellObject with refID = "+
            refID+", logo attribute was not found. ");
        }

        //--------------------------------------
        //    smallImage
        try
        {
            String value=attributes.getNamedItem("smallImage").getNodeValue();
            FieldValue tempFieldValue =
                             new FieldValue("pwtshellcontainer.smallimage",(Serializable)value);
            info.addFieldValue(tempFieldValue);
        }
        catch(NullPointerException e)
        {
            System.out.println(
            "** Exception: ShellObject with refID = "+
            refID+", smallImage attribute was not found. ");
        }

        //--------------------------------------
        //    backgroundImage
        try
        {
          String value = attributes.getNamedItem("backgroundImage").getNodeValue();
          FieldValue tempFieldValue =
              new FieldValue("pwtshellcontainer.bgimage",(Serializable)value);
          info.addFieldValue(tempFieldValue);
        }
        catch(NullPointerException e)
        {
          // Optional attribute.
        }

        //--------------------------------------
        //    thumbnail
        try
        {
            String value=attributes.getNamedItem("thumbnail").getNodeValue();
            FieldValue tempFieldValue =
                             new FieldValue("pwtshellcontainer.thumbnail",(Serializable)value);
            info.addFieldValue(tempFieldValue);
        }
        catch(NullPointerException e)
        {
            System.out.println(
            "** Exception: ShellObject with refID = "+
            refID+", thumbnail attribute was not found. ");
        }

        //--------------------------------------
        //    menuBackgroundColor="bgcolor"
        try
        {
            // The menu colors are optional, and an absent one is skipped without a message.
            String value=attributes.getNamedItem("menuBackgroundColor").getNodeValue();
            FieldValue tempFieldValue =
                             new FieldValue("pwtshellcontainer.menubgcolor",(Serializable)value);
            info.addFieldValue(tempFieldValue);
        }
        catch(NullPointerException e)
        {
        }

        //--------------------------------------
        //    menuItemSelectedBackgroundColor="bgcolor"
        try
        {
            String value= attributes.getNamedItem("menuItemSelectedBackgroundColor").getNodeValue();
            FieldValue tempFieldValue = new FieldValue("pwtshellcontainer.menuitemselectedbgcolor",(Serializable)value);
            info.addFieldValue(tempFieldValue);
        }
        catch(NullPointerException e)
        {
        }

        //--------------------------------------
        //    menuForegroundColor="fgcolor"
        try
        {
            String value=attributes.getNamedItem("menuForegroundColor").getNodeValue();
            FieldValue tempFieldValue =
                             new FieldValue("pwtshellcontainer.menufgcolor",(Serializable)value);
            info.addFieldValue(tempFieldValue);
        }
        catch(NullPointerException e)
        {
        }

        //--------------------------------------
        //    menuItemSelectedForegroundColor="fgcolor"
        try
        {
            String value= attributes.getNamedItem("menuItemSelectedForegroundColor").getNodeValue();
            FieldValue tempFieldValue = new FieldValue("pwtshellcontainer.menuitemselectedfgcolor",(Serializable)value);
            info.addFieldValue(tempFieldValue);
        }
        catch(NullPointerException e)
        {
        }

        //--------------------------------------
        //    header height
        try
        {
            // An empty headerHeight adds nothing, and a value such as "120" is stored as Integer
            // 120. A non-numeric value throws NumberFormatException, which this
            // NullPointerException catch does not handle, so it leaves this method and reaches the
            // caller of loadPageShells.
            String value=attributes.getNamedItem("headerHeight").getNodeValue();
            if(value!=null && value.length()>0)
            {
                Integer intval = new Integer(value);
                FieldValue tempFieldValue =
                    new FieldValue("pwtshellcontainer.headerheight",intval);
                info.addFieldValue(tempFieldValue);
            }
        }
        catch(NullPointerException e)
        {
        }

        //*********************************************************************
        // Get the component information
        //*********************************************************************
        NodeList nodeList = node.getChildNodes();
        if(nodeList != null)
        {
            //--------------------------------
            // Read the <ComponentInfo>
            boolean missingCompInfo = true;
            // Only direct children are examined: ComponentInfo goes to readCompInfo, FieldValue
            // goes to processFieldValue, and any other child, text nodes included, is ignored.
            // Each ComponentInfo child is read, so several of them add their values in turn.
            for(int f =0;f<nodeList.getLength();f++)
            {
                Node fChild = nodeList.item(f);
                if(fChild.getNodeName().equals("ComponentInfo"))
                {
                    missingCompInfo = false;
                    ShellObjectSupport.readCompInfo(fChild,info);
                }
                //--------------------------------
                // Read the <FieldValues>
                else if(fChild.getNodeName().equals("FieldValue"))
                {
                    FieldValue tempFieldValue= null;
                    tempFieldValue =
                        ShellObjectSupport.processFieldValue(
                                fChild,refID);
                    // processFieldValue returns null for an entry with no name, or with neither a
                    // value attribute nor non-empty CDATA, and such entries are skipped.
                    if(tempFieldValue != null)
                    {
                        info.addFieldValue(tempFieldValue);
                    }
                }
            }
            // A missing ComponentInfo is only logged; the info is still returned and registered by
            // loadPageShells.
            if(missingCompInfo)
            {
                System.out.println(
            "** Exception: Processing ComponentObject with refID = "+
            refID+" ComponentInfo Element was not found. ");
            }
        }
        else
        {
            System.out.println(
            "*  Warning: ComponentObject with refID = "+
            refID+", ");
            System.out.println(
            "*           There are no values defined for user "+
            "defined fields, and ComponentInfo was not defined. ");
        }

        //*********************************************************************
        return info;
    }

    /**
     * Reads every PageShellObject element of the document and adds
     * each valid one as a shell object to the manager.
     * <p>
     * @param document Document
     * @param xmlMgr XMLManagerForComponent
     * @param pathVars WFPathVars
     */
    //  Access point method that builds the Page information.
    //
    public static void loadPageShells(
            Document document,
            XMLManagerForComponent xmlMgr,
            WFPathVars pathVars) throws Exception
    {
        //*********************************************************************
        ComponentObjectInfo info=null;
        //----------------------------
        // Now make a group of NamedObjectInfo
        NodeList pageList = document.getElementsByTagName(PAGE_OBJECT);
        // getElementsByTagName finds matching elements at any depth and returns them in document
        // order.
        if(pageList==null)
        { return; }
        //----------------------------
        // Now test every node to see if it is a Page
        for(int u = 0;u<pageList.getLength();u++)
        {
            Node uNode = pageList.item(u);
            // An exception thrown while reading one element ends the loop and reaches the caller,
            // and the elements read before it stay added to the manager.
            info = PageShellObjectSupport.getPageShellObject(uNode,xmlMgr,pathVars);
            if(info==null)
            {
                System.out.println("** Exception: ShellObject is null, ShellObject Element was invalid... ");
            }
            else
            {
                // Only elements that produced an info are registered; invalid ones are logged
                // above and skipped.
                xmlMgr.addShellObject(info);
            }
        }

        //*********************************************************************
        return;
    }
}
