/*
 * Converts a PWTContainer's layout to and from DOM elements. fillNode writes the container's
 * element, its nested component node, one Column element per layout column and one ChildComponent
 * element per placed component, carrying that component's layout settings. loadColumn reads one
 * Column element back and hands each ChildComponent child to loadChildComponent, which adds the
 * reference to the container and replays the saved settings onto the container's layout. Problems
 * while loading are reported on standard output and skipped rather than thrown, so a partly broken
 * document still loads the parts that can be read.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.UpgradeConfig;
import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.InvalidColumnException;
import com.evneren.eportal.component.InvalidColumnWidthException;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.PWTLayout;
import com.evneren.eportal.component.PWTView;
import com.evneren.eportal.component.workflow.WFPathVars;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.xml.helper.jdk.IntegerSupport;

import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PWTContainerSupport
{

   private static final String COLUMN_ELEMENT = "Column";
   private static final String CHILD_COMP_ELEMENT = "ChildComponent";

   /**
    * Shared by every fillNode call to build the nested component node appended to each container
    * element.
    */
   private static PWTComponentSupport c_componentSupport = new PWTComponentSupport();


   /**
    * Returns null, with nothing built, when the container, its reference or its refID is missing,
    * or when the refID cannot be converted to a path.
    */
   public static Element fillNode(DocumentImpl doc, String elementName, PWTContainer container,
       PWTComponentManager manager)
   {
      Element element = null;

      if( container == null )
      {
         return element;
      }

      if( container.getReference() == null || container.getReference().getRefID() == null )
      {
         return element;
      }
      else
      {
         SDSPath compName = null;

         try
         {
            compName = SDSUtilities.convertStringToNamesPath(container.getReference().getRefID());
         }

         catch( Exception e )
         {
            return element;
         }

         element = doc.createElement(elementName);
         // Only the last path component becomes the name, and the location is written as the
         // literal placeholder ${myHome}, not an actual directory.
         element.setAttribute("name", (String)compName.getLastPathComponent());
         element.setAttribute("directoryLocation", "${myHome}");

         // Only views record a layout type, and a layout type other than list or single leaves the
         // attribute off.
         if( container instanceof PWTView )
         {
            PWTLayout layout = container.getLayout();
            if( layout != null )
            {

               int layoutType = layout.getLayoutType();

               // 2 = list layout, 1 = single layout
               if( layoutType == PWTLayout.LIST_LAYOUT )
               {
                  element.setAttribute("layoutType", "list");

               }
               else if( layoutType == PWTLayout.SINGLE_LAYOUT )
               {
                  element.setAttribute("layoutType", "single");
               }
            }
         }
         element.appendChild(c_componentSupport.fillNode(doc, container));

         // A container without a layout, or with zero columns, yields just the element and its
         // nested component node.
         if( container.getLayout() == null || container.getLayout().getNumberOfColumns() <= 0 )
         {
            return element;
         }
         PWTLayout layout = container.getLayout();
         int cols = layout.getNumberOfColumns();
         // Columns are written in index order, so on reload a column's position among its siblings
         // gives its number; for example two columns, the first holding two references, give two
         // Column elements, the first with two ChildComponent children.
         for (int colNum = 0; colNum < cols; colNum++)
         {
            Element colElement = doc.createElement(COLUMN_ELEMENT);
            element.appendChild(colElement);
            // -1 marks an unset width, and in that case no attribute is written, so loadColumn
            // keeps its own -1 default.
            if( layout.getColumnWidth(colNum) != -1 )
            {
               colElement.setAttribute("columnWidth", String.valueOf(layout.getColumnWidth(colNum)));
            }

            for (Iterator componentsIter = container.getLayout().getComponentsInColumn(colNum); componentsIter.hasNext();)
            {
               ComponentReference childRef = (ComponentReference) componentsIter.next();
               Element compElement = doc.createElement(CHILD_COMP_ELEMENT);
               colElement.appendChild(compElement);
               compElement.setAttribute("componentReference", childRef.getRefID());
               // save the layout info so it can be reloaded
               if( layout.getCellPadding(childRef) >= 0)
               {
                  compElement.setAttribute("cellPadding", String.valueOf(layout.getCellPadding(childRef)));
               }
               if( layout.getCellSpacing(childRef) >= 0 )
               {
                  compElement.setAttribute("cellSpacing", String.valueOf(layout.getCellSpacing(childRef)));
               }
               if( layout.getMaxHeight(childRef) != -1 )
               {
                  compElement.setAttribute("maxHeight", String.valueOf(layout.getMaxHeight(childRef)));
               }
               if( layout.getMaxWidth(childRef) != -1 )
               {
                  compElement.setAttribute("maxWidth", String.valueOf(layout.getMaxWidth(childRef)));
               }
               if( layout.getPreferredHeight(childRef) != -1 )
               {
                  compElement.setAttribute("preferredHeight", String.valueOf(layout.getPreferredHeight(childRef)));
               }
               if( layout.getPreferredWidth(childRef) != -1 )
               {
                  compElement.setAttribute("preferredWidth", String.valueOf(layout.getPreferredWidth(childRef)));
               }

               // displayState is always written, as either maximized or minimized.
               if( layout.isMaximized(childRef) )
               {
                  compElement.setAttribute("displayState", "maximized");
               }
               else
               {
                  compElement.setAttribute("displayState", "minimized");
               }
            }
         }
      }
      return element;
   }



   /**
    * Adds one ChildComponent to the container in the given column and restores its saved layout
    * settings; if the reference cannot be read or resolved, the component is skipped with a
    * message.
    */
   private static void loadChildComponent(PWTComponentManager compManager, Node childComp,
       PWTContainer container, int column, WFPathVars wfPathVars)
   {
      IntegerSupport intSupport = new IntegerSupport();

      NamedNodeMap attrMap = childComp.getAttributes();

      // A node of a type without attributes gives a null map, so there is nothing to read.
      if( attrMap == null )
      {
         System.out.println("** Exception: No attributes defined for the " + CHILD_COMP_ELEMENT +
                            " were container refID = " + container.getReference() + "... ");
         return;
      }

      String newName = null;
      try
      {
         // getNamedItem returns null for a missing attribute, and the resulting
         // NullPointerException is caught below and reported as an unset attribute.
         newName = attrMap.getNamedItem("componentReference").getNodeValue();

         if( newName != null && !newName.equals("") )
         {
            String newName2 = null;
            try
            {
               // Path variables are resolved before the reference is used; if resolving fails, the
               // component is dropped.
               newName2 = wfPathVars.resolvePathVars(newName);
            }
            catch (Exception e)
            {
               System.out.println("** Exception: For " + CHILD_COMP_ELEMENT + " with refID = " + newName + " of the name attribute, ");
               System.out.println("**            the following exception occured when resolving the refID with the PathVars. ");
               System.out.println("**            Exception: " + e + ". ");
               return;
            }
            newName = newName2;
            // Backslashes are normalized after resolving, so a resolved a\b becomes a/b.
            newName = newName.replace('\\', '/');
         }

         else
         {
            System.out.println("** Exception: RefID is null for the " + CHILD_COMP_ELEMENT +
                               " were container refID = " + container.getReference() + "... ");
            return;
         }
      }

      catch (NullPointerException e)
      {
         System.out.println("** Exception: For " + CHILD_COMP_ELEMENT + " of container " +
                            container.getReference() + " componentReference attribute was not set. ");
         return;
      }

      UpgradeConfig upgradeInfo = UpgradeConfig.getConfig();

      // The upgrade configuration can drop a component entirely or substitute its renamed
      // reference before it is added.
      if( upgradeInfo.isItemRemoved(newName) )
      {
         return;
      }
      if( upgradeInfo.isItemRenamed(newName) )
      {
         newName = upgradeInfo.lookupItemsNewName(newName);
      }

      // The component is added and placed before any settings are applied, so the layout already
      // knows the reference when each setter is called.
      ComponentReference compRef = new ComponentReference(newName);
      container.addComponent(compRef);
      PWTLayout layout = container.getLayout();
      layout.placeComponentInColumn(compRef, column);

      // reload the saved layout info
      try
      {
         String cellPadding = attrMap.getNamedItem("cellPadding").getNodeValue();
         if( cellPadding != null )
         {
            Integer cellPaddingInt = (Integer)intSupport.fromString(cellPadding);
            if( cellPaddingInt != null )
            {
               layout.setCellPadding(compRef, cellPaddingInt);
            }
         }
      }

      catch (NullPointerException e)
      {}

      try
      {
         String cellSpacing = attrMap.getNamedItem("cellSpacing").getNodeValue();
         if( cellSpacing != null )
         {
            Integer cellSpacingInt = (Integer)intSupport.fromString(cellSpacing);
            if( cellSpacingInt != null )
            {
               layout.setCellSpacing(compRef, cellSpacingInt);
            }
         }
      }

      catch (NullPointerException e)
      {}

      try
      {
         String maxHeight = attrMap.getNamedItem("maxHeight").getNodeValue();
         if( maxHeight != null )
         {
            Integer maxHeightInt = (Integer)intSupport.fromString(maxHeight);
            if( maxHeightInt != null )
            {
               layout.setMaxHeight(compRef, maxHeightInt);
            }
         }
      }

      catch (NullPointerException e)
      {}

      try
      {
         String maxWidth = attrMap.getNamedItem("maxWidth").getNodeValue();
         if( maxWidth != null )
         {
            Integer maxWidthInt = (Integer)intSupport.fromString(maxWidth);
            if( maxWidthInt != null )
            {
               layout.setMaxWidth(compRef, maxWidthInt);
            }
         }
      }

      catch (NullPointerException e)
      {}

      try
      {
         String preferredHeight = attrMap.getNamedItem("preferredHeight").getNodeValue();
         if( preferredHeight != null )
         {
            Integer preferredHeightInt = (Integer)intSupport.fromString(preferredHeight);
            if( preferredHeightInt != null )
            {
               layout.setPreferredHeight(compRef, preferredHeightInt);
            }
         }
      }

      catch (NullPointerException e)
      {}

      try
      {
         String preferredWidth = attrMap.getNamedItem("preferredWidth").getNodeValue();
         if( preferredWidth != null )
         {
            Integer preferredWidthInt = (Integer)intSupport.fromString(preferredWidth);
            if( preferredWidthInt != null )
            {
               layout.setPreferredWidth(compRef, preferredWidthInt);
            }
         }
      }

      catch (NullPointerException e)
      {}

      // Without a displayState attribute the component defaults to maximized; any value that is
      // present is passed on unchecked.
      try
      {
         layout.setDisplayState(compRef, attrMap.getNamedItem("displayState").getNodeValue());
      }

      catch (NullPointerException e)
      {
         layout.setDisplayState(compRef, "maximized");
      }
   }


   /**
    * Loads one Column element as column colNumber of the container and returns false only when the
    * element has no attribute map; in every other case it returns true, even when parts fail.
    */
   static boolean loadColumn(PWTComponentManager compManager, Node column, PWTContainer container, int colNumber,
                             WFPathVars wfPathVars)
   {
      boolean retValue = false;
      IntegerSupport intSupport = new IntegerSupport();

      NamedNodeMap attrMap = column.getAttributes();

      if( attrMap == null )
      {
         System.out.println("** Exception: No attributes defined for the " + COLUMN_ELEMENT +
                            " Element were container refID = " + container.getReference() + "... ");
         return retValue;
      }

      // Stays -1 unless a columnWidth attribute parses as an integer, and at -1 no width is set.
      int columnWidth = -1;
      try
      {
         String newName = attrMap.getNamedItem("columnWidth").getNodeValue();
         if( newName != null && !newName.equals("") )
         {
            Integer colWidthInt = (Integer)intSupport.fromString(newName);
            if( colWidthInt != null )
            {
               columnWidth = colWidthInt.intValue();
            }
            else
            {
               System.out.println("** Exception: For Container " + container.getReference() +
                                  " columnWidth attribute was not set. ");
            }

         }
         else
         {
            System.out.println("** Exception: For Container " + container.getReference() +
                               " columnWidth attribute was not set. ");
         }
      }

      catch (NullPointerException e)
      {
         System.out.println("** Exception: For Container " + container.getReference() +
                            " columnWidth attribute was not found. ");
      }

      NodeList childNodes = column.getChildNodes();
      if( childNodes != null )
      {
         boolean processingError = true;
         // Child nodes other than ChildComponent elements, such as whitespace text, are skipped.
         for (int colItr = 0; colItr < childNodes.getLength(); colItr++)
         {
            Node colNode = childNodes.item(colItr);

            if( colNode.getNodeName().equals(CHILD_COMP_ELEMENT) )
            {
               processingError = false;
               loadChildComponent(compManager, colNode, container, colNumber, wfPathVars);
            }
         }
         // A column with no ChildComponent children is reported but still counts as loaded.
         if( processingError )
         {
            System.out.println("** Exception: Processing Column of Container with refID = " +
                               container.getReference() + ", no ChildComponent Elements were found for column = " + colNumber + ". ");
         }
      }
      else
      {
         System.out.println("** Exception: Processing Column of Container with refID = " +
                            container.getReference() + ", no ChildComponent Elements were found for column = " + colNumber + ". ");
      }
      // The width is applied after the children are placed, and a column or width the layout
      // rejects is reported without undoing those children.
      if( columnWidth != -1 )
      {
         PWTLayout layout = container.getLayout();
         try
         {
            layout.setColumnWidth(colNumber, columnWidth);
         }
         catch (InvalidColumnException e)
         {
            System.out.println("** Exception: For Container " + container.getReference() +
                               " invalid column exception " + e.getMessage() + ". ");
         }
         catch (InvalidColumnWidthException e)
         {
            System.out.println("** Exception: For Container " + container.getReference() +
                               " invalid column width exception " + e.getMessage() + ". ");

         }
      }
      return true;
   }


}
