/*
 * Imports and exports the system password policy as XML through the shared XML manager base. The
 * constructor keeps the user service and registers converters for the policy and its rules.
 * loadXML turns a document into a pending policy held in a field, and store then hands that policy
 * to the user service, so store does nothing until a load has succeeded. exportXML builds its
 * document from the policy the service currently holds.
 */
package com.evneren.eportal.user.xml;

import com.evneren.eportal.loginproxy.xml.XMLConverterEngine;
import com.evneren.eportal.loginproxy.xml.XMLConverterFactory;
import com.evneren.eportal.redirection.control.http.EmptyXMLConverterFactory;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.xml.helper.AbstractXMLManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLManagerForPasswordPolicy extends AbstractXMLManager
{
    private XMLConverterEngine m_converterEngine = null;
    private PasswordPolicy m_passwordPolicy = null;
    private UserService m_userService;

    /**
     * Registers the converters for the password policy and its rules.
     */
    private void initConverters()
    {
        setRegisteredType("PasswordPolicy");
        m_converterEngine = new XMLConverterEngine();
        m_converterEngine.setFactory(EmptyXMLConverterFactory.getInstance());
        XMLConverterFactory factory = m_converterEngine.getFactory();
        factory.addFactory("PasswordPolicy", "com.evneren.eportal.user.xml.PasswordPolicyConverter");
        factory.addFactory("Rule", "com.evneren.eportal.user.xml.PasswordPolicyRuleConverter");

    }

    /**
     * exportXML: passwordPolicy
     */
    @Override
    public Map exportXML(String exportPath)
    {
        Map map = new HashMap(1);

        DocumentImpl doc = createDocument();

        //get the password policy
        PasswordPolicy passwordPolicy = m_userService.getPasswordPolicy();
        // If no policy exists or it is not configured, the method returns an empty map, so nothing
        // is exported.
        if (passwordPolicy != null && passwordPolicy.isConfigured())
        {
            Element root = createRootElement(doc);

            String l_filename;
            // Where the separator is "/", both "/tmp/" and "/tmp" give "/tmp/passwordPolicy.xml".
            if (exportPath.endsWith(File.separator))
            {
                l_filename = exportPath + "passwordPolicy.xml";
            }
            else
            {
                l_filename = exportPath + "/" + "passwordPolicy.xml";
            }
            // The map holds a reference to the document, so the content filled in afterwards is
            // what the caller receives.
            map.put(l_filename, doc);
            PasswordPolicyConverter conv = new PasswordPolicyConverter();
        conv.fillNode(doc,root,passwordPolicy);
        }
        return map;
    }

    @Override
    public void store()
    {
        if (m_passwordPolicy == null)
            return;
        // Configuring the system's PasswordPolicy.
        System.out.println(" Configuring the system's PasswordPolicy. ");
        m_userService.setPasswordPolicy(m_passwordPolicy);
    }

    @Override
    public boolean loadXML(Document doc)
    {
        try
        {
            // On failure the stack trace is printed and false is returned, and any policy loaded
            // earlier stays in place for store.
            m_passwordPolicy = (PasswordPolicy) m_converterEngine.fromXML(doc);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public XMLManagerForPasswordPolicy(UserService userService)
    {
        super();
        m_userService = userService;
        // The converters must be registered here, before loadXML uses the engine.
        initConverters();
    }
}
