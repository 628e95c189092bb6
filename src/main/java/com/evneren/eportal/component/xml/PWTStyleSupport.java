/*
 * Converts style definitions to and from XML Style elements. fillNode writes a Style element keyed
 * by styleRefID and adds border, colour, font and alignment attributes only when they carry a
 * value. getStyle reads one such element back into a new style, handling each attribute
 * independently. Unset border width and font size use -1 and are left out of the XML.
 * backgroundColor is always written, and it is the only optional attribute whose absence is logged
 * on reading.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.PWTStyle;
import com.evneren.eportal.component.StyleReference;
import com.evneren.eportal.xml.helper.DOMConversionHelper;
import com.evneren.eportal.xml.helper.jdk.IntegerSupport;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class PWTStyleSupport implements DOMConversionHelper {

   private static final String STYLE_ELEMENT = "Style";
   /**
    * A single instance, used by the static getStyle to parse borderWidth, serves every call.
    */
   private static IntegerSupport m_integerSupport = new IntegerSupport();

   /**
    * fill node
    */
   public Element fillNode(DocumentImpl doc, Object domainObject, PWTComponentManager manager) {
      // Returns null for a null object or for a style without a reference ID; a non-null object
      // that is not a PWTStyle throws ClassCastException at the cast.
      Element xmlNode = null;

      if (domainObject != null) {
         PWTStyle styleComponent = (PWTStyle) domainObject;
         if (styleComponent.getStyleReference() == null || styleComponent.getStyleReference().getRefID() == null)
            return xmlNode;
         xmlNode = doc.createElement(STYLE_ELEMENT);
         if (xmlNode != null) {
            xmlNode.setAttribute("styleRefID", styleComponent.getStyleReference().getRefID());

            // color, the four side border widths, borderColor and textColor are written whenever
            // non-null, even if empty, while foregroundColor, fontName, fontStyle, fontWeight and
            // alignment are also skipped when empty.
            if (styleComponent.getColor() != null) {
               xmlNode.setAttribute("color", styleComponent.getColor());
            }
            // -1 marks an unset border width; a width of 2 is written as "2" and read back through
            // m_integerSupport in getStyle.
            if (styleComponent.getBorderWidth() != -1) {
               xmlNode.setAttribute("borderWidth", String.valueOf(styleComponent.getBorderWidth()));
            }
            if (styleComponent.getTopBorderWidth() != null) {
               xmlNode.setAttribute("topBorderWidth", styleComponent.getTopBorderWidth());
            }
            if (styleComponent.getBottomBorderWidth() != null) {
               xmlNode.setAttribute("bottomBorderWidth", styleComponent.getBottomBorderWidth());
            }
            if (styleComponent.getLeftBorderWidth() != null) {
               xmlNode.setAttribute("leftBorderWidth", styleComponent.getLeftBorderWidth());
            }
            if (styleComponent.getRightBorderWidth() != null) {
               xmlNode.setAttribute("rightBorderWidth", styleComponent.getRightBorderWidth());
            }
            if (styleComponent.getBorderColor() != null) {
               xmlNode.setAttribute("borderColor", styleComponent.getBorderColor());
            }
            // backgroundColor is always present, as "" when null, which matches getStyle logging
            // its absence and no other optional attribute.
            if (styleComponent.getBackgroundColor() != null) {
               xmlNode.setAttribute("backgroundColor", styleComponent.getBackgroundColor());
            }
            else {
               xmlNode.setAttribute("backgroundColor", "");
            }
            if (styleComponent.getForegroundColor() != null && !(styleComponent.getForegroundColor().equals(""))) {
               xmlNode.setAttribute("foregroundColor", styleComponent.getForegroundColor());
            }
            if (styleComponent.getTextColor() != null) {
               xmlNode.setAttribute("textColor", styleComponent.getTextColor());
            }
            if (styleComponent.getFont() != null && !(styleComponent.getFont().equals(""))) {
               // The font is stored under the fontName key, which is the key getStyle reads it
               // from.
               xmlNode.setAttribute("fontName", styleComponent.getFont());
            }
            if (styleComponent.getFontStyle() != null && !(styleComponent.getFontStyle().equals(""))) {
               xmlNode.setAttribute("fontStyle", styleComponent.getFontStyle());
            }
            // As with borderWidth, -1 means no font size and the attribute is omitted.
            if (styleComponent.getFontSize() != -1) {
               xmlNode.setAttribute("fontSize", String.valueOf(styleComponent.getFontSize()));
            }
            if (styleComponent.getFontWeight() != null && !(styleComponent.getFontWeight().equals(""))) {
               xmlNode.setAttribute("fontWeight", String.valueOf(styleComponent.getFontWeight()));
            }
            if (styleComponent.getAlignment() != null && !(styleComponent.getAlignment().equals(""))) {
               xmlNode.setAttribute("alignment", styleComponent.getAlignment());
            }
         }
      }
      return xmlNode;
   }

   /**
    * toXML
    */
   public Node toXML(ElementImpl xmlNode, Object domainObject) {
      // Returns null for non-styles; for a style, xmlNode comes back without any attribute added.
      if (!(domainObject instanceof PWTStyle))
         return null;

      PWTStyle style = (PWTStyle) domainObject;

      return xmlNode;
   }

   /**
    * Method getStyle
    * 
    * @param node
    * @return a new instance of a PWTStyle.
    */
   public static PWTStyle getStyle(Node node) {
      // Returns null when the node has no attributes or styleRefID is missing or empty; once a
      // style is created it is always returned, and each absent optional attribute leaves the
      // factory's value.
      PWTStyle styleInstance = null;
      String refID = null;
      NamedNodeMap attributes = node.getAttributes();
      if (attributes == null)
         return styleInstance;
      try {
         // A missing styleRefID makes getNamedItem return null, and the resulting
         // NullPointerException is handled below as the missing-attribute case.
         refID = attributes.getNamedItem("styleRefID").getNodeValue();
         if (refID == null || refID.equals("")) {
            System.out.println("** Exception: Unable to load style where its refID is null or empty. ");
            return styleInstance;
         }
         styleInstance = PWTPackageToolkit.makePWTStyle(new StyleReference(refID));
      }
      catch (NullPointerException npe) {
         System.out.println("** Exception: Unable to load style, styleRefID attribute was missing. ");
         return styleInstance;
      }
      // From here each attribute sits in its own try block, so one missing attribute does not stop
      // the others; absence is ignored silently, except for backgroundColor.
      try {
         styleInstance.setColor(attributes.getNamedItem("color").getNodeValue());
      }
      catch (NullPointerException npe) {
      }
      try {
         Object obj = null;

         obj = attributes.getNamedItem("borderWidth").getNodeValue();
         // The string is converted by m_integerSupport and cast to Integer; a null result from the
         // conversion also reaches the NullPointerException handler through intValue().
         obj = m_integerSupport.fromString((String) obj);
         styleInstance.setBorderWidth(((Integer) obj).intValue());
      }
      catch (NullPointerException npe) {
      }
      try {
         styleInstance.setTopBorderWidth(attributes.getNamedItem("topBorderWidth").getNodeValue());
      }
      catch (NullPointerException npe) {
      }
      try {
         styleInstance.setBottomBorderWidth(attributes.getNamedItem("bottomBorderWidth").getNodeValue());
      }
      catch (NullPointerException npe) {
      }
      try {
         styleInstance.setLeftBorderWidth(attributes.getNamedItem("leftBorderWidth").getNodeValue());
      }
      catch (NullPointerException npe) {
      }
      try {
         styleInstance.setRightBorderWidth(attributes.getNamedItem("rightBorderWidth").getNodeValue());
      }
      catch (NullPointerException npe) {
      }
      try {
         styleInstance.setBorderColor(attributes.getNamedItem("borderColor").getNodeValue());
      }
      catch (NullPointerException npe) {
      }
      try {
         styleInstance.setBackgroundColor(attributes.getNamedItem("backgroundColor").getNodeValue());
      }
      catch (NullPointerException npe) {
         System.out.println("** Exception: Loading style " + refID + " backgroundColor attribute was missing. ");
      }
      try {
         styleInstance.setForegroundColor(attributes.getNamedItem("foregroundColor").getNodeValue());
      }
      catch (NullPointerException npe) {
      }
      try {
         styleInstance.setTextColor(attributes.getNamedItem("textColor").getNodeValue());
      }
      catch (NullPointerException npe) {
      }
      try {
         Object obj = null;

         obj = attributes.getNamedItem("fontName").getNodeValue();
         String stringValue = null;
         // Only the exact value TimesNewRoman is rewritten, to "Times New Roman"; any other font
         // name, such as Arial, is stored unchanged.
         if (((String) obj).equals("TimesNewRoman"))
            stringValue = "Times New Roman";
         else
            stringValue = (String) obj;

         if (stringValue != null)
            styleInstance.setFont(stringValue);
      }
      catch (NullPointerException npe) {
      }
      try {
         styleInstance.setFontStyle(attributes.getNamedItem("fontStyle").getNodeValue());
      }
      catch (NullPointerException npe) {
      }
      try {
         // Text that is not a decimal integer, e.g. "12pt", raises NumberFormatException, which is
         // caught, leaving the font size unchanged; "12" sets 12.
         String numberString = attributes.getNamedItem("fontSize").getNodeValue();
         if (numberString != null) {
            try {
               int size = (new Integer(numberString)).intValue();
               styleInstance.setFontSize(size);
            }
            catch (NumberFormatException nfe) {
            }
         }
      }
      catch (NullPointerException npe) {
      }
      try {
         // fontWeight is kept as text, matching fillNode, which writes it back through
         // String.valueOf.
         styleInstance.setFontWeight(attributes.getNamedItem("fontWeight").getNodeValue());
      }
      catch (NullPointerException npe) {
      }
      try {
         styleInstance.setAlignment(attributes.getNamedItem("alignment").getNodeValue());
      }
      catch (NullPointerException npe) {
      }
      return styleInstance;
   }

   /**
    * Does nothing; styles are not loaded from the document here.
    * 
    * @param doc
    *           org.w3c.dom.Document
    * @param manager
    *           com.evneren.eportal.component.xml.XMLManagerForStyle
    */
   public static void loadStyles(Document doc, XMLManagerForStyle manager) throws Exception {
   }
}
