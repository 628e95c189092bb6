package com.evneren.eportal.user.xml;

import com.evneren.eportal.loginproxy.xml.XMLConverterEngine;
import com.evneren.eportal.loginproxy.xml.XMLConverterFactory;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;

/**
 * Round-trips the system password policy through XML: exportXML writes at most one file, loadXML
 * only parses and keeps the result, and store() applies it to the UserService.
 */
public class XMLManagerForPasswordPolicy extends AbstractXMLManager {
  private UserService m_userService = null;
  private PasswordPolicy m_passwordPolicy = null;

  private XMLConverterEngine m_converterEngine = null;

  /**
   * This method is intended to register all the types of
   * nodes that we will be able to (re)create in XML. It is
   * here where the XMLConverterEngine will be initialized.
   */
  private void registerConverters() {

    XMLConverterFactory factory;

    // The type name and the "PasswordPolicy"/"Rule" keys below name the elements the engine can
    // rebuild, so they must match the names the converters write.
    setRegisteredType("PasswordPolicy");
    // Runs from the constructor, so the engine exists before any loadXML call.
    m_converterEngine = new XMLConverterEngine();
    factory = m_converterEngine.getFactory();
    factory.addFactory("PasswordPolicy", "com.evneren.eportal.user.xml.PasswordPolicyConverter");
    factory.addFactory("Rule", "com.evneren.eportal.user.xml.PasswordPolicyRuleConverter");
  }

  /**
   * Given a root directory (such as 'c:\\' or 'c:\\xml'),
   * generate a Map of all the DOM XML Files that you would
   * like saved.
   *
   * @param rootDirectory Consult the documentation for your implementation to
   *                      determine exactly how this rootDirectory is used.
   * @return A Map containing the file path as the key and the
   *         DOMDocument as the value.
   */
  public Map exportXML(String rootDirectory) {
    // Holds at most one entry; it stays empty when there is no configured policy, so nothing is
    // written.
    Map xml_files = new HashMap(1);
    String user_home_file_name;
    DocumentImpl xml_dom;
    Element root_tag;

    xml_dom = createDocument();
    PasswordPolicy passwordPolicy = m_userService.getPasswordPolicy();
    if (passwordPolicy != null && passwordPolicy.isConfigured()) {
      root_tag = createRootElement(xml_dom);

      // With a trailing separator the name is appended directly, e.g. "c:\\xml\\" gives
      // "c:\\xml\\passwordPolicy.xml"; otherwise "/" is inserted, e.g. "c:\\xml" gives
      // "c:\\xml/passwordPolicy.xml".
      if(rootDirectory.endsWith(File.separator)) {
          user_home_file_name = new StringBuffer()
              .append(rootDirectory)
              .append("passwordPolicy.xml")
              .toString();
      }
      else {
          user_home_file_name = new StringBuffer()
              .append(rootDirectory)
              .append("/")
              .append("passwordPolicy.xml")
              .toString();
      }

      // The map holds the same document object, so filling it after the put still fills the
      // exported document.
      xml_files.put(user_home_file_name, xml_dom);
      new PasswordPolicyConverter().fillNode(xml_dom, root_tag, passwordPolicy);
    }
    return xml_files;

  }


  /**
   * Store the password policy read by loadXML, if there is one.
   */
  public void store() {
    // Nothing loaded, or the converter returned null: leave the service's policy as it is.
    if (m_passwordPolicy == null) {
      return;
    }
   System.out.println(" Configuring the system's PasswordPolicy. ");
   m_userService.setPasswordPolicy(m_passwordPolicy);
  }

  /**
   * Given a DOM implementation of this XML's DTD, parse it, and maintain all the
   * needed state to store it in store().
   *
   * @param domDocument your own implementation of the DOM XML DTD
   * @return false, if the document could not be converted, true otherwise.
   */
  public boolean loadXML(org.w3c.dom.Document domDocument) {
    boolean result = false;

    try {
      // A failed conversion or cast throws before the assignment, so an earlier loaded policy
      // stays in place.
      m_passwordPolicy = (PasswordPolicy)m_converterEngine.fromXML(domDocument);
      result = true;
    } catch ( Exception ex) {
      ex.printStackTrace();
      result = false;
    }

    return result;
  }

  public XMLManagerForPasswordPolicy(UserService userService) {
    m_userService = userService;
    registerConverters();
  }

}
