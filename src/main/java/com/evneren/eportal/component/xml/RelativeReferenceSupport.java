package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.PWTDefaultComponents;

import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Supporting class used by ALL objects in the system.
 * 
 * This is an important piece.
 * 
 * All People references are relative or absolute.
 * 
 * RelativeDir and Name are used instead of refID.
 *
 * 
 */
public class RelativeReferenceSupport
{
   /**
    * Prefixes the reference with the "LookAndFeel" directory unless
    * it already starts with it.
    * <p>
    * 
    * @param refID
    *           The full System Directory Service Path, not relativeDir and Name
    * @return String
    */
   protected static String getFullyQualifiedShellReference(String refID)
   {
      // ***************************************************
      String fullyQualifiedShellString = null;

      //---------------------------
      // Now test against the controls root dir
      if(refID.startsWith(getBaseLookAndFeelDirectory()))
      {
         // refID must not be null. The check is a plain string prefix, so a reference that already
         // begins with the base directory is kept as is.
         fullyQualifiedShellString = refID;
      }
      else
      {
         // Base and refID are joined with exactly one "/" at the seam. Base "/laf/" with "/a/b"
         // drops one slash, and base "/laf" with "a/b" adds one; both give "/laf/a/b".
         if (getBaseLookAndFeelDirectory().endsWith("/") && refID.startsWith("/"))
         {
            fullyQualifiedShellString =
               getBaseLookAndFeelDirectory() + refID.substring(1);
         }
         else if (( ! getBaseLookAndFeelDirectory().endsWith("/")) && (! refID.startsWith("/")))
         {
            fullyQualifiedShellString =
               getBaseLookAndFeelDirectory() + "/" + refID;
         }
         else
         {
            fullyQualifiedShellString =
               getBaseLookAndFeelDirectory() + refID;
         }
      }

      // ***********************************************
      return fullyQualifiedShellString;
   }

   //  override this method in derived classes as needed
   /**
    * 
    * @param node ElementImpl
    * @param obj Object
    * @return Node
    */
   public Node toXML(
      ElementImpl node,
      Object obj)
   {
      //************************************************
      return node;
   }
   
   /**
    * Get the base value of the LookAndFeel branch.
    * <p>
    * 
    * @return String
    */
   private static String getBaseLookAndFeelDirectory()
   {
      //***********************************
      String controlDir =
         PWTDefaultComponents.getBaseLookAndFeelDirectory();

      //***********************************
      return controlDir;
   }

   /**
    * Builds the fully qualified reference from the name and
    * relativeDirectory attributes of the node.
    * <p>
    *
    * @param compTag Node
    * @return String, or null if the reference cannot be built
    */
   public static String getRelativeReference(Node compTag)
   {
      // **************************************************
      String refID =
         null;

      // --------------------------
      // Test for null case
      if (compTag == null)
      {
         System.out.println(
            "** Exception: Unable to process relative directory reference, " +
            "Element is null. ");
         return refID;
      }

      // ---------------------------
      // Get all the attributes of the Element
      NamedNodeMap attributes = compTag.getAttributes();
      if (attributes == null)
      {
         System.out.println(
            "** Exception: Unable to process fully qualified " +
            "component refID, as the attribute list of the " +
            "node is null. ");
         return refID;
      }

      // ------------------------
      //
      String relPath = "";
      String name = "";
      try
      {
         // Backslashes are turned into "/", so "pages\main" reads the same as "pages/main". A
         // missing name ends with null.
         String tempstring = attributes.getNamedItem("name").getNodeValue();
         name = tempstring.replace('\\', '/');
      }
      catch (NullPointerException e)
      {
         System.out.println(
            "** Exception: For ComponentReference name attribute was not set. ");
         return refID;
      }
      try
      {
         // A missing relativeDirectory counts as "", which becomes the root "/".
         String tempstring =
            attributes.getNamedItem("relativeDirectory").getNodeValue();
         relPath = tempstring.replace('\\', '/');
      }
      catch (NullPointerException e)
      {
         try
         {
            relPath = "";
         }
         catch (NullPointerException f)
         {
            System.out.println(
               "** Exception: For ComponentReference name attribute was not set. ");
            return refID;
         }
      }

      // ---------------------
      // Build the tempRefID
      try
      {
         String tempRefID = null;

         // path tempting
         if (relPath.equals(""))
         {
            tempRefID = "/";
         }
         else
         {
            if (relPath.startsWith("/") && relPath.endsWith("/"))
            {
               tempRefID = relPath;
            }
            else if (relPath.startsWith("/"))
            {
               tempRefID = relPath + "/";
            }
            else if (relPath.endsWith("/"))
            {
               tempRefID = "/" + relPath;
            }
            else
            {
               tempRefID = "/" + relPath + "/";
            }
         }

         // full ref tempting
         String fullRef = null;

         // check for "/"
         if (name.startsWith("/"))
         {
            // A leading "/" on name is dropped to keep a single slash at the join.
            // relativeDirectory "pages\main" with name "/home" gives "/pages/main/home".
            fullRef = tempRefID + name.substring(1);
         }
         else
         {
            fullRef = tempRefID + name;
         }

         // Applies the same base-directory prefixing as getFullyQualifiedShellReference to the
         // joined path.
         if (!fullRef.startsWith(getBaseLookAndFeelDirectory()))
         {
            if (getBaseLookAndFeelDirectory().endsWith("/") && fullRef.startsWith("/"))
            {
               refID = getBaseLookAndFeelDirectory() + fullRef.substring(1);
            }
            else if (( ! getBaseLookAndFeelDirectory().endsWith("/")) && (! fullRef.startsWith("/")))
            {
               refID = getBaseLookAndFeelDirectory() + "/" + fullRef;
            }
            else
            {
               refID = getBaseLookAndFeelDirectory() + fullRef;
            }
         }
         else
         {
            refID = fullRef;
         }
      }
      catch (NullPointerException e)
      {
         System.out.println(
            "** Exception: For ComponentReference name attribute was not set. ");
      }

      // *************************************
      return refID;
   }
}
