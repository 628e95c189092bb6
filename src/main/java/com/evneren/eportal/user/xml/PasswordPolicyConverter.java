/*
 * Maps a PasswordPolicy to and from XML attributes and child elements. fillNode writes every
 * numeric setting as a string attribute on the given element, writes handler names and the two
 * flags only when set, and appends one Rule child per rule using PasswordPolicyRuleConverter.
 * getPasswordPolicy reads the other way, sending every attribute and every child named Rule
 * through setAttribute. setAttribute matches names without regard to case and parses the numbers,
 * so both directions depend on the same attribute-name constants.
 */
package com.evneren.eportal.user.xml;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.PasswordPolicyRule;

import java.util.List;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PasswordPolicyConverter extends XMLConverterNode
{

        private static final String ELEMENT_NAME = "PasswordPolicy";
        private static final String ATT_RULE = "Rule";
        private static final String ATT_PASSWORD_EXPIRATION_IF_UNKNOWN = "expirePasswordIfLastChangeUnknown";
        private static final String ATT_PASSWORD_EXPIRES_AFTER_RESET = "passwordExpiresAfterReset";
        private static final String ATT_POLICY_HANDLER = "policyHandler";
        private static final String ATT_EXPIRED_HANDLER = "expiredHandler";
        private static final String ATT_WARNING_HANDLER = "warningHandler";
        private static final String ATT_LOCKOUT_DURATION = "lockoutDuration";
        private static final String ATT_RESET_FAILURE_COUNT = "resetFailureCount";
        private static final String ATT_MAX_FAILURE = "maxFailure";
        private static final String ATT_INACTIVE_LOCKOUT_PERIOD = "inactiveLockoutPeriod";
        private static final String ATT_EXPIRATION = "expiration";
        private static final String ATT_WARNING = "warning";
        private static final String ATT_MIN_AGE = "minAge";
        private static final String ATT_HISTORY = "history";
        private static final String ATT_MAX_LENGTH = "maxLength";
        private static final String ATT_MIN_LENGTH = "minLength";


    private static final String TYPE_NAME = "com.evneren.eportal.user.PasswordPolicy";


    public Element fillNode(DocumentImpl owner, Element root, Object obj)
    {
        // Any other object leaves root untouched, and root is still returned.
        if(obj instanceof PasswordPolicy)
        {
            PasswordPolicy policy = (PasswordPolicy)obj;
            root.setAttribute(ATT_MIN_LENGTH, String.valueOf(policy.getMinLength()));
            root.setAttribute(ATT_MAX_LENGTH, String.valueOf(policy.getMaxLength()));
            root.setAttribute(ATT_HISTORY, String.valueOf(policy.getHistory()));
            root.setAttribute(ATT_MIN_AGE, String.valueOf(policy.getMinAge()));

            root.setAttribute(ATT_WARNING, String.valueOf(policy.getWarning()));
            root.setAttribute(ATT_EXPIRATION, String.valueOf(policy.getExpiration()));
            root.setAttribute(ATT_INACTIVE_LOCKOUT_PERIOD, String.valueOf(policy.getInactiveLockoutPeriod()));
            root.setAttribute(ATT_MAX_FAILURE, String.valueOf(policy.getMaxFailure()));
            root.setAttribute(ATT_RESET_FAILURE_COUNT, String.valueOf(policy.getResetFailureCount()));
            root.setAttribute(ATT_LOCKOUT_DURATION, String.valueOf(policy.getLockoutDuration()));
            // Null or empty handler names are left out, so on reading back the handler setter is
            // never called and the policy keeps its initial value.
            if(policy.getWarningHandler() != null && !policy.getWarningHandler().equals(""))
                root.setAttribute(ATT_WARNING_HANDLER, policy.getWarningHandler());
            if(policy.getExpiredHandler() != null && !policy.getExpiredHandler().equals(""))
                root.setAttribute(ATT_EXPIRED_HANDLER, policy.getExpiredHandler());
            // Flags are written only as "yes" when true; on reading, setAttribute sets them only
            // for that exact value, so a missing attribute leaves the policy's initial value.
            if(policy.expirePasswordIfLastChangeUnknown())
                root.setAttribute(ATT_PASSWORD_EXPIRATION_IF_UNKNOWN, "yes");
            if(policy.doesPasswordExpireAfterReset())
                root.setAttribute(ATT_PASSWORD_EXPIRES_AFTER_RESET, "yes");
            // One rule converter is reused for all rules, and each rule becomes a separate child
            // element in list order.
            PasswordPolicyRuleConverter conv = new PasswordPolicyRuleConverter();
            for(PasswordPolicyRule rule : (List<PasswordPolicyRule>)policy.getRules())
            {
                Element ruleElement = conv.fillNode(owner, rule);
                // The rule converter returns null only for objects that are not
                // PasswordPolicyRule, and those entries are skipped.
                if(ruleElement != null)
                    root.appendChild(ruleElement);
            }

        }
        // The caller's element is filled in place and handed back.
        return root;
    }

    /**
     * Builds a fresh PasswordPolicy, so any setting not present in the node keeps the value
     * PasswordPolicy starts with; attribute names that match no constant fall through setAttribute
     * with no effect.
     */
    public PasswordPolicy getPasswordPolicy(Node node)
    {
        PasswordPolicyRuleConverter rc = new PasswordPolicyRuleConverter();
        PasswordPolicy pPolicy = new PasswordPolicy();
        NamedNodeMap attributes = node.getAttributes();
        for(int i = 0; i < attributes.getLength(); i++)
        {
            Node tempNode = attributes.item(i);
            Object attributeValue;
            String attributeName = tempNode.getNodeName();
            // An attribute named Rule is passed to the rule converter so that addRule receives a
            // PasswordPolicyRule; every other attribute passes its raw string value.
            if(attributeName.equals(ATT_RULE))
            {
                attributeValue = rc.getPasswordPolicyRule(tempNode);
            } else
            {
                attributeValue = tempNode.getNodeValue();
            }
            setAttribute(attributeName, attributeValue, pPolicy);
        }

        // Second pass over the child nodes: only nodes whose name is exactly "Rule"
        // (case-sensitive here, unlike setAttribute) are converted and added, in document order;
        // text nodes and other elements are skipped.
        NodeList nodes = node.getChildNodes();
        for(int i = 0; i < nodes.getLength(); i++)
        {
            Node childNode = nodes.item(i);
            if(childNode.getNodeName().equals(ATT_RULE))
            {
                PasswordPolicyRule attributeValue = rc.getPasswordPolicyRule(childNode);
                String attributeName = childNode.getNodeName();
                setAttribute(attributeName, attributeValue, pPolicy);
            }         
        }
        return pPolicy;
    }

    /**
     * Dispatches on the attribute name compared without regard to case, so "MINLENGTH" also sets
     * the minimum length. Numeric values must be Strings, handler and flag values Strings, and a
     * Rule value a PasswordPolicyRule.
     */
    public void setAttribute(String attributeName, Object attributeValue, PasswordPolicy obj)
    {
        String possibleAttName = attributeName;
        if(possibleAttName.equalsIgnoreCase(ATT_MIN_LENGTH))
        {
            try
            {
                // "8" sets a minimum length of 8. A value such as "eight", null, or a non-String
                // throws; the catch prints a message to standard output and leaves the field
                // unchanged, so parsing of the remaining attributes goes on. The numeric branches
                // below follow the same pattern.
                obj.setMinLength(Integer.valueOf((String)attributeValue).intValue());
            }
            catch(Exception e)
            {
                System.out.println("** Exception: Invalid format entered for the value of " + attributeName);
            }
            
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_MAX_LENGTH))
        {
            try
            {
                obj.setMaxLength(Integer.valueOf((String)attributeValue).intValue());
            }
            catch(Exception e)
            {
                System.out.println("** Exception: Invalid format entered for the value of " + attributeName);
            }
            
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_HISTORY))
        {
            try
            {
                obj.setHistory(Integer.valueOf((String)attributeValue).intValue());
            }
            catch(Exception e)
            {
                System.out.println("** Exception: Invalid format entered for the value of " + attributeName);
            }
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_MIN_AGE))
        {
            try
            {
                obj.setMinAge(Integer.valueOf((String)attributeValue).intValue());
            }
            catch(Exception e)
            {
                System.out.println("** Exception: Invalid format entered for the value of " + attributeName);
            }
            
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_WARNING))
        {
            try
            {
                obj.setWarning(Integer.valueOf((String)attributeValue).intValue());
            }
            catch(Exception e)
            {
                System.out.println("** Exception: Invalid format entered for the value of " + attributeName);
            }
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_EXPIRATION))
        {
            try
            {
                obj.setExpiration(Integer.valueOf((String)attributeValue).intValue());
            }
            catch(Exception e)
            {
                System.out.println("** Exception: Invalid format entered for the value of " + attributeName);
            }
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_INACTIVE_LOCKOUT_PERIOD))
        {
            try
            {
                obj.setInactiveLockoutPeriod(Integer.valueOf((String)attributeValue).intValue());
            }
            catch(Exception e)
            {
                System.out.println("** Exception: Invalid format entered for the value of " + attributeName);
            }
            
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_MAX_FAILURE))
        {
            try
            {
                obj.setMaxFailure(Integer.valueOf((String)attributeValue).intValue());
            }
            catch(Exception e)
            {
                System.out.println("** Exception: Invalid format entered for the value of " + attributeName);
            }
            
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_RESET_FAILURE_COUNT))
        {
            try
            {
                obj.setResetFailureCount(Integer.valueOf((String)attributeValue).intValue());
            }
            catch(Exception e)
            {
                System.out.println("** Exception: Invalid format entered for the value of " + attributeName);
            }
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_LOCKOUT_DURATION))
        {
            try
            {
                obj.setLockoutDuration(Integer.valueOf((String)attributeValue).intValue());
            }
            catch(Exception e)
            {
                System.out.println("** Exception: Invalid format entered for the value of " + attributeName);
            }
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_WARNING_HANDLER))
        {
            // Handler names are stored as given, with no parsing.
            obj.setWarningHandler((String)attributeValue);
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_EXPIRED_HANDLER))
        {
            obj.setExpiredHandler((String)attributeValue);
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_PASSWORD_EXPIRATION_IF_UNKNOWN))
        {
            String passwordExpiration = (String)attributeValue;
            // The value check is case-sensitive: "YES" or "no" leaves the flag as it was, and this
            // branch can only set it to true, never to false.
            if("yes".equals(passwordExpiration))
                obj.setExpirePasswordIfLastChangeUnknown(true);
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_PASSWORD_EXPIRES_AFTER_RESET))
        {
            String passwordExpiration = (String)attributeValue;
            // Same rule as above: only the exact value "yes" turns this flag on.
            if("yes".equals(passwordExpiration))
                obj.setPasswordExpiresAfterReset(true);
        } else
        if(possibleAttName.equalsIgnoreCase(ATT_RULE))
            obj.addRule((PasswordPolicyRule)attributeValue);
    }

    /**
     * Entry point that takes an Object; it casts to PasswordPolicy, throwing ClassCastException
     * for any other type, and delegates to the typed overload.
     */
    public void setAttribute(String attributeName, Object attributeValue, Object obj)
    {
        PasswordPolicy policy = (PasswordPolicy)obj;
        setAttribute(attributeName, attributeValue, policy);
    }

    public Object toObject() throws ConversionException
    {
        // Hands a fresh PasswordPolicy to the inherited toObject(Object) and casts whatever comes
        // back.
        return (PasswordPolicy)toObject(new PasswordPolicy());
    }

    public String producesType()
    {
        // Same string as the TYPE_NAME constant.
        return "com.evneren.eportal.user.PasswordPolicy";
    }
}
